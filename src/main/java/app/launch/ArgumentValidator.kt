package app.launch

import com.cyriro.android.api.common.Subscription

import io.reactivex.rxjava3.functions.Function

/**
 * Rx mapping functions that discard their input and emit [Unit].
 */
public object ArgumentValidator {
  /**
   * Use with Rx map to turn any emission into a plain Unit signal.
   */
  val SUBSCRIPTION_VALIDATOR: Function<Subscription, Unit> = Function { Unit }
  val ARRAY_VALIDATOR: Function<Array<Any?>, Unit> = Function { Unit }
}
