/* Stand-in for miuix.preference.PreferenceFragment (not served): the androidx PreferenceFragmentCompat does its work. */
package miuix.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class PreferenceFragment extends PreferenceFragmentCompat {
}
