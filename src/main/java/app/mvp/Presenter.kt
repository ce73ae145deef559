/*
 * Keeps one bag of subscriptions per attachment, so attach and detach can replace or end them.
 */
package app.mvp

import androidx.lifecycle.ViewModel
import app.rx.DisposableBag

/**
 * Joins a sheet's views to its view model: [attach] binds once the views exist, [detach] ends
 * those subscriptions before the views go; [resume] follows the sheet's own.
 */
abstract class Presenter<VM : ViewModel> {

    /**
     * Null while detached.
     */
    private var bag: DisposableBag? = null

    abstract fun bindViewModel(viewModel: VM): DisposableBag

    fun attach(viewModel: VM) {
        // Attaching again without a detach replaces the earlier subscriptions.
        bag?.dispose()
        bag = bindViewModel(viewModel)
    }

    open fun resume(viewModel: VM) {
    }

    /**
     * A second detach finds null and does nothing.
     */
    fun detach(viewModel: VM) {
        bag?.dispose()
        bag = null
    }
}
