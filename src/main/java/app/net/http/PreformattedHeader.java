package app.net.http;

import app.net.http.util.CharArrayBuffer;

/**
 * A header that already holds its "name: value" text.
 */
public interface PreformattedHeader {

    CharArrayBuffer getBuffer();

}
