/*
 * Returns the size given at construction without suspending, and two resolvers are equal when
 * their sizes are equal.
 */
package app.image.size

/** A [SizeResolver] that returns a fixed size. */
internal class FixedSizeResolver(private val size: Size) : SizeResolver {

    override suspend fun resolveSize() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
