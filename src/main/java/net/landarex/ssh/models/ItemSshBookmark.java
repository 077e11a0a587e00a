/*
 * Holds one bookmark record as four mutable strings (an id, a name, a URL and a date), each with a
 * plain getter and setter. Fields the constructors are not given start as empty strings, so a new
 * object reads back empty values instead of null.
 */
package net.landarex.ssh.models;

public class ItemSshBookmark {
    private String ssh_id;
    private String ssh_name;
    private String ssh_url;
    private String ssh_date;

    public ItemSshBookmark() {
        this.ssh_id = "";
        this.ssh_name = "";
        this.ssh_url = "";
        this.ssh_date = "";
    }

    public ItemSshBookmark(String ssh_id) {
        this.ssh_id = ssh_id;
        this.ssh_name = "";
        this.ssh_url = "";
        this.ssh_date = "";
    }

    public String getSsh_id() {
        return this.ssh_id;
    }

    /**
     * Setters store the argument unchanged, so a null passed here comes back as null from the
     * getter.
     */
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
