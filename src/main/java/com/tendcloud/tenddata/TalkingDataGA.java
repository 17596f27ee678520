/*
 * Static analytics entry point for a game. init resolves the app, game and channel ids, stores
 * them under "td_pefercen_profile" and starts helper components. Only in the app's main process
 * does it also register activity lifecycle tracking, push and message 100. Page and custom events
 * are not sent inline: they are posted as Messages to the Handler from ct.a(), so callers return
 * at once. Until a lifecycle listener is registered, onResume and onPause report pages themselves,
 * and they also try to register one.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.game.ai;
import com.tendcloud.tenddata.game.at;
import com.tendcloud.tenddata.game.av;
import com.tendcloud.tenddata.game.az;
import com.tendcloud.tenddata.game.bx;
import com.tendcloud.tenddata.game.cc;
import com.tendcloud.tenddata.game.cj;
import com.tendcloud.tenddata.game.ck;
import com.tendcloud.tenddata.game.cn_2;
import com.tendcloud.tenddata.game.co;
import com.tendcloud.tenddata.game.cp;
import com.tendcloud.tenddata.game.cr;
import com.tendcloud.tenddata.game.cs;
import com.tendcloud.tenddata.game.ct;
import com.tendcloud.tenddata.game.cz;
import com.tendcloud.tenddata.game.q;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TalkingDataGA
{
	public static int sPlatformType = TalkingDataGA.PLATFORM_TYPE_NATIVE;

	public static final int PLATFORM_TYPE_NATIVE = 0;

	public static final int PLATFORM_TYPE_COCOS2DX = 1;

	public static final int PLATFORM_TYPE_UNITY = 2;

	public static final int PLATFORM_TYPE_AIR = 3;

	public static final int PLATFORM_TYPE_PHONEGAP = 4;

	public static final boolean DEBUG = false;

	/**
	 * DEBUG is false, so this is (5 * 60) * 1000 = 300000 ms, five minutes; with DEBUG true it
	 * would be 0.
	 */
	static final long j = (DEBUG ? 0 : 5 * 60) * 1000; // 300秒

	/**
	 * Set only as init's last step, and set even when the INTERNET permission check failed, so a()
	 * turns true only after setup has run.
	 */
	public static AtomicBoolean sSDKInitialized = new AtomicBoolean(false);

	static final String i = "TDGA";
	
	private static final String APP_ID_KEY = "TDGA_APP_ID";
	private static final String CHANNEL_ID_KEY = "TDGA_CHANNEL_ID";

	/**
	 * Application context, refreshed by init, sendPageEvent and onEvent(Context, ...); getContext
	 * and getDeviceId() see null until one of these has run.
	 */
	public static Context a;

	/**
	 * App id: the second "-"-separated part of the id passed to init, or the whole id when it has
	 * no "-".
	 */
	public static String b;
	
	static String d;
	
	static String c;

	/**
	 * True only while init runs, so onEvent and onPause still go ahead for calls made during init,
	 * before sSDKInitialized is set.
	 */
	public static boolean g = false;
	
	static Handler f;
	
	static boolean h = false;
	
	/**
	 * Set by setPushDisabled; init reads it, so it must be set before init to keep push and cc.a()
	 * from starting.
	 */
	static boolean e = false;
	
	/**
	 * Once true, onPause and a(Activity, ...) stop reporting pages by hand, and no further
	 * registration is tried.
	 */
	private static boolean sLifecycleRegistered = false;

	public static HandlerThread k = new HandlerThread("Controller Message Processing Thread");
	public static HandlerThread sPushMessage = new HandlerThread("Controller sPushMessage Processing Thread");
	
	/**
	 * Both threads start when the class loads, before any method runs.
	 */
	static 
	{
		k.start();
		sPushMessage.start();
	}
	
	/**
	 * Keys are matched case-insensitively against the manifest meta-data; a null bundle or no
	 * match gives "".
	 */
	private static String getMetaValue(Bundle meta, String key) {
		if (meta != null) {
			for (String k : meta.keySet()) {
				if (k.equalsIgnoreCase(key)) {
					return String.valueOf(meta.get(k));
				}
			}
		}
		return "";
	}
	
	/**
	 * Resume path with explicit ids. An empty appId is only logged. Otherwise, while no lifecycle
	 * listener exists, it runs init unless init is done or in progress, reports the activity as
	 * page start (message 1) and tries to register the listener. Exceptions are logged, not
	 * thrown.
	 */
	protected static final void a(Activity activity,String appId,String channelId){
		if (TextUtils.isEmpty(appId)) {
			cn_2.c("APP ID not allow empty. Please check it.");
		} else {
			try {
				if (!sLifecycleRegistered) {
					boolean initialized = a();
					if (!initialized && !g) {
						init(activity, appId, channelId);
					}
					cn_2.b("TalkingDataGA.onResume# " + activity.getLocalClassName());
					a(activity.getApplicationContext(),activity.getLocalClassName());
					//注册生命周期回调之前首先要判断sLifecycleRegistered
					if(!sLifecycleRegistered){
						registerActivityLifecycleListener(activity);
					}
					
				}
			} catch (Exception e) {
				cn_2.c("TalkingDataGA.onResume#", e.getMessage());
			}
		}
	}

	/**
	 * Initializes from the manifest. Without TDGA_APP_ID nothing is initialized, and any
	 * Throwable, such as a failed package lookup, is only logged.
	 */
	protected static void a(Context context){
		try{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			String appId=getMetaValue(meta, APP_ID_KEY);
			String channelId = az.a(a, "tdconfig.json");
			cn_2.b(i, "Channel id from assets json is: " + channelId);
			// The tdconfig.json asset wins over the manifest TDGA_CHANNEL_ID. If both are missing,
			// the channel falls to "TalkingData".
			if(channelId==null || channelId.equals("")){
				channelId = getMetaValue(meta, CHANNEL_ID_KEY);
			}
			if(TextUtils.isEmpty(appId)){
				cn_2.c("TalkingDataGA.initSDK()#" + APP_ID_KEY + " not found in AndroidManifest.xml!");
			}else {
				TalkingDataGA.init(context, appId, !TextUtils.isEmpty(channelId)?channelId:"TalkingData");
			}
		}catch(Throwable err){
			cn_2.c("TalkingDataGA.initSDK()#Failed to load meta-data");
		}
	}
	
	/**
	 * Page start posts message 1 with the page name. b posts 2 for page end, and the
	 * three-argument overload passes any id through.
	 */
	public static final void a(Context context,String pageid)
	{
		sendPageEvent(context, pageid,1);
	}
	
	public static void a(Context context, String pageid, int messageId)
	{
		sendPageEvent(context, pageid, messageId);
	}
	
	public static final void b(Context context,String pageid)
	{
		sendPageEvent(context, pageid,2);
	}
	
	/**
	 * 发送页面View
	 */
	private static final void sendPageEvent(Context context, String pageId,int messageId) {
		a = context.getApplicationContext();
		//发送Time为2是结束Page
		Handler handler = ct.a();
		
		// The page name goes in obj and the id in what; the message is handled on the Handler's
		// own Looper thread, not the caller's.
		handler.sendMessage(Message.obtain(handler, messageId, pageId));
	}
	
	/**
	 * 判断当前进程是否为应用主进程
	 */
	private static boolean isMainProcess(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).processName;
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if(processes!=null){
				for (ActivityManager.RunningAppProcessInfo rpi : processes) {
					if (android.os.Process.myPid() == rpi.pid && rpi.processName.equals(packageName)) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static String callNullMethod() {
		Log.d(i, "null method called");
		return null;
	}
	
	/**
	 * Throwables from q.a are caught here, so a push failure cannot stop init; stack traces print
	 * only when cn_2.b is true.
	 */
	private static void registerPush(Context context) {
		try {
			q.a(context);
		} catch (Throwable e) {
			if (cn_2.b) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * When az.b(b) holds, reads the "appkey" value that init writes with at.a to the same store,
	 * default "". getGameAppId and getPartnerId do the same with "gameappkey" and "partnerId".
	 */
	public static final String getAppId(Context context)
	{
		if (az.b(b))
			b = at.b(context, "td_pefercen_profile", "appkey", "");
		return b;
	}
	
	public static final Context getContext()
	{
		return a;
	}
	
	public static String getDeviceId()
	{
		if(a != null)
		{
			return ai.b(a);
		}
		return null;
	}
	
	public static String getDeviceId(Context context)
	{
		cn_2.a("TalkingDataGA.getDeviceId#Called.");
		if(context == null)
		{
			return null;
		}
		return ai.b(context);
	}
	
	public static final String getGameAppId(Context context)
	{
		if (az.b(d))
			d = at.b(context, "td_pefercen_profile", "gameappkey", "");
		return d;
	}
	
	public static final String getPartnerId(Context context)
	{
		if (az.b(c))
			c = at.b(context, "td_pefercen_profile", "partnerId", "");
		return c;
	}
	
	/**
	 * Synchronized and guarded by sSDKInitialized, so only the first call does work; later calls,
	 * even with other ids, change nothing.
	 */
	public static synchronized void init(Context context, String appID, String channelId)
	{
		boolean initialized = sSDKInitialized.get();
		if (!initialized)
		{
			g = true;
			a = context.getApplicationContext();

			// Without INTERNET permission no ids are resolved or stored, yet the setup below still
			// runs and the SDK is still marked initialized.
			if (!az.b(context, "android.permission.INTERNET"))
			{
				cn_2.c("stop working...application do not have permission to send data, you must add <uses-permission android:name=\"android.permission.INTERNET\"/> to your AndroidManifest.xml.");
			} else
			{
				if (!az.b(appID) && appID.contains("-"))
				{
					String appid = null;
					try
					{
						// For example, "ab-XYZ" gives "XYZ"; "ab-" splits into one part, the index
						// throws, and b ends up null.
						appid = appID.split("-")[1];
					} catch (Throwable t)
					{
						if (cn_2.b)
							t.printStackTrace();
					}
					b = appid;
				} else
				{
					b = appID;
				}
				
				// Follows b, so this is "game-XYZ" in the example above, or "game-null" when b is
				// null.
				d = "game-" + b;
				
				final String channelIdTemp = az.a(a, "ChannelConfig.json");
				cn_2.b(i, "Channel id from assets json is: " + channelIdTemp);
				// A non-empty value from az.a for "ChannelConfig.json" replaces the channelId
				// argument.
				if(channelIdTemp!=null && !channelIdTemp.equals("")){
					c = channelIdTemp;
				} else {
					c = channelId;
				}
				
				cn_2.b("TalkingData Game Analytics Android_Native_SDK SDK Init:\nSDK version is"+"3.2.12"+" gp"+"\nApp ID is :"+appID+"\nChannel is :"+c);
				
				at.a(context, "td_pefercen_profile", "appkey", b);
				at.a(context, "td_pefercen_profile", "gameappkey", d);
				at.a(context, "td_pefercen_profile", "partnerId", c);
			}

			
			co.a(a);
			ck.a();
			bx.a(context);
			
			TDGAAccount.a = TDGAAccount.a(a);
			
			// Only the main process registers lifecycle callbacks, push and message 100; other
			// processes get just the shared setup above.
			h = isMainProcess(context);
			if(h){
				registerActivityLifecycleListener(context);
				if(!e) {
					registerPush(a);
					cc.a();
				}
				Handler handler = ct.a();
				handler.sendMessage(Message.obtain(handler, 100));
				av.a(a).a(new cr());
			}
			
			g = false;
			
			sSDKInitialized.set(true);
			
			cn_2.b("TalkingDataGA.init()# TDGA Initialized Completed.");
		}
	}
	
	/**
	 * Global pairs from l are copied under its lock into a new TreeMap, then paras is added on
	 * top, so event values win on equal keys. For example, global {lvl:1} and paras {lvl:2, x:3}
	 * give {lvl:2, x:3}. Later setGlobalKV calls do not change an event that is already queued.
	 */
	public static void onEvent(Context context, String eventId, Map paras)
	{
		try
		{
			if (TextUtils.isEmpty(eventId))
				cn_2.c("TalkingDataGA.onEvent()# event id is empty.");
			else
			{
				a = context.getApplicationContext();

				Map tmp;
				if (l.size() > 0)
				{
					tmp = new TreeMap();
					synchronized (l) { tmp.putAll(l); }
					if (paras != null && paras.size() > 0)
					{
						tmp.putAll(paras);
					}
					paras = tmp;
				}

				// No log line for ids starting with "__", and none at all after
				// setVerboseLogDisabled sets cn_2.a.
				if (!cn_2.a && eventId != null && !eventId.startsWith("__"))
				{
					StringBuilder sb = new StringBuilder();
					sb.append("TalkingDataGA.onEvent()# ").append("eventid:").append(eventId);
					if (paras != null && paras.size() > 0)
					{
						sb.append(" map size:").append(paras.size());
					}

					cn_2.b(sb.toString());
				}
				cz event = new cz(cp.a, TDGAAccount.a, eventId, paras);

				Handler handler = ct.a();
				// Message 5 carries the cz event to the handler; this method does not wait for it.
				handler.sendMessage(Message.obtain(handler, 5, event));
			}

		} catch (Exception e)
		{
			cn_2.c("TalkingDataGA.onEvent#", e.getMessage());
		}
	}
	
	public static void onEvent(String eventID)
	{
		onEvent(eventID, null);
	}
	
	/**
	 * Uses the stored context a. The event goes ahead only after init has finished or while it
	 * runs; before that it is logged and dropped.
	 */
	public static void onEvent(String eventID, Map paras)
	{
		try 
		{
			boolean initialized = a();
			if (initialized || g) 
			{
				onEvent(a, eventID, paras);
			}
			else
			{
				cn_2.c("TalkingDataGA.onEvent()#SDK not initialized. ");
			}
		}
		catch (Exception e)
		{
			cn_2.c("TalkingDataGA.onEvent#", e.getMessage());
		}
	}
	
	public static final void onKill()
	{
		try
		{
			boolean initialized = a();
			if (!initialized && g)
			{
				cn_2.c("TalkingDataGA.onKill()#SDK not initialized.");
			} else
			{
				cp.b();
				ck.d();
				
			}
		} catch (Exception e)
		{
			cn_2.c("TalkingDataGA.onKill() #" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports page end (message 2) only while no lifecycle listener is registered, then tries to
	 * register one; after that succeeds, later calls do nothing.
	 */
	public static final void onPause(Activity activity)
	{
		try
		{
			//如果支持自动统计界面，就不进行这个句代码的代码
			if (!sLifecycleRegistered){
				boolean initialized = a();
				if (initialized || g)
				{
					cn_2.b("TalkingDataGA.onPause# " + activity.getLocalClassName());
					b(activity.getApplicationContext(),activity.getLocalClassName());
					
					//注册生命周期回调之前首先要判断sLifecycleRegistered
					if(!sLifecycleRegistered){
						registerActivityLifecycleListener(activity);
					}
					
				} else
				{
					cn_2.c("TalkingDataGA.onPause()#SDK not initialized");
				}
			}
		} catch (Exception e)
		{
			cn_2.c("TalkingDataGA.onPause#", e.getMessage());
		}
	}
	
	/**
	 * When az.a(ICE_CREAM_SANDWICH) holds, a new cj instance is registered by reflection through
	 * the Application's registerActivityLifecycleCallbacks. Otherwise a cs instance is passed to
	 * az.a with ActivityManagerNative's "gDefault". sLifecycleRegistered turns true only after a
	 * route succeeds. A failure, or a context that is neither an Activity nor an Application,
	 * leaves manual reporting on, and later calls try again.
	 */
	private static void registerActivityLifecycleListener(Context context) {
		
		if (az.a(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			/* ActivityLifecycleCallbacks is available since API 14 (Android 4.0) */
			try {
				Application app = null;
				if (context instanceof Activity) {
					app = ((Activity) context).getApplication();
				} else if (context instanceof Application) {
					app = (Application) context;
				}
				
				if (app != null &&!sLifecycleRegistered) {
					Class<?> callbackCls = Class.forName(cj.class.getCanonicalName());
					Class<?> appCls = Class.forName("android.app.Application$ActivityLifecycleCallbacks");
					Method registerActivityLifecycleCallbacks = app.getClass().getMethod("registerActivityLifecycleCallbacks", new Class[]{appCls});
					registerActivityLifecycleCallbacks.invoke(app, new Object[]{callbackCls.newInstance()});
					sLifecycleRegistered = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(!sLifecycleRegistered) {
			cs callback = new cs();
			try {
				az.a(Class.forName("android.app.ActivityManagerNative"),
						callback,
						"gDefault",
						"android.app.IActivityManager");
				sLifecycleRegistered = true;
			} catch (Throwable e2) {
				Log.e(i, "registerActivityLifecycleListener " + e2.getMessage());
			}
		}
	}
	
	public static final void onResume(Activity activity)
	{
		try
		{
			// Manual reporting is skipped only when a listener is registered and cj.a is also
			// true.
			if (!(sLifecycleRegistered && cj.a)) {
				boolean initialized = a();
				if (!initialized && !g) {
					// Not initialized and not mid-init: the activity goes to a(Context), which
					// reads the ids from the manifest.
					a(activity);
				}
				cn_2.b("TalkingDataGA.onResume# " + activity.getLocalClassName());
				a(activity.getApplicationContext(),activity.getLocalClassName());
				
				//注册生命周期回调之前首先要判断sLifecycleRegistered
				if(!sLifecycleRegistered){
					registerActivityLifecycleListener(activity);
				}
				
			}
		} catch (Exception e)
		{
			cn_2.b("TalkingDataGA.onResume# " + e.getMessage());
		}
	}
	
	/**
	 * 是否初始化完毕SDK
	 */
	public static boolean a()
	{
		return sSDKInitialized.get();
	}
	
	/**
	 * Global pairs merged into every event by onEvent. TreeMap keeps the keys sorted, and every
	 * access here locks on this map.
	 */
	protected static final Map l = new TreeMap();
	
	/**
	 * 根据Key移除全局变量
	 */
	public static void removeGlobalKV(String key)
	{
		if (key != null)
		{
			cn_2.b("TalkingDataGA.removeGlobalKV# " + "key:" + key);
		}
		synchronized (l) { l.remove(key); }
	}
	
	/**
	 * 根据Value添加Map 全局变量
	 */
	public static void setGlobalKV(String key, Object value)
	{
		if (key != null && value != null)
		{
			cn_2.b("TalkingDataGA.setGlobalKV# " + "key:" + key + " value:" + value.toString());
		}

		synchronized (l) { l.put(key, value); }
	}
	
	/**
	 * 禁用推送功能
	 */
	public static void setPushDisabled(){
		e =true;
	}
	
	/**
	 * 设置不显示log
	 */
	public static void setVerboseLogDisabled()
	{
		cn_2.a = true;
	}

	
}
