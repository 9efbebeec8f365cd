/*
 * Handles the result of a reward video cache check: when nothing is cached, it asks to cache again
 * for `id`, which must be set first.
 */
package dp.mian;

import android.util.Log;

import com.elbebex.wms.ads.iinterface.CacheCalback;
import com.elbebex.wms.ads.impl.InitContractImpl;

class CacheCallbackImpl implements CacheCalback{

    public String id;

    @Override
    public void hasCache(boolean hasCache) {
        if(!hasCache){
            InitContractImpl.INSTANCE.cacheRewardVideoAd(id);
            Log.d("ADSdk","RewardVideoAd Cache fail re cache "+id);
        }
    }
}
