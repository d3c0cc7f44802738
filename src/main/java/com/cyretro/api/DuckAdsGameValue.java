/*
 * Holds the startup settings handed to DuckAdsApi.applicationInit. It is normally made through the
 * nested Builder, whose native chained setters return the same Builder until build produces an
 * instance. The fields are public, so they can also be written directly, bypassing the native
 * getters and setters.
 */
package com.cyretro.api;

import com.duckgame.Ywyu556;

public final class DuckAdsGameValue {
    public String mediumId;
    public String mediumChannelId;
    public Class<?> customActivity;
    /**
     * Default is false, so a value built without calling debug(true) stays out of debug mode.
     */
    public boolean debug = false;
    /**
     * Default is 0 until a caller sets it, either directly or through the builder's playAge.
     */
    public int playAge = 0;

    static {
        Ywyu556.xj238i10classes2vnHs(8);
    }

    public native Class<?> getCustomActivity();

    public native void setCustomActivity(Class<?> customActivity);

    public native String getMediumId();

    public native void setMediumId(String mediumId);

    public native String getMediumChannelId();

    public native void setMediumChannelId(String mediumChannelId);

    public native boolean getDebug();

    public native void setDebug(boolean debug);

    public native int getPlayAge();

    public native void setPlayAge(int playAge);

    /**
     * Mirrors every field of the outer class with the same defaults, so an unset field keeps its
     * default after build.
     */
    public static class Builder {
        public String mediumId;
        public String mediumChannelId;
        public Class<?> customActivity;
        public boolean debug = false;
        public int playAge = 0;

        static {
            Ywyu556.xj238i10classes2vnHs(62);
        }

        public native Builder customActivity(Class<?> customActivity);

        /**
         * 设置游戏id
         */
        public native Builder mediumId(String mediumId);

        /**
         * 设置媒体渠道
         */
        public native Builder mediumChannelId(String mediumChannelId);

        /**
         * 设置调试模式
         */
        public native Builder debug(boolean debug);

        /**
         * 设置游戏玩家年龄统计
         */
        public native Builder playAge(int playAge);

        /**
         * Ends the chain; call it only after the needed setters have run, because fields left
         * unset keep null or their defaults.
         */
        public native DuckAdsGameValue build();
    }


}
