package app.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

abstract class FlowViewModel<S : Any, I : Any, O : Any> : ViewModel() {
    val state: BehaviorSubject<S> = BehaviorSubject.create()

    /**
     * firstFlow and secondFlow both derive from this, so each emitted value reaches both mapInput
     * and mapOutput.
     */
    val mappedFlow: Observable<S> = state.distinctUntilChanged()

    val firstFlow: Observable<I> = mappedFlow.map { mapInput(it) }.distinctUntilChanged()

    val secondFlow: Observable<O> = mappedFlow.map { mapOutput(it) }.distinctUntilChanged()

    fun emit(value: S) {
        state.onNext(value)
    }

    val latest: S
        get() = state.value!!

    /** The states as they are set, each distinct one once. */
    val states: Observable<S> get() = mappedFlow

    /** mapOutput of each distinct state. */
    val outputs: Observable<O> get() = secondFlow

    fun setState(value: S) = emit(value)

    /** The states as they are set, each distinct one once. */
    val stateStream: Observable<S> get() = mappedFlow

    /** mapInput of each distinct state: where the screen leads. */
    val navigation: Observable<I> get() = firstFlow

    abstract fun mapInput(value: S): I

    abstract fun mapOutput(value: S): O
}
