package com.selsadex.common.nativerender

/**
 * Told which image of a NativeView was tapped; the caller implements it.
 */
interface ImageListener {
    fun onImageClicked(url: String)
}
