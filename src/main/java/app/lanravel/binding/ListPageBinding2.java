/*
 * Binds a ConstraintLayout page made of a toolbar, a RecyclerView, an EmptyView, a tips image and
 * an add button. bind finds the five children by id in turn. It either builds the binding or
 * throws a NullPointerException naming the first missing id.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;

public final class ListPageBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field is named addButton, but it is filled from the add_view id through the constructor
   * parameter addView. Search for add_view when tracing it back to the layout.
   */
  @NonNull
  public final SkyStateButton addButton;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView tipsView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The second parameter, addView, is stored in addButton; this is the only place the two names
   * meet.
   */
  private ListPageBinding2(@NonNull ConstraintLayout rootView, @NonNull SkyStateButton addView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView tipsView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addButton = addView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.tipsView = tipsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding2 bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            // The lookup order add_view, empty_view, recycler_view, tips_view, toolbar decides
            // which id is reported when more than one is absent.
            id = R.id.add_view;
            SkyStateButton addView = ViewBindings.findChildViewById(rootView, id);
            if (addView == null) {
                break missingId;
            }

            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tips_view;
            AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
            if (tipsView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise this cast throws a
            // ClassCastException.
            return new ListPageBinding2((ConstraintLayout) rootView, addView, emptyView,
                    recyclerView, tipsView, toolbar);
        }
        // For example, a layout lacking tips_view leaves id at R.id.tips_view, so toolbar is never
        // looked up and the message names tips_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
