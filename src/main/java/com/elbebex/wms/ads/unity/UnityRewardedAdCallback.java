/*
 * A callback type for UnityRewardedAd that adds no methods to RewardVideoAdListener.
 */
package com.elbebex.wms.ads.unity;

import com.elbebex.wms.ads.listener.RewardVideoAdListener;

public interface UnityRewardedAdCallback extends RewardVideoAdListener {

}
