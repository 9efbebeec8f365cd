// Part of the Audience Network stand-in (not the SDK): what its ads share. Answers come
// asynchronously on the main looper; a placement id beginning with "nofill" gets no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class StandIn {
    static final int NO_FILL = 1001;

    private StandIn() {
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The error a load of this placement answers with, or null when it fills. */
    static AdError loadError(String placementId) {
        return placementId != null && placementId.startsWith("nofill") ? new AdError(NO_FILL, "No fill") : null;
    }
}
