// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// full-screen ad. show() reports displayed and the impression, then dismissed, as if the user had
// closed it; the listener bound at that moment hears it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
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
                adListener.onInterstitialDisplayed(this);
                adListener.onLoggingImpression(this);
            }
        });
        StandIn.post(() -> {
            if (adListener != null && !destroyed) {
                adListener.onInterstitialDismissed(this);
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
