package net.landarex.ssh.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivitySplash;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.fragments.FragmentTabLayout;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.picasso.PicassoProvider;

import net.landarex.ssh.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start: serves stubs/data with the backend stand-in, launches ActivitySplash in Robolectric,
 * follows it to MainActivity, prints what the screens show and writes a PNG of each under target/.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/data"));
        System.setProperty("ssh.server", server.getBaseUrl());
        System.out.println("Backend stand-in at " + server.getBaseUrl());
        // Robolectric does not create the manifest's providers; Picasso.get() needs this one
        Robolectric.setupContentProvider(PicassoProvider.class);

        // Only create() runs here, so the listener below is attached before start and resume
        // change the text.
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
        final ActivitySplash splash = controller.get();
        final TextView commentsText = splash.findViewById(R.id.commentsText);
        final NumberProgressBar progressBar = splash.findViewById(R.id.number_progress_bar);
        System.out.println("Splash: " + commentsText.getText());
        commentsText.addTextChangedListener(new TextWatcher() {
            // Holds the last printed text, so the same text set twice prints only once.
            String shown = commentsText.getText().toString();

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(shown)) {
                    shown = s.toString();
                    System.out.println("Splash: " + shown + " " + progressBar.getProgress() + "%");
                }
            }
        });
        controller.start().postCreate(null).resume().visible();
        // Passes once the splash has called finish(), which must happen before its started Intent
        // exists to read.
        waitFor(() -> splash.isFinishing());
        writePng(splash, "screen-splash.png");

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the splash's Intent hands its extras to MainActivity; setup() runs create
        // through visible.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits for exactly two lists, each with at least one row laid out; an empty tab would
        // time out here.
        waitFor(() -> rowNames(main).size() == 2 && !rowNames(main).get(0).isEmpty() && !rowNames(main).get(1).isEmpty());
        List<List<String>> rows = rowNames(main);
        System.out.println("SSH tab: " + rows.get(0));
        System.out.println("VPN tab: " + rows.get(1));
        // Passing false skips the scroll animation, so the page has already switched when it is
        // drawn.
        FragmentTabLayout.viewPager.setCurrentItem(0, false);
        writePng(main, "screen-main-ssh.png");
        FragmentTabLayout.viewPager.setCurrentItem(1, false);
        writePng(main, "screen-main-vpn.png");
        server.stop();
    }

    // The row names of each tab's list, in page order
    private static List<List<String>> rowNames(Activity activity) {
        List<List<String>> tabs = new ArrayList<>();
        for (RecyclerView list : recyclerViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // getChildCount counts only rows currently attached, not every item in the
                // adapter.
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.row_name)).getText().toString());
            }
            tabs.add(names);
        }
        return tabs;
    }

    private static List<RecyclerView> recyclerViews(View view, List<RecyclerView> found) {
        // A matching list is not searched further, so a list nested inside another would be
        // missed.
        if (view.getId() == R.id.recyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recyclerViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void writePng(Activity activity, String name) throws Exception {
        // Runs pending main-looper work, such as layout and posted tasks, so the drawing shows the
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Layout must already have run, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getPath());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Sets a deadline 20 seconds from now.
        long end = System.currentTimeMillis() + 20000;
        // A condition that is already true returns at once, without idling the looper.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
