package app.imageloader

import app.imageutil.ImageUtils
import app.request.ImageRequest
import app.target.ViewTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Starts [request] on the immediate main dispatcher, clears the requests of the target view and
 * waits for the result.
 */
public class ScopedLaunchCoroutine(
    private val imageLoader: ImageLoaderImpl,
    private val request: ImageRequest,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Started before the clear below; on the main thread the immediate dispatcher may run it
        // up to its first suspension first.
        val deferred = scope.async(Dispatchers.Main.immediate, block = RetryFetchCoroutine(imageLoader, request))
        // The target must be a ViewTarget, or the cast throws.
        ImageUtils.requestsFor((request.target as ViewTarget).view).clear()
        return deferred.await()
    }
}
