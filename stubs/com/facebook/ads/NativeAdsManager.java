// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: loads
// a number of native ads for one placement at once and hands them out one by one.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int numAds;
    private final Queue<NativeAd> ads = new ArrayDeque<>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAds) {
        this.context = context;
        this.placementId = placementId;
        this.numAds = numAds;
    }

    /** Answers later on the main looper, so a listener set after this call still hears it. */
    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        StandIn.post(() -> {
            AdError error = StandIn.loadError(placementId);
            if (error == null) {
                for (int i = 0; i < numAds; i++) {
                    NativeAd ad = new NativeAd(context, placementId);
                    ad.loaded = true;
                    ads.add(ad);
                }
            }
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdsLoaded();
            } else {
                listener.onAdError(error);
            }
        });
    }

    /** Nothing reloads by itself here, so there is nothing to turn off. */
    public void disableAutoRefresh() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The next loaded ad, or null once all have been handed out. */
    public NativeAd nextNativeAd() {
        return ads.poll();
    }
}
