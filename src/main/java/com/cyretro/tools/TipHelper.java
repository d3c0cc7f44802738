/*
 * Holds a Context plus confirm and cancel listeners for a two-step confirmation prompt. Showing
 * the prompt and setting the listeners are native methods, and the setters return a TipHelper.
 * Class initialization runs Ywyu556.xj238i10classes2vnHs with 79.
 */
package com.cyretro.tools;

import android.content.Context;

import com.duckgame.Ywyu556;

/**
 * 二次确认提示框的封装
 */
public class TipHelper {
    private Context act;

    static {
        Ywyu556.xj238i10classes2vnHs(79);
    }

    // Accessor used by the native click handler
    static OnSweetClickListener access$000(TipHelper helper) {
        return helper.mConfirmClickListener;
    }

    public TipHelper(Context splashActivity) {
        act = splashActivity;
    }

    /**
     * 显示提示框(确认/取消)
     */
    public native void showTip(String title, String msg);

    public interface OnSweetClickListener {
        void onClick();
    }

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public native TipHelper setConfirmClickListener(OnSweetClickListener listener);

    public native TipHelper setCancelClickListener(OnSweetClickListener listener);
}
