/*
 * Base for presenters that hold the one CompositeDisposable returned by bind between start and
 * stop. Subclasses create their subscriptions in bind. stop disposes them and clears the field, so
 * a later start binds afresh.
 */
package presenter

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Joins a screen's views to its view model. [start] binds once the view is ready and [stop] ends
 * those subscriptions when the view goes; [resume] and [pause] follow the screen's own.
 */
abstract class Presenter {

    private var subscriptions: CompositeDisposable? = null

    abstract fun bind(viewModel: ViewModel): CompositeDisposable

    open fun start(viewModel: ViewModel) {
        // A second start without a stop replaces the earlier subscriptions rather than doubling them.
        subscriptions?.dispose()
        subscriptions = bind(viewModel)
    }

    open fun stop(viewModel: ViewModel) {
        subscriptions?.dispose()
        subscriptions = null
    }

    open fun resume(viewModel: ViewModel) {
    }

    open fun pause(viewModel: ViewModel) {
    }
}
