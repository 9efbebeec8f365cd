package app.net.http;

/**
 * A name/value HTTP header.
 */
public interface HttpHeader {

    String getValue();

}
