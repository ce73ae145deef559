/*
 * Sets up the exam list screen. It inflates select_exam_version into a RecyclerToolbarBinding and
 * pads the app bar by the top inset. It then titles the toolbar and attaches the injected adapter
 * to a vertical list. The presenter and state class come from the two overrides at the end.
 */
package com.cyriro.android.authentication.selectexam

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerToolbarBinding
import app.ui.callbacks.SelectExamAdapter
import app.ui.callbacks.SelectExamPresenter
import app.ui.callbacks.SelectExamViewModel
import com.cyriro.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import decoration.SpacingItemDecoration
import examversion.BaseMviFragment
import javax.inject.Inject
import ui.applyInsets
import ui.enableEdgeToEdge

/** The exam list of the onboarding: each exam with its premium label; a tap leads on. */
class SelectExamFragment : BaseMviFragment<SelectExamViewModel, RecyclerToolbarBinding>() {

    @Inject
    lateinit var presenter: SelectExamPresenter

    @Inject
    lateinit var adapter: SelectExamAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerToolbarBinding {
        val view = inflater.inflate(R.layout.select_exam_version, container, false)
        // Views are looked up by id and passed positionally; a missing id makes !! throw while the
        // binding is built.
        return RecyclerToolbarBinding(view as LinearLayout, view.findViewById<AppBarLayout>(R.id.app_bar)!!,
            view.findViewById<RecyclerView>(R.id.exam_version_recycler)!!, view.findViewById<MaterialToolbar>(R.id.toolbar)!!)
    }

    override fun applyWindowInsets(insets: Insets) {
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        enableEdgeToEdge()
        applyInsets()
        binding!!.toolbar.setTitle(R.string.select_exam_title)
        // LinearLayoutManager built with only a context lays the rows out vertically.
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // This is qualified with the fragment because inside apply a bare adapter would refer
            // to the RecyclerView's own adapter property.
            adapter = this@SelectExamFragment.adapter
            addItemDecoration(SpacingItemDecoration(0))
        }
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = SelectExamViewModel::class.java
}
