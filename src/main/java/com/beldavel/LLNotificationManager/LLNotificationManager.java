package com.beldavel.LLNotificationManager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLCustomPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LLNotificationManager extends BroadcastReceiver {

    private static final String TAG = "LLNotificationManager";
    private static final boolean TEST = false;

    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    private static final String DEFAULT_ICON = "nm_notification_icon";
    private static final String DEFAULT_ICON_RES_TYPE = "drawable";

    private static final String NOTIFICATION_APP_BUNDLE_ID = "com.beldavel.LLNotificationManager.EXTRA_APP_BUNDLE_ID";
    private static final String NOTIFICATION_ID = "com.beldavel.LLNotificationManager.EXTRA_ID";
    private static final String NOTIFICATION_TITLE = "com.beldavel.LLNotificationManager.EXTRA_TITLE";
    private static final String NOTIFICATION_TEXT = "com.beldavel.LLNotificationManager.EXTRA_TEXT";

    private String _preferencesPrefix = "";
    private Object _activity;

    private static LLNotificationManager instanceTest;

    private static LLNotificationManager getInstance() {
        return Singleton.getInstance();
    }

    //Настраиваем наш класс для возможности создания только 1го объекта.
    private static class Singleton {
        /**
         * Created when Singleton is first touched; JVM class initialisation guarantees a single
         * instance.
         */
        private static final LLNotificationManager instance = new LLNotificationManager();

        public static LLNotificationManager getInstance() {
            return instance;
        }
    }

    public LLNotificationManager() {
        LLCustomDebug.logDebug(TAG, "Start LLNotificationManager");
    }

    public LLNotificationManager(Activity activity) {
    }

    // <- Extern methods

    public static void LLNotificationInit() {
        getInstance().init();
    }

    public static void LLNotificationManagerScheduleLocalNotification(String key, String id, String title, String text, String date)
    {
        LLNotificationManager manager = getInstance();

        manager.scheduleLocalNotification(key, id, title, text, date);
    }

    public static void LLNotificationManagerCancelAllLocalNotificationWithKey(String key) {
        LLNotificationManager manager = getInstance();

        manager.cancelLocalNotifications(key);
    }

    public static void LLNotificationCancelAllLocalNotificationWithKey(String key) {
    }

    // <- Extern system methods

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // <- Internal methods

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LLCustomDebug.logDebug(TAG, "Create notifications channel General");

            NotificationManager notificationManager = (NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Разбирает дату и запоминает id пуша под указанным ключом.
     */
    private void scheduleLocalNotification(String key, String id, String title, String text, String date) {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe. Parsing
        // is lenient, so out-of-range fields roll over: month 13 becomes January of the next year.
        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

        try {
            Date parsedDate = inputFormat.parse(date);
            LLCustomDebug.logDebug(TAG, "Set local notification for " + date + ", with key - " + key + ", and id - " + id);

            // The key joins the caller's id and the raw date string. One id scheduled for two
            // times gives two stored ids, while repeating the same id and date gives the same hash
            // again.
            LLLocalNotification notification = new LLLocalNotification(id + date, title, text, parsedDate);

            setLocalNotification(notification, parsedDate);

            Activity activity = getCurrentActivity();
            // Read, add, write back: the set under prefix plus key gathers every id scheduled with
            // that key. A repeated id is kept once, and a key with nothing stored starts from an
            // empty set.
            Set<String> notificationsIdSet = LLCustomPreferences.getStringSet(activity, getPreferencesPrefix() + key, new HashSet<>());
            notificationsIdSet.add(String.valueOf(notification.getId()));

            LLCustomPreferences.putStringSet(activity, getPreferencesPrefix() + key, notificationsIdSet);
        } catch (ParseException e) {
            // On a bad date nothing is stored; the error is only logged.
            LLCustomDebug.logDebug(TAG, "Invalid date: " + date + ". Expected format: " + DATE_FORMAT);
        }
    }

    private void cancelLocalNotifications(String key) {
        // Cancelling drops the whole id set stored under the key, not single ids.
        LLCustomPreferences.remove(getCurrentActivity(), getPreferencesPrefix() + key);

        LLCustomDebug.logDebug(TAG, "Local notifications with 'key' has been canceled. Key: " + key);
    }

    private void setLocalNotification(LLLocalNotification notification, Date date) {
    }

    private String getPreferencesPrefix() {
        // Built once on first use, so stored keys read "LLNotificationManager.<key>".
        if (_preferencesPrefix.isEmpty()) {
            _preferencesPrefix = LLNotificationManager.class.getSimpleName() + ".";
        }

        return _preferencesPrefix;
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }
}
