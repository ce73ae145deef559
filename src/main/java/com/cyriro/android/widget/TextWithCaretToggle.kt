/*
 * An expandable header that shows one of two texts and flips its caret between down and up. The
 * constructor inflates a layout holding a TextWithCaret, reads the collapsed and expanded strings
 * from the TextWithCaretToggle styled attributes, and renders the collapsed state. Assigning
 * expanded calls updateCaret only on a real change. updateCaret sets the label, the caret
 * direction and the content description, then announces a string resource for the new state.
 */
package com.cyriro.android.widget

import com.cyriro.android.R

import Q1.HeaderViewHolder

import androidx.viewbinding.ViewBindings

import app.dispatch6.ToggleBinding

import aa.CaretDirection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout

class TextWithCaretToggle : ConstraintLayout{

    private val caretBinding: ToggleBinding

    var expanded = false
        set(value) {
            // Assigning the current value again does nothing, so no duplicate announcement is
            // made.
            if (field != value) {
                field = value
                updateCaret()
            }
        }

    private val collapsedText: String

    private val expandedText: String

    constructor(context: Context,arguments:AttributeSet?):super(context,arguments,0){
        LayoutInflater.from(context).inflate(2131558684, this)
        val caret = ViewBindings.findChildViewById(this, 2131363124) as TextWithCaret?
        if (caret == null) {
            val resourceName = resources.getResourceName(2131363124)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        caretBinding = ToggleBinding(this, 16, caret)

        val arr = context.theme.obtainStyledAttributes(arguments, R.styleable.TextWithCaretToggle, 0, 0)
        try {
            // Index 0 holds the collapsed text and index 1 the expanded text; a missing attribute
            // becomes an empty string instead of null.
            collapsedText = arr.getString(0)
                .orEmpty()
            expandedText = arr.getString(1)
                .orEmpty()
        } finally {
            // The TypedArray is recycled even if reading it throws.
            arr.recycle()
        }

        // expanded is still false here, so this renders the collapsed text and the DOWN caret;
        // assigning false would not do so, because the setter skips equal values.
        updateCaret()
    }

    override fun getAccessibilityClassName(): CharSequence {
        // Accessibility services are told this view is a ToggleButton.
        return ToggleButton::class.java.name
    }

    val text: CharSequence
        get() {
            return (caretBinding.caret as TextWithCaret).text
        }

    private fun updateCaret() {
        if (expanded) {
            (caretBinding.caret as TextWithCaret).text = expandedText
            (caretBinding.caret as TextWithCaret).caretDirection = CaretDirection.UP
            contentDescription = expandedText
            HeaderViewHolder.announce(this, resources.getString(2132017502))
        } else {
            (caretBinding.caret as TextWithCaret).text = collapsedText
            (caretBinding.caret as TextWithCaret).caretDirection = CaretDirection.DOWN
            contentDescription = collapsedText
            HeaderViewHolder.announce(this, resources.getString(2132017344))
        }
    }
}
