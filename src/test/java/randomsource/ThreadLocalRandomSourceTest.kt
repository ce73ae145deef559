/*
 * Checks that ThreadLocalRandomSource uses the calling thread's ThreadLocalRandom and that 200
 * draws each stay inside their bounds, with the upper bound exclusive. It also checks that a bound
 * of zero throws IllegalArgumentException.
 */
package randomsource

import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadLocalRandomSourceTest {

    @Test
    fun drawsFromTheThreadsGeneratorWithinTheBound() {
        val source = ThreadLocalRandomSource()
        assertSame(ThreadLocalRandom.current(), source.asRandom)
        repeat(200) { assertTrue(source.nextInt(3) in 0..2) }
        // Kotlin's range calls run through the same generator.
        repeat(200) { assertTrue(source.nextInt(5, 7) in 5..6) }
    }

    @Test(expected = IllegalArgumentException::class)
    fun aBoundOfZeroIsRefused() {
        ThreadLocalRandomSource().nextInt(0)
    }
}
