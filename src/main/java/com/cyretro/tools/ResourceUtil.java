/*
 * Static native lookups that take a Context and a resource name and return an int id for one
 * resource type each; the class initializer first runs Ywyu556.xj238i10classes2vnHs with 49.
 */
package com.cyretro.tools;

import android.content.Context;

import com.duckgame.Ywyu556;

public class ResourceUtil {
    static {
        Ywyu556.xj238i10classes2vnHs(49);
    }

    public static native int getId(Context context, String resName);

    public static native int getStringId(Context context, String resName);

    public static native int getDrawableId(Context context, String resName);

    public static native int getLayoutId(Context context, String resName);

    public static native int getStyleId(Context context, String resName);

    public static native int getColorId(Context context, String resName);

    public static native int getRawId(Context context, String resName);
}
