/*
 * Checks local notification scheduling. Each scheduled entry sets an alarm at its date, read as
 * MM/dd/yyyy HH:mm:ss in the default locale, and stores its id in a string set under
 * LLNotificationManager.<key>. Firing an alarm's PendingIntent shows a notification on the General
 * channel that opens LLActivity. Cancelling by key removes that key's alarms and stored ids. An id
 * is the hashCode of the name plus the date string, so the tests compute it the same way.
 */
package com.beldavel.LLNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LLNotificationManagerTest {
    /**
     * Both dates use the MM/dd/yyyy HH:mm:ss pattern that time() parses.
     */
    private static final String FIRST_DATE = "12/24/2030 10:00:00";
    private static final String SECOND_DATE = "12/25/2030 18:30:00";

    private LLActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Init runs after the activity exists, and the General channel checked later is present
        // after it.
        LLNotificationManager.LLNotificationInit();
    }

    private List<String> storedIds(String key) {
        // Reads the raw stored set, where null means the key was never stored or was removed,
        // which differs from an empty list.
        java.util.Set<String> ids = LLCustomPreferences.getStringSet(activity, "LLNotificationManager." + key, null);
        return ids == null ? null : Arrays.asList(ids.toArray(new String[0]));
    }

    private static long time(String date) throws Exception {
        // Parsing uses the default locale and time zone, so the expected trigger time is the
        // wall-clock date on this machine.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault()).parse(date).getTime();
    }

    @Test
    public void scheduleSetsAlarmsAtTheirDatesAndStoresIds() throws Exception {
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("daily", "bonus", "Bonus", "Collect it", FIRST_DATE);
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("daily", "chest", "Chest", "It is open", SECOND_DATE);

        HashSet<Long> times = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        // The times are compared as sets, so the order of the alarms does not matter.
        assertEquals(new HashSet<>(Arrays.asList(time(FIRST_DATE), time(SECOND_DATE))), times);
        // Each id is the decimal string of the hashCode of name + date, for example "bonus" +
        // "12/24/2030 10:00:00".
        assertEquals(new HashSet<>(Arrays.asList(String.valueOf(("bonus" + FIRST_DATE).hashCode()),
                String.valueOf(("chest" + SECOND_DATE).hashCode()))), new HashSet<>(storedIds("daily")));
    }

    @Test
    public void dueAlarmShowsNotificationOnGeneralChannel() throws Exception {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("General"));
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("evening", "raid", "Raid", "The raid begins", FIRST_DATE);

        // Sending the next alarm's PendingIntent delivers what the alarm delivers at its time, and
        // idle runs any work that posts the notification.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The notification id is the same hashCode that is stored as the schedule id.
        Notification shown = shadowOf(notifications).getNotification(("raid" + FIRST_DATE).hashCode());
        assertEquals("Raid", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The raid begins", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("General", shown.getChannelId());
        // The small icon must be the app's drawable nm_notification_icon, looked up by name; an id
        // of 0 would mean no such resource exists.
        int icon = activity.getResources().getIdentifier("nm_notification_icon", "drawable", activity.getPackageName());
        assertNotEquals(0, icon);
        assertEquals(icon, shown.getSmallIcon().getResId());
        // Tapping the notification opens LLActivity.
        assertEquals(LLActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelByKeyRemovesAlarmsAndIds() {
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("weekly", "bonus", "Bonus", "Collect it", FIRST_DATE);
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("weekly", "chest", "Chest", "It is open", SECOND_DATE);
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("monthly", "gift", "Gift", "A gift", SECOND_DATE);

        // Cancelling weekly removes its two alarms and stored ids, while monthly's one alarm and
        // id remain.
        LLNotificationManager.LLNotificationCancelAllLocalNotificationWithKey("weekly");

        assertEquals(1, alarms.getScheduledAlarms().size());
        // The weekly entry is removed outright, so reading it gives null rather than an empty set.
        assertNull(storedIds("weekly"));
        assertEquals(1, storedIds("monthly").size());
    }

    @Test
    public void dateInAnotherFormatSchedulesNothing() {
        // A date in another pattern does not parse, and nothing is scheduled or stored for the
        // key.
        LLNotificationManager.LLNotificationManagerScheduleLocalNotification("broken", "bonus", "Bonus", "Collect it", "2030-12-24 10:00");

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(storedIds("broken"));
    }
}
