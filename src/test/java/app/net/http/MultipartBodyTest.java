/*
 * Builds a multipart body from two fields around a two-byte file part and checks the exact bytes
 * BrowserCompatibleMultipartBody writes with the boundary B. It then checks that the body's length
 * can be counted without writing any contents, by adding the parts' content lengths to a
 * header-only write.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;

import app.net.http.content.ByteArrayContent;
import app.net.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The plain Application: this test needs none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultipartBodyTest {

    @Test
    public void browserCompatibleBodyWritesFieldsAndFileAndItsLength() throws Exception {
        MultipartBuilder builder = new MultipartBuilder();
        builder.mode = MultipartMode.BROWSER_COMPATIBLE;
        builder.addField("logType", "5000");
        builder.addPart("file", new ByteArrayContent(new byte[] {'a', 'b'}, ContentType.BINARY, null));
        builder.addField("isGzip", "1");
        // Parts are written in the order they were added, so the file sits between the two fields.
        MultipartBody body = new BrowserCompatibleMultipartBody("form-data", null, "B", builder.parts);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out, true);
        // Each part is --B and CRLF, a Content-Disposition line, a blank line, then the content
        // and CRLF. The body ends with --B--. The file part has no Content-Type line.
        assertEquals("--B\r\nContent-Disposition: form-data; name=\"logType\"\r\n\r\n5000\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"file\"\r\n\r\nab\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"isGzip\"\r\n\r\n1\r\n"
                + "--B--\r\n", new String(out.toByteArray(), StandardCharsets.US_ASCII));

        // HttpLogUploader's length: the parts' lengths plus the bytes written without contents.
        long length = 0;
        // The contents here are 4, 2 and 1 bytes, 7 in all. writeTo with false writes every other
        // byte, so the two counts add up to the full output.
        for (Part part : body.getParts()) {
            length += part.content.contentLength();
        }
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        body.writeTo(headers, false);
        assertEquals(out.size(), length + headers.size());
    }
}
