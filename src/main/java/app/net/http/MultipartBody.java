package app.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A multipart body. Each part is "--boundary", its headers, a blank line, its content and a line
 * break; "--boundary--" closes the body. Lines end in CRLF. The subclasses choose the headers.
 */
public abstract class MultipartBody {

    public final Charset charset;

    public final String boundary;

    public final List<Part> parts;

    /**
     * @param subtype  the multipart subtype; it goes in the request's Content-Type, not the body
     * @param charset  the charset of the boundary lines, US-ASCII when null
     */
    public MultipartBody(final String subtype, final Charset charset, final String boundary,
            final List<Part> parts) {
        super();
        this.charset = charset != null ? charset : StandardCharsets.US_ASCII;
        this.boundary = boundary;
        this.parts = parts;
    }

    public List<Part> getParts() {
        return this.parts;
    }

    /**
     * Writes the body; without content it writes every byte but the parts' contents.
     */
    public void writeTo(final OutputStream out, final boolean writeContent) throws IOException {
        for (Part part : this.parts) {
            writeLine(out, "--" + this.boundary, this.charset);
            writeHeaders(part, out);
            writeLine(out, "", this.charset);
            if (writeContent) {
                part.content.writeTo(out);
            }
            writeLine(out, "", this.charset);
        }
        writeLine(out, "--" + this.boundary + "--", this.charset);
    }

    protected abstract void writeHeaders(Part part, OutputStream out) throws IOException;

    protected static void writeLine(final OutputStream out, final Object line, final Charset charset)
            throws IOException {
        out.write((line + "\r\n").getBytes(charset));
    }

}
