/*
 * Drives the flash torch through the deprecated android.hardware.Camera API. The constructor opens
 * the camera at once. turnOn reopens it if needed, points its preview at an off-screen
 * SurfaceTexture, sets FLASH_MODE_TORCH and starts the preview. turnOff reverses this and releases
 * the camera. isOn is judged from the cached Parameters rather than the hardware. Both switching
 * methods send a METER_READ/TORCH tracking event, and camera failures are logged instead of
 * thrown.
 */
package com.renvolio.energy.meter.torch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import com.renvolio.energy.analytics.Tracker;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class MeterReaderLegacy implements TorchController {

  /**
   * Null whenever opening failed or after turnOff released it; every use checks for null first.
   */
  private Camera camera;
  /**
   * Cached copy of the camera settings; isOn reads the flash mode from here, so it reflects the
   * last value this class set.
   */
  private Parameters parameters;
  private final SurfaceTexture surfaceTexture;
  private final Tracker tracker;
  private final Context context;

  public MeterReaderLegacy(Context context, Tracker tracker) {
    this.tracker = tracker;
    //This SurfaceTexture instance is used as the camera preview target.
    this.surfaceTexture = new SurfaceTexture(0);
    this.context = context;
    // Opens the camera eagerly, so the device camera is held from construction until turnOff
    // releases it.
    initCamera();
  }

  private void initCamera() {
    camera = openCamera();
    if (camera != null) {
      parameters = camera.getParameters();
    }
  }

  /**
   * Camera.open throws a RuntimeException when the camera is busy or missing; this returns null in
   * that case, and callers skip all hardware steps.
   */
  private Camera openCamera() {
    Camera camera = null;
    try {
      camera = Camera.open();
    } catch (RuntimeException e) {
      timber.log.Timber.e(e, "Error while opening mCamera");
    }
    return camera;
  }

  /**
   * setParameters can throw a RuntimeException for settings the device rejects; the failure is
   * logged and the torch state is left as the device has it.
   */
  private void applyParameters(Camera camera, Camera.Parameters params) {
    if (camera != null && params != null) {
      try {
        camera.setParameters(params);
      } catch (RuntimeException e) {
        timber.log.Timber.e(e, "error setting mParameters: %s, for mCamera: %s", params, camera);
      }
    }
  }

  @Override
  public boolean isAvailable() {
    // Checks only that the device declares a camera flash feature, not whether the camera can be
    // opened now.
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }

  @Override
  public void turnOff() {
    // Only releases an idle camera unless a flash exists and the cached parameters say the torch
    // is on. The off event is sent before the hardware is touched.
    if (isAvailable() && isOn()) {
      Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.METER_READ);
      builder.setActionType(Tracker.ActionType.TORCH);
      builder.setLabel(Tracker.Label.OFF);
      builder.send();

      // The camera may have been released by an earlier turnOff, so it is reopened to switch the
      // flash off.
      if (camera == null) {
        camera = openCamera();
      }

      Camera cam = camera;
      if (cam != null) {
        // Fresh parameters are read before changing the mode, so the cached copy ends with
        // FLASH_MODE_OFF and isOn then returns false.
        parameters = cam.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
        applyParameters(camera, parameters);
        cam.stopPreview();

      }

      if (camera != null) {
        // Releasing frees the camera for other apps; the next turnOn must reopen it.
        camera.release();
        camera = null;
      }
    } else if (camera != null) {
      // When the torch is not on, the camera is still released, so a turnOff always leaves the
      // camera closed.
      camera.release();
      camera = null;
    }
  }

  @Override
  public void turnOn() {
    // The ON event is sent before any hardware step, so it is recorded even when the camera cannot
    // be opened.
    Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.METER_READ);
    builder.setActionType(Tracker.ActionType.TORCH);
    builder.setLabel(Tracker.Label.ON);
    builder.send();

    if (camera == null) {
      camera = openCamera();
    }

    if (camera != null) {
      try {
        // A preview target is set before startPreview; if this throws an IOException the error is
        // only logged and the flash mode is still applied.
        camera.setPreviewTexture(surfaceTexture);
      } catch (IOException e) {
        timber.log.Timber.e(e, "Camera Preview ");
      }

      parameters = camera.getParameters();
      // For example, after a successful apply, parameters holds FLASH_MODE_TORCH and isOn returns
      // true until turnOff runs.
      parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
      applyParameters(camera, parameters);
      camera.startPreview();
    }
  }

  @Override
  public boolean isOn() {
    // Returns false when no parameters were ever read, such as when the camera failed to open at
    // construction.
    return parameters != null &&
        Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
  }
}
