package com.galterex.pro.motion;

/** Holds a type together with x and y values. */
public class TypedPoint {
    /**
     * All fields are final, so a point cannot change after construction.
     */
    public final int type;
    public final float x;
    public final float y;

    public TypedPoint(int type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
