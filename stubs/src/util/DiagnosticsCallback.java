// Compile-only stand-in for androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback; not reached at run time.
package util;

public interface DiagnosticsCallback {
    void logDiagnostic();

    void sendResult(int code, Object data);
}
