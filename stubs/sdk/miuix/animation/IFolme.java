/* Stand-in for miuix animation's IFolme (not served): the styles of the views given to miuix.animation.a.a(View...). */
package miuix.animation;

public interface IFolme {
    /** The touch style. */
    ITouchStyle a();

    /** The state style. */
    IStateStyle b();
}
