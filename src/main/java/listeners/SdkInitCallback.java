package listeners;

import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import stepn.sidekick.stepnsidekick.MainActivity;

// Called once the ad SDK has started: puts the banner into the main screen's bannerAdSpace.
public class SdkInitCallback implements AppLovinSdk.SdkInitializationListener {
    public final MainActivity activity;

    public SdkInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // Ads may have been bought off while the SDK was starting; then no banner is made.
        if (!activity.adsEnabled) {
            return;
        }
        activity.adView = new MaxAdView("main_banner", activity);
        activity.adView.setListener(activity);
        ((ViewGroup) activity.bannerAdSpace).addView(activity.adView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.adView.loadAd();
    }
}
