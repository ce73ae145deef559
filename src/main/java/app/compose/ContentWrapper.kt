/*
 * Holds a fixed set of arguments and, each time it is invoked, passes all of them to Wb.a_2.a
 * together with the composer.
 */
package app.compose

class ContentWrapper(
    val modifier: o0.q_2,
    val color: Long,
    val textStyle: v0.a0_2,
    val shape: Y.H_2,
    val enabled: Boolean,
    val checked: Boolean,
    val content: (b0.l, Int) -> Unit,
    val changedFlags: Int
) : (b0.l, Int) -> Unit {

    override fun invoke(composer: b0.l, changed: Int) {
        // The incoming changed value is not used; only changedFlags, with its lowest bit set, goes
        // through b0.d_2.Y.
        val updatedFlags = b0.d_2.Y(changedFlags or 1)
        Wb.a_2.a(modifier, color, textStyle, shape, enabled, checked, content, composer, updatedFlags)
    }
}
