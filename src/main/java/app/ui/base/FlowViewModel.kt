package app.ui.base

import androidx.lifecycle.ViewModel
import functions.FunctionDefaults
import notification.CompletionToken
import notification.ErrorToken
import observable.DistinctObservable
import subject.LatestValueSubject
import subject.ValueNode

abstract class FlowViewModel : ViewModel() {
    val state: LatestValueSubject = LatestValueSubject.create()

    /**
     * firstFlow and secondFlow both derive from this, so each emitted value reaches both mapInput
     * and mapOutput.
     */
    val mappedFlow = DistinctObservable(state, FunctionDefaults.identity, FunctionDefaults.equality, 1)

    val firstFlow = DistinctObservable(mappedFlow.map { mapInput(it) }, FunctionDefaults.identity, FunctionDefaults.equality, 1)

    val secondFlow = DistinctObservable(mappedFlow.map { mapOutput(it) }, FunctionDefaults.identity, FunctionDefaults.equality, 1)

    fun emit(value: Any) {
        state.onNext(value)
    }

    // Walks the buffer to its last node; if that node holds a terminal marker, the value is in the node before it.
    val latest: Any
        get() {
            var node: ValueNode = state.buffer.head
            var value: Any? = null
            var previous: ValueNode? = null
            while (true) {
                val next = node.get() as ValueNode?
                if (next == null) {
                    val nodeValue = node.value
                    if (nodeValue != null) {
                        // A terminal marker needs a value before it; with no earlier node,
                        // previous is null and this throws.
                        value = if (nodeValue == CompletionToken.COMPLETE || nodeValue is ErrorToken) previous!!.value else nodeValue
                    }
                    // Throws if the last node holds no value, which is the case before anything
                    // has been emitted.
                    return value!!
                }
                previous = node
                node = next
            }
        }

    abstract fun mapInput(value: Any?): Any?

    abstract fun mapOutput(value: Any?): Any?
}
