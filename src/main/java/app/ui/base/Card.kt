/*
 * Defines the lifecycle hooks a screen presenter may override; each default does nothing and
 * returns an empty container or an empty disposable.
 */
package app.ui.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A screen's presenter over its model [VM], in the steps of the view's life: [adapters] binds the
 * views when they are made (undone when they go), [bindWhileResumed] runs while the screen is in
 * front, [onPause] is told the screen is leaving the front, [onViewDestroyed] that its views
 * are gone.
 */
abstract class Card<VM : Any> {

    open fun adapters(model: VM): CompositeDisposable = CompositeDisposable()

    /**
     * The default returns Disposable.empty(), so disposing it on pause has no effect.
     */
    open fun bindWhileResumed(model: VM): Disposable = Disposable.empty()

    open fun onPause(model: VM) = Unit

    open fun onViewDestroyed(model: VM) = Unit
}
