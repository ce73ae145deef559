/*
 * Dispatches one-argument callbacks by selector number. invoke casts owner, payload and the
 * argument to the types the chosen case expects, then runs that case's body. The cases cover
 * several jobs: settling a pending result from a throwable or a finished state, drawing, velocity
 * tracking and fling dispatch, scroll and placement work, Android view and touch handling, and
 * authenticated API requests built from a ParseUser. owner and payload are fixed at construction
 * and shared by every call, while the argument changes per call. A selector paired with the wrong
 * owner or payload types fails with ClassCastException at its first cast.
 */
package app.dispatch

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState

import app.actions.ActionLambda
import app.callbacks.RetryButtonCallback
import app.binding.PagerButtonsBinding
import app.binding.QuizBinding
import app.home.HomeStateObserver
import ralrotec.levelup.LevelUpConfigViewModel
import app.quiz.QuizScreenState
import app.quiz.QuizSubmitter
import app.remote.ApiRepository
import app.remote.ResponseMappers

import com.cyriro.android.R
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.IsLevelUpEnabledRequest
import com.cyriro.android.api.request.OnboardingCompletedRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.base.SimpleDialogFragment

import java.io.IOException
import java.time.LocalDate
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Lambda

// Holds the bodies of several merged one-argument lambdas; [selector] picks the one that runs.
class MultiCaseLambda(
    @JvmField val owner: Any?,
    @JvmField val selector: Int,
    @JvmField val payload: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Every case begins by casting p1, owner and payload, so a mismatched argument throws before
     * any side effect. Cases 10 to 21 return the API call result or a Boolean, and 23 and 25
     * return a new H.F0_2. All other cases return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        // Each selector from 0 to 25, plus 27 and 28, has its own branch. Every other value, such
        // as 26 or 29, runs the else branch, which expects an ArrayList of L.k items as owner.
        when (selector) {
            0 -> {
                // A null p1 takes the normal-completion branch below, so the cast must stay
                // nullable.
                val failure = p1 as Throwable?
                val completer = owner as n1.h_2
                // A CancellationException goes to cancel(true), any other throwable goes to
                // l(failure), and a null throwable means normal completion.
                if (failure != null) {
                    if (failure is CancellationException) {
                        // d is set to true before the cancel attempt, so it stays true even when
                        // cancel(true) returns false.
                        completer.d = true
                        val job = completer.b
                        // a, b and c are cleared only when the call on job.z returns true. If b is
                        // already null, the call is skipped and the three fields keep their
                        // values.
                        if (job != null && job.z.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        completer.d = true
                        val job = completer.b
                        if (job != null && job.z.l(failure)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    }
                } else {
                    // The finished state is read from payload only on the null-throwable path.
                    // This path expects payload to be an fc.F_2.
                    val completedState = (payload as fc.F_2).R()
                    // A state of type fc.Z_2 means no result exists yet, so this case fails
                    // instead of passing on a value.
                    if (completedState is fc.Z_2) throw IllegalStateException("This job has not completed yet")
                    // A state of type fc.q_2 carries a throwable in a. It is rethrown here instead
                    // of being routed to l(), unlike the non-null p1 path above.
                    if (completedState is fc.q_2) throw completedState.a

                    // Only states that are neither Z_2 nor q_2 reach this point. fc.B_2.E turns
                    // such a state into the value handed to k().
                    val resultValue = fc.B_2.E(completedState)
                    completer.d = true
                    val job = completer.b
                    if (job != null && job.z.k(resultValue)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                }
                return Unit
            }

            1 -> {
                // The IOException itself is not used, but the cast makes any other argument type
                // fail here.
                p1 as IOException
                val lock = owner as Ac.i_2
                val res = payload as Ac.c_2
                // f() runs while the monitor of owner is held, so it is serialized with other code
                // that locks the same object.
                synchronized(lock) { res.f() }
                return Unit
            }

            2 -> {
                val drawScope = p1 as N0.G_2
                // a() runs on the draw scope before m0 draws. Case 3 keeps the same order but
                // takes owner directly instead of its field a.
                drawScope.a()
                x0.e_2.m0(drawScope, (owner as v0.L_2).a, payload as v0.q_2, 0f, null, 60)
                return Unit
            }

            3 -> {
                val drawScope = p1 as N0.G_2
                drawScope.a()
                x0.e_2.m0(drawScope, owner as v0.j_2, payload as v0.q_2, 0f, null, 60)
                return Unit
            }

            4 -> {
                // The throwable is ignored. The call on the next line runs whether or not p1 is
                // null.
                p1 as Throwable?
                (owner as G.l).b(payload as G.j_2)
                return Unit
            }

            5 -> {
                // As in case 4, p1 only has to be a Throwable or null, and it is not used.
                p1 as Throwable?
                ((owner as L4.d_2).z as d0.d_2).p(payload as E.h_2)
                return Unit
            }

            6 -> {
                val change = p1 as H0.n_2
                val tracker = owner as I0.d_2
                // The change is first handed to r7.a_2.k together with the tracker, and only then
                // is the velocity read below.
                r7.a_2.k(tracker, change)
                val configurationLocal: b0.U0_2 = O0.n0_2.q
                val node = payload as E.U_2
                // The maximum value comes from node through configurationLocal. It is used for
                // both axes through a.a_2.g.
                val maxFlingVelocity = (N0.f_2.i(node, configurationLocal) as O0.Y0_2).a()
                val maxVelocity = a.a_2.g(maxFlingVelocity, maxFlingVelocity)
                // Both components must be strictly greater than zero. A component of 0f or NaN
                // fails this check, because NaN > 0f is false.
                if (!(i1.o_2.b(maxVelocity) > 0f) || !(i1.o_2.c(maxVelocity) > 0f)) {
                    X3.y_2.P(
                        "maximumVelocity should be a positive value. You " +
                                "specified=" + i1.o_2.g(maxVelocity)
                    )
                    throw NullPointerException()
                }
                val maxX = i1.o_2.b(maxVelocity)
                val xTracker = tracker.b as I0.c_2
                // Each axis tracker is asked for its velocity capped by that axis's maximum. The x
                // and y results are then combined into finalVel.
                val vX = xTracker.b(maxX)
                val maxY = i1.o_2.c(maxVelocity)
                val yTracker = tracker.c as I0.c_2
                val finalVel = a.a_2.g(vX, yTracker.b(maxY))

                // The trackers are reset only after both velocities have been read. Resetting
                // before reading would compute the fling from an empty tracker.
                Ib.l.k0(xTracker.d, null)
                xTracker.e = 0
                Ib.l.k0(yTracker.d, null)
                yTracker.e = 0
                tracker.a = 0L

                // With no dispatcher on node, the trackers are still reset but no velocity is
                // sent.
                val dispatcher = node.R
                if (dispatcher != null) {
                    E.W.a
                    // A NaN component becomes 0f on each axis on its own. For example, x = NaN and
                    // y = 120f are sent as (0f, 120f).
                    val safeX = if (i1.o_2.b(finalVel).isNaN()) 0f
                    else i1.o_2.b(finalVel)
                    val safeY = if (!i1.o_2.c(finalVel).isNaN()) i1.o_2.c(finalVel)
                    else 0f
                    val flingVel = a.a_2.g(safeX, safeY)
                    dispatcher.q(E.w_2(flingVel))
                }
                return Unit
            }

            7 -> {
                // The raw velocity is wrapped in E.u_2. Case 8 takes its input the same way.
                val rawVel = (p1 as E.u_2).a
                val scrollLogic = payload as E.a0_2
                // The second argument is -1f when scrollLogic.a0 is true and 1f otherwise.
                val unwrapped = u0.c_2.i(
                    rawVel, if (scrollLogic.a0) -1f else 1f
                )

                val mainAxis = scrollLogic.W_2
                E.W.a
                // Only one component goes on: e() for a Vertical main axis, d() for any other
                // axis.
                val delta = if (mainAxis == E.e0_2.Vertical)
                    u0.c_2.e(unwrapped)
                else u0.c_2.d(unwrapped)

                val scrollState = (owner as Z.r).a
                val animSpec = scrollState.n as Z.q_2
                // The result of scrollState.n for the delta becomes the new value of core.j, and
                // core.k_2 is set to 0f. Both writes go through the snapshot float states.
                val value = scrollState.n(delta)
                val core = animSpec.a

                (core.j as ParcelableSnapshotMutableFloatState).j(value)
                (core.k_2 as ParcelableSnapshotMutableFloatState).j(0f)
                return Unit
            }

            8 -> {
                val impulse = (p1 as E.u_2).a
                // The second argument is 1 for a Horizontal orientation and 2 for every other
                // orientation.
                val impulseScroll =
                    if ((payload as E.K0).d == E.e0_2.Horizontal) u0.c_2.a(0f, 1, impulse)
                    else u0.c_2.a(0f, 2, impulse)

                val edge = (owner as E.H0_2).a
                // g is set to 1 before choosing a branch, so the legacy call below receives 1
                // through edge.g.
                edge.g = 1
                val legacy = edge.b
                // The legacy path is taken only when b is non-null and edge.a reports d() or b().
                // Otherwise E.K0.a runs with edge.h.
                if (legacy != null && (edge.a.d() || edge.a.b()))
                    legacy.d(impulseScroll, edge.g, edge.j)
                else E.K0.a(edge, edge.h, impulseScroll, 1)

                return Unit
            }

            9 -> {
                (p1 as Number).toLong()
                // The numeric argument is converted to Long, but the result is not used.
                val layoutDragger = owner as E.n1_2
                val offset = layoutDragger.e
                // e is zeroed before the callback runs. Any amount added to e during the callback
                // is therefore kept for the next call rather than erased.
                layoutDragger.e = 0f
                (payload as Function1<Any?, Any?>).invoke(offset)
                return Unit
            }

            10 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchLevelUpQuizQuestionsRequest
                // Cases 10 to 20 all pass the user's session token along with the request in
                // payload. Only 17, 19 and 20 also pass the user's objectId.
                return dependency.fetchLevelUpQuizQuestions(
                    user.sessionToken,
                    request
                )
            }

            11 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchMockExamQuestionsRequest
                return dependency.fetchMockExamQuestions(
                    user.sessionToken,
                    request
                )
            }

            12 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchQuizQuestionsRequest
                return dependency.fetchQuizQuestions(
                    user.sessionToken,
                    request
                )
            }

            13 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchReferralInfoRequest
                // Cases 13 and 14 are the only API cases that map their result, through c() with a
                // ResponseMappers constant. The other API cases return the API call unchanged.
                return dependency.fetchReferralInfo(
                    user.sessionToken,
                    request
                )
                    .c(ResponseMappers.REFERRAL_INFO)
            }

            14 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as IsLevelUpEnabledRequest
                return dependency.isLevelUpEnabled(
                    user.sessionToken,
                    request
                )
                    .c(ResponseMappers.LEVEL_UP_ENABLED)
            }

            15 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as OnboardingCompletedRequest
                return dependency.onboardingCompleted(
                    user.sessionToken,
                    request
                )
            }

            16 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as ResetLevelUpProgressRequest
                return dependency.resetLevelUpProgress(
                    user.sessionToken,
                    request
                )
            }

            17 -> {
                val user = p1 as ParseUser
                return (owner as ApiRepository).api.putDeleteRequestedDate(
                    user.sessionToken,
                    user.objectId,
                    payload as PutDeleteRequestedDateRequest
                )
            }

            18 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as SubscribeWithGoogleReceiptRequest
                return dependency.subscribeWithGoogleReceipt(
                    user.sessionToken,
                    request
                )
            }

            19 -> {
                val user = p1 as ParseUser
                return (owner as ApiRepository).api.putPassword(
                    user.sessionToken,
                    user.objectId,
                    payload as PutPasswordRequest
                )
            }

            20 -> {
                val user = p1 as ParseUser
                return (owner as ApiRepository).api.putUserInfo(
                    user.sessionToken,
                    user.objectId,
                    payload as PutUserInfoRequest
                )
            }

            21 -> {
                val date = p1 as LocalDate
                // The result is true when date equals today or is the day before it. Otherwise
                // cc.n_2.z0 decides, using the next day. For example, with today = the 10th, the
                // 9th returns true without calling z0, and the 8th asks z0 about the 9th. A null
                // owner never equals either date.
                val today = owner as LocalDate?
                return date == today || date.plusDays(1L) == today || cc.n_2.z0(
                    payload as cc.c_2, date.plusDays(1L))
            }

            22 -> {
                // The button is enabled exactly when isSolved is false. This update runs whether
                // or not a snackbar is shown.
                val isSolved = p1 as Boolean
                (owner as LevelUpConfigViewModel).buttonEnabled.j(!isSolved)
                if (isSolved) {
                    val fragment = (payload as HomeStateObserver).fragment
                    val binding = fragment.binding!! as PagerButtonsBinding
                    f7.j_2.D
                    val pager = binding.rootView
                    val snackbar = f7.j_2.g(
                        pager, pager.resources
                            .getText(2132018025),
                        -1
                    )
                    val anchorBinding = fragment.binding!! as PagerButtonsBinding
                    val previousAnchor = snackbar.l
                    // Any anchor already on the snackbar gets a() before l is replaced, so two
                    // anchors are never attached at once.
                    previousAnchor?.a()
                    val button = anchorBinding.actionButton
                    val anchor = f7.g_2(snackbar, button)
                    Q1.U_2.a
                    // The global layout listener is added now only for an attached button. The
                    // attach-state listener is always added, so it can react when the button is
                    // later attached.
                    if (button.isAttachedToWindow) {
                        button.viewTreeObserver.addOnGlobalLayoutListener(anchor)
                    }
                    button.addOnAttachStateChangeListener(anchor)
                    snackbar.l = anchor
                    snackbar.h()
                }
                return Unit
            }

            23 -> {
                p1 as b0.G_2
                val holder = owner as H.G0_2
                // t counts how many times this case has run for the holder. Only the first call,
                // when t is 0, registers the listener.
                val flags = holder.t
                val view = payload as View
                // On the first call the view gets the listener, and insets are requested at once
                // only if the view is already attached. The attach-state listener covers a view
                // that attaches later.
                if (flags == 0) {
                    Q1.U_2.a
                    val listener = holder.u
                    Q1.K_2.l(view, listener)
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    Q1.U_2.q(view, listener)
                }
                // t is incremented on every call, including the first, so later calls skip the
                // registration.
                holder.t++
                return H.F0_2(holder, 0, view)
            }

            24 -> {
                val ev = p1 as MotionEvent
                val action = ev.actionMasked
                val interopFilter = payload as H0.t_2
                // Action 0 is MotionEvent.ACTION_DOWN. Only that event stores a result on owner: z
                // becomes 2 if the handler returns true and 3 otherwise.
                if (action == 0) {
                    val handler = interopFilter.y
                        ?: throw UninitializedPropertyAccessException("lateinit property onTouchEvent has not been initialized")
                    val state = if (handler.invoke(ev) as Boolean) 2 else 3
                    (owner as Ab.a_2).z = state
                } else {
                    // For every other action, the handler runs and its result is ignored. A
                    // handler that is still null throws in both branches.
                    val handler = interopFilter.y
                        ?: throw UninitializedPropertyAccessException("lateinit property onTouchEvent has not been initialized")
                    handler.invoke(ev)
                }
                return Unit
            }

            25 -> {
                p1 as b0.G_2
                val repo = owner as J.T_2
                val item = payload
                // The item is removed from repo.c before the returned object is built with marker
                // 1. Case 23 builds the same type with marker 0.
                repo.c.remove(item)
                return H.F0_2(repo, 1, item)
            }

            27 -> {
                val loading = p1 as QuizScreenState
                val constraintSets = owner as ArrayList<A1.p_2>
                // Every visibility change is applied to each constraint set in the list, so all of
                // them agree. The values 0 and 8 are View.VISIBLE and View.GONE.
                for (vv in constraintSets)
                    vv.r(R.id.loadingIndicator, loading.loadingVisibility)

                val quizBinding = payload as QuizBinding
                val alert = loading.alert
                // With an alert, the text color and the icon tint both use the color resolved from
                // alert.colorAttr on the root view.
                if (alert != null) {
                    val rootView = quizBinding.rootView
                    val iconColor = s7.b_2.z(rootView, alert.colorAttr)
                    val alertText = quizBinding.alertText
                    alertText.setText(alert.text)
                    alertText.setTextColor(iconColor)
                    val tint = ColorStateList.valueOf(iconColor)
                    val alertImage = quizBinding.alertImage
                    alertImage.setImageTintList(tint)
                    alertImage.setImageResource(alert.iconRes)
                    for (vv in constraintSets) {
                        vv.r(R.id.alertGroup, 0)
                        vv.r(R.id.alertIcon, 0)
                    }
                } else {
                    for (vv in constraintSets) {
                        vv.r(R.id.alertGroup, 8)
                        vv.r(R.id.alertIcon, 8)
                    }
                }

                val subtitle = loading.header
                // The question counter is shown only when a header exists, and it is hidden
                // otherwise.
                if (subtitle != null) {
                    quizBinding.toolbar.setTitle(subtitle.title)
                    q6.d_2.J(
                        quizBinding
                            .subtitleView, subtitle.subtitle
                    )
                    for (vv in constraintSets)
                        vv.r(R.id.questionCounter, 0)
                } else {
                    for (vv in constraintSets)
                        vv.r(R.id.questionCounter, 8)
                }

                return Unit
            }

            28 -> {
                val placementScope = p1 as L0.U_2
                val items = owner as ArrayList<*>
                val size = items.size
                val layout = payload as K.k
                // Items are placed in list order, and the placeables of each item are placed in
                // their own order.
                for (index in 0 until size) {
                    val r = items[index] as K.r
                    // A k of -1 means position() has not yet been called for the item, so
                    // placement fails instead of using an unset size.
                    if (r.k == -1) {
                        throw IllegalArgumentException("position() should be called first")
                    }
                    val placeables = r.c
                    val count = placeables.size
                    for (v in 0 until count) {
                        val element = placeables[v] as L0.V
                        val vertical = r.d
                        if (vertical) {
                            element.z
                        } else {
                            element.y_3
                        }
                        // off stores two 32-bit values in one Long: the high half is read with shr
                        // 32 and the low half with the mask.
                        var off = r.l_2
                        val key = r.b
                        r.h.a(v, key)
                        // When layout.l is set, the vertical value is mirrored within r.k and the
                        // horizontal value is kept.
                        if (layout.l) {
                            val shifted = if (vertical) {
                                (off shr 32).toInt()
                            } else {
                                // For example, with k = 100, a high half of 5 and an element size
                                // of 20 on a horizontal item, the first coordinate becomes 100 - 5
                                // - 20 = 75.
                                r.k - (off shr 32).toInt() - (if (vertical) element.z else element.y_3)
                            }
                            off = Hc.l.f(
                                shifted,
                                if (vertical) r.k - (off and 0xFFFFFFFFL).toInt() - (if (vertical) element.z else element.y_3)
                                else (off and 0xFFFFFFFFL).toInt()
                            )
                        }
                        // The final offset combines off with layout.i through i1.h_2.c. Every
                        // element here is placed with h, whether vertical or not.
                        L0.U_2.h(placementScope, element, i1.h_2.c(off, layout.i))
                    }
                }

                // The value is read only after all items are placed, and the result is discarded.
                layout.a.s.value
                return Unit
            }

            else -> {
                val placementScope = p1 as L0.U_2
                val items = owner as ArrayList<*>
                val size = items.size
                // The else branch places L.k items. Here Int.MIN_VALUE, not -1, marks an item that
                // position() has not yet reached.
                for (index in 0 until size) {
                    val r = items[index] as L.k
                    if (r.n == Int.MIN_VALUE) {
                        throw IllegalArgumentException("position() should be called first")
                    }
                    val placeables = r.c
                    val count = placeables.size
                    for (v in 0 until count) {
                        val element = placeables[v] as L0.V
                        // Offsets are stored flat as pairs, so placeable v uses entries 2v and 2v
                        // + 1. For example, v = 3 reads indices 6 and 7.
                        val origin = v * 2
                        val offsets = r.l
                        var off = Hc.l.f(offsets[origin], offsets[origin + 1])
                        val reversed = r.i
                        val vertical = r.j
                        // Only reversed items are mirrored within r.n, the same way case 28
                        // mirrors within r.k.
                        if (reversed) {
                            val shifted = if (vertical) {
                                (off shr 32).toInt()
                            } else {
                                r.n - (off shr 32).toInt() - (if (vertical) element.z else element.y_3)
                            }
                            val chunk2 = if (vertical) {
                                r.n - (off and 0xFFFFFFFFL).toInt() - (if (vertical) element.z else element.y_3)
                            } else {
                                (off and 0xFFFFFFFFL).toInt()
                            }
                            off = Hc.l.f(shifted, chunk2)
                        }
                        val pos = i1.h_2.c(off, r.d)
                        // Unlike case 28, vertical items are placed with j and all other items
                        // with h.
                        if (vertical) L0.U_2.j(placementScope, element, pos) else L0.U_2.h(placementScope, element, pos)
                    }
                }

                (payload as b0.a0_2).value
                // The read of payload's value comes after placement, and its result is discarded.
                return Unit
            }
        }
    }
}
