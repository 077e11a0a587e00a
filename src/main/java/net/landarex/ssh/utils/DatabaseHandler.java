/*
 * Keeps the app's local SQLite data in four tables: favourite server rows, server link rows,
 * bookmarks and browsing history. Each query and update method gets the database from
 * SQLiteOpenHelper and runs one SQL statement. Read methods copy the cursor rows into model
 * objects and return them. Lists that feed screens sort by id descending, so the most recent
 * insert comes first. The link table's ssh_id is UNIQUE, which lets updateLinks replace a row
 * rather than add a second one. The DatabaseManager enum keeps a separate shared handle with an
 * open/closed flag.
 */
package net.landarex.ssh.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.landarex.ssh.models.ItemSshBookmark;
import net.landarex.ssh.models.ItemSshDays;
import net.landarex.ssh.models.ItemSshHistory;
import net.landarex.ssh.models.ItemSshLink;
import net.landarex.ssh.models.ItemSshList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database name and version
    private static final String DATABASE_NAME = "db_ssh";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops and recreates all
     * four tables, so every stored favourite, link, bookmark and history row is lost.
     */
    private static final int DATABASE_VERSION = 8;


    // Table Names
    private static final String TABLE_SSH_LIST = "tbl_ssh_list";
    private static final String TABLE_SSH_LINK = "tbl_ssh_link";
    private static final String TABLE_SSH_BOOKMARK = "tbl_ssh_bookmark";
    private static final String TABLE_SSH_HISTORY = "tbl_ssh_history";

    // Column names
    private static final String KEY_ID = "id";
    /**
     * ssh_id is declared TEXT in every table that has it, so comparisons and ORDER BY on it are
     * textual, not numeric.
     */
    private static final String KEY_SSH_ID = "ssh_id";
    private static final String KEY_SSH_NAME = "ssh_name";
    private static final String KEY_SSH_CONTINENT = "ssh_continent";
    private static final String KEY_SSH_COUNTRY = "ssh_country";
    private static final String KEY_SSH_DAYS = "ssh_days";
    private static final String KEY_SSH_URL = "ssh_url";
    private static final String KEY_SSH_RESET = "ssh_reset";
    private static final String KEY_SSH_SQUID = "ssh_squid";
    private static final String KEY_SSH_LIFETIME = "ssh_lifetime";
    private static final String KEY_SSH_CONFIG = "ssh_config";
    private static final String KEY_SSH_ADDITIONAL = "ssh_additional";
    private static final String KEY_SSH_TYPE = "ssh_type";
    private static final String KEY_SSH_STATUS = "ssh_status";
    private static final String KEY_SSH_DATE = "ssh_date";


    // Favorite table create statement
    private static final String CREATE_SSH_LIST = "CREATE TABLE "
            + TABLE_SSH_LIST + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SSH_ID
            + " TEXT," + KEY_SSH_NAME + " TEXT," + KEY_SSH_CONTINENT + " TEXT," + KEY_SSH_COUNTRY + " TEXT,"
            + KEY_SSH_DAYS + " TEXT," + KEY_SSH_URL + " TEXT," + KEY_SSH_RESET + " TEXT,"
            + KEY_SSH_SQUID + " TEXT," + KEY_SSH_LIFETIME + " TEXT," + KEY_SSH_CONFIG + " TEXT,"
            + KEY_SSH_ADDITIONAL + " TEXT," + KEY_SSH_TYPE + " TEXT," + KEY_SSH_STATUS + " TEXT" +")";

    // Link table create statement
    private static final String CREATE_SSH_LINK = "CREATE TABLE "
            + TABLE_SSH_LINK + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SSH_ID
            + " TEXT UNIQUE," + KEY_SSH_NAME + " TEXT," + KEY_SSH_CONTINENT + " TEXT," + KEY_SSH_COUNTRY + " TEXT,"
            + KEY_SSH_DAYS + " TEXT," + KEY_SSH_URL + " TEXT," + KEY_SSH_TYPE + " TEXT," + KEY_SSH_STATUS + " TEXT" +")";

    // Bookmark table create statement
    private static final String CREATE_SSH_BOOKMARK = "CREATE TABLE "
            + TABLE_SSH_BOOKMARK + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SSH_NAME
            + " TEXT," + KEY_SSH_URL + " TEXT," + KEY_SSH_DATE + " TEXT" +")";

    // History table create statement
    private static final String CREATE_SSH_HISTORY = "CREATE TABLE "
            + TABLE_SSH_HISTORY + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SSH_NAME
            + " TEXT," + KEY_SSH_URL + " TEXT," + KEY_SSH_DATE + " TEXT" +")";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the four statements create empty
        // tables with no links between them.
        db.execSQL(CREATE_SSH_LIST);
        db.execSQL(CREATE_SSH_LINK);
        db.execSQL(CREATE_SSH_BOOKMARK);
        db.execSQL(CREATE_SSH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration step: the tables are dropped whatever oldVersion was, and onCreate
        // then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SSH_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SSH_LINK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SSH_BOOKMARK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SSH_HISTORY);
        onCreate(db);

    }

    /**
     * INSTANCE is the enum's only value, so db, isDbClosed and dbHelper are shared by every caller
     * in the process.
     */
    public enum DatabaseManager {
        INSTANCE;

        private SQLiteDatabase db;
        /**
         * Starts true so that the first init opens the database; closeDatabase sets it back to
         * true.
         */
        private boolean isDbClosed = true;
        DatabaseHandler dbHelper;

        public void init(Context context) {
            // A new helper replaces dbHelper on every call, but getWritableDatabase runs only
            // while the flag reads closed, so calling init twice opens the database once.
            dbHelper = new DatabaseHandler(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        public void closeDatabase() {
            // Before any init call db is null and the flag is true, so this does nothing; a second
            // call after closing also does nothing.
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                // The helper is closed too, which is why init builds a fresh helper each time.
                dbHelper.close();
            }
        }
    }

    /**
     * Fills ssh_id, which checkFav and RemoveFav match on, name and url; every other column of the
     * row stays NULL.
     */
    public void AddtoFavorite(String ssh_id, String name, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SSH_ID, ssh_id);
        values.put(KEY_SSH_NAME, name);
        values.put(KEY_SSH_URL, url);
        // ssh_id has no UNIQUE constraint in this table, so adding the same id twice gives two
        // rows; checkFav still reports true and RemoveFav deletes both.
        db.insert(TABLE_SSH_LIST, null, values);
        db.close();
    }

    /**
     * Plain insert into the link table; because ssh_id is UNIQUE there, inserting an id already
     * present fails, SQLiteDatabase.insert returns -1 instead of throwing, and the old row stays.
     * ssh_status stays NULL here; updateLinks is the path that sets it.
     */
    public void AddSshLink(String ssh_id, String ssh_name,String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SSH_ID, ssh_id);
        values.put(KEY_SSH_NAME, ssh_name);
        values.put(KEY_SSH_CONTINENT, ssh_continent);
        values.put(KEY_SSH_COUNTRY, ssh_country);
        values.put(KEY_SSH_DAYS, ssh_days);
        values.put(KEY_SSH_URL, ssh_url);
        values.put(KEY_SSH_TYPE, ssh_type);
        db.insert(TABLE_SSH_LINK, null, values);
        db.close();
    }

    /**
     * Fills every column of the favourite table, unlike AddtoFavorite, though getAllData and
     * getFavRow read back only id, ssh_id, name and url.
     */
    public void AddSshList(String ssh_id, String ssh_name, String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_reset, String ssh_squid, String ssh_lifetime, String ssh_config, String ssh_additional, String ssh_type, String ssh_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SSH_ID, ssh_id);
        values.put(KEY_SSH_NAME, ssh_name);
        values.put(KEY_SSH_CONTINENT, ssh_continent);
        values.put(KEY_SSH_COUNTRY, ssh_country);
        values.put(KEY_SSH_DAYS, ssh_days);
        values.put(KEY_SSH_URL, ssh_url);
        values.put(KEY_SSH_RESET, ssh_reset);
        values.put(KEY_SSH_SQUID, ssh_squid);
        values.put(KEY_SSH_LIFETIME, ssh_lifetime);
        values.put(KEY_SSH_CONFIG, ssh_config);
        values.put(KEY_SSH_ADDITIONAL, ssh_additional);
        values.put(KEY_SSH_TYPE, ssh_type);
        values.put(KEY_SSH_STATUS, ssh_status);
        db.insert(TABLE_SSH_LIST, null, values);
        db.close();
    }

    /**
     * One row per page opened in ActivityWebView; getAllHistory reads them back newest first.
     */
    public void AddtoHistory(String name, String url, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SSH_NAME, name);
        values.put(KEY_SSH_URL, url);
        values.put(KEY_SSH_DATE, date);
        // Nothing caps the table on insert; history grows until clearHistory or RemoveHistory
        // deletes rows, and getAllHistory only limits how many it reads.
        db.insert(TABLE_SSH_HISTORY, null, values);
        db.close();
    }

    /**
     * A plain insert: bookmarking the same url twice gives two rows, and RemoveBookmark deletes
     * both since it matches on url.
     */
    public void AddtoBookmark(String name, String url, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SSH_NAME, name);
        values.put(KEY_SSH_URL, url);
        values.put(KEY_SSH_DATE, date);
        db.insert(TABLE_SSH_BOOKMARK, null, values);
        db.close();
    }

    public List<ItemSshList> getAllData() {
        List<ItemSshList> itemSshLists = new ArrayList<>();
        // id is the INTEGER PRIMARY KEY, so a higher id means a later insert, and descending order
        // puts the newest favourite first.
        String selectQuery = "SELECT  * FROM " + TABLE_SSH_LIST + " ORDER BY " + KEY_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so the do/while body never runs and an
        // empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                ItemSshList data = new ItemSshList();

                // The indexes follow the column order of CREATE_SSH_LIST: 0 id, 1 ssh_id, 2
                // ssh_name, 6 ssh_url.
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setSsh_id(cursor.getString(1));
                data.setSsh_name(cursor.getString(2));
                data.setSsh_url(cursor.getString(6));

                itemSshLists.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshLists;
    }

    public List<ItemSshLink> getAdditionalLink(String name) {
        List<ItemSshLink> itemSshLinks = new ArrayList<>();
        // The name is bound as a parameter while the type filter is the literal 'ADD', so only
        // add-type links for that name come back, newest first.
        String selectQuery = "SELECT  * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_NAME + " = ?" +" AND " + KEY_SSH_TYPE + " = 'ADD'" + " ORDER BY " + KEY_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null name yields the text "null", so a null argument matches only
        // rows whose name is that text, never rows with a NULL name; the same holds for every
        // String.valueOf argument below.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        if (cursor.moveToFirst()) {
            do {
                ItemSshLink data = new ItemSshLink();

                // The indexes follow CREATE_SSH_LINK: 0 id, 1 ssh_id, 2 name, 3 continent, 4
                // country, 5 days, 6 url, 7 type, 8 status.
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setSsh_id(cursor.getString(1));
                data.setSsh_name(cursor.getString(2));
                data.setSsh_continent(cursor.getString(3));
                data.setSsh_country(cursor.getString(4));
                data.setSsh_days(cursor.getString(5));
                data.setSsh_url(cursor.getString(6));
                data.setSsh_type(cursor.getString(7));
                data.setSsh_status(cursor.getString(8));

                itemSshLinks.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshLinks;
    }

    public List<ItemSshLink> getTools() {
        List<ItemSshLink> itemSshLinks = new ArrayList<>();
        // Same shape as getAdditionalLink, but it filters on the literal type 'TOO' and has no
        // name filter, so every tool link is returned.
        String selectQuery = "SELECT  * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_TYPE + " = 'TOO' ORDER BY " + KEY_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // ssh_status (index 8) is not copied for tool items.
                ItemSshLink data = new ItemSshLink();

                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setSsh_id(cursor.getString(1));
                data.setSsh_name(cursor.getString(2));
                data.setSsh_continent(cursor.getString(3));
                data.setSsh_country(cursor.getString(4));
                data.setSsh_days(cursor.getString(5));
                data.setSsh_url(cursor.getString(6));
                data.setSsh_type(cursor.getString(7));

                itemSshLinks.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshLinks;
    }

    public List<ItemSshBookmark> getAllBookmark() {
        List<ItemSshBookmark> itemSshBookmarks = new ArrayList<>();
        // Newest bookmark first, with no limit on how many rows are returned.
        String selectQuery = "SELECT  * FROM " + TABLE_SSH_BOOKMARK + " ORDER BY " + KEY_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ItemSshBookmark data = new ItemSshBookmark();

                // Column 0 (id) is skipped, so items carry no id; RemoveBookmark and
                // updateBookmark pick out a bookmark by url instead.
                data.setSsh_name(cursor.getString(1));
                data.setSsh_url(cursor.getString(2));
                data.setSsh_date(cursor.getString(3));

                itemSshBookmarks.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshBookmarks;
    }

    public List<ItemSshHistory> getAllHistory() {
        List<ItemSshHistory> itemSshHistory = new ArrayList<>();
        // LIMIT applies after the descending sort. Example: with 40 rows holding ids 1 to 40, only
        // ids 40 down to 16 are returned, and the older 15 stay in the table.
        String selectQuery = "SELECT  * FROM " + TABLE_SSH_HISTORY + " ORDER BY " + KEY_ID + " DESC LIMIT 25";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ItemSshHistory data = new ItemSshHistory();

                data.setSsh_name(cursor.getString(1));
                data.setSsh_url(cursor.getString(2));
                data.setSsh_date(cursor.getString(3));

                itemSshHistory.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshHistory;
    }

    public List<ItemSshList> getFavRow(String id) {
        List<ItemSshList> itemSshLists = new ArrayList<>();
        // There is no ORDER BY, so when several favourites share this ssh_id their order is
        // whatever SQLite yields.
        String selectQuery = "SELECT * FROM " + TABLE_SSH_LIST + " WHERE " + KEY_SSH_ID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                ItemSshList data = new ItemSshList();
                // Same column indexes as getAllData, so index 6 here too is ssh_url.
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setSsh_id(cursor.getString(1));
                data.setSsh_name(cursor.getString(2));
                data.setSsh_url(cursor.getString(6));

                itemSshLists.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshLists;
    }

    public void RemoveFav(ItemSshList favorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the model's ssh_id is used; every favourite row with that ssh_id is deleted,
        // whatever its id.
        db.delete(TABLE_SSH_LIST, KEY_SSH_ID + " = ?", new String[]{String.valueOf(favorite.getSsh_id())});
        db.close();
    }

    public void RemoveBookmark(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every bookmark whose url matches exactly; if none matches, nothing is deleted.
        db.delete(TABLE_SSH_BOOKMARK, KEY_SSH_URL + " = ?", new String[]{String.valueOf(url)});
        db.close();
    }

    public void RemoveHistory(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every history row for this url, including rows older than the 25 that
        // getAllHistory shows.
        db.delete(TABLE_SSH_HISTORY, KEY_SSH_URL + " = ?", new String[]{String.valueOf(url)});
        db.close();
    }

    public void removeLinks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes all rows of the link table; the table and its UNIQUE
        // constraint remain.
        db.delete(TABLE_SSH_LINK, null, null);
        db.close();
    }

    public void deleteErrorLink() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Uses the same literal url that checkErrorLink tests for, and removes every history row
        // that recorded it.
        db.delete(TABLE_SSH_HISTORY, KEY_SSH_URL + " = 'file:///android_res/raw/error.html'", null);
        db.close();
    }

    public void deleteDuplicateLink() {
        // Example for the delete below: rows with ids 3, 7 and 9 sharing one url leave only id 3.
        SQLiteDatabase db = this.getWritableDatabase();
        // Keeps the oldest row of each url and deletes the later ones; a NULL url is never
        // deleted.
        db.delete(TABLE_SSH_LINK, KEY_SSH_URL + " IS NOT NULL AND " + KEY_ID + " NOT IN (SELECT MIN(" + KEY_ID + ") FROM " + TABLE_SSH_LINK + " GROUP BY " + KEY_SSH_URL + ")", null);
        db.close();
    }

    public void clearBookmark() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause empties the bookmark table in one statement.
        db.delete(TABLE_SSH_BOOKMARK, null, null);
        db.close();
    }

    public void clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SSH_HISTORY, null, null);
        db.close();
    }

    /**
     * Returns true when at least one favourite row has this ssh_id, so duplicates still give true.
     */
    public Boolean checkFav(String ssh_id) {
        String query = "SELECT * FROM " + TABLE_SSH_LIST + " WHERE " + KEY_SSH_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ssh_id)});
        boolean result;
        // getCount walks the whole result; zero rows, as with an empty table, give false.
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        db.close();
        return result;
    }

    public Boolean checkErrorLink() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The url is written into the SQL as a literal, not bound, and is the same string
        // deleteErrorLink removes.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SSH_HISTORY + " WHERE " + KEY_SSH_URL + " = 'file:///android_res/raw/error.html'", null);
        boolean result;
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        return result;
    }

    public void updateBookmark(String name, String url) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Renames every bookmark with this url, since url is the only key; a null name is stored
        // as the text "null".
        db.execSQL("UPDATE " + TABLE_SSH_BOOKMARK + " SET " + KEY_SSH_NAME  + " = ? WHERE " + KEY_SSH_URL + " = ?",
                new Object[]{String.valueOf(name), String.valueOf(url)});
        db.close();
    }

    public void updateLink(String ssh_id, String ssh_name, String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_type) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches on ssh_id and writes the same ssh_id back, so the row keeps its id and its place
        // in newest-first lists. ssh_status is left as it was, and if no row has this ssh_id
        // nothing changes, unlike updateLinks.
        db.execSQL("UPDATE " + TABLE_SSH_LINK + " SET " + KEY_SSH_ID + " = ?, "
                + KEY_SSH_NAME + " = ?, "
                + KEY_SSH_CONTINENT + " = ?, "
                + KEY_SSH_COUNTRY + " = ?, "
                + KEY_SSH_DAYS  + " = ?, "
                + KEY_SSH_URL + " = ?, "
                + KEY_SSH_TYPE + " = ?"
                + " WHERE " + KEY_SSH_ID + " = ?",
                new Object[]{String.valueOf(ssh_id), String.valueOf(ssh_name), String.valueOf(ssh_continent),
                        String.valueOf(ssh_country), String.valueOf(ssh_days), String.valueOf(ssh_url),
                        String.valueOf(ssh_type), String.valueOf(ssh_id)});
        db.close();
    }

    public void updateLinks(String ssh_id, String ssh_name, String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_type, String ssh_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SSH_ID, ssh_id);
        values.put(KEY_SSH_NAME, ssh_name);
        values.put(KEY_SSH_CONTINENT, ssh_continent);
        values.put(KEY_SSH_COUNTRY, ssh_country);
        values.put(KEY_SSH_DAYS, ssh_days);
        values.put(KEY_SSH_URL, ssh_url);
        values.put(KEY_SSH_TYPE, ssh_type);
        values.put(KEY_SSH_STATUS, ssh_status);
        // CONFLICT_REPLACE deletes an existing row with the same ssh_id and inserts a fresh one.
        // id is not in values, so the new row gets a new, higher id and moves to the top of
        // newest-first lists. Example: ssh_id "5" at id 2, in a table whose largest id is 10,
        // comes back as id 11.
        db.insertWithOnConflict(TABLE_SSH_LINK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public int getCount(String ssh_name, String ssh_country) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Groups link rows by name and country and keeps only the group matching both arguments,
        // so the one result row's ssh_count is how many rows share that pair. Example: three rows
        // named X in country Y give 3; with no such rows there is no group and the method returns
        // 0.
        Cursor cursor = db.rawQuery("SELECT " + KEY_SSH_NAME + ", " + KEY_SSH_COUNTRY + ", COUNT(*) AS ssh_count FROM " + TABLE_SSH_LINK + " GROUP BY " + KEY_SSH_NAME + ", " + KEY_SSH_COUNTRY + " HAVING " + KEY_SSH_NAME + " = ?" + " AND " + KEY_SSH_COUNTRY + " = ?",
                new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country)});
        int count = 0;
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            // ssh_count is the alias given to COUNT(*) in the query, so getColumnIndex finds it by
            // that name.
            count = cursor.getInt(cursor.getColumnIndex("ssh_count"));
        }
        cursor.close();
        return count;
    }

    public String getNumber (String ssh_name, String ssh_country) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same name-and-country filter as getCount, with no ORDER BY: if several rows match, the
        // ssh_id of whichever comes first is returned, and an empty string if none match.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_NAME + " = ?"
                + " AND " + KEY_SSH_COUNTRY + " = ?", new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country)});
        String number = "";
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            number = cursor.getString(cursor.getColumnIndex("ssh_id"));
        }
        cursor.close();
        return number;
    }

    public String getCountry (String ssh_name, String ssh_country) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The filter is equality on ssh_country, so a found row's country is the argument itself;
        // the result is either that argument or an empty string when no link row has this name and
        // country.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_NAME + " = ?"
                + " AND " + KEY_SSH_COUNTRY + " = ?", new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country)});
        String country = "";
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            country = cursor.getString(cursor.getColumnIndex("ssh_country"));
        }
        cursor.close();
        return country;
    }

    public String getDays (String ssh_name, String ssh_country) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns ssh_days of the first matching row, in no set order, or an empty string when
        // nothing matches.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_NAME + " = ?"
                + " AND " + KEY_SSH_COUNTRY + " = ?", new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country)});
        String days = "";
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            days = cursor.getString(cursor.getColumnIndex("ssh_days"));
        }
        cursor.close();
        return days;
    }

    public ArrayList<String> getAllDays(String ssh_name, String ssh_country, String ssh_type) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> link = new ArrayList<>();
        // Adds a type filter and sorts by ssh_id; because ssh_id is TEXT the sort is textual, so
        // ids "10", "2" and "9" come out in that order.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SSH_LINK
                + " WHERE " + KEY_SSH_NAME + " = ?"
                + " AND " + KEY_SSH_COUNTRY + " = ?"
                + " AND " + KEY_SSH_TYPE + " = ?"
                + " ORDER BY " + KEY_SSH_ID + " ASC",
                new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country), String.valueOf(ssh_type)});
        if (cursor.moveToFirst()) {
            do {
                // Index 5 is ssh_days in the link table's column order, and the list holds only
                // that column.
                link.add(cursor.getString(5));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return link;
    }

    public List<ItemSshDays>  getAllDayss(String ssh_name, String ssh_country) {
        List<ItemSshDays> itemSshDays = new ArrayList<>();
        // Unlike getAllDays, there is no type filter and no ORDER BY, and each item carries name,
        // country and days rather than days alone.
        String selectQuery = "SELECT * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_NAME + " = ?" + " AND " + KEY_SSH_COUNTRY + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country)});
        if (cursor.moveToFirst()) {
            do {
                ItemSshDays data = new ItemSshDays();

                data.setSsh_name(cursor.getString(2));
                data.setSsh_country(cursor.getString(4));
                data.setSsh_days(cursor.getString(5));

                itemSshDays.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return itemSshDays;
    }

    public String getLink (String ssh_name, String ssh_country, String ssh_days) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks up by name, country and days together; with several matches the first row's url is
        // returned, and an empty string means no link matched.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SSH_LINK + " WHERE " + KEY_SSH_NAME + " = ?"
                + " AND " + KEY_SSH_COUNTRY + " = ?" + " AND " + KEY_SSH_DAYS + " = ?",
                new String[]{String.valueOf(ssh_name), String.valueOf(ssh_country), String.valueOf(ssh_days)});
        String link = "";
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            link = cursor.getString(cursor.getColumnIndex("ssh_url"));
        }
        cursor.close();
        return link;
    }
}
