/*
 * Serves as the writeHeaders step of MultipartBody.writeTo and relies on Part keeping its headers
 * in a fixed order.
 */
package app.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Writes only Content-Disposition, plus Content-Type for a file, in the body charset.
 */
public class BrowserCompatibleMultipartBody extends MultipartBody {

    public BrowserCompatibleMultipartBody(final String subtype, final Charset charset,
            final String boundary, final List<Part> parts) {
        super(subtype, charset, boundary, parts);
    }

    @Override
    protected void writeHeaders(final Part part, final OutputStream out) throws IOException {
        // headers[0] is Content-Disposition and headers[1] is Content-Type.
        // Content-Transfer-Encoding is never written in this mode.
        writeLine(out, part.headers[0], this.charset);
        if (part.content.getFilename() != null) {
            writeLine(out, part.headers[1], this.charset);
        }
    }

}
