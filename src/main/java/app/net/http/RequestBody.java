package app.net.http;

import app.net.http.message.BasicHeader;

/**
 * A built multipart body with its Content-Type header and its length (-1 when unknown).
 */
public class RequestBody {

    public final MultipartBody body;

    public final BasicHeader contentType;

    public final long contentLength;

    public RequestBody(final MultipartBody body, final String contentType, final long contentLength) {
        super();
        this.body = body;
        this.contentType = new BasicHeader("Content-Type", contentType);
        this.contentLength = contentLength;
    }

}
