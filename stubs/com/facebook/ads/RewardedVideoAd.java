// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// rewarded video. show() reports the impression, then the video as completed (the reward), then
// closed; the listener bound at that moment hears it.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            adListener = listener;
            return this;
        }
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.loadError(placementId);
            loaded = error == null;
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

    public void show() {
        StandIn.post(() -> {
            if (adListener != null && !destroyed) {
                adListener.onLoggingImpression(this);
            }
        });
        StandIn.post(() -> {
            if (adListener != null && !destroyed) {
                adListener.onRewardedVideoCompleted();
            }
        });
        StandIn.post(() -> {
            if (adListener != null && !destroyed) {
                adListener.onRewardedVideoClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }
}
