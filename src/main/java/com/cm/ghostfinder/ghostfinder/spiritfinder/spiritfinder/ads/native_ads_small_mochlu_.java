/*
 * Loads through native_ads_mochlu_.load into its own static field, separate from the larger ad's.
 * Unlike showNativeAd, it adds the view without clearing the frame or detaching the view first.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/** The small native ad: loaded like native_ads_mochlu_'s, into its own kept view. */
public class native_ads_small_mochlu_ {
    public static View nativeAdView_;

    public native_ads_small_mochlu_(FrameLayout frame, Activity activity, String applovinNativeId, String nativeId) {
        native_ads_mochlu_.load(activity, applovinNativeId, view -> {
            nativeAdView_ = view;
            if (frame != null) frame.addView(view);
        });
    }
}
