/* Stand-in for miuix.preference.PreferenceFragment (not served); the fragment itself is miuix.preference.i. */
package miuix.preference;

public abstract class PreferenceFragment extends i {
}
