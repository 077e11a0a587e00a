/*
 * Splash screen that refreshes stored settings and makes sure the local server database "db_ssh"
 * is ready before it opens MainActivity. With network available, the first launch downloads the
 * whole server list. When the stored current version differs from the stored update version, the
 * rows are rewritten. Otherwise a progress animation plays without fetching the list. Without
 * network, it waits two seconds and opens MainActivity anyway. Two SharedPref integers coordinate
 * this: getSettings records the remote list version as the update version, and updateSshLink
 * copies it into the current version only after a successful rewrite.
 */
package net.landarex.ssh.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;

import net.landarex.ssh.R;
import net.landarex.ssh.services.parser.JSONParser;
import net.landarex.ssh.utils.Constant;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {

    /**
     * The three AsyncTasks share this handler and write server rows through it from their
     * background threads.
     */
    private DatabaseHandler databaseHandler;
    private NumberProgressBar progressBar;
    private TextView commentsText;
    private SharedPref sharedPref;
    private Tools tools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        databaseHandler = new DatabaseHandler(this);
        tools = new Tools(this);
        sharedPref = new SharedPref(this);

        progressBar = findViewById(R.id.number_progress_bar);
        // The tasks publish whole percentages, and their onPostExecute methods set 100 at the end.
        progressBar.setMax(100);
        commentsText = findViewById(R.id.commentsText);
        // Volley delivers the response on the main thread after onCreate returns, so initActivity
        // always compares version numbers saved by an earlier launch, not the values from this
        // request.
        getSettings();

        if (tools.isNetworkAvailable()) {
            initActivity();
        } else {
            startActivity();
        }
    }

    // cek database exist or not
    private void initActivity() {
        if (!doesDatabaseExist(this)) {
            // The request URL is the list URL with the key constant appended.
            new loadSshLink().execute(Constant.URL_SSH_LINK + Constant.SECURITY_KEY);
        } else {
            // The getters are unboxed with intValue, so the versions are compared by value. For
            // example, current 3 and update 4 take the update branch; after it succeeds, current
            // becomes 4 and the next launch takes the loadSshDatabase branch.
            if (sharedPref.getAppCurrent().intValue() == sharedPref.getAppUpdate().intValue()) {
                new loadSshDatabase().execute();
            } else {
                new updateSshLink().execute(Constant.URL_SSH_LINK + Constant.SECURITY_KEY);
            }
        }
    }

    private void startActivity() {
        // Runs 2000 ms in total, with empty ticks every second; the message and the full bar
        // appear just before MainActivity starts.
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                commentsText.setText("Network error...");
                progressBar.setProgress(100);
                Intent a = new Intent(ActivitySplash.this.getBaseContext(), MainActivity.class);
                ActivitySplash.this.startActivity(a);
                ActivitySplash.this.finish();
            }
        }.start();
    }

    //load settings
    private void getSettings() {
        // Keys are read in order, so a missing key throws and skips the writes after it while
        // keeping the ones before. A failed request has an empty error listener and leaves all
        // stored settings as they were.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, Constant.URL_SETTINGS, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    sharedPref.setAppOpen(response.getString("app_open"));
                    sharedPref.setAdsInterval(response.getInt("ads_interval"));
                    sharedPref.setAppVersion(response.getInt("app_version"));
                    sharedPref.setChromeVersion(response.getString("chrome_version"));
                    int app_current = sharedPref.getAppCurrent();
                    int app_update = sharedPref.getAppUpdate();
                    int updated_version = response.getInt("app_update");
                    // A stored current version of 0 is treated as unset: both values are set to
                    // the remote one, for example 0 becomes 5 and 5. The list downloaded on the
                    // first launch therefore counts as up to date.
                    if (app_current == 0) {
                        sharedPref.setAppUpdate(response.getInt("app_update"));
                        sharedPref.setAppCurrent(response.getInt("app_update"));
                    }
                    // A newer remote version is only recorded here; the stored list is marked as
                    // current by updateSshLink once it has been rewritten, so a failed update is
                    // tried again on the next launch.
                    if (updated_version>app_update) {
                        sharedPref.setAppUpdate(response.getInt("app_update"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjRequest);
    }

    // load database if exist
    private class loadSshDatabase extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            commentsText.setText("Loading...");
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... args) {

            // Does no real work: it only drives the bar through 12000 steps. Progress is
            // i*100/12000, so values run from 0 to 99, each published 120 times; for example, i =
            // 6000 gives 50.
            int i = 0;
            int ssh_sum = 12000;

            while (i < ssh_sum) {
                publishProgress("" + i * 100 / ssh_sum);
                i++;
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            commentsText.setText("Loading Servers...");
            // Progress travels as a String, because of the AsyncTask type parameters, and is
            // parsed back to an int for the bar.
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            commentsText.setText("Redirecting...");
            progressBar.setProgress(100);
            Intent a = new Intent(ActivitySplash.this.getBaseContext(), MainActivity.class);
            ActivitySplash.this.startActivity(a);
            ActivitySplash.this.finish();
            super.onPostExecute(result);
        }
    }

    // update database if exist and has been changed
    private class updateSshLink extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            commentsText.setText("Loading...");
            progressBar.setProgress(0);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                // Any failure, whether network, JSON, a missing key or the database, lands in the
                // catch block and returns false. Rows updated before the failure stay written.
                JSONObject json = new JSONObject(JSONParser.okHttpGET(args[0]));
                JSONArray in = json.getJSONArray("ssh_list");

                // looping through All responses
                String ssh_id, ssh_name, ssh_link, ssh_continent, ssh_country, ssh_days, ssh_status, ssh_type;
                for (int i = 0; i < in.length(); i++) {
                    JSONObject c = in.getJSONObject(i);

                    ssh_id = c.getString("ssh_id");
                    ssh_name = c.getString("ssh_name");
                    ssh_continent = c.getString("ssh_continent");
                    ssh_country = c.getString("ssh_country");
                    ssh_days = c.getString("ssh_days");
                    ssh_link = c.getString("ssh_url");
                    ssh_type = c.getString("ssh_type");
                    ssh_status = c.getString("ssh_status");

                    // Unlike the first-run insert, the update also passes ssh_status.
                    databaseHandler.updateLinks(ssh_id, ssh_name, ssh_continent, ssh_country, ssh_days, ssh_link, ssh_type, ssh_status);
                    // With 4 entries the bar shows 0, 25, 50 and 75, and onPostExecute sets 100.
                    // An empty list skips the loop and still counts as success.
                    publishProgress("" + i * 100 / in.length());
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void onProgressUpdate(String... progress) {
            commentsText.setText("Updating Servers...");
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The version is marked current only after every row is written. On failure the
                // activity stays on the splash with an error message and does not navigate.
                sharedPref.setAppCurrent(sharedPref.getAppUpdate());
                commentsText.setText("Redirecting...");
                progressBar.setProgress(100);
                Intent a = new Intent(ActivitySplash.this.getBaseContext(), MainActivity.class);
                ActivitySplash.this.startActivity(a);
                ActivitySplash.this.finish();
            } else {
                commentsText.setText("Network error...");
                progressBar.setProgress(100);
            }
            super.onPostExecute(result);
        }

    }

    // check whether the local database file exists
    private static boolean doesDatabaseExist(Context context) {
        // Only the presence of the database file is checked, not its contents.
        return context.getDatabasePath("db_ssh").exists();
    }

    // load database if not exist
    private class loadSshLink extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
            commentsText.setText("Loading...");
            progressBar.setProgress(0);
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                JSONObject json = new JSONObject(JSONParser.okHttpGET(args[0]));
                JSONArray in = json.getJSONArray("ssh_list");

                // looping through All responses
                String ssh_id, ssh_name, ssh_link, ssh_continent, ssh_country, ssh_days, ssh_type;
                for (int i = 0; i < in.length(); i++) {
                    JSONObject c = in.getJSONObject(i);

                    ssh_id = c.getString("ssh_id");
                    ssh_name = c.getString("ssh_name");
                    ssh_continent = c.getString("ssh_continent");
                    ssh_country = c.getString("ssh_country");
                    ssh_days = c.getString("ssh_days");
                    ssh_link = c.getString("ssh_url");
                    ssh_type = c.getString("ssh_type");

                    // Rows are inserted one by one; on failure onPostExecute deletes the database,
                    // so the next launch starts this download again.
                    databaseHandler.AddSshLink(ssh_id, ssh_name, ssh_continent, ssh_country, ssh_days, ssh_link, ssh_type);
                    publishProgress("" + i * 100 / in.length());
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void onProgressUpdate(String... progress) {
            commentsText.setText("Downloading Servers...");
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                commentsText.setText("Redirecting...");
                progressBar.setProgress(100);
                Intent a = new Intent(ActivitySplash.this.getBaseContext(), MainActivity.class);
                ActivitySplash.this.startActivity(a);
                ActivitySplash.this.finish();
            } else {
                // A partly written list is dropped, so the next launch downloads it all again.
                ActivitySplash.this.deleteDatabase("db_ssh");
                // No navigation happens on this path, so the user stays on the splash screen.
                commentsText.setText("Network error...");
                progressBar.setProgress(100);
            }
            super.onPostExecute(result);
        }
    }

}
