/*
 * Initialises the authorization API, then turns on ad SDK debug output and initialises the ad SDK
 * with false as its flag.
 */
package dp.mian;

import android.app.Application;

import com.elbebex.wms.ads.AdSdk;
import com.michatapp.michat_authorization.factory.ApiFactory;

public final class UnionApplication extends Application {

    public static String channelName = "oversea";

    @Override
    public void onCreate() {
        super.onCreate();
        ApiFactory.init(this);
        AdSdk.getInstance().setDebugOn();
        AdSdk.getInstance().init(this,false);
    }
}
