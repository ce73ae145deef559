/*
 * Turns a Material check box's checked-state changes into an RxJava stream. The rxbinding base
 * emits the current state on subscription, and subscribeListener then forwards each later change
 * until the subscriber disposes.
 */
package A8

import com.google.android.material.checkbox.MaterialCheckBox
import com.jakewharton.rxbinding4.InitialValueObservable
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

/**
 * The checked state of a [MaterialCheckBox] (checked, unchecked or indeterminate), starting with
 * the current one. [kind] is 5 for this source.
 */
class CheckedStateSource(
    private val view: MaterialCheckBox,
    private val kind: Int,
) : InitialValueObservable<Int>() {

    override val initialValue: Int
        get() = view.checkedState

    override fun subscribeListener(observer: Observer<in Int>) {
        val listener = Listener(view, observer)
        // The observer gets the disposable before the listener is attached, so it can dispose even
        // before the first change.
        observer.onSubscribe(listener)
        view.addOnCheckedStateChangedListener(listener)
    }

    private class Listener(
        private val view: MaterialCheckBox,
        private val observer: Observer<in Int>,
    ) : MainThreadDisposable(), MaterialCheckBox.OnCheckedStateChangedListener {

        override fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, state: Int) {
            if (!isDisposed) {
                observer.onNext(state)
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread, where the listener can be removed
         * from the view.
         */
        override fun onDispose() {
            view.removeOnCheckedStateChangedListener(this)
        }
    }
}
