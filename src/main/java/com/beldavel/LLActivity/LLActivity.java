/*
 * Extends the Unity player activity with a shared instance reference, a list of listeners that get
 * lifecycle and activity-result events, background and foreground notices through a callback
 * proxy, alert dialogs and toasts, a version comparison and referrer parsing. onCreate must run
 * first, because it sets selfInstance and creates the handler list and the visibility proxy that
 * AddHandler and the static LLActivity* entry points rely on. The static entry points reach
 * instance state only through selfInstance. The referrer getters read fields that only
 * ProcessReferrer fills, so it should be called before them. onStop and onRestart share the
 * isBackground flag to pair a false visibility notice with a later true one.
 */
package com.beldavel.LLActivity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.beldavel.LLActivity.util.ActivityListener;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigInteger;
import java.util.List;
import java.util.Vector;

public class LLActivity extends UnityPlayerActivity {
    private static final String TAG = "LLActivity";
    /**
     * Null until the first onCreate; each onCreate points it at the newest instance.
     */
    public static LLActivity selfInstance;
    /**
     * Set by onStop when no foreground process lists this package, and cleared by onRestart, so
     * the true notice only follows an earlier false one.
     */
    boolean isBackground;
    /**
     * Listeners are notified in the order they were added; the list is only created in onCreate.
     */
    private List<LLInterfaces.ILLActivityListener> handlers;
    /**
     * Static so the static setter can reach it, but each onCreate replaces it with a fresh proxy,
     * so a callback must be set after the activity is created.
     */
    private static BeldaVelCallbackProxy callbackChangeVisibleState;
    /**
     * Cached versionName; empty means it has not been read yet.
     */
    String currentAppVersion = "";
    /**
     * isReferrerInfoValid and the three referrer strings are outputs of ProcessReferrer, which
     * resets all four on each call; the static LLActivityGet* methods read them.
     */
    boolean isReferrerInfoValid = false;
    String onlineAppVersion = "";
    String referrerInfo = "";
    String referrerScheme = "";
    String referrerString = "";


    /**
     * Authorities checked for android-app referrers: the quick search package is reported as the
     * referrer, and the crawler package marks the referrer invalid.
     */
    private static final String GOOGLE_QUICK_SEARCH_PACKAGE = "com.google.android.googlequicksearchbox";
    private static final String APP_CRAWLER_PACKAGE = "com.google.appcrawler";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    private static final String ANDROID_APP_SCHEME = "android-app";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide system bars and lay out full screen
        View decorView = getWindow().getDecorView();
        // ORs the flags into the current ones so existing flags are kept; the HIDE flags hide the
        // bars, while the LAYOUT flags lay content out as if the bars were hidden, so it does not
        // jump when they reappear.
        int uiOptions = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // These three fields back the static entry points and AddHandler, so they are set right
        // after super.onCreate.
        selfInstance = this;
        handlers = new Vector<>();
        callbackChangeVisibleState = new BeldaVelCallbackProxy();
        LLCustomDebug.logDebug(TAG, "Start LLActivity");
    }

    @Override
    public Uri getReferrer() {
        // From API 22 the platform method is used; older versions read the referrer extras of the
        // launching intent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return super.getReferrer();
        }

        // Return Calling Activity.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        // A Uri stored under EXTRA_REFERRER wins; only without it is the EXTRA_REFERRER_NAME
        // string parsed.
        Uri referrer = (Uri) extras.get(Intent.EXTRA_REFERRER);
        if (referrer != null) {
            return referrer;
        }
        String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if (referrerName != null) {
            try {
                return Uri.parse(referrerName);
            } catch (ParseException e) {
                LLCustomDebug.logDebug(TAG, "Uri parsing error: " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLCustomDebug.logDebug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        // Each handler is offered the result in turn; the first to return true ends dispatch and
        // skips super. Request code 5000 is the exception: every handler still sees it, and it
        // then reaches super.
        boolean consumeFlag = false;
        for (LLInterfaces.ILLActivityListener h : handlers) {
            consumeFlag = h.onActivityResult(requestCode, resultCode, data);
            if (consumeFlag && requestCode != 5000) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Handlers pause before super.onPause, while onResume notifies them after super.onResume.
        for (LLInterfaces.ILLActivityListener handler : handlers) {
            handler.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LLInterfaces.ILLActivityListener handler : handlers) {
            handler.onResume();
        }

    }

    @Override
    public void onStop() {

        // Handlers are told first; then, only if no foreground process lists this package, the app
        // is marked as background and the visibility callback gets false.
        for (LLInterfaces.ILLActivityListener handler : handlers) {
            handler.onStop();
        }

        if (isBackgroundRunning(this)) {
            // App in background
            LLCustomDebug.logDebug(TAG, "isBackgroundRunning: true");
            isBackground = true;
            callbackChangeVisibleState.OnCallback(false);
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        // The true notice is sent only if onStop had sent false, so a stop that stayed in the
        // foreground is not reported on restart.
        if (isBackground) {
            // App in foreground
            LLCustomDebug.logDebug(TAG, "isBackgroundRunning: false");
            isBackground = false;
            callbackChangeVisibleState.OnCallback(true);
        }
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // After notifying, the list is emptied so this instance no longer holds the listeners.
        for (LLInterfaces.ILLActivityListener handler : handlers) {
            handler.onDestroy();
        }
        handlers.clear();

        super.onDestroy();
    }

    //-----------------------------------
    // public methods
    //-----------------------------------
    public static LLActivity getSelfInstance() {
        return selfInstance;
    }

    /**
     * Both overloads add to the same list. Duplicates are kept, so a listener added twice gets
     * each event twice; ActivityListener must be a subtype of ILLActivityListener for this add to
     * compile.
     */
    public void AddHandler(LLInterfaces.ILLActivityListener h) {
        handlers.add(h);
    }

    public void AddHandler(ActivityListener h) {
        handlers.add(h);
    }

    /**
     * Removes only the first entry equal to h.
     */
    public void RemoveHandler(LLInterfaces.ILLActivityListener h) {
        handlers.remove(h);
    }

    /**
     * Resets all outputs, then fills them from getReferrer. A null referrer leaves them empty and
     * invalid. Any scheme other than http, https or android-app keeps referrerString and valid
     * true, but leaves info and scheme empty.
     */
    public void ProcessReferrer() {
        Uri uri = getReferrer();

        referrerInfo = "";
        referrerScheme = "";
        referrerString = "";
        isReferrerInfoValid = false;

        if (uri != null) {
            referrerString = uri.toString();
            isReferrerInfoValid = true;
            // For http and https referrers, info is the host.
            if (HTTP_SCHEME.equals(uri.getScheme()) || HTTPS_SCHEME.equals(uri.getScheme())) {
                referrerInfo = uri.getHost();
                referrerScheme = uri.getScheme();
            } else if (ANDROID_APP_SCHEME.equals(uri.getScheme())) {
                referrerInfo = uri.getHost();
                referrerScheme = uri.getScheme();
                String authority = uri.getAuthority();
                if (GOOGLE_QUICK_SEARCH_PACKAGE.equals(authority)) {
                    referrerInfo = authority;
                    referrerScheme = uri.getScheme();
                } else if (APP_CRAWLER_PACKAGE.equals(authority)) {
                    isReferrerInfoValid = false;
                } else {
                    referrerInfo = authority;
                    referrerScheme = uri.getScheme();
                }
            }
        }
    }

    /**
     * Returns false only when a process with foreground importance lists this package. A missing
     * ActivityManager or process list counts as background.
     */
    private static boolean isBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                for (String activeProcess : process.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        LLCustomDebug.logDebug(TAG, "isBackgroundRunning: false");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //---------------------
    // INTERFACE BACKGROUND
    //---------------------
    private void showToast(final String msg) {
        // Uses selfInstance as the context rather than this; they are the same object unless a
        // newer instance has been created.
        Toast.makeText(LLActivity.getSelfInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Indices into buttonStrings and callbackArr that choose which dialog button an entry fills;
     * entries past index 2 are ignored.
     */
    static class LLButtonOnPopup {
        public static final int Positive = 0;
        public static final int Negative = 1;
        public static final int Neutral = 2;
    }

    /**
     * For example, buttonStrings {"OK", "", "Later"} gives a positive OK and a neutral Later
     * button with no negative button. Null or empty labels are skipped, and a null array gives no
     * buttons. A null msg omits the message, and a null or empty title omits the title.
     */
    public void showPopup(
            String title, String msg, boolean isCancelable, String buttonStrings[],
            ILLLibSetCallback callbackArr[], final boolean isFontWeightUpOnPositive
    ) {
        DialogInterface.OnClickListener dialogClickListener = getDialogClickListener(callbackArr);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(isCancelable);

        if (msg != null) {
            builder.setMessage(msg);
        }
        if (null != title && !title.isEmpty()) {
            builder.setTitle(title);
        }

        int buttonCount = (buttonStrings != null) ? buttonStrings.length : 0;

        for (int i = 0; i < buttonCount; ++i) {
            if (buttonStrings[i] == null || buttonStrings[i].isEmpty()) {
                continue;
            }
            if (i == LLButtonOnPopup.Positive) {
                builder.setPositiveButton(buttonStrings[i], dialogClickListener);
            } else if (i == LLButtonOnPopup.Negative) {
                builder.setNegativeButton(buttonStrings[i], dialogClickListener);
            } else if (i == LLButtonOnPopup.Neutral) {
                builder.setNeutralButton(buttonStrings[i], dialogClickListener);
            }
        }

        AlertDialog alertDialog = builder.create();
        // Buttons exist only once the dialog is shown, so styling is done in the show listener.
        // Clearing the transformation method removes the default all-caps transform, so the label
        // shows as given.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Ensure positive button exists
                final Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                // getButton returns null when no positive label was set.
                if (null != positiveButton) {
                    // Set font weight for positive button.
                    int fontWeight = isFontWeightUpOnPositive ? Typeface.BOLD : Typeface.NORMAL;
                    positiveButton.setTransformationMethod(null);
                    positiveButton.setTypeface(Typeface.DEFAULT, fontWeight);
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Each proxy wraps the callback at the same index. Indices past the end of a short or null
     * array leave their proxy without a callback set. Every callback is registered with
     * HandlerMode.SaveThread.
     */
    private DialogInterface.OnClickListener getDialogClickListener(ILLLibSetCallback callbackArr[]) {
        final BeldaVelCallbackProxy positiveCallback = new BeldaVelCallbackProxy();
        final BeldaVelCallbackProxy negativeCallback = new BeldaVelCallbackProxy();
        final BeldaVelCallbackProxy neutralCallback = new BeldaVelCallbackProxy();

        int callbackCount = (callbackArr != null) ? callbackArr.length : 0;

        for (int i = 0; i < callbackCount; ++i) {
            if (i == LLButtonOnPopup.Positive) {
                positiveCallback.setCallback(callbackArr[i], BeldaVelCallbackProxy.HandlerMode.SaveThread);
            } else if (i == LLButtonOnPopup.Negative) {
                negativeCallback.setCallback(callbackArr[i], BeldaVelCallbackProxy.HandlerMode.SaveThread);
            } else if (i == LLButtonOnPopup.Neutral) {
                neutralCallback.setCallback(callbackArr[i], BeldaVelCallbackProxy.HandlerMode.SaveThread);
            }
        }

        // Maps which to the matching proxy; any other value does nothing.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        LLCustomDebug.logDebug(TAG, "BUTTON_POSITIVE click");
                        positiveCallback.OnCallback();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        LLCustomDebug.logDebug(TAG, "BUTTON_NEGATIVE click");
                        negativeCallback.OnCallback();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        LLCustomDebug.logDebug(TAG, "BUTTON_NEUTRAL click");
                        neutralCallback.OnCallback();
                        break;
                }
            }
        };
    }

    /**
     * Compares version names part by part, numbers as numbers and other parts as text, so "1.9"
     * against "1.10" gives true and "1.10" against "1.9" gives false. A missing part counts as "0".
     * While onlineAppVersion is empty the result is false.
     */
    private boolean isNeedToUpdate() {
        String[] current = getCurrentAppVersion().split("\\.");
        String[] online = getOnlineAppVersion().split("\\.");
        // Example: current "1.2" against online "1.2.1" matches 1 and 2, then the missing third
        // part "0" against "1" gives order < 0, so the result is true.
        for (int i = 0; i < Math.max(current.length, online.length); i++) {
            String left = i < current.length ? current[i] : "0";
            String right = i < online.length ? online[i] : "0";
            // compareTo return < 0 if left < right
            int order = left.matches("\\d+") && right.matches("\\d+")
                    ? new BigInteger(left).compareTo(new BigInteger(right)) : left.compareTo(right);
            if (order != 0) {
                return order < 0;
            }
        }
        return false;
    }

    /**
     * Reads versionName once and caches it. On an exception it returns "1.0" without caching, so
     * the next call tries again.
     */
    private String getCurrentAppVersion() {
        if (currentAppVersion.isEmpty()) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentAppVersion = pInfo.versionName;
            } catch (Exception e) {
                LLCustomDebug.logDebug(TAG, "Fail to get online current app version: " + e.getMessage());
                return "1.0";
            }
        }

        LLCustomDebug.logDebug(TAG, "Current version: " + currentAppVersion);
        return currentAppVersion;
    }

    private String getOnlineAppVersion() {
        return onlineAppVersion;
    }

    //-----------------------------------
    // static INTERFACE CALLBACK TO UNITY
    //-----------------------------------
    public static void LLActivitySetDebugEnable(boolean _is_enable) {
        LLCustomDebug.setEnable(_is_enable);
    }

    /**
     * Must run after onCreate, because onCreate replaces the proxy this sets.
     */
    public static void LLActivitySetCallbackChangeVisibleState(ILLLibSetCallback _cb) {
        callbackChangeVisibleState.setCallback(_cb, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    /**
     * Like the other guarded entry points, this does nothing when no instance exists.
     */
    public static void LLActivityShowToast(final String msg) {
        if (LLActivity.getSelfInstance() != null) {
            LLActivity.getSelfInstance().showToast(msg);
        }
    }

    /**
     * The callbacks are packed as positive, negative, neutral to match the LLButtonOnPopup
     * indices.
     */
    public static void LLActivityShowPopup(
            String title, String msg, boolean isCancelable,
            String buttonStrings[], ILLLibSetCallback callbackPositive, ILLLibSetCallback callbackNegative,
            ILLLibSetCallback callbackNeutral, boolean isFontWeightUpOnPositive
    ) {
        if (null != LLActivity.getSelfInstance()) {
            LLActivity.getSelfInstance().showPopup(
                    title,
                    msg,
                    isCancelable,
                    buttonStrings,
                    new ILLLibSetCallback[]{callbackPositive, callbackNegative, callbackNeutral},
                    isFontWeightUpOnPositive
            );
        }
    }

    /**
     * Returns false when no activity instance exists.
     */
    public static boolean LLActivityIsNeedToUpdate() {
        if (null != LLActivity.getSelfInstance()) {
            return LLActivity.getSelfInstance().isNeedToUpdate();
        }

        return false;
    }

    /**
     * The referrer entry points expect an instance to exist; until ProcessReferrer runs, the
     * getters return the initial empty strings and false.
     */
    public static void LLActivityProcessReferrer() {
        LLActivity.getSelfInstance().ProcessReferrer();
    }

    public static String LLActivityGetReferrerInfo() {
        return LLActivity.getSelfInstance().referrerInfo;
    }

    public static String LLActivityGetReferrerScheme() {
        return LLActivity.getSelfInstance().referrerScheme;
    }

    public static String LLActivityGetReferrerString() {
        return LLActivity.getSelfInstance().referrerString;
    }

    public static boolean LLActivityGetIsReferrerInfoValid() {
        return LLActivity.getSelfInstance().isReferrerInfoValid;
    }
}
