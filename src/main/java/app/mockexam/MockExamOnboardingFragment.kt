/*
 * A setup-style bottom sheet that inflates its layout without a generated binding class and closes
 * itself from its continue button.
 */
package app.mockexam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.quiz.setup.BaseRalroTecBottomSheet
import com.cyriro.android.R

/** Tells what a mock exam is before the first one; its button closes the sheet. */
class MockExamOnboardingFragment : BaseRalroTecBottomSheet<ViewBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks this id, so the layout and the id must stay
        // in step.
        ViewCompat.requireViewById<View>(view, R.id.mock_exam_onboarding_continue).setOnClickListener { dismiss() }
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        // The sheet attaches the view itself, so it is not attached to the group here.
        val view = inflater.inflate(R.layout.mock_exam_onboarding_sheet, group, false)
        // ViewBinding has one method, getRoot, so this lambda hands back the inflated view as the
        // root.
        return ViewBinding { view }
    }
}
