/*
 * Assigns a KeyStore to an UpgradeListener through its package-visible field.
 */
package com.renvolio.energy.util;

import com.renvolio.energy.data.KeyStore;

public final class UpgradeListenerBinder {

    public static void bindKeyStore(UpgradeListener receiver, KeyStore keyStore) {
        receiver.keyStore = keyStore;
    }
}
