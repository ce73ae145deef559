/*
 * Shows a scoring screen for two seconds, then navigates to the mock exam score destination and
 * passes this fragment's own arguments on. setupView posts the delayed step. If the fragment is
 * not resumed when that step runs, shouldNavigate keeps the request until onResume. The back-press
 * callback is registered without a lifecycle owner, so onDestroyView has to remove it.
 */
package com.cyriro.android.takequiz

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import app.quiz.ScoringBackPressedCallback
import quiz.BaseFragment
import simplebindings.MockExamScoringBinding
import util.injectPresenter
import util.observeState

class MockExamScoringFragment : BaseFragment<MockExamScoringBinding>() {

    override val themeResId: Int = R.style.AppTheme_Navigation

    private val onBackPressedCallback = ScoringBackPressedCallback(true, 0)

    /**
     * Set by the delayed runnable in setupView and read in onResume.
     */
    private var shouldNavigate = false

    /**
     * A delay that ended while the screen was away takes effect at the next resume.
     */
    override fun onResume() {
        super.onResume()

        if (shouldNavigate) {
            findNavController().navigate(R.id.action_mockExamScore, arguments, null)
        }
    }

    override fun onDestroyView() {
        // Removed before super, since the callback was added without an owner and nothing else
        // unregisters it from the activity's dispatcher.
        onBackPressedCallback.remove()
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val rootView = inflater.inflate(R.layout.mock_exam_scoring, container, false)
            ?: throw NullPointerException("rootView")
        return MockExamScoringBinding(14, rootView as LinearLayout)
    }

    override fun applyTopInset(insets: Insets) {
        // No-op
    }

    override fun setupView() {
        injectPresenter()

        observeState()

        // No lifecycle owner is given, so the callback stays registered until the remove in
        // onDestroyView.
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // The delay is in milliseconds (2000 = 2 s); the runnable runs on the main thread.
        requireView().postDelayed(
            {
                // Set before the isResumed check, so a runnable that fires while the screen is
                // paused still leads to navigation at the next onResume.
                shouldNavigate = true
                if (isResumed) findNavController().navigate(R.id.action_mockExamScore, arguments, null)
            },
            2000,
        )
    }
}
