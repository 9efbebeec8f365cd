/*
 * Stand-in for the Unity engine's interface to Play Asset Delivery, which the engine calls and
 * AssetPackManagerWrapper implements.
 */
package com.unity3d.player;

import android.app.Activity;

public interface IAssetPackManager {
    Object registerStatusListener(IAssetPackManagerDownloadStatusCallback callback);

    String getAssetsPath(String assetPackName);

    void showMobileDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    void unregisterListener(Object listener);

    void cancelPacks(String[] packNames);

    void requestDownloadStatus(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    void queryPackStatus(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    void removePack(String assetPackName);
}
