/*
 * Stand-in for Google Play Core's state of one asset pack (see AssetPackManager). The stand-in
 * transfers no bytes, so the byte counts are 0 and a completed pack is at 100 %.
 */
package com.google.android.play.core.assetpacks;

public final class AssetPackState {
    private final String name;
    private final int status;

    AssetPackState(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return 0;
    }

    public long bytesDownloaded() {
        return 0;
    }

    public long totalBytesToDownload() {
        return 0;
    }

    public int transferProgressPercentage() {
        return status == AssetPackStatus.COMPLETED ? 100 : 0;
    }
}
