// Stand-in for the ad SDK's entry point (AppLovinSdk). Ad services are not rebuilt: starting it
// contacts nothing and only calls the listener back, so that the app's banner code can run.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    // The one instance of the app; null until something asks for the SDK.
    public static AppLovinSdk instance;
    public String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public final void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    // Calls the listener back once, later on the main thread, as the real start is asynchronous.
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public final void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
