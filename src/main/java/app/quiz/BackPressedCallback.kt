/*
 * Routes a system back press to one of several screens, picked by a kind code fixed in the
 * constructor. Fragment owners get Unit pushed onto their back-press or state stream. A lambda
 * owner is invoked with this callback, and a NavController owner pops its current destination.
 * TakeQuizFragment first closes its zoomed image if one is showing. The owner is cast to the type
 * its kind expects, so the kind passed with a fragment has to match that fragment's class.
 */
package app.quiz

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.fragment.app.Fragment
import app.chooseplan.ChoosePlanFragment
import com.cyriro.android.authentication.signin.SignInFragment
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.takequiz.TakeQuizFragment

class BackPressedCallback : OnBackPressedCallback {
    private val kind: Int
    private val owner: Any

    /**
     * Starts enabled, so back presses reach handleOnBackPressed as soon as the callback is
     * registered.
     */
    constructor (owner: Fragment, i: Int) : super(true) {
        this.kind = i
        this.owner = owner
    }

    /**
     * Starts disabled, so it receives back presses only after isEnabled is set to true.
     */
    constructor (owner: NavController) : super(false) {
        this.kind = 9
        this.owner = owner
    }

    /**
     * The lambda gets this callback itself as its argument when invoked.
     */
    constructor (owner: (OnBackPressedCallback) -> Any?, enabled: Boolean) : super(enabled) {
        this.kind = 4
        this.owner = owner
    }

    override fun handleOnBackPressed() {
        // Kind 4 is set only by the lambda constructor and 9 only by the NavController
        // constructor; any value without its own case treats the owner as an
        // UpdatePasswordFragment.
        when (kind) {
            0 -> {
                val fragment = owner as TakeQuizFragment

                // While the zoomed image is visible, back hides that overlay instead of emitting
                // to backPresses.
                if (fragment.binding.takeQuizZoomableImageContainer.visibility == View.VISIBLE) {
                    fragment.hideOverlay()
                }
                else {
                    fragment.backPresses.accept(Unit)
                }
            }
            1 ->
                (owner as SignInFragment).states.onNext(Unit)
            2 ->
                (owner as ChoosePlanFragment).backPresses.onNext(Unit)
            3 ->
                (owner as OnboardingChoosePlanFragment).backPresses.onNext(Unit)
            4 ->
                (owner as (OnBackPressedCallback) -> Any?).invoke(this)
            5 ->
                (owner as AccountDetailsFragment).states.onNext(Unit)
            6 ->
                (owner as AppPreferencesFragment).states.onNext(Unit)
            7 ->
                (owner as ExamSettingsFragment).states.onNext(Unit)
            8 ->
                (owner as RalsaRoFragment).states.onNext(Unit)
            9 -> {
                val navController = owner as NavController

                // Pop the current destination only when there is a back stack.
                if (navController.currentBackStack.value.isNotEmpty()) {
                    val destination = navController.currentDestination

                    // With inclusive set to true, the current destination itself is popped along
                    // with anything above it.
                    navController.popBackStack(destination!!.id, true)
                }
            }
            else ->
                (owner as UpdatePasswordFragment).states.accept(Unit)
        }
    }
}
