// Compile-only stand-in for a library position listener; not reached at run time.
package events;

public interface PositionListener {
    void onPageScrolled(int position);

    void onPageSelected(int position);
}
