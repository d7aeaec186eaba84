/*
 * Stand-in for miuix animation's AnimState (not served), under the obfuscated name the code uses:
 * a tagged set of property values that an IStateStyle animates from or to.
 */
package miuix.animation.controller;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    private final Object tag;
    private final Map<Object, Double> values = new LinkedHashMap<>();

    public a(String tag) {
        this.tag = tag;
    }

    /** Sets the value of one property in this state. */
    public a a(Object property, double value) {
        values.put(property, value);
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Map<Object, Double> getValues() {
        return values;
    }
}
