/*
 * Holds the views of a ConstraintLayout screen: two MaterialButtons, two RecyclerViews, a
 * PPLoadingButton, an icon, a title, two plain Views and a SwitchRowBinding, each set once in the
 * constructor. getRoot returns the ConstraintLayout as the outermost view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.PPLoadingButton;

import Y8.SwitchRowBinding;

public final class ConstraintButtonsBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * primaryButton and secondaryButton are both MaterialButton and are filled by argument
     * position, first then second.
     */
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final RecyclerView examList;
    /**
     * topDivider and bottomDivider take the first and second plain View arguments, in that order.
     */
    public final View topDivider;
    public final View bottomDivider;
    public final ImageView iconImage;
    public final TextView titleText;
    public final SwitchRowBinding emptyState;
    public final PPLoadingButton loadingButton;
    public final RecyclerView versionList;

    /**
     * Both lists are RecyclerView and are matched by order. The first RecyclerView argument
     * becomes examList and the last becomes versionList.
     */
    public ConstraintButtonsBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, RecyclerView recyclerView, View view, View view2, ImageView imageView, TextView textView, SwitchRowBinding switchRow2, PPLoadingButton pPLoadingButton, RecyclerView recyclerView2) {
        this.root = constraintLayout;
        this.primaryButton = materialButton;
        this.secondaryButton = materialButton2;
        this.examList = recyclerView;
        this.topDivider = view;
        this.bottomDivider = view2;
        this.iconImage = imageView;
        this.titleText = textView;
        this.emptyState = switchRow2;
        this.loadingButton = pPLoadingButton;
        this.versionList = recyclerView2;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
