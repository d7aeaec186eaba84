package com.galterex.pro.analytics;

/**
 * A version of the analytics library, such as "1.9.7".
 */
public class Version {
    private final String name;

    public Version(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
