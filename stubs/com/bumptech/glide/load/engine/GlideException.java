// Stand-in for the Glide image loader (not Glide), written from the project's callers: why an
// image could not be loaded.
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
