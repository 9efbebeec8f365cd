// Stand-in for the Glide image loader (not Glide), written from the project's callers: a request
// whose result is waited for with get().
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
