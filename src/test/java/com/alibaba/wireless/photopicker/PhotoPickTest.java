/*
 * Runs the photo picker, the preview screen and LocalPhotoLoader under Robolectric against a
 * ContentProvider registered under the "media" authority. setUp writes three single-colour PNGs
 * (red, green, blue) and lists them as that provider's rows. Loading happens off the main thread,
 * so each test polls with waitFor, which moves the main looper's clock and also sleeps real time,
 * before asserting on grids, tiles or pixels. Colours read from a view's bitmap identify which
 * photo it shows.
 */
package com.alibaba.wireless.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking photos from the media store as the app opens the picker (PhotoNav, send mode, a limit),
 * and previewing a picked photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private Activity caller;
    /**
     * Index i holds photoi.png in colour colors[i]: 0 red, 1 green, 2 blue.
     */
    private final List<File> photos = new ArrayList<File>();

    /** The media store's images: the rows the test put there, oldest first as asked. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider itself; setUp clears and refills it
         * before building the provider, so each test starts with exactly the three photos.
         */
        public static final List<File> rows = new ArrayList<File>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Row i gets _ID i+1 and DATE_MODIFIED 1000+i, so later rows are newer: photo2 (blue)
            // has 1002 and is the newest.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME});
            for (int i = 0; i < rows.size(); i++) {
                File f = rows.get(i);
                // A single selection argument is taken as a path filter; for example
                // {".../photo1.png"} yields one row with _ID 2. The selection text and sortOrder
                // are ignored, so rows always come in list order, oldest first.
                if (selectionArgs != null && selectionArgs.length == 1 && !selectionArgs[0].equals(f.getPath())) {
                    continue;
                }
                cursor.addRow(new Object[]{i + 1, f.getPath(), 1000L + i, f.getName()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A subfolder, so the server's files stay apart from the DCIM photos written under the
        // root.
        AppStart.server(folder.newFolder());
        // a user who consented before starts the app: the launcher runs the app's init
        AppStart.consented();
        caller = AppStart.launcher();
        shadowOf(app).clearNextStartedActivities();
        // The loading view's animation restarts itself for ever; frames come only when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            photos.add(png(new File(folder.getRoot(), "DCIM/photo" + i + ".png"), colors[i]));
        }
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.rows.addAll(photos);
        // "media" is the MediaStore authority, so the app's MediaStore.Images queries reach
        // MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    /**
     * Fills a 40x30 bitmap with one colour and writes it as PNG, which is lossless, so every
     * decoded pixel reads back as that colour; parent directories are created first.
     */
    private static File png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Runs up to 200 rounds, each moving main-looper time 20 ms and sleeping 20 ms of real time so
     * background loads can finish. That allows about 4 s before giving up. It does not fail on
     * timeout: callers assert afterwards, and the final idle() runs whatever was posted last.
     */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean met();
    }

    @Test
    public void picksUpToTheLimitAndHandsThePathsBack() throws Exception {
        final ArrayList<String> picked = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(PhotoPickBroadcastManager.ACTION_ADD);
        filter.addAction(PhotoPickBroadcastManager.ACTION_ADD_ARRAY);
        // Both the single and the array broadcast are registered; the receiver appends paths in
        // the order they arrive.
        LocalBroadcastManager.getInstance(app).registerReceiver(new PhotoPickBroadcastManager.PhotoPickedReceiver() {
            @Override
            public void onPickedImage(String url, boolean isOriginal) {
                picked.add(url);
            }
        }, filter);

        // as the moment editor opens it for its free slots
        PhotoNav.goPhotoPickActivity(caller, PhotoNav.PICK_MODE_SEND, 2);
        // PhotoNav starts the picker from caller; the intent is taken from caller's shadow and the
        // activity built by hand from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.grid);
        waitFor(new Condition() {
            public boolean met() {
                // 4 is the camera tile plus the three photos, so the load has finished.
                return grid.getAdapter().getCount() == 4;
            }
        });
        ImageGridAdapter adapter = (ImageGridAdapter) grid.getAdapter();
        // camera tile first, then the newest photo
        assertEquals(4, adapter.getCount());
        assertEquals(PhotoPickActivity.CAMERA_ITEM, adapter.getItem(0).mPath);
        // The provider returns rows oldest first, yet position 1 holds the newest photo, so the
        // picker orders them newest first: 1 is photo2, 2 is photo1, 3 is photo0.
        assertEquals(photos.get(2).getPath(), adapter.getItem(1).mPath);

        // Three clicks with a limit of 2: the first two select photo2 and photo1, and the third is
        // refused with the dialog checked below.
        for (int position = 1; position <= 3; position++) {
            adapter.getView(position, null, grid).findViewById(R.id.indicator_layout).performClick();
        }
        assertEquals(2, adapter.getAllSelect().size());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_content);
        assertEquals("你最多只能选择2张照片", message.getText().toString());
        // The button shows the selected count over the limit, here 2/2.
        assertEquals("发送2/2", ((TextView) picker.findViewById(R.id.btn_commit)).getText().toString());

        picker.findViewById(R.id.btn_commit).performClick();
        // 100 ms of looper time lets the local broadcasts reach the receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, picked.size());
        // Paths come back in the order they were selected: photo2, then photo1.
        assertEquals(photos.get(2).getPath(), picked.get(0));
        assertEquals(photos.get(1).getPath(), picked.get(1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void previewShowsThePickedPhoto() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(photos.get(0).getPath());
        // Previews photo0 (red) at position 0 in normal mode, with null as the second list.
        PhotoNav.goPhotoPreViewActivity(caller, urls, null, 0, PhotoNav.PREVIEW_MODE_NORMAL);
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        final ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
        // The label is the position plus one over the list size: "1 / 1".
        assertEquals("1 / 1", ((TextView) preview.findViewById(R.id.pager_selected)).getText().toString());
        waitFor(new Condition() {
            public boolean met() {
                // The pager has no child until it has laid out, so the drawable is read only once
                // a child exists.
                Drawable d = pager.getChildCount() == 0 ? null : ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable();
                return d instanceof BitmapDrawable;
            }
        });
        ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(shown);
        // The centre pixel is red, so the page shows the decoded photo0.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aTileReboundToACachedPhotoKeepsItWhenTheEarlierLoadEnds() throws Exception {
        // The loader is a singleton, so its cache carries over from one intoView call to the next.
        LocalPhotoLoader loader = LocalPhotoLoader.getInstance();
        final ImageView tile = new ImageView(caller);
        // the blue photo comes into the cache through the tile
        loader.intoView(tile, thumb(photos.get(2)));
        waitFor(new Condition() {
            public boolean met() {
                return color(tile) == Color.BLUE;
            }
        });
        // the tile starts loading the green photo, and is bound to the cached blue one before that load ends
        loader.intoView(tile, thumb(photos.get(1)));
        // The blue photo is already cached, so binding to it shows blue at once.
        loader.intoView(tile, thumb(photos.get(2)));
        assertEquals(Color.BLUE, color(tile));
        // Passing means the colour never changes, so this loop runs its full wait of about 4 s
        // while the green load ends.
        waitFor(new Condition() {
            public boolean met() {
                return color(tile) != Color.BLUE;
            }
        });
        assertEquals(Color.BLUE, color(tile));
    }

    @Test
    public void aDeviceWithManyGigabytesFreeLoadsPhotos() throws Exception {
        // 12 GB free: a quarter of it is more than the app's heap, and more than an int holds
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 12L << 30 is 12,884,901,888 bytes; a quarter is 3,221,225,472, more than
        // Integer.MAX_VALUE (2,147,483,647).
        memory.availMem = 12L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        final ImageView tile = new ImageView(caller);
        LocalPhotoLoader.getInstance().intoView(tile, thumb(photos.get(0)));
        waitFor(new Condition() {
            public boolean met() {
                return color(tile) == Color.RED;
            }
        });
        assertEquals(Color.RED, color(tile));
    }

    /** A small tile's request: the bitmap cache of a test device holds a few hundred bytes. */
    private static Request thumb(File photo) {
        // Loads as THUMB, resized to 8x8; wave_default_error is passed as the request's error
        // drawable.
        return new Request.Builder(photo.getPath(), R.drawable.wave_default_error).setBitmapType(Request.THUMB).resize(8, 8).build();
    }

    private static int color(ImageView view) {
        Drawable d = view.getDrawable();
        // Reads pixel (0,0), which is the photo's colour in every pixel; any drawable that is not
        // a BitmapDrawable gives 0, a value none of the three photo colours has.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }
}
