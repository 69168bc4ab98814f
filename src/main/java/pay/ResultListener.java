/*
 * Callback pair for an operation's outcome: onSuccess takes no arguments, and onFailure receives a
 * message text.
 */
package pay;

public interface ResultListener {
	void onSuccess() ;

	void onFailure(String msg);
}
