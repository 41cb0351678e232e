package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.StandInAds;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): the video's view, a plain placeholder. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        addView(StandInAds.placeholder(context, null));
    }
}
