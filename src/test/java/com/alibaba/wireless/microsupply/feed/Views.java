package com.alibaba.wireless.microsupply.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.AppStart;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.Callable;

/** What the feed and supplier tests read off a screen: shown texts, list rows, sent requests. */
public final class Views {
    private Views() {
    }

    /** The visible text view that shows text (or, with "~" before it, a text holding it), or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (text.startsWith("~") ? shown.contains(text.substring(1)) : text.equals(shown)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row that holds view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return find(activity, text) != null;
            }
        };
    }

    /**
     * Links the offer titled title in a moment editor: its 相关商品 opens the related-goods picker
     * (listing what the search answers), the row is picked and saved, and the picker's answer
     * comes back to the editor. Returns the picker.
     */
    public static Activity linkOffer(Activity editor, String title) {
        editor.findViewById(com.alibaba.wireless.microsupply.R.id.rl_choose_goods).performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        Shadows.shadowOf(AppStart.app()).getNextStartedActivity(); // the same start, also queued app-wide
        Activity goods = AppStart.start(new Intent(choose.intent));
        AppStart.waitFor(shows(goods, title));
        row(find(goods, title)).performClick();
        goods.findViewById(com.alibaba.wireless.microsupply.R.id.title_save).performClick();
        Shadows.shadowOf(editor).receiveResult(choose.intent, Shadows.shadowOf(goods).getResultCode(),
                Shadows.shadowOf(goods).getResultIntent());
        return goods;
    }

    public static Callable<Boolean> sent(final File dir, final String api) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppStart.requests(dir).contains("\"api\":\"" + api + "\"");
            }
        };
    }
}
