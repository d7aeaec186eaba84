/* Stand-in for miuix's PreferenceFragment (not served), under the obfuscated name the code uses: the androidx PreferenceFragmentCompat does its work. */
package miuix.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class i extends PreferenceFragmentCompat {
}
