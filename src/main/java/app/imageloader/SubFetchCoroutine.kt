/*
 * Coroutine body making the same call as RetryFetchCoroutine: executeRequest on the loader with
 * type 1, returning its result.
 */
package app.imageloader

import app.request.ImageRequest
import kotlinx.coroutines.CoroutineScope

/** Runs [request] on [imageLoader] with request type 1. */
public class SubFetchCoroutine(
    private val imageLoader: ImageLoaderImpl,
    private val request: ImageRequest,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ImageLoaderImpl.executeRequest(imageLoader, request, 1)
}
