/*
 * Holds five views of a small layout in untyped slots and names them; which names apply depends on
 * kind, and callers cast each slot to its real view type.
 */
package app.core

import android.view.View

/**
 * The views of a small layout: [first] is its root, the others the views inside it in the order the
 * layout's adapter looks them up. [kind] says which layout (9 an onboarding page, 10 a question
 * grid cell, 11 a comparison-table row, 13 a search row, 14 a settings value row, 16 a settings row).
 */
class FourViewBinding(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val kind: Int
) {

    /**
     * Throws ClassCastException if first is not a View.
     */
    val root: View get() = first as View

    val rootView: View get() = root

    // kind 10 (a question grid cell: icon, card, flag marker, number) and kind 14 (a settings value
    // row: row area, divider, value, title) share these names.
    val mainView: Any get() = second
    val card: Any get() = third
    val accessoryView: Any get() = fourth
    val titleView: Any get() = fifth
}
