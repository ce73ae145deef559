package app.accountdetails

import app.updatepassword.UpdatePasswordNavigator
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

    /** Back to the first screen, with nothing behind it. */
    override fun signedOut() {
        val navController = activity.navController
        navController.popBackStack(navController.graph.startDestinationId, false)
    }
}
