/*
 * Runs one image request through the loader's interceptor chain inside a coroutine. A Chain is
 * built from the loader's current transformations, the request, the size, the cache key and
 * whether a bitmap was given, and invoke returns the result of proceed.
 */
package app.imageloader

import android.graphics.Bitmap
import app.intercept.Chain
import app.request.ImageRequest
import app.image.size.Size
import kotlinx.coroutines.CoroutineScope

/** Passes [request] through the loader's interceptor chain. */
public class RequestCoroutine(
    private val request: ImageRequest,
    private val imageLoader: ImageLoaderImpl,
    private val size: Size,
    private val cacheKey: CacheKey,
    private val bitmap: Bitmap?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val transformations = imageLoader.transformations
        val hasBitmap = bitmap != null
        val chain = Chain(request, transformations, 0, request, size, cacheKey, hasBitmap)
        return chain.proceed(request)
    }
}
