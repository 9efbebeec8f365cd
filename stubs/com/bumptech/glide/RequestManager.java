// Stand-in for the Glide image loader (not Glide), written from the project's callers: starts a
// request for an image to show, or for the downloaded file alone.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context, false).load(url);
    }

    public RequestBuilder<File> downloadOnly() {
        return new RequestBuilder<>(context, true);
    }
}
