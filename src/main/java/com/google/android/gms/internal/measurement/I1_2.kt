package com.google.android.gms.internal.measurement

/**
 * A root and one view inside it, for the small layouts that hold a single view (the alert box's
 * text, an exam list button). [kind] says which layout: 15 the alert box, 16 the exam button row.
 */
class I1_2(
    val z: Any,
    val kind: Int,
    val A: Any,
)
