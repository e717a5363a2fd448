/*
 * Binds a permission dialog with a FrameLayout root, a close icon and two rows, one for Bluetooth
 * and one for notifications, each made of a FrameLayout container and an AppStyleButton showing
 * its state. bind resolves the close icon first, then each row's container before its button, and
 * stops at the first absent ID with a NullPointerException naming it. A built instance only holds
 * these references, and callers reach the views through the fields.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  /**
   * Container for the Bluetooth row; its state button is bound separately as
   * permissionBluetoothStateView.
   */
  @NonNull
  public final FrameLayout permissionBluetoothLayout;

  @NonNull
  public final AppStyleButton permissionBluetoothStateView;

  @NonNull
  public final FrameLayout permissionNotificationLayout;

  @NonNull
  public final AppStyleButton permissionNotificationStateView;

  /**
   * All six references arrive checked by bind, so the non-null annotations hold for the life of
   * the object.
   */
  private PermissionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeView,
      @NonNull FrameLayout permissionBluetoothLayout,
      @NonNull AppStyleButton permissionBluetoothStateView,
      @NonNull FrameLayout permissionNotificationLayout,
      @NonNull AppStyleButton permissionNotificationStateView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.permissionBluetoothLayout = permissionBluetoothLayout;
    this.permissionBluetoothStateView = permissionBluetoothStateView;
    this.permissionNotificationLayout = permissionNotificationLayout;
    this.permissionNotificationStateView = permissionNotificationStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order decides which ID is reported: if both notification views are absent, only
    // permission_notification_layout appears in the message, since its lookup runs first.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.permission_bluetooth_layout;
      FrameLayout permissionBluetoothLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionBluetoothLayout == null) {
        break missingId;
      }

      id = R.id.permission_bluetooth_state_view;
      AppStyleButton permissionBluetoothStateView = ViewBindings.findChildViewById(rootView, id);
      if (permissionBluetoothStateView == null) {
        break missingId;
      }

      id = R.id.permission_notification_layout;
      FrameLayout permissionNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionNotificationLayout == null) {
        break missingId;
      }

      id = R.id.permission_notification_state_view;
      AppStyleButton permissionNotificationStateView = ViewBindings.findChildViewById(rootView, id);
      if (permissionNotificationStateView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout or this cast throws ClassCastException after all
      // children were found.
      return new PermissionDialogBinding((FrameLayout) rootView, closeView,
          permissionBluetoothLayout, permissionBluetoothStateView, permissionNotificationLayout,
          permissionNotificationStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
