/*
 * Static facade the game calls to reach the ad layer. Every method is native, so this class only
 * declares the call surface. The two public static fields are shared by every caller.
 * applicationInit takes the DuckAdsGameValue produced by its Builder, and mainActivityInit takes
 * the game's activity.
 */
package com.cyretro.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.duckgame.Ywyu556;

public final class DuckAdsApi {
    /**
     * Public, mutable and static, so any class can read or replace this shared application
     * reference at any time.
     */
    public static Application App;
    public static Class<?> CustomActivity;

    static {
        // Runs once when the class is first initialized, which the JVM guarantees happens before
        // any native static method below can run.
        Ywyu556.xj238i10classes2vnHs(74);
    }

    public native static void applicationInit(Application application, DuckAdsGameValue gameValue);

    public native static void mainActivityInit(Activity mainActivity);

    public native static void setCustomActivity(Class<?> customActivity);

    public native static void setApplication(Application application);

    //展示广告 - 不需要传Activity参数
    public native static void showAD(String adType, int adTime, IDuckAdsListener adListener);

    public native static void hideBanner();

    //游戏暂停时调用
    public native static void onPause(Context context);

    //游戏继续时调用
    public native static void onResume(Context context);
    //游戏即将关闭时调用
    public native static void onDestroy(Context context);

    public native static void showToast(String msg);

    //退出游戏时调用
    public native static void exitGame();
}
