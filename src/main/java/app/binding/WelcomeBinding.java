/*
 * Holds a ConstraintLayout root with a ViewPager2, a FrameLayout content area, a title text and
 * back, next and skip buttons, giving callers fixed references without lookups.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

public final class WelcomeBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull public final MaterialButton backButton;
    @NonNull public final MaterialButton nextButton;
    /**
     * A FrameLayout stacks its children on top of each other, so content added here overlaps
     * rather than lining up.
     */
    @NonNull public final FrameLayout contentFrame;
    @NonNull public final Button skipButton;
    @NonNull public final TextView titleText;
    @NonNull public final ViewPager2 pager;

    /**
     * backButton and nextButton are adjacent MaterialButton parameters, so swapping them compiles
     * and wires back and next the wrong way round.
     */
    public WelcomeBinding(
        @NonNull ConstraintLayout root, @NonNull MaterialButton backButton,
        @NonNull MaterialButton nextButton, @NonNull FrameLayout contentFrame,
        @NonNull Button skipButton, @NonNull TextView titleText,
        @NonNull ViewPager2 pager
    ) {
        this.root = root;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.contentFrame = contentFrame;
        this.skipButton = skipButton;
        this.titleText = titleText;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
