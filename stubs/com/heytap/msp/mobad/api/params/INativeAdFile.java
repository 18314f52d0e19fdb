// Plain stand-in for the HeyTap ad SDK (no ad server): one image file of an ad.
package com.heytap.msp.mobad.api.params;

public class INativeAdFile {

    private final String url;

    public INativeAdFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
