package com.zendarel.uem.upload;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory that creates its sockets from its own TLS context.
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * The TLS context the sockets are created from
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * The constructor method to create
	 * an instance of <code>TrustAllSocketFactory</code>.
	 * 
	 * @param truststore : A defaultType keystore.
	 * 
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 */
	public TrustAllSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new TrustAllManager();
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
