// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: the
// view that shows a native ad's image or icon; registering an ad fills it with a solid placeholder.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
