package com.alnozo.trade.actions;

public interface EmMethod$GetRequestAccountCallBack {
    /**
     * Reports whether the account request succeeded, along with its string result.
     */
    void dataAccount(boolean z, String str);
}
