package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service; see README, "stubs/"): error codes. */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
}
