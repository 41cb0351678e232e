package com.selsadex.common.nativerender.internal.dataModel;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a JSON article body: its type ("p", "img", …), its value and, for images, its
 * attributes.
 */
public class BodyFormat {

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("attributes")
    public BodyAttributes bodyAttributes;
}
