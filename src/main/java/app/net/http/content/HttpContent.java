package app.net.http.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The content of one multipart part.
 */
public interface HttpContent {

    /**
     * @return the charset name, or null when the content type has none
     */
    String getCharsetName();

    /**
     * @return the file name, or null when the part is not a file
     */
    String getFilename();

    String getTransferEncoding();

    /**
     * @return the length in bytes, or -1 when unknown
     */
    long contentLength();

    void writeTo(OutputStream out) throws IOException;

}
