package com.alnozo.trade.actions;

/**
 * Callback through which an account request reports its outcome.
 */
public interface GetRequestAccountCallBack {
    /**
     * Reports whether the account request succeeded, along with its string result.
     */
    void dataAccount(boolean z, String str);
}
