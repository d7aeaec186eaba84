/* Stand-in for the miuix animation library's AnimConfig (not served), under a name the code uses; the config itself is com.galterex.pro.aa.a. */
package com.galterex.pro.anim;

public class AnimConfig extends com.galterex.pro.aa.a {
}
