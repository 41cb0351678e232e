/*
 * Key and value pair carried as one ad targeting entry.
 */
package com.selsadex.common.nativerender.internal

data class AdsCustomTargetingParam(private val key: String, private val value: String) {
    fun getKey(): String {
        return this.key
    }

    fun getValue(): String {
        return this.value
    }
}
