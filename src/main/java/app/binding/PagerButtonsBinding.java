/*
 * Collects a ViewPager2, a page counter text and skip, next and done buttons under a
 * ConstraintLayout root, for a screen that steps through pages with buttons.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

public final class PagerButtonsBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull public final MaterialButton skipButton;
    @NonNull public final MaterialButton nextButton;
    @NonNull public final Button doneButton;
    /**
     * Holds no count of its own, so the caller sets its text. ViewPager2.getCurrentItem is
     * zero-based, so the third of five pages has currentItem 2.
     */
    @NonNull public final TextView pageCounter;
    @NonNull public final ViewPager2 pager;

    /**
     * skipButton and nextButton are both MaterialButton, so swapping those two arguments compiles.
     */
    public PagerButtonsBinding(
        @NonNull ConstraintLayout root, @NonNull MaterialButton skipButton,
        @NonNull MaterialButton nextButton, @NonNull Button doneButton,
        @NonNull TextView pageCounter, @NonNull ViewPager2 pager
    ) {
        this.root = root;
        this.skipButton = skipButton;
        this.nextButton = nextButton;
        this.doneButton = doneButton;
        this.pageCounter = pageCounter;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
