package com.example.pathtrack;

/** The XMPP server for live location sharing, from the central config. */
public class PathFinderConfig {
    public static String hostName;
    public static String serviceName;
    public static String xmppPassword;
    public static int port;
    public static String serverIp;
}
