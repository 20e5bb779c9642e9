// Stand-in for the ad SDK's banner view (MaxAdView). It fetches no ad: its banner is a plain
// placeholder, and loading it only reports the load to the listener.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends TextView {
    public MaxAdViewAdListener listener;
    // Whether the banner refreshes itself; the real one does so from the start.
    public boolean autoRefresh = true;

    // The placeholder looks the same for every ad unit.
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public final void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public final void loadAd() {
        if (listener != null) {
            // Reported synchronously inside loadAd, whereas the SDK reports a load later, after a
            // network request.
            listener.onAdLoaded(new MaxAd() {
            });
        }
    }

    // The placeholder has no refresh timer whose pause could wait, so extra parameters change nothing.
    public final void setExtraParameter(String key, String value) {
    }

    public final void startAutoRefresh() {
        autoRefresh = true;
    }

    public final void stopAutoRefresh() {
        autoRefresh = false;
    }
}
