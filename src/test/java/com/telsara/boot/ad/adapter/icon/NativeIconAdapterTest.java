/*
 * Drives NativeIconAdapter against the stub SDK and checks how it loads, shows, handles clicks and
 * destroys. Listener callbacks are recorded in order in calls, and reported events are read back
 * from Robolectric's log under AdEventReportUtils.TAG. The stub NativeAd answers through a post to
 * the main looper, so each load waits by pumping that looper. NativeAd keeps its answers in a
 * static map, and the show test's comment notes that shows from other tests count against the
 * one-a-second limit, so tests are not fully isolated.
 */
package com.telsara.boot.ad.adapter.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.boot.faker.MainActivity;
import com.behavior.report.behavior.ActualTimeEventReportUtils;
import com.event.report.AdEventReportUtils;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.telsara.boot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Runs on a 1080x1920 screen at density 3 (robolectric.properties). */
@RunWith(RobolectricTestRunner.class)
public class NativeIconAdapterTest {

    /**
     * Tests compare whole lists, so an extra, missing or reordered callback fails them.
     */
    private final List<String> calls = new ArrayList<>();
    private final NativeIconLoadListener loadListener = new NativeIconLoadListener() {
        public void onAdReady() { calls.add("ready"); }
        public void onAdFailed() { calls.add("failed"); }
    };
    private final NativeIconShowListener showListener = new NativeIconShowListener() {
        public void onAdShow() { calls.add("show"); }
        public void onAdClose() { calls.add("close"); }
    };
    private final NativeIconAdapter adapter = new NativeIconAdapter();
    /**
     * Its image URL points at no file here, so the image view keeps its default drawable, which
     * the show test expects.
     */
    private final INativeAdData ad = new INativeAdData(List.of(new INativeAdFile("file:///none.png")), null);
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // This is put again for each test, although the static map keeps answers from earlier
        // tests as well.
        NativeAd.putAds("pos-ok", List.of(ad));
    }

    private List<String> reports() {
        // Yields messages in logging order, e.g. "requestStartNativeAd adId=pos-ok adFrom=game".
        return ShadowLog.getLogsForTag(AdEventReportUtils.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    private List<String> reportedEvents() {
        // Keeps the first word of each message, which is the event name.
        return reports().stream().map(msg -> msg.split(" ")[0]).collect(Collectors.toList());
    }

    private long answers() {
        // Counts every reported event except the start, so a new count means the SDK's answer has
        // been handled.
        return reportedEvents().stream().filter(event -> !event.equals("requestStartNativeAd")).count();
    }

    /** Loads and waits until the SDK's answer has been reported. */
    private void load(String adId, NativeIconLoadListener listener) throws InterruptedException {
        // Counted before the call, because reports from earlier loads in the same test stay in the
        // log.
        long answered = answers();
        adapter.load(activity, adId, "game", listener);
        // Waits up to 500 rounds of 10 ms each, about 5 s. It idles the main looper so the stub's
        // posted answer runs. On a timeout it returns quietly, and the caller's assertions then
        // fail.
        for (int i = 0; i < 500 && answers() == answered; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private void loadAndShow(int position) throws InterruptedException {
        load("pos-ok", loadListener);
        // Uses full opacity; the position is the caller's choice.
        adapter.showAd(activity, "pos-ok", "game", position, 1F, showListener);
    }

    private FrameLayout.LayoutParams frameParams(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void loadWithEmptyIdFailsAtOnceWithoutRequestOrReport() {
        // No waiting is needed: an empty id calls onAdFailed synchronously.
        adapter.load(activity, "", "game", loadListener);
        assertEquals(List.of("failed"), calls);
        // No request is made, so even the start event is absent.
        assertEquals(List.of(), reports());
    }

    @Test
    public void loadSuccessStoresTheAdAndReportsStartThenSuccess() throws InterruptedException {
        load("pos-ok", loadListener);
        assertEquals(List.of("ready"), calls);
        // Stores the very instance the stub returned.
        assertSame(ad, adapter.getINativeAdData());
        assertEquals(List.of("requestStartNativeAd", "requestSuccessNativeAd"), reportedEvents());
    }

    @Test
    public void loadFailureReportsTheErrorTextOrTheFallbackText() throws InterruptedException {
        // Nothing was put for pos-none, so the stub fails with code 10001 and the text "no ad for
        // pos-none".
        load("pos-none", loadListener);
        // This error's text is empty, so the expected report carries the adapter's fixed fallback
        // text instead.
        NativeAd.putError("pos-silent", new NativeAdError(0, "") {
            @Override
            public String toString() {
                return "";
            }
        });
        load("pos-silent", loadListener);
        assertEquals(List.of("failed", "failed"), calls);
        // Neither failure leaves an ad stored.
        assertNull(adapter.getINativeAdData());
        assertEquals(List.of(
                "requestStartNativeAd adId=pos-none adFrom=game",
                "requestFailNativeAd adId=pos-none adFrom=game message=NativeAdError{code=10001, msg=no ad for pos-none}",
                "requestStartNativeAd adId=pos-silent adFrom=game",
                "requestFailNativeAd adId=pos-silent adFrom=game message=上游没有返回广告错误信息"), reports());
    }

    @Test
    public void showPlacesTheAdAndTheDetailsButtonByPosition() throws InterruptedException {
        // A null load listener must be tolerated.
        load("pos-ok", null);
        adapter.showAd(activity, "pos-ok", "game", 1, 0.5F, showListener);
        View photo = activity.findViewById(R.id.im_ad_des_photo);
        View content = (View) photo.getParent();
        View button = activity.findViewById(R.id.iv_speed);
        View tips = (View) button.getParent();
        // The ad view sits inside a wrapper added to the player, so the player is its grandparent.
        assertSame(activity.getUnityPlayer(), content.getParent().getParent());
        // At density 3, position 1 gives a 270x384 px view, which is 90x128 dp, anchored top-left.
        assertEquals(List.of(270, 384, Gravity.TOP | Gravity.LEFT),
                List.of(frameParams(content).width, frameParams(content).height, frameParams(content).gravity));
        // 198x78 px is 66x26 dp.
        assertEquals(List.of(198, 78), List.of(frameParams(tips).width, frameParams(tips).height));
        assertEquals(R.drawable.aap_ad_details_icon, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.aap_ad_default, shadowOf(((ImageView) photo).getDrawable()).getCreatedFromResId());
        // The alpha passed to showAd ends up on the image.
        assertEquals(0.5F, photo.getAlpha(), 0F);
        assertEquals(List.of("show"), calls);
        // The SDK is told that the content view, not the image, was shown.
        assertSame(content, ad.shownView);
        // Exposure is the third event, after request start and request success.
        assertEquals("adExposedNativeAd", reportedEvents().get(2));

        // Showing again at position 7 updates the same button view in place. It gets another
        // drawable and becomes a 132x132 px square, which is 44 dp.
        adapter.showAd(activity, "pos-ok", "game", 7, 1F, showListener);
        assertEquals(R.drawable.aap_car_dq, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(List.of(132, 132), List.of(frameParams(tips).width, frameParams(tips).height));
    }

    @Test
    public void showWithNothingLoadedDoesNothing() {
        // pos-ok has an answer put in but was never loaded, so nothing is stored to show.
        adapter.showAd(activity, "pos-ok", "game", 1, 1F, showListener);
        assertEquals(0, activity.getUnityPlayer().getChildCount());
        assertEquals(List.of(), calls);
        assertEquals(List.of(), reports());
    }

    @Test
    public void tapOnTheImageOrTheDetailsButtonIsAnAdClick() throws InterruptedException {
        loadAndShow(1);
        // The log and calls are cleared before each tap, so each check sees only that tap's
        // effects.
        for (int id : new int[] {R.id.im_ad_des_photo, R.id.iv_speed}) {
            calls.clear();
            ShadowLog.clear();
            View view = activity.findViewById(id);
            view.performClick();
            // The SDK receives the tapped view itself.
            assertSame(view, ad.clickedView);
            assertEquals(List.of("close"), calls);
            assertEquals(List.of("adClickNativeAd"), reportedEvents());
            // One behaviour report is logged per tap as well.
            assertEquals(1, ShadowLog.getLogsForTag(ActualTimeEventReportUtils.TAG).size());
        }
    }

    @Test
    public void tapOnTheCloseButtonCloses() throws InterruptedException {
        // isClickValid() accepts one show a second, and the shows of other tests count.
        Thread.sleep(1000);
        loadAndShow(1);
        calls.clear();
        // The close button gives onAdClose too, but the test checks no report for it.
        activity.findViewById(R.id.im_native_close).performClick();
        assertEquals(List.of("close"), calls);
    }

    @Test
    public void destroyTakesTheAdOffAndALaterLoadAndShowWork() throws InterruptedException {
        loadAndShow(1);
        View content = ad.shownView;
        View tips = (View) activity.findViewById(R.id.iv_speed).getParent();
        adapter.destroy();
        // Only the stub's destroyAd logs under the "NativeAd" tag, so its first line is the
        // destroy.
        assertEquals("destroyAd posId=pos-ok", ShadowLog.getLogsForTag("NativeAd").get(0).msg);
        assertNull(adapter.getINativeAdData());
        // Both the ad wrapper and the details-button wrapper are detached from the player.
        assertNull(content.getParent());
        assertNull(tips.getParent());

        loadAndShow(1);
        // A new view is built after destroy, not the old one reattached.
        assertNotSame(content, ad.shownView);
        assertSame(ad, adapter.getINativeAdData());
        // The new view keeps the position-1 width.
        assertEquals(270, frameParams(ad.shownView).width);
    }
}
