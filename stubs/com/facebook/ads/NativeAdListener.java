// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: the
// events of a native or native banner ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
