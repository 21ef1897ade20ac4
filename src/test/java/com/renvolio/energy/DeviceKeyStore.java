/*
 * Acts both as a Robolectric lifecycle plugin and as a security provider named "AndroidKeyStore"
 * that serves a key store and an RSA key pair generator. Before each app start,
 * onSetupApplicationState installs the provider if none of that name exists and empties the static
 * providers list of the app's FeatureFlags class by reflection. Generator and Store never hold
 * keys themselves: Generator writes each new pair into the static KEYS map under its alias, and
 * Store answers every lookup from that same map. Because the map is static, keys outlive a single
 * app start.
 */
package com.renvolio.energy;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device for the host, set up before each app start: its key store (Robolectric has none), an
 * "AndroidKeyStore" provider that keeps RSA key pairs in memory by alias; and a fresh process, so
 * the app's static feature-flag registry starts empty as it does on a device.
 */
public final class DeviceKeyStore extends Provider implements TestEnvironmentLifecyclePlugin {

    /**
     * Shared by every Generator and Store instance, keyed by alias; the concurrent map lets key
     * creation and lookups run on different threads.
     */
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    /**
     * The provider maps each service to a class name that the security framework instantiates by
     * reflection, which is why Generator and Store are public static nested classes with
     * no-argument constructors.
     */
    public DeviceKeyStore() {
        super("AndroidKeyStore", 1.0, "the device's key store (test host)");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    @Override
    public void onSetupApplicationState() {
        // Setup runs before every app start, so the provider is added only on the first pass.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(this);
        }
        // Each app start is a new process: the feature-flag providers of the last one are gone.
        try {
            // If the class or its providers field is missing, the setup fails with
            // IllegalStateException and no app starts.
            java.lang.reflect.Field providers = Class.forName("com.renvolio.energy.featureflag.FeatureFlags").getDeclaredField("providers");
            providers.setAccessible(true);
            ((java.util.List<?>) providers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        /**
         * The key size is ignored, since generateKeyPair always makes 2048-bit keys.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            try {
                // Reads the alias from whatever spec exposes getKeystoreAlias, without linking to
                // a particular spec class; a spec lacking that method fails with
                // InvalidAlgorithmParameterException.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // SunRsaSign is named explicitly so the lookup cannot come back to this provider's
                // own "KeyPairGenerator.RSA".
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                // A second pair for the same alias replaces the first.
                KEYS.put(alias, pair);
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = KEYS.get(alias);
            return pair != null ? pair.getPrivate() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // A chain of one element, or null when the alias is unknown.
            Certificate certificate = engineGetCertificate(alias);
            return certificate != null ? new Certificate[] {certificate} : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            final KeyPair pair = KEYS.get(alias);
            // The certificate wraps the stored public key: getEncoded gives the public key's
            // encoding, and both verify methods accept any key.
            return pair == null ? null : new Certificate("X.509") {
                @Override
                public byte[] getEncoded() {
                    return pair.getPublic().getEncoded();
                }

                @Override
                public void verify(PublicKey key) {
                }

                @Override
                public void verify(PublicKey key, String sigProvider) {
                }

                @Override
                public String toString() {
                    return "certificate of " + alias;
                }

                @Override
                public PublicKey getPublicKey() {
                    return pair.getPublic();
                }
            };
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // The creation date is simply the time of the call.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries come only from Generator; each write path here throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set of the shared map.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every alias holds a key pair, so each known alias is a key entry and none is a
            // certificate entry.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Loading does nothing, so a load with null parameters succeeds and keeps whatever the map
         * already holds.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
