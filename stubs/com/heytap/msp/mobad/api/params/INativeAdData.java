// Plain stand-in for the HeyTap ad SDK (no ad server): one ad, as put in by a test or the
// example. It records the views that the SDK is told of, so a run can see it.
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public class INativeAdData {

    private final List<INativeAdFile> imgFiles;
    private final INativeAdFile logoFile;
    public View clickedView;
    public View shownView;

    public INativeAdData(List<INativeAdFile> imgFiles, INativeAdFile logoFile) {
        this.imgFiles = imgFiles;
        this.logoFile = logoFile;
    }

    public List<INativeAdFile> getImgFiles() {
        return imgFiles;
    }

    public INativeAdFile getLogoFile() {
        return logoFile;
    }

    public void onAdClick(View view) {
        clickedView = view;
    }

    public void onAdShow(View view) {
        shownView = view;
    }
}
