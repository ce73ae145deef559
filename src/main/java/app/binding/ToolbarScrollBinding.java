/*
 * Bundles the views of a LinearLayout root as final fields set only by the constructor: an
 * AppBarLayout, a MaterialToolbar, a NestedScrollView, two TextViews, two PPLoadingButtons, a
 * Button and two divider Views. getRoot returns that root as View.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPLoadingButton;

public final class ToolbarScrollBinding implements ViewBinding {
  public final @NonNull LinearLayout root;

  public final @NonNull AppBarLayout appBar;

  public final @NonNull PPLoadingButton primaryButton;

  public final @NonNull View topDivider;

  public final @NonNull View bottomDivider;

  public final @NonNull TextView headerText;

  public final @NonNull NestedScrollView scrollView;

  public final @NonNull TextView bodyText;

  public final @NonNull PPLoadingButton loadingButton;

  public final @NonNull Button secondaryButton;

  public final @NonNull MaterialToolbar toolbar;

  /**
   * primaryButton and loadingButton are both PPLoadingButton, topDivider and bottomDivider are
   * both View, and headerText and bodyText are both TextView, so a swapped pair compiles and binds
   * each field to the other view.
   */
  public ToolbarScrollBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull PPLoadingButton primaryButton, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull TextView headerText,
      @NonNull NestedScrollView scrollView, @NonNull TextView bodyText,
      @NonNull PPLoadingButton loadingButton, @NonNull Button secondaryButton,
      @NonNull MaterialToolbar toolbar) {
    // Assigned without null checks, since the annotations only inform tools, and a null argument
    // surfaces only when that field is used.
    this.root = root;
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.headerText = headerText;
    this.scrollView = scrollView;
    this.bodyText = bodyText;
    this.loadingButton = loadingButton;
    this.secondaryButton = secondaryButton;
    this.toolbar = toolbar;
  }

  @Override
  public @NonNull View getRoot() {
    return root;
  }
}
