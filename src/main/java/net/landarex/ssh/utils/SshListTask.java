/*
 * Downloads JSON from a URL on a background thread and turns each entry of its "ssh_list" array
 * into an ItemSshList. The listener's onStart runs before the work, and onEnd runs afterwards on
 * the UI thread with "1" or "0" and the task's list. Entries are added to that list as they are
 * parsed. A failure partway through therefore hands onEnd the entries read before the failure.
 */
package net.landarex.ssh.utils;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.landarex.ssh.models.ItemSshList;
import net.landarex.ssh.services.parser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SshListTask extends AsyncTask<String, String, String> {
    private SshListListener sshListListener;
    /**
     * Owned by this task and filled during doInBackground. This instance is handed to onEnd.
     */
    private ArrayList<ItemSshList> arrayList;

    public interface SshListListener {
        void onStart();
        void onEnd(String success, ArrayList<ItemSshList> arrayList);
    }

    public SshListTask(SshListListener sshListListener) {
        this.arrayList = new ArrayList<>();
        this.sshListListener = sshListListener;
    }

    @Override
    protected void onPreExecute() {
        sshListListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JSONParser.okHttpGET(strings[0]);
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("ssh_list");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);

                // getString throws when a key is absent, so one incomplete entry stops parsing of
                // that entry and all later ones.
                String sshId = objJson.getString("ssh_id");
                String sshName = objJson.getString("ssh_name");
                String sshContinent = objJson.getString("ssh_continent");
                String sshCountry = objJson.getString("ssh_country");
                String sshDays = objJson.getString("ssh_days");
                String sshUrl = objJson.getString("ssh_url");
                String sshReset = objJson.getString("ssh_reset");
                String sshSquid = objJson.getString("ssh_squid");
                String sshLifetime = objJson.getString("ssh_lifetime");
                String sshConfig = objJson.getString("ssh_config");
                String sshAdditional = objJson.getString("ssh_additional");
                String sshType = objJson.getString("ssh_type");
                String sshStatus = objJson.getString("ssh_status");

                ItemSshList objItem = new ItemSshList(sshId, sshName, sshContinent, sshCountry, sshDays, sshUrl, sshReset, sshSquid, sshLifetime, sshConfig, sshAdditional, sshType, sshStatus);
                arrayList.add(objItem);
            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        sshListListener.onEnd(s, arrayList);
        super.onPostExecute(s);
    }
}
