/*
 * Runnable that closes the progress dialog and draws the info title block, then shows the
 * out-of-test tip at most once.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

final class TitleOutofTestTask implements Runnable {
    private final String message;
    final CBlockInfoTitle title;
    private final short code;

    TitleOutofTestTask(CBlockInfoTitle infoTitle, short tipCode, String tipMessage) {
        title = infoTitle;
        code = tipCode;
        message = tipMessage;
    }

    @Override
    public final void run() {
        if (title.m_progress != null)
            title.m_progress.cancel();
        title.SetContentView();
        // hasMore is set true whether or not a tip shows, and later runs skip the tip while it
        // stays true. With tipMode 0, the flag is still set but nothing is shown.
        if(!title.hasMore){
            title.hasMore = true;
            if (AppConfig.tipMode != 0) {
                title.OperationTip(title.m_blockBack, 101, title.m_strOutofTest, code, message);
            }
        }
    }
}
