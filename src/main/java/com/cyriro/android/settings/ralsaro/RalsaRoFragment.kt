/*
 * Shows the study-reminder list and one action button, driven by a presenter and a view model
 * taken from this fragment's view-model provider. In onViewCreated the presenter binds intents
 * first and then state, and both subscriptions go into one CompositeDisposable that lives until
 * onDestroyView disposes it. Each resume pushes freshly loaded settings into the view model, so
 * the screen follows changes made outside the app. The presenter calls render with each view
 * state, and back presses reach the presenter through the states subject.
 */
package com.cyriro.android.settings.ralsaro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.RalsaRoBinding
import app.quiz.BackPressedCallback
import app.ralsaro.RalsaRoPresenter
import app.ralsaro.RalsaRoViewModel
import app.ralsaro.RalsaRoViewState
import app.ralsaro.SettingsLoaded
import app.ralsaro.StudyReminderAdapter
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The study-reminders screen: a card per reminder, saved from the toolbar; the action button leads
 * to Android's settings while notifications or exact alarms are not allowed.
 */
class RalsaRoFragment : Fragment() {

    /**
     * Must be set before onViewCreated runs, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: RalsaRoPresenter

    /** Makes the view model; the injector sets it. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /** A Unit per back press. */
    val states: PublishSubject<Unit> = PublishSubject.create()

    /** The presenter's name for the back presses. */
    val backPresses: Observable<Unit> get() = states

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated and render use !! on it,
     * so they must run only in that window.
     */
    var binding: RalsaRoBinding? = null

    /**
     * Created once per fragment instance, so it outlives each view and is attached again to every
     * new RecyclerView.
     */
    val adapter = StudyReminderAdapter()

    /** Asks for the notification permission; once it is given, the screen reads what Android allows again. */
    val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && binding != null) {
            // Runs only when the permission was granted and the view still exists; after
            // onDestroyView disposables is null, so no subscription is kept.
            disposables?.add(presenter.bindState(ViewModelProvider(this)[RalsaRoViewModel::class.java]))
        }
    }

    /** Back and the toolbar's navigation count only while the screen's views exist. */
    val isReady: Boolean get() = binding != null

    /**
     * Null before the view is created and after it is destroyed; it owns every presenter
     * subscription of the current view.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Every ViewModelProvider(this) call in this class goes through this; without an injected
     * factory the Fragment default is used.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RalsaRoBinding.bind(inflater.inflate(R.layout.fragment_study_reminders, container, false)).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerView.adapter = adapter
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 8))
        val viewModel = ViewModelProvider(this)[RalsaRoViewModel::class.java]
        // The input's fold starts first, so the loads that follow are folded into it.
        disposables = presenter.bindIntents(viewModel).apply { add(presenter.bindState(viewModel)) }
        // Called after both bindings exist, so whatever the request leads to reaches a bound
        // presenter.
        presenter.requestNotificationPermissionIfNeeded(viewModel)
    }

    /** Back from Android's settings (exact alarms, notifications), the screen reads what they allow again. */
    override fun onResume() {
        super.onResume()
        // Also runs on the first resume, after onViewCreated, so the first settings load goes into
        // the already-bound fold.
        ViewModelProvider(this)[RalsaRoViewModel::class.java].let { it.accept(SettingsLoaded(it.settingsRepository.load())) }
    }

    fun render(state: RalsaRoViewState) {
        adapter.submitList(state.rows)
        binding!!.actionButton.isVisible = state.actionButtonVisible
        binding!!.actionButton.setText(state.actionButtonText)
    }

    override fun onDestroyView() {
        // Disposed before binding is cleared, so no state arriving later can reach render and hit
        // a null binding.
        disposables?.dispose()
        disposables = null
        binding = null
        super.onDestroyView()
    }
}
