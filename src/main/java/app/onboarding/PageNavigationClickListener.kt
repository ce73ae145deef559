/*
 * Moves the pager one page back with smooth scrolling when navigation is 0, and one page forward
 * for any other value.
 */
package app.onboarding

import android.view.View
import app.binding.OnboardingPagerBinding

class PageNavigationClickListener(
    val binding: OnboardingPagerBinding,
    val navigation: Int
) : View.OnClickListener {

    private companion object {
        const val BACK = 0
    }

    override fun onClick(view: View) {
        when (navigation) {
            BACK -> binding.pager.setCurrentItem(binding.pager.currentItem - 1, true)
            else -> binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
        }
    }
}
