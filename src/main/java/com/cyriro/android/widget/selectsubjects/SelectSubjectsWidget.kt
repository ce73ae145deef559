/*
 * A collapsible list of subject checkboxes with a select-all box and a header that summarises the
 * selection count. The constructor binds the header, the arrow, the two count labels, the
 * select-all box and the LinearLayout that holds one row per subject. render takes a
 * SelectSubjectsState and syncs the views to it. It creates a row the first time a subject appears
 * and only updates that row on later calls. Input leaves the widget through observables: header
 * clicks, select-all changes, and subject changes read from subjectSelection.
 */
package com.cyriro.android.widget.selectsubjects

import A8.CheckedStateSource

import B2.LinkBinding

import D7.ViewSelectSubjectsWidgetBinding

import io.reactivex.rxjava3.subjects.PublishSubject

import com.jakewharton.rxbinding4.view.clicks

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ba.SelectSubjectsState
import ba.SubjectCheckedChangeListener

import com.google.android.material.checkbox.MaterialCheckBox
import com.cyriro.android.api.common.Subject

import io.reactivex.rxjava3.core.Observable

class SelectSubjectsWidget : ConstraintLayout {

  /**
   * A PublishSubject emits only to current subscribers, so pairs pushed before anyone subscribes
   * are not replayed.
   */
  val subjectSelection = PublishSubject.create<Pair<Subject, Boolean>>()

  private val binding: ViewSelectSubjectsWidgetBinding

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
    LayoutInflater.from(context).inflate(2131558687, this)
    // missingId follows each lookup in turn, so the exception names the first required view that
    // is not found.
    var missingId = 2131362909
    val selectAll = ViewBindings.findChildViewById(this, 2131362909) as MaterialCheckBox?
    if (selectAll != null) {
      missingId = 2131362916
      val backgroundView: View? = ViewBindings.findChildViewById(this, 2131362916)
      if (backgroundView != null) {
        missingId = 2131362917
        val arrowView = ViewBindings.findChildViewById(this, 2131362917) as ImageView?
        if (arrowView != null) {
          missingId = 2131362918
          val headerView: View? = ViewBindings.findChildViewById(this, 2131362918)
          if (headerView != null) {
            missingId = 2131362919
            // This ImageView must exist for binding to succeed, but it is not kept in the binding.
            if ((ViewBindings.findChildViewById(this, 2131362919) as ImageView?) != null) {
              missingId = 2131362920
              val selectedTextView = ViewBindings.findChildViewById(this, 2131362920) as TextView?
              if (selectedTextView != null) {
                missingId = 2131363053
                val countTextView = ViewBindings.findChildViewById(this, 2131363053) as TextView?
                if (countTextView != null) {
                  missingId = 2131363061
                  val subjectsLayout = ViewBindings.findChildViewById(this, 2131363061) as LinearLayout?
                  if (subjectsLayout != null) {
                    binding = ViewSelectSubjectsWidgetBinding(
                      this, selectAll, backgroundView, arrowView, headerView,
                      selectedTextView, countTextView, subjectsLayout, 6)
                    return
                  }
                }
              }
            }
          }
        }
      }
    }
    val resourceName = resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /*
   * out
   */
  val onHeaderTapped: Observable<*>
    get() = (binding.headerView as View).clicks()

  /**
   * distinctUntilChanged drops a pair equal to the one before it, so (Math, true) pushed twice in
   * a row reaches subscribers once.
   */
  val onSubjectCheckedChange: Observable<*>
    get() = subjectSelection.distinctUntilChanged()

  val selectAllSubjectsCheckedStateChanged: Observable<*>
    get() {
      val checkBox = binding.selectAll as MaterialCheckBox
      // skipInitialValue leaves out the initial value, so only later changes of the select-all box
      // are emitted.
      return CheckedStateSource(checkBox, 5).skipInitialValue()
    }

  /*
   * in
   */
  fun render(state: SelectSubjectsState) {
    // Rows are found by their tag, which is the Subject itself, so each subject keeps one row
    // across renders. Rows for subjects no longer in state.subjects are left in the layout.
    for (subject in state.subjects) {
      val existingView = (binding.subjectsLayout as LinearLayout).findViewWithTag<ViewGroup>(subject)
      val selected = state.selectedSubjects.contains(subject)
      // A new row is fully set up, including its listener, before it is added. An existing row
      // only gets its checked and enabled values updated.
      if (existingView == null) {
        val subjectsLayout = binding.subjectsLayout as LinearLayout
        val item = LinkBinding.bind(
          LayoutInflater.from(subjectsLayout.context).inflate(2131558640, subjectsLayout, false))
        val view: View = item.root as ConstraintLayout
        // This tag is what findViewWithTag matches on the next render.
        view.tag = subject
        val checkBox = item.checkBox as MaterialCheckBox
        // The listener is attached before isChecked is set, so when selected is true the initial
        // check also reaches the listener.
        checkBox.setOnCheckedChangeListener(SubjectCheckedChangeListener(this, subject))
        checkBox.text = subject.name
        checkBox.isChecked = selected
        checkBox.isEnabled = state.enabled

        subjectsLayout.addView(view)
      } else {
        val checkBox = LinkBinding.bind(existingView).checkBox as MaterialCheckBox
        // Setting isChecked here also calls the row's listener whenever the value actually
        // changes, for example going from selected to deselected.
        checkBox.isChecked = selected
        checkBox.isEnabled = state.enabled

      }
    }
    (binding.selectedTextView as TextView).text = state.selectedSubjectsCountText
    (binding.countTextView as TextView).text = state.selectedSubjectsCount
    (binding.headerView as View).contentDescription = state.selectedSubjectsCountContentDescription
    val selectAll = binding.selectAll as MaterialCheckBox
    // checkedState lets the select-all box show an indeterminate state as well as checked and
    // unchecked.
    selectAll.checkedState = state.checkedState
    selectAll.isEnabled = state.enabled
    val arrow = binding.arrowView as ImageView
    arrow.setImageResource(state.arrowDrawable)
    // GONE removes the arrow from the layout rather than only hiding it; the subject list below is
    // hidden the same way.
    arrow.visibility = if (state.displayArrow) View.VISIBLE else View.GONE
    (binding.subjectsLayout as LinearLayout).visibility = if (state.displaySubjectList) View.VISIBLE else View.GONE
  }
}
