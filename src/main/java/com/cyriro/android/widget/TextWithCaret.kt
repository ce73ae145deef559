/*
 * A horizontal row made of a text label and a caret image, inflated from a layout whose two child
 * views are looked up by ID. The text property and setText both write to the label. caretDirection
 * stores the direction and swaps the image to that direction's res drawable.
 */
package com.cyriro.android.widget

import androidx.viewbinding.ViewBindings

import Y8.SwitchRowBinding

import aa.CaretDirection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

class TextWithCaret : LinearLayout{

    private val binding: SwitchRowBinding

    var text: CharSequence
        get() = (binding.textView as TextView).text
        set(value) {
            (binding.textView as TextView).text = value
        }

    fun setText(@StringRes resId: Int) {
        (binding.textView as TextView).setText(resId)
    }

    /**
     * The setter does not run for this initial value, so the image shown at first comes from the
     * inflated layout until caretDirection is assigned.
     */
    var caretDirection: CaretDirection = CaretDirection.DOWN
        set(value) {
            field = value
            (binding.caretView as ImageView).setImageResource(value.res)
        }



    constructor(context: Context,arguments:AttributeSet?):super(context,arguments,0) {
        orientation = HORIZONTAL
        setGravity(Gravity.CENTER_VERTICAL)
        LayoutInflater.from(context).inflate(2131558683, this)
        // missingId follows the ID being looked up, so if either lookup returns null, the
        // exception names that view's resource.
        var missingId = 2131362056
        val caretView = ViewBindings.findChildViewById(this, 2131362056) as ImageView?
        if (caretView != null) {
            missingId = 2131363114
            val textView = ViewBindings.findChildViewById(this, 2131363114) as TextView?
            if (textView != null) {
                binding = SwitchRowBinding(this, caretView, textView, 3)
                return
            }
        }
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
