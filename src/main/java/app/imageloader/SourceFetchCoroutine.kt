/*
 * Coroutine body that casts the loader to ImageLoaderImpl, so any other loader throws
 * ClassCastException, and returns the result of execute.
 */
package app.imageloader

import app.request.ImageRequest
import kotlinx.coroutines.CoroutineScope

/** Executes [request] on [imageLoader]. */
public class SourceFetchCoroutine(
    private val imageLoader: ImageLoader,
    private val request: ImageRequest,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        (imageLoader as ImageLoaderImpl).execute(request)
}
