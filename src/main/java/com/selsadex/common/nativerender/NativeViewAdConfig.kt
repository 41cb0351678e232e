/*
 * Holds the settings for one ad slot in a NativeView: unit id, accepted ad sizes, list position,
 * layout width, custom targeting pairs and a callback. A config comes either from the constructor,
 * whose defaults match the Builder's, or from the Builder, which gathers values through chained
 * setters and passes them to the constructor in build(). registerToView then writes the slot
 * position onto the config before handing it to the view, so that position replaces any set
 * earlier.
 */
package com.selsadex.common.nativerender

import com.google.android.gms.ads.AdSize
import com.selsadex.common.nativerender.internal.AdsCustomTargetingParam

class NativeViewAdConfig constructor(var adUnitId: String = AdContent.DEFAULT_AD_UNIT_ID,
                                     var adSizes: Array<AdSize> = arrayOf(AdSize.BANNER),
                                     var adapterPosition: Int = -1, var adLayoutWidth:Int = 0, var customParams: MutableList<AdsCustomTargetingParam>? = null,
                                     var listener: AdContent.AdContentCallback? = null) {

    /**
     * The position is set before registerAd so the view receives the updated value; returning this
     * allows chaining.
     */
    fun registerToView(view: NativeView, position : Int) : NativeViewAdConfig {
        this.adapterPosition = position
        view.registerAd(this)
        return this
    }

    class Builder {
        private var adUnitId: String = AdContent.DEFAULT_AD_UNIT_ID;
        private var adSizes: Array<AdSize> = arrayOf(AdSize.BANNER)
        private var adapterPosition: Int = -1
        private var adLayoutWidth: Int = 0
        /**
         * Unlike the constructor's null default, build() always passes a list, which is empty if
         * no pairs were added.
         */
        private var customParams = mutableListOf<AdsCustomTargetingParam>()
        private var adListener: AdContent.AdContentCallback? = null;

        fun setAdUnitId(adUnitId: String) : Builder {
            this.adUnitId = adUnitId
            return this
        }

        fun setAdSizes(adSizes : Array<AdSize>) : Builder {
            this.adSizes = adSizes
            return this
        }

        fun setPosition(adapterPosition: Int) : Builder {
            this.adapterPosition = adapterPosition
            return this
        }

        fun setAdLayoutWidth(width: Int) : Builder {
            this.adLayoutWidth = width
            return this
        }

        fun addCustomTargetingParams(key: String, value : String) : Builder {
            this.customParams.add(AdsCustomTargetingParam(key, value))
            return this
        }

        fun setListener(listener : AdContent.AdContentCallback) : Builder {
            this.adListener = listener
            return this;
        }

        fun build() : NativeViewAdConfig {
            return NativeViewAdConfig(adUnitId, adSizes, adapterPosition, adLayoutWidth, customParams, adListener)
        }


    }

}
