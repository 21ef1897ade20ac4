/*
 * Drives the flash torch through the camera2 CameraManager, with no camera session held. The
 * constructor picks the first camera that reports a flash and registers a torch callback. That
 * callback keeps torchOn in step with the system torch state, and isOn reads it. turnOn and
 * turnOff send a METER_READ/TORCH tracking event and call setTorchMode on the chosen camera id.
 * Access errors are logged rather than thrown.
 */
package com.renvolio.energy.meter.torch;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.renvolio.energy.analytics.Tracker;

public class MeterReaderModern implements TorchController {

  /**
   * Boxed because the characteristic lookup can return null. It holds the value of the last camera
   * inspected during the scan.
   */
  private Boolean flashAvailable;
  private final Context context;
  private boolean torchOn = false;
  private final Tracker tracker;
  private final CameraManager cameraManager;
  /**
   * Id of the first camera reporting a flash; stays null if none does or if the scan failed.
   */
  private String cameraId;

  public MeterReaderModern(Context context, Tracker tracker) {
    this.tracker = tracker;
    this.context = context;
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {

      // Example: ids "0" and "1" where "0" reports a flash, then cameraId becomes "0" and the loop
      // stops. If neither does, flashAvailable keeps camera "1"'s value and cameraId stays null.
      for (String id : cameraManager.getCameraIdList()) {
        CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
        flashAvailable = cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (isAvailable()) {
          cameraId = id;
          break;
        }
      }

      if (cameraId == null) {
        timber.log.Timber.e("Torch unavailable");
      }
    } catch (CameraAccessException e) {
      timber.log.Timber.e(e, "Torch unavailable");
    }

    // A null handler makes the callbacks arrive on the constructing thread's looper. The callback
    // updates torchOn for any camera's change, not only the chosen one, including changes made
    // outside this app.
    cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
      @Override
      public void onTorchModeChanged(String cameraId, boolean enabled) {
        super.onTorchModeChanged(cameraId, enabled);
        torchOn = enabled;
      }
    }, null);

  }

  @Override
  public boolean isAvailable() {
    // Reports only the result of the constructor's scan; a null from the lookup or an early
    // exception counts as unavailable.
    return flashAvailable != null && flashAvailable;
  }

  @Override
  public void turnOff() {
    // Depends on torchOn from the callback, so if the callback has not yet reported the torch as
    // on, this does nothing and sends no event.
    if (isAvailable() && isOn()) {

      Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.METER_READ);
      builder.setActionType(Tracker.ActionType.TORCH);
      builder.setLabel(Tracker.Label.OFF);
      builder.send();

      try {
        if (cameraId != null) {
          cameraManager.setTorchMode(cameraId, false);
        }
      } catch (CameraAccessException e) {
        timber.log.Timber.e(e, "Error turning off Torch");
      }
    }
  }

  @Override
  public void turnOn() {
    // The event is sent even when no camera id was found, in which case no hardware call is made.
    Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.METER_READ);
    builder.setActionType(Tracker.ActionType.TORCH);
    builder.setLabel(Tracker.Label.ON);
    builder.send();
    try {
      if (cameraId != null) {
        cameraManager.setTorchMode(cameraId, true);
      }
    } catch (CameraAccessException e) {
      timber.log.Timber.e(e, "Error turning on Torch");
    }
  }

  @Override
  public boolean isOn() {
    // Updated asynchronously by the torch callback, so it may lag just after turnOn or turnOff.
    return torchOn;
  }
}
