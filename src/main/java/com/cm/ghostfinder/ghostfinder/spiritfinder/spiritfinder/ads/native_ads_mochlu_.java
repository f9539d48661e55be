/*
 * Loads a native ad through AppLovin MAX and keeps the loaded view in a static field that outlives
 * the screen that asked for it. The constructor starts the load. When the ad arrives, it stores
 * the view and shows it in the given frame if one was passed. Later screens call showNativeAd to
 * move that one view into their own frame. A failed load does nothing, so the field keeps its
 * earlier view, or null.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Loads a native ad and keeps its view for the next screens; shows it in frame when there is one.
 */
public class native_ads_mochlu_ {
    public static View nativeAdView_;

    public native_ads_mochlu_(FrameLayout frame, Activity activity, String applovinNativeId, String nativeId) {
        load(activity, applovinNativeId, view -> {
            nativeAdView_ = view;
            if (frame != null) showNativeAd(frame);
        });
    }

    /** Moves the kept view into frame: a view has one parent. */
    public static void showNativeAd(FrameLayout frame) {
        // A loaded ad is needed first: with nativeAdView_ still null, getParent throws.
        ViewGroup parent = (ViewGroup) nativeAdView_.getParent();
        if (parent != null) parent.removeView(nativeAdView_);
        // Clearing the frame as well leaves the ad as its only child.
        frame.removeAllViews();
        frame.addView(nativeAdView_);
    }

    interface Loaded {
        void onLoaded(View view);
    }

    static void load(Activity activity, String applovinNativeId, Loaded loaded) {
        // Each call makes a new loader that is not kept anywhere, so every load is separate and
        // its result goes only to loaded.
        MaxNativeAdLoader loader = new MaxNativeAdLoader(applovinNativeId, activity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                loaded.onLoaded(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }
        });
        loader.loadAd();
    }
}
