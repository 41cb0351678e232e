/*
 * Wraps the AdConfig entries in one list named master, which @Keep also shields from code
 * shrinking.
 */
package com.selsadex.common.petai

import android.support.annotation.Keep

@Keep
data class AdConfigs(
        val master: ArrayList<AdConfig>
)
