/* Stand-in for miuix animation's ITouchStyle (not served): the press feedback of a view. */
package miuix.animation;

import android.view.View;

public interface ITouchStyle {
    enum TouchType {
        UP, DOWN
    }

    /** Sets the alpha of a pressed view. */
    ITouchStyle a(float alpha, TouchType... types);

    /** Sets the scale of a pressed view. */
    ITouchStyle b(float scale, TouchType... types);

    /** Gives the view the press feedback: it goes to the pressed alpha and scale while touched. */
    void b(View view, com.galterex.pro.anim.AnimConfig... configs);
}
