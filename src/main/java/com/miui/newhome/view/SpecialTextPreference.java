/*
 * A preference row that shows the title in one text view and a settable string in another. Both
 * are filled each time the row is bound.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.qxr.feed.R;

public class SpecialTextPreference extends Preference {
    private TextView mTextViewLeft;
    private TextView mTextViewRight;

    public SpecialTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpecialTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpecialTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTextPreference(Context context) {
        super(context);
        // Only this constructor sets the layout; the others must get a layout with both text view
        // ids from attributes or style.
        setLayoutResource(R.layout.layout_preference_special_text);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The view lookups are cast and used without a null check, so the bound layout must
        // contain textview_left and textview_right.
        mTextViewLeft = (TextView) holder.findViewById(R.id.textview_left);
        mTextViewLeft.setText(getTitle());
        mTextViewRight = (TextView) holder.findViewById(R.id.textview_right);
        mTextViewRight.setText(mTextRight);
    }

    /**
     * Empty by default. setRightText only stores the text, and it appears the next time the row is
     * bound.
     */
    String mTextRight = "";

    public void setRightText(String text) {
        mTextRight = text;
    }
}
