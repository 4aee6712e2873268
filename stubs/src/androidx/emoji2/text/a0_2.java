// Compile-only stand-in for androidx.core.util.ObjectsCompat; not reached at run time.
package androidx.emoji2.text;

public class a0_2 {
    public static boolean u(Object a, Object b) {
        return false;
    }
}
