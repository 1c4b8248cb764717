/*
 * A dialog click listener that starts the stored intent from the stored context on every click,
 * whichever button was pressed. The owner is only kept as a field.
 */
package General.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class StartActivityListener implements DialogInterface.OnClickListener {
	final DialogMessageHandler owner;
	private final Context context;
	private final Intent intent;

	StartActivityListener( final DialogMessageHandler owner, final Context context,
			final Intent intent ) {
		this.owner = owner;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void onClick( final DialogInterface dialog, final int which ) {
		context.startActivity( intent );
	}
}
