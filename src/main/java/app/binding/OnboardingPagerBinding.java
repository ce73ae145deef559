/*
 * Holds a paged screen's ViewPager2, PageIndicatorView and four buttons under a ConstraintLayout
 * root. Nothing here links the indicator to the pager or wires any button, so that work belongs to
 * whoever creates the binding, and so does setting the pager's adapter.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.authentication.onboarding.PageIndicatorView;

public final class OnboardingPagerBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull public final Button loginButton;
    @NonNull public final Button signupButton;
    @NonNull public final MaterialButton continueButton;
    @NonNull public final PageIndicatorView pageIndicator;
    @NonNull public final MaterialButton nextButton;
    /**
     * ViewPager2 shows no pages until an adapter is set, and its currentItem counts from zero.
     */
    @NonNull public final ViewPager2 pager;

    /**
     * Button and MaterialButton parameters alternate, so position alone keeps login, signup,
     * continue and next apart. Swapping the two Button arguments or the two MaterialButton
     * arguments still compiles.
     */
    public OnboardingPagerBinding(
        @NonNull ConstraintLayout root, @NonNull Button loginButton,
        @NonNull Button signupButton, @NonNull MaterialButton continueButton,
        @NonNull PageIndicatorView pageIndicator,
        @NonNull MaterialButton nextButton, @NonNull ViewPager2 pager
    ) {
        this.root = root;
        this.loginButton = loginButton;
        this.signupButton = signupButton;
        this.continueButton = continueButton;
        this.pageIndicator = pageIndicator;
        this.nextButton = nextButton;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
