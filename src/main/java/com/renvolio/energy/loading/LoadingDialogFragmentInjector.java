/*
 * Static setters fill the package-private dependency fields of LoadingDialogFragment, one field
 * per method. Until they run, the key store, image loader and session stay null.
 */
package com.renvolio.energy.loading;

import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.util.CampaignImageLoader;

public final class LoadingDialogFragmentInjector {
    public static void injectKeyStore(LoadingDialogFragment fragment, KeyStore injectedKeyStore) {
        fragment.keyStore = injectedKeyStore;
    }

    public static void injectImageCache(LoadingDialogFragment fragment, CampaignImageLoader injectedImageCache) {
        fragment.imageCache = injectedImageCache;
    }

    public static void injectSession(LoadingDialogFragment fragment, UserSession injectedSession) {
        fragment.session = injectedSession;
    }
}
