// Compile-only stand-in for EmojiTextViewHelper's internal helper; not reached at run time.
package textsupport;

import android.widget.TextView;

public class TextViewHelper {
    public TextViewHelper(TextView view) {}
}
