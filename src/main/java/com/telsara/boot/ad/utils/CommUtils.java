package com.telsara.boot.ad.utils;

public class CommUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isEmptyStr(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the last accepted click was at least MIN_CLICK_INTERVAL ms ago; that click time
     * is then moved to now.
     */
    public static synchronized boolean isClickValid() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
