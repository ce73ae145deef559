package app.quiz

import android.view.View
import androidx.fragment.app.Fragment
import app.chooseplan.ChoosePlanFragment
import com.cyriro.android.authentication.login.LoginFragment
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.takequiz.TakeQuizFragment

class BackPressedCallback : d.v_2 {
    private val kind: Int
    private val owner: Any

    /**
     * Fragment owners start enabled. The kind decides which fragment type handleOnBackPressed
     * casts owner to, so a mismatched kind throws there.
     */
    constructor (owner: Fragment, i: Int) : super(true) {
        this.kind = i
        this.owner = owner
    }

    /**
     * A navigation-controller owner starts disabled and always uses kind 9.
     */
    constructor (owner: t3.C_2) : super(false) {
        this.kind = 9
        this.owner = owner
    }

    /**
     * Kind 4 passes this callback itself to the owner function.
     */
    constructor (owner: Ub.c_2<d.v_2, *>, enabled: Boolean) : super(enabled) {
        this.kind = 4
        this.owner = owner
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val fragment = owner as TakeQuizFragment

                // While the zoomed image is visible, back hides that overlay instead of emitting
                // to keyHolder.
                if (fragment.binding.takeQuizZoomableImageContainer.visibility == View.VISIBLE) {
                    fragment.hideOverlay()
                }
                else {
                    fragment.keyHolder.j(Hb.A_2.a)
                }
            }
            1 ->
                (owner as LoginFragment).states.j(Hb.A_2.a)
            2 ->
                (owner as ChoosePlanFragment).states.j(Hb.A_2.a)
            3 ->
                (owner as OnboardingChoosePlanFragment).states.j(Hb.A_2.a)
            4 ->
                (owner as Ub.c_2<d.v_2, *>).invoke(this)
            5 ->
                (owner as AccountDetailsFragment).states.j(Hb.A_2.a)
            6 ->
                (owner as AppPreferencesFragment).states.j(Hb.A_2.a)
            7 ->
                (owner as ExamSettingsFragment).states.j(Hb.A_2.a)
            8 ->
                (owner as RalsaRoFragment).states.j(Hb.A_2.a)
            9 -> {
                val navController = owner as t3.C_2

                // Pop the current destination only when there is a back stack.
                if (!navController.g.isEmpty()) {
                    val destination = navController.g()

                    navController.r(destination!!.F, true)
                }
            }
            else ->
                (owner as UpdatePasswordFragment).states.j(Hb.A_2.a)
        }
    }
}
