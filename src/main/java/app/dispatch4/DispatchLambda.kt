/*
 * Packs many small one-argument callbacks into one class: the primary constructor stores a case
 * number and one captured object, and invoke switches on that number, casts the argument and the
 * captured object to the types that case expects, and runs a short body. The cases cover observer
 * detachment, scroll clamping, analytics option sets and screen tracking, cancellation bridging,
 * recomposer shutdown, menu item clicks and date selection. No state is shared between calls
 * beyond the captured object, so calls need no particular order. Most cases return Unit, and a few
 * return a computed value. A kind that does not match the argument types fails with a
 * ClassCastException at the first cast.
 */
package app.dispatch4

import R.B_2
import android.app.Activity
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.os.CancellationSignal
import app.actions.Action
import app.binding.Binding
import app.colors.Colors
import app.settings.DateDialog
import app.settings.Settings
import com.cyriro.android.R
import com.cyriro.android.review.filtersheet.FilterBottomSheetController
import com.segment.analytics.kotlin.core.ScreenEvent
import java.lang.ref.WeakReference
import java.time.Instant
import java.time.ZoneOffset
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/**
 * Single-argument function whose body is selected by [kind]; [captured] holds the value the body works on.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds a kind 9 instance holding the holder; the scope argument is not stored.
     */
    constructor(holder: T5.a_2, scope: e.g_2) : this(9, holder)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 detaches an observer: a pending delegate is passed to a and then b is
                // cleared, so a second call for the same observer skips this step.
                val observer = p1 as c1.p_2
                val delegate = observer.b
                if (delegate != null) {
                    observer.a(delegate)
                    observer.b = null
                }
                val host = captured as O0.A0_2
                val references = host.d
                val count = references.A
                // Searches linearly for the weak reference whose referent equals the observer. For
                // example, with three entries and a match at index 1, q(1) removes it; with no
                // match or an empty list, idx stays -1 and nothing is removed.
                var idx = -1
                if (count > 0) {
                    val items = references.y
                    for (i in 0 until count) {
                        val reference: Any? = (items[i] as WeakReference<*>).get()
                        if (reference == observer) {
                            idx = i
                            break
                        }
                    }
                }
                val referenceList = host.d
                if (idx >= 0) referenceList.q(idx)
                // host.b runs whenever n() reports true after the search, even if nothing was
                // removed on this call.
                if (referenceList.n()) host.b.invoke()
                Unit
            }
            1 -> {
                val event = p1 as v0.s_2
                val callback = captured as E.G_2
                callback.invoke(event, null)
                Unit
            }
            2 -> {
                val receiver = p1 as U0.w_2
                val key = T.z_2.c
                val handle = P.N_2.Cursor
                // Kind 2 builds the options from the position that the captured object reports at
                // call time.
                val position = (captured as T.l).a()
                val options = T.y_2(handle, position, 2, true)
                (receiver as U0.k).e(key, options)
                Unit
            }
            3 -> {
                val metrics = (p1 as v0.K_2).a
                val node = captured as L0.r
                if (node.C()) {
                    L0.Z_2.h(node).l(node, metrics)
                }
                Unit
            }
            4 -> {
                // Kind 4 clamps a scroll offset to the range 0 to maximum and returns the delta it
                // actually used. With current 30, maximum 100 and delta 80, the raw value 110 is
                // too high, so delta becomes 70 and current becomes 100. With delta -50, the raw
                // value -20 is too low, so delta becomes -30 and current becomes 0.
                var delta = (p1 as Number).toFloat()
                val scrollState = captured as P.E0_2
                val rawDelta = scrollState.a.floatValue + delta
                val maxHolder = scrollState.b
                val maximum = maxHolder.floatValue
                val currentHolder = scrollState.a
                if (rawDelta > maximum) {
                    delta = maxHolder.floatValue - currentHolder.floatValue
                } else if (rawDelta < 0.0f) {
                    delta = -currentHolder.floatValue
                }
                currentHolder.floatValue = currentHolder.floatValue + delta
                delta
            }
            5 -> {
                val change = p1 as c1.i_2
                val disposable = captured as B_2
                disposable.a(change)
                Unit
            }
            6 -> {
                val options = p1 as S4.i_2
                val configuration = captured as S4.h_2
                // Kind 6 rebuilds the feature set from four flags; LinkedHashSet keeps the order
                // SESSIONS, APP_LIFECYCLES, DEEP_LINKS, SCREEN_VIEWS.
                val set = LinkedHashSet<S4.g_2>()
                if (options.a) set.add(S4.g_2.SESSIONS)
                if (options.b) set.add(S4.g_2.APP_LIFECYCLES)
                if (options.c) set.add(S4.g_2.DEEP_LINKS)
                if (options.d) set.add(S4.g_2.SCREEN_VIEWS)
                // Replaces G wholesale, so all four flags false leaves an empty set rather than
                // the old one.
                configuration.G = set
                Unit
            }
            7 -> {
                val scope = p1 as U0.w_2
                val viewBinding = captured as Binding
                U0.u_2.d(scope, Colors.of(viewBinding.source.color))
                Unit
            }
            8 -> {
                val cancellationSignal = captured as CancellationSignal
                // Kind 8 cancels the signal only when a throwable arrives; a null argument leaves
                // it untouched.
                if ((p1 as Throwable?) != null) cancellationSignal.cancel()
                Unit
            }
            9 -> {
                val holder = captured as T5.a_2
                J.v_2(5, holder)
            }
            10 -> {
                val receiver = p1 as U0.w_2
                val entry = captured as U0.h_2
                U0.u_2.e(receiver, entry.a)
                Unit
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val values = p1 as MutableList<Any?>
                val supplier = captured as J.M_2
                // Kind 11 appends the supplier's current value and returns true; a non-Float
                // result throws here.
                values.add(supplier.invoke() as Float)
                true
            }
            12 -> {
                val crash = p1 as Throwable?
                val cache = captured as X1.D_2
                // Kind 12 first publishes a failure wrapped in X1.h_2 to D, then removes the
                // cache's absolute path from the shared registry G under lock H, whether or not a
                // failure occurred.
                if (crash != null) {
                    val destination = cache.D
                    val source = X1.h_2(crash)
                    destination.l(null, source)
                }
                val lock = X1.D_2.H
                synchronized(lock) {
                    X1.D_2.G.remove(cache.c().absolutePath)
                }
                Unit
            }
            13 -> {
                val failure = p1 as Throwable?
                val waiter = captured as X3.l
                // Kind 13 mirrors completion onto y: null requires y already done, or require
                // throws IllegalArgumentException; a cancellation cancels y; any other failure is
                // passed on as its cause when it has one.
                if (failure == null) {
                    require(waiter.y.isDone)
                } else if (failure is CancellationException) {
                    waiter.y.cancel(true)
                } else {
                    waiter.y.l(failure.cause ?: failure)
                }
                Unit
            }
            14 -> {
                // Kind 14 ignores its argument.
                val job = captured as r7.e_2
                job.cancel(false)
                Unit
            }
            15 -> {
                val placement = p1 as v0.G_2
                val reader = captured as y.c_2
                val value = (reader.d() as Number).toFloat()
                val numerator = Y.y1_2.d(placement, value)
                val denominator = Y.y1_2.e(placement, value)
                // A zero denominator yields scale 1 instead of a division by zero; numerator 3 and
                // denominator 2 give 1.5.
                val scaleByValue = if (denominator == 0.0f) 1.0f else numerator / denominator
                val composition = placement as v0.X_2
                composition.k(scaleByValue)
                composition.p(Y.y1_2.c)
                Unit
            }
            16 -> {
                (p1 as Number).toFloat()
                val density = captured as i1.b_2
                density.B(56)
            }
            17 -> {
                val milliseconds = p1 as Long
                val helper = captured as DateDialog
                helper.fragment?.dismissAllowingStateLoss()
                // Integer division drops the sub-second part, so 1500 gives the first second of
                // the epoch.
                val instant = Instant.ofEpochSecond(milliseconds / 1000)
                // Converting in UTC makes the picker receive the UTC date-time, not the device's
                // local one.
                val offset = ZoneOffset.UTC
                val dateTime = instant.atZone(offset).toLocalDateTime()
                helper.picker.j(dateTime)
                Unit
            }
            18 -> {
                val itemId = (p1 as Number).toInt()
                // Kinds 18 and 19 behave the same: the action runs only for the survey item and
                // other ids are ignored.
                if (itemId == R.id.nav_survey) {
                    val action = captured as Action
                    action.invoke()
                }
                Unit
            }
            19 -> {
                val id = (p1 as Number).toInt()
                if (id == R.id.nav_survey) {
                    val listener = captured as Action
                    listener.invoke()
                }
                Unit
            }
            20 -> {
                val itemId = (p1 as Number).toInt()
                // Kind 20 hands a fixed store page address to the opener only for the professional
                // item.
                if (itemId == R.id.professional) {
                    val helper = captured as Settings
                    helper.opener.a("https://play.google.com/apps/details?id=com.cyriro.android.professional")
                }
                Unit
            }
            21 -> {
                val item = (p1 as Number).toInt()
                // Kind 21 runs the callback only for the cancel item.
                if (item == R.id.nav_cancel) {
                    val callback = captured as O0.V
                    callback.invoke()
                }
                Unit
            }
            22 -> {
                // Kind 22 forwards the three-argument function and the captured array to C.i0_2
                // with 6 and returns its result.
                val supplier = p1 as Function3<*, *, *, *>
                @Suppress("UNCHECKED_CAST")
                val outer = captured as Array<Function1<*, *>>
                C.i0_2(supplier, 6, outer)
            }
            23 -> {
                val callback = captured as O0.c0_2
                // Kind 23 ignores its argument and unregisters the captured frame callback.
                b0.B_2.z.removeFrameCallback(callback)
                Unit
            }
            24 -> {
                val failure = p1 as Throwable?
                val exception = CancellationException("Recomposer effect job completed")
                exception.initCause(failure)
                val recomposer = captured as b0.u0_2
                // Under lock b, a running effect moves the state to ShuttingDown, is cancelled
                // with the exception, has o cleared and gets a completion handler built from the
                // failure.
                synchronized(recomposer.b) {
                    val effect = recomposer.c
                    if (effect != null) {
                        recomposer.r.l(null, b0.n0_2.ShuttingDown)
                        effect.b(exception)
                        recomposer.o = null
                        effect.w(Y.x1_2(recomposer, 9, failure))
                    } else {
                        // With no effect, the exception is kept in d and the state goes directly
                        // to ShutDown.
                        recomposer.d = exception
                        recomposer.r.l(null, b0.n0_2.ShutDown)
                    }
                }
                Unit
            }
            25 -> {
                val callback = captured as b0.u_2
                callback.x(p1)
                Unit
            }
            26 -> {
                val key = p1 as b1.L_2
                val handler = captured as b1.p_2
                // Kind 26 copies the key with its first field set to null and the other four kept,
                // then returns the value of the handler's result for that copy.
                val copy = b1.L_2(null, key.b, key.c, key.d, key.e)
                handler.a(copy).value
            }
            27 -> {
                val event = p1 as ga.k
                // Kind 27 handles only events of type Aa.b_2; any other event returns Unit without
                // effect.
                if (event is Aa.b_2) {
                    val plugin = event
                    val activity = captured as Activity?
                    val packageManager: PackageManager? = activity?.packageManager
                    try {
                        // The name comes from getScreenName when the activity is a Ua.a_2.
                        // Otherwise it is the activity's label, or D applied to the simple class
                        // name when the label is empty.
                        val name: String?
                        if (activity is Ua.a_2) {
                            name = activity.getScreenName()
                        } else {
                            val activityInfo: PackageItemInfo? =
                                packageManager?.getActivityInfo(activity!!.componentName, 128)
                            val label: CharSequence? =
                                if (activityInfo != null) activityInfo.loadLabel(packageManager!!) else null
                            if (activity != null) {
                                var title = label.toString()
                                if (title.length == 0) {
                                    title = Hc.l.D(activity.javaClass.simpleName)
                                }
                                name = title
                            } else {
                                name = null
                            }
                        }
                        // A null or blank name sends no screen event.
                        if (name != null && !name.isBlank()) {
                            val client = plugin.q()
                            client.c(ScreenEvent(name, "", fa.n_2.a), null)
                        }
                    } catch (error: PackageManager.NameNotFoundException) {
                        // Errors are logged under the tag "Analytics" and not rethrown; a missing
                        // message falls back to fixed text followed by the activity.
                        val message = error.message ?: StringBuilder("Unable to activity screen NameNotFoundException, ").append(activity).toString()
                        android.util.Log.e("Analytics", message, error)
                    } catch (error: Exception) {
                        val message = error.message ?: StringBuilder("Unable to activity screen, ").append(activity).toString()
                        android.util.Log.e("Analytics", message, error)
                    }
                }
                Unit
            }
            28 -> {
                val value = p1 as Set<*>
                val controller = captured as FilterBottomSheetController
                // Kind 28 passes the selected set to the controller's actions.
                controller.mutableActions.j(value)
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val context = p1 as MutableMap<String, Any>
                // Every kind outside 0 to 28 lands here and writes the error text and a fixed
                // message into the map, replacing any existing "error" and "message" entries.
                val error = captured as Throwable
                context["error"] = error.toString()
                context["message"] = "Exception in Analytics Scope"
                Unit
            }
        }
    }
}
