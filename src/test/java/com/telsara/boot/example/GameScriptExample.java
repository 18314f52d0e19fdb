/*
 * Plays the game's side end to end. It starts the activity, puts one ad for icon-1001 into the
 * stub SDK and loads it with a listener that shows the ad at position 1 once ready. It then pumps
 * the main looper until the SDK answers, and prints each view placed on the Unity player with its
 * size, gravity and margins. Load, show and the printout must come in that order, because showAd
 * runs only from inside onAdReady.
 */
package com.telsara.boot.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.telsara.boot.R;
import com.telsara.boot.ad.adapter.icon.NativeIconAdapter;
import com.telsara.boot.ad.adapter.icon.NativeIconLoadListener;
import com.telsara.boot.ad.adapter.icon.NativeIconShowListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Plays the game's part (its C# scripts call the adapter from Unity). Not part of `mvn test`:
 * the README's start command runs it. Every log line, the reported events among them, goes to
 * stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {

    private static final String AD_ID = "icon-1001";

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLog.stream = System.out;
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("MainActivity started; its content is "
                + content.getChildAt(0).getClass().getName());

        // This must come before load, since the stub looks up its answer when the request is made.
        NativeAd.putAds(AD_ID, List.of(new INativeAdData(List.of(new INativeAdFile("file:///icon.png")), null)));
        NativeIconAdapter adapter = new NativeIconAdapter();
        NativeIconShowListener showListener = new NativeIconShowListener() {
            public void onAdShow() { System.out.println("listener: onAdShow"); }
            public void onAdClose() { System.out.println("listener: onAdClose"); }
        };
        // A one-element array, so the anonymous listener can set it despite the effectively-final
        // rule for captured locals.
        boolean[] answered = {false};
        adapter.load(activity, AD_ID, "game", new NativeIconLoadListener() {
            public void onAdReady() {
                System.out.println("listener: onAdReady");
                answered[0] = true;
                // This runs on the main thread during idleMainLooper, so the views are placed
                // before the loop below ends.
                adapter.showAd(activity, AD_ID, "game", 1, 1F, showListener);
            }
            public void onAdFailed() {
                System.out.println("listener: onAdFailed");
                answered[0] = true;
            }
        });
        // The game's frame loop: the main thread runs what the ad SDK posts to it.
        for (int i = 0; i < 500 && !answered[0]; i++) {
            // The loop allows up to 500 rounds of 10 ms. On a timeout the run still goes on and
            // prints whatever was placed, possibly nothing.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        UnityPlayer player = activity.getUnityPlayer();
        for (int i = 0; i < player.getChildCount(); i++) {
            // Each child of the player is a wrapper, and the placed view is the wrapper's first
            // child.
            View view = ((ViewGroup) player.getChildAt(i)).getChildAt(0);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The view holding iv_speed is the details button, and any other is the ad view.
            // Gravity prints in hex, e.g. 0x33 for TOP|LEFT.
            System.out.printf("placed %s: %dx%d px, gravity 0x%x, margins %d,%d,%d,%d%n",
                    view.findViewById(R.id.iv_speed) != null ? "details button" : "ad view",
                    p.width, p.height, p.gravity, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin);
        }
    }
}
