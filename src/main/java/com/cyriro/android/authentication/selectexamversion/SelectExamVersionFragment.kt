/*
 * Builds the exam-version selection screen on an MVI base fragment. createBinding inflates the
 * layout and resolves three required children into a RecyclerToolbarBinding. setupViews turns on
 * edge-to-edge drawing and attaches the injected ExamVersionAdapter to the list. The presenter and
 * state class reach the base through providePresenter and getStateClass, and the top window inset
 * is applied to the app bar as padding.
 */
package com.cyriro.android.authentication.selectexamversion

import androidx.core.graphics.Insets
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.binding.RecyclerToolbarBinding
import decoration.SpacingItemDecoration
import examversion.BaseMviFragment
import examversion.ExamVersionAdapter
import examversion.SelectExamVersionPresenter
import examversion.SelectExamVersionViewModel
import javax.inject.Inject
import ui.applyInsets
import ui.enableEdgeToEdge

class SelectExamVersionFragment : BaseMviFragment<SelectExamVersionViewModel, RecyclerToolbarBinding>() {

    override val titleResId: Int = 2132083071

    @Inject
    lateinit var presenter: SelectExamVersionPresenter

    @Inject
    lateinit var adapter: ExamVersionAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerToolbarBinding {
        val view = inflater.inflate(2131558500, container, false)
        // Id of the first required child that could not be found
        var missingId = 2131361954
        // Children are looked up in a fixed order: app bar, list, toolbar. Each success moves
        // missingId on to the next id, so the exception names only the first absent view.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, 2131361954)
        if (appBar != null) {
            missingId = 2131362914
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362914)
            if (recyclerView != null) {
                missingId = 2131363152
                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131363152)
                if (toolbar != null) {
                    // The root is cast to LinearLayout, so a root of another type fails with
                    // ClassCastException instead of the missing-view error.
                    return RecyclerToolbarBinding(view as LinearLayout, appBar, recyclerView, toolbar)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applyWindowInsets(insets: Insets) {
        // Under edge-to-edge drawing the app bar starts at the top of the window, so only its top
        // padding takes the inset.
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        enableEdgeToEdge()
        applyInsets()
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // qualified this is needed to reach the injected field.
            adapter = this@SelectExamVersionFragment.adapter
            addItemDecoration(SpacingItemDecoration(0))
        }
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = SelectExamVersionViewModel::class.java
}
