/*
 * Callbacks of showAd: shown once placed, closed after a tap.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconShowListener {

    void onAdShow();

    void onAdClose();
}
