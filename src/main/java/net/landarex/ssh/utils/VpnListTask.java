/*
 * Downloads JSON from a URL on a background thread and builds an ItemVpnList from each entry of
 * its "ssh_list" array. It reads the same thirteen fields that SshListTask reads. The listener is
 * called with onStart before the work and with onEnd on the UI thread afterwards. Its
 * SshListListener interface is nested here and is a separate type from SshListTask's interface of
 * the same name.
 */
package net.landarex.ssh.utils;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.landarex.ssh.models.ItemVpnList;
import net.landarex.ssh.services.parser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class VpnListTask extends AsyncTask<String, String, String> {
    private SshListListener sshListListener;
    /**
     * Owned by the task and filled as entries parse. The same list object is passed to onEnd.
     */
    private ArrayList<ItemVpnList> arrayList;

    public interface SshListListener {
        void onStart();

        /**
         * success is "1" when the whole list parsed and "0" on failure; the list may hold entries
         * parsed before the failure.
         */
        void onEnd(String success, ArrayList<ItemVpnList> arrayList);
    }

    public VpnListTask(SshListListener sshListListener) {
        arrayList = new ArrayList<>();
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
            // strings[0] is the URL; a missing "ssh_list" key throws and the task reports "0".
            JSONArray jsonArray = new JSONObject(JSONParser.okHttpGET(strings[0])).getJSONArray("ssh_list");
            JSONObject objJson;
            // Every entry needs all thirteen keys, because getString throws on a missing one and
            // stops the loop.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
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
                // Arguments are passed in the same order the fields were read.
                arrayList.add(new ItemVpnList(sshId, sshName, sshContinent, sshCountry, sshDays, sshUrl, sshReset, sshSquid, sshLifetime, sshConfig, sshAdditional, sshType, sshStatus));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        // Runs on the UI thread after doInBackground returns, whichever result it returned.
        sshListListener.onEnd(success, arrayList);
        super.onPostExecute(success);
    }
}
