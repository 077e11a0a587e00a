/*
 * Checks ActivityContact's form. The toolbar title and the header text come from the launch
 * extras. Empty fields are refused with a toast, and a complete form produces an e-mail SEND
 * intent wrapped in a chooser. send fills both fields, taps Send, and returns the inner intent, or
 * null when the screen started nothing.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import net.landarex.ssh.activities.ActivityContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private static ActivityContact start(Intent extras) {
        // The given extras are copied onto an explicit intent for ActivityContact.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityContact.class).putExtras(extras);
        return Robolectric.buildActivity(ActivityContact.class, i).setup().get();
    }

    /** Fills the form, taps Send and answers the e-mail the chooser wraps (null if none). */
    private static Intent send(ActivityContact a, String subject, String message) {
        ((EditText) a.findViewById(R.id.subject)).setText(subject);
        ((EditText) a.findViewById(R.id.message)).setText(message);
        a.findViewById(R.id.send).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // No started activity means validation refused the form and only showed a toast.
        if (next == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // The chooser carries the actual e-mail intent under EXTRA_INTENT.
        return next.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void feedbackRefusesEmptyFieldsAndSendsFullOne() {
        ActivityContact a = start(new Intent().putExtra("title", "Feedback"));
        assertEquals("Feedback", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());

        // Each case of missing input gets its own toast, and both fields empty gets a combined
        // message rather than the subject one.
        assertNull(send(a, "", "Hello"));
        assertEquals("Please enter subject!", ShadowToast.getTextOfLatestToast());
        assertNull(send(a, "Hi", ""));
        assertEquals("Please enter your message!", ShadowToast.getTextOfLatestToast());
        assertNull(send(a, "", ""));
        assertEquals("Please enter subject and message!", ShadowToast.getTextOfLatestToast());

        Intent email = send(a, "Hi", "Hello");
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // message/rfc822 marks the intent as e-mail, so the chooser offers mail apps.
        assertEquals("message/rfc822", email.getType());
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportShowsItsDescriptionAndSendsTheSite() {
        // The extras ActivityWebView's Report entry passes.
        ActivityContact a = start(new Intent().putExtra("title", "Report")
                .putExtra("desc", "Report a problem with this site.")
                .putExtra("site_name", "AlphaSSH").putExtra("site_link", "http://localhost/a.html"));
        assertEquals("Report", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Report a problem with this site.",
                ((TextView) a.findViewById(R.id.header_name)).getText().toString());

        Intent email = send(a, "Broken", "Page is down");
        // The body has three labelled lines: site name, site link, then the typed message. The
        // subject "Broken" is not part of it.
        assertEquals("Site Name: AlphaSSH\nSite Link: http://localhost/a.html\nYour Message: Page is down",
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
