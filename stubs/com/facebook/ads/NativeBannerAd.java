// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// native banner ad, which shows an icon and no main image.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View container, MediaView iconView, List<View> clickableViews) {
        register(null, iconView, clickableViews);
    }
}
