/*
 * Defines the hooks a screen presenter can implement. Only bind is required, and the other hooks
 * do nothing unless overridden.
 */
package app.presenter

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Joins a screen's view and its view model. The fragment calls [onAttach] once its view exists,
 * then [bind], whose subscriptions it disposes when the view goes; [onResume] and [onPause] follow
 * the fragment's own.
 */
abstract class Presenter<VM : ViewModel> {

    abstract fun bind(state: VM): CompositeDisposable

    open fun onAttach(viewModel: VM) {
    }

    open fun onResume(state: VM) {
    }

    open fun onPause(state: VM) {
    }
}
