/*
 * Puts the TorchController into TorchBarView's package-private field, which is why both classes
 * share this package.
 */
package com.renvolio.energy.meter.widget;

import com.renvolio.energy.meter.torch.TorchController;

public final class TorchBarViewInjector {

    public static void setController(TorchBarView view, TorchController controller) {
        view.torchController = controller;
    }

}
