// Plain stand-in for the HeyTap ad SDK (no ad server): a request answers, on the main thread,
// with the ads or the error put in for its position id, else with a no-fill error.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAd {

    public static final int NO_FILL = 10001;
    private static final Map<String, Object> ANSWERS = new ConcurrentHashMap<>();

    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public static void putAds(String posId, List<INativeAdData> ads) {
        ANSWERS.put(posId, ads);
    }

    public static void putError(String posId, NativeAdError error) {
        ANSWERS.put(posId, error);
    }

    @SuppressWarnings("unchecked")
    public void loadAd() {
        Object answer = ANSWERS.get(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer instanceof List) {
                listener.onAdSuccess((List<INativeAdData>) answer);
            } else {
                listener.onAdFailed(answer != null ? (NativeAdError) answer
                        : new NativeAdError(NO_FILL, "no ad for " + posId));
            }
        });
    }

    public void destroyAd() {
        Log.i("NativeAd", "destroyAd posId=" + posId);
    }
}
