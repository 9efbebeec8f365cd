// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// banner. A filled load shows a solid block of the size's height that names the placement id;
// a tap reports a click, and the first time the loaded banner is on screen reports an impression.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(v -> {
            if (loaded && adListener != null) {
                adListener.onAdClicked(this);
            }
        });
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        StandIn.post(() -> {
            AdError error = StandIn.loadError(placementId);
            if (error == null && !loaded) {
                loaded = true;
                TextView content = new TextView(getContext());
                content.setText("Ad " + placementId);
                content.setGravity(Gravity.CENTER);
                content.setTextColor(Color.WHITE);
                content.setBackgroundColor(NativeAdBase.MEDIA_COLOR);
                int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            if (adListener == null) {
                return;
            }
            if (error == null) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, error);
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionLogged) {
            impressionLogged = true;
            StandIn.post(() -> {
                if (adListener != null) {
                    adListener.onLoggingImpression(this);
                }
            });
        }
    }
}
