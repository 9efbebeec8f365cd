/*
 * Stand-in for Google Play Core's asset pack status codes (see AssetPackManager); only those the
 * stand-in reports or AssetPackManagerWrapper reads.
 */
package com.google.android.play.core.assetpacks;

public final class AssetPackStatus {
    public static final int UNKNOWN = 0;
    public static final int DOWNLOADING = 2;
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
    public static final int CANCELED = 6;
    public static final int NOT_INSTALLED = 8;

    private AssetPackStatus() {
    }
}
