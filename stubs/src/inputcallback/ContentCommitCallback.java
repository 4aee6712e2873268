// Compile-only stand-in for androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener; not reached at run time.
package inputcallback;

public interface ContentCommitCallback {}
