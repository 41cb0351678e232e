/*
 * Holds one ad size's width and height, parsed from text like "320x50".
 */
package com.selsadex.common.petai

import android.support.annotation.Keep

@Keep
data class AdSizeData(val width : Int, val height : Int)
