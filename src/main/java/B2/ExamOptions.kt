package B2

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.QuizResultsInfoCard
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * Two views of a small layout that the widget sets: for the loading button, [primary] is the
 * button and [secondary] its progress indicator; for the results info card, [primary] is the body
 * text and [secondary] the title.
 */
class ExamOptions private constructor(
    val root: View,
    val primary: View,
    val secondary: View,
) {
    /** [kind] is 24 for the loading button. */
    constructor(
        root: PPLoadingButton,
        button: MaterialButton,
        progressIndicator: CircularProgressIndicator,
        kind: Int,
    ) : this(root, button, progressIndicator)

    /** The card's action and dismiss buttons and icon are set up by the card itself. */
    constructor(
        root: QuizResultsInfoCard,
        actionButton: Button,
        bodyText: TextView,
        dismissButton: MaterialButton,
        icon: ImageView,
        title: TextView,
    ) : this(root, bodyText, title)
}
