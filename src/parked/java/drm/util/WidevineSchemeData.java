package drm.util;

import java.util.UUID;

import device.DeviceInfo;

import drmconfig.DrmConfig;

/**
 * Holds a DRM scheme {@link UUID}, its data and a flag.
 */
public final class WidevineSchemeData implements DrmConfig {

  /**
   * Computed once when the class loads.
   */
  public static final boolean isFireTv = isFireTv();

  private static boolean isFireTv() {
    // The comparison is case-sensitive, and only two models match; any other manufacturer or model
    // yields false.
    if ("Amazon".equals(DeviceInfo.MANUFACTURER)) {
      String model = DeviceInfo.MODEL;
      return "AFTM".equals(model) || "AFTB".equals(model);
    }
    return false;
  }

  /**
   * The {@link UUID} of the DRM scheme.
   */
  public final UUID uuid;

  /**
   * Scheme-specific data.
   */
  public final byte[] data;

  public final boolean multiSession;

  /**
   * Keeps the given data array itself, without copying it.
   */
  public WidevineSchemeData(UUID uuid, byte[] data, boolean multiSession) {
    this.uuid = uuid;
    this.data = data;
    this.multiSession = multiSession;
  }

}
