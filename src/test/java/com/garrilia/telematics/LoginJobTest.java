package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;

import app.api.AppState;

import org.junit.Test;

/** J1, J2: from the start, a fresh install reaches the login screen; logging in stores the session. */
public class LoginJobTest extends AppRun {
    @Test
    public void freshInstallLogsInAndReachesTheNextScreen() {
        logIn(USER, PASSWORD, GuideTour.class);
        assertEquals(1, AppState.userId);
    }
}
