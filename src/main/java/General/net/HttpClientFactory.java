/*
 * Builds an Apache HttpClient that serves HTTP on port 80 and HTTPS on port 443 through the nested
 * TLS socket factory. When Wi-Fi is off, the client routes requests through the preferred APN's
 * proxy. The nested factory opens its sockets from its own TLS context and checks each server's
 * host name with the platform's default verifier before returning the socket.
 */
package General.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;

public class HttpClientFactory
{

	public static org.apache.http.client.HttpClient createHttpClient(Context context) {
		org.apache.http.client.HttpClient client=null;
		try
		{
		// load(null, null) creates an empty key store. The socket factory needs one only for its
		// superclass constructor, because its createSocket overrides use their own SSLContext.
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		
		LenientSslSocketFactory factory = new LenientSslSocketFactory( trustStore );
		
		org.apache.http.params.BasicHttpParams httpparams=new org.apache.http.params.BasicHttpParams();
		org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpparams, 10*1000);
		org.apache.http.params.HttpConnectionParams.setSoTimeout(httpparams, 10*1000);
		org.apache.http.params.HttpProtocolParams.setVersion(httpparams, HttpVersion.HTTP_1_1);
		org.apache.http.params.HttpProtocolParams.setContentCharset(httpparams, "UTF-8");
		org.apache.http.conn.scheme.SchemeRegistry supportedSchemes=new org.apache.http.conn.scheme.SchemeRegistry();
		supportedSchemes.register(new org.apache.http.conn.scheme.Scheme("http", org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new org.apache.http.conn.scheme.Scheme("https", factory, 443));
		org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager ccm = new org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager( httpparams, supportedSchemes );
		// The same params object is changed after the connection manager was built, so the client
		// is created with 30 s connect and 120 s read timeouts.
		org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpparams, 30*1000);
		org.apache.http.params.HttpConnectionParams.setSoTimeout(httpparams, 120*1000);
		client= new org.apache.http.impl.client.DefaultHttpClient(ccm, httpparams);
		WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		 if(!wifiManager.isWifiEnabled()){
			  // without wifi, use the proxy of the preferred APN if one is set
			  Uri uri = Uri.parse("content://telephony/carriers/preferapn");   
			  Cursor cur=context.getContentResolver().query(uri, null, null, null, null);
			  if(cur!=null){
				  if(cur.moveToFirst()){
			   		   String host = cur.getString(cur.getColumnIndex("proxy"));
					   if(host!=null&&host.trim().length()>0){
						    // The proxy port is always 80, and the APN row's port column is not
						    // read.
						    org.apache.http.HttpHost hproxy = new org.apache.http.HttpHost(host,80 );
						    client.getParams().setParameter("http.route.default-proxy", hproxy);
					   }
				  }
				  cur.close();
			  }
		 } 
		}
		catch(Exception exp){
			// A failure anywhere above, such as key store setup or the APN query, yields a default
			// client without these timeouts, schemes or proxy.
			client = new org.apache.http.impl.client.DefaultHttpClient();
			
		}
		return client;
	}
 
	public static class LenientSslSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {
		/**
		 * This field is initialised after the super constructor and before the constructor body.
		 * Passing null managers to init makes the context use the platform's default key and trust
		 * managers.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");
 	public LenientSslSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
 			super(truststore);

 			sslContext.init(null, (TrustManager[]) null, null);
		}

		@Override
 		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			Socket s = sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			if (s instanceof SSLSocket) {
				// getSession runs the handshake if it has not happened yet, so certificate checks
				// come before the host name check. On a mismatch the socket is closed and
				// SSLPeerUnverifiedException is thrown.
				SSLSession session = ((SSLSocket) s).getSession();
				if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
					s.close();
					throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
				}
			}
			return s;
		}

		@Override
 		public Socket createSocket() throws IOException {
			// The unconnected socket comes from the same context, and this method performs no host
			// name check.
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
