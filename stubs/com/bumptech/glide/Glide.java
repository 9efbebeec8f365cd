// Stand-in for the Glide image loader (not Glide), written from the project's callers: where
// requests start. RequestBuilder does the work: it downloads with OkHttp into the cache dir.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
