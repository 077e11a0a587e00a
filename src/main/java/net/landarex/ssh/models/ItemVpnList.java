/*
 * Holds one list entry with the same thirteen string fields and int id as ItemSshList: identity,
 * location, day count, URL, reset, squid, lifetime, config, additional, type and status. The
 * no-argument and one-argument constructors set every string they are not given to empty text, so
 * a fresh object never reads null. The long constructor copies all thirteen values positionally.
 * Accessors only store and return values.
 */
package net.landarex.ssh.models;

public class ItemVpnList {
    private String ssh_additional;
    private String ssh_config;
    private String ssh_continent;
    private String ssh_country;
    /**
     * The day count is kept as text with no format check, so numeric use requires parsing by the
     * reader.
     */
    private String ssh_days;
    private String ssh_id;
    private String ssh_lifetime;
    private String ssh_name;
    private String ssh_reset;
    private String ssh_squid;
    private String ssh_status;
    private String ssh_type;
    private String ssh_url;
    /**
     * Numeric id, separate from the string ssh_id; no constructor sets it, so it reads 0 until
     * setId runs.
     */
    private int id;

    /**
     * ssh_id is blank here as well, so the entry has no identifier until a setter assigns one.
     */
    public ItemVpnList() {
        this.ssh_id = "";
        this.ssh_name = "";
        this.ssh_continent = "";
        this.ssh_country = "";
        this.ssh_days = "";
        this.ssh_url = "";
        this.ssh_reset = "";
        this.ssh_squid = "";
        this.ssh_lifetime = "";
        this.ssh_config = "";
        this.ssh_additional = "";
        this.ssh_type = "";
        this.ssh_status = "";
    }

    /**
     * Only ssh_id comes from the argument; the twelve other strings start empty and id defaults to
     * 0.
     */
    public ItemVpnList(String ssh_id) {
        this.ssh_name = "";
        this.ssh_continent = "";
        this.ssh_country = "";
        this.ssh_days = "";
        this.ssh_url = "";
        this.ssh_reset = "";
        this.ssh_squid = "";
        this.ssh_lifetime = "";
        this.ssh_config = "";
        this.ssh_additional = "";
        this.ssh_type = "";
        this.ssh_status = "";
        this.ssh_id = ssh_id;
    }

    /**
     * Arguments land in the order id, name, continent, country, days, URL, reset, squid, lifetime,
     * config, additional, type, status. All are strings, so swapping two at a call site still
     * compiles but fills the wrong fields. Nulls are kept as null.
     */
    public ItemVpnList(String ssh_id, String ssh_name, String ssh_continent, String ssh_country, String ssh_days, String ssh_url, String ssh_reset, String ssh_squid, String ssh_lifetime, String ssh_config, String ssh_additional, String ssh_type, String ssh_status) {
        this.ssh_id = ssh_id;
        this.ssh_name = ssh_name;
        this.ssh_continent = ssh_continent;
        this.ssh_country = ssh_country;
        this.ssh_days = ssh_days;
        this.ssh_url = ssh_url;
        this.ssh_reset = ssh_reset;
        this.ssh_squid = ssh_squid;
        this.ssh_lifetime = ssh_lifetime;
        this.ssh_config = ssh_config;
        this.ssh_additional = ssh_additional;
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

    public String getSsh_reset() {
        return this.ssh_reset;
    }

    /**
     * Reset is stored as given; it stays empty unless this setter or the long constructor supplied
     * a value.
     */
    public void setSsh_reset(String ssh_reset) {
        this.ssh_reset = ssh_reset;
    }

    public String getSsh_squid() {
        return this.ssh_squid;
    }

    public void setSsh_squid(String ssh_squid) {
        this.ssh_squid = ssh_squid;
    }

    public String getSsh_lifetime() {
        return this.ssh_lifetime;
    }

    public void setSsh_lifetime(String ssh_lifetime) {
        this.ssh_lifetime = ssh_lifetime;
    }

    public String getSsh_config() {
        return this.ssh_config;
    }

    public void setSsh_config(String ssh_config) {
        this.ssh_config = ssh_config;
    }

    public String getSsh_additional() {
        return this.ssh_additional;
    }

    public void setSsh_additional(String ssh_additional) {
        this.ssh_additional = ssh_additional;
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
     * Like every setter here, this accepts null and overwrites the empty-string default.
     */
    public void setSsh_status(String ssh_status) {
        this.ssh_status = ssh_status;
    }
}
