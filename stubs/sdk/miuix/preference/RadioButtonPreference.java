/*
 * Stand-in for miuix.preference.RadioButtonPreference (not served): an androidx CheckBoxPreference
 * that a click only checks; inside a RadioButtonPreferenceCategory it unchecks the others.
 */
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceGroup;

public class RadioButtonPreference extends CheckBoxPreference {
    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        if (isChecked() || !callChangeListener(true)) {
            return;
        }
        PreferenceGroup parent = getParent();
        if (parent instanceof RadioButtonPreferenceCategory) {
            ((RadioButtonPreferenceCategory) parent).a(this);
        } else {
            setChecked(true);
        }
    }
}
