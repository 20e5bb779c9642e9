// Stand-in for the ad SDK's banner listener (MaxAdViewAdListener) with the callbacks that
// MainActivity implements.
package com.applovin.mediation;

/**
 * Declares every callback itself, whereas the SDK's extends MaxAdListener.
 */
public interface MaxAdViewAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdClicked(MaxAd ad);

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
