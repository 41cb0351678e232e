/*
 * Declares the Retrofit endpoints for cover data and per-date PDF section data, which return
 * RxJava Single and Maybe results. It also builds the client that serves them. initRetrofit sets
 * the SimpleCrypto key first, decrypts two values into a Basic credential, and installs an
 * interceptor that adds that credential to every outgoing request. Responses are parsed with Gson.
 */
package sg.com.selsadex.pdfmodule.data

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import io.reactivex.Maybe
import io.reactivex.Single

import okhttp3.Credentials
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

import sg.com.selsadex.pdfmodule.jurassic.pipboy.Constants
import sg.com.selsadex.pdfmodule.jurassic.pipboy.crypto.SimpleCrypto
import sg.com.selsadex.pdfmodule.model.CoverData
import sg.com.selsadex.pdfmodule.model.PdfSection

interface ApiService {

    /**
     * Get List of CoverData
     */
    @GET("pdf/cover")
    fun getData(): Single<List<CoverData>>

    /**
     * Get List of PDF Section Data
     */
    @GET("pdf/dates/{date}")
    fun getPdfSectionData(@Path("date") date: String, @QueryMap options: Map<String, String>? = emptyMap()): Maybe<List<PdfSection>>


    companion object {
        fun initRetrofit(endpoint: String): ApiService {
            // The key must be set before the decrypt calls below, since they depend on it.
            SimpleCrypto.setKey(Constants.TNP_ENCRYPTION_KEY)
            val httpClient = OkHttpClient().newBuilder()

            val credential = Credentials.basic(
                SimpleCrypto.decrypt("14yI4CIFNj3/h1DQtBzzQA=="),
                SimpleCrypto.decrypt("90Zk1UbLycRSZrQeyFcwlQ==")
            )
            httpClient.addInterceptor { chain ->
                val request = chain.request()
                // The header is appended with add rather than set, so any Authorization header
                // already on the request is kept next to this one.
                val modifiedHeaders = request.headers().newBuilder()
                    .add("Authorization", credential)
                    .build()

                val builder = request.newBuilder().headers(modifiedHeaders)
                // The request is built through the instrumentation wrapper instead of
                // builder.build(), which is then passed on to the chain.
                val newRequest = OkHttp3Instrumentation.build(builder)
                chain.proceed(newRequest)
            }

            val builder = Retrofit.Builder().baseUrl(endpoint)
                .client(httpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

            val apiService = builder.build()
            return apiService.create(ApiService::class.java)
        }


    }
}
