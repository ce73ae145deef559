/*
 * Hosts a ViewPager2 that cannot be swiped, whose pages come from the injected
 * LevelUpConfigAdapter, with skip, next and done buttons around it. The binding is built by hand:
 * seven children are checked in order, and the call throws with the resource name of the first one
 * missing. The presenter is attached to the view model once the views exist, resumed in onResume
 * and detached before the view is destroyed, which ties its work to the view's lifetime.
 */
package ralrotec.levelup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import app.binding.PagerButtonsBinding
import app.analytics.Analytics
import javax.inject.Inject

/**
 * Fragment hosting the level up config pages
 */
class LevelUpConfigFragment : BaseBindingFragment<PagerButtonsBinding>() {

    @Inject
    lateinit var presenter: LevelUpConfigPresenter

    @Inject
    lateinit var adapter: LevelUpConfigAdapter

    @Inject
    lateinit var analytics: Analytics

    /**
     * viewModels() scopes this to the fragment, so it survives view recreation while the presenter
     * is attached to it again each time.
     */
    private val viewModel: LevelUpConfigViewModel by viewModels()

    override val canNavigateBack = true

    /**
     * Each found child advances missingId, so the NullPointerException at the end names only the
     * first absent view.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): PagerButtonsBinding {
        val view = inflater.inflate(2131558485, container, false)
        var missingId = 2131361984
        val skipButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131361984)
        if (skipButton != null) {
            missingId = 2131362099
            val nextButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362099)
            if (nextButton != null) {
                missingId = 2131362386
                // These two children must exist but are not passed into PagerButtonsBinding.
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362386) != null) {
                    missingId = 2131362387
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362387) != null) {
                        missingId = 2131362649
                        val doneButton = ViewBindings.findChildViewById<Button>(view, 2131362649)
                        if (doneButton != null) {
                            missingId = 2131362703
                            val textView = ViewBindings.findChildViewById<TextView>(view, 2131362703)
                            if (textView != null) {
                                missingId = 2131363195
                                val pager = ViewBindings.findChildViewById<ViewPager2>(view, 2131363195)
                                if (pager != null) {
                                    return PagerButtonsBinding(view as ConstraintLayout, skipButton, nextButton, doneButton, textView, pager)
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getTheme() = 2132083093

    override fun onResume() {
        super.onResume()
        presenter.resume(viewModel)
    }

    override fun onDestroyView() {
        // Detaching happens before super.onDestroyView, so it runs while the view still exists.
        presenter.detach(viewModel)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.logLevelUpConfigViewed()

        with(binding) {
            // The next button closes the fragment rather than advancing a page.
            nextButton.setOnClickListener { dismiss() }

            pager.apply {
                adapter = this@LevelUpConfigFragment.adapter
                // Swiping is off, so the user cannot change pages by dragging.
                isUserInputEnabled = false
                setPageTransformer(MarginPageTransformer(10))
            }
        }
        // Attaching comes last, after the pager has its adapter, because the presenter reads the
        // binding's buttons, pager and adapter when it binds the view model.
        viewModel.run { presenter.attach(this) }
    }
}
