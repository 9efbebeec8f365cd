/*
 * Wraps an in-memory byte array as part content: it reports its exact length and writes the bytes
 * in one call.
 */
package app.net.http.content;

import app.net.http.entity.ContentType;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Content held in memory, sent as it is.
 */
public class ByteArrayContent extends AbstractHttpContent {

    public final byte[] data;

    /**
     * Null for a plain field. A non-null name makes Part add a filename parameter, and makes
     * browser-compatible mode write Content-Type.
     */
    public final String filename;

    public ByteArrayContent(final byte[] data, final ContentType contentType, final String filename) {
        super(contentType);
        this.data = data;
        this.filename = filename;
    }

    @Override
    public String getFilename() {
        return this.filename;
    }

    @Override
    public String getTransferEncoding() {
        // The bytes are written unchanged, which is what the binary transfer encoding reports.
        return "binary";
    }

    @Override
    public long contentLength() {
        return this.data.length;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(this.data);
    }

}
