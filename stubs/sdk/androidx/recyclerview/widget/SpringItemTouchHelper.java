/* Stand-in for miuix's SpringItemTouchHelper (not served; a miuix class in the androidx package): the androidx ItemTouchHelper does its work. */
package androidx.recyclerview.widget;

public class SpringItemTouchHelper extends ItemTouchHelper {
    public SpringItemTouchHelper(Callback callback) {
        super(callback);
    }
}
