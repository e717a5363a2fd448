/*
 * Binds a permission list screen: a FrameLayout root containing a MaterialToolbar and a
 * LinearLayout, plus four rows for album, audio record, Bluetooth and camera, each a FrameLayout
 * container with a SkyButton for its state. bind resolves the ten children in a fixed order,
 * content layout first and toolbar last, and throws a NullPointerException naming the first ID
 * that is absent. Field names do not all match the IDs or constructor parameters, so tracing a
 * view from the layout XML means following the constructor assignments rather than the names.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyButton;

public final class PermissionListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the view found under permission_album_layout; the field drops the prefix that the ID and
   * the constructor parameter keep, as do the other album, audio record and camera fields.
   */
  @NonNull
  public final FrameLayout albumLayout;

  @NonNull
  public final SkyButton albumStateView;

  @NonNull
  public final FrameLayout audioRecordLayout;

  @NonNull
  public final SkyButton audioRecordStateView;

  /**
   * Unlike its neighbours this container keeps the permission prefix, while its state button is
   * stored as bluetoothStateView.
   */
  @NonNull
  public final FrameLayout permissionBluetoothLayout;

  @NonNull
  public final SkyButton bluetoothStateView;

  @NonNull
  public final FrameLayout cameraLayout;

  @NonNull
  public final SkyButton cameraStateView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameter names follow the resource IDs and are renamed when stored; the assignments below are
   * the only mapping between them.
   */
  private PermissionListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout permissionAlbumLayout,
      @NonNull SkyButton permissionAlbumStateView,
      @NonNull FrameLayout permissionAudioRecordLayout,
      @NonNull SkyButton permissionAudioRecordStateView,
      @NonNull FrameLayout permissionBluetoothLayout,
      @NonNull SkyButton permissionBluetoothStateView,
      @NonNull FrameLayout permissionCameraLayout,
      @NonNull SkyButton permissionCameraStateView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.albumLayout = permissionAlbumLayout;
    this.albumStateView = permissionAlbumStateView;
    this.audioRecordLayout = permissionAudioRecordLayout;
    this.audioRecordStateView = permissionAudioRecordStateView;
    this.permissionBluetoothLayout = permissionBluetoothLayout;
    this.bluetoothStateView = permissionBluetoothStateView;
    this.cameraLayout = permissionCameraLayout;
    this.cameraStateView = permissionCameraStateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionListBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // ViewBindings.findChildViewById is generic, so each result is cast to the local's declared
    // type: a view with the right ID but the wrong class throws ClassCastException instead of
    // taking the break path.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.permission_album_layout;
      FrameLayout permissionAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionAlbumLayout == null) {
        break missingId;
      }

      id = R.id.permission_album_state_view;
      SkyButton permissionAlbumStateView = ViewBindings.findChildViewById(rootView, id);
      if (permissionAlbumStateView == null) {
        break missingId;
      }

      id = R.id.permission_audio_record_layout;
      FrameLayout permissionAudioRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionAudioRecordLayout == null) {
        break missingId;
      }

      id = R.id.permission_audio_record_state_view;
      SkyButton permissionAudioRecordStateView = ViewBindings.findChildViewById(rootView, id);
      if (permissionAudioRecordStateView == null) {
        break missingId;
      }

      id = R.id.permission_bluetooth_layout;
      FrameLayout permissionBluetoothLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionBluetoothLayout == null) {
        break missingId;
      }

      id = R.id.permission_bluetooth_state_view;
      SkyButton permissionBluetoothStateView = ViewBindings.findChildViewById(rootView, id);
      if (permissionBluetoothStateView == null) {
        break missingId;
      }

      id = R.id.permission_camera_layout;
      FrameLayout permissionCameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionCameraLayout == null) {
        break missingId;
      }

      id = R.id.permission_camera_state_view;
      SkyButton permissionCameraStateView = ViewBindings.findChildViewById(rootView, id);
      if (permissionCameraStateView == null) {
        break missingId;
      }

      // Checked last, so a missing toolbar is reported only when all nine lookups before it
      // succeeded.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root itself to be a FrameLayout; any other root class throws
      // ClassCastException.
      return new PermissionListBinding((FrameLayout) rootView, contentLayout,
          permissionAlbumLayout, permissionAlbumStateView, permissionAudioRecordLayout,
          permissionAudioRecordStateView, permissionBluetoothLayout, permissionBluetoothStateView,
          permissionCameraLayout, permissionCameraStateView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
