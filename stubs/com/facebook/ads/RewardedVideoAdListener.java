// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: the
// events of a rewarded video ad.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
