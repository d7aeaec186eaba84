/* Stand-in for the miuix animation library's TransitionListener (not served), under a name the code uses; the listener itself is com.galterex.pro.animlistener.TransitionListener. */
package com.galterex.pro.animlistener;

public class AnimListener extends TransitionListener {
}
