// Compile-only stand-in for androidx.customview.widget.ViewDragHelper; not reached at run time.
package widget;

public class DragHelper {}
