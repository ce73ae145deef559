/*
 * Bundles a StateSavingMotionLayout root with a TextView, two divider Views, a RecyclerView and a
 * TabLayout as final fields set only by the constructor, and getRoot returns the root as View.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class TabbedListBinding implements ViewBinding {
  public final @NonNull StateSavingMotionLayout root;

  public final @NonNull TextView emptyText;

  /**
   * The annotation sits before the modifiers here, but androidx NonNull is a declaration
   * annotation, so it applies to this field exactly as on the others.
   */
  @NonNull
  public final View dividerView;

  public final @NonNull RecyclerView recyclerView;

  public final @NonNull TabLayout tabLayout;

  public final @NonNull View footerDivider;

  public TabbedListBinding(@NonNull StateSavingMotionLayout root, @NonNull TextView emptyText,
      @NonNull View dividerView, @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout,
      @NonNull View footerDivider) {
    this.root = root;
    this.emptyText = emptyText;
    this.dividerView = dividerView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.footerDivider = footerDivider;
  }

  @Override
  public @NonNull View getRoot() {
    return root;
  }
}
