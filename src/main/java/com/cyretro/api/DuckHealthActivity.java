/*
 * Activity that plays the health-system ad. Its native onCreate and initHealthView build the
 * screen, and DuckHealthActivity$1 drives its timed steps.
 */
package com.cyretro.api;

import android.app.Activity;
import android.os.Bundle;

import com.duckgame.Ywyu556;

/**
 * 健康系统广告播放
 */
public class DuckHealthActivity extends Activity {
    public static final String TAG = "DuckHealthActivity";

    static {
        Ywyu556.xj238i10classes2vnHs(33);
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    public native void initHealthView();
}
