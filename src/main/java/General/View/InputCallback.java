/*
 * A single method; InputDialog hands it to the confirm button's listener.
 */
package General.View;

/**
 * Receives the non-empty text that InputDialog's confirm button read.
 */
public interface InputCallback
{
	void onInput(String value);
}
