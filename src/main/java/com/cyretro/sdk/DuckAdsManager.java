/*
 * Acts as the static hub of the ad layer. It keeps the application, main activity, game values,
 * readiness flags and maps of ad instances and init states in shared static fields, and exposes
 * native entry points for init, lifecycle, event reporting and showing ads. Work that must run
 * later or on another thread is wrapped in small AbstractBase, Runnable, TimerTask and dialog
 * listener classes. These carry their arguments in final fields for their native run methods.
 * Every method besides the constructors is native, so control leaves Java at each call.
 */
package com.cyretro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.duckgame.Ywyu556;
import com.cyretro.api.DuckAdsGameValue;
import com.cyretro.api.IDuckAdsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

public class DuckAdsManager {

	static {
		// Static initializers run in textual order, so this runs before AD_TYPE_MAP and the other
		// static fields below are assigned.
		Ywyu556.xj238i10classes2vnHs(78);
	}

	/**
	 * A two-entry list, "config" then "permission", in insertion order; each new instance builds
	 * its own copy.
	 */
	public static class ConfigPermissionList extends ArrayList<String>{
		public ConfigPermissionList(){
			add("config");
			add("permission");
		}
	}
	
	/**
	 * Maps an ad type name, such as DuckAdsItem's default "Inline", to a show method name, here
	 * "showInterstitial". The reference is final but the map stays mutable, and an unknown type
	 * yields null under HashMap rules.
	 */
	public static final HashMap<String,String> AD_TYPE_MAP =new AdTypeMap();
	
	/**
	 * All eleven keys are distinct, so no put overwrites another.
	 */
	public static class AdTypeMap extends HashMap<String,String>{
		public AdTypeMap(){
			this.put("Banner","showBanner");
			this.put("FullScreenVideo","showFullScreen");
			this.put("RewardedVideo","showReward");
			this.put("Inline", "showInterstitial");
			this.put("Splash", "showSplashAd");
			this.put("Feed", "showFeed");
			this.put("NativeIcon", "showNativeIcon");
			this.put("FeedBanner", "showFeedBanner");
			this.put("FeedInterstitial", "showFeedInterstitial");
			this.put("FeedSplash", "showFeedSplash");
			this.put("FeedFloat", "showFeedFloat");
		}
	} 
	
	/**
	 * No Java line in this class assigns these, so they stay null until something else does.
	 */
	public static Application app;
	public static Activity mainActivity;
	public static DuckAdsGameValue adsGameValue;
	public static native DuckAdsGameValue GetAdsGameValue();
	/**
	 * Plain non-volatile flags: a write on one thread is not guaranteed to be seen by another
	 * without other synchronization.
	 */
	public static boolean adsReady = false;
	public static boolean isPaused = false;
	public static native void permissionOk();
	
	public static native DuckAdsBaseConfig getDuckAdsBaseConfig();
	
	public static native void initApp(Application app, DuckAdsGameValue adsGameValue);
	
	public static native Context getContext();
	
	public static native Activity getActivity();

	/**
	 * Adapts an AbstractBase, kept in a final field, to the Runnable type; its run is native.
	 */
	public static class RunnerableNow implements  Runnable{
		public final AbstractBase abstractBase;

		static {
			Ywyu556.xj238i10classes2vnHs(54);
		}

		public RunnerableNow(AbstractBase abstractBase){
			this.abstractBase = abstractBase;
		}
		@Override
		public native void run();
	}

	/**
	 * Single-method callback taken by runOnUiThread and implemented by the task classes below.
	 */
	public static interface AbstractBase{
		public void run();
	}

	public static class InitImpl implements  AbstractBase{
		static {
			Ywyu556.xj238i10classes2vnHs(34);
		}

		@Override
		public native void run();
	}

	public static native void onResume(Context context);

	public static native void onPause(Context context);

	/**
	 * RunnableReport stores the same three values in the same order, as a Runnable.
	 */
	public static native void reportEvent(String marked, String eventValues, boolean pushOnce);

	public static class RunnableReport implements  Runnable{
		public final String reportName;
        public final String reportValue;
        public final boolean reportFlag;

		static {
			Ywyu556.xj238i10classes2vnHs(76);
		}

        public RunnableReport(String reportName, String reportValue, boolean reportFlag){
        	this.reportName = reportName;
        	this.reportValue = reportValue;
        	this.reportFlag = reportFlag;	
        }

		@Override
		public native void run();
	}

	/**
	 * Created at class load, after the static block above. HashMap does not synchronize, so timer
	 * threads and the UI thread touching these must be coordinated by callers.
	 */
	public static HashMap<String,IDuckAds> duckAdsHashMap = new HashMap<>();
	public static DuckAdsBaseConfig duckAdsBaseConfig = new DuckAdsBaseConfig();
	public static DuckAdsController adsController = new DuckAdsController();
	public static HashMap<String,String> InitOkMap = new HashMap<>();

	public static class CallExit implements AbstractBase{
		static {
			Ywyu556.xj238i10classes2vnHs(31);
		}

		@Override
		public native void run();
	}

	public  static native void  exit();

	/**
	 * The inner TimerListener is non-static, so each listener holds a reference to its enclosing
	 * task and can reach duckAdsRuntimeItem.
	 */
	public static class TimerTaskRunImpl extends TimerTask{
		public final DuckAdsRuntimeItem duckAdsRuntimeItem;

		static {
			Ywyu556.xj238i10classes2vnHs(14);
		}

		public class TimerListener implements IDuckAdsListener{
			static {
				Ywyu556.xj238i10classes2vnHs(55);
			}

			@Override
			public native void onAdsCurrentState(int currentState);
		}
		public TimerTaskRunImpl(DuckAdsRuntimeItem duckAdsRuntimeItem){
			this.duckAdsRuntimeItem = duckAdsRuntimeItem;
		}

		@Override
		public native void run();
	}

	public static class hiddenBanner implements AbstractBase{
		static {
			Ywyu556.xj238i10classes2vnHs(46);
		}

		@Override
		public native void run();
	}

	public static class toast implements AbstractBase{
		public final String msg;

		static {
			Ywyu556.xj238i10classes2vnHs(4);
		}

		public toast(String msg){
			this.msg = msg;
		}
		@Override
		public native void run();
	}

	public static native void hiddenBannerE();

	private static long startTime;
	public static native int getAppLanuchTime();

	public static native void Init();

	public static native void DelayShowInterval(final String posName, final String adName, final long delay);

	/**
	 * Three overloads differ in argument order: (item), (posName, index, listener) and (posName,
	 * listener, index, flag). The compiler picks by these types, so swapping index and listener
	 * selects a different method.
	 */
	public static native void ShowAd(DuckAdsRuntimeItem duckAdsRuntimeItem);

	public static native void ShowAd(String posName, int index, IDuckAdsListener listener);

	public static native void ShowAd(String posName, IDuckAdsListener listener, int index, boolean flag);

	public static native void ShowAdRunner1(DuckAdsRuntimeItem duckAdsRuntimeItem, IDuckAdsListener listener);

	public static native void initMainActivity(Activity activity);

	public static native void initTiming();

	public static native boolean isAllInitReady();

	public static native boolean isInitReady(String name);

	public static native DuckAdsController m30n();

	public static native void m36h();

	public static native void m40d(String name);

	public static native void m45c(Activity activity);

	public static native void m49b(DuckAdsRuntimeItem duckAdsRuntimeItem);

	public static native void m57a(String name);

	public static native void m61a(Context context);

	public static native void m63a(Activity activity);

	public static native void markOK(String name);

	public static native void runOnUiThread(AbstractBase abstractBase);

	public static native void show(DuckAdsRuntimeItem duckAdsRuntimeItem, IDuckAdsListener listener);

	public static native void showAd(DuckAdsRuntimeItem duckAdsRuntimeItem, IDuckAdsListener listener);

	/**
	 * Captures the item and listener in final fields at construction, so run sees the values
	 * passed in even if the caller's variables change later. ShowAdListener is an inner class tied
	 * to one runner.
	 */
	public static class ShowAdRunner implements AbstractBase{
		public final DuckAdsRuntimeItem duckAdsRuntimeItem;
		public final IDuckAdsListener iDuckAdsListenerb;

		static {
			Ywyu556.xj238i10classes2vnHs(52);
		}

		public ShowAdRunner(DuckAdsRuntimeItem duckAdsRuntimeItem, IDuckAdsListener listener){
			this.duckAdsRuntimeItem = duckAdsRuntimeItem;
			this.iDuckAdsListenerb = listener;
		}

		@Override
		public native void run();

		public class ShowAdListener implements IDuckAdsListener{
			static {
				Ywyu556.xj238i10classes2vnHs(57);
			}

			@Override
			public native void onAdsCurrentState(int currentState);
		}
	}

	public static class DuckAdsListenerEmpty implements IDuckAdsListener{
		static {
			Ywyu556.xj238i10classes2vnHs(80);
		}

		@Override
		public native void onAdsCurrentState(int currentState);
	}

	public static class MainActivityBase implements AbstractBase{
		public final Activity activity;

		static {
			Ywyu556.xj238i10classes2vnHs(40);
		}

		public MainActivityBase(Activity activity){
			this.activity = activity;
		}

		@Override
		public native void run();
	}

	/**
	 * which carries the DialogInterface button constant; for example BUTTON_POSITIVE is -1. The
	 * inner DialogAdsListener is non-static, so each is bound to one click listener instance.
	 */
	public static class DialogAdClickListener implements DialogInterface.OnClickListener{
		static {
			Ywyu556.xj238i10classes2vnHs(44);
		}

		@Override
		public native void onClick(DialogInterface dialog, int which);

		public class DialogAdsListener implements IDuckAdsListener{
			static {
				Ywyu556.xj238i10classes2vnHs(38);
			}

			@Override
			public native void onAdsCurrentState(int currentState);
		}
	}

	public static class DialogClickListener implements DialogInterface.OnClickListener{
		static {
			Ywyu556.xj238i10classes2vnHs(69);
		}

		@Override
		public native void onClick(DialogInterface dialog, int which);
	}

	/**
	 * isBanner and adName are fixed at construction. A Timer throws IllegalStateException when a
	 * TimerTask is scheduled twice, so each scheduling needs a new AdsTimer.
	 */
	public static class AdsTimer extends TimerTask{
		public final boolean isBanner;
		public final String adName;

		static {
			Ywyu556.xj238i10classes2vnHs(28);
		}

		public AdsTimer(boolean isBanner, String adName){
			this.isBanner = isBanner;
			this.adName = adName;
		}

		@Override
		public native void run();

		public class DuckAdsListerner implements IDuckAdsListener{
			static {
				Ywyu556.xj238i10classes2vnHs(84);
			}

			@Override
			public native void onAdsCurrentState(int currentState);
		}
	}
}
