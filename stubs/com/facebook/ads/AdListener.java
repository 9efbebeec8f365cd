// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: the
// events of a banner, shared by the other ad listeners.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
