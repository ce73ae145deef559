/*
 * Coroutine body that passes the request to executeRequest with type 1; ScopedLaunchCoroutine
 * starts it on the immediate main dispatcher.
 */
package app.imageloader

import app.request.ImageRequest
import kotlinx.coroutines.CoroutineScope

/** Runs [request] on [imageLoader] with request type 1. */
public class RetryFetchCoroutine(
    private val imageLoader: ImageLoaderImpl,
    private val request: ImageRequest,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ImageLoaderImpl.executeRequest(imageLoader, request, 1)
}
