/*
 * Adapts a Java Random to Kotlin's Random API by forwarding every draw to it.
 */
package randombase

import java.util.Random

/** A Kotlin [kotlin.random.Random] that draws every value from the Java generator [asRandom]. */
abstract class RandomBase : kotlin.random.Random() {
    abstract val asRandom: Random

    /**
     * Keeps the top bitCount bits. For example, 8 shifts right by 24 and leaves 0 to 255. Zero
     * needs its own case, because an Int shift by 32 shifts by 0 and would return the whole value.
     */
    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else asRandom.nextInt() ushr (32 - bitCount)

    override fun nextInt(): Int = asRandom.nextInt()

    override fun nextInt(until: Int): Int = asRandom.nextInt(until)
}
