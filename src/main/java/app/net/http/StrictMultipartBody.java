/*
 * Serves as the header step of MultipartBody.writeTo and writes all three Part headers whatever
 * the body charset is.
 */
package app.net.http;

import app.net.http.message.BasicHeader;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes every part header in US-ASCII.
 */
public class StrictMultipartBody extends MultipartBody {

    public StrictMultipartBody(final String subtype, final Charset charset, final String boundary,
            final List<Part> parts) {
        super(subtype, charset, boundary, parts);
    }

    @Override
    protected void writeHeaders(final Part part, final OutputStream out) throws IOException {
        for (BasicHeader header : part.headers) {
            // writeLine writes the header's string form plus CRLF as US-ASCII bytes, so characters
            // outside that set are not kept.
            writeLine(out, header, StandardCharsets.US_ASCII);
        }
    }

}
