package config;

/** Run-time configuration flags. */
public class CfgLoader {
    /** 1 when the app runs in debug mode (trip files are then also kept merged for inspection). */
    public static int isDebugMode = 0;
}
