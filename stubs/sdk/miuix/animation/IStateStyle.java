/* Stand-in for miuix animation's IStateStyle (not served): animations between states of views. */
package miuix.animation;

public interface IStateStyle {
    /**
     * Animates the views from the state from to the state to (both miuix.animation.controller.a),
     * then tells the configs' listeners.
     */
    IStateStyle a(Object from, Object to, com.galterex.pro.anim.AnimConfig... configs);
}
