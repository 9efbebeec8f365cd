/*
 * Stand-in for the Unity engine's callback that receives the statuses of queried asset packs, as
 * parallel arrays.
 */
package com.unity3d.player;

public interface IAssetPackManagerStatusQueryCallback {
    void onStatusResult(long totalBytes, String[] packNames, int[] statuses, int[] errorCodes);
}
