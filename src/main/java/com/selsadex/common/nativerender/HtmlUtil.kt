/*
 * Turns HTML strings into styled Spanned text, using the flag-taking Html.fromHtml on API 24 and
 * up and the deprecated one-argument form below it.
 */
package com.selsadex.common.nativerender

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtil {

    fun fromHtml(html: String): Spanned {
        val result: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            result = Html.fromHtml(html)
        }

        return result
    }

    fun fromHtml(html: String, htmlMode: Int): Spanned {
        val result: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, htmlMode)
        } else {
            // Older platforms have no mode parameter, so htmlMode is dropped here.
            @Suppress("DEPRECATION")
            result = Html.fromHtml(html)
        }

        return result
    }
}
