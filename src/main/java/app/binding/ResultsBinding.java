/*
 * Bundles twenty views of a results layout under a LinearLayout root: five buttons, seven labels,
 * five dividers, a ConstraintLayout Group, an app bar and a toolbar. Field order follows the
 * constructor's parameter order, which interleaves buttons, labels and dividers. The class
 * performs no lookup, so whoever constructs it must supply every view already found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ResultsBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * A MaterialButton kept apart from the toolbar, so a listener set with the toolbar's
     * setNavigationOnClickListener does not fire for it.
     */
    @NonNull public final MaterialButton backButton;
    @NonNull public final AppBarLayout appBar;
    /**
     * dividerOne through dividerFive are plain View objects, numbered by their place in field
     * order.
     */
    @NonNull public final View dividerOne;
    @NonNull public final MaterialButton firstButton;
    @NonNull public final MaterialButton secondButton;
    @NonNull public final TextView firstLabel;
    @NonNull public final View dividerTwo;
    @NonNull public final TextView secondLabel;
    @NonNull public final TextView thirdLabel;
    @NonNull public final View dividerThree;
    @NonNull public final TextView fourthLabel;
    @NonNull public final TextView fifthLabel;
    @NonNull public final MaterialButton thirdButton;
    /**
     * Setting visibility on a ConstraintLayout Group applies it to each view the group references.
     * Which views those are is set in the layout, not here.
     */
    @NonNull public final Group detailGroup;
    @NonNull public final TextView sixthLabel;
    @NonNull public final View dividerFour;
    @NonNull public final MaterialButton fourthButton;
    @NonNull public final TextView seventhLabel;
    @NonNull public final View dividerFive;
    @NonNull public final MaterialToolbar toolbar;

    /**
     * Twenty-one parameters, with seven TextView and five View among them. A positional slip
     * compiles and binds one label or divider to another's field, so argument order must mirror
     * the field declarations.
     */
    public ResultsBinding(
        @NonNull LinearLayout root, @NonNull MaterialButton backButton,
        @NonNull AppBarLayout appBar, @NonNull View dividerOne,
        @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
        @NonNull TextView firstLabel, @NonNull View dividerTwo,
        @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
        @NonNull View dividerThree, @NonNull TextView fourthLabel,
        @NonNull TextView fifthLabel, @NonNull MaterialButton thirdButton,
        @NonNull Group detailGroup, @NonNull TextView sixthLabel,
        @NonNull View dividerFour, @NonNull MaterialButton fourthButton,
        @NonNull TextView seventhLabel, @NonNull View dividerFive,
        @NonNull MaterialToolbar toolbar
    ) {
        this.root = root;
        this.backButton = backButton;
        this.appBar = appBar;
        this.dividerOne = dividerOne;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstLabel = firstLabel;
        this.dividerTwo = dividerTwo;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.dividerThree = dividerThree;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.thirdButton = thirdButton;
        this.detailGroup = detailGroup;
        this.sixthLabel = sixthLabel;
        this.dividerFour = dividerFour;
        this.fourthButton = fourthButton;
        this.seventhLabel = seventhLabel;
        this.dividerFive = dividerFive;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
