package com.selsadex.common.nativerender

import android.widget.TextView

class TextViewAttribute {
    /**
     * The size of the incoming text for display on the devices
     */
    var textSize : Float = 0f
    /**
     * The size of the text in scaled pixels (sp) to output to the device
     */
    var displayTextSize  : Float = 0f;

    var typefaceStyle : Int = 0

    /**
     * The left margin spacing to push the leaning character
     */
    var leadingMarginSpan : Int = 0

    /**
     * Requirement for removing all the HTML tag from the return String
     */
    var stripHtmlTag : Boolean = false

    /**
     * A displayTextSize of 0 leaves the TextView's current size as it is.
     */
    fun applyCustomAttribute(tv : TextView) {
        // The single-argument setTextSize treats the value as scaled pixels (sp).
        if (displayTextSize != 0f) tv.setTextSize(displayTextSize)
        // Reuses the view's current typeface so only the style changes, not the font family.
        tv.setTypeface(tv.typeface, typefaceStyle)
    }
}
