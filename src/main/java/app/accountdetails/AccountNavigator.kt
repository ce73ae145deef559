/*
 * Carries out the account screens' navigation on the launch activity's nav controller. Back pops
 * one entry, and the password screen is pushed on top. Sign-out resets the graph to its start
 * destination.
 */
package app.accountdetails

import app.updatepassword.UpdatePasswordNavigator
import androidx.navigation.navOptions
import com.cyriro.android.R
import com.cyriro.android.launch.LaunchActivity

/** The account screens' navigation on the launch activity's nav graph. */
class AccountNavigator(private val activity: LaunchActivity) : AccountDetailsModule, UpdatePasswordNavigator {

    override fun navigateBack() {
        activity.navController.popBackStack()
    }

    override fun openUpdatePassword() {
        activity.navController.navigate(R.id.updatePasswordFragment)
    }

    /** Back to the first screen (the welcome pager), with nothing behind it: the study tab replaced it on the way in. */
    override fun signedOut() {
        val navController = activity.navController
        navController.navigate(navController.graph.startDestinationId, null, navOptions {
            // An inclusive pop up to the graph's own id removes every entry before the start
            // destination is pushed.
            popUpTo(navController.graph.id) { inclusive = true }
        })
    }
}
