/*
 * Maps subscription or array emissions to Unit, keeping only the fact that something arrived.
 */
package app.launch

import com.cyriro.android.api.common.Subscription

import io.reactivex.rxjava3.functions.Function

/**
 * Rx mapping functions that discard their input and emit [Unit].
 */
public object ToUnit {
  /**
   * Use with Rx map to turn any emission into a plain Unit signal.
   */
  val FROM_SUBSCRIPTION: Function<Subscription, Unit> = Function { Unit }
  /**
   * Every array, empty or not, maps to the same Unit.
   */
  val FROM_ARRAY: Function<Array<Any?>, Unit> = Function { Unit }
}
