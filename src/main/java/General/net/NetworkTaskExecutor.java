/*
 * Runs a BaseRequest over the network and reports the result code back to it. runTask chooses
 * between a JSON or text fetch over HTTP (fetchWithRetry) and a SOAP call (webConnect).
 * fetchWithRetry and webConnect's connected path both return through checkRetry, which turns the
 * task's errorCode and a client-error count into 1, or into 0 after cancelling the task and
 * showing an error. A cookie taken from SOAP response headers is kept in package-named preferences
 * and sent on later SOAP calls.
 */
package General.net;

import android.content.Context;

import app.general.lib.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import General.util.LogUtils;
import General.net.form.StringFormPart;
import General.storage.FileCache;
import General.storage.PrefsStore;
import General.storage.TrafficCounter;
import General.util.NetworkUtils;

public class NetworkTaskExecutor {
	private static final String COOKIE_HEADER = "Set-Cookie";
	private static final String COOKIE_NAME = "cookie";

	/**
	 * The cookie is stored under the key "Set-Cookie", and each save overwrites the previous
	 * value. getCookie returns "" if nothing has been saved.
	 */
	private static void saveCookie( final Context ctx, final String value ) {
		final PrefsStore prefs = new PrefsStore( ctx, ctx.getPackageName() );
		prefs.putString( COOKIE_HEADER, value );
	}

	private static String getCookie( final Context ctx ) {
		final PrefsStore prefs = new PrefsStore( ctx, ctx.getPackageName() );
		final String jsessionId = prefs.getString( COOKIE_HEADER, "" );
		return jsessionId;
	}

	public static void runTask( final BaseRequest task ) {
		String url;
		try {
			// Only a task with status 0 runs. Status is set to 1 before the network work, so a
			// later call on the same task does nothing. The status checks after the call skip the
			// callbacks if the status has moved away from 1 meanwhile.
			if ( task.status == 0 ) {
				if ( !task.isCompleted() ) {
					// The request content is appended to the URL, except when isAborted() is true,
					// in which case the bare URL is used.
					url = task.getUrl() + task.getContent();
					if ( task.isAborted() ) {
						url = task.getUrl();
					}
					// A URL that contains neither scheme anywhere is treated as relative and is
					// prefixed with the url_host string resource.
					if ( url.toLowerCase().indexOf( "http://" ) == -1
							&& url.toLowerCase().indexOf( "https://" ) == -1 ) {
						url = task.getContext().getString( R.string.url_host ) + url;
					}
					task.status = 1;
					final int rev = fetchWithRetry( url, task );
					if ( task.status == 1 ) {
						task.onStageChanged( rev );
						task.finishRequest();
						LogUtils.debugLog( NetworkTaskExecutor.class, "thread is stop" );
					}
				} else {
					task.status = 1;
					final int rev = webConnect( task.getUrl(), task );
					if ( task.status == 1 ) {
						task.onStageChanged( rev );
						task.finishRequest();
						LogUtils.debugLog( NetworkTaskExecutor.class, "web thread is stop" );
					}
				}
			}
		} catch ( Exception exp ) {
			LogUtils.debugLog( NetworkTaskExecutor.class, "Inter get Http:e" + exp.getMessage() );
			task.cancelRequest();
 		}
	}

	public static int fetchWithRetry( final String aUrl, final BaseRequest task ) {
		// With no network (type 0), errorCode is forced to 3, so checkRetry cancels the task,
		// shows the network alert and returns 0 without making any attempt.
		if ( task != null && task.context != null
				&& NetworkUtils.getNetworkType( task.context ) == 0 ) {
			task.errorCode = 3;
			return checkRetry( task, 1 );
		}
		int result = 0;
  		int errorOut = 0;
 		// state is declared outside the loop. A reply without a "state" field therefore counts as
 		// success, or keeps the value read on an earlier pass.
 		int state = 1;
		Context ctx = task.getContext();
		// Each pass makes one attempt with no delay. The loop ends when a handler returns non-zero
		// or when the finally check returns.
		while ( result == 0 ) {
			try {
				String text = "";
 				LogUtils.debugLog( NetworkTaskExecutor.class, "URL:" + aUrl );
   				if ( task.canCache() ) {
					final FileCache fCache = new FileCache( task.getContext() );
					text = fCache.read( task.getCacheName() );
					LogUtils.debugLog( NetworkTaskExecutor.class, ">>>>>>CacheFile>>>>>>" );
 				}
				if ( text == null || text.length() <= 0 ) {
					final Map< String, File > files = task.getFiles();
					// POST is used when isEnabled() is false or the task has files. Otherwise the
					// request is a GET, whose byte count is added to TrafficCounter.
					boolean useGet = task.isEnabled();
					if ( files != null ) {
						useGet = false;
					}
 					if ( !useGet ) {
						final org.apache.http.HttpResponse response = HttpUtils.executePost( ctx, aUrl, task.getFiles() );
 						int res = response.getStatusLine().getStatusCode();
 						LogUtils.debugLog( NetworkTaskExecutor.class, "res>>>>>>" + res );
 						if ( res == 200 ) {
 							StringBuffer sb = new StringBuffer();
 							InputStream is = response.getEntity().getContent();
 							InputStreamReader isr = new InputStreamReader( is,
 									"UTF-8" );
 							final BufferedReader br = new BufferedReader( isr );
 							String temp;
							// readLine drops line breaks, so a multi-line POST body is joined into
							// one line. A reply other than 200 leaves text empty, which counts as
							// a failed attempt.
							while ( ( temp = br.readLine() ) != null )
 								sb.append( temp );
 							text = sb.toString();
  						}
 					} else {
						final HttpURLConnection conn = HttpUtils.openConnection( ctx, aUrl );
						final int code = conn.getResponseCode();
 						LogUtils.debugLog( NetworkTaskExecutor.class, "code:" + code );
						if ( code == HttpURLConnection.HTTP_OK ) {
							final InputStream is = conn.getInputStream();
							final ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] data;
							int b = -1;
							final BufferedInputStream in = new BufferedInputStream( is );
							while ( ( b = in.read() ) != -1 )
								baos.write( b );
							in.close();
							is.close();
							data = baos.toByteArray();
							text = new String( data, "UTF-8" );
							if ( ctx != null ) {
								TrafficCounter.addBytes( ctx, data.length );
							}
						}
  					}
				}
				if ( text != null && text.length() > 0 ) {
					if ( task.canCache() ) {
						final FileCache fCache = new FileCache( task.getContext() );
						// The cache is rewritten after every non-empty body, including a body that
						// was just read from the cache.
						fCache.write( task.getCacheName(), text );
					}
 					LogUtils.debugLog( NetworkTaskExecutor.class, ">>>>>>" + text );
					if ( task.isAborted() ) {
						result = task.handleText( text );
					} else {
						final JSONObject jsonObject = new JSONObject( text );
 						if ( !jsonObject.isNull( "state" ) ) {
							state = jsonObject.getInt( "state" );
						}
 						LogUtils.debugLog( NetworkTaskExecutor.class, "state:" + state );
						// state 0 is a server-side error. The message goes to errorMessage, and
						// result 1 ends the loop without a retry and without calling handleJson.
						if ( state == 0 ) {
							if ( !jsonObject.isNull( "msg" ) ) {
								task.errorMessage = jsonObject.getString( "msg" );
							} else {
 								task.errorMessage = "date is null";
							}
 							LogUtils.debugLog( NetworkTaskExecutor.class, "mMsg:"
 									+ task.errorMessage );
 							result = 1;
						} else {
 							result = task.handleJson( jsonObject );
  							// A handler result of 0 counts as a failure and the loop retries. A
  							// result of 4 counts a client error and, like any non-zero result,
  							// ends the loop.
  							if ( result == 0 ) {
 								task.errorCode++;
							} else if ( result == 4 ) {
								errorOut++;
							}
 						}
					}
				} else {
 					result = 0;
					task.errorCode++;
  				}
 			} catch ( Exception e ) {
				LogUtils.debugLog( NetworkTaskExecutor.class,
						"http:+" + e.getMessage() );
				task.errorCode++;
				e.printStackTrace();
 			}
			finally {
				// errorCode lives on the task and is not reset here, so failures from earlier runs
				// also count. For example, starting at 0, three empty replies raise it to 3, and
				// this return cancels the task and yields 0.
				if ( task.errorCode >= 3 || errorOut >= 2 ) {
 					return checkRetry( task, errorOut );
				} 
			}   
		} 
 		return checkRetry( task, errorOut );
	}  

	public byte[] concatBytes( final byte[] aBuffer1, final byte[] aBuffer2 ) {
		// Null and empty arrays count as length 0, and the result is always a new array. For
		// example, {1,2} and null give a new {1,2}.
		final int b1len = aBuffer1 != null && aBuffer1.length > 0 ? aBuffer1.length : 0;
		final int b2len = aBuffer2 != null && aBuffer2.length > 0 ? aBuffer2.length : 0;
		final byte[] newBuf = new byte[b1len + b2len];
		if ( aBuffer1 != null && b1len > 0 ) {
			System.arraycopy( aBuffer1, 0, newBuf, 0, b1len );
		}
		if ( aBuffer2 != null && b2len > 0 ) {
			System.arraycopy( aBuffer2, 0, newBuf, b1len, b2len );
		}
		return newBuf;
	}

	public static int webConnect( final String aUrl, final BaseRequest task ) {
		Context ctx = task.getContext();
		final String namespace = ctx.getString( R.string.namespace );
		final String webUrl = ctx.getString( R.string.endpoint );
		int rev;
		// Without a network the task only gets a toast and 0. errorCode is not changed and
		// checkRetry is not called.
		if ( NetworkUtils.getNetworkType( ctx ) == 0 ) {
			LogUtils.showToastMessage( ctx, "network error" );
			rev = 0;
 		} else {
			String methodName = "";
			try {
				try {
					final int qIdx = aUrl.indexOf( "?" );
					// A URL without "?" sends nothing, and the method falls through to checkRetry
					// with the current errorCode.
					if ( qIdx != -1 ) {
						methodName = aUrl.substring( 0, qIdx );
 						LogUtils.debugLog( NetworkTaskExecutor.class, "methodName:[" + methodName
								+ "]" );
						String pairs[] = null;
						// Pairs are parsed only when at least two characters follow "?". For
						// "login?a=1", qIdx is 5 and 6 < 8 holds. For "login?a", the check is 6 <
						// 6, so no parameters are sent.
						if ( qIdx + 1 < aUrl.length() - 1 ) {
							pairs = aUrl.substring( qIdx + 1 ).split( "&" );
						}
						StringFormPart parms[] = null;
						if ( pairs != null ) {
							parms = new StringFormPart[pairs.length];
							int count = 0;
							for ( int i = 0; i < pairs.length; i++ ) {
								final int eqIdx = pairs[i].indexOf( "=" );
								// Pieces without "=" are skipped, which can leave null slots at
								// the end of parms; the property loop skips those slots. Keys and
								// values are sent exactly as they appear in the URL, without
								// decoding.
								if ( eqIdx != -1 ) {
									final String ky = pairs[i].substring( 0, eqIdx );
									final String val = pairs[i].substring( eqIdx + 1 );
 									LogUtils.debugLog( NetworkTaskExecutor.class, "[" + methodName + "]" + ky
											+ ":" + val );
									parms[count++] = new StringFormPart( ky, val, "UTF-8" );
								}
							}
						}
						final org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject( namespace, methodName );
						if ( parms != null )
							for ( int i = 0; i < parms.length; i++ ) {
								if ( parms[i] != null )
 									rpc.addProperty( parms[i].getName(), parms[i].getValue() );
							}
						final org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE( webUrl );
						final org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope( 100 );
						envelope.bodyOut = rpc;
						envelope.dotNet = false;
						envelope.setOutputSoapObject( (Object) rpc );
						List< org.ksoap2.HeaderProperty > headers = null;
						final String cue = getCookie( task.getContext() );
						// The stored cookie is sent only when the task reports isInitialized() and
						// a non-empty cookie exists. Otherwise headers stays null.
						if ( task.isInitialized() && cue != null && cue.length() > 0 ) {
							final org.ksoap2.HeaderProperty cp = new org.ksoap2.HeaderProperty( COOKIE_NAME, cue );
							headers = new ArrayList< org.ksoap2.HeaderProperty >();
							headers.add( cp );
						}
						// call posts the envelope to the endpoint resource URL with no SOAP
						// action. It returns the response headers, which are scanned for a cookie
						// to store.
						for ( org.ksoap2.HeaderProperty sh : (List< org.ksoap2.HeaderProperty >) androidHttpTransport.call( null, envelope, headers ) ) {
							if ( sh == null )
								continue;
							final String name = sh.getKey();
							final String shval = sh.getValue();
							// Matching on "cookie" ignores case; the first match with a
							// non-empty value overwrites the stored cookie.
							if ( name != null && name.toLowerCase().indexOf( COOKIE_NAME ) != -1 && shval != null
									&& shval.length() > 0 ) {
								saveCookie( task.getContext(), shval );
								break;
							}
						}
						final Object response = envelope.getResponse();
						LogUtils.debugLog( NetworkTaskExecutor.class, "==[" + methodName
								+ "]WebConnect http:+" + response );
						// A null response is only logged. handleXml is not called and no error is
						// counted.
						if ( response == null ) {
							LogUtils.debugLog(
									NetworkTaskExecutor.class,
									">>>>>>>[" + methodName + "]WebConnect http is null" );
						} else {
 							task.handleXml( envelope );
						}
					}
				} catch ( Exception exp ) {
					LogUtils.debugLog( NetworkTaskExecutor.class, "********[" + methodName
							+ "]WebConnect http error:+" + exp.getMessage() );
					task.errorCode++;
					exp.printStackTrace();
				}
			} catch ( Throwable thr ) {
				// errors are ignored; the retry check below still decides the result
			}
			// Only one attempt is made. For example, if errorCode is 2 before the call, an
			// exception raises it to 3, and checkRetry then returns 0.
			rev = checkRetry( task, 0 );
		}
		return rev;
	} 

	/**
	 * errorCode takes precedence over errOut: errorCode 3 cancels the task with alert type 1 even
	 * when errOut is 2. errorCode 2 with errOut 1 returns 1.
	 */
	public static int checkRetry( final BaseRequest task, int errOut ) {
		int rev = 0;
		Context ctx = task.getContext();
		if ( task.errorCode >= 3 ) {
			task.cancelRequest();
			if ( ctx != null ) {
				task.showAlertWithType( ctx.getString( R.string.netword_error ), 1 );
			}
		} else if ( errOut >= 2 ) {
			task.cancelRequest();
			task.showError( ctx.getString( R.string.netword_client_error ) );
		} else {
 			rev = 1;
		}
		return rev;
	}

}
