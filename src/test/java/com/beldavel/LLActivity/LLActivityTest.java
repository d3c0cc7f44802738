/*
 * Drives LLActivity under Robolectric and checks what its static bridge calls do. It covers launch
 * state, the order in which added handlers get lifecycle and result events, background and
 * foreground reports, debug logging, toasts, popups, the update check, referrer parsing and
 * per-class preferences. Each test builds the activity with setup(), which runs it to resumed, and
 * then calls the static methods. idle() runs work posted to the main looper before assertions.
 * Callbacks are CallbackRecorder proxies whose calls lists hold each call's arguments.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.beldavel.LLActivity.util.ActivityListenerImpl;
import com.beldavel.LLActivity.util.LLCustomPreferences;
import com.beldavel.LLActivity.util.LLInterfaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLActivityTest {

    /**
     * Runs every task queued on the main looper, so work posted to the UI thread has run before an
     * assertion reads its result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds LLActivity with the given intent, which is null in most tests, and returns the
     * instance that setup() has driven through create, start and resume.
     */
    private static LLActivity start(Intent intent) {
        return Robolectric.buildActivity(LLActivity.class, intent).setup().get();
    }

    @Test
    public void launchHidesSystemBarsAndSetsInstance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest rather than being named here, so the
        // assertSame below requires getSelfInstance to return exactly the object the app launches.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Masking with these five flags ignores any other visibility bits. The equality holds only
        // if all five are set, so hidden | SYSTEM_UI_FLAG_IMMERSIVE_STICKY would still pass.
        int hidden = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        assertSame(activity, LLActivity.getSelfInstance());
    }

    /** Records each event under its name; onActivityResult answers consume. */
    static class RecordingHandler extends ActivityListenerImpl {
        final String name;
        /**
         * This is the value onActivityResult returns; true lets a handler end the result chain for
         * ordinary request codes.
         */
        final boolean consume;
        /**
         * Handlers in one test share this list, so its order shows which handler ran first as well
         * as which events arrived.
         */
        final List<String> events;

        RecordingHandler(String name, boolean consume, List<String> events) {
            this.name = name;
            this.consume = consume;
            this.events = events;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request code is part of the entry, so the two result calls can be told apart,
            // for example a:result1 and a:result5000.
            events.add(name + ":result" + requestCode);
            return consume;
        }

        @Override
        public void onPause() {
            events.add(name + ":pause");
        }

        @Override
        public void onResume() {
            events.add(name + ":resume");
        }

        @Override
        public void onStop() {
            events.add(name + ":stop");
        }

        @Override
        public void onDestroy() {
            events.add(name + ":destroy");
        }
    }

    @Test
    public void handlersReceiveLifecycleAndResultChain() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLActivity activity = controller.get();
        List<String> events = new ArrayList<>();
        RecordingHandler consuming = new RecordingHandler("a", true, events);
        RecordingHandler second = new RecordingHandler("b", false, events);
        RecordingHandler removed = new RecordingHandler("c", false, events);
        // The cast gives the argument the static type ILLActivityListener, so overload resolution
        // picks the AddHandler taking that interface. The next two calls pass RecordingHandler as
        // it is.
        activity.AddHandler((LLInterfaces.ILLActivityListener) consuming);
        activity.AddHandler(second);
        activity.AddHandler(removed);
        // Handler c is removed before any event, so it must never appear in the list, which checks
        // that RemoveHandler drops a handler already added.
        activity.RemoveHandler(removed);

        // For request 1, handler a returns true, so b is never asked and the list gains only
        // a:result1.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // For request 5000, a still returns true, yet b is called too, giving a:result5000 and
        // then b:result5000.
        activity.onActivityResult(5000, Activity.RESULT_OK, null);
        // Each lifecycle step reaches a and then b in the order they were added, whatever
        // onActivityResult returned. Pause, resume, pause, stop and destroy give ten entries, for
        // thirteen in all.
        controller.pause().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("a:result1", "a:result5000", "b:result5000",
                "a:pause", "b:pause", "a:resume", "b:resume", "a:pause", "b:pause",
                "a:stop", "b:stop", "a:destroy", "b:destroy"), events);
    }

    @Test
    public void visibilityCallbackReportsBackgroundThenForeground() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        CallbackRecorder visible = new CallbackRecorder();
        // The callback is set through a static call, so it applies to the activity already built
        // above.
        LLActivity.LLActivitySetCallbackChangeVisibleState(visible.callback);
        ActivityManager activityManager = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);

        // Stopped while a foreground process lists the app: nothing to report.
        ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo();
        foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        foreground.pkgList = new String[]{controller.get().getPackageName()};
        // setProcesses replaces the list the shadow ActivityManager returns, so the check made
        // after stop sees only this foreground entry.
        shadowOf(activityManager).setProcesses(Collections.singletonList(foreground));
        controller.pause().stop().restart().start().resume();
        idle();
        assertTrue(visible.calls.isEmpty());

        // With an empty process list the app is not listed in the foreground, so stopping now
        // counts as going to the background.
        shadowOf(activityManager).setProcesses(new ArrayList<>());
        controller.pause().stop();
        // Each idle runs what was posted for that transition: one call with false for the stop,
        // then one with true after the restart.
        idle();
        controller.restart().start().resume();
        idle();

        // Each recorded call holds a single boolean argument: false when the app went to the
        // background, then true when it came back.
        assertEquals(Arrays.asList(Collections.singletonList(false), Collections.singletonList(true)), visible.calls);
    }

    @Test
    public void debugLogsOnlyWhenEnabled() {
        // The debug flag is static, so an activity started with it off must leave no entries under
        // the beldavel.LLActivity tag.
        LLActivity.LLActivitySetDebugEnable(false);
        start(null);
        assertTrue(ShadowLog.getLogsForTag("beldavel.LLActivity").isEmpty());

        LLActivity.LLActivitySetDebugEnable(true);
        start(null);
        // Turning the flag off before the assertion leaves it off whether or not the assertion
        // passes.
        LLActivity.LLActivitySetDebugEnable(false);
        // get(0) expects the start message to be the first line logged under the tag, so nothing
        // may be logged there earlier in startup.
        assertEquals("Start LLActivity", ShadowLog.getLogsForTag("beldavel.LLActivity").get(0).msg);
    }

    @Test
    public void toastShowsText() {
        start(null);
        // No idle is run, so the toast text must already be recorded when LLActivityShowToast
        // returns.
        LLActivity.LLActivityShowToast("Level saved");
        assertEquals("Level saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupShowsButtonsAndRoutesClicks() {
        start(null);
        // The button ids are listed in the order the popup maps its labels and callbacks: index 0
        // is positive (OK), 1 is negative (No) and 2 is neutral (Later).
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int clicked = 0; clicked < buttons.length; clicked++) {
            // Fresh recorders are made each round, so a count of 1 can only come from this round's
            // click.
            CallbackRecorder[] callbacks = {new CallbackRecorder(), new CallbackRecorder(), new CallbackRecorder()};
            // Both boolean arguments are true here, and the positive button comes out bold.
            LLActivity.LLActivityShowPopup("Update", "A new version is out", true, new String[]{"OK", "No", "Later"},
                    callbacks[0].callback, callbacks[1].callback, callbacks[2].callback, true);
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update", shadowOf(dialog).getTitle().toString());
            assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            assertEquals(Typeface.BOLD, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface().getStyle());

            dialog.getButton(buttons[clicked]).performClick();
            idle();
            for (int i = 0; i < callbacks.length; i++) {
                // Clicking button i must fire only callback i, exactly once. Clicking neutral
                // (clicked = 2), for example, leaves the first two recorders with 0 calls.
                assertEquals(i == clicked ? 1 : 0, callbacks[i].calls.size());
            }
        }

        // This popup has a null title, both flags false, null callbacks and an empty second label.
        // The empty label leaves the negative button GONE, and the positive button keeps a normal
        // typeface.
        LLActivity.LLActivityShowPopup(null, "Saved", false, new String[]{"OK", ""}, null, null, null, false);
        idle();
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(Typeface.NORMAL, plain.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface().getStyle());
    }

    @Test
    public void updateIsNeededOnlyForANewerOnlineVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // The installed versionName is set before the activity starts, so the activity reads 1.10
        // as its own version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.10";
        LLActivity activity = start(null);
        // Right after start no online version has been assigned, and the check reports no update.
        assertFalse(LLActivity.LLActivityIsNeedToUpdate());

        // The expected results follow a part-by-part numeric reading: 9 < 10 makes 1.9 older than
        // 1.10, and 12 > 10 makes 1.12 newer. A plain string or decimal comparison would rank 1.9
        // above 1.10.
        activity.onlineAppVersion = "1.9";
        assertFalse(LLActivity.LLActivityIsNeedToUpdate());
        activity.onlineAppVersion = "1.12";
        assertTrue(LLActivity.LLActivityIsNeedToUpdate());
    }

    /**
     * Starts a fresh activity whose intent carries the referrer as a Uri extra, then has the
     * bridge parse it into the static referrer getters.
     */
    private static void processReferrer(String referrer) {
        start(new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer)));
        LLActivity.LLActivityProcessReferrer();
    }

    @Test
    public void referrerIsReadBySchemeAndCrawlerIsInvalid() {
        // For an https referrer, the info is the host, the scheme is https and the string is the
        // full URI.
        processReferrer("https://www.example.com/promo");
        assertEquals("www.example.com", LLActivity.LLActivityGetReferrerInfo());
        assertEquals("https", LLActivity.LLActivityGetReferrerScheme());
        assertEquals("https://www.example.com/promo", LLActivity.LLActivityGetReferrerString());
        assertTrue(LLActivity.LLActivityGetIsReferrerInfoValid());

        // For android-app, the host part is the referring package name, and the referrer counts as
        // valid.
        processReferrer("android-app://com.example.launcher/path");
        assertEquals("com.example.launcher", LLActivity.LLActivityGetReferrerInfo());
        assertEquals("android-app", LLActivity.LLActivityGetReferrerScheme());
        assertTrue(LLActivity.LLActivityGetIsReferrerInfoValid());

        // This host makes the referrer invalid even though the scheme is android-app, and the raw
        // string is still kept.
        processReferrer("android-app://com.google.appcrawler");
        assertEquals("android-app://com.google.appcrawler", LLActivity.LLActivityGetReferrerString());
        assertFalse(LLActivity.LLActivityGetIsReferrerInfoValid());

        // With only EXTRA_REFERRER_NAME, a plain string with no Uri, the referrer string is that
        // name as given and the scheme is empty.
        start(new Intent().putExtra(Intent.EXTRA_REFERRER_NAME, "com.example.store"));
        LLActivity.LLActivityProcessReferrer();
        assertEquals("com.example.store", LLActivity.LLActivityGetReferrerString());
        assertEquals("", LLActivity.LLActivityGetReferrerScheme());
    }

    @Test
    public void preferencesAreKeptPerActivityClass() {
        LLActivity game = start(null);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The other class first: LLCustomPreferences reopens the file of a class it did not use
        // last, so both files come from this run's application.
        LLCustomPreferences.putString(other, "pref.name", "Bob");
        // This uses the same key as the other class's entry but a different file, so neither value
        // overwrites the other.
        LLCustomPreferences.putString(game, "pref.name", "Ann");
        LLCustomPreferences.putInt(game, "pref.level", 3);

        assertEquals("Ann", LLCustomPreferences.getString(game, "pref.name", ""));
        assertEquals("Bob", LLCustomPreferences.getString(other, "pref.name", ""));

        // remove deletes one key: the name falls back to the default while the level stays 3.
        LLCustomPreferences.remove(game, "pref.name");
        assertEquals("", LLCustomPreferences.getString(game, "pref.name", ""));
        assertEquals(3, LLCustomPreferences.getInt(game, "pref.level", 0));

        // clear empties only this activity class's file, so the other class's Bob survives.
        LLCustomPreferences.clear(game);
        assertEquals(0, LLCustomPreferences.getInt(game, "pref.level", 0));
        assertEquals("Bob", LLCustomPreferences.getString(other, "pref.name", ""));
    }
}
