/*
 * Coroutine body that hands the request to ImageLoaderImpl.executeRequest with type 0 and returns
 * whatever that call yields.
 */
package app.imageloader

import app.request.ImageRequest
import kotlinx.coroutines.CoroutineScope

/** Runs [request] on [imageLoader] with request type 0. */
public class ResultCheckCoroutine(
    private val imageLoader: ImageLoaderImpl,
    private val request: ImageRequest,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ImageLoaderImpl.executeRequest(imageLoader, request, 0)
}
