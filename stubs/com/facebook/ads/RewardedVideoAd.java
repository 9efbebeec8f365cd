// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// rewarded video. show() reports the impression, then the video as completed (the reward), then
// closed; the listener bound at that moment hears it.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends LoadableAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        tell(listener -> listener.onLoggingImpression(this));
        tell(listener -> listener.onRewardedVideoCompleted());
        tell(listener -> listener.onRewardedVideoClosed());
    }
}
