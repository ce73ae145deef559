/*
 * ComposeLambda is a single two-argument function object whose integer kind selects one of ten
 * bodies in invoke. The three untyped reference fields carry that body's captured values, and each
 * branch casts them back to its own types. Kinds 0 and 2 through 8 treat the first argument as a
 * b0.l and the second as integer flags, and most of them end by calling further composable
 * content. Kind 1 and the fallback branch treat both arguments as numbers and work on captured
 * state instead.
 */
package app.takequiz.compose

import B0.S_2
import C.J0_2
import C.i0_2
import E.E_2
import E.H0_2
import E.K0
import H.p0_2
import H.y0_2
import J9.I_2
import J9.v0_2
import J9.w0_2
import O0.Q_2
import O0.e0_2
import O0.n0_2
import O0.v_2
import Y.F1_2
import Y.O_2
import Y.T0_2
import Y.T2_2
import Y.x1_2
import b0.a0_2
import com.cyriro.android.takequiz.TakeQuizFragment
import fc.B_2
import fc.z_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import y.f0_2

/**
 * Function object shared by several composable content lambdas and callbacks;
 * [kind] selects which body [invoke] runs.
 */
class ComposeLambda(
    @JvmField val __ref1: Any?,
    @JvmField val __ref2: Any?,
    @JvmField val __ref3: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind-4 instance, storing state in __ref1, layoutScope in __ref2 and item in __ref3,
     * the order in which branch 4 reads them back.
     */
    constructor(state: a0_2<*>, layoutScope: o1.g_2, callback: Function0<*>, item: M9.e_2) :
        this(state, layoutScope, item, 4)

    /**
     * Builds a kind-5 instance; scrollState goes into __ref1 and modifier into __ref2, the reverse
     * of the parameter order, because branch 5 reads them that way.
     */
    constructor(modifier: o0.q_2, scrollState: J0_2, content: j0.a_2) :
        this(scrollState, modifier, content, 5)

    /**
     * Each branch picks its types from kind, so a field holding the wrong type for that kind fails
     * with ClassCastException at the cast, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Read once before the switch so every branch that builds a modifier starts from the same
        // base value.
        val baseModifier = o0.n_2.y
        when (kind) {
            0 -> {
                val composer = p1 as b0.l
                // If the low two bits of the flags equal 2 and impl.x() returns true, impl.L()
                // runs and the body is skipped. Any other flag value, or a false x(), falls
                // through to the full body.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                val header = __ref3 as Q_2
                val target = __ref1 as D.c_2
                // The wrapped content is keyed by a fixed integer and built from header and
                // target, then passed to D.u_2.a together with target and the __ref2 modifier.
                val content = j0.b_2.b(1156688164, i0_2(header, 1, target), composer)
                D.u_2.a(target, __ref2 as o0.q_2, content, composer, 384)
                return Unit
            }
            1 -> {
                // The second number is cast but its value is never read, so only the first
                // argument drives this branch.
                val value = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val previous = __ref1 as Ref.FloatRef
                // The delta is measured from the last accumulated value. For example, with
                // previous.element at 10 and value 25, the delta is 15.
                val delta = value - previous.element
                val state = __ref2 as K0
                val offset = state.g(state.c(delta))
                val current = (__ref3 as H0_2).a
                // The offset goes through K0.a with the current value from __ref3, then through
                // state.f and state.c. Only the amount returned here is added to previous. If it
                // comes back as 15 in the example, previous becomes 25. If less comes back, the
                // shortfall reappears in the next call's delta.
                val consumed = state.c(state.f(K0.a(current, current.h, offset, 1)))
                previous.element += consumed
                return Unit
            }
            2 -> {
                val composer = p1 as b0.l
                // Uses a mask of 0xb rather than the mask of 3 used by kinds 0, 3, 4, 5, 6 and 8.
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                // The a0_2 state is read when this branch runs, so the w0_2 passed on is the value
                // current at that moment.
                val state = (__ref3 as a0_2<*>).value as w0_2
                val fragment = __ref2 as TakeQuizFragment
                // Passes seven onNext references, bound to fragment fields O, P, Q, S, T, M and R
                // and tagged 4 through 10. It also passes five I_2 wrappers of the fragment with
                // tags 3, 4, 0, 1 and 2, plus the o field of fragment.x(). Argument order is
                // positional and must match c_2.f.
                com.bumptech.glide.c_2.f(
                    __ref1 as L.e_2,
                    state,
                    I9.i_2(1, fragment.O, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 4),
                    I9.i_2(1, fragment.P, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 5),
                    I9.i_2(1, fragment.Q, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 6),
                    I9.i_2(1, fragment.S, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 7),
                    I9.i_2(1, fragment.T, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 8),
                    I9.i_2(1, fragment.M, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 9),
                    I9.i_2(1, fragment.R, Fb.b_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0, 10),
                    I_2(fragment, 3),
                    I_2(fragment, 4),
                    I_2(fragment, 0),
                    (fragment.x() as v0_2).o,
                    I_2(fragment, 1),
                    I_2(fragment, 2),
                    composer,
                    64,
                    512,
                )
                return Unit
            }
            3 -> {
                val composer = p1 as b0.l
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                val layout = __ref1 as v_2
                val content = __ref3 as j0.a_2
                // Forwards __ref1, __ref2 and __ref3 unchanged to n0_2.a with a flags value of 0.
                n0_2.a(layout, __ref2 as e0_2, content, composer, 0)
                return Unit
            }
            4 -> {
                val composer = p1 as b0.l
                if ((3 and (p2 as Number).toInt()) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                (__ref1 as a0_2<Any?>).value = Unit
                val layoutScope = __ref2 as o1.g_2
                layoutScope.d()
                val impl = composer as b0.q_2
                // Every impl.R call in this branch is later closed by an impl.p(false), in reverse
                // order. The node opened by impl.V() is closed by impl.p(true). Adding or removing
                // a group must keep these pairs balanced.
                impl.R(1742598927)
                // Three references are taken from the same scope. They anchor the text, the icon
                // and the label box to their positions.
                val scope = layoutScope.c().z as o1.g_2
                val textRef = scope.b()
                val iconRef = scope.b()
                val labelRef = scope.b()
                val item = __ref3 as M9.e_2
                val choice = item.a
                val convertText = item.p
                val rawText = choice.b
                // When item.p is true the raw text from the choice is converted through Z8.c_2.b;
                // otherwise it is shown as is.
                val text = if (convertText) Z8.c_2.b(rawText) else rawText
                val highlighted = item.k_2
                // item.k_2 selects one of two colour resources and also decides, further down,
                // whether the label box is drawn.
                val colorRes = if (highlighted) 2131100762 else 2131100764
                val textModifier = androidx.compose.foundation.layout.a_2.m(
                    o1.g_2.a(baseModifier, textRef, U9.a_2.A), 0.0f, 0.0f, 59f, 0.0f, 11
                )
                impl.R(-497946846)
                val textChanged = impl.f(text)
                var semantics = impl.G()
                // The semantics block is rebuilt only when impl.f reports that text differs or the
                // stored slot still holds the b0.k.a marker. Otherwise the stored block is reused.
                if (textChanged || semantics == b0.k.a) {
                    semantics = C.e0_2(text, 8)
                    impl.b0(semantics)
                }
                val semanticsBlock = semantics as Function1<Any?, Unit>
                impl.p(false)
                val labelledModifier = U0.m_2.a(textModifier, semanticsBlock)
                val typography = Y9.e_2.e
                Wb.a_2.c(labelledModifier, text, colorRes, typography.t, h1.i_2(5), true, null, impl, 199680, 64)
                impl.R(-497937133)
                // The icon is emitted only when item.c is true. Its painter, description and tint
                // come from the icon's y, A and z fields.
                if (item.c) {
                    val icon = item.b
                    val painter = F0.c_2.J(icon.y, impl, 0)
                    val description = Hc.d_2.H(impl, icon.A)
                    val tint = s7.b_2.k(impl, icon.z)
                    Y.J0_2.a(
                        painter, description,
                        androidx.compose.foundation.layout.a_2.m(
                            o1.g_2.a(baseModifier, iconRef, U9.a_2.B), 0.0f, 9f, 15f, 0.0f, 9
                        ),
                        tint, impl, 8, 0
                    )
                }
                impl.p(false)
                impl.R(-497914925)
                // Only highlighted items get the extra box, which shows item.l in the colour read
                // from Y9.e_2.f.
                if (highlighted) {
                    val labelModifier = o1.g_2.a(baseModifier, labelRef, U9.a_2.C)
                    val measurePolicy = H.s_2.e(o0.b_2.y, false)
                    val keyHash = impl.P
                    val locals = impl.m()
                    val materialized = o0.a_2.d(impl, labelModifier)
                    val nodeFactory = N0.j_2.b
                    impl.V()
                    // When impl.O is true a new node is made through nodeFactory; otherwise
                    // impl.e0() runs instead. The same pattern repeats in kinds 5, 6 and 8.
                    if (impl.O) {
                        impl.l(nodeFactory)
                    } else {
                        impl.e0()
                    }
                    b0.d_2.U(N0.j_2.f, impl, measurePolicy)
                    b0.d_2.U(N0.j_2.e, impl, locals)
                    val setKeyHash = N0.j_2.g
                    // The key hash is stored only when a node is being made or the stored value
                    // differs from keyHash, so an unchanged hash causes no write.
                    if (impl.O || impl.G() != keyHash) {
                        k5.s_2.s(keyHash, impl, keyHash, setKeyHash)
                    }
                    b0.d_2.U(N0.j_2.d, impl, materialized)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    impl.R(296610741)
                    val colors = impl.k(Y9.e_2.f) as Y9.b_2
                    impl.p(false)
                    val color = colors.p
                    val alignedModifier = androidx.compose.foundation.layout.a_2.m(
                        boxScope.a(baseModifier, o0.b_2.D), 0.0f, 9f, 15f, 0.0f, 9
                    )
                    T2_2.b(
                        item.l, alignedModifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, typography.p, impl, 0, 1572864, 65528
                    )
                    impl.p(true)
                }
                impl.p(false)
                impl.p(false)
                return Unit
            }
            5 -> {
                val composer = p1 as b0.l
                if ((3 and (p2 as Number).toInt()) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                val spacing = T0_2.d
                // The __ref2 modifier is padded with T0_2.d as its second amount, passed through
                // a_2.o, and then combined with the __ref1 J0_2 by G1.d_2.D.
                val modifier = G1.d_2.D(
                    androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.k(__ref2 as o0.q_2, 0.0f, spacing, 1)
                    ),
                    __ref1 as J0_2, false, 14
                )
                val measurePolicy = H.A_2.a(H.n_2.c, o0.b_2.K, composer, 0)
                val impl = composer as b0.q_2
                val keyHash = impl.P
                val locals = impl.m()
                val materialized = o0.a_2.d(composer, modifier)
                val nodeFactory = N0.j_2.b
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                b0.d_2.U(N0.j_2.f, composer, measurePolicy)
                b0.d_2.U(N0.j_2.e, composer, locals)
                val setKeyHash = N0.j_2.g
                if (impl.O || impl.G() != keyHash) {
                    k5.s_2.s(keyHash, impl, keyHash, setKeyHash)
                }
                b0.d_2.U(N0.j_2.d, composer, materialized)
                val columnScope = E_2.a
                // The content receives columnScope and a flags value of 6.
                val changedFlags: Int = 6
                (__ref3 as j0.a_2).invoke(columnScope, composer, changedFlags)
                impl.p(true)
                return Unit
            }
            6 -> {
                val composer = p1 as b0.l
                if ((3 and (p2 as Number).toInt()) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                // T0_2.c padding is applied in the first slot only if __ref1 is non-null, and in
                // the third slot only if __ref2 is non-null. With both null, no padding is added;
                // with only __ref1 present, only the first slot gets T0_2.c.
                val modifier = androidx.compose.foundation.layout.a_2.m(
                    y0_2.a.a(baseModifier, 1.0f, true),
                    if ((__ref1 as Function2<*, *, *>?) != null) T0_2.c else 0f,
                    0.0f,
                    if ((__ref2 as Function2<*, *, *>?) != null) T0_2.c else 0f,
                    0.0f,
                    10
                )
                val measurePolicy = H.s_2.e(o0.b_2.y, false)
                val impl = composer as b0.q_2
                val keyHash = impl.P
                val locals = impl.m()
                val materialized = o0.a_2.d(composer, modifier)
                val nodeFactory = N0.j_2.b
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                b0.d_2.U(N0.j_2.f, composer, measurePolicy)
                b0.d_2.U(N0.j_2.e, composer, locals)
                val setKeyHash = N0.j_2.g
                if (impl.O || impl.G() != keyHash) {
                    k5.s_2.s(keyHash, impl, keyHash, setKeyHash)
                }
                b0.d_2.U(N0.j_2.d, composer, materialized)
                // Unlike kind 5, this content is invoked with just the b0.l and flags 0, with no
                // scope argument.
                val changedFlags: Int = 0
                (__ref3 as j0.a_2).invoke(composer, changedFlags)
                impl.p(true)
                return Unit
            }
            7 -> {
                val composer = p1 as b0.l
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                // The __ref1 Y9.b_2 value is provided through Y9.e_2.f for the keyed content,
                // which wraps __ref2 and __ref3 in an S_2 with tag 17.
                val provided = Y9.e_2.f.a(__ref1 as Y9.b_2)
                val content = __ref3 as j0.a_2
                val state = __ref2 as O_2
                b0.d_2.a(provided, j0.b_2.b(974364567, S_2(state, 17, content), composer), composer, 56)
                return Unit
            }
            8 -> {
                val composer = p1 as b0.l
                if ((3 and (p2 as Number).toInt()) == 2) {
                    val impl = composer as b0.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                // The base modifier is tagged "Container" before the draw modifier is layered on
                // it.
                val container = androidx.compose.ui.layout.a_2.c(baseModifier, "Container")
                val stateClass = a0_2::class.java
                val state = __ref1 as a0_2<*>
                // A property reference to the state's value getter is passed instead of the value
                // itself, so x1_2 receives the a0_2 state and padding rather than a fixed value.
                val valueReference = O0.o_2(0, 1, stateClass, state, "value", "getValue()Ljava/lang/Object;")
                val defaultValue = F1_2.a
                val padding = __ref2 as p0_2
                val drawModifier = androidx.compose.ui.draw.a_2.c(container, x1_2(valueReference, 1, padding))
                // Passes true as the second argument, where kinds 4 and 6 pass false to the same
                // H.s_2.e call.
                val measurePolicy = H.s_2.e(o0.b_2.y, true)
                val impl = composer as b0.q_2
                val keyHash = impl.P
                val locals = impl.m()
                val materialized = o0.a_2.d(composer, drawModifier)
                val nodeFactory = N0.j_2.b
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                b0.d_2.U(N0.j_2.f, composer, measurePolicy)
                b0.d_2.U(N0.j_2.e, composer, locals)
                val setKeyHash = N0.j_2.g
                if (impl.O || impl.G() != keyHash) {
                    k5.s_2.s(keyHash, impl, keyHash, setKeyHash)
                }
                b0.d_2.U(N0.j_2.d, composer, materialized)
                val changedFlags: Int = 0
                (__ref3 as Function2<Any?, Any?, Any?>).invoke(composer, changedFlags)
                impl.p(true)
                return Unit
            }
            else -> {
                // Every kind other than 0 to 8 lands here. Arguments that are not Numbers, as in
                // the composable branches, fail at this cast.
                val value = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val target = __ref3 as t3.m_2
                val animationState = __ref2 as f0_2
                // The block is built from the value, the f0_2 in __ref2 and the t3.m_2 in __ref3.
                // It is then handed to B_2.v along with the z_2 held in __ref1.
                val block = v3.t_2(value, animationState, target, null)
                B_2.v(__ref1 as z_2, null, null, block, 3)
                return Unit
            }
        }
    }
}
