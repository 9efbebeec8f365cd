/*
 * Stand-in for the Unity engine's callback that receives an asset pack's download status.
 */
package com.unity3d.player;

public interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int progressPercent, int errorCode);
}
