package com.server;

/** What the game knows of its server: the player's profile there, and the server's settings. */
public class ServerConstant {
    /** The player's server profile, as stored on the device. */
    public static UserProfile USER_PROFILE = new UserProfile();
    public static String AUTH_TOKEN;
    public static int RECONNECT_COUNT;
    /** From the game config: online play is closed for maintenance. */
    public static boolean SERVER_MAINTAINCE;
    /** From the game config: the newest multiplayer version; above 7 this build must be updated. */
    public static int SERVER_MULTIPLAYER_VERSION = 7;
    /** The id of the profile that a deletion asks the server to remove. */
    public static int delete_user_id;
}
