// Stand-in for the Glide image loader (not Glide), written from the project's callers: where a
// loaded image came from.
package com.bumptech.glide.load;

public enum DataSource {
    REMOTE,
    DATA_DISK_CACHE
}
