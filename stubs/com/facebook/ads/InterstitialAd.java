// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// full-screen ad. show() reports displayed and the impression, then dismissed, as if the user had
// closed it; the listener bound at that moment hears it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        tell(listener -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        tell(listener -> listener.onInterstitialDismissed(this));
    }
}
