/*
 * Binds a FrameLayout root that holds one LoopRecyclerView, and fails with NullPointerException
 * naming op_slot_recycler_view when that view is absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.looprecyclerview.LoopRecyclerView;

public final class OpSlotListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LoopRecyclerView opSlotRecyclerView;

  private OpSlotListBinding(@NonNull FrameLayout root,
      @NonNull LoopRecyclerView opSlotRecyclerView) {
    this.root = root;
    this.opSlotRecyclerView = opSlotRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static OpSlotListBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.op_slot_recycler_view;
      LoopRecyclerView opSlotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (opSlotRecyclerView == null) {
        break missingId;
      }

      // With one child, op_slot_recycler_view is the only id that can be reported. The FrameLayout
      // cast runs only after the child is found, so a wrong root type surfaces as
      // ClassCastException.
      return new OpSlotListBinding((FrameLayout) rootView, opSlotRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
