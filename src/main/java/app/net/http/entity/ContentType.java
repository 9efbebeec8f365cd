/*
 * Pairs a mime type with an optional charset. BINARY is the octet-stream type with no charset.
 */
package app.net.http.entity;

import java.nio.charset.Charset;

/**
 * A mime type with an optional charset.
 */
public class ContentType {

    public static final ContentType BINARY = new ContentType("application/octet-stream", null);

    public final String mimeType;

    /**
     * Null when the type carries no charset.
     */
    public final Charset charset;

    public ContentType(final String mimeType, final Charset charset) {
        super();
        this.mimeType = mimeType;
        this.charset = charset;
    }

}
