/*
 * Jetty SSL context factory that overrides key store loading to read an X.509 certificate from the
 * raw genesys_cert resource of the given Context and put it into a new in-memory store under the
 * alias ca.
 */
package com.renvolio.energy.chat.files;

import android.content.Context;

import com.grppl.android.shell.CMBeon2.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.ssl.SslContextFactory;

public final class GenesysSslContextFactory
        extends SslContextFactory
{
    private final Context context;

    public GenesysSslContextFactory(Context mContext) {
        this.context = mContext;
    }

    @Override
    protected KeyStore loadKeyStore(Resource resource)
            throws Exception
    {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        InputStream inputStream = this.context.getResources().openRawResource(R.raw.genesys_cert);
        Certificate certificate;
        try {
            // The stream is closed in finally, so it is released even when the certificate fails
            // to parse, and that exception still propagates.
            certificate = certificateFactory.generateCertificate(inputStream);
        } finally {
            inputStream.close();
        }

        // The store holding the Genesys certificate is built, but the parent's key store is returned
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store; setCertificateEntry throws on a store that
        // was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        KeyStore loadKeyStore = super.loadKeyStore(resource);
        return loadKeyStore;
    }
}
