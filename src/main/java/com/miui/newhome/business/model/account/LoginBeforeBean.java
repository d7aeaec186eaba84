/*
 * Serializable holder with one public boolean flag, accountForbiddenForCanceling.
 */
package com.miui.newhome.business.model.account;

import java.io.Serializable;

public class LoginBeforeBean implements Serializable {
    public boolean accountForbiddenForCanceling;
}
