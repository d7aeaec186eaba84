/* Stand-in for the miuix animation library's AnimConfig (not served), under a name the code uses; the config itself is com.galterex.pro.anim.AnimConfig. */
package com.galterex.pro.animation;

public class AnimConfig extends com.galterex.pro.anim.AnimConfig {
}
