/*
 * Runnable that captures a user name, a data key and a value at construction and passes all three,
 * unchanged and in that order, to NidAccountManager.a when run.
 */
package account;

import com.navercorp.nid.account.NidAccountManager;

public final class AccountDataTask implements Runnable {

    public final String userName;
    public final String dataKey;
    public final String dataValue;

    public AccountDataTask(String userName, String dataKey, String dataValue) {
        this.userName = userName;
        this.dataKey = dataKey;
        this.dataValue = dataValue;
    }

    @Override
    public final void run() {
        NidAccountManager.a(userName, dataKey, dataValue);
    }
}
