/* Stand-in for miui.accounts.ExtraAccountManager (MIUI framework, not served): reads the platform's AccountManager. */
package miui.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class ExtraAccountManager {
    private static final String ACCOUNT_TYPE = "com.xiaomi";

    /** The device's Xiaomi account, or null when it has none. */
    public static Account getXiaomiAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
