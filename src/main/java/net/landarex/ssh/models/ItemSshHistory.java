/*
 * Holds one history record with the same four string fields and accessors as ItemSshBookmark: id,
 * name, URL and date. The constructors set every field they are not given to an empty string, so
 * getters on a new object return empty text rather than null.
 */
package net.landarex.ssh.models;

public class ItemSshHistory {
    private String ssh_id;
    private String ssh_name;
    private String ssh_url;
    private String ssh_date;

    public ItemSshHistory() {
        this.ssh_id = "";
        this.ssh_name = "";
        this.ssh_url = "";
        this.ssh_date = "";
    }

    /**
     * Only the id comes from the argument; name, URL and date start empty until their setters run.
     */
    public ItemSshHistory(String ssh_id) {
        this.ssh_id = ssh_id;
        this.ssh_name = "";
        this.ssh_url = "";
        this.ssh_date = "";
    }

    public String getSsh_id() {
        return this.ssh_id;
    }

    public void setSsh_id(String ssh_id) {
        this.ssh_id = ssh_id;
    }

    public String getSsh_name() {
        return this.ssh_name;
    }

    public void setSsh_name(String ssh_name) {
        this.ssh_name = ssh_name;
    }

    public String getSsh_url() {
        return this.ssh_url;
    }

    public void setSsh_url(String ssh_url) {
        this.ssh_url = ssh_url;
    }

    public String getSsh_date() {
        return this.ssh_date;
    }

    public void setSsh_date(String ssh_date) {
        this.ssh_date = ssh_date;
    }
}
