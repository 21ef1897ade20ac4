/*
 * Writes a TorchController and a Tracker directly into fields of a MeterReadingHostFragment, one
 * static method each, without checking the values.
 */
package com.renvolio.energy.switchtracker.meterreading;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.meter.torch.TorchController;

public final class MeterSetters {
    public static void setMeterReading(MeterReadingHostFragment fragment, TorchController torch) {
        fragment.torch = torch;
    }

    public static void setTracker(MeterReadingHostFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}
