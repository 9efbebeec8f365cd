// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: what
// native and native banner ads share. Each loaded ad carries texts naming its placement id, and
// the views registered for it show solid placeholder images and report clicks and one impression.
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    static final int MEDIA_COLOR = Color.rgb(0x45, 0x5A, 0x64);
    static final int ICON_COLOR = Color.rgb(0xFF, 0x8F, 0x00);

    private final String placementId;
    private NativeAdListener adListener;
    private View.OnTouchListener touchListener;
    boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            adListener = listener;
            return this;
        }
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.loadError(placementId);
            loaded = error == null;
            if (adListener == null) {
                return;
            }
            if (error == null) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, error);
            }
        });
    }

    public void downloadMedia() {
        StandIn.post(() -> {
            if (adListener != null && !destroyed) {
                adListener.onMediaDownloaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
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
                    if (adListener != null && !destroyed) {
                        adListener.onAdClicked(this);
                    }
                });
                view.setOnTouchListener((v, event) -> touchListener != null && touchListener.onTouch(v, event));
            }
        }
        if (!impressionLogged) {
            impressionLogged = true;
            StandIn.post(() -> {
                if (adListener != null && !destroyed) {
                    adListener.onLoggingImpression(this);
                }
            });
        }
    }
}
