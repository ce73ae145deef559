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
    enter = R.anim.slide_in_right
    exit = R.anim.hold
    popEnter = R.anim.hold
    popExit = R.anim.slide_out_right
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

  private val SLIDE_UP_ANIM_CONFIG: AnimBuilder.() -> Unit = {
    enter = R.anim.slide_in_bottom
    exit = R.anim.fade_out
    popEnter = R.anim.fade_in
    popExit = R.anim.slide_out_bottom
  }
  /**
   * Used when a reauth broadcast redirects to the login screen.
   */
  val SLIDE_UP_NAV_OPTIONS: NavOptionsBuilder.() -> Unit = {
    anim(SLIDE_UP_ANIM_CONFIG)
  }
}
