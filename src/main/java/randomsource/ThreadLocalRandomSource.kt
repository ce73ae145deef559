/*
 * Backs RandomBase with the calling thread's own ThreadLocalRandom instead of one shared Random
 * instance.
 */
package randomsource

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.RandomBase

class ThreadLocalRandomSource : RandomBase() {

    override val asRandom: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(until: Int): Int {
        // Draws from 0 inclusive up to until exclusive, so until must be positive or
        // ThreadLocalRandom throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(0, until)
    }
}
