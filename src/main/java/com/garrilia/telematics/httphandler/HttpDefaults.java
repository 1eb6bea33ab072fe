package com.garrilia.telematics.httphandler;

/**
 * Shared static defaults. defaultValue is public and non-final, so any caller can change it.
 */
public class HttpDefaults {
    //KEEP DEFAULT DATA HERE LIKE STATIC STRING OR DEFAULT LANGUAGE ETC

    public static String defaultValue="";
}
