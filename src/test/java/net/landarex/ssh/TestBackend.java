package net.landarex.ssh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import net.landarex.ssh.stub.BackendServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in once per test JVM on the test data (a copy in a temporary folder,
 * so tests may rewrite data.json) and points Constant at it through the "ssh.server" property.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static synchronized File dataFolder() throws Exception {
        // A system property marks the server as started. It lasts for the whole JVM, so the server
        // starts once even if this class is loaded again.
        String folder = System.getProperty("ssh.test.data");
        if (folder == null) {
            File data = Files.createTempDirectory("ssh-data").toFile();
            data.deleteOnExit();
            for (String name : new String[]{"data.json", "omega.ovpn"}) {
                try (InputStream in = TestBackend.class.getResourceAsStream("/data/" + name)) {
                    Files.copy(in, new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                new File(data, name).deleteOnExit();
            }
            // Port 0 takes any free port, so the base URL is read back from the server.
            BackendServer server = BackendServer.start(0, data);
            System.setProperty("ssh.server", server.getBaseUrl());
            System.setProperty("ssh.test.data", data.getPath());
            folder = data.getPath();
        }
        return new File(folder);
    }

    /**
     * Starts the server if needed and restores the test data. Also creates Picasso's provider,
     * which Robolectric does not create from the manifest and Picasso.get() needs.
     */
    public static void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File data = dataFolder();
        // Only data.json is restored, because omega.ovpn is copied once and never edited.
        try (InputStream in = TestBackend.class.getResourceAsStream("/data/data.json")) {
            Files.copy(in, new File(data, "data.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Replaces every occurrence of from with to in the served data.json. */
    public static void edit(String from, String to) throws Exception {
        File json = new File(dataFolder(), "data.json");
        // The replacement is literal, not a pattern. A from that never occurs leaves the file
        // unchanged and raises no error.
        String text = new String(Files.readAllBytes(json.toPath()), "UTF-8");
        Files.write(json.toPath(), text.replace(from, to).getBytes("UTF-8"));
    }

    /**
     * Runs the main looper until done answers true; AsyncTask, Volley and OkHttp work on real
     * threads meanwhile. Fails after thirty seconds.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each pass runs the main-thread work that background threads have posted before done
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives worker threads time between passes.
            Thread.sleep(20);
        }
    }
}
