// Stand-in for the Glide image loader (not Glide), written from the project's callers: options
// of a request, here only whether it may use the cache alone.
package com.bumptech.glide.request;

public class RequestOptions {
    private boolean onlyRetrieveFromCache;

    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
        return this;
    }

    public boolean isOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }
}
