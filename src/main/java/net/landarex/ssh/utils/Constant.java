package net.landarex.ssh.utils;

import java.util.ArrayList;

import net.landarex.ssh.models.ItemSshList;
import net.landarex.ssh.models.ItemVpnList;

/**
 * Backend addresses and the lists shared between screens. Every URL is built from SERVER_URL,
 * which the system property "ssh.server" sets; it must end with "/".
 */
public class Constant {

    /**
     * This is read once, at class load; setting the property later changes none of the URLs below.
     */
    public static final String SERVER_URL = System.getProperty("ssh.server", "http://localhost:8080/");

    // Settings object: app_open, ads_interval, app_version, chrome_version, app_update
    public static final String URL_SETTINGS = SERVER_URL + "api/settings";
    // Link table; callers append SECURITY_KEY
    public static final String URL_SSH_LINK = SERVER_URL + "api/links?list=all";
    // Server list; callers append the type ("SSH" or "VPN") and then SECURITY_KEY
    public static final String URL_SSH_LIST = SERVER_URL + "api/servers?type=";
    // Always the last part of a URL
    public static final String SECURITY_KEY = "&key=landarex";

    // True while MainActivity exists
    public static boolean is_app_open = false;

    /**
     * These lists are static, so a change made by one screen is seen by every other screen.
     */
    public static ArrayList<ItemSshList> item_ssh = new ArrayList<>();
    public static ArrayList<ItemVpnList> item_vpn = new ArrayList<>();
}
