/*
 * A base for presenters that start in two ordered steps and hand back one disposable container.
 */
package app.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Joins a screen's view to its view model: [start] binds the data loads, then the view model's
 * streams, and returns both subscriptions in one container, disposed together when the view goes.
 */
abstract class Presenter<VM : Any> {

    abstract fun bindViewModel(viewModel: VM): CompositeDisposable

    /**
     * Returns an empty disposable by default, so screens without loads add nothing that needs
     * disposing.
     */
    open fun bindDataLoads(viewModel: VM): Disposable = Disposable.empty()

    /** Called each time the screen comes into view. */
    open fun trackScreenView(viewModel: VM) {
    }

    /** Data loads first, so the view model's state already holds them when its streams start. */
    fun start(viewModel: VM): CompositeDisposable {
        val loads = bindDataLoads(viewModel)
        // Disposing the returned container ends both the loads and the stream subscriptions.
        return CompositeDisposable(loads, bindViewModel(viewModel))
    }
}
