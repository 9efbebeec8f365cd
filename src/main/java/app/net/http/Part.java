/*
 * Builds a form-data part's three headers once, from the field name and from the content's file
 * name, charset and transfer encoding. The body classes then pick which headers to write by their
 * index.
 */
package app.net.http;

import app.net.http.content.AbstractHttpContent;
import app.net.http.message.BasicHeader;

/**
 * A form-data part: its content and its headers (Content-Disposition, Content-Type,
 * Content-Transfer-Encoding, in this order).
 */
public class Part {

    public final AbstractHttpContent content;

    public final BasicHeader[] headers;

    public Part(final String name, final AbstractHttpContent content) {
        super();
        this.content = content;
        // The name and file name go in quoted as given. For example, name log with file a.gz gives
        // form-data; name="log"; filename="a.gz".
        String disposition = "form-data; name=\"" + name + "\"";
        if (content.getFilename() != null) {
            disposition += "; filename=\"" + content.getFilename() + "\"";
        }
        String type = content.contentType.mimeType;
        // The charset parameter is added only when the content reports a charset name.
        if (content.getCharsetName() != null) {
            type += "; charset=" + content.getCharsetName();
        }
        this.headers = new BasicHeader[] {
                new BasicHeader("Content-Disposition", disposition),
                new BasicHeader("Content-Type", type),
                new BasicHeader("Content-Transfer-Encoding", content.getTransferEncoding())};
    }

}
