package app.dialog;

/**
 * Callback for list positions: canSelect checks a position, and onSelect reports the chosen one.
 */
public interface PositionListener {
	boolean canSelect(int pos);

	void onSelect(int pos);
}
