/*
 * Stand-in for miuix.appcompat.app.ProgressDialog (not served): an androidx AlertDialog that shows a
 * progress bar and a message.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stub progress dialog: a horizontal bar, indeterminate until setProgress or setMax is called,
 * above a text view that setMessage fills.
 */
public class ProgressDialog extends AlertDialog {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public ProgressDialog(Context context) {
        super(context, 0);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(24 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        messageView = new TextView(getContext());
        layout.addView(progressBar);
        layout.addView(messageView);
        setView(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setProgress(int progress) {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(progress);
    }

    public void setMax(int max) {
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
    }
}
