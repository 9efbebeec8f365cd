// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: what
// native and native banner ads share. Each loaded ad carries texts naming its placement id, and
// the views registered for it show solid placeholder images and report clicks and one impression.
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.List;

/**
 * Unlike the Audience Network SDK, which shows the ad's downloaded media and logs an impression
 * once the ad is seen, this stub paints registered views a solid colour, reports one impression on
 * first registration and builds its texts from the placement id.
 */
public abstract class NativeAdBase extends LoadableAd<NativeAdListener> {
    public enum MediaCacheFlag {
        ALL
    }

    static final int MEDIA_COLOR = Color.rgb(0x45, 0x5A, 0x64);
    static final int ICON_COLOR = Color.rgb(0xFF, 0x8F, 0x00);

    private View.OnTouchListener touchListener;
    private boolean impressionLogged;

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public void downloadMedia() {
        tell(listener -> listener.onMediaDownloaded(this));
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "Ad body for " + placementId;
    }

    public String getAdSocialContext() {
        return "Social context of " + placementId;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Open " + placementId;
    }

    public boolean hasCallToAction() {
        return true;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    void register(MediaView media, MediaView icon, List<View> clickableViews) {
        if (media != null) {
            media.setImageDrawable(new ColorDrawable(MEDIA_COLOR));
        }
        if (icon != null) {
            icon.setImageDrawable(new ColorDrawable(ICON_COLOR));
        }
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    NativeAdListener listener = listener();
                    if (listener != null) {
                        listener.onAdClicked(this);
                    }
                });
                view.setOnTouchListener((v, event) -> touchListener != null && touchListener.onTouch(v, event));
            }
        }
        if (!impressionLogged) {
            impressionLogged = true;
            tell(listener -> listener.onLoggingImpression(this));
        }
    }
}
