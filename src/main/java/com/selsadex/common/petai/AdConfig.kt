/*
 * Holds one ad unit's ids, its type and its list of sizes; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.selsadex.common.petai

import android.support.annotation.Keep

@Keep
data class AdConfig(
        val adUnitId: String,
        val configId: String,
        val type: String,
        val adSize: ArrayList<String>
)
