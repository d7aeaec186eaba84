/*
 * Stand-in for miuix.preference.TextPreference (not served): an androidx Preference that shows a text
 * at its end, in the widget frame.
 */
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * Stub preference whose text goes into a TextView tagged with this class in the widget frame,
 * created only when the frame is empty and the text is non-null.
 */
public class TextPreference extends Preference {
    private CharSequence text;

    public TextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPreference(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        this.text = text;
        notifyChanged();
    }

    public CharSequence getText() {
        return text;
    }

    /** Sets the text from a string resource. */
    public void a(int textId) {
        setText(getContext().getString(textId));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        TextView textView = widgetFrame.findViewWithTag(TextPreference.class);
        if (textView == null) {
            if (widgetFrame.getChildCount() > 0 || text == null) {
                return;
            }
            textView = new TextView(getContext());
            textView.setTag(TextPreference.class);
            widgetFrame.addView(textView);
        }
        widgetFrame.setVisibility(View.VISIBLE);
        textView.setText(text);
    }
}
