/*
 * An information card for quiz results with an icon, title, body, an optional action button and an
 * optional dismiss button. Init inflates the layout and reads each value from styleable
 * attributes, using the theme's card view style as the default. It exposes the two buttons' taps
 * as shared observables. setTitle and setBody change text later from string resources.
 */
package com.cyriro.android.widget

import B2.ExamOptions
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.cyriro.android.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable

class QuizResultsInfoCard(
    context: Context,
    attrs: AttributeSet?,
) : BorderedCardView(context, attrs, R.attr.cardViewStyle) {

    private val binding: ExamOptions

    val onActionTapped: Observable<Unit>
    val onDismissTapped: Observable<Unit>

    init {
        // Background colour and corner radius are fixed here rather than taken from attributes.
        setCardBackgroundColor(context.getColor(R.color.feathers))
        radius = resources.getDimensionPixelSize(R.dimen.card_default_radius).toFloat()
        LayoutInflater.from(context).inflate(R.layout.quiz_results_info_card, this)

        val actionButton = ViewBindings.findChildViewById(this, 2131361851) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131361851))
        val bodyText = ViewBindings.findChildViewById(this, 2131361996) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131361996))
        val dismissButton = ViewBindings.findChildViewById(this, 2131362201) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131362201))
        val iconView = ViewBindings.findChildViewById(this, 2131362413) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131362413))
        val titleView = ViewBindings.findChildViewById(this, 2131363141) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131363141))
        val newBinding = ExamOptions(this, actionButton, bodyText, dismissButton, iconView, titleView)

        // Passing cardViewStyle as the default style attribute lets the theme's card style supply
        // values the layout leaves out.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.QuizResultsInfoCard, R.attr.cardViewStyle, 0)

        try {
            // Attributes are read by index. Absent title, body and action strings become empty
            // text rather than null.
            val icon = array.getDrawable(4)
            iconView.setImageDrawable(icon)

            val titleText = array.getString(5)
            titleView.text = titleText.orEmpty()

            val bodyTextValue = array.getString(1)
            bodyText.text = bodyTextValue.orEmpty()

            val actionText = array.getString(0)
            actionButton.text = actionText.orEmpty()
            // A card without action text has no action button.
            actionButton.visibility = if (actionText.isNullOrEmpty()) GONE else VISIBLE

            val descriptionText = array.getString(2)
            // Stays null when the attribute is missing, which leaves the dismiss button without a
            // spoken description.
            dismissButton.contentDescription = descriptionText

            // The dismiss button stays hidden unless the attribute is true.
            val showDismiss = array.getBoolean(3, false)
            dismissButton.visibility = if (showDismiss) VISIBLE else GONE
        } finally {
            array.recycle()
        }

        // RxBinding's clicks observable sets a new click listener for each subscriber, replacing
        // the previous one. share lets many subscribers use one upstream subscription and
        // therefore one listener.
        onActionTapped = actionButton.clicks().share()
        onDismissTapped = dismissButton.clicks().share()
        binding = newBinding
    }

    fun setBody(@StringRes textResId: Int) {
        (binding.primary as TextView).setText(textResId)
    }

    fun setTitle(@StringRes textResId: Int) {
        (binding.secondary as TextView).setText(textResId)
    }
}
