/*
 * Wraps a card and its button as a ViewBinding, so getRoot returns the card typed as
 * MaterialCardView rather than as a plain View.
 */
package app.quiz

import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/** The quiz screen's card with its button, included in the quiz layout; [kind] is 13 for it. */
class ErrorCardBinding(
    private val rootView: MaterialCardView,
    val kind: Int,
    val button: Button,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView
}
