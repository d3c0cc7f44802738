/*
 * A RelativeLayout meant to float in an application-level window. Both constructors get the
 * content view (inflated from a layout id or passed in), the WindowManager and the screen size,
 * and prepare square window parameters sized by the native dpi method. Positioning, showing,
 * hiding, touch handling and edge snapping are native, so their behavior is not visible here.
 * screenWidth and screenHeight are static, so every instance shares the values written by the
 * latest construction.
 */
package com.cyretro.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.duckgame.Ywyu556;

public class FloatingView extends RelativeLayout {

    /**
     * 当前浮动view的吸附状态
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;

    private static final int BUTTOM = 4;

    /**
     * 当前浮动的view
     */
    private View mView;

    private FloatingListener floatingListener;

    private WindowManager.LayoutParams wmParams;

    private WindowManager wm;

    public static int screenWidth;

    public static int screenHeight;

    private int dpi;

    // x,y方向坐标
    private float x = 0;
    /**
     * Field initializers run before the constructor body, so y uses screenHeight as left by the
     * previous construction, or 0 for the first.
     */
    private float y = screenHeight / 2.0F;

    private long startTime;

    private long endTime;

    // 按下到抬起之间是否移动过
    private boolean isScroll = false;

    static {
        // Runs Ywyu556.xj238i10classes2vnHs with 19 when the class is initialized, so before any
        // instance exists and any instance native method can be called.
        Ywyu556.xj238i10classes2vnHs(19);
    }

    /**
     * 按钮点击事件
     */
    public interface FloatingListener {
        void onClick();
    }

    public FloatingView(Activity context, int layout, FloatingListener floatingListener) {
        super(context);

        // inflate with this as root attaches the layout to this view and returns this view, so
        // here mView is the FloatingView itself.
        mView = LayoutInflater.from(context).inflate(layout, this);

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The native result becomes both the width and the height of the window.
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        wmParams = new WindowManager.LayoutParams();

        // TYPE_APPLICATION keeps the window at application level, FLAG_NOT_FOCUSABLE lets key
        // events go to the window behind, and START|TOP makes x and y offsets from the top-left
        // corner.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = dpi;
        wmParams.height = dpi;

        this.floatingListener = floatingListener;
    }

    public FloatingView(Activity context, View view, FloatingListener floatingListener) {
        super(context);

        // The given view is stored but not added as a child by this constructor.
        mView = view;

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        wmParams = new WindowManager.LayoutParams();

        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = dpi;
        wmParams.height = dpi;

        this.floatingListener = floatingListener;
    }

    private native int dpi(int dp);

    public native View getView();

    public native FloatingView setPosition(int x, int y);

    public native void show();

    public native void show2();

    public native void hide();

    private native void updateViewPosition();

    private native void updateViewPosition(int state);

    public native void destory();

    private float mTouchStartX;
    private float mTouchStartY;

    @Override
    public native boolean onTouchEvent(MotionEvent ev);

    /**
     * 吸附到屏幕边缘
     */
    private native void autoView();
}
