// Plain stand-in for the event reporting library (no reporting server): each call logs its
// event and fields.
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {

    public static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        Log.i(TAG, "requestStartNativeAd adId=" + adId + " adFrom=" + adFrom);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        Log.i(TAG, "requestSuccessNativeAd adId=" + adId + " adFrom=" + adFrom);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String message) {
        Log.i(TAG, "requestFailNativeAd adId=" + adId + " adFrom=" + adFrom + " message=" + message);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        Log.i(TAG, "adClickNativeAd adId=" + adId + " adFrom=" + adFrom);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        Log.i(TAG, "adExposedNativeAd adId=" + adId + " adFrom=" + adFrom);
    }
}
