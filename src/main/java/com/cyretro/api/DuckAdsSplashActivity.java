/*
 * Launch activity that shows a splash ad inside a FrameLayout and can hand off to
 * DuckHealthActivity through goHealthActivity. Helper classes do its timed and posted work:
 * DuckAdsSplashActivity$1, $2 and $3. Per-instance flags record load state, while the static
 * adShownd and adCount are shared by every instance.
 */
package com.cyretro.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duckgame.Ywyu556;

import java.util.ArrayList;
import java.util.List;

public class DuckAdsSplashActivity extends Activity {

    public FrameLayout loadContainer;
    public boolean adLoaded = false;
    public static final String TAG = "DuckAdsSplashActivity";
    public boolean finishAll = false;
    /**
     * Static, so the value outlives a single activity instance and is shared with getAdState
     * callers.
     */
    public static boolean adShownd;
    /**
     * Static counter shared across all instances of this activity, not reset when a new instance
     * is created.
     */
    public static int adCount;
    TextView textView;

    static {
        Ywyu556.xj238i10classes2vnHs(81);
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    private native void checkPermission();

    private native void showSplashAd();

    /**
     * A permission result belongs to this screen only when its requestCode equals 100.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Mutable per-instance list, empty on creation, for the permission names gathered before a
     * request is made.
     */
    public List<String> permissionList = new ArrayList<>();

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public native void onResume();

    @Override
    public native void onStop();

    public native void showAd();

    public native void goHealthActivity();

    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    public static native int getAdState();
}
