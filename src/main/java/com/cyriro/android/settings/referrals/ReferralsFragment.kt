/*
 * Builds the referrals sheet by hand from its layout, wraps the found views in a
 * ToolbarScrollBinding, and starts a ReferralsPresenter once the view exists. The presenter calls
 * render with each view state and is stopped and dropped in onDestroyView, before the binding is
 * cleared. The share link's tags come from the fragment arguments through utmParams.
 */
package com.cyriro.android.settings.referrals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.account.AccountRepository
import app.account.UtmContent
import app.account.UtmSource
import app.base.BaseDialogFragment
import app.binding.ToolbarScrollBinding
import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.widget.PPLoadingButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import referrals.CloseReferralAction
import referrals.ReferralsFragmentHost
import referrals.ReferralsViewState
import state.ReferralsPresenter

/**
 * The referrals sheet (tag "ReferralsFragment"): the user's reward, a button that shares their
 * sign-up link and one that closes it. Opened by ReferralsSheetUtil with the UTM tags of where from.
 */
class ReferralsFragment : BaseDialogFragment() {

    /**
     * Must be injected before onViewCreated, because the presenter is built with it there.
     */
    lateinit var repository: AccountRepository

    var binding: ToolbarScrollBinding? = null
        private set

    /**
     * Lives only as long as the view: it is created in onViewCreated and stopped in onDestroyView.
     */
    private var presenter: ReferralsPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.referrals_sheet, container, false) as LinearLayout
        // The !! makes a missing id throw right away, so the layout must contain every id looked
        // up below.
        fun <V : View> find(id: Int): V = root.findViewById(id)!!
        // The arguments are positional and must follow ToolbarScrollBinding's constructor order;
        // the generic find only fixes the type each slot expects.
        val binding = ToolbarScrollBinding(root, find<AppBarLayout>(R.id.referrals_app_bar), find<PPLoadingButton>(R.id.referrals_done),
            find(R.id.referrals_top_divider), find(R.id.referrals_bottom_divider), find<TextView>(R.id.referrals_header),
            find<NestedScrollView>(R.id.referrals_scroll), find<TextView>(R.id.referrals_body), find<PPLoadingButton>(R.id.referrals_share),
            find<Button>(R.id.referrals_not_now), find<MaterialToolbar>(R.id.referrals_toolbar))
        this.binding = binding
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.loadingButton.setText(R.string.referrals_share)
        binding.primaryButton.setText(R.string.referrals_done)
        // The toolbar's navigation closes the sheet through the host, the same close action the
        // presenter handles.
        binding.toolbar.setNavigationOnClickListener { ReferralsFragmentHost(this).onAction(CloseReferralAction.INSTANCE) }
        presenter = ReferralsPresenter(this, repository).also { it.start() }
    }

    /** Where the sheet was opened from, for the shared link. */
    fun utmParams(): UtmParams = requireArguments().let {
        // Throws if there are no arguments, if a key is missing, or if a stored string is not one
        // of the enum's constant names.
        UtmParams(UtmSource.valueOf(it.getString(ARG_SOURCE)!!), UtmContent.valueOf(it.getString(ARG_CONTENT)!!))
    }

    fun render(viewState: ReferralsViewState) {
        val binding = binding!!
        binding.headerText.setText(viewState.title)
        val button = binding.loadingButton
        button.setLoading(viewState.isLoading)
        val otherButton = binding.primaryButton
        // Each button shows its own loading spinner, taken from its own flag in the view state.
        otherButton.setLoading(viewState.isPrimaryLoading)
        // Loading is set per button, but one enabled flag drives both.
        val enabled = viewState.isEnabled
        button.setEnabled(enabled)
        otherButton.setEnabled(enabled)
    }

    override fun onDestroyView() {
        // Stopped before the binding is cleared, so the presenter cannot render into views that
        // are gone.
        presenter?.stop()
        presenter = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The opener must store enum constant names under these keys, because utmParams reads them
         * back with valueOf.
         */
        const val ARG_SOURCE = "UtmSource"
        const val ARG_CONTENT = "UtmContent"
    }
}
