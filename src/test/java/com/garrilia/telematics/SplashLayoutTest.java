/*
 * Inflates the splash layout by itself, under the application context wrapped in the app theme,
 * and checks its title text. The plain Application in @Config means no app-specific startup runs.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.xemplar.drive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashLayoutTest {
    @Test
    public void splashInflatesWithAppTheme() {
        ContextThemeWrapper ctx = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        // With a null parent nothing is attached, so root is the layout's own top view.
        View root = LayoutInflater.from(ctx).inflate(R.layout.activity_main, null);
        assertEquals("Drive", ((TextView) root.findViewById(R.id.splash_title)).getText().toString());
    }
}
