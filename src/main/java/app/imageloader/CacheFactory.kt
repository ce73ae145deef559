/*
 * Supplies one of two image caches through invoke, picked by switching. A value of 0 builds a new
 * memory cache on every call, sized from the app's heap class. Any other value returns one disk
 * cache, shared through CacheHolder and built on first use. Both paths cast BulletSegmentSpec.z to
 * Context, which throws if it holds anything else.
 */
package app.imageloader

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import app.cache.MemoryCacheImpl
import app.cache.StrongCache
import app.common.UnboundedCache
import app.counter.DefaultCounter
import app.disk.DiskCacheBuilder
import app.files.FileSystems
import app.imageutil.CacheHolder
import app.io.Files
import app.memory.SizedCache
import app.paths.PathUtils
import com.google.firebase.messaging.q_2
import kotlinx.coroutines.Dispatchers

/** Builds the memory cache when [switching] is 0, otherwise returns the shared disk cache. */
public class CacheFactory(
    public val BulletSegmentSpec: q_2,
    public val switching: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (switching) {
            0 -> {
                val context = BulletSegmentSpec.z as Context
                var percent = 0.2
                // A null service fails the !! check and, like any other exception here, is
                // swallowed, so the 0.2 share stays.
                try {
                    val manager = context.getSystemService(ActivityManager::class.java)!!
                    if (manager.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                val counter = DefaultCounter(11)
                val size: Int
                if (percent > 0.0) {
                    // Memory class in megabytes; 256 when it cannot be read.
                    var memoryClass = 256
                    try {
                        val manager = context.getSystemService(ActivityManager::class.java)!!
                        // Apps flagged for a large heap read the large memory class instead of the
                        // normal one.
                        memoryClass =
                            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                                manager.largeMemoryClass
                            } else {
                                manager.memoryClass
                            }
                    } catch (e: Exception) {
                    }
                    val kilo = 1024.0
                    // Megabytes times 1024 twice gives bytes: 0.2 × 256 truncates to 53687091, and
                    // the low-RAM 0.15 × 256 truncates to 40265318.
                    size = (percent * memoryClass * kilo * kilo).toInt()
                } else {
                    size = 0
                }
                // A size that is not positive falls back to the unbounded cache; the chosen cache
                // and the returned wrapper share one counter.
                val strongCache: StrongCache = if (size > 0) SizedCache(size, counter) else UnboundedCache(14, counter)
                return MemoryCacheImpl(strongCache, counter)
            }
            else -> {
                val context = BulletSegmentSpec.z as Context
                // The lock makes concurrent first calls build only one disk cache; after that the
                // stored cache is returned, whatever this factory's context is.
                synchronized(CacheHolder) {
                    var cache = CacheHolder.cache
                    if (cache == null) {
                        val builder = DiskCacheBuilder()
                        builder.fileSystem = FileSystems.system
                        builder.maxSizePercent = 0.02
                        builder.minSizeBytes = 10485760L
                        builder.maxSizeBytes = 262144000L
                        builder.dispatcher = Dispatchers.IO
                        // A missing cache directory throws before CacheHolder is set, so a later
                        // call tries again.
                        val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
                        cacheDir.mkdirs()
                        val directory = Files.getCache(cacheDir)
                        builder.directory = PathUtils.toPath(directory)
                        cache = builder.build()
                        CacheHolder.cache = cache
                    }
                    return cache
                }
            }
        }
    }
}
