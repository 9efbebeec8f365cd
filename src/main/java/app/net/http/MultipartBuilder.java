package app.net.http;

import app.net.http.content.AbstractHttpContent;
import app.net.http.content.ByteArrayContent;
import app.net.http.entity.ContentType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parts of a multipart body in the order they are added. The uploader reads the
 * fields and builds the body; a null field means its default.
 */
public class MultipartBuilder {

    public static char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public MultipartMode mode;

    public String subtype;

    public Charset charset;

    public String boundary;

    public List<Part> parts;

    /**
     * Adds a text field as text/plain in ISO-8859-1.
     */
    public void addField(final String name, final String value) {
        final ContentType text = new ContentType("text/plain", StandardCharsets.ISO_8859_1);
        addPart(name, new ByteArrayContent(value.getBytes(StandardCharsets.ISO_8859_1), text, null));
    }

    public void addPart(final String name, final AbstractHttpContent content) {
        if (this.parts == null) {
            this.parts = new ArrayList<Part>();
        }
        this.parts.add(new Part(name, content));
    }

}
