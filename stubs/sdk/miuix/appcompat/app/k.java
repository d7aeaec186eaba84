/* Stand-in for miuix's AlertDialog (not served), under the obfuscated name the code uses; k.b is its Builder. */
package miuix.appcompat.app;

import android.content.Context;

public class k extends AlertDialog {
    protected k(Context context, int theme) {
        super(context, theme);
    }

    /** Dismiss. */
    public void a() {
        dismiss();
    }

    public static class b extends AlertDialog.Builder {
        public b(Context context) {
            super(context);
        }

        public b(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public k create() {
            return (k) super.create();
        }

        @Override
        public k show() {
            return (k) super.show();
        }

        @Override
        public k a() {
            return create();
        }

        @Override
        public k b() {
            return show();
        }
    }
}
