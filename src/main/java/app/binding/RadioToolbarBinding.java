/*
 * Holds a LinearLayout with an app bar, a toolbar, a title, a divider and four RadioGroups, each
 * assigned once by the constructor; getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class RadioToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarLayout appBar;
    public final RadioGroup displayGroup;
    public final View divider;
    public final RadioGroup secondRadioGroup;
    public final RadioGroup subjectOrderGroup;
    public final TextView titleText;
    public final RadioGroup submitGroup;
    public final MaterialToolbar toolbar;

    /**
     * The four RadioGroup arguments are matched by position alone: the first goes to displayGroup,
     * the second to secondRadioGroup, the third to subjectOrderGroup and the fourth, after the
     * title, to submitGroup. A swap still compiles.
     */
    public RadioToolbarBinding(LinearLayout linearLayout, AppBarLayout appBarLayout, RadioGroup radioGroup, View view, RadioGroup radioGroup2, RadioGroup radioGroup3, TextView textView, RadioGroup radioGroup4, MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.appBar = appBarLayout;
        this.displayGroup = radioGroup;
        this.divider = view;
        this.secondRadioGroup = radioGroup2;
        this.subjectOrderGroup = radioGroup3;
        this.titleText = textView;
        this.submitGroup = radioGroup4;
        this.toolbar = materialToolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
