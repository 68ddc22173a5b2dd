/*
 * Builds Apache HttpClient instances for HttpUtil's regist and getextend requests.
 * createHttpClient registers plain sockets for http on port 80 and the library's default
 * SSLSocketFactory for https on 443, behind a thread-safe connection manager, and falls back to a
 * default client if setup throws. The class itself extends SSLSocketFactory and hands out sockets
 * from its own TLS context, which is built in the private constructor.
 */
package com.mivaro.pregn.magazine.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 使用系统默认证书校验的SSL连接工厂
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {

	/**
	 * TLS context built in the constructor; both createSocket overrides take sockets from it
	 * rather than from the parent factory.
	 */
	SSLContext sslContext;

	/**
	 * Constructor TrustAllSocketFactory
	 * 
	 * @param keyStore
	 *            keyStore
	 * @throws NoSuchAlgorithmException
	 *             NoSuchAlgorithmException
	 * @throws KeyManagementException
	 *             KeyManagementException
	 * @throws KeyStoreException
	 *             KeyStoreException
	 * @throws UnrecoverableKeyException
	 *             UnrecoverableKeyException
	 */
	private TrustAllSocketFactory(KeyStore keyStore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(keyStore);
		this.sslContext = SSLContext.getInstance("TLS");
		// Null key managers, trust managers and random source make init use the installed
		// defaults.
		this.sslContext.init(null, (TrustManager[]) null, null);
	}

	/**
	 * 创建HTTPCLIENT
	 * 
	 * @return httpClient
	 */
	public static HttpClient createHttpClient() {
		DefaultHttpClient result = null;
		try {
			// https is served by the library's default SSL factory, not by an instance of this
			// class.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// The thread-safe manager lets one client serve several threads, although HttpUtil
			// makes one per request and shuts it down.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			result = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any exception while building the registry falls back to a client with default
			// settings, without the HTTP/1.1 and UTF-8 parameters.
			result = new DefaultHttpClient();
		}
		return result;
	}

	/**
	 * Plain socket creation is routed through sslContext instead of the parent's context.
	 */
	@Override
	public Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}

	/**
	 * Layering TLS over an existing socket also goes through sslContext, passing host, port and
	 * autoClose on unchanged.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return this.sslContext.getSocketFactory().createSocket(socket, host,
				port, autoClose);
	}

}
