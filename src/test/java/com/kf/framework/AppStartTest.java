/*
 * Checks that the application Robolectric builds from the manifest is the same object
 * KFApplication returns from both getInstance and getApplication, and that a fully set-up
 * SplashActivity inflates a view with the id rl_kf_splash.
 */
package com.kf.framework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends SdkTestBase {

    @Test
    public void appStartsFromItsManifestAndSplashShowsItsLayout() {
        assertSame(RuntimeEnvironment.getApplication(), KFApplication.getInstance());
        assertSame(KFApplication.getInstance(), KFApplication.getApplication());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The id is resolved by name from the app's own package at run time rather than through R.
        View root = splash.findViewById(splash.getResources().getIdentifier("rl_kf_splash", "id",
                splash.getPackageName()));
        assertNotNull(root);
    }
}
