/*
 * Gson model for the attributes of one body element; each field is filled from the JSON key named
 * in its annotation, and absent keys leave it null.
 */
package com.selsadex.common.nativerender.internal.dataModel;

import com.google.gson.annotations.SerializedName;

public class BodyAttributes {

    @SerializedName("title")
    String title;

    @SerializedName("src")
    public String src;

    @SerializedName("height")
    String height;

    @SerializedName("width")
    String width;

    @SerializedName("data-resolution")
    String resolution;

    @SerializedName("href")
    String href;
}
