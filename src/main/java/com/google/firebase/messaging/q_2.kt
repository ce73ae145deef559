package com.google.firebase.messaging

import android.view.View
import com.google.android.material.textfield.TextInputEditText

/**
 * A root [z] and three views [A], [B], [C] in the order each constructor call passes them; [kind]
 * says which layout: 7 the level-up subject page (bottom shadow, list, top shadow), 8 a settings
 * action row (row area, divider, title), 9 a settings switch row, 10 the text field (label, edit
 * text, input layout).
 */
class q_2(
    val z: View,
    val A: View,
    val B: View,
    val C: View,
    val kind: Int,
) {
    /** The text field's edit text (kind 10). */
    val editText: TextInputEditText get() = B as TextInputEditText
}
