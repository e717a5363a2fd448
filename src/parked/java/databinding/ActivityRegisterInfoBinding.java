package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed view references for the activity_register_info layout, rooted at a ConstraintLayout.
 */
public final class ActivityRegisterInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avatarHint;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView female;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView male;

  @NonNull
  public final EditText nameEditView;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView nicknameCount;

  private ActivityRegisterInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView avatarHint, @NonNull AppCompatImageView back, @NonNull TextView female,
      @NonNull SimpleDraweeView ivAvatar, @NonNull TextView male, @NonNull EditText nameEditView,
      @NonNull TextView nextBtn, @NonNull TextView nicknameCount) {
    this.rootView = rootView;
    this.avatarHint = avatarHint;
    this.back = back;
    this.female = female;
    this.ivAvatar = ivAvatar;
    this.male = male;
    this.nameEditView = nameEditView;
    this.nextBtn = nextBtn;
    this.nicknameCount = nicknameCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_hint;
      TextView avatarHint = ViewBindings.findChildViewById(rootView, id);
      if (avatarHint == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.female;
      TextView female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.male;
      TextView male = ViewBindings.findChildViewById(rootView, id);
      if (male == null) {
        break missingId;
      }

      id = R.id.name_edit_view;
      EditText nameEditView = ViewBindings.findChildViewById(rootView, id);
      if (nameEditView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.nickname_count;
      TextView nicknameCount = ViewBindings.findChildViewById(rootView, id);
      if (nicknameCount == null) {
        break missingId;
      }

      return new ActivityRegisterInfoBinding((ConstraintLayout) rootView, avatarHint, back, female,
          ivAvatar, male, nameEditView, nextBtn, nicknameCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
