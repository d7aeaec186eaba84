/* Stand-in for miuix's item animator (not served), under the obfuscated name the code uses: the androidx DefaultItemAnimator does its work. */
package miuix.recyclerview.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class c extends DefaultItemAnimator {
}
