/*
 * Holds typed references to the views of a bottom-sheet layout whose root is a NestedScrollView.
 * The static bind method looks up five child views by resource ID in a fixed order. It stops at
 * the first one that is absent and reports its ID. Otherwise it builds the holder through the
 * private constructor. All fields are final, so the references never change after bind returns,
 * and getRoot hands back the root that was passed in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.lanravel.real.R;
import app.lanravel.real.view.recycler.BottomSheetRecyclerView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding2 implements ViewBinding {
  /**
   * Set from the view given to bind after a cast, so bind throws a ClassCastException if that view
   * is not a NestedScrollView.
   */
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final BottomSheetRecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  private BottomSheetBinding2(NestedScrollView rootView, LinearLayout actionView,
      FrameLayout contentLayout, AppStyleButton doneView, BottomSheetRecyclerView recyclerView,
      TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.contentLayout = contentLayout;
    this.doneView = doneView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. id is set before
    // each lookup so that, after a break, it still holds the ID that was not found.
    missingId: {
      id = R.id.action_view;
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      BottomSheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new BottomSheetBinding2((NestedScrollView) rootView, actionView, contentLayout,
          doneView, recyclerView, titleView);
    }
    // getResourceName turns the numeric ID into its resource name, in the form
    // package:id/action_view, so the message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
