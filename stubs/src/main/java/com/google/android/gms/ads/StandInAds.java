package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): what every
 * stand-in ad does. A request for a unit id is answered on the main thread: loaded when the unit
 * id is given, failed when it is empty. No ad is fetched; a plain placeholder view shows.
 */
public final class StandInAds {
    private StandInAds() {}

    public static void answer(String adUnitId, AdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            onLoaded.run();
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** A plain placeholder: the word "Ad" on a solid grey block. */
    public static TextView placeholder(Context context, AdSize size) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        float density = context.getResources().getDisplayMetrics().density;
        if (size != null) {
            view.setMinimumWidth((int) (size.getWidth() * density));
            view.setMinimumHeight((int) (size.getHeight() * density));
        }
        return view;
    }
}
