/*
 * Stand-in for Google Play Core's in-app review token (see ReviewManager).
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
