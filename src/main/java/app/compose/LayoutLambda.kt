/*
 * Runs a content lambda against a composer in one of eight ways, chosen by the integer type. Types
 * 0 and 7 call content directly. Types 1 to 6 and any other value wrap it in a node: they build a
 * modifier and a measure policy, read the composer's P and m(), call V(), then l or e0, write the
 * values through b0.d_2.U and k5.s_2.s, run content, and end with p(true). Every branch first
 * tests the changed bits and calls L() instead of all this when they match.
 */
package app.compose

import H.E_2
import H.s_2
import N0.j_2
import Y.h_2
import a0.m_2
import a0.o_2
import b0.q_2
import o0.n_2

/**
 * The same instance always takes the same branch, because type is fixed at construction and read
 * again on each invoke.
 */
class LayoutLambda(
    val content: (b0.l, Int) -> Unit,
    val type: Int
) : (b0.l, Int) -> Unit {

    /**
     * The changed argument feeds only the bit test; content always receives 0 as its own changed
     * argument.
     */
    override fun invoke(composer: b0.l, changed: Int) {
        when (type) {
            0 -> {
                // Case 0 masks with 0xb and the other cases mask with 3. Example: for changed =
                // 10, 10 and 0xb is 10, so case 0 calls content without ever calling x(); 10 and 3
                // is 2, so the other cases go on to test x(). The cast to q_2 in the condition
                // only happens when the mask test passes.
                if ((changed and 0xb) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    content(composer, 0)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    // The modifier starts at n_2.y, goes through a_2.h with h_2.f, then through
                    // E_2.a.b with o0.b_2.L.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.h(n_2.y, h_2.f)
                    val alignedModifier = E_2.a.b(paddedModifier, o0.b_2.L)
                    // Cases 1, 2, 5 and 6 build the policy from o0.b_2.y with false; cases 3 and 4
                    // use o0.b_2.C, and the fallback branch passes true.
                    val measurePolicy = s_2.e(o0.b_2.y, false)
                    val composerImpl = composer as q_2
                    // P, m() and the value from o0.a_2.d are all taken before V() is called, and
                    // the key check below compares G() against this earlier P.
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, alignedModifier)
                    val nodeConstructor = j_2.b
                    // V() here and p(true) after content are called as a pair in every
                    // node-building branch; removing either would leave the other unmatched.
                    composerImpl.V()
                    // When O is true, l receives j_2.b; otherwise e0() is called and the
                    // constructor is not used.
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    // The values go through b0.d_2.U in a fixed order: the policy under j_2.f, the
                    // map under j_2.e and, after the key check, the modifier under j_2.d.
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    // k5.s_2.s runs when O is true or when G() differs from the P read above; it
                    // receives P twice together with j_2.g.
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    // Content runs only after all the writes and before p(true).
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    // Case 2 starts from boxScope.c(n_2.y, false), then applies a_2.h with h_2.h
                    // and b with o0.b_2.K; the remaining steps match case 1.
                    val boxScope = E_2.a
                    val alignedModifier = boxScope.b(
                        androidx.compose.foundation.layout.a_2.h(boxScope.c(n_2.y, false), h_2.h),
                        o0.b_2.K
                    )
                    val measurePolicy = s_2.e(o0.b_2.y, false)
                    val composerImpl = composer as q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, alignedModifier)
                    val nodeConstructor = j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    // Cases 3 and 4 differ from case 1 only in the modifier, here c_2.a with
                    // a0.j_2.c and a0.j_2.b, and in using o0.b_2.C for the policy.
                    val sizedModifier = androidx.compose.foundation.layout.c_2.a(n_2.y, a0.j_2.c, a0.j_2.b)
                    val measurePolicy = s_2.e(o0.b_2.C, false)
                    val composerImpl = composer as q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, sizedModifier)
                    val nodeConstructor = j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
            4 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    // c_2.j with m_2.b and m_2.a replaces case 3's modifier; everything else
                    // matches case 3.
                    val sizedModifier = androidx.compose.foundation.layout.c_2.j(n_2.y, m_2.b, m_2.a)
                    val measurePolicy = s_2.e(o0.b_2.C, false)
                    val composerImpl = composer as q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, sizedModifier)
                    val nodeConstructor = j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
            5 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    // Cases 5 and 6 both pass n_2.y through c_2.b with 0.0f and 2, and differ only
                    // in o_2.d here versus o_2.e in case 6.
                    val sizedModifier = androidx.compose.foundation.layout.c_2.b(n_2.y, o_2.d, 0.0f, 2)
                    val measurePolicy = s_2.e(o0.b_2.y, false)
                    val composerImpl = composer as q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, sizedModifier)
                    val nodeConstructor = j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
            6 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    val sizedModifier = androidx.compose.foundation.layout.c_2.b(n_2.y, o_2.e, 0.0f, 2)
                    val measurePolicy = s_2.e(o0.b_2.y, false)
                    val composerImpl = composer as q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, sizedModifier)
                    val nodeConstructor = j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
            // Case 7 matches case 0 except for the mask, so changed = 10 can reach x() here.
            7 -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    content(composer, 0)
                }
            }
            else -> {
                if ((changed and 3) == 2 && (composer as q_2).x()) {
                    (composer as q_2).L()
                } else {
                    // Every type outside 0 to 7, negative values included, ends up here; n_2.y and
                    // the string "Container" go through a_2.c.
                    val taggedModifier = androidx.compose.ui.layout.a_2.c(n_2.y, "Container")
                    val measurePolicy = s_2.e(o0.b_2.y, true)
                    val composerImpl = composer as q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materializedModifier = o0.a_2.d(composer, taggedModifier)
                    val nodeConstructor = j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    b0.d_2.U(j_2.f, composer, measurePolicy)
                    b0.d_2.U(j_2.e, composer, localMap)
                    val setKeyHash = j_2.g
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        k5.s_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    b0.d_2.U(j_2.d, composer, materializedModifier)
                    content(composer, 0)
                    composerImpl.p(true)
                }
            }
        }
    }
}
