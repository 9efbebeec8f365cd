// Stand-in for the MoPub SDK (not the SDK), written from the project's callers: a banner. A load
// answers later on the main looper: an ad unit id beginning with "nofill" fails with NO_FILL;
// any other shows a solid block of the size's height naming the id, and a tap reports a click.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Keeps the unit id, size and listener it is given, and loadAd's posted task reads them when it
 * runs, not when loadAd is called, so a change in between counts. After destroy, loads and taps do
 * nothing and no listener is called.
 */
public class MoPubView extends FrameLayout {
    public enum MoPubAdSize {
        HEIGHT_50(50),
        HEIGHT_250(250);

        private final int heightDp;

        MoPubAdSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener bannerAdListener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (getChildCount() > 0 && bannerAdListener != null && !destroyed) {
                bannerAdListener.onBannerClicked(this);
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            boolean fills = adUnitId == null || !adUnitId.startsWith("nofill");
            if (fills) {
                removeAllViews();
                TextView content = new TextView(getContext());
                content.setText("Ad " + adUnitId);
                content.setGravity(Gravity.CENTER);
                content.setTextColor(Color.WHITE);
                content.setBackgroundColor(Color.rgb(0x00, 0x69, 0x5C));
                int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            if (bannerAdListener == null) {
                return;
            }
            if (fills) {
                bannerAdListener.onBannerLoaded(this);
            } else {
                bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        bannerAdListener = null;
        removeAllViews();
    }
}
