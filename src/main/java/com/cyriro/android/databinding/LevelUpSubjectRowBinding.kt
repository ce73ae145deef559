/*
 * View binding for the Level-Up subject row. inflate inflates level_up_subject_row and hands the
 * view to bind, which casts the root and looks up the six child views by id. A binding is created
 * only when every one of those views is present.
 */
package com.cyriro.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cyriro.android.R

/** The views of layout level_up_subject_row: a Level-Up subject with its level widgets. */
class LevelUpSubjectRowBinding(
    private val rootView: ConstraintLayout,
    val subjectName: TextView,
    val levelText: TextView,
    val levelsLayout: ConstraintLayout,
    val levelFlow: Flow,
    val radioButton: RadioButton,
    val checkIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * attachToParent goes straight to the inflater, and whatever view the inflater returns is
         * bound.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LevelUpSubjectRowBinding =
            bind(inflater.inflate(R.layout.level_up_subject_row, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): LevelUpSubjectRowBinding = LevelUpSubjectRowBinding(
            view as ConstraintLayout,
            find(view, R.id.subject_name),
            find(view, R.id.level_text),
            find(view, R.id.levels_layout),
            find(view, R.id.level_flow),
            find(view, R.id.radio_button),
            find(view, R.id.check_icon),
        )

        /**
         * findChildViewById searches the root's descendants. A missing id throws
         * NullPointerException whose message carries the full resource name from getResourceName.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
