/*
 * Turns one X.509 certificate stored as an app asset into an Apache SSLSocketFactory that trusts
 * it. createFromAsset opens the asset, loadKeyStore parses it into a fresh keystore, and the
 * keystore is handed to the SSLSocketFactory constructor. Failures are printed and end in a null
 * return. The subclass's own socket methods delegate to its sslContext.
 */
package cn.com.raldato.mobilebank.village.ssl;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class AssetSslSocketFactory extends SSLSocketFactory {

	private SSLContext sslContext;

	protected AssetSslSocketFactory() {
		super((javax.net.ssl.SSLSocketFactory) null);
	}
	
	/**
	 * Closing the buffered wrapper also closes the caller's stream. Any failure in the keystore
	 * setup is printed, and the keystore is returned as far as it got, or null if it could not be
	 * created.
	 */
	private static KeyStore loadKeyStore(InputStream certificate) {
		CertificateFactory cf = null;
		InputStream caInput = null;
		Certificate ca = null;
		try {

			// Load CA
			cf = CertificateFactory.getInstance("X.509");
			caInput = new BufferedInputStream(certificate);
			ca = cf.generateCertificate(caInput);
		} catch (CertificateException ce) {
			ce.printStackTrace();
		} finally {
			try {
				if (caInput != null)
					caInput.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Create a KeyStore containing our trusted CAs
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(keyStoreType);
			// A keystore must be loaded before entries can be added, and loading from null makes
			// it empty.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyStore;
	}


	public static SSLSocketFactory createFromAsset(Context context, String name) {
		java.io.InputStream stream = null;
		SSLSocketFactory factory = null;
		try {
			stream = context.getAssets().open(name);
			KeyStore keyStore = AssetSslSocketFactory.loadKeyStore(stream);
			// A null keystore or a constructor failure leaves factory null, and the caller
			// receives that null.
			if (keyStore != null) {
				try {
					factory = new SSLSocketFactory(keyStore);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return factory;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}
}
