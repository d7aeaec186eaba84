/* Stand-in for the miuix animation library's TransitionListener (not served), under a name the code uses; the listener itself is com.galterex.pro.animlistener.TransitionListener. */
package com.galterex.pro.listener;

public class AnimListener extends com.galterex.pro.animlistener.TransitionListener {
}
