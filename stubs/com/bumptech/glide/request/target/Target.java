// Stand-in for the Glide image loader (not Glide), written from the project's callers: what a
// request loads into.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
