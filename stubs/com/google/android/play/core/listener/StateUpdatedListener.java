/*
 * Stand-in for Google Play Core's listener of state updates (see assetpacks.AssetPackManager).
 */
package com.google.android.play.core.listener;

public interface StateUpdatedListener<StateT> {
    void onStateUpdate(StateT state);
}
