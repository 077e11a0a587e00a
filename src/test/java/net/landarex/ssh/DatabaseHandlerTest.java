/*
 * Calls DatabaseHandler directly against the Robolectric application. It covers link rows (insert,
 * update and duplicate removal), favorites keyed by id, and lookups filtered by name, country,
 * days and type. Each test expects no rows from other tests; for example, it reads index 0 of the
 * favorite lists as the row it just added.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.landarex.ssh.utils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own handler.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void addKeepsAnExistingIdAndUpdateReplacesIt() {
        db.AddSshLink("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "first", "SSH");
        // A second insert with the same id "101" does not replace the row: getLink still returns
        // "first".
        db.AddSshLink("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "second", "SSH");
        assertEquals("first", db.getLink("AlphaSSH", "Singapore", "3 Days"));

        // updateLinks is what overwrites the row, and the count for AlphaSSH in Singapore stays at
        // one.
        db.updateLinks("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "third", "SSH", "1");
        assertEquals("third", db.getLink("AlphaSSH", "Singapore", "3 Days"));
        assertEquals(1, db.getCount("AlphaSSH", "Singapore"));
    }

    @Test
    public void favoritesAreKeyedBySshIdAndKeepTheirUrl() {
        db.AddtoFavorite("101", "AlphaSSH", "alpha-url");
        // Favorites are looked up by the ssh id "101", not by name, and the stored URL is returned
        // both by id and in the full list.
        assertTrue(db.checkFav("101"));
        assertEquals("alpha-url", db.getFavRow("101").get(0).getSsh_url());
        assertEquals("alpha-url", db.getAllData().get(0).getSsh_url());

        // RemoveFav takes the row object that getFavRow returned.
        db.RemoveFav(db.getFavRow("101").get(0));
        assertFalse(db.checkFav("101"));
    }

    @Test
    public void deleteDuplicateLinkKeepsTheFirstRowOfEachUrl() {
        db.AddSshLink("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "same", "SSH");
        db.AddSshLink("102", "AlphaSSH", "Asia", "Singapore", "7 Days", "same", "SSH");
        db.AddSshLink("103", "AlphaSSH", "Asia", "Singapore", "30 Days", "other", "SSH");
        // Ids 101 and 102 share the URL "same". Removing duplicates keeps 101 ("3 Days", inserted
        // first), drops 102 ("7 Days"), and keeps 103 because its URL differs.
        db.deleteDuplicateLink();
        assertEquals("[3 Days, 30 Days]", db.getAllDays("AlphaSSH", "Singapore", "SSH").toString());
    }

    @Test
    public void daysAndLinksMatchNameCountryAndType() {
        db.AddSshLink("102", "AlphaSSH", "Asia", "Singapore", "7 Days", "sg7", "SSH");
        db.AddSshLink("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "sg3", "SSH");
        db.AddSshLink("103", "AlphaSSH", "Europe", "Germany", "3 Days", "de3", "SSH");
        db.AddSshLink("104", "AlphaSSH", "Asia", "Singapore", "5 Days", "vpn5", "VPN");
        db.AddSshLink("105", "BetaSSH", "Asia", "Singapore", "1 Day", "beta1", "SSH");

        // "7 Days" was inserted before "3 Days" but comes back second, so the result is not in
        // insertion order. The Germany, VPN and BetaSSH rows are filtered out.
        assertEquals("[3 Days, 7 Days]", db.getAllDays("AlphaSSH", "Singapore", "SSH").toString());
        // The type argument separates rows that share name and country: only the VPN row matches.
        assertEquals("[5 Days]", db.getAllDays("AlphaSSH", "Singapore", "VPN").toString());
        assertEquals("[]", db.getAllDays("AlphaSSH", "Japan", "SSH").toString());
        // A combination with no row gives an empty string, not null.
        assertEquals("", db.getLink("AlphaSSH", "Singapore", "30 Days"));
    }
}
