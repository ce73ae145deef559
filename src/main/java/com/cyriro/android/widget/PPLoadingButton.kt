/*
 * A frame that stacks a material button over a circular progress indicator and switches between a
 * normal state and a loading state. The label is kept in the text field apart from the button, so
 * the loading setter can blank the button and later restore it. Colours are chosen once, in init,
 * from the iconSelectedColor attribute. Enabled state, clicks and click listeners are forwarded to
 * the inner button.
 */
package com.cyriro.android.widget

import B2.ExamOptions
import aa.PPIconColor
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyriro.android.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import viewutils.ButtonViewUtils

class PPLoadingButton(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val loadingDescription = context.resources.getString(R.string.note_loading)

    private var loadingTintList = ColorStateList.valueOf(context.getColor(2131099760))
    private var normalTintList = context.getColorStateList(2131099779)!!
    /**
     * Holds the label to show when not loading. getText returns it even while the button is
     * blanked.
     */
    private var text: CharSequence = ""
    @set:JvmName("updateLoading")
    var loading = false
        set(value) {
            field = value

            // Loading applies the loading tint, clears the label and gives the button a spoken
            // state description. The else branch undoes all three and puts the stored label back.
            if (value) {
                (binding.primary as MaterialButton).backgroundTintList = loadingTintList
                (binding.primary as MaterialButton).text = ""
                ViewCompat.setStateDescription(binding.primary as MaterialButton, loadingDescription)
            } else {
                (binding.primary as MaterialButton).backgroundTintList = normalTintList
                (binding.primary as MaterialButton).text = text
                ViewCompat.setStateDescription(binding.primary as MaterialButton, "")
            }
            (binding.secondary as CircularProgressIndicator).visibility = if (value) VISIBLE else GONE
        }

    // Kotlin callers call setLoading by name; the property setter's JVM name is moved aside for it.
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    private val binding: ExamOptions

    init {
        LayoutInflater.from(context).inflate(R.layout.pp_loading_button, this)

        // Both children must exist in the inflated layout, or construction throws with the missing
        // resource name.
        val button = ViewBindings.findChildViewById(this, 2131362015) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131362015))
        val progressIndicator = ViewBindings.findChildViewById(this, 2131362757) as CircularProgressIndicator?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131362757))
        binding = ExamOptions(this, button, progressIndicator, 24)

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPLoadingButton, 0, 0)

        try {
            // The attribute value is used as an index into PPIconColor.entries. The default 0
            // picks the first entry.
            val selectedColor = array.getInt(R.styleable.PPLoadingButton_iconSelectedColor, 0)
            val selectedPPColor = PPIconColor.entries[selectedColor]

            val tintRes: Int
            // Track and indicator colours keep these defaults unless a branch sets its own; only
            // Orange does here.
            var trackColor = 2131100738
            var indicatorColor = 2131100737

            when (selectedPPColor) {
                PPIconColor.Cherry -> {
                    loadingTintList = ColorStateList.valueOf(context.getColor(2131099760))
                    // If the colour state list cannot be loaded, normalTintList keeps the value
                    // from its declaration.
                    AppCompatResources.getColorStateList(context, 2131099779)?.let { normalTintList = it }
                    tintRes = 2131099780
                }
                PPIconColor.Orange -> {
                    loadingTintList = ColorStateList.valueOf(context.getColor(2131099763))
                    AppCompatResources.getColorStateList(context, 2131099781)?.let { normalTintList = it }
                    tintRes = 2131099782
                    trackColor = 2131100740
                    indicatorColor = 2131100739
                }
                PPIconColor.Red -> {
                    loadingTintList = ColorStateList.valueOf(context.getColor(2131099757))
                    AppCompatResources.getColorStateList(context, 2131099775)?.let { normalTintList = it }
                    tintRes = 2131099776
                }
            }

            // Applied after the when so the button starts with the tint of the chosen colour
            // rather than the field's initial one.
            button.backgroundTintList = normalTintList
            ButtonViewUtils.applyColorResource(button, tintRes)

            progressIndicator.trackColor = context.getColor(trackColor)
            progressIndicator.setIndicatorColor(context.getColor(indicatorColor))

            val text = array.getString(R.styleable.PPLoadingButton_android_text).orEmpty()
            // Stored as well as shown, so that leaving the loading state can restore it.
            this.text = text
            button.text = text

            button.isEnabled = array.getBoolean(R.styleable.PPLoadingButton_android_enabled, true)
        } finally {
            array.recycle()
        }
    }

    fun clicks(): Observable<Unit> = (binding.primary as MaterialButton).clicks()

    fun setText(@StringRes resId: Int) {
        val text = resources.getText(resId)
        setText(text)
    }

    /**
     * While loading, the new label is only stored. The loading setter shows it when loading is
     * turned off.
     */
    fun setText(text: CharSequence) {
        this.text = text

        if (!loading) {
            (binding.primary as MaterialButton).text = text
        }
    }

    fun getText(): CharSequence = text

    /**
     * setEnabled below does not call super, so the frame's own flag is left unchanged. Only the
     * button's state is read and written.
     */
    override fun isEnabled(): Boolean = (binding.primary as MaterialButton).isEnabled

    override fun setEnabled(enabled: Boolean) {
        (binding.primary as MaterialButton).isEnabled = enabled
    }

    /**
     * The listener is attached to the inner button, not to this frame.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        (binding.primary as MaterialButton).setOnClickListener(listener)
    }
}
