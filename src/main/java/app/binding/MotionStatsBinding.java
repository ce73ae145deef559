/*
 * Holds the views of a StateSavingMotionLayout screen with a header View, an action Button, four
 * TextViews, two divider Views and a RecyclerView; the constructor assigns each once and getRoot
 * returns the motion layout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyriro.android.widget.StateSavingMotionLayout;

public final class MotionStatsBinding implements ViewBinding {
    public final StateSavingMotionLayout root;
    public final View header;
    public final Button actionButton;
    public final TextView titleText;
    public final View divider;
    public final TextView subtitleText;
    public final TextView valueText;
    public final View footerDivider;
    public final TextView footerText;
    public final RecyclerView recyclerView;

    /**
     * The four TextViews go by position to titleText, subtitleText, valueText and footerText;
     * header, divider and footerDivider are all plain Views and likewise follow argument order.
     */
    public MotionStatsBinding(StateSavingMotionLayout motionLayout, View view, Button button, TextView textView, View view2, TextView textView2, TextView textView3, View view3, TextView textView4, RecyclerView recyclerView) {
        this.root = motionLayout;
        this.header = view;
        this.actionButton = button;
        this.titleText = textView;
        this.divider = view2;
        this.subtitleText = textView2;
        this.valueText = textView3;
        this.footerDivider = view3;
        this.footerText = textView4;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
