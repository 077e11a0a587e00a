/*
 * Holds one server entry as eight mutable strings plus an int id and a duration string. Some
 * accessors have names that differ from the fields they touch: the icon pair reads and writes
 * ssh_continent, the validity pair ssh_country, and the reset pair ssh_days. Duration is only ever
 * set to an empty string.
 */
package net.landarex.ssh.models;

public class ItemSshServer {
    private String category_name;
    private String duration;
    /**
     * No constructor sets this, so it is 0 until setId is called.
     */
    private int id;
    private String ssh_continent;
    private String ssh_country;
    private String ssh_days;
    private String ssh_id;
    private String ssh_name;
    private String ssh_type;
    private String ssh_url;

    public ItemSshServer() {
        this.ssh_id = "";
        this.ssh_name = "";
        this.ssh_continent = "";
        this.ssh_country = "";
        this.ssh_days = "";
        this.ssh_url = "";
        this.ssh_type = "";
        this.category_name = "";
        this.duration = "";
    }

    public ItemSshServer(String ssh_id) {
        this.ssh_name = "";
        this.ssh_continent = "";
        this.ssh_country = "";
        this.ssh_days = "";
        this.ssh_url = "";
        this.ssh_type = "";
        this.category_name = "";
        this.duration = "";
        this.ssh_id = ssh_id;
    }

    /**
     * Arguments map in order to id, name, continent, country, days, URL, type and category_name,
     * and there is no duration parameter. Nulls are stored as given.
     */
    public ItemSshServer(String ssh_id, String ssh_name, String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_type, String category_name) {
        this.duration = "";
        this.ssh_id = ssh_id;
        this.ssh_name = ssh_name;
        this.ssh_continent = ssh_continent;
        this.ssh_country = ssh_country;
        this.ssh_days = ssh_days;
        this.ssh_url = ssh_url;
        this.ssh_type = ssh_type;
        this.category_name = category_name;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Returns ssh_continent; this pair is the only accessor for that field.
     */
    public String getSsh_icon() {
        return this.ssh_continent;
    }

    public void setSsh_icon(String ssh_continent) {
        this.ssh_continent = ssh_continent;
    }

    /**
     * Returns ssh_country, which the long constructor fills from its fourth argument.
     */
    public String getSsh_validity() {
        return this.ssh_country;
    }

    public void setSsh_validity(String ssh_country) {
        this.ssh_country = ssh_country;
    }

    /**
     * Returns ssh_days, which is filled by the fifth constructor argument or by setSsh_reset.
     */
    public String getSsh_reset() {
        return this.ssh_days;
    }

    public void setSsh_reset(String ssh_days) {
        this.ssh_days = ssh_days;
    }

    public String getSsh_url() {
        return this.ssh_url;
    }

    public void setSsh_url(String ssh_url) {
        this.ssh_url = ssh_url;
    }

    public String getSsh_type() {
        return this.ssh_type;
    }

    public void setSsh_type(String ssh_type) {
        this.ssh_type = ssh_type;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * All three constructors assign an empty string and there is no setter, so this always returns
     * empty text.
     */
    public String getDuration() {
        return this.duration;
    }
}
