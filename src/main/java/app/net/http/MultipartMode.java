package app.net.http;

/**
 * How part headers are written.
 */
public enum MultipartMode {
    /** Every part header, in US-ASCII. */
    STRICT,
    /** Content-Disposition only, plus Content-Type for files, in the body charset. */
    BROWSER_COMPATIBLE,
    /** Every part header, in UTF-8. */
    ALTERNATE
}
