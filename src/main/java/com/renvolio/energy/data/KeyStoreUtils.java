/*
 * Keeps preference values encrypted with an RSA key pair held in the Android Keystore under one
 * alias. The constructor loads the pair, generating it first if the alias is absent, using a
 * different lookup path from Android P onward, and caches it as a PrivateKeyEntry. put encrypts
 * with the certificate's public key and stores Base64 text in the default shared preferences; get
 * decodes and decrypts with the private key. If the key pair cannot be obtained, every encryption
 * and decryption yields null, so writes remove their key and reads behave as if nothing were
 * stored.
 */
package com.renvolio.energy.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

import logging.core.ErrorLogger;

/**
 * Encrypts stored preference values with an RSA key pair kept in the Android Keystore.
 */
public class KeyStoreUtils {

    /**
     * Both lookup paths and createKeys use this alias; with a different alias, existing
     * ciphertexts could no longer be decrypted and get would return null for them.
     */
    private static final String ALIAS = "EON_APP";
    /**
     * The whole value is encrypted as one RSA operation, so its UTF-8 bytes must fit in a single
     * block of the key.
     */
    private static final String CYPHER = "RSA/ECB/PKCS1Padding";
    private static final String ENCODING = "UTF-8";
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String TYPE_RSA = "RSA";
    private final SharedPreferences mSharedPreferences;
    /**
     * Stays null when loading or generating the key fails; encryptString and decryptString check
     * it before any cipher work.
     */
    private java.security.KeyStore.PrivateKeyEntry mPrivateKeyEntry;
    KeyStoreUtils(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // From API 28 the key and certificate are fetched separately and wrapped in a new
            // entry; older versions ask the keystore for the whole entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mPrivateKeyEntry = getPrivateKeyAboveP(context);
            } else {
                mPrivateKeyEntry = getPrivateKey(context);
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException e) {
            // The failure is only logged; the object is still constructed, with mPrivateKeyEntry
            // left null.
            ErrorLogger.logError(e);
        }
    }

    private void createKeys(Context context) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Create a new key pair with a certificate valid for 25 years
        Calendar start = new GregorianCalendar();
        // The self-signed certificate is valid from now until 25 years later.
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 25);

            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(ALIAS)
                    .setSubject(new X500Principal("CN=" + ALIAS))
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
        KeyPairGenerator generator;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Generating with the AndroidKeyStore provider also stores the new pair under
                // ALIAS, which is how the callers find it afterwards.
                generator = KeyPairGenerator.getInstance(TYPE_RSA, KEYSTORE);
            } else {
                generator = KeyPairGenerator.getInstance(TYPE_RSA, KEYSTORE);
            }
                generator.initialize(spec);
                KeyPair keyPair = generator.generateKeyPair();
                // The returned pair is used only for this log line; callers reload it from the
                // keystore.
                ErrorLogger.logInfo("Public Key is: %s", keyPair.getPublic().toString());
        } catch (NoSuchAlgorithmException | NoSuchProviderException | ProviderException e) {
            ErrorLogger.logError(e);
        }
    }

    private String decryptString(String encrypted) {
        try {
            if (mPrivateKeyEntry != null) {
                PrivateKey privateKey = mPrivateKeyEntry.getPrivateKey();
                Cipher output = Cipher.getInstance(CYPHER);
                output.init(Cipher.DECRYPT_MODE, privateKey);

                // The stored text is Base64-decoded first, then streamed through the cipher in
                // decrypt mode.
                CipherInputStream cipherInputStream = new CipherInputStream(
                        new ByteArrayInputStream(Base64.decode(encrypted, Base64.DEFAULT)), output);
                ArrayList<Byte> values = new ArrayList<>();
                int nextByte;
                // Bytes are collected one at a time because the decrypted length is not known in
                // advance.
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }

                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = values.get(i);
                }

                return new String(bytes, 0, bytes.length, ENCODING);
            }
        } catch (Exception e) {
            // Any failure, such as malformed Base64 or a value encrypted with another key, is
            // logged and ends in null.
            ErrorLogger.logError(Log.getStackTraceString(e));
        }
        return null;
    }

    private String encryptString(String initialText) {
        try {
            if (mPrivateKeyEntry != null) {
                PublicKey publicKey = mPrivateKeyEntry.getCertificate().getPublicKey();
                Cipher input = Cipher.getInstance(CYPHER);
                input.init(Cipher.ENCRYPT_MODE, publicKey);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(
                        outputStream, input);
                // UTF-8 matches the charset decryptString uses to rebuild the text.
                cipherOutputStream.write(initialText.getBytes(ENCODING));
                // close runs the final cipher step that produces the RSA block; reading
                // outputStream before it would give no ciphertext.
                cipherOutputStream.close();

                byte[] vals = outputStream.toByteArray();
                // Base64.DEFAULT inserts line breaks, which Base64.decode in decryptString
                // accepts.
                return Base64.encodeToString(vals, Base64.DEFAULT);
            }
        } catch (Exception e) {
            ErrorLogger.logError(Log.getStackTraceString(e));
        }
        return null;
    }

    private java.security.KeyStore.PrivateKeyEntry getPrivateKey(Context context)
            throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException {

// Get the private key from Android Keystore
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance(KEYSTORE);
        // The AndroidKeyStore must be loaded with a null parameter before entries can be read.
        keyStore.load(null);
        java.security.KeyStore.Entry entry = keyStore.getEntry(ALIAS, null);

        // If there is no key under the provided alias, generate a new one
        if (entry == null) {
            ErrorLogger.logWarning("No key found under alias: %s", ALIAS);
            ErrorLogger.logWarning("Generating new key...");
            try {
                createKeys(context);
                // A fresh keystore instance is loaded to read back the entry that createKeys has
                // just stored.
                java.security.KeyStore newEntry = java.security.KeyStore.getInstance(KEYSTORE);
                newEntry.load(null);
                entry = newEntry.getEntry(ALIAS, null);
                if (entry == null) {
                    ErrorLogger.logWarning("Generating new key failed...");
                    return null;
                }
            } catch (NoSuchProviderException | InvalidAlgorithmParameterException e) {
                ErrorLogger.logWarning("Generating new key failed...");
                e.printStackTrace();
                return null;
            }
        }

        // Check if the entry is a PrivateKey model
        if (!(entry instanceof java.security.KeyStore.PrivateKeyEntry)) {
            ErrorLogger.logWarning("Not an instance of a PrivateKeyEntry");
            ErrorLogger.logWarning("Exiting signData()...");
            return null;
        }

        return (java.security.KeyStore.PrivateKeyEntry) entry;
    }

    private java.security.KeyStore.PrivateKeyEntry getPrivateKeyAboveP(Context context) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException {
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The key pair is generated only when the alias is absent; an existing pair is reused.
        if (!keyStore.containsAlias(ALIAS)) {
            try {
                createKeys(context);
            } catch (NoSuchProviderException | InvalidAlgorithmParameterException e) {
                ErrorLogger.logWarning("Generating new key failed...");
                ErrorLogger.logError(Log.getStackTraceString(e));

                return null;
            }
        }
        // getKey returns null if generation stored nothing, which the check below turns into a
        // null result.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(ALIAS, null);
        Certificate publicKey = keyStore.getCertificate(ALIAS);
        if (privateKey == null || publicKey == null) {
            ErrorLogger.logWarning("No key found under alias: %s", ALIAS);
            return null;
        }
        // The certificate array has one element, enough for encryptString to reach the public key
        // through getCertificate.
        return new java.security.KeyStore.PrivateKeyEntry(privateKey, new Certificate [] { publicKey});
    }

    public void clear() {
        // Removes every entry in the default preference file, including ones not written by this
        // class.
        mSharedPreferences.edit().clear().apply();
    }

    String get(String key) {
        String value = mSharedPreferences.getString(key, "");
        // A missing key and an empty stored string both return null without any decryption
        // attempt.
        if (!TextUtils.isEmpty(value)) {
            value = decryptString(value);
        } else {
            value = null;
        }
        return value;
    }

    void put(String key, String value) {
        if (value == null) {
            // Storing null through putString removes the key from SharedPreferences.
            mSharedPreferences.edit().putString(key, null).apply();
        } else {
            try {
                // If encryptString returns null, the same putString call removes the key instead
                // of storing a value.
                String encryptString = encryptString(value);
                mSharedPreferences.edit().putString(key, encryptString).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
