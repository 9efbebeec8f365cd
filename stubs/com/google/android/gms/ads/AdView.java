/*
 * Stand-in for Google Mobile Ads (not the SDK), written from the project's callers: only the members
 * they touch. A banner: loadAd answers once on the main looper, either by showing a solid
 * placeholder of the ad size naming the unit id and telling onAdLoaded, or, when the unit id begins
 * with "nofill", with no fill (code 3). A click on the loaded banner is reported as clicked and
 * opened. With no size set, the banner is BANNER sized.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.startsWith("nofill")) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                return;
            }
            AdSize size = adSize != null ? adSize : AdSize.BANNER;
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Ad " + adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF3F51B5);
            banner.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            });
            removeAllViews();
            addView(banner, new LayoutParams(size.width < 0 ? LayoutParams.MATCH_PARENT : Math.round(size.width * density),
                    Math.round(size.height * density)));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
