/*
 * Background service that polls a server for one user's alerts and messages and raises a system
 * notification for what it receives. Intent actions handled in onStart drive the work: START arms
 * a repeating alarm and sends a request, INIT registers a connectivity receiver, STOP ends
 * polling, and the alarm's own action rechecks the interval and requests again. Requests go
 * through RequestQueue. The success callback parses the response and stores the server-given
 * interval and timestamps in the SWAlertMessageGetor preferences, and these shape the next URL and
 * alarm period. Restarts after destruction or an interval change go through RetryTask posted on
 * the handler.
 */
package com.alnozo.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.galvizo.AppConfig;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CDaoActivity;
import cn.galvizo.pad.ServiceBase;
import cn.galvizo.pad.YMNotifyInfoList;
import cn.galvizo.pad.main.R;

import com.alnozo.data.AlertItem;
import com.alnozo.ui.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWAlertMessageGetor extends ServiceBase {

    /**
     * Intent extra keys; userIdKey and freshTimeKey also serve as preference keys in onStart.
     */
    public static String msgCountKey = "msgCount";
    public static String msgStateKey = "msgState";
    public static String freshTimeKey = "freshTime";
    public static String appTitle = "示例应用";
    public static String userIdKey = "userID";
    protected SharedPreferences prefs;

    protected NotificationManager notificationManager;
    
    /**
     * Created with the service instance, so it runs posts on the thread that constructed it;
     * scheduleNext queues RetryTask runs here.
     */
    protected Handler handler=new Handler();

    /**
     * Static so that start and RetryTask can read the user id and interval without an instance;
     * onStart restores them from preferences when they are absent.
     */
    static String userId;

    static long alertInterval;

    /**
     * lastDelay mirrors the period the alarm was last armed with (nLastDelayTime), and pollDelay
     * the server's latest period (nDelayTime); a mismatch between them triggers rescheduling.
     */
    protected int lastDelay = 0;//上一次的间隔 
    protected int pollDelay;//本次的间隔

    protected boolean started;

    protected ConnectivityManager connectivityManager;
    /**
     * Newest-first alert history, capped at 20 items by onStringRequestSuccess and passed whole to
     * the notification's activity.
     */
    private Vector alerts;//预警信息的集合
    private final int maxAlerts = 19;
    private NotificationManager notifier;
    
    /** 无网络时和网络由不通状态变为通状态时 **/
    private BroadcastReceiver networkReceiver=new NetworkChangeReceiver(this);

    /**
     * 构造函数
     */
    public SWAlertMessageGetor() {
        this.alerts = new Vector();
    }

    /**
     * 解析预留消息列表
     * @param responseString
     */
    private ArrayList parseMessageList(String responseString){
    	// Reads the oi array. Each entry is inserted at positions 0 and 1, pushing earlier pairs
    	// back, so entries A then B give [mB, uB, mA, uA].
    	ArrayList messages =new ArrayList();
    	//生成request对象
		JSONObject request=null;
		JSONArray infoArray=null;
		try {
			request=new JSONObject(responseString);
			infoArray=request.getJSONArray("oi");
			if(infoArray!=null && infoArray.length()>0){
				for (int i = 0; i < infoArray.length(); i++) {
					request=(JSONObject)infoArray.get(i);
					if(request!=null){
						String mkey = request.has("m") ? request.getString("m") : "";//业务字段
						String nttime = request.has("b") ? request.getString("b") : "";//日期
						String infoId=request.has("u")?request.getString("u"):"";//消息id
						// A non-empty b date is stored as dataNTime, later sent as the dateN URL
						// parameter; each later entry overwrites it.
						if(!nttime.equals("")){
						    SharedPreferences preferences = getApplicationContext().getSharedPreferences("SWAlertMessageGetor", MODE_PRIVATE);
						    SharedPreferences.Editor editor = preferences.edit();
							editor.putString("dataNTime", nttime);//保存时间
							editor.commit();
						}
						messages.add(0,mkey);	
						messages.add(1,infoId);	
					}
				}
				return messages;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
    }
    /**
     * 设置定时器
     * 
     * @param context
     *            Context
     * @param delay
     *            int
     */
    private void scheduleAlarm(Context context, int delay) {
        // This action and request code 0 make the PendingIntent match the one readMacAddress
        // cancels; onStart handles the action by rechecking the interval.
        Intent intent = new Intent("com.hypad.service.SWAlertMessageGetor");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // delay is in seconds, so 60 gives a 60000 ms period.
        long delayMS = delay * 1000;
        // A start time of 0 lies in the past, so AlarmManager fires the first alarm right away and
        // then repeats every delayMS.
        long nowtime = 0;
        alarmManager.setRepeating(AlarmManager.RTC, nowtime, delayMS, pendingIntent);
        SharedPreferences.Editor editor = this.prefs.edit();
        // Recording the armed period lets the alarm branch of onStart detect when the server's
        // nDelayTime has changed.
        editor.putInt("nLastDelayTime", delay).commit();
        this.lastDelay = delay;
    }

    /**
     * 启动
     * 
     * @param context
     *            Context
     * @param userId
     *            String
     * @param alertInterval
     *            long
     */
    public static void start(Context context, String userId, long alertInterval) {
        // The static fields are set first and also sent as extras with the START action, which
        // onStart uses to arm the alarm and request.
        SWAlertMessageGetor.userId = userId;
        SWAlertMessageGetor.alertInterval = alertInterval;
        Intent intent = new Intent(context, SWAlertMessageGetor.class);
        intent.putExtra(freshTimeKey, alertInterval);
        intent.putExtra(userIdKey, userId);
        intent.setAction("HY.AlertMessageGetor.START");
        context.startService(intent);
    }

    /**
     * 保存参数
     * 
     * @param key
     *            String
     * @param value
     *            String
     */
    private void savePref(String key, String value) {
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value).commit();
    }

    /**
     * 是否开启
     * 
     * @param started
     */
    private void setStarted(boolean started) {
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is persisted so that onCreate and the INIT action can tell, after a restart,
        // that polling was on.
        editor.putBoolean("isStartedSWAlertMessageGetor", started).commit();
        this.started = started;
    }

    /**
     * 解析预警信息列表
     * @param responseString
     */
    private Vector parseAlerts(String responseString) {
    	//生成request对象
		JSONObject request=null;
		JSONArray infoArray=null;
		Vector temp = new Vector();
		
		// Null or empty input skips parsing and returns an empty vector, leaving pollDelay and
		// nDelayTime unchanged.
		if(responseString!=null && responseString.length()>0){
			try {
				request=new JSONObject(responseString);
				
				// A missing nt means 60 seconds, and smaller values are raised to 60: nt 30 gives
				// 60, while nt 120 stays 120. The result is saved as nDelayTime before the o array
				// is read, so it is kept even if o is missing.
				int nt=request.has("nt")?request.getInt("nt"):60;
				this.pollDelay =nt<60?60:nt;
				if(this.pollDelay<60) this.pollDelay=60;//本次间隔
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putInt("nDelayTime", this.pollDelay).commit();// 本次间隔
				//获得消息列表
				infoArray=request.getJSONArray("o");
				
				if(infoArray!=null && infoArray.length()>0){
					for (int i = 0; i < infoArray.length(); i++) {
						request=(JSONObject)infoArray.get(i);
						if(request!=null){
							String name = request.has("s") ? request.getString("s") : "";
							String condition = request.has("n")?request.getString("n"):"";
							String time = request.has("v") ?request.getString("v"):"";
							String mkey = request.has("m") ? request.getString("m") : "";//业务字段
							String nttime = request.has("b") ? request.getString("b") : "";//日期
							// The b date is saved as messageTime, which buildRequestUrl sends as
							// the date parameter; the last non-empty one wins.
							if(!nttime.equals("")){
								SharedPreferences preferences = getApplicationContext().getSharedPreferences("SWAlertMessageGetor", MODE_PRIVATE);
								SharedPreferences.Editor e2= preferences.edit();
								e2.putString("messageTime", nttime);//保存时间
								e2.commit();
							}
							// Entries lacking a name (s) or condition (n) are dropped, while time
							// and m may be empty.
							if (!name.equals("") &&!condition.equals("")) {
								temp.add(new AlertItem(name,condition,time,mkey));	// 解析预警数据
							}
						}
					}
					return temp;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		return temp;
    }

    /**
     * 取消定时器并延时重新启动
     * 
     * @param context
     *            Context
     */
    private void readMacAddress(Context context) {

        // Same action and request code as scheduleAlarm, so cancel stops the repeating alarm;
        // scheduleNext then posts a RetryTask, whose START re-arms the alarm with the current
        // delay.
        Intent intent = new Intent("com.hypad.service.SWAlertMessageGetor");
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        this.scheduleNext(context);
    }

    /**
     * 获得请求时间间隔
     * 
     * @return int
     */
    private int getDelay() {
        // In seconds; 60 until parseAlerts has stored a server value.
        return prefs.getInt("nDelayTime", 60);
    }

    /**
     * 创建定时线程
     * 
     * @param context
     *            Context
     */
    private void scheduleNext(Context context) {
        // The stored delay in seconds is converted to milliseconds; the task runs on the handler's
        // thread and calls start.
        this.handler.postDelayed(new RetryTask(this, context), this.getDelay() * 1000);
    }

    /**
     * 创建URL
     * 
     * @return String
     */
    @SuppressWarnings("deprecation")
	private String buildRequestUrl() {
        // UrlConfig.alarmPhoneUrl is followed directly by the user id. Then date and dateN carry
        // the URL-encoded messageTime and dataNTime saved from earlier responses; both are empty
        // until a response supplies them.
        String requestUrl = UrlConfig.alarmPhoneUrl+SWAlertMessageGetor.userId;
    	
        String time = "";
        String timeN = "";
        
        // The same preference file as prefs is read here through the application context.
        Context context1 = getApplicationContext();
        if(context1!=null){
        	 time =context1.getSharedPreferences("SWAlertMessageGetor", MODE_PRIVATE).getString("messageTime", "");
        }
        requestUrl+="&date="+URLEncoder.encode(time);
        
        Context context2 = getApplicationContext();
        if(context2!=null){
        	timeN=context2.getSharedPreferences("SWAlertMessageGetor", MODE_PRIVATE).getString("dataNTime", "");
        }
        requestUrl+="&dateN="+URLEncoder.encode(timeN);
        return requestUrl;
    }

    /**
     * 网络是否连接
     * 
     * @return boolean
     */
    private boolean isNetworkConnected() {
        NetworkInfo activeInfo = null;
        // No manager, or no active network, counts as disconnected.
        if (this.connectivityManager != null) {
            activeInfo = this.connectivityManager.getActiveNetworkInfo();
        }
        return activeInfo == null ? false : activeInfo.isConnected();
    }

    /**
     * 请求预警信息
     */
    private synchronized void requestAlerts() {

        if (this.isNetworkConnected()) {
            // Offline calls do nothing; the next alarm tick or the connectivity receiver triggers
            // another attempt.
            String requestUrl = this.buildRequestUrl();
            TimedCacheResponse alertResp = new TimedCacheResponse();
            alertResp.get(requestUrl);
            // The callbacks are given as method-name strings, so renaming onStringRequestSuccess
            // or onStringRequestError would detach them.
            alertResp.setSuccessCallback(this, "onStringRequestSuccess");
            alertResp.setFailureCallback(this, "onStringRequestError");
            RequestQueue.getInstance().add(alertResp);
        }
    }

    /** 如果开启则发送请求 **/
    final synchronized void requestIfStarted() {
        // Called by NetworkChangeReceiver when a network comes up; until START or the alarm action
        // sets started, it does nothing.
        if (this.started) {
            this.requestAlerts();
        }
    }

    /**
     * 注册消息接收
     */
    private synchronized void registerNetworkReceiver() {
        // Uses the in-memory started flag, which INIT checks before reloading it from preferences,
        // so registration depends on this instance's state.
        if (!this.started) {
            this.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * 如果开启则停止
     */
    private synchronized void stopPolling() {
        if (this.started) {
            // stopSelf only requests the stop; onDestroy runs later, when started is already
            // false, so its call back into this method does nothing.
            this.stopSelf();
            this.setStarted(false);
            try {
                this.unregisterReceiver(this.networkReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /** 从 preference 中读取是否已经启动的状态 **/
    private boolean isStartedSaved() {
        return this.prefs.getBoolean("isStartedSWAlertMessageGetor", false);
    }

    @Override
    public IBinder onBind(Intent boundIntent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs must be set first, because onStart, the parsers and getDelay all read it.
        this.prefs = this.getSharedPreferences("SWAlertMessageGetor", MODE_PRIVATE);

        this.connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        //获取通知控制器
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // If the saved flag says polling was on, a RetryTask restarts it after the stored delay.
        if (this.isStartedSaved()) {
            this.scheduleNext(this.getApplicationContext());
        }

    }

    @Override
    public void onDestroy() {
        // stopPolling records started as false, yet readMacAddress then cancels the alarm and
        // posts a RetryTask, which sends START again after getDelay seconds.
        this.stopPolling();
        //延时重新启动服务
        this.readMacAddress(this.getApplicationContext());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
        	if (intent != null) {
            	//周期获取数据间隔
                long freshTime = intent.getLongExtra(freshTimeKey, 60);
                String userId = intent.getStringExtra(userIdKey);
                // An intent carrying a user id overrides the static values. Otherwise the statics
                // are saved if set, and restored from preferences only when null, where the
                // interval defaults to 60.
                if (userId != null && userId.length() > 0) {
                    alertInterval =freshTime;
                    SWAlertMessageGetor.userId = userId;
                }
                if (SWAlertMessageGetor.userId != null) {
                    this.savePref(userIdKey, SWAlertMessageGetor.userId);
                    this.prefs.edit().putInt(freshTimeKey, (int) alertInterval).commit();
                } else {
                    SWAlertMessageGetor.userId = this.prefs.getString(userIdKey, "");
                    alertInterval = this.prefs.getInt(freshTimeKey, 60);
                }
            }
        	
            // STOP ends polling. START arms the repeating alarm with the stored delay, marks
            // polling as started and requests. INIT registers the receiver, reloads the saved flag
            // and arms the alarm only when that flag is false. The alarm action is handled last.
            String action = "[onStart] service, action is " + intent.getAction();
            if (intent.getAction().equals("HY.AlertMessageGetor.STOP")) {
            	//如果开启请停止
                this.stopPolling();
            } else if (intent.getAction().equals("HY.AlertMessageGetor.START")) {
            	//设置定时器
                this.scheduleAlarm(this.getApplicationContext(), this.getDelay());
                //是否开启
                this.setStarted(true);
                //如果开启则发送请求
                this.requestIfStarted();
            } else if (intent.getAction().equals("HY.AlertMessageGetor.INIT")) {
            	//注册消息接收
                this.registerNetworkReceiver();
                //从 preference 中读取是否已经启动的状态
                this.started = this.isStartedSaved();
                //如果不存在
                if (!this.started) {
                	//设置定时器
                    this.scheduleAlarm(this.getApplicationContext(), this.getDelay());
                }
            } else if (intent.getAction().equals("com.hypad.service.SWAlertMessageGetor")) {
                SharedPreferences prefs = this.prefs;
                // lastDelay is the period the alarm was armed with, and pollDelay the one the
                // server last sent.
                this.lastDelay = prefs.getInt("nLastDelayTime", 0);// 上次间隔
                this.pollDelay = this.getDelay();// 本次间隔
                String sa = "last : " + this.lastDelay + " current : " + this.pollDelay;
                // Example: armed at 60 while the server now sends 120. readMacAddress cancels the
                // alarm, and a RetryTask after 120 s calls start, whose START arms the alarm at
                // 120 and records 120 as nLastDelayTime.
                if (this.lastDelay != this.pollDelay) { // 间隔变化时重新设置定时器
                    this.readMacAddress(this.getApplicationContext());
                }
                // Each alarm tick marks polling as started, so the request below goes out whenever
                // the network is up.
                this.setStarted(true);
                // 如果开启则发送请求
                if (this.isNetworkConnected()) {
                    this.requestIfStarted();
                }
            }
        }
    }

    /**
     * 当 String 请求错误时
     * 
     * @param response
     *            TimedCacheResponse
     */
    public synchronized void onStringRequestError(TimedCacheResponse response) {

        // 错误
        if (response != null && response.canRetry()) {
            // 等500毫秒
            try {
                // After 500 ms the same response object is re-queued with its retry count raised
                // by one, until canRetry is false, when the count is reset to 0. The sleep runs
                // inside a synchronized method, so other synchronized calls on the service wait
                // for it.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            // 递增请求数
            response.setRetryCount(response.getRetryCount() + 1);
            // 重新加入请求队列
            RequestQueue.getInstance().add(response);
        } else {
            response.setRetryCount(0);
        }
    }

    /**
     * 当字符串请求成功时
     * 
     * @param response
     *            TimedCacheResponse
     */
    public synchronized void onStringRequestSuccess(TimedCacheResponse response) {
        //获取字符串
        String responseString = (String) response.getResult();
    	// Both parsers read the same response, parseAlerts the o array and interval and
    	// parseMessageList the oi array, and both save timestamps as side effects.
    	Vector from=parseAlerts(responseString);
    	ArrayList messageList=parseMessageList(responseString);
    	//如果是预警信息
    	if (responseString!=null && from.size()>0) {
    		for (AlertItem item : (Vector<AlertItem>)from) {//预警信息
    			// Before each insert, a list already above 19 loses index 19, so it stays at 20 at
    			// most: at 20 it drops to 19, then the add brings it back to 20. Items go in at
    			// index 0, so the response's last alert ends up first.
    			if (this.alerts.size() > this.maxAlerts) {//预警条数不得大于maxAlerts
                    this.alerts.remove(this.maxAlerts);
    			}
                this.alerts.add(0, item);//获取item放在第一列
    		}
    		Intent intent;
    	    PendingIntent contentIntent;
    		Vector alerts = this.alerts;
			if (alerts != null && alerts.size() > 0) {
				// 显示手机的系统提示
				AlertItem clst = (AlertItem) alerts.get(0);
				if (clst != null) {
					notifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//获得推送对象Manager
					Notification notifier3 = new Notification();//创建一个推送对象
					notifier3.icon = R.drawable.icon;
					notifier3.tickerText = "预警信息" + "  " + clst.level;//手机状态栏信息
					notifier3.when = System.currentTimeMillis();//显示推送的时间
					notifier3.flags = Notification.FLAG_AUTO_CANCEL;//手机通知的标志
					notifier3.defaults |= Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;//设置手机推送通知的震动，闪烁等参数
									
					
					intent = new Intent(this, YMNotifyInfoList.class);//点击推送时跳转的Activity
					// A unique action per notification gives each one its own PendingIntent rather
					// than updating a shared one.
					intent.setAction(String.valueOf(System.currentTimeMillis())); 
					
					Bundle bundle = new Bundle();
					// The whole history vector goes to YMNotifyInfoList, not just the newest
					// alert.
					bundle.putSerializable("params", alerts);//传递数据
					intent.putExtras(bundle);		
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
		            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//相当于Activity上的startActivity
					notifier3.setLatestEventInfo(this, "预警信息", clst.level, contentIntent);//查看详情窗口
					// Notification id 0 is shared with the message branch, so each new
					// notification replaces the previous one.
					notifier.notify(0, notifier3);//推送信息					
				}
			}
    	}else if(messageList!=null && messageList.size()>0){
			// Index 0 and 1 hold m and u of the last oi entry, because parseMessageList inserts at
			// the front.
			String tickerText=(String)messageList.get(0);//跑马灯文字
			String msgId=(String)messageList.get(1);
			// loadSettings is called while AppConfig.phoneNumber is still null, before the number
			// goes into the URL.
			if(AppConfig.phoneNumber==null){
				loadSettings(this);
			}
			String url=AppConfig.serverUrl+"/Info/"+msgId+"&mobile="+AppConfig.phoneNumber;
			// Both AppConfig.lastInfoUrl and the nLastURL preference keep this URL for later use.
			AppConfig.lastInfoUrl=url;//跳转到的url
			
			Notification notification = new Notification();//创建一个推送对象
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		    notification.defaults = Notification.DEFAULT_LIGHTS;
		    notification.icon = R.drawable.icon;
		    notification.when = System.currentTimeMillis();

		    Bundle bundle = new Bundle();
        	bundle.putInt("blockid", R.layout.sywg_webview_page);
				bundle.putInt("goodsid", 0);
				bundle.putString("goodsname", "");				
			bundle.putString("name", "stockwidget://goodsid=0");
				bundle.putString("infomsg", "消息中心");				
			bundle.putString("infourl", url);
				savePref("nLastMsg", "消息中心");// 保存
				savePref("nLastURL", url);// 保存
				savePref("nLastObj", "");// 保存
		    Intent intent=new Intent(this,CDaoActivity.class);
		     intent.setAction("stockwidget://goodsid=0");
		     intent.putExtra("params", bundle);
		    PendingIntent contentIntent=PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		    notification.setLatestEventInfo(this, "消息中心",tickerText , contentIntent);
		    notificationManager.notify(0, notification);
		}
    	// get is called again with a URL rebuilt from the timestamps the parsers just saved; the
    	// response is not re-queued here.
    	response.get(this.buildRequestUrl());	
    }
}
