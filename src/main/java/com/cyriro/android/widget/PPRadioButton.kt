package com.cyriro.android.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import com.cyriro.android.R

class PPRadioButton(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatRadioButton(context, attrs, 0) {

    private val typeface = ResourcesCompat.getFont(context, R.font.lato_regular)

    // The super constructor's setChecked ran before typeface was set, so the font is applied here.
    init {
        setTypeface(typeface, if (isChecked) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Reapplied on every check change, so the checked option is bold and the others use normal
     * weight.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        setTypeface(typeface, if (checked) Typeface.BOLD else Typeface.NORMAL)
    }
}
