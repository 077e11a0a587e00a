/*
 * Holds one server link entry: eight mutable string fields (id, name, continent, country, days,
 * URL, type and status) plus a separate int id. Three constructors cover an empty object, an
 * object known only by its string id, and a fully filled one. Getters and setters read and write
 * each field directly, with no checks or conversion.
 */
package net.landarex.ssh.models;

public class ItemSshLink {
    /**
     * Numeric id, distinct from the string ssh_id; no constructor assigns it, so it is 0 until
     * setId is called.
     */
    private int id;
    private String ssh_continent;
    private String ssh_country;
    /**
     * The day count is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String ssh_days;
    private String ssh_id;
    private String ssh_name;
    private String ssh_status;
    private String ssh_type;
    private String ssh_url;

    /**
     * All eight strings start empty, ssh_id included, so this object has no identifier until
     * setSsh_id or setId is used.
     */
    public ItemSshLink() {
        this.ssh_id = "";
        this.ssh_name = "";
        this.ssh_continent = "";
        this.ssh_country = "";
        this.ssh_days = "";
        this.ssh_url = "";
        this.ssh_type = "";
        this.ssh_status = "";
    }

    /**
     * Only ssh_id is taken from the argument. Any field not passed in reads as empty, not null.
     */
    public ItemSshLink(String ssh_id) {
        this.ssh_name = "";
        this.ssh_continent = "";
        this.ssh_country = "";
        this.ssh_days = "";
        this.ssh_url = "";
        this.ssh_type = "";
        this.ssh_status = "";
        this.ssh_id = ssh_id;
    }

    /**
     * A null argument ends up as null in that field. Parameter order must match the field order
     * used by callers, because all eight are plain strings and a swap still compiles.
     */
    public ItemSshLink(String ssh_id, String ssh_name, String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_type, String ssh_status) {
        this.ssh_id = ssh_id;
        this.ssh_name = ssh_name;
        this.ssh_continent = ssh_continent;
        this.ssh_country = ssh_country;
        this.ssh_days = ssh_days;
        this.ssh_url = ssh_url;
        this.ssh_type = ssh_type;
        this.ssh_status = ssh_status;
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

    public String getSsh_continent() {
        return this.ssh_continent;
    }

    public void setSsh_continent(String ssh_continent) {
        this.ssh_continent = ssh_continent;
    }

    public String getSsh_country() {
        return this.ssh_country;
    }

    public void setSsh_country(String ssh_country) {
        this.ssh_country = ssh_country;
    }

    public String getSsh_days() {
        return this.ssh_days;
    }

    public void setSsh_days(String ssh_days) {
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

    public String getSsh_status() {
        return this.ssh_status;
    }

    /**
     * Like every setter here, this accepts null and stores it, which replaces the empty-string
     * default that the first two constructors give.
     */
    public void setSsh_status(String ssh_status) {
        this.ssh_status = ssh_status;
    }
}
