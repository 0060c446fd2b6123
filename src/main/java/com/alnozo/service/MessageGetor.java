package com.alnozo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.UrlConfig;

import java.net.URLEncoder;

/**
 * 消息获取器
 */
public class MessageGetor extends Service {
	/**
	 * 拉取时间
	 */
	public static String freshTimeKey = "freshTime";
	/**
	 * 用户id
	 */
	public static String userIdKey = "userID";
	/**
	 * 消息状态
	 */
	public static String msgStateKey = "msgState";
	/**
	 * 消息条数
	 */
	public static String msgCountKey = "msgCount";

	/** 拉取消息的时间 **/
	long freshTime;
	/** 服务是否停止 **/
	protected boolean stopped;
	Handler handler;
	/** 拉取消息线程 **/
	private Thread pollThread;
	/** 用户id **/
	private String userId;
	private final int	pendingCount = 0;
	
	/**
	 * 构造函数
	 */
	public MessageGetor() {
		stopped = false;
	}

	/**
	 * 广播消息
	 */
	private void broadcastResult(String msgCount, int msgState) {
		// The action string must match what the receiver is registered for; the two keys below
		// must match MessageReceive's reads.
		Intent intent = new Intent("com.alnozo.receive.MessageReceive");
		intent.putExtra(msgStateKey, msgState);
		intent.putExtra(msgCountKey, msgCount);
		this.sendBroadcast(intent);
	}

	/**
	 * 当抓取消息失败时
	 * 
	 * @param response
	 *            TimedCacheResponse
	 */
	private void onStringRequestError(TimedCacheResponse response) {
		String  msgCountFailStr=getResources().getString(R.string.sywg_msg_getCountFail);
		// State 1 marks failure; the count slot carries a localized failure text instead of a
		// number.
		this.broadcastResult(msgCountFailStr, 1);
	}

	/**
	 * 当抓取消息成功时
	 * 
	 * @param response
	 *            TimedCacheResponse
	 */
	private void onStringRequestSuccess(TimedCacheResponse response) {
		// State 0 marks success; the raw response string is forwarded unparsed as the count.
		this.broadcastResult((String) response.getResult(), 0);
	}

	/**
	 * 发起请求
	 */
	protected final void sendRequest() {
		String messageUrl = UrlConfig.newsFlag5Url;
		if(userId!=null){
			// Without a user id the bare base URL is requested.
			messageUrl += URLEncoder.encode(userId);
		}
		TimedCacheResponse msgResp = new TimedCacheResponse();
		msgResp.get(messageUrl);
		// Callbacks are named by string, so renaming these private methods breaks dispatch without
		// a compile error.
		msgResp.setSuccessCallback(this, "onStringRequestSuccess");
		msgResp.setFailureCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(msgResp);
	}

	@Override
	public IBinder onBind(Intent boundIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.handler = new PollHandler(this);
		// The thread is only created here; onStart starts it, so a second onStart call would throw
		// IllegalThreadStateException.
		this.pollThread = new Thread(new PollTask(this));

		this.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.connectivityReceiver != null)
			this.unregisterReceiver(this.connectivityReceiver);
		if (this.pollThread != null)
			this.stopped = true;
	}

	
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

        if (intent != null) {
            // Poll period in milliseconds, defaulting to 10000 (10 s) when the extra is missing.
            this.freshTime = intent.getLongExtra(freshTimeKey, 10000);
            this.userId = intent.getStringExtra(userIdKey);
        }
		if (this.pollThread != null) {
		    this.pollThread.start();
		}
	}
}
