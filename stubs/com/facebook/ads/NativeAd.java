// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad service runs.
package com.facebook.ads;

import android.content.Context;

/**
 * A native ad request. With no ad service here, every request ends in onError.
 */
public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad service is available here"));
        }
    }
}
