package General.net;

import android.content.Context;

class UrlFetchThread extends Thread {
	final ConfigFetcher owner;
	private final String url;
	private final Context context;
	private final int resId;

	UrlFetchThread( final ConfigFetcher owner, final String url, final Context context,
			final int resId ) {
		this.owner = owner;
		this.url = url;
		this.context = context;
		this.resId = resId;
	}

	@Override
	public void run() {
		String remoteUrl = url;
		if ( url.toLowerCase().indexOf( "http://" ) == -1 ) {
			remoteUrl = context.getString( resId ) + url;
		}
		owner.fetch( remoteUrl );
 	}
}
