package com.alibaba.wireless.microsupply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does (the manifest's application, then its launcher) and prints what
 * the screen shows: the activity and the texts of its visible views (and of a dialog on top).
 * Not a test (the name keeps it out of the test run); run it on its own:
 *   -Dapp.route=URL      start with that link, handed to the launcher as a VIEW intent (a deep link)
 *   -Dapp.route=intent:..  start with that intent (Intent.toUri form), e.g. an explicit screen
 *   -Dapp.accept=true    press the privacy window's confirm button (consent), then print again
 *   -Dapp.consented=true start as a user who consented before (privacy consent already stored)
 * Activities that a screen starts are followed (up to 5) and each is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    private static final String LAUNCHER = "com.alibaba.wireless.microsupply.business.splash.SplashActivity";

    @Test
    public void start() throws Exception {
        String route = System.getProperty("app.route", "");
        Intent intent;
        if (route.startsWith("intent:") || route.startsWith("#Intent")) {
            intent = Intent.parseUri(route, Intent.URI_INTENT_SCHEME);
        } else if (route.length() > 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (intent.getComponent() == null) {
            intent.setClassName("com.alibaba.wireless.microsupply", LAUNCHER);
        }
        if ("true".equals(System.getProperty("app.consented"))) {
            RuntimeEnvironment.getApplication().getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE)
                    .edit().putBoolean("read_status", true).commit();
        }
        Activity activity = launch(intent);
        if ("true".equals(System.getProperty("app.accept"))) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View confirm = dialog == null ? null : findText(dialog.getWindow().getDecorView(), "同意");
            System.out.println(confirm == null ? "(no privacy window to accept)" : "[press 同意]");
            if (confirm != null) {
                confirm.performClick();
                settle();
                print(activity);
            }
        }
        follow(activity);
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent).setup();
        settle();
        print(controller.get());
        return controller.get();
    }

    private void follow(Activity from) throws Exception {
        for (int i = 0; i < 5; i++) {
            Intent next = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return;
            }
            System.out.println("-> started " + next);
            from = launch(next);
        }
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
