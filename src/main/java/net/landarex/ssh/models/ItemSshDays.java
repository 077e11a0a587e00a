/*
 * Holds a name, a country and a day count as three mutable strings, with a getter and setter for
 * each.
 */
package net.landarex.ssh.models;

public class ItemSshDays {
    private String ssh_name;
    private String ssh_country;
    private String ssh_days;

    public ItemSshDays() {
        this.ssh_name = "";
        this.ssh_country = "";
        this.ssh_days = "";
    }

    /**
     * Stores the arguments in name, country, days order without checks, so a null stays null; the
     * no-argument constructor instead fills all three with empty strings.
     */
    public ItemSshDays(String ssh_name, String ssh_country, String ssh_days) {
        this.ssh_name = ssh_name;
        this.ssh_country = ssh_country;
        this.ssh_days = ssh_days;
    }

    public String getSsh_name() {
        return this.ssh_name;
    }

    public void setSsh_name(String ssh_name) {
        this.ssh_name = ssh_name;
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
}
