/*
 * Declares the binding contract a screen presenter fills in. Each binding returns subscriptions
 * for the caller to dispose when the view goes. The presenter also observes navigation.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import navigation.NavigationObserver

/**
 * A screen's presenter of events [E] and actions [A] on the view model [VM]: [bindState] feeds the
 * first loads in, [bindIntents] the view's input; both end with the view. Its back navigates up
 * in [activity]'s graph.
 */
abstract class BasePresenter<E, A, VM : ViewModel> : NavigationObserver {

    /**
     * Returns a container so that all view-input subscriptions are disposed together.
     */
    abstract fun bindIntents(viewModel: VM): CompositeDisposable

    abstract fun bindState(viewModel: VM): Disposable

    /** Asks for what the screen needs once it shows (a permission); nothing by default. */
    open fun requestNotificationPermissionIfNeeded(viewModel: VM) = Unit
}
