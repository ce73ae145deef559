package app.launch

import androidx.navigation.AnimBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import com.cyriro.android.R

/**
 * Configures and holds navigation options and transition animations.
 */
object NavOptionsConfigurator {
  /**
   * Back navigation reuses the forward exit animation as its popEnter.
   */
  private val DEFAULT_ANIM_CONFIG: AnimBuilder.() -> Unit = {
    enter = 2130772024
    exit = 2130772022
    popEnter = 2130772022
    popExit = 2130772023
  }
  val DEFAULT_NAV_OPTIONS: NavOptionsBuilder.() -> Unit = {
    anim(DEFAULT_ANIM_CONFIG)
  }

  /**
   * Configures a [androidx.navigation.NavOptions] that pops the back stack up to and including the
   * login options screen.
   */
  val POP_UP_NAV_OPTIONS: NavOptionsBuilder.() -> Unit = {
    popUpTo(R.id.loginOptionsFragment, POP_UP_TO_INCLUSIVE)
  }

  /**
   * Read only when POP_UP_NAV_OPTIONS runs, which is after the object is initialized, so declaring
   * it later is fine.
   */
  private val POP_UP_TO_INCLUSIVE: PopUpToBuilder.() -> Unit = {
    inclusive = true
  }

  private val ALT_ANIM_CONFIG: AnimBuilder.() -> Unit = {
    enter = 2130772018
    exit = 2130772019
    popEnter = 2130772020
    popExit = 2130772021
  }
  /**
   * Used when a reauth broadcast redirects to the login screen.
   */
  val ALT_NAV_OPTIONS: NavOptionsBuilder.() -> Unit = {
    anim(ALT_ANIM_CONFIG)
  }
}
