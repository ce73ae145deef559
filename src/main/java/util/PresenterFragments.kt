/*
 * Connects a PresenterFragment to its view model and presenter. injectPresenter must run first to
 * set viewModel; observeState then starts the presenter and follows the view's lifecycle to
 * resume, pause and stop it.
 */
package util

import account.PresenterFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

/** Gives the screen its view model (from the injected factory), for the presenter to bind. */
fun PresenterFragment<*, *>.injectPresenter() {
    @Suppress("UNCHECKED_CAST")
    val screen = this as PresenterFragment<androidx.lifecycle.ViewModel, *>
    // ViewModelProvider(this) scopes the model to the fragment, so it outlives a rebuilt view.
    screen.viewModel = ViewModelProvider(this)[viewModelClass]
}

/**
 * Binds the presenter to the view model while the view lives: the state reaches the view, and the
 * view's events reach the state, until the view is destroyed.
 */
fun PresenterFragment<*, *>.observeState() {
    val model = viewModel
    presenter.start(model)
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = presenter.resume(model)
        override fun onPause(owner: LifecycleOwner) = presenter.pause(model)
        override fun onDestroy(owner: LifecycleOwner) = presenter.stop(model)
    })
}
