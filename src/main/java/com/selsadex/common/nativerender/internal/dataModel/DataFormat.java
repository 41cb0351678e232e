/*
 * Gson model for a parsed article: its list of body elements plus its type and nid strings.
 */
package com.selsadex.common.nativerender.internal.dataModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataFormat {

    @SerializedName("body")
    public List<BodyFormat> bodyArray;

    @SerializedName("type")
    String type;

    @SerializedName("nid")
    String nid;

}
