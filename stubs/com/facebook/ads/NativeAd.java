// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: a
// native ad with a main image and an icon.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View container, MediaView mediaView, MediaView iconView,
            List<View> clickableViews) {
        register(mediaView, iconView, clickableViews);
    }

    public void registerViewForInteraction(View container, MediaView mediaView, List<View> clickableViews) {
        register(mediaView, null, clickableViews);
    }
}
