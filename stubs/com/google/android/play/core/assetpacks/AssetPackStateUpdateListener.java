/*
 * Stand-in for Google Play Core's listener of asset pack state updates (see AssetPackManager).
 */
package com.google.android.play.core.assetpacks;

import com.google.android.play.core.listener.StateUpdatedListener;

public interface AssetPackStateUpdateListener extends StateUpdatedListener<AssetPackState> {
}
