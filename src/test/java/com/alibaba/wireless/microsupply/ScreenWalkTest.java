/*
 * Drives the app from its launcher through consent, sign-in and the home tabs with synthetic
 * touches, and checks each screen it reaches against server answers that are stored before the
 * launch. Each check settles the app, draws the view tree to a PNG, prints it, and walks it
 * recursively. Problems go into one shared list rather than failing at once, so a single run
 * reports every screen; the only assertion comes at the end. Touches go to a window's root view at
 * a control's middle, and the hit test uses the same geometry to decide whether such a touch would
 * reach the control.
 */
package com.alibaba.wireless.microsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.feed.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens within three touches of the start on a phone of 360 x 740 dp, reached by touches from the launcher: each
 * control and text shows (not 0 px, not off the screen) and a touch at its middle reaches it. Each screen's picture is
 * written to target/screens and its views' places and sizes to the test's output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class ScreenWalkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by dump in the order the screens are checked and read once, at the end of the test,
     * so a fault on an early screen does not stop the later screens from being walked.
     */
    private final List<String> faults = new ArrayList<String>();

    @Test
    public void eachControlWithinThreeTouchesOfTheStartShowsAndTakesATouch() throws Exception {
        File server = folder.getRoot();
        AppStart.server(server);
        // One row each for the feed, suppliers, forwards and manifest tabs, so those lists have
        // something to check; the words in these rows are the texts that the later waits look for.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.home.list", "{\"offset\":-1,\"feedList\":["
                + "{\"feedId\":41,\"feedType\":2,\"mediaType\":0,\"supplierName\":\"Shop A\",\"description\":\"picture moment\",\"images\":[\"file:///a.jpg\"]}]}");
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.supplier.homelist",
                "{\"offset\":-1,\"totalCount\":1,\"supplierList\":[{\"supplierLoginId\":\"shopA\",\"supplierName\":\"Shop A\",\"tagId\":0}]}");
        AppStart.answer(server, "com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos", "{\"isLastPage\":true,\"forwardList\":[{\"id\":2,"
                + "\"feedId\":72,\"offerId\":802,\"supplierName\":\"Shop B\",\"description\":\"blue coat\",\"time\":1700000000000,\"minPrice\":30,\"maxPrice\":30}]}");
        // The receiver name Li Lei in this answer is what the manifest tab is awaited by further
        // down.
        AppStart.answer(server, "mtop.alibaba.wireless.microsupply.proxyorderlist.list", "{\"last\":true,\"resultList\":[{\"maxProxyOrderlistId\":7,"
                + "\"freightFees\":{\"shopA\":5.0},\"addressInfoModel\":{\"personalName\":\"Li Lei\",\"addressId\":3},\"offerViewItems\":[{\"offerId\":101,"
                + "\"supplierName\":\"Shop A\",\"supplierLoginId\":\"shopA\",\"offerDesc\":\"Cotton shirt\",\"status\":0,"
                + "\"buyDetails\":[{\"skuId\":11,\"amount\":2,\"amountOnSale\":50,\"price\":12.5,\"status\":0}]}]}]}");

        Activity splash = AppStart.launcher();
        // The consent window is the latest dialog right after launch; its decor view is its own
        // root, separate from the splash activity's window, so it is checked and tapped through
        // that root.
        View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check("consent", consent);
        tap(consent, Views.find(consent, "同意"));
        check("splash", splash);
        tap(splash, splash.findViewById(R.id.check_image));
        tap(splash, splash.findViewById(R.id.btn_1688_login));
        Activity login = AppStart.waitForNext();
        check("login", login);
        ((EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_account)).setText("buyer1");
        ((EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_password)).setText("secret");
        tap(login, login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_button));
        Activity home = AppStart.waitForNext();
        check("home", home);
        // Search and messages are only opened and checked; each following tap still goes through
        // home's window, since R.id.search_bar, home_msg and the rest are looked up in home's
        // tree.
        tap(home, home.findViewById(R.id.search_bar));
        check("search", AppStart.waitForNext());
        tap(home, home.findViewById(R.id.home_msg));
        check("messages", AppStart.waitForNext());

        tap(home, home.findViewById(R.id.v5_homebar_feed));
        // The feed rows arrive later than the tap, so the test waits for the row text first;
        // without the wait the check could run before the rows exist.
        assertTrue(AppStart.waitFor(Views.shows(home, "~picture moment")));
        check("feed", home);
        tap(home, Views.find(home, "~picture moment"));
        check("moment", AppStart.waitForNext());
        tap(home, home.findViewById(R.id.btn_forward));
        check("share", AppStart.waitForNext());
        tap(home, home.findViewById(R.id.btn_tab_forward));
        assertTrue(AppStart.waitFor(Views.shows(home, "blue coat")));
        check("forwards", home);
        tap(home, home.findViewById(R.id.btn_tab_supplier));
        assertTrue(AppStart.waitFor(Views.shows(home, "Shop A")));
        check("suppliers", home);
        tap(home, home.findViewById(R.id.btn_menu));
        // The supplier menu is a popup window, not a dialog, so its root comes from the
        // application's latest popup and serves as the root for both the check and the tap.
        View menu = Shadows.shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().getRootView();
        check("supplier menu", menu);
        tap(menu, Views.find(menu, "设为星标"));

        tap(home, home.findViewById(R.id.v5_homebar_tab_super));
        check("super", home);
        tap(home, home.findViewById(R.id.v5_homebar_tab_manifest));
        assertTrue(AppStart.waitFor(Views.shows(home, "~Li Lei")));
        check("manifest", home);
        tap(home, home.findViewById(R.id.manifest_add_receiver));
        check("receiver", AppStart.waitForNext());
        tap(home, home.findViewById(R.id.purchase_btn_edit));
        check("manifest edit", home);
        tap(home, home.findViewById(R.id.v5_homebar_tab_myali));
        check("myali", home);
        // Joining the faults one per line and comparing the result with the empty string makes a
        // failure's message list every fault that was found.
        assertEquals("", String.join("\n", faults));
    }

    /**
     * After the activity's own window, the latest dialog is checked only if it is showing and
     * owned by this activity; a dismissed dialog or another activity's dialog is passed over.
     */
    private void check(String name, Activity activity) throws Exception {
        check(name, activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            check(name + " dialog", dialog.getWindow().getDecorView());
        }
    }

    private void check(String name, View root) throws Exception {
        // Runs pending UI work first, so the picture and the dump show the screen as it settles.
        AppStart.settle();
        // Math.max(1, ...) keeps a root that has not been laid out (0 x 0) from reaching
        // createBitmap with a zero size, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the screen, so two checks under the same name write the same
        // file.
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== " + name + " " + root.getWidth() + "x" + root.getHeight());
        dump(name, root, root, "  ", false);
    }

    /**
     * Prints one line per visible view, indented by depth, and records at most one fault per view:
     * a 0 px size first, otherwise lying wholly off the root, otherwise a clickable view that a
     * touch at its middle does not reach. scrolled turns true under any scrolling ancestor; below
     * it only the 0 px rule applies, because rows may be scrolled out of sight.
     */
    private void dump(String screen, View root, View view, String indent, boolean scrolled) {
        // A view that is not VISIBLE ends the walk of its whole subtree, so views inside it are
        // neither printed nor checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " [" + at[0] + "," + at[1] + " "
                + view.getWidth() + "x" + view.getHeight() + "]" + (view.isClickable() ? " click" : "") + text);
        // a text that code fills, or a group that it fills with views, is empty until it does
        boolean control = view instanceof TextView ? ((TextView) view).getText().length() > 0
                : view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0);
        // Example: a TextView 100 x 0 px holding "Buy" is a 0 px fault, while one with no text is
        // no control and is passed over; a clickable ViewGroup with no children is not a control
        // either.
        if (control && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(screen + ": 0 px " + view.getClass().getSimpleName() + " " + id + text);
        } else if (control && !scrolled && (at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0
                || at[0] >= root.getWidth() || at[1] >= root.getHeight())) {
            // On a root 720 px wide (360 dp at xhdpi), a view at x = -50 and 50 px wide ends at 0
            // and is off the screen; at x = -49 one pixel shows and it passes.
            faults.add(screen + ": off the screen " + view.getClass().getSimpleName() + " " + id + text);
        } else if (view.isClickable() && !scrolled && hit(root, view) == null) {
            // Uses isClickable rather than control, so a clickable group with no children is still
            // tested for being covered.
            faults.add(screen + ": covered " + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            // RecyclerView and ViewPager are matched by a substring of the class name, which
            // covers any package; a subclass whose name contains neither word is not treated as
            // scrolling.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof AbsListView
                    || view.getClass().getName().contains("RecyclerView") || view.getClass().getName().contains("ViewPager");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(screen, root, ((ViewGroup) view).getChildAt(i), indent + "  ", scrolls);
            }
        }
    }

    /** view, when a touch at its middle reaches it (or a view inside it, or one that holds it), else null. */
    private static View hit(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Integer halves: a view at x 10 that is 101 px wide is probed at x 60.
        View top = top(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        // The probed view is the control or lies inside it, as when a clickable child takes the
        // touch.
        for (View v = top; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return view;
            }
        }
        // The control lies inside the probed view, as when a clickable ancestor is what top
        // returns.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == top) {
                return view;
            }
        }
        // null when nothing clickable is at the middle, or when an unrelated view, such as a later
        // sibling drawn over it, takes the touch.
        return null;
    }

    /** The topmost clickable view at x, y. */
    private static View top(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The rect is in window coordinates, the same space as x and y, so nesting needs no offset
        // arithmetic.
        if (!new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, the reverse of default drawing order, so the
            // view drawn on top wins; the first child whose subtree yields a clickable view ends
            // the search.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = top(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A group that is not clickable yields null, so the search goes on to its earlier
        // siblings: a plain overlay that takes no clicks lets a button beneath it count as
        // reached.
        return view.isClickable() ? view : null;
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry, such as generated ones, make getResourceEntryName throw;
            // they print as # and the number.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "#" + view.getId();
        }
    }

    private static void tap(Activity activity, View view) {
        tap(activity.getWindow().getDecorView(), view);
    }

    /** A touch at the middle of view, through the window that holds it. */
    private static void tap(View root, View view) {
        // Fails at once when a findViewById or Views.find above found nothing, rather than with a
        // NullPointerException further down.
        assertTrue("nothing to tap", view != null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Float halves: a 101 px view at x 10 is touched at 60.5.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later, at the same point and with the same down time, make one
        // tap; dispatching through the root lets whichever view is on top receive it, so a covered
        // control gets no click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the work posted by the click run before the caller waits for or checks the next
        // screen.
        AppStart.settle();
    }
}
