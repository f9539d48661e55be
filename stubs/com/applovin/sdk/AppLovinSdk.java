// Stand-in for AppLovin MAX's SDK entry point (an ad service, not rebuilt here): it keeps the settings
// that the app gives it and reports initialization at once.
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Settings settings = new Settings();
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /**
     * The listener gets no argument here, where the real SDK's onSdkInitialized receives the SDK
     * configuration.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener != null) listener.onSdkInitialized();
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public Settings getSettings() {
        return settings;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    public static class Settings {
        private List<String> testDeviceAdvertisingIds;

        public void setTestDeviceAdvertisingIds(List<String> ids) {
            testDeviceAdvertisingIds = ids;
        }
    }
}
