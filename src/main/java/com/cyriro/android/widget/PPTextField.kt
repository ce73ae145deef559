/*
 * A labelled text input: a vertical layout with a label above a material text field. It is set up
 * in init from its own attributes and then driven through a binding of the three children. Error
 * and focus state meet in updateStyle, which is called by both the showError setter and the edit
 * text's focus listener. The text, filter, IME option, enabled state and input connection members
 * forward to the inner edit text.
 */
package com.cyriro.android.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.q_2
import com.cyriro.android.R
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.widget.textChanges
import colors.ColorUtils

class PPTextField(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    val binding: q_2

    @set:JvmName("updateShowError")
    var showError = false
        set(value) {
            field = value
            // Restyles using the edit text's current focus, so clearing the error falls back to
            // the focused or plain colour.
            updateStyle(value, (binding.B as TextInputEditText).hasFocus())
        }

    // Kotlin callers call setShowError by name; the property setter's JVM name is moved aside for it.
    fun setShowError(showError: Boolean) {
        this.showError = showError
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.pp_text_field, this)

        val label = ViewBindings.findChildViewById(this, 2131362478) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131362478))
        val editText = ViewBindings.findChildViewById(this, 2131363118) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131363118))
        val layout = ViewBindings.findChildViewById(this, 2131363119) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131363119))
        val newBinding = q_2(this, label, editText, layout, 10)

        // A focus change keeps the current error flag, so an error stays red while the field gains
        // or loses focus.
        editText.setOnFocusChangeListener { _, hasFocus ->
            updateStyle(showError, hasFocus)
        }

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPTextField, 0, 0)

        try {
            val text = array.getString(7)

            // A null or blank label attribute hides the label with GONE, so it takes no space.
            if (text.isNullOrBlank()) {
                label.visibility = GONE
            } else {
                label.text = text
            }

            layout.endIconMode = array.getInteger(6, TextInputLayout.END_ICON_NONE)

            // The attribute's drawable takes priority. grey_rounded_rect is the fallback and is
            // the same drawable updateStyle sets when there is no error.
            editText.background = (array.getDrawable(8)
                ?: context.getDrawable(R.drawable.grey_rounded_rect))
            editText.hint = array.getString(R.styleable.PPTextField_android_hint)
            editText.imeOptions = array.getInteger(R.styleable.PPTextField_android_imeOptions, EditorInfo.IME_ACTION_UNSPECIFIED)
            editText.inputType = array.getInteger(R.styleable.PPTextField_android_inputType, InputType.TYPE_CLASS_TEXT)
            editText.gravity = array.getInteger(R.styleable.PPTextField_android_gravity, Gravity.START)

            val minLines = array.getInteger(R.styleable.PPTextField_android_minLines, 1)
            editText.minLines = minLines

            val maxLength = array.getInteger(R.styleable.PPTextField_android_maxLength, NO_MAX_LENGTH)

            // NO_MAX_LENGTH (0) or a negative value adds no limit. A positive value such as 140
            // appends a filter capping input at 140 characters and keeps the filters already
            // present.
            if (maxLength > 0) {
                val count = InputFilter.LengthFilter(maxLength)
                editText.filters = editText.filters + count
            }

            // Multi-line is one bit of inputType, so it is tested with a mask. Text class combined
            // with the multi-line flag gets the medium vertical padding; plain text gets the small
            // one.
            val isMultiLine = (editText.inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE) ==
                InputType.TYPE_TEXT_FLAG_MULTI_LINE

            if (isMultiLine) {
                val padding = editText.resources.getDimensionPixelSize(R.dimen.text_field_vertical_padding_medium)
                editText.setPadding(editText.paddingLeft, padding, editText.paddingRight, padding)
            } else {
                val padding = editText.resources.getDimensionPixelSize(R.dimen.text_field_vertical_padding_small)
                editText.setPadding(editText.paddingLeft, padding, editText.paddingRight, padding)
            }
        } finally {
            array.recycle()
        }

        // Assigned only after the attributes are read. updateStyle reads binding, so it depends on
        // construction having finished.
        binding = newBinding
    }

    fun textChanges(): InitialValueObservable<CharSequence> = (binding.B as TextInputEditText).textChanges()

    /**
     * Error outranks focus for the label colour. The background depends on the error flag alone:
     * red for an error, grey otherwise.
     */
    fun updateStyle(error: Boolean, focused: Boolean) {
        val color = when {
            error -> 2131099677
            focused -> 2131099675
            else -> 2131099970
        }
        val drawableRes = when {
            error -> R.drawable.red_rounded_rect
            else -> R.drawable.grey_rounded_rect
        }

        (binding.A as TextView).setTextColor(ColorUtils.getColor(this, color))
        (binding.B as TextInputEditText).setBackgroundResource(drawableRes)
    }

    /**
     * Replaces the whole filter array, so the length filter added from maxLength is dropped unless
     * the new array includes it.
     */
    fun setFilters(value: Array<InputFilter>) {
        (binding.B as TextInputEditText).filters = value
    }

    fun getFilters(): Array<InputFilter> = (binding.B as TextInputEditText).filters

    fun setImeOptions(imeOptions: Int) {
        (binding.B as TextInputEditText).imeOptions = imeOptions
    }

    fun getImeOptions(): Int = (binding.B as TextInputEditText).imeOptions

    fun getText(): Editable? = (binding.B as TextInputEditText).text

    fun setText(text: Editable?) {
        (binding.B as TextInputEditText).setText(text)
    }

    fun setText(text: String) {
        (binding.B as TextInputEditText).setText(text)
    }

    /**
     * The inner edit text creates the input method connection for this wrapper, so the keyboard
     * talks to the field that holds the text.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? =
        (binding.B as TextInputEditText).onCreateInputConnection(outAttrs)

    /**
     * Applied to this layout, the text input layout and the edit text together so they stay in
     * step.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        (binding.C as TextInputLayout).isEnabled = enabled
        (binding.B as TextInputEditText).isEnabled = enabled
    }

    /**
     * Adds rather than replaces, so each call leaves earlier watchers attached.
     */
    fun setOnTextChangedListener(watcher: TextWatcher) {
        (binding.B as TextInputEditText).addTextChangedListener(watcher)
    }

    companion object {
        const val NO_MAX_LENGTH = 0
    }
}
