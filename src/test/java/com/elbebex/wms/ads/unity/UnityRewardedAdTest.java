/*
 * Checks the rewarded-ad bridge that a game engine calls, reusing RewardVideoAdTest.startSdk for
 * the stub config and verify URL. The test caches an ad through InitContractImpl and confirms that
 * isCache reports it. It then shows the ad twice: once by an explicit show() after loading, and
 * once by a load made with the callback already set. heardOnce waits for close and reward, returns
 * the sorted callbacks and clears them between steps.
 */
package com.elbebex.wms.ads.unity;

import static com.elbebex.wms.ads.rewardvideoad.RewardVideoAdTest.startSdk;
import static com.elbebex.wms.ads.AdDevice.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.elbebex.wms.ads.impl.InitContractImpl;
import com.elbebex.wms.ads.memorycache.MemoryCache;
import com.elbebex.wms.ads.rewardvideoad.RewardVideoAdTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityRewardedAdTest {
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /** The game's callback (a proxy on the C# side). */
    private final UnityRewardedAdCallback callback = new UnityRewardedAdCallback() {
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdFailedToLoad(Integer errorCode, Object message) { heard.add("failed " + errorCode); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdClicked() { heard.add("clicked"); }
        // Type and amount are quoted so the expected "reward '' 0" tells an empty type and zero
        // amount apart from nulls.
        public void giveReward(String type, Integer amount) { heard.add("reward '" + type + "' " + amount); }
    };

    @After
    public void clearData() {
        System.clearProperty("stubs.ads");
    }

    private List<String> heardOnce() throws InterruptedException {
        waitFor(() -> heard.contains("closed") && heard.contains("reward '' 0"));
        List<String> sorted = new ArrayList<>(heard);
        Collections.sort(sorted);
        // Cleared after copying so the next step starts from an empty list.
        heard.clear();
        return sorted;
    }

    @Test
    public void theGameCachesLoadsAndShowsARewardedAdThroughTheBridge() throws Exception {
        startSdk(RewardVideoAdTest.VERIFY_URL);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityRewardedAd bridge = new UnityRewardedAd();
        bridge.create(activity);
        InitContractImpl.INSTANCE.cacheRewardVideoAd("ad_reward");
        waitFor(() -> MemoryCache.Instance.getInstance().getGoogleRewardVideoAdCache("g-reward-1").getAd() != null);
        List<Boolean> cached = Collections.synchronizedList(new ArrayList<>());
        // isCache answers through a callback, so the result is awaited rather than read at once.
        bridge.isCache("ad_reward", cached::add);
        waitFor(() -> cached.equals(Arrays.asList(true)));

        // loaded before the game set its callback: nothing is shown until show()
        bridge.loadAd("ad_reward");
        bridge.setAdCallback(callback);
        // Not even "loaded" is heard here, since the load happened before the callback was set.
        assertEquals(Collections.emptyList(), heard);
        bridge.show(activity);
        List<String> full = Arrays.asList("closed", "opened", "reward '' 0");
        assertEquals(full, heardOnce());

        // with the callback set, a load shows the ad as soon as it is loaded
        bridge.loadAd("ad_reward");
        assertEquals(full, heardOnce());
    }
}
