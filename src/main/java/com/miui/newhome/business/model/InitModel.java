/*
 * Serializable pair of a user id and an anonymous id, both public fields.
 */
package com.miui.newhome.business.model;

import java.io.Serializable;

public class InitModel implements Serializable {

    public String userId;

    public String anonymousId;

}
