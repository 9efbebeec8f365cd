/*
 * Stand-in for Google Play Core's factory of the in-app review manager (see ReviewManager).
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
