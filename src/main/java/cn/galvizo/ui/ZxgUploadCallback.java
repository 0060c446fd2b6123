/*
 * Receives the outcome of the favorites upload; neither success nor failure changes any app or
 * view state here.
 */
package cn.galvizo.ui;

import com.alnozo.trade.update.ResultCallback;

/**
 * 上传自选股请求的回调。
 * 只拼出结果描述，不做其他处理。
 */
final class ZxgUploadCallback implements ResultCallback {
    final CBlockAddZXG owner;

    ZxgUploadCallback(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, String result) {
        String logContent = "uploadSywgZXG-request:成功或失败：" + success + " 数据： " + result;
    }
}
