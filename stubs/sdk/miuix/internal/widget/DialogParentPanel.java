/* Stand-in for miuix.internal.widget.DialogParentPanel (not served): the panel that holds a dialog's content. */
package miuix.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DialogParentPanel extends LinearLayout {
    public DialogParentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
