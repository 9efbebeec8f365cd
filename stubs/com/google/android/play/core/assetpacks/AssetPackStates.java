/*
 * Stand-in for Google Play Core's states of the asked asset packs (see AssetPackManager).
 */
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class AssetPackStates {
    private final Map<String, AssetPackState> packStates;

    AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
    }

    /** The stand-in transfers no bytes. */
    public long totalBytes() {
        return 0;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
