package app.dialog;

/**
 * Callback for list positions: onLongSelect handles a long press on a position, and onSelect
 * reports the chosen one.
 */
public interface PositionListener {
	boolean onLongSelect(int pos);

	void onSelect(int pos);
}
