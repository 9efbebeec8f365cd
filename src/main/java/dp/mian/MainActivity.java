/*
 * Hosts the Unity player and offers helper methods for device identifiers (IMEI, MEID, device ID,
 * MAC), the signing hash, the version code, MiChat login and deep links, the Play in-app review,
 * and reward-ad caching. The identifier getters check READ_PHONE_STATE first and return an empty
 * string when the permission, the API level or the platform denies the value. Review results go
 * back through a UnityCallbackHelper: values are put first, then `callback("done")` delivers them.
 * `checkCacheAd` pairs with CacheCallbackImpl, so a missing cache triggers another caching
 * request. `onDestroy` destroys the Unity player before the activity itself.
 */
package dp.mian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;
import com.elbebex.wms.ads.AdSdk;
import com.elbebex.wms.ads.impl.InitContractImpl;
import com.michatapp.michat_authorization.activity.AuthResultActivity;
import com.michatapp.michat_authorization.factory.ApiFactory;
import com.unity3d.player.UnityPlayerActivity;

import dp.util.UnityCallbackHelper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {

    private String ClickType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    /**
     * Returns "" without READ_PHONE_STATE or when the platform refuses the ID (Android 10 and
     * later). Otherwise the platform value is returned unchanged and may be null.
     */
    public String getDeviceId_2() {
        // Starts as empty, so a missing permission yields "" rather than null.
        String imei = "";

        if (checkStatePermission(this, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return imei;
    }

    /**
     * Only PERMISSION_GRANTED counts as granted, so both a plain denial and an app-op denial
     * return false.
     */
    public boolean checkStatePermission(@NonNull Context context, @NonNull String permission) {
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Returns "" when WifiManager has no connection info, otherwise the reported MAC, which may be
     * null. When the platform gives the fixed value 02:00:00:00:00:00, the address from
     * `getMacAddress` replaces it, but only if that result is non-empty; otherwise the fixed value
     * is returned.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getLocalMac()
    {
        String mac = "";
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return mac;
        }
        mac = info.getMacAddress();
        Log.d("mac", "mac:" + mac);
        if (null != mac && TextUtils.equals(mac, "02:00:00:00:00:00")) {
            String temp = getMacAddress();
            Log.d("mac", "temp:" + temp);
            if (!TextUtils.isEmpty(temp)) {
                mac = temp;
            }
        }
        return mac;
    }

    /**
     * Walks the network interfaces, skips those without a hardware address, and formats each
     * address as upper-case hex pairs joined by colons. It returns the first address whose
     * interface is named wlan0, or "" if none matches or enumeration throws SocketException.
     */
    public static String getMacAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                byte[] mac = intf.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    // %02X writes each byte as two hex digits, so the bytes 0x0A, 0x1B build
                    // "0A:1B:", and the trailing colon is removed below to give "0A:1B".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String macAddress = buf.toString();
                Log.d("mac", "interfaceName=" + intf.getName() + ", "
                        + "mac=" + macAddress);
                // Other interfaces are only logged and the loop moves on.
                if (TextUtils.equals(intf.getName(), "wlan0")) {
                    return macAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the IMEI for the given SIM slot, or "" when the permission is missing, the API level
     * is below 26 (where `getImei` exists), SecurityException is thrown, or the platform returns
     * null. Only the missing-permission case is logged as a failure.
     */
    @SuppressLint("MissingPermission")
    public String GetIMEI(int slotIndex){
        String IMEI = "";
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (checkStatePermission(this, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= 26) {
                String imei = null;
                try {
                    imei = telephonyManager.getImei(slotIndex);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                if (imei != null) {
                    IMEI = imei;
                    Log.d("IMEI", String.format("got IMEI %d: %s", slotIndex, IMEI));
                }
            }
        }
        else{
            Log.d("IMEI", String.format("got IMEI %d false no PERMISSION_GRANTED", slotIndex));
        }

        return IMEI;
    }

    /**
     * Follows the same pattern as `GetIMEI` for the MEID, with the permission and API 26 checks
     * joined in one condition and no logging; any refusal gives "".
     */
    @SuppressLint("MissingPermission")
    public String GetMEID(int slotIndex){
        String MEID = "";
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (checkStatePermission(this, Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT >= 26) {
            String meid = null;
            try {
                meid = telephonyManager.getMeid(slotIndex);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (meid != null) {
                MEID = meid;
            }
        }

        return MEID;
    }

    /**
     * Returns the hashCode of the first signature from GET_SIGNATURES, or 0 when there are no
     * signatures or the own package lookup fails.
     */
    public int SignHashCode()
    {
        try {

            PackageManager packageManager =  getPackageManager();
            String packagename =  getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = packageManager.getPackageInfo(packagename, flags);
            Signature[] signatures = packageInfo.signatures;
            if(signatures != null && signatures.length >0){
                return  signatures[0].hashCode();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The callback is stored in a static field of AuthResultActivity before auth starts, so a
     * second call replaces it. If neither the main nor the lite MiChat package is installed,
     * `appid` is parsed as a URL and opened through `installMichat`.
     */
    public void doMiChatLogin(String scheme,String appid, UnityCallbackHelper callback) {
        if (isMichatAvilable()) {
            AuthResultActivity.miChatAuthCB = callback;
            ApiFactory.getAuthApi().auth(this,scheme,null);
            Log.d("MiChatStart", scheme);
        } else {
            installMichat(appid);
        }
    }

    /**
     * Works in two steps: `requestReviewFlow`, then `launchReviewFlow` on success. Each branch
     * puts "code" and "msg" and then calls `callback("done")` once: "0" and an empty message on
     * success, otherwise the RuntimeExecutionException's error code and message.
     */
    public void doGoogleReview(UnityCallbackHelper callback) {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        callback.put("code", "0");
                        callback.put("msg", "");
                    } else {
                        RuntimeExecutionException reviewException = (RuntimeExecutionException) task1.getException();
                        callback.put("code", String.valueOf(reviewException.getErrorCode()));
                        callback.put("msg", reviewException.getMessage());
                    }
                    callback.callback("done");
                });
            } else {
                // There was some problem, report the error code.
                RuntimeExecutionException reviewException = (RuntimeExecutionException) task.getException();
                callback.put("code", String.valueOf(reviewException.getErrorCode()));
                callback.put("msg", reviewException.getMessage());
                callback.callback("done");
            }
        });
    }

    /**
     * Restricts the view intent to the main MiChat package, so the lite app alone makes this path
     * open the fixed install link instead.
     */
    public void doMiChatSwitch(String uri) {
        if (isMichatMainAvilable()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.michatapp.im");
            Log.d("MiChatSwitch", uri);
            startActivity(intent);
        } else {
            Log.d("MiChatSwitch", "Fail MichatMain not install");
            installMichat("https://go.onelink.me/MNxT/5b918e84");
        }
    }

    /**
     * Compares `clientUrl` case-insensitively against each installed package name and returns
     * false when the list is null or has no match.
     */
    public boolean isClientAvailable(String clientUrl) {
        List<PackageInfo> packages = getApplicationContext().getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String currentAppPackager = packageInfo.packageName;
                if (currentAppPackager.equalsIgnoreCase(clientUrl)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Either package counts, and each check scans the full installed list again.
     */
    public boolean isMichatAvilable() {
        if (isClientAvailable("com.michatapp.im")) return true;
        if (isClientAvailable("com.michatapp.im.lite")) return true;
        return false;
    }

    public boolean isMichatMainAvilable() {
        if (isClientAvailable("com.michatapp.im")) return true;
        return false;
    }

    /**
     * Starts the activity only if some activity resolves the intent, so with no handler nothing
     * happens instead of ActivityNotFoundException being thrown.
     */
    void installMichat(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        if(i.resolveActivity(getPackageManager())!=null)
        {
            startActivity(i);
        }
    }

    /**
     * Reads the int `versionCode` of this package and returns 0 if the lookup fails.
     */
    public int packageVersionCode() {
        int version = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public void cacheAd(String adid){
        InitContractImpl.INSTANCE.cacheRewardVideoAd(adid);
    }

    /**
     * A new callback is made for each call and its id is set before the check, so a negative
     * result re-caches this same `adid`.
     */
    public void checkCacheAd(String adid) {
        CacheCallbackImpl cacheCallback = new CacheCallbackImpl();
        cacheCallback.id = adid;
        InitContractImpl.INSTANCE.checkCacheRewardAd(this,adid,cacheCallback);
    }



    /**
     * Static, so no activity instance is needed; it forwards to the AdSdk singleton.
     */
    public static void initGoogleTestDevice(String deviceID) {
        AdSdk.getInstance().initGoogleTestDevice(deviceID);
    }

    public static void initFacebookTestDevice(String deviceID) {
        AdSdk.getInstance().initFacebookTestDevice(deviceID);
    }

    public  void initAd(boolean isAdOpen,boolean isVPN)
    {
        //Nothing Need to do here because ApplicationAdInit
    }

    @Override
    public void onResume() {
        Log.d("MainActivity","Resume");
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Destroys the Unity player first, then lets the activity finish its own teardown.
     */
    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }



    /**
     * Returns early on a null intent; otherwise logs the data Uri when one is present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // 唤醒后获取协议内容，进行解析
        Uri uri = intent.getData();
        if (uri != null) {
            Log.e("WifiKart",uri.toString());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            String ggprotocolType = uri.getQueryParameter("type");
        }
    }


}
