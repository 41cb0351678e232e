package com.selsadex.common.nativerender;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Text styling and per-view-type layout ids for native views. Sizes are held in pixels.
 */
public class ViewAttributes {
    float textViewTextSize;
    int linkTextColor, textColor;
    Map<Integer, Integer> viewTypeLayout;
    Typeface textViewTypeface;
    /**
     * Multiplier 1.0 and extra 0 leave TextView line spacing unchanged.
     */
    float lineSpacingMult = 1.0F, lineSpacingAdd = 0F;
    Map<Integer, TextViewAttribute> textViewAttributeMap;

    /**
     * As the XML constructor leaves a view without attributes: colours "not set" (-1) and the
     * default font size (fontsize_default, 16sp).
     */
    public ViewAttributes() {
        linkTextColor = -1;
        textColor = -1;
        textViewTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Colours default to -1, which applyAttributes reads as "not set". Because -1 is also opaque
     * white (0xFFFFFFFF), a white colour is skipped too. The TypedArray must be recycled after
     * reading.
     */
    public ViewAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NativeView);
        textViewTextSize = typedArray.getDimension(R.styleable.NativeView_font_size, context.getResources().getDimension(R.dimen.fontsize_default));
        linkTextColor = typedArray.getColor(R.styleable.NativeView_text_link_color, -1);
        textColor = typedArray.getColor(R.styleable.NativeView_text_color, -1);
        lineSpacingAdd = typedArray.getFloat(R.styleable.NativeView_line_spacing_additional, 0F);
        lineSpacingMult = typedArray.getFloat(R.styleable.NativeView_line_spacing_multiplier, 1.0F);
        typedArray.recycle();
    }

    /**
     * Returns 0 when no layout is registered for the type.
     */
    public int getLayoutForViewType(int viewType) {
        if (viewTypeLayout == null) {
            return 0;
        }
        if (viewTypeLayout.containsKey(viewType)) {
            return viewTypeLayout.get(viewType);
        }
        return 0;
    }

    /**
     * Set the layout id to be inflated for specific view type.
     *
     * @param viewType id for view type
     * @param layoutId layout id to be inflated while creating view holder for this type
     */
    public void setLayoutForViewType(int viewType, int layoutId) {
        if (viewTypeLayout == null) {
            viewTypeLayout = new HashMap<>();
        }
        viewTypeLayout.put(viewType, layoutId);
    }

    /**
     * Get the text view attributes set for specific view type.
     *
     * @param viewType id for view type
     */
    public TextViewAttribute getAttributeForViewType(int viewType) {
        if (textViewAttributeMap == null) {
            return null;
        }
        if (textViewAttributeMap.containsKey(viewType)) {
            return textViewAttributeMap.get(viewType);
        }
        return null;
    }

    /**
     * Set the text view attributes for specific view type.
     *
     * @param viewType id for view type
     * @param attributes TextViewAttribute object describing the attributes to be set for this view type
     */
    public void setAttributeForViewType(int viewType, TextViewAttribute attributes) {
        if (textViewAttributeMap == null) {
            textViewAttributeMap = new HashMap<>();
        }
        textViewAttributeMap.put(viewType, attributes);
    }

    /**
     * zoomLevel is a percentage of each per-type base text size. For example, 120 with size 16
     * gives a display size of 19.2. Each call starts from the base size, so calls do not compound.
     * textViewTextSize is not affected.
     */
    public void setZoomLevel(int zoomLevel) {
        if (textViewAttributeMap == null) {
            return;
        }
        for (Map.Entry<Integer, TextViewAttribute> item : textViewAttributeMap.entrySet()) {
            textViewAttributeMap.get(item.getKey()).setDisplayTextSize(item.getValue().getTextSize() * ((float) zoomLevel/100));
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMult) {
        this.lineSpacingMult = lineSpacingMult;
    }

    public void setLineSpacingAdditional(float lineSpacingAdd) {
        this.lineSpacingAdd = lineSpacingAdd;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    /**
     * Converts to pixels once. For example, 16 sp at a scaled density of 2 gives 32 px.
     */
    public void setTextViewTextSize(float textSize, int unit, Context context) {
        textViewTextSize = TypedValue.applyDimension(unit, textSize, context.getResources().getDisplayMetrics());
    }

    public int getLinkTextColor() {
        return linkTextColor;
    }

    public void setLinkTextColor(int textColor) {
        this.linkTextColor = textColor;
    }

    public Typeface getTextViewTypeface() {
        return textViewTypeface;
    }

    public void setTextViewTypeface(Typeface textViewTypeface) {
        this.textViewTypeface = textViewTypeface;
    }

    public void applyAttributes(TextView textView) {
        // The stored size is already in pixels, so the unit must stay COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewTextSize);
        textView.setTypeface(textViewTypeface);
        if (linkTextColor != -1) {
            textView.setLinkTextColor(linkTextColor);
        }
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
        // The argument order is additional spacing first, then the multiplier.
        textView.setLineSpacing(lineSpacingAdd, lineSpacingMult);
    }

    public float getTextViewTextSize() {
        return textViewTextSize;
    }
}
