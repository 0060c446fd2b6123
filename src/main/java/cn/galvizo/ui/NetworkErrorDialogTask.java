/*
 * Shows a network error alert for a block after hiding the block's progress with dismissPro(true);
 * the alert's only button just dismisses it.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import cn.galvizo.AppConfig;

import java.util.Arrays;

final class NetworkErrorDialogTask implements Runnable {
    NetworkErrorDialogTask(CBlock block) {
        this.block = block;
    }

    public final void run() {
        block.dismissPro(true);

        Context context = block.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络错误");
        TextView textview = new TextView(context);
        textview.setTextSize(AppConfig.fontSize);
        // Channel ids 399 and 520 get the shorter text; every other channel gets the longer one,
        // which adds a hint about setting a network proxy in the app.
        if (Arrays.asList(new Integer[] { 399, 520 }).contains(AppConfig.channelId))
            textview.setText("　　抱歉，没有检查到可用的网络连接，暂时无法处理您的请求,请检查您的网络是否打开。");
        else {
            textview.setText("　　抱歉，没有检查到可用的网络连接，暂时无法处理您的请求,请检查您的网络是否打开，并进入软件的系统功能设置网络代理。");
        }
        builder.setView(textview);
        builder.setPositiveButton("确定", new DismissClickListener(this));
        builder.show();
    }

    final CBlock block;
}
