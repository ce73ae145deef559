/*
 * Binding for a layout whose whole content is a single MaterialButton: inflate casts the inflated
 * root to MaterialButton and wraps it, and getRoot returns that same view.
 */
package com.cyriro.android.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** The views of layout ralro_tec_button_row: its root alone. */
class RalroTecButtonRowBinding(private val rootView: MaterialButton) : ViewBinding {

    override fun getRoot(): MaterialButton = rootView

    companion object {
        /**
         * A root that is not a MaterialButton makes the cast throw ClassCastException; there is no
         * bind method, so a binding comes only from inflating.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RalroTecButtonRowBinding =
            RalroTecButtonRowBinding(inflater.inflate(R.layout.ralro_tec_button_row, parent, attachToParent) as MaterialButton)
    }
}
