/*
 * Binding for a layout whose whole content is a single TextView: inflate casts the inflated root
 * to TextView and wraps it, and getRoot returns that same view.
 */
package com.cyriro.android.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** The views of layout ralro_tec_title_row: its root alone. */
class RalroTecTitleRowBinding(private val rootView: TextView) : ViewBinding {

    override fun getRoot(): TextView = rootView

    companion object {
        /**
         * A root that is not a TextView makes the cast throw ClassCastException; there is no bind
         * method, so a binding comes only from inflating.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RalroTecTitleRowBinding =
            RalroTecTitleRowBinding(inflater.inflate(R.layout.ralro_tec_title_row, parent, attachToParent) as TextView)
    }
}
