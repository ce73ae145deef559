/*
 * Keeps the views of a chart section in one of two field layouts, picked by which constructor runs
 * and recorded in rootType. Shared fields take different view types per layout, so readers of
 * chartView, bottomDivider or legend must know the layout before casting.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cyriro.android.widget.BarChartView;

import app.notification.IndexedHandler;

public final class ChartBinding implements ViewBinding {
    /**
     * 0 from the first constructor, 1 from the second.
     */
    public final int rootType;
    public final ConstraintLayout root;
    public final TextView titleText;
    public final TextView valueText;
    public final TextView subtitleText;
    public final View chartView;
    public final View divider;
    public final Group group;
    /**
     * Typed Object because it holds an IndexedHandler in layout 0 and a View in layout 1. Cast
     * it according to rootType.
     */
    public final Object legend;
    public final TextView captionText;
    public final View bottomDivider;
    public final View footerDivider;

    /**
     * Layout 0: chartView and bottomDivider hold Buttons and legend an IndexedHandler; the three
     * leading TextViews go by position to titleText, valueText and subtitleText.
     */
    public ChartBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, Button button, View view, Group group2, IndexedHandler legend, TextView textView4, Button button2, View view2) {
        this.rootType = 0;
        this.root = constraintLayout;
        this.titleText = textView;
        this.valueText = textView2;
        this.subtitleText = textView3;
        this.chartView = button;
        this.divider = view;
        this.group = group2;
        this.legend = legend;
        this.captionText = textView4;
        this.bottomDivider = button2;
        this.footerDivider = view2;
    }

    /**
     * Layout 1: chartView holds the BarChartView and legend a plain View. The four View arguments
     * go, in order, to divider, footerDivider, bottomDivider and legend.
     */
    public ChartBinding(ConstraintLayout constraintLayout, TextView textView, BarChartView barChartView, View view, View view2, View view3, View view4, Group group2, TextView textView2, TextView textView3, TextView textView4, ToggleButton toggleButton) {
        this.rootType = 1;
        this.root = constraintLayout;
        this.titleText = textView;
        this.chartView = barChartView;
        this.divider = view;
        this.footerDivider = view2;
        this.bottomDivider = view3;
        this.legend = view4;
        this.group = group2;
        this.valueText = textView2;
        this.subtitleText = textView3;
        this.captionText = textView4;
    }

    @Override
    public final View getRoot() {
        // Both branches return root, so the result is the same ConstraintLayout whatever rootType
        // holds.
        switch (this.rootType) {
            case 1:
                return this.root;
            default:
                return this.root;
        }
    }
}
