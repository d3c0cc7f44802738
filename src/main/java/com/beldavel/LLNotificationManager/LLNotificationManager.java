/*
 * Schedules local notifications with AlarmManager and shows them when the alarm broadcast comes
 * back to this same receiver class. Static entry points route to one lazily created instance. init
 * creates the channel. Scheduling parses the date, sets an alarm whose request code is a hashed
 * id, and records that id in a string set under a caller key in preferences; cancelling reads that
 * set back. Alarms reach a receiver instance that the system creates, so onReceive relies only on
 * intent extras, while the instance methods need LLActivity.selfInstance to be set first.
 */
package com.beldavel.LLNotificationManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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

    /**
     * Dates passed to scheduling must match this pattern exactly, with 24-hour time, and are
     * parsed in the device's default time zone and locale.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    /**
     * Used as both the channel id and its visible name; init must create it on Android 8 and later
     * before onReceive posts to it.
     */
    private static final String CHANNEL_ID = "General";

    /**
     * Looked up by name in onReceive, so the app package needs a drawable with this name;
     * otherwise getIdentifier yields 0.
     */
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
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily and only once, by the JVM's class initialization.
         */
        private static final LLNotificationManager instance = new LLNotificationManager();

        public static LLNotificationManager getInstance() {
            return instance;
        }
    }

    /**
     * The system needs this public no-argument constructor to create the receiver for each
     * delivered alarm, so those receivers are not the singleton.
     */
    public LLNotificationManager() {
        LLCustomDebug.logDebug(TAG, "Start LLNotificationManager");
    }

    public LLNotificationManager(Activity activity) {
    }

    // <- Extern methods

    public static void LLNotificationInit() {
        // On Android 8 and later this must run before the first alarm fires, or the notification
        // names a channel that does not exist.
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
        LLNotificationManagerCancelAllLocalNotificationWithKey(key);
    }

    // <- Extern system methods

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra(NOTIFICATION_APP_BUNDLE_ID);
        // Defaults to 0 when the extra is absent; the same value serves as request code and notify
        // id, so a later alarm with this id replaces the shown notification instead of adding
        // another.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        LLCustomDebug.logDebug(TAG, "Show local notification with id - " + id);

        // Tapping the notification opens the app as its launcher icon does.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Using the notification id as the request code keeps the content intents of different
        // notifications from overwriting each other under FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The constructor that takes a channel exists only from Android 8; older versions build
        // without a channel.
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(context.getResources().getIdentifier(DEFAULT_ICON, DEFAULT_ICON_RES_TYPE, packageName))
                .setContentTitle(intent.getStringExtra(NOTIFICATION_TITLE))
                .setContentText(intent.getStringExtra(NOTIFICATION_TEXT))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    // <- Internal methods

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LLCustomDebug.logDebug(TAG, "Create notifications channel General");

            NotificationManager notificationManager = (NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Разбирает дату и запоминает id пуша под указанным ключом.
     */
    private void scheduleLocalNotification(String key, String id, String title, String text, String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

        try {
            Date parsedDate = inputFormat.parse(date);
            LLCustomDebug.logDebug(TAG, "Set local notification for " + date + ", with key - " + key + ", and id - " + id);

            // The internal id is the hash of the id followed by the raw date string, so id "7"
            // with date string d hashes "7"+d; the same id at two dates gives two alarms, while
            // repeating an exact pair reuses the request code and replaces the earlier alarm.
            LLLocalNotification notification = new LLLocalNotification(id + date, title, text, parsedDate);

            setLocalNotification(notification, parsedDate);

            Activity activity = getCurrentActivity();
            // The set key is the prefix plus the caller key, e.g. "daily" becomes
            // "LLNotificationManager.daily"; ids are stored as decimal strings, negative hashes
            // included, and the set ignores duplicates.
            Set<String> notificationsIdSet = LLCustomPreferences.getStringSet(activity, getPreferencesPrefix() + key, new HashSet<>());
            notificationsIdSet.add(String.valueOf(notification.getId()));

            LLCustomPreferences.putStringSet(activity, getPreferencesPrefix() + key, notificationsIdSet);
        } catch (ParseException e) {
            // A date that fails to parse schedules nothing and stores nothing.
            LLCustomDebug.logDebug(TAG, "Invalid date: " + date + ". Expected format: " + DATE_FORMAT);
        }
    }

    private void cancelLocalNotifications(String key) {
        // Cancels the alarm of every id stored under the key, then drops the whole id set.
        Activity activity = getCurrentActivity();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (String id : LLCustomPreferences.getStringSet(activity, getPreferencesPrefix() + key, new HashSet<String>())) {
            // The rebuilt intent has no extras, but PendingIntent matching ignores extras, so the
            // same component and stored request code find the alarm that setLocalNotification set.
            alarmManager.cancel(getAlarmIntent(activity, new Intent(activity, LLNotificationManager.class), Integer.parseInt(id)));
        }
        LLCustomPreferences.remove(activity, getPreferencesPrefix() + key);

        LLCustomDebug.logDebug(TAG, "Local notifications with 'key' has been canceled. Key: " + key);
    }

    private void setLocalNotification(LLLocalNotification notification, Date date) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent(activity, LLNotificationManager.class);
        intent.putExtra(NOTIFICATION_APP_BUNDLE_ID, activity.getPackageName());
        intent.putExtra(NOTIFICATION_ID, notification.getId());
        intent.putExtra(NOTIFICATION_TITLE, notification.getTitle());
        intent.putExtra(NOTIFICATION_TEXT, notification.getText());

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a time already in the
        // past fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), getAlarmIntent(activity, intent, notification.getId()));
    }

    /**
     * The request code is the notification's id, so the same id always matches the same alarm.
     */
    private PendingIntent getAlarmIntent(Context context, Intent intent, int id) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private String getPreferencesPrefix() {
        if (_preferencesPrefix.isEmpty()) {
            // Computed once on first use as the class's simple name plus a dot,
            // "LLNotificationManager.".
            _preferencesPrefix = LLNotificationManager.class.getSimpleName() + ".";
        }

        return _preferencesPrefix;
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }
}
