/*
 * Builds and runs the settings tab screen. createBinding checks each required child view in a
 * fixed order before wrapping them in a binding. onResume pushes the launching intent's link into
 * deepLinks, which the presenter turns into navigation. setupViews wires the list and the account
 * header to the adapter. applyWindowInsets sizes the collapsed header to the status bar. presenter
 * and adapter are lateinit, so both must be assigned before the base class asks for the presenter
 * or views are set up.
 */
package app.settings

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.util.TypedValue
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import ui.applyInsets
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MotionStatsBinding
import com.cyriro.android.R
import com.cyriro.android.widget.StateSavingMotionLayout

class ExamSettingsFragment : examversion.BaseMviFragment<SettingsTabViewModel, MotionStatsBinding>() {
    lateinit var presenter: SettingsPresenter

    lateinit var adapter: SettingsTabListAdapter

    /**
     * A PublishSubject delivers only items pushed after a subscriber attaches, so a link pushed
     * before the presenter subscribes reaches no one.
     */
    private val deepLinkSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Uri>()
    /**
     * The same subject is exposed, so holders of deepLinks can push as well as subscribe.
     */
    val deepLinks: io.reactivex.rxjava3.subjects.PublishSubject<Uri> = deepLinkSubject

    override fun providePresenter() = presenter

    override fun getStateClass() = SettingsTabViewModel::class.java

    /**
     * The view is inflated without attaching it to parent. Each lookup runs only if the one before
     * it succeeded, and missingId is moved on just before each lookup.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MotionStatsBinding {
        val view = inflater.inflate(R.layout.fragment_settings_tab, parent, false)
        // Id of the first required view that is missing
        var missingId = R.id.banner_image
        // banner_image and both guidelines are checked for presence only and are not passed into
        // the binding.
        if (ViewBindings.findChildViewById<android.view.View>(view, R.id.banner_image) as ImageView? != null) {
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<android.view.View>(view, R.id.divider)
            if (divider != null) {
                missingId = R.id.action_button
                val actionButton = ViewBindings.findChildViewById<android.view.View>(view, R.id.action_button) as Button?
                if (actionButton != null) {
                    missingId = R.id.title_text
                    val titleText = ViewBindings.findChildViewById<android.view.View>(view, R.id.title_text) as TextView?
                    if (titleText != null) {
                        missingId = R.id.header_background
                        val headerBackground = ViewBindings.findChildViewById<android.view.View>(view, R.id.header_background)
                        if (headerBackground != null) {
                            missingId = R.id.header_subtitle
                            val headerSubtitle = ViewBindings.findChildViewById<android.view.View>(view, R.id.header_subtitle) as TextView?
                            if (headerSubtitle != null) {
                                missingId = R.id.header_title
                                val headerTitle = ViewBindings.findChildViewById<android.view.View>(view, R.id.header_title) as TextView?
                                if (headerTitle != null) {
                                    missingId = R.id.exam_link
                                    val examLink = ViewBindings.findChildViewById<android.view.View>(view, R.id.exam_link)
                                    if (examLink != null) {
                                        missingId = R.id.duplicate_link
                                        val duplicateLink = ViewBindings.findChildViewById<android.view.View>(view, R.id.duplicate_link) as TextView?
                                        if (duplicateLink != null) {
                                            missingId = R.id.guideline_start
                                            if (ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline_start) as Guideline? != null) {
                                                missingId = R.id.recycler_view
                                                val recyclerView = ViewBindings.findChildViewById<android.view.View>(view, R.id.recycler_view) as RecyclerView?
                                                if (recyclerView != null) {
                                                    missingId = R.id.guideline_end
                                                    if (ViewBindings.findChildViewById<android.view.View>(view, R.id.guideline_end) as Guideline? != null) {
                                                        // The cast throws ClassCastException if the layout's
                                                        // root is another view type.
                                                        val layout = view as StateSavingMotionLayout
                                                        return MotionStatsBinding(layout, divider, actionButton, titleText,
                                                            headerBackground, headerSubtitle, headerTitle, examLink,
                                                            duplicateLink, recyclerView)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if divider is found but action_button is not, missingId still holds
        // R.id.action_button here, so the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        applyInsets()
        // The intent's data (a link into the tab) is pushed once and then taken off the intent, so
        // a later resume pushes nothing. A null activity, intent or data pushes nothing.
        activity?.intent?.apply {
            data?.also(deepLinkSubject::onNext)
            data = null
        }
    }

    override fun setupViews() {
        // binding!! throws if called before the binding is created.
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ExamSettingsFragment.context)
            // With no item animator, row updates are applied without change animations.
            itemAnimator = null
            adapter = this@ExamSettingsFragment.adapter
        }
        // The header (the user's name and e-mail) posts its id, as the list's rows post theirs.
        binding!!.root.findViewById<android.view.View>(R.id.settings_account_details)!!
            .setOnClickListener { adapter.selections.post(it.id) }
    }

    /**
     * In the collapsed constraint set, exam_link gets the action bar height plus the top inset,
     * and duplicate_link gets just the inset. For example, a 168 px action bar and a 72 px inset
     * give exam_link 240 px and duplicate_link 72 px.
     */
    override fun applyWindowInsets(insets: androidx.core.graphics.Insets) {
        val binding = binding!!
        binding.root.getConstraintSet(R.id.collapsed).apply {
            val topInset = insets.top
            if (this != null) {
                val typedValue = TypedValue()
                // With resolveRefs false, typedValue.data holds the id of the referenced
                // dimension, and the next line turns that id into pixels.
                binding.root.context.theme.resolveAttribute(com.cyriro.android.R.attr.actionBarSize, typedValue, false)
                val offset = resources.getDimensionPixelSize(typedValue.data) + topInset
                getConstraint(R.id.exam_link).apply {
                    layout.mHeight = offset
                }
                constrainHeight(R.id.duplicate_link, topInset)
            }
            // This padding runs even when the collapsed constraint set is null.
            binding.titleText.setPadding(0, topInset, 0, 0)
        }
    }
}
