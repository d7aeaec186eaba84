// Stand-in for the Xiaomi account SDK user info request (not served by any registry). Sign-in is
// not rebuilt: no account is signed in here, so there is no user info.
package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.account.data.c;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.CipherException;
import com.xiaomi.accountsdk.request.InvalidResponseException;

import java.io.IOException;

public class b {
    /** The user info of the signed-in account that passportInfo stands for: null, none is signed in. */
    public static c b(Object passportInfo) throws InvalidResponseException, CipherException, IOException,
            AuthenticationFailureException, AccessDeniedException {
        return null;
    }
}
