/*
 * Bridges a RewardVideoAd to a UnityRewardedAdCallback. create must run first to store the
 * activity and build the ad on the UI thread, and loadAd then loads a placement on that thread.
 * The other ad events are relayed to the callback on a fresh background thread each, but a
 * successful load triggers show at once instead of forwarding onAdLoaded, so loading a placement
 * also displays it. The callback field is read at delivery time, so setAdCallback can set or clear
 * it at any point.
 */
package com.elbebex.wms.ads.unity;

import android.app.Activity;

import com.elbebex.wms.ads.iinterface.CacheCalback;
import com.elbebex.wms.ads.impl.InitContractImpl;
import com.elbebex.wms.ads.listener.RewardVideoAdListener;
import com.elbebex.wms.ads.rewardvideoad.RewardVideoAd;

public class UnityRewardedAd {

    private String TAG = "UnityRewardedAd";

    private RewardVideoAd rewardedAd;

    /**
     * Package-private and read from the background threads started for each relayed event.
     */
    UnityRewardedAdCallback callback;

    Activity activity;

    public void setAdCallback(UnityRewardedAdCallback callback) {
        this.callback = callback;
    }

    public void create(Activity activity) {
        this.activity = activity;
        // rewardedAd is assigned asynchronously, so loadAd and show rely on their own UI-thread
        // posts running after this one.
        activity.runOnUiThread(()->{
            this.rewardedAd = new RewardVideoAd();
        });
    }

    public void loadAd(String placeId) {
        activity.runOnUiThread(()->{
            rewardedAd.loadAd(placeId, activity, new RewardVideoAdListener() {
                @Override
                public void onAdOpened() {
                    if (callback != null) {
                        // Null is checked before starting the thread and again inside it, because
                        // setAdCallback may clear the field in between.
                        new Thread(()->{
                            if (callback != null) {
                                callback.onAdOpened();
                            }
                        }).start();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (callback != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // The callback only acts as a gate here; its onAdLoaded is
                                    // never called, and show reposts to the UI thread.
                                    show(activity);
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onAdFailedToLoad(Integer errorCode, Object message) {
                    if (callback != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // A null message reaches the callback as an empty string; any
                                    // other message goes through toString.
                                    if (message == null) {
                                        callback.onAdFailedToLoad(errorCode, "");
                                    } else {
                                        callback.onAdFailedToLoad(errorCode,message.toString());
                                    }
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onAdClosed();
                                }
                            }
                        }).start();
                    }
                }

                //点击广告回调
                @Override
                public void onAdClicked() {
                    if (callback != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onAdClicked();
                                }
                            }
                        }).start();
                    }
                }

                //获取奖励的回调
                @Override
                public void giveReward(String rewardType, Integer rewardAmount) {
                    if (callback != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String type = rewardType;
                                Integer amount = rewardAmount;
                                if(callback!= null){
                                    // Null reward values are replaced by an empty type and an
                                    // amount of 0 before delivery.
                                    type = type == null ? "" :type;
                                    amount = amount == null ? 0: amount;
                                    callback.giveReward(type, amount);
                                };
                            }
                        }).start();
                    }
                }
            });
        });
    }


    public void isCache(String placeId,CacheCalback cacheCallback) {
        // Uses the activity given to create. The cache result comes back through cacheCallback.
        InitContractImpl.INSTANCE.checkCacheRewardAd(activity, placeId,cacheCallback);
    }

    /**
     * Posts through the activity passed in, which need not be the one stored by create; rewardedAd
     * must already have been built by create.
     */
    public void show(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.show();
            }
        });
    }

}
