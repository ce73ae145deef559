/*
 * Subject picker shown as a bottom-sheet dialog and set up from the Params in its arguments. When
 * isEditingExamSubjects is true, the theme changes, the sheet cannot be cancelled, and the icon,
 * title and button text change. bind inflates the layout and resolves each required child view,
 * failing on the first one that is missing. The view lifecycle is forwarded to the presenter with
 * the view model: bind after view creation, resume and pause, and unbind before the view is
 * destroyed. On dismiss, two optional callbacks run in a fixed order.
 */
package com.cyriro.android.review.filtersheet

import androidx.core.content.ContextCompat
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import bottomsheet.BottomSheetFragment
import bottomsheet.FilterBottomSheetPresenter
import bottomsheet.FilterBottomSheetView
import com.google.android.material.button.MaterialButton
import com.cyriro.android.R
import com.cyriro.android.api.common.Subject
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget
import app.binding.SelectSubjectsBinding
import kotlinx.parcelize.Parcelize
import util.BundleUtils

class FilterBottomSheetFragment : BottomSheetFragment<SelectSubjectsBinding>(), FilterBottomSheetView {
    companion object {
        /**
         * This key matches the "Params" key the controller uses in bundleOf and the view model
         * uses in its SavedStateHandle.
         */
        private const val PARAMS_KEY = "Params"
    }
    /**
     * Parcelable so it can travel in the arguments Bundle; the LinkedHashMap keeps the subjects'
     * insertion order.
     */
    @Parcelize
    data class Params(
        val selectedSubjects: List<Subject>,
        val subjectQuestionCounts: LinkedHashMap<Subject, Int>,
        val isEditingExamSubjects: Boolean
    ) : Parcelable

    /**
     * Must be assigned before onViewCreated, because presenter.bind is called there and reading an
     * unset lateinit throws.
     */
    lateinit var presenter: FilterBottomSheetPresenter

    override val shouldRetainInstance = true

    /**
     * When arguments or Params are missing, params is null and the sheet gets the regular overlay
     * theme.
     */
    override fun getTheme(): Int {
        val params = arguments?.let { BundleUtils.getParcelable(it, PARAMS_KEY, Params::class.java) }
        return if (params?.isEditingExamSubjects == true) {
            R.style.Widget_CyriRo_FilterBottomSheetDialog_CleanSlate
        } else {
            R.style.ThemeOverlay_CyriRo_FilterBottomSheetDialog
        }
    }

    override fun bind(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558498, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = 2131361958
        // missingId is updated before each lookup, so a null result exits run through return@bind
        // and reaches the throw below holding the ID that failed.
        run bind@{
            val continueButton = ViewBindings.findChildViewById<PPLoadingButton>(view, 2131361958) ?: return@bind
            missingId = 2131362000
            val dividerView = ViewBindings.findChildViewById<View>(view, 2131362000) ?: return@bind
            missingId = 2131362099
            val secondaryButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362099) ?: return@bind
            missingId = 2131362385
            val topShadow = ViewBindings.findChildViewById<View>(view, 2131362385) ?: return@bind
            missingId = 2131362386
            val iconImage = ViewBindings.findChildViewById<ImageView>(view, 2131362386) ?: return@bind
            missingId = 2131362387
            val titleText = ViewBindings.findChildViewById<TextView>(view, 2131362387) ?: return@bind
            missingId = 2131362430
            val alertBox = ViewBindings.findChildViewById<PPAlertBox>(view, 2131362430) ?: return@bind
            missingId = 2131362782
            val questionCountText = ViewBindings.findChildViewById<TextView>(view, 2131362782) ?: return@bind
            missingId = 2131362886
            val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, 2131362886) ?: return@bind
            missingId = 2131362921
            val selectSubjectsWidget = ViewBindings.findChildViewById<SelectSubjectsWidget>(view, 2131362921) ?: return@bind
            return SelectSubjectsBinding(
                view as ConstraintLayout,
                continueButton,
                dividerView,
                secondaryButton,
                topShadow,
                iconImage,
                titleText,
                alertBox,
                questionCountText,
                scrollView,
                selectSubjectsWidget
            )
        }
        // getResourceName makes the error readable by naming the view instead of giving a raw
        // integer.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    private val viewModel: FilterBottomSheetViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {
            val params = arguments?.let { BundleUtils.getParcelable(it, PARAMS_KEY, Params::class.java) }
            val isEditingExamSubjects = params?.isEditingExamSubjects == true
            if (isEditingExamSubjects) {
                // Back press and touches outside no longer close the sheet, so in exam mode it
                // closes only through an explicit dismiss.
                setCancelable(false)

                root.backgroundTintList = ContextCompat.getColorStateList(view.context, R.color.surface_dark)

                iconImage.setImageResource(R.drawable.ic_exam_filled)
                titleText.setText(R.string.bottom_sheet_change_exam_subjects_title)
                continueButton.setText(R.string.bottom_sheet_change_exam_subjects_continue)
            }

            secondaryButton.setOnClickListener { presenter.onSecondaryButtonClicked(viewModel) }
            // Shadows are recomputed both on scroll and on layout changes, so they stay correct
            // when the user scrolls and when the content grows or shrinks.
            scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> updateScrollShadows() }
            )
            root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateScrollShadows() }
        }

        presenter.bind(viewModel)
    }

    /**
     * canScrollVertically(-1) is true when content is hidden above, and (1) when content is hidden
     * below. At the top of a long list, topShadow is 0 and the divider is 1.
     */
    fun updateScrollShadows() = with(binding!!) {
        topShadow.alpha = if (scrollView.canScrollVertically(-1)) 1f else 0f

        dividerView.alpha = if (scrollView.canScrollVertically(1)) 1f else 0f
    }

    override fun onResume() {
        super.onResume()
        presenter.resume(viewModel)
    }

    override fun onPause() {
        // Pause runs before super and resume after it, so the presenter is active only while the
        // fragment is resumed.
        presenter.pause(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        // Mirrors presenter.bind in onViewCreated, so each view creation has one matching unbind.
        presenter.unbind(viewModel)
        super.onDestroyView()
    }

    var onSubjectsSelected: ((Set<Subject>) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    /**
     * dismissListener runs first, then onDismissCallback. The controller maps them to its events
     * and actions streams.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }
}
