/*
 * Holds the views of a LinearLayout form: app bar, toolbar, alert box, two TextViews, three
 * PPTextFields, a divider and five Buttons, all set once by the constructor. getRoot returns the
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;

public final class FormButtonsBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final PPAlertBox alertBox;
    public final AppBarLayout appBar;
    public final Button firstButton;
    public final Button secondButton;
    public final View divider;
    public final Button thirdButton;
    public final PPTextField firstField;
    public final PPTextField secondField;
    public final Button fourthButton;
    public final PPTextField thirdField;
    public final MaterialToolbar toolbar;
    public final Button fifthButton;

    /**
     * Five Buttons, three PPTextFields and two TextViews arrive interleaved and are matched to
     * fields only by position. For example, the sixth argument is firstButton and the tenth is
     * firstField. A swap between two arguments of the same type compiles and binds the wrong view.
     */
    public FormButtonsBinding(LinearLayout linearLayout, TextView textView, TextView textView2, PPAlertBox pPAlertBox, AppBarLayout appBarLayout, Button button, Button button2, View view, Button button3, PPTextField pPTextField, PPTextField pPTextField2, Button button4, PPTextField pPTextField3, MaterialToolbar materialToolbar, Button button5) {
        this.root = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.alertBox = pPAlertBox;
        this.appBar = appBarLayout;
        this.firstButton = button;
        this.secondButton = button2;
        this.divider = view;
        this.thirdButton = button3;
        this.firstField = pPTextField;
        this.secondField = pPTextField2;
        this.fourthButton = button4;
        this.thirdField = pPTextField3;
        this.toolbar = materialToolbar;
        this.fifthButton = button5;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
