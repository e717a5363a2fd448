/*
 * Gives typed access to the mask, panel and recycler list of the album_list_layout views. Unlike
 * inflate in the item bindings, inflate here adds the views straight into parent and binds parent
 * itself, so the binding's root is the caller's view group rather than a view from the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

/**
 * Typed view references for the album_list_layout layout, rooted at a View.
 */
public final class AlbumListLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View mask;

  @NonNull
  public final FrameLayout panel;

  @NonNull
  public final RecyclerView recyclerView;

  private AlbumListLayoutBinding(@NonNull View rootView, @NonNull View mask,
      @NonNull FrameLayout panel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.mask = mask;
    this.panel = panel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the layout to a non-null parent, which is why parent is
    // non-null and bind is given parent, not the inflated result.
    inflater.inflate(R.layout.album_list_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AlbumListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.panel;
      FrameLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No cast: the root is kept as a plain View, so any parent type works.
      return new AlbumListLayoutBinding(rootView, mask, panel, recyclerView);
    }
    // id is the first of mask, panel, recycler_view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
