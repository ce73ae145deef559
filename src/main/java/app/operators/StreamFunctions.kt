/*
 * Exposes RxJava's identity and equals functions as ready-made fields.
 */
package app.operators

import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.functions.ObjectHelper

/** The key selector and comparer of a plain distinct-until-changed: the value itself, by equals. */
object StreamFunctions {
    /**
     * JvmField makes these plain static fields rather than getters, so callers read them without a
     * call.
     */
    @JvmField
    val identity: Function<Any?, Any?> = Functions.identity()

    @JvmField
    val equality: BiPredicate<Any?, Any?> = ObjectHelper.equalsPredicate()
}
