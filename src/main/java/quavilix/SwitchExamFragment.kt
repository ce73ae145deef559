/*
 * Hosts the exam-switching dialog. It inflates its layout into a ConstraintButtonsBinding,
 * attaches the injected exam and version adapters to the two RecyclerViews, and hands its view
 * model to the injected presenter through the lifecycle. The presenter gets attach at the end of
 * onViewCreated, resume and pause alongside the fragment, and detach before the view is destroyed,
 * always with the same view model. Scrolling either list calls updateScrollButtons, which sets the
 * two divider alphas from the scroll room of whichever list is visible. A boolean argument, read
 * through showsExamList, decides whether the exam list is offered.
 */
package quavilix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.layout.LayoutChangeListener
import com.google.android.material.button.MaterialButton
import com.cyriro.android.widget.PPLoadingButton
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ConstraintButtonsBinding
import Y8.SwitchRowBinding
import decoration.SpacingItemDecoration
import app.ui.callbacks.SelectExamAdapter
import javax.inject.Inject
import app.clicks.ButtonClickListener
import examversion.ExamVersionAdapter

// Dialog for switching the selected exam and its version
@AndroidEntryPoint
class SwitchExamFragment : BindingFragment<ConstraintButtonsBinding>() {

    /**
     * viewModels() scopes this to the fragment, so the same instance survives configuration
     * changes and is the one passed to every presenter call.
     */
    private val viewModel: SwitchExamSheetViewModel by viewModels()
    /**
     * Hilt injects these fields when the fragment attaches, so they are ready by onViewCreated and
     * every later callback.
     */
    @Inject lateinit var presenter: SwitchExamPresenter
    @Inject lateinit var examAdapter: SelectExamAdapter
    @Inject lateinit var versionAdapter: ExamVersionAdapter

    /**
     * Returns a fixed style resource in place of the default dialog theme.
     */
    override fun getTheme(): Int = 2132083097


    override fun onDestroyView() {
        // Detach runs before super.onDestroyView, which mirrors attach running after
        // super.onViewCreated.
        presenter.detach(viewModel)
        super.onDestroyView()
    }

    override fun onPause() {
        // Pause comes before super.onPause and resume comes after super.onResume, so the presenter
        // only sees itself as active while the fragment is fully resumed.
        presenter.pause(viewModel)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog cannot be dismissed by tapping outside of it
        isCancelable = false

        // Clicks on the secondary button go to a ButtonClickListener built with code 3 and this
        // fragment.
        binding.secondaryButton.setOnClickListener(ButtonClickListener(3, this))
        binding.examList.apply {
            // With a null item animator, adapter updates redraw rows at once without change
            // animations. The version list below gets the same setup.
            itemAnimator = null
            adapter = examAdapter
            addItemDecoration(SpacingItemDecoration(0))
            // Each list passes its own id, but either id refreshes the dividers in the same way.
            setOnScrollChangeListener(ExamListScrollListener(this@SwitchExamFragment, 0))
        }
        binding.versionList.apply {
            itemAnimator = null
            adapter = versionAdapter
            addItemDecoration(SpacingItemDecoration(0))
            setOnScrollChangeListener(ExamListScrollListener(this@SwitchExamFragment, 1))
        }
        // Layout changes of the root view are passed to a LayoutChangeListener built with code 11
        // and this fragment.
        val layoutChangeListener = LayoutChangeListener(11, this)
        binding.root.addOnLayoutChangeListener(layoutChangeListener)
        // Attach comes last, so anything the presenter triggers right away finds the adapters and
        // scroll listeners already in place.
        presenter.attach(viewModel)
    }

    /**
     * Worked cases: with no arguments the lookup gives null, then false, so this returns true and
     * the exam list shows. With SWITCH_VERSION_ONLY set to true, this returns false.
     */
    override fun showsExamList(): Boolean {
        return !(arguments?.getBoolean(SWITCH_VERSION_ONLY, false) ?: false)
    }

    /**
     * Inflates the layout without attaching it to the container, then finds each required child by
     * id in a fixed order and builds the binding from them. The first missing child raises a
     * NullPointerException that names its resource.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ConstraintButtonsBinding {
        val view = inflater.inflate(2131558505, container, false)
        // Every required child is looked up in turn; the first missing one is reported by its id
        var missingId = 2131361984
        val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131361984)
        if (button != null) {
            missingId = 2131361996
            // This FrameLayout must exist, but the binding does not keep it.
            if (ViewBindings.findChildViewById<FrameLayout>(view, 2131361996) != null) {
                missingId = 2131362099
                val secondaryButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362099)
                if (secondaryButton != null) {
                    missingId = 2131362254
                    val examList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362254)
                    if (examList != null) {
                        missingId = 2131362354
                        val topDivider = ViewBindings.findChildViewById<View>(view, 2131362354)
                        if (topDivider != null) {
                            missingId = 2131362385
                            val bottomDivider = ViewBindings.findChildViewById<View>(view, 2131362385)
                            if (bottomDivider != null) {
                                missingId = 2131362386
                                val headerIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362386)
                                if (headerIcon != null) {
                                    missingId = 2131362387
                                    val headerLabel = ViewBindings.findChildViewById<TextView>(view, 2131362387)
                                    if (headerLabel != null) {
                                        missingId = 2131362529
                                        val emptyStateView = ViewBindings.findChildViewById<View>(view, 2131362529)
                                        if (emptyStateView != null) {
                                            // The empty-state children are looked up inside
                                            // emptyStateView with their own tracker, so the error
                                            // names the child that is missing there.
                                            var missingChildId = 2131362420
                                            val emptyStateIcon =
                                                ViewBindings.findChildViewById<ImageView>(emptyStateView, 2131362420)
                                            if (emptyStateIcon != null) {
                                                missingChildId = 2131363070
                                                // This child is checked for presence only and is not
                                                // passed to the row binding.
                                                if (ViewBindings.findChildViewById<TextView>(emptyStateView, 2131363070) != null) {
                                                    missingChildId = 2131363141
                                                    val emptyStateTitle =
                                                        ViewBindings.findChildViewById<TextView>(emptyStateView, 2131363141)
                                                    if (emptyStateTitle != null) {
                                                        // The empty-state root must be a LinearLayout, or
                                                        // the cast throws ClassCastException instead of the
                                                        // missing-view error.
                                                        val emptyState = SwitchRowBinding(
                                                            emptyStateView as LinearLayout,
                                                            emptyStateIcon,
                                                            emptyStateTitle,
                                                            2
                                                        )
                                                        missingId = 2131362649
                                                        val nextButton =
                                                            ViewBindings.findChildViewById<PPLoadingButton>(view, 2131362649)
                                                        if (nextButton != null) {
                                                            missingId = 2131363189
                                                            val versionList =
                                                                ViewBindings.findChildViewById<RecyclerView>(view, 2131363189)
                                                            if (versionList != null) {
                                                                // Reached only when every lookup has succeeded; the
                                                                // inflated root must also be a ConstraintLayout.
                                                                return ConstraintButtonsBinding(
                                                                    view as ConstraintLayout,
                                                                    button,
                                                                    secondaryButton,
                                                                    examList,
                                                                    topDivider,
                                                                    bottomDivider,
                                                                    headerIcon,
                                                                    headerLabel,
                                                                    emptyState,
                                                                    nextButton,
                                                                    versionList
                                                                )
                                                            }
                                                        }
                                                        // Reached when nextButton or versionList is missing;
                                                        // missingId was set just before the lookup that
                                                        // failed.
                                                        throw NullPointerException(
                                                            "Missing required view with ID: " +
                                                                view.resources.getResourceName(missingId)
                                                        )
                                                    }
                                                }
                                            }
                                            // Reached when any of the three empty-state children
                                            // is missing, and the name comes from the resources of
                                            // emptyStateView.
                                            throw NullPointerException(
                                                "Missing required view with ID: " +
                                                    emptyStateView.resources.getResourceName(missingChildId)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Covers every top-level child up to and including emptyStateView. For example, a missing
        // examList leaves missingId holding the exam list id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Reads scroll room from the exam list when it is VISIBLE and from the version list otherwise,
     * including when the exam list is INVISIBLE rather than GONE.
     */
    fun updateScrollButtons() {
        val canScrollUp: Boolean
        val canScrollDown: Boolean
        if (binding.examList.visibility == View.VISIBLE) {
            // An argument of -1 asks whether content lies above the current position, and 1 asks
            // whether content lies below it.
            canScrollUp = binding.examList.canScrollVertically(-1)
            canScrollDown = binding.examList.canScrollVertically(1)
        } else {
            canScrollUp = binding.versionList.canScrollVertically(-1)
            canScrollDown = binding.versionList.canScrollVertically(1)
        }
        // Each divider is either fully shown or fully hidden. At the top of a long list,
        // canScrollUp is false and canScrollDown is true, so bottomDivider gets 0 and topDivider
        // gets 1.
        binding.bottomDivider.alpha = if (canScrollUp) 1.0f else 0.0f
        binding.topDivider.alpha = if (canScrollDown) 1.0f else 0.0f
    }

    companion object {
        /**
         * showsExamList reads this argument key, and a missing key counts as false.
         */
        private const val SWITCH_VERSION_ONLY = "SwitchVersionOnly"
    }
}
