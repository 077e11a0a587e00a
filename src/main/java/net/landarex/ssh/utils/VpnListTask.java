package net.landarex.ssh.utils;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.landarex.ssh.models.ItemVpnList;
import net.landarex.ssh.services.parser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same download and parse as SshListTask, but each entry becomes an ItemVpnList.
 */
public class VpnListTask extends AsyncTask<String, String, String> {
    private SshListListener sshListListener;
    private ArrayList<ItemVpnList> arrayList;

    public interface SshListListener {
        void onStart();

        /**
         * str is "1" on success and "0" on failure; the list may hold entries parsed before the
         * failure.
         */
        void onEnd(String str, ArrayList<ItemVpnList> arrayList);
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
    protected String doInBackground(String... strArr) {
        try {
            // strArr[0] is the URL; a missing "ssh_list" key throws and the task reports "0".
            JSONArray jSONArray = new JSONObject(JSONParser.okHttpGET(strArr[0])).getJSONArray("ssh_list");
            JSONObject jSONObject;
            for (int i = 0; i < jSONArray.length(); i++) {
                jSONObject = jSONArray.getJSONObject(i);
                // Every key must be present; the first missing one stops the loop and the task
                // reports "0".
                String sshId = jSONObject.getString("ssh_id");
                String sshName = jSONObject.getString("ssh_name");
                String sshContinent = jSONObject.getString("ssh_continent");
                String sshCountry = jSONObject.getString("ssh_country");
                String sshDays = jSONObject.getString("ssh_days");
                String sshUrl = jSONObject.getString("ssh_url");
                String sshReset = jSONObject.getString("ssh_reset");
                String sshSquid = jSONObject.getString("ssh_squid");
                String sshLifetime = jSONObject.getString("ssh_lifetime");
                String sshConfig = jSONObject.getString("ssh_config");
                String sshAdditional = jSONObject.getString("ssh_additional");
                String sshType = jSONObject.getString("ssh_type");
                String sshStatus = jSONObject.getString("ssh_status");
                arrayList.add(new ItemVpnList(sshId, sshName, sshContinent, sshCountry, sshDays, sshUrl, sshReset, sshSquid, sshLifetime, sshConfig, sshAdditional, sshType, sshStatus));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String str) {
        // Runs on the UI thread with the same list instance the background step filled.
        sshListListener.onEnd(str, arrayList);
        super.onPostExecute(str);
    }
}
