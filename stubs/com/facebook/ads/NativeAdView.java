// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad service runs.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Renders a loaded native ad. No ad ever loads here, so this gives an empty view.
 */
public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
