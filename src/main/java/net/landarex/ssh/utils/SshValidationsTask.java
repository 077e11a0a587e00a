/*
 * Downloads JSON from a URL on a background thread and reads seven string fields from each entry
 * of its "ssh_list" array, logging the country and id of each. Like the list tasks, it calls the
 * listener's onStart before the work and onEnd afterwards with "1" or "0". onEnd also receives the
 * task's arrayValidation list.
 */
package net.landarex.ssh.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import net.landarex.ssh.models.ItemSshLink;
import net.landarex.ssh.services.parser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SshValidationsTask extends AsyncTask<String, String, String> {

    private DatabaseHandler databaseHandler;
    private ArrayList<ItemSshLink> arrayValidation;
    protected Context context;
    private SshValidationsListener sshValidationsListener;

    public interface SshValidationsListener {
        void onStart();
        void onEnd(String success, ArrayList<ItemSshLink> arrayList);
    }

    public SshValidationsTask(SshValidationsListener sshValidationsListener) {
        this.arrayValidation = new ArrayList<>();
        this.sshValidationsListener = sshValidationsListener;
    }

    @Override
    protected void onPreExecute() {
        sshValidationsListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        String sshCountry;
        String ssh_id;
        String ssh_name;
        String ssh_continent;
        String ssh_days;
        String ssh_default;
        String ssh_type;

        try {
            // strings[0] must be the URL. Failures from the request, from parsing or from a
            // missing key all end in the catch block and give "0".
            String json = JSONParser.okHttpGET(strings[0]);
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("ssh_list");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);

                ssh_id = objJson.getString("ssh_id");
                ssh_name = objJson.getString("ssh_name");
                ssh_continent = objJson.getString("ssh_continent");
                sshCountry = objJson.getString("ssh_country");
                ssh_days = objJson.getString("ssh_days");
                // This task requires "ssh_default" in every entry. An entry without it throws, and
                // the task reports "0".
                ssh_default = objJson.getString("ssh_default");
                ssh_type = objJson.getString("ssh_type");

                databaseHandler = new DatabaseHandler(context);
                // Country and id are joined with no separator; for example, country "US" with id
                // "12" logs "US12".
                Log.d("aaaa", sshCountry+ssh_id);
            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        sshValidationsListener.onEnd(s, arrayValidation);

        super.onPostExecute(s);
    }
}
