package com.selsadex.common.petai.network

import android.content.Context
import com.google.gson.Gson
import com.selsadex.common.petai.AdConfigs
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

object NetworkHelper {

    private val client by lazy { OkHttpClient() }

    /**
     * Fetches the ad config file at url when subscribed; an HTTP error or a body that is not an
     * AdConfigs JSON ends the Observable in an error.
     */
    fun getAdConfig(context: Context, url: String): Observable<AdConfigs> = Observable.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            Gson().fromJson(response.body()!!.charStream(), AdConfigs::class.java)
                    ?: throw IOException("empty ad config at $url")
        }
    }
}
