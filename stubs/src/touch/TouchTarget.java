// Compile-only stand-in for a library view's release-timing touch target; not reached at run time.
package touch;

public class TouchTarget {
    public long lastReleaseTime;
    public boolean quickRelease;

    public void onRelease() {}
}
