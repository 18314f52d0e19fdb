// Plain stand-in for the HeyTap ad SDK (no ad server): the error of a failed request.
package com.heytap.msp.mobad.api.params;

public class NativeAdError {

    public final int code;
    public final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NativeAdError{code=" + code + ", msg=" + msg + "}";
    }
}
