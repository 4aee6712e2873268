// Compile-only stand-in for ItemTouchHelper's gesture listener; not reached at run time.
package state;

import android.view.GestureDetector;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {}
