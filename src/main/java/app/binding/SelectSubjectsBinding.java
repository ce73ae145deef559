/*
 * Bundles the views under a ConstraintLayout root as final fields set only by the constructor: two
 * buttons, a divider and a shadow view, an icon, title and body text, an alert box, a
 * NestedScrollView and a SelectSubjectsWidget. getRoot returns that root widened to View.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPLoadingButton;
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget;

public final class SelectSubjectsBinding implements ViewBinding {
  public final @NonNull ConstraintLayout root;

  public final @NonNull PPLoadingButton continueButton;

  public final @NonNull View dividerView;

  public final @NonNull MaterialButton secondaryButton;

  public final @NonNull View topShadow;

  public final @NonNull ImageView iconImage;

  public final @NonNull TextView titleText;

  public final @NonNull PPAlertBox alertBox;

  public final @NonNull TextView bodyText;

  /**
   * scrollView and subjectsWidget are separate fields, and the binding records no parent–child
   * relation between them.
   */
  public final @NonNull NestedScrollView scrollView;

  public final @NonNull SelectSubjectsWidget subjectsWidget;

  /**
   * dividerView and topShadow are both View, and titleText and bodyText are both TextView. The
   * constructor checks neither order nor null, so a swap or a null only shows up when that view is
   * used.
   */
  public SelectSubjectsBinding(@NonNull ConstraintLayout root,
      @NonNull PPLoadingButton continueButton, @NonNull View dividerView,
      @NonNull MaterialButton secondaryButton, @NonNull View topShadow,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull PPAlertBox alertBox,
      @NonNull TextView bodyText, @NonNull NestedScrollView scrollView,
      @NonNull SelectSubjectsWidget subjectsWidget) {
    // Only assignments run here, so building the binding changes nothing on the views, and text,
    // listeners and state have to be applied by whoever holds it.
    this.root = root;
    this.continueButton = continueButton;
    this.dividerView = dividerView;
    this.secondaryButton = secondaryButton;
    this.topShadow = topShadow;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.alertBox = alertBox;
    this.bodyText = bodyText;
    this.scrollView = scrollView;
    this.subjectsWidget = subjectsWidget;
  }

  /**
   * Returns the ConstraintLayout widened to View, so code that needs ConstraintLayout methods
   * should read the root field directly.
   */
  @Override
  public @NonNull View getRoot() {
    return root;
  }
}
