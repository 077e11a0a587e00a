/*
 * Drives the bookmark and history screens through Robolectric and checks what they show and store.
 * Each test seeds rows first, either through DatabaseHandler or by opening ActivityWebView pages,
 * then builds the screen. The helpers read the RecyclerView rows, pick entries from a row's
 * overflow menu or the toolbar's Clear item, and press the positive button of the AlertDialog that
 * opens. rowMenu calls rows before reading children, and confirm idles the main looper after the
 * click, so the list reflects each change before the next assertion.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import net.landarex.ssh.activities.ActivityBookmark;
import net.landarex.ssh.activities.ActivityHistory;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.utils.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen is built only after the backend helper has
        // returned.
        TestBackend.start();
    }

    /** The names shown in the list, top to bottom. */
    static String rows(Activity activity) {
        // Runs the main looper's pending work, such as adapter updates and layout, so the list's
        // children match the data before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached child views are read, and they are joined with commas and no leading
            // separator: two rows give "Beta,Alpha" and an empty list gives "".
            names.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.row_name)).getText());
        }
        return names.toString();
    }

    /** Picks an entry of row's overflow menu and returns the dialog it opens. */
    static AlertDialog rowMenu(Activity activity, int row, int item) {
        // Called for its looper idle, so the child at the given row position exists before its
        // overflow button is clicked.
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped through the UI; its click listener is called directly with the
        // menu item looked up by id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // Returns whichever dialog was shown last, which is the one the chosen menu entry opens.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static AlertDialog clearMenu(Activity activity) {
        // Fires the options menu item with id clear, as if picked from the toolbar.
        shadowOf(activity).clickMenuItem(R.id.clear);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive click lets the removal or rename reach the list before rows is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rename(Activity activity, int row, String name) {
        AlertDialog dialog = rowMenu(activity, row, R.id.menu_context_edit);
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        confirm(dialog);
        // Returns the text of the latest toast, which is how the rename dialog reports rejected
        // input.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookmarksListOpenRenameRemoveClear() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddtoBookmark("Alpha", "http://localhost/a", "Jan 01, 2024 10:00 AM");
        db.AddtoBookmark("Beta", "http://localhost/b", "Jan 02, 2024 10:00 AM");
        ActivityBookmark activity = Robolectric.buildActivity(ActivityBookmark.class).setup().get();
        // Alpha was added first and Beta second, yet Beta is on top.
        assertEquals("Beta,Alpha", rows(activity));

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.relativeLayout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), open.getComponent().getClassName());
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, open).setup().get();
        assertEquals("Alpha", web.getSupportActionBar().getTitle().toString());
        assertEquals("http://localhost/a", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Renaming to the unchanged name and renaming to blank are both refused with their own
        // toast, and the order stays as it was.
        assertEquals("No changes were made!", rename(activity, 0, "Beta"));
        assertEquals("Title can't be blank!!", rename(activity, 0, ""));
        assertEquals("Beta,Alpha", rows(activity));
        rename(activity, 0, "Gamma");
        assertEquals("Gamma,Alpha", rows(activity));

        // On bookmark rows, the menu entry with id menu_context_favorite removes the row once
        // confirmed, which drops Alpha.
        confirm(rowMenu(activity, 1, R.id.menu_context_favorite));
        assertEquals("Gamma", rows(activity));
        confirm(clearMenu(activity));
        // Clear empties the stored bookmarks, not just the list, and shows the lyt_no_favorite
        // placeholder.
        assertEquals(0, db.getAllBookmark().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_no_favorite).getVisibility());
    }

    @Test
    public void historyListsOpenedPagesNewestFirstRemovesAndClears() {
        // Setting up ActivityWebView with ssh_name and ssh_link records a history entry: First is
        // opened, then Second.
        for (String name : new String[]{"First", "Second"}) {
            Robolectric.buildActivity(ActivityWebView.class, new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class)
                    .putExtra("ssh_name", name).putExtra("ssh_link", "http://localhost/" + name)).setup();
        }
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        assertEquals("History", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Second,First", rows(activity));

        AlertDialog remove = rowMenu(activity, 1, R.id.menu_context_favorite);
        // The row menu only opens the dialog; both entries are still stored until the positive
        // button is pressed.
        assertEquals(2, new DatabaseHandler(activity).getAllHistory().size());
        confirm(remove);
        assertEquals("Second", rows(activity));

        confirm(clearMenu(activity));
        assertEquals("", rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_no_favorite).getVisibility());
        // Clear on an already empty list deletes nothing and only shows a "List is empty!" toast.
        shadowOf(activity).clickMenuItem(R.id.clear);
        assertEquals("List is empty!", ShadowToast.getTextOfLatestToast());
    }
}
