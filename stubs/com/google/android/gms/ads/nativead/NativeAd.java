/*
 * Stand-in for Google Mobile Ads (not the SDK), written from the project's callers: only the members
 * they touch. A native ad for one unit id: headline, body, advertiser and call to action name the
 * unit id; the icon and the one image are small solid bitmaps. No price, store or star rating.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private static int served;

    private final String adUnitId;
    private final Image icon;
    private final List<Image> images;
    final AdListener listener;

    public NativeAd(Context context, String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        icon = new Image(context, 48, 48, 0xFFFF9800, null);
        images = Collections.singletonList(new Image(context, 160, 90, 0xFF3F51B5,
                Uri.parse("stub://ads/" + adUnitId + "/image" + (++served))));
    }

    public String getHeadline() {
        return "Headline of " + adUnitId;
    }

    public String getBody() {
        return "Body of " + adUnitId;
    }

    public String getAdvertiser() {
        return "Advertiser of " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(AdLoader.class.getName());
    }

    public void destroy() {
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        private Image(Context context, int width, int height, int color, Uri uri) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
