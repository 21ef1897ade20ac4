/*
 * Contract for checking, switching and reading a device flash torch.
 */
package com.renvolio.energy.meter.torch;

public interface TorchController {

  boolean isAvailable();

  void turnOff();

  void turnOn();

  boolean isOn();
}
