// Compile-only stand-in for the ProfileInstaller diagnostics holder; not reached at run time.
package misc;

import util.DiagnosticsCallback;

public class Helpers {
    public static DiagnosticsCallback diagnostics;
}
