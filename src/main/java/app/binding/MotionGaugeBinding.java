/*
 * Holds the views of a StateSavingMotionLayout screen with a GaugeView, a RecyclerView, an action
 * button, two ImageViews, six TextViews and four plain Views, each set once by the constructor;
 * getRoot returns the motion layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.GaugeView;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class MotionGaugeBinding implements ViewBinding {
    public final StateSavingMotionLayout root;
    public final ImageView iconImage;
    public final TextView titleText;
    public final MaterialButton actionButton;
    public final ImageView badgeImage;
    public final View topDivider;
    public final View bottomDivider;
    public final RecyclerView recyclerView;
    public final TextView summaryText;
    public final View sectionDivider;
    public final TextView detailText;
    public final View rowDivider;
    public final TextView labelText;
    public final TextView valueText;
    public final GaugeView gauge;
    public final TextView footerText;

    /**
     * Runs of same-typed arguments are bound by position. The four View arguments go to
     * topDivider, bottomDivider, sectionDivider and rowDivider, and the six TextViews go to
     * titleText, summaryText, detailText, labelText, valueText and footerText, in that order.
     * Reordering within a run still compiles.
     */
    public MotionGaugeBinding(StateSavingMotionLayout motionLayout, ImageView imageView, TextView textView, MaterialButton materialButton, ImageView imageView2, View view, View view2, RecyclerView recyclerView, TextView textView2, View view3, TextView textView3, View view4, TextView textView4, TextView textView5, GaugeView gaugeView, TextView textView6) {
        this.root = motionLayout;
        this.iconImage = imageView;
        this.titleText = textView;
        this.actionButton = materialButton;
        this.badgeImage = imageView2;
        this.topDivider = view;
        this.bottomDivider = view2;
        this.recyclerView = recyclerView;
        this.summaryText = textView2;
        this.sectionDivider = view3;
        this.detailText = textView3;
        this.rowDivider = view4;
        this.labelText = textView4;
        this.valueText = textView5;
        this.gauge = gaugeView;
        this.footerText = textView6;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
