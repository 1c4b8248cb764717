/*
 * A single callback, which ProgressDialogView calls from its cancel listener.
 */
package General.View;

/**
 * Told when the user cancels a running job, e.g. by dismissing its progress dialog.
 */
public interface Cancellable
{
	void onCancel();
}
