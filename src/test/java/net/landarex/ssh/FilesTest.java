/*
 * Exercises the screenshot and download screens on real files written to external storage. Each
 * file gets a fixed size and modification time, so the list order, size text and date text can be
 * predicted. Row menus are driven as in the bookmark tests: overflow click, a direct listener
 * call, then a dialog confirm or a captured chooser. It also checks that the list screens keep a
 * single fragment across recreation, and it pins FragmentScreenshot.setSizeConversion at each unit
 * boundary.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.landarex.ssh.activities.ActivityBookmark;
import net.landarex.ssh.activities.ActivityDownload;
import net.landarex.ssh.activities.ActivityHistory;
import net.landarex.ssh.activities.ActivityScreenshot;
import net.landarex.ssh.fragments.FragmentScreenshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Storage write permission is granted before any screen is built, so the screens see
        // themselves as allowed to read and delete the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes size bytes into folder/name, modified at the given time. */
    static File file(String folder, String name, int size, long modified) throws Exception {
        // Every file lives under SshVpnCreator/<folder> in external storage, which is where the
        // screens list from.
        File file = new File(Environment.getExternalStorageDirectory(), "SshVpnCreator/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // A fixed modification time makes newest-first order and the date column deterministic.
        file.setLastModified(modified);
        return file;
    }

    static String date(File file) {
        // Uses the same date pattern the rows show, so expected text can be built from the file
        // itself.
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(new Date(file.lastModified()));
    }

    /** Names, sizes and dates shown in the list, top to bottom. */
    static String rows(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.fileListView);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is written as "name size date", and rows are comma-joined top to bottom.
            rows.append(i == 0 ? "" : ",").append(text(list, i, R.id.txtAppName)).append(" ")
                    .append(text(list, i, R.id.txtPackageSize)).append(" ").append(text(list, i, R.id.row_date));
        }
        return rows.toString();
    }

    static CharSequence text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText();
    }

    /** Picks an entry of the row's menu. */
    static void rowMenu(Activity activity, int row, int item) {
        rows(activity);
        ((ListView) activity.findViewById(R.id.fileListView)).getChildAt(row).findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static void deleteRow(Activity activity, int row) {
        rowMenu(activity, row, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent inside the chooser the row's Share started. */
    static Intent share(Activity activity, int row) {
        rowMenu(activity, row, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser, and the intent it wraps carries the file Uri.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotsNewestFirstDeleteAndShareAsImage() throws Exception {
        File older = file("Screenshots", "Screenshot_1.jpg", 1536, 1700000000000L);
        File newer = file("Screenshots", "Screenshot_2.jpg", 10, 1700000600000L);
        // notes.txt is the newest file but is not listed: only the two .jpg files appear.
        file("Screenshots", "notes.txt", 10, 1700000900000L);
        ActivityScreenshot activity = Robolectric.buildActivity(ActivityScreenshot.class).setup().get();
        assertEquals("Screenshots", activity.getSupportActionBar().getTitle().toString());
        // 10 bytes show as "10.00 Bytes"; 1536 bytes are above 1024, so 1536/1024 shows as "1.50
        // KB".
        assertEquals("Screenshot_2.jpg 10.00 Bytes " + date(newer)
                + ",Screenshot_1.jpg 1.50 KB " + date(older), rows(activity));

        Intent send = share(activity, 1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Screenshots are shared as image/jpeg with a file Uri to the chosen row's file, here the
        // older one at row 1.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Tapping a row shows its picture, decoded from the file: give the file a real image first.
        try (FileOutputStream out = new FileOutputStream(older)) {
            // Opening a row decodes the file, so a real 4x3 JPEG replaces the zero bytes. NATIVE
            // graphics mode lets Robolectric actually encode and decode it.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((ListView) activity.findViewById(R.id.fileListView)).getChildAt(1).findViewById(R.id.relativeLayout).performClick();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.screenshot);
        // A width of 4 shows the dialog holds the bitmap decoded from this file.
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        deleteRow(activity, 0);
        // Deleting row 0 removes the newer file from disk, not only from the list.
        assertFalse(newer.exists());
        assertEquals("Screenshot_1.jpg", rows(activity).split(" ")[0]);
    }

    @Test
    public void downloadsNewestFirstDeleteAndShare() throws Exception {
        File older = file("Downloads", "omega.ovpn", 2048, 1700000000000L);
        File newer = file("Downloads", "guide.pdf", 1023, 1700000600000L);
        ActivityDownload activity = Robolectric.buildActivity(ActivityDownload.class).setup().get();
        assertEquals("Downloads", activity.getSupportActionBar().getTitle().toString());
        // 1023 bytes stay in bytes; 2048 bytes give 2048/1024 = "2.00 KB". Unlike screenshots,
        // .pdf and .ovpn files are both listed.
        assertEquals("guide.pdf 1023.00 Bytes " + date(newer)
                + ",omega.ovpn 2.00 KB " + date(older), rows(activity));

        assertEquals(Uri.fromFile(older), share(activity, 1).getParcelableExtra(Intent.EXTRA_STREAM));

        deleteRow(activity, 0);
        assertFalse(newer.exists());
        assertEquals("omega.ovpn", rows(activity).split(" ")[0]);
        deleteRow(activity, 0);
        // After the last file is deleted, the emptyList view becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyList).getVisibility());
    }

    @Test
    public void listScreensKeepOneFragmentWhenRecreated() {
        for (Class<? extends Activity> screen : Arrays.asList(ActivityScreenshot.class, ActivityDownload.class,
                ActivityBookmark.class, ActivityHistory.class)) {
            // Each list screen is set up and then recreated, which restores its saved fragment
            // state.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one child in fragment_container shows the restored fragment was not joined
            // by a second copy.
            assertEquals(screen.getSimpleName(), 1, ((ViewGroup) controller.get().findViewById(R.id.fragment_container)).getChildCount());
        }
    }

    /** A unit is used only above 1.0 of it: 1024 bytes are still bytes, 1 MB is still KB. */
    @Test
    public void sizeConversionAtUnitBoundaries() {
        // The TextView receives the same text the method returns, and both are checked.
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // 1024 stays "1024.00 Bytes" because a unit is used only when the size is strictly
        // greater; 1025/1024 = 1.0009 rounds to "1.00 KB"; 1048576 is 1024 KB exactly, and one
        // byte more becomes "1.00 MB".
        long[] sizes = {0, 1023, 1024, 1025, 1048576, 1048577, 1073741824L, 1073741825L};
        String[] shown = {"0.00 Bytes", "1023.00 Bytes", "1024.00 Bytes", "1.00 KB",
                "1024.00 KB", "1.00 MB", "1024.00 MB", "1.00 GB"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(shown[i], FragmentScreenshot.setSizeConversion(sizes[i], view));
            assertEquals(shown[i], view.getText().toString());
        }
    }
}
