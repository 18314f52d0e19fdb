/*
 * Loads one native ad on a TaskManager worker and, once data arrives, draws it over the Unity
 * player as an image view and a small tips button. load must run first, because it stores the
 * NativeAd and the first INativeAdData; until both are set, showAd does nothing. Each show builds
 * two new FrameLayouts and reuses the inflated views held in fields. It places them by a position
 * from 1 to 7 and binds click, close and exposure handling to the stored ad data. destroy releases
 * the SDK ad and detaches the views, and AdEventReportUtils records request start, success,
 * failure, exposure and clicks.
 */
package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.behavior.report.behavior.ActualTimeEventReportUtils;
import com.event.report.AdEventReportUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * Holds state for one ad at a time. A second load replaces mNativeAd and, on a non-empty result,
 * mINativeAdData, while the view fields are reused across shows.
 */
public class NativeIconAdapter {

    private static final String TAG = "NativeIconAdapter";
    private ImageView imClose;
    private NVNativeImageView adLabel;
    private NVNativeImageView imPhoto;
    /**
     * Set inside the worker started by load. showAd and destroy read it, so it stays null until
     * that worker has run.
     */
    private NativeAd mNativeAd;
    /**
     * The first element of the list from onAdSuccess. It stays at its earlier value, or null, when
     * the SDK gives an empty list, and showAd returns early while it is null.
     */
    private INativeAdData mINativeAdData;
    /**
     * Root view inflated from aap_native_icoc_layout. Its parent is the FrameLayout from the
     * latest show, which setMainView and destroy use to find that frame and remove it.
     */
    private View mAdContentView;


    /**
     * The caller learns the result only through loadListener. onAdReady runs when the SDK returns
     * at least one ad, and onAdFailed runs for an empty id, an SDK failure or an SDK error. An
     * empty adId fails at once on the calling thread, before any work is queued.
     */
    public void load(Activity context, String adId, String adFrom, NativeIconLoadListener loadListener) {

        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }

        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {

                mNativeAd = new NativeAd(context, adId, new INativeAdListener() {
                    @Override
                    public void onAdSuccess(List<INativeAdData> list) {

                        // With a null or empty list, neither listener method runs and
                        // mINativeAdData keeps its earlier value. The request-success event below
                        // is still reported.
                        if (list != null && list.size() > 0) {

                            mINativeAdData = list.get(0);
                            if (loadListener != null) {
                                loadListener.onAdReady();
                            }
                        }

                        AdEventReportUtils.requestSuccessNativeAd(adId,adFrom);
                    }

                    @Override
                    public void onAdFailed(NativeAdError nativeAdError) {
                        // The error text comes from toString on the SDK error. When that text is
                        // empty, a fixed fallback message is used for both the log and the failure
                        // report.
                        String message = nativeAdError.toString();

                        if (CommUtils.isEmptyStr(message)) {
                            message = "上游没有返回广告错误信息";
                        }

                        LogUtils.e(TAG, "loadAndCache failed=" + adId + "--->" + message);
                        if (loadListener != null) {

                            loadListener.onAdFailed();
                        }

                        AdEventReportUtils.requestFailNativeAd(adId,adFrom, message);

                    }

                    // Handled the same way as onAdFailed. The INativeAdData passed in here is not
                    // stored.
                    @Override
                    public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                        String message = nativeAdError.toString();

                        if (CommUtils.isEmptyStr(message)) {
                            message = "上游没有返回广告错误信息";
                        }

                        LogUtils.e(TAG, "loadAndCache failed=" + adId + "--->" + message);
                        if (loadListener != null) {

                            loadListener.onAdFailed();
                        }
                        AdEventReportUtils.requestFailNativeAd(adId,adFrom, message);

                    }
                });

                if (mNativeAd != null) {

                    // The request-start event is sent before loadAd, so that it is recorded ahead
                    // of the success or failure event that the callbacks report.
                    AdEventReportUtils.requestStartNativeAd(adId,adFrom);

                    mNativeAd.loadAd();

                } else {
                    if (loadListener != null) {

                        loadListener.onAdFailed();
                    }
                }

            }
        });

    }


    /**
     * Returns without calling any listener method when the context is null or no ad has loaded.
     * The context must be a MainActivity, because the view setup casts it to reach the Unity
     * player. insertPos selects the layout in both setMainView and setTipsView, and adViewAlpha is
     * applied only to the photo view.
     */
    public void showAd(Activity context, final String adId, String adFrom, int insertPos, float adViewAlpha, final NativeIconShowListener showListener) {
        if (context != null && mNativeAd != null && mINativeAdData != null) {
            bindView(context, adId, adFrom, insertPos, adViewAlpha, showListener);
        }
    }

    private void bindView(Activity context, final String adId, String adFrom, int insertPos, float adViewAlpha, final NativeIconShowListener showListener) {

        // The main view is placed before the tips view, and both are placed before any click
        // handler is bound. Each call adds two new FrameLayouts to the Unity player and takes off
        // the frames that the previous show placed the views in.
        setMainView(context, insertPos);

        setTipsView(context, insertPos);

        if (showListener != null) {

            // onAdShow runs once both views are in their frames but before the image, label and
            // click handlers are bound.
            showListener.onAdShow();
        }

        if (imPhoto != null) {
            // Uses the URL of the first image file. When there are no image files or the URL is
            // empty, a fixed literal string is passed instead, and the aap_ad_default drawable is
            // the fallback given to setImage in every branch.
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                String photoImgUrl = mINativeAdData.getImgFiles().get(0).getUrl();
                if (!TextUtils.isEmpty(photoImgUrl)) {
                    imPhoto.setImage(photoImgUrl, R.drawable.aap_ad_default);
                } else {

                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);

                }
            } else {

                imPhoto.setImage("sssss", R.drawable.aap_ad_default);

            }

            // A tap on the photo reports the click to both event reporters and forwards it to the
            // SDK with the tapped view. It then calls onAdClose, so the listener gets the close
            // callback after every click.
            imPhoto.setOnClickListener(view -> {
                LogUtils.e(TAG, "点击=" + adFrom);
                AdEventReportUtils.adClickNativeAd(adId,adFrom);
                ActualTimeEventReportUtils.behavioralAdClickedEvent();
                mINativeAdData.onAdClick(imPhoto);
                if (showListener != null) {
                    showListener.onAdClose();
                }
            });
            // Only the photo takes the given alpha. The label, the close button and the tips
            // container keep their own opacity.
            imPhoto.setAlpha(adViewAlpha);
        }


        // When the SDK supplies a logo file, its URL is loaded with the label icon as fallback.
        // Otherwise the label icon is set directly as the background.
        if (mINativeAdData.getLogoFile() != null) {
            if (adLabel != null) {
                adLabel.setImage(mINativeAdData.getLogoFile().getUrl(), R.drawable.aap_ad_lable_icon);
            }
        } else {

            adLabel.setBackgroundResource(R.drawable.aap_ad_lable_icon);
        }

        //点击关闭
        if (imClose != null) {
            // The close handler is attached only when CommUtils.isClickValid() accepts the click.
            if (CommUtils.isClickValid()) {

                imClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.e(TAG, "adClose：关闭广告");
                        if (showListener != null) {
                            showListener.onAdClose();
                        }
                    }
                });

            }
        }

        // iv_speed lives in the tips container that setTipsView just placed. Its handler matches
        // the photo's, except that it logs adId and passes iv_speed to the SDK as the clicked
        // view.
        if (iv_speed != null) {
            iv_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LogUtils.e(TAG, "点击=" + adId);
                    AdEventReportUtils.adClickNativeAd(adId,adFrom);
                    ActualTimeEventReportUtils.behavioralAdClickedEvent();
                    mINativeAdData.onAdClick(iv_speed);
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }

        // Exposure is reported to the SDK with the main content view, not the tips container, and
        // is then sent to the event reporter.
        mINativeAdData.onAdShow(mAdContentView);
        LogUtils.e(TAG, "展示广告" + adId);

        AdEventReportUtils.adExposedNativeAd(adId, adFrom);

    }

    /**
     * The tips container from aap_native_tv_tips. It is created lazily and reused by later shows
     * until destroy clears it.
     */
    private View moreContainer;
    private TextView tv_more_welfare;
    private ImageView iv_speed;

    /**
     * The container is inflated only when it is missing, but both children are looked up on every
     * call. This keeps the two child fields pointing into the current container.
     */
    private void initTipsView(Activity context) {
        if (moreContainer == null) {
            moreContainer = LayoutInflater.from(context).inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }

    /**
     * Inflates a new content view and binds the three child fields to it. It is called only while
     * mAdContentView is null, so the root and its child fields always come from the same
     * inflation.
     */
    private void initView(Activity context) {
        mAdContentView = View.inflate(context, R.layout.aap_native_icoc_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        adLabel = mAdContentView.findViewById(R.id.iv_ad_label);
        imClose = mAdContentView.findViewById(R.id.im_native_close);

    }

    /**
     * Sizes are fractions of the screen. On a 1080×2400 screen, position 1 gives a 270×480 px view
     * at the top left. Position 2 gives a 324×480 px view centred at the bottom, with a 270 px
     * bottom margin taken from the width.
     */
    private void setMainView(Activity activity, int position) {

        // A new frame is added to the player on every call, before the old frame is removed. If
        // position matches no case, this frame stays empty.
        FrameLayout frameLayout = new FrameLayout(activity);
        ((MainActivity) activity).getUnityPlayer().addViewToPlayer(frameLayout, false);
        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth = DensityTool.getScreenWidth(activity);

        if (mAdContentView == null) {

            initView(activity);
        }

        // A view can have only one parent, so it is detached from the frame of the previous show
        // before being added again. Otherwise addView throws IllegalStateException. That frame is
        // then taken off the player.
        ViewGroup parentView = (ViewGroup) mAdContentView.getParent();
        if (parentView != null) {
            parentView.removeView(mAdContentView);
            ((MainActivity) activity).getUnityPlayer().removeView(parentView);
        }

        // Every height is 20% of the screen height, while widths and margins differ per case. A
        // position outside 1 to 7 leaves the content view detached, because it was already taken
        // out of its old frame above.
        switch (position) {
            //左上角区域广告物料
            case 1:

                FrameLayout.LayoutParams position1Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.25F), (int) (screenHeight * 0.20F));
                position1Params.gravity = Gravity.TOP | Gravity.LEFT;
                position1Params.setMargins(0, 0, 0, 0);
                frameLayout.addView(mAdContentView, position1Params);
                break;

            //底部
            case 2:
                FrameLayout.LayoutParams position2Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.3F), (int) (screenHeight * 0.20F));
                position2Params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                position2Params.setMargins(0, 0, 0, (int) (screenWidth * 0.25F));
                frameLayout.addView(mAdContentView, position2Params);
                break;
            //左边
            case 3:
                FrameLayout.LayoutParams position3Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.3F), (int) (screenHeight * 0.20F));
                position3Params.gravity = Gravity.TOP | Gravity.LEFT;
                position3Params.setMargins(0, (int) (screenWidth * 0.1F), 0, 0);
                frameLayout.addView(mAdContentView, position3Params);
                break;

            case 4:

                FrameLayout.LayoutParams position4Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.7F), (int) (screenHeight * 0.20F));
                position4Params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // Position 4 is 70% of the width with a left margin of 30% of the width. On a 1080
                // px wide screen, that gives a 756 px view and a 324 px left margin.
                position4Params.setMargins((int) (screenWidth * 0.3F), 0, 0, 0);
                frameLayout.addView(mAdContentView, position4Params);
                break;

            case 5:
                FrameLayout.LayoutParams position5Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.15F), (int) (screenHeight * 0.20F));
                position5Params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // These margins mix both axes: the top is 2% of the height and the right is 10% of
                // the width. On a 1080×2400 screen, that is 48 px at the top and 108 px on the
                // right.
                position5Params.setMargins(0, (int) (screenHeight * 0.02F), (int) (screenWidth * 0.1F), 0);
                frameLayout.addView(mAdContentView, position5Params);
                break;

            //右上角区域广告物料
            case 6:

                FrameLayout.LayoutParams position6Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.15F), (int) (screenHeight * 0.20F));
                position6Params.gravity = Gravity.TOP | Gravity.RIGHT;
                position6Params.setMargins(0, 0, 0, 0);
                frameLayout.addView(mAdContentView, position6Params);
                break;


            case 7:

                FrameLayout.LayoutParams position7Params = new FrameLayout.LayoutParams((int) (screenWidth * 0.30F), (int) (screenHeight * 0.20F));
                position7Params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                position7Params.setMargins(0, (int) (screenHeight * 0.15F), 0, 0);
                frameLayout.addView(mAdContentView, position7Params);
                break;

        }
    }

    /**
     * Places the tips container the same way setMainView places the content view. Here the sizes
     * are fixed dp values converted by DensityTool.dp2px, not screen fractions, so the button
     * keeps its size across screens.
     */
    private void setTipsView(Activity activity, int posID) {
        FrameLayout frameLayout = new FrameLayout(activity);
        ((MainActivity) activity).getUnityPlayer().addViewToPlayer(frameLayout, false);

        // Same single-parent rule as in setMainView: detach the tips container from its old frame
        // before reuse, and take that frame off the player.
        if (moreContainer != null && moreContainer.getParent() != null) {
            ViewGroup parentView = (ViewGroup) moreContainer.getParent();
            parentView.removeView(moreContainer);
            ((MainActivity) activity).getUnityPlayer().removeView(parentView);
        }

        // The container is rebuilt when any of the three fields is missing, for example after
        // destroy has set moreContainer to null.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }

        if (moreContainer != null && tv_more_welfare != null && iv_speed != null) {


            // Every case hides tv_more_welfare and shows iv_speed. Position 7 uses a different
            // drawable and a 44×44 dp square, while the other cases use 66 or 60 dp by 26 dp.
            switch (posID) {
                case 1:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position1Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    position1Params.gravity = Gravity.CENTER;
                    // Gravity CENTER plus a 100 dp top margin moves the button below the centre of
                    // the frame. As a result, position 1 sits lower than position 2, which has the
                    // same size and no margin.
                    position1Params.setMargins(0, DensityTool.dp2px(activity, 100), 0, 0);
                    frameLayout.addView(moreContainer, position1Params);
                    break;

                case 2:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position2Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    position2Params.gravity = Gravity.CENTER;
                    position2Params.setMargins(0, 0, 0, 0);
                    frameLayout.addView(moreContainer, position2Params);
                    break;
                case 3:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position3Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                    position3Params.gravity = Gravity.RIGHT | Gravity.TOP;
                    position3Params.setMargins(0, DensityTool.dp2px(activity, 50), DensityTool.dp2px(activity, 10), 0);
                    frameLayout.addView(moreContainer, position3Params);
                    break;

                case 4:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position4Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 26));
                    position4Params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    position4Params.setMargins(0, 0, 0, DensityTool.dp2px(activity, 180));
                    frameLayout.addView(moreContainer, position4Params);
                    break;

                case 5:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position5Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 26));
                    position5Params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    position5Params.setMargins(0, 0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 40));
                    frameLayout.addView(moreContainer, position5Params);
                    break;

                case 6:
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position6Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 26));
                    position6Params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    position6Params.setMargins(DensityTool.dp2px(activity, 40), 0, 0, DensityTool.dp2px(activity, 80));
                    frameLayout.addView(moreContainer, position6Params);
                    break;


                case 7:

                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.aap_car_dq);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams position7Params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 44), DensityTool.dp2px(activity, 44));
                    position7Params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    position7Params.setMargins(0, 0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 100));
                    frameLayout.addView(moreContainer, position7Params);
                    break;

            }
        }
    }


    /**
     * Releases the SDK ad and drops the loaded data, so showAd does nothing until the next load
     * succeeds. Any exception thrown during teardown is caught and printed, and the remaining
     * steps in the try block are skipped.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroyAd();
                mNativeAd = null;
            }
            if (mINativeAdData != null) {
                mINativeAdData = null;
            }

            // The content view is cleared only when it is attached. An unattached view is kept and
            // reused by the next showAd. The frames that held the views are taken off the player.
            if (mAdContentView != null && mAdContentView.getParent() != null) {
                ViewGroup view = (ViewGroup) mAdContentView.getParent();
                view.removeView(mAdContentView);
                ((ViewGroup) view.getParent()).removeView(view);
                mAdContentView = null;
            }
            // Teardown for the tips container works the same way. Clearing moreContainer makes the
            // next setTipsView inflate a new container and look up its children again.
            if (moreContainer != null && moreContainer.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) moreContainer.getParent();
                viewGroup.removeView(moreContainer);
                ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
                moreContainer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored ad data. It is null before any load has succeeded and after destroy.
     */
    public INativeAdData getINativeAdData() {
        return mINativeAdData;
    }
}
