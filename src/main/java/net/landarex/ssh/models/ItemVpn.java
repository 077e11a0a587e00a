/*
 * Holds one VPN entry: a string ssh_id, name, icon, validity, reset, radio URL, category name and
 * duration, plus a separate int id. The short constructors start every string they are not given
 * as empty text. The accessors read and write fields directly, with no checks.
 */
package net.landarex.ssh.models;

public class ItemVpn {
    private String category_name;
    private String duration;
    /**
     * Numeric id, separate from the string ssh_id; no constructor sets it, so it is 0 until setId
     * is called.
     */
    private int id;
    private String radio_url;
    private String ssh_id;
    private String vpn_icon;
    private String vpn_name;
    private String vpn_reset;
    private String vpn_validity;

    /**
     * Leaves ssh_id empty too, so the object has no identifier until setSsh_id is called.
     */
    public ItemVpn() {
        this.ssh_id = "";
        this.vpn_name = "";
        this.vpn_icon = "";
        this.vpn_validity = "";
        this.vpn_reset = "";
        this.radio_url = "";
        this.category_name = "";
        this.duration = "";
    }

    /**
     * Keeps only ssh_id from the argument; the vpn_ fields, radio URL and category name all start
     * empty.
     */
    public ItemVpn(String ssh_id) {
        this.vpn_name = "";
        this.vpn_icon = "";
        this.vpn_validity = "";
        this.vpn_reset = "";
        this.radio_url = "";
        this.category_name = "";
        this.duration = "";
        this.ssh_id = ssh_id;
    }

    /**
     * The seven positional string arguments map in order to ssh_id, vpn_name, vpn_icon,
     * vpn_validity, vpn_reset, radio_url and category_name. Duration is not a parameter and stays
     * empty. A null argument stays null.
     */
    public ItemVpn(String ssh_id, String vpn_name, String vpn_icon, String vpn_validity, String vpn_reset, String radio_url, String category_name) {
        this.duration = "";
        this.ssh_id = ssh_id;
        this.vpn_name = vpn_name;
        this.vpn_icon = vpn_icon;
        this.vpn_validity = vpn_validity;
        this.vpn_reset = vpn_reset;
        this.radio_url = radio_url;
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

    public String getVpn_name() {
        return this.vpn_name;
    }

    public void setVpn_name(String vpn_name) {
        this.vpn_name = vpn_name;
    }

    public String getVpn_icon() {
        return this.vpn_icon;
    }

    public void setVpn_icon(String vpn_icon) {
        this.vpn_icon = vpn_icon;
    }

    public String getVpn_validity() {
        return this.vpn_validity;
    }

    public void setVpn_validity(String vpn_validity) {
        this.vpn_validity = vpn_validity;
    }

    public String getVpn_reset() {
        return this.vpn_reset;
    }

    public void setVpn_reset(String vpn_reset) {
        this.vpn_reset = vpn_reset;
    }

    public String getRadio_url() {
        return this.radio_url;
    }

    /**
     * Stores the argument unchanged, null included, and replaces any empty default.
     */
    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * No setter exists for duration and every constructor assigns an empty string, so this always
     * returns empty text.
     */
    public String getDuration() {
        return this.duration;
    }
}
