// Part of the Audience Network stand-in (not the SDK): what its interstitial, rewarded and native
// ads share. A load answers later on the main looper, once, with the ad or its error; the listener
// bound through buildLoadAdConfig() hears what the ad does until it is destroyed.
package com.facebook.ads;

import java.util.function.Consumer;

public abstract class LoadableAd<L extends AdListener> implements Ad {
    final String placementId;
    private L adListener;
    boolean loaded;
    private boolean destroyed;

    LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(L listener) {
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

    /** The bound listener, or null when there is none or the ad is destroyed. */
    L listener() {
        return destroyed ? null : adListener;
    }

    /** Tells the listener bound at that moment, later on the main looper, unless the ad is destroyed by then. */
    void tell(Consumer<L> event) {
        StandIn.post(() -> {
            L listener = listener();
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
