/*
 * Binds the widget_live_pk_rank layout, whose views are inflated straight into a parent the caller
 * gives, so the binding's root is that parent rather than a view of its own. Three child views
 * with ids pk_rank_1 to pk_rank_3 are each found and passed to AvatarItemBinding.bind, giving one
 * nested binding per slot.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class PrileTecRankBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent the layout was inflated into.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AvatarItemBinding pkRank1;

  @NonNull
  public final AvatarItemBinding pkRank2;

  @NonNull
  public final AvatarItemBinding pkRank3;

  private PrileTecRankBinding(@NonNull View rootView, @NonNull AvatarItemBinding pkRank1,
      @NonNull AvatarItemBinding pkRank2, @NonNull AvatarItemBinding pkRank3) {
    this.rootView = rootView;
    this.pkRank1 = pkRank1;
    this.pkRank2 = pkRank2;
    this.pkRank3 = pkRank3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrileTecRankBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the parameter name when a caller passes null despite the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, and bind then searches parent for the
    // rank ids.
    inflater.inflate(R.layout.widget_live_pk_rank, parent);
    return bind(parent);
  }

  @NonNull
  public static PrileTecRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pk_rank_1;
      View pkRank1 = ViewBindings.findChildViewById(rootView, id);
      if (pkRank1 == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found, so if it throws, the later slots are
      // never looked up.
      AvatarItemBinding binding_pkRank1 = AvatarItemBinding.bind(pkRank1);

      id = R.id.pk_rank_2;
      View pkRank2 = ViewBindings.findChildViewById(rootView, id);
      if (pkRank2 == null) {
        break missingId;
      }
      AvatarItemBinding binding_pkRank2 = AvatarItemBinding.bind(pkRank2);

      id = R.id.pk_rank_3;
      View pkRank3 = ViewBindings.findChildViewById(rootView, id);
      if (pkRank3 == null) {
        break missingId;
      }
      AvatarItemBinding binding_pkRank3 = AvatarItemBinding.bind(pkRank3);

      // rootView is stored uncast, so any View type works as the root here.
      return new PrileTecRankBinding(rootView, binding_pkRank1, binding_pkRank2, binding_pkRank3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
