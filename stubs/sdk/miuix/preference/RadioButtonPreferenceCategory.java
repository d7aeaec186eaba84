/* Stand-in for miuix.preference.RadioButtonPreferenceCategory (not served): an androidx PreferenceCategory of which one radio button is checked. */
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.TwoStatePreference;

public class RadioButtonPreferenceCategory extends PreferenceCategory {
    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonPreferenceCategory(Context context) {
        super(context);
    }

    /** Checks the given preference and unchecks the others. */
    public void a(Preference checked) {
        for (int index = 0; index < getPreferenceCount(); index++) {
            Preference preference = getPreference(index);
            if (preference instanceof TwoStatePreference) {
                ((TwoStatePreference) preference).setChecked(preference == checked);
            }
        }
    }
}
