/*
 * Stand-in for Google Play Core's in-app review, which the Play Store is not here to serve. As
 * the store's, the flow completes successfully whether or not a review was shown (this one shows
 * none), and the request fails when no Play Store app is installed.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    static final int PLAY_STORE_NOT_FOUND = -2;

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return Task.failed(PLAY_STORE_NOT_FOUND, "The Play Store app is not installed.");
        }
        return Task.succeeded(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.succeeded(null);
    }
}
