package app.net;

import java.nio.charset.Charset;

/**
 * The content types that the uploaders name.
 */
public class ContentType extends app.net.http.entity.ContentType {

    public static final ContentType BINARY = new ContentType("application/octet-stream", null);

    public ContentType(final String mimeType, final Charset charset) {
        super(mimeType, charset);
    }

}
