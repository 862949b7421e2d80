/*
 * Robolectric tests of app start. The launcher intent opens the splash screen, which loads its
 * picture from the server and moves on to MainActivity when its countdown ends or its timer text
 * is tapped. A server version that differs from the app's makes the home screen offer an update
 * and install the download. tearDown clears the version property before TestServer.endTest.
 */
package com.obveren.suyihua.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.WelcomActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;
import com.obveren.suyihua.views.fragments.MainFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("suyihua.version_code");
        TestServer.endTest();
    }

    /** Launcher → splash (server picture, countdown or tap) → MainActivity on the home tab; returns it. */
    private MainActivity launch(boolean tap) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obveren.suyihua");
        // The package's launcher entry must be the splash screen.
        assertEquals(WelcomActivity.class.getName(), launch.getComponent().getClassName());
        final WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
        final ImageView bg = (ImageView) welcom.findViewById(R.id.bg);
        // Waits until the splash picture from the server is drawn before acting.
        TestServer.await(() -> bg.getDrawable() != null);
        final TextView time = (TextView) welcom.findViewById(R.id.tv_time);
        if (tap) time.performClick();
        TestServer.await(welcom::isFinishing);
        // Without a tap, the countdown text reads 0 when the splash finishes.
        if (!tap) assertEquals("0", time.getText().toString());
        MainActivity main = LoanSteps.open(MainActivity.class);
        // On the home tab, the toolbar title is 首页 and its right-hand item is shown.
        assertEquals("首页", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_right).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof MainFragment);
        return main;
    }

    @Test
    public void launcherOpensWelcomThenMainActivity() {
        launch(false);
        // Starting with the default version shows no dialog, so there is no update offer.
        assertNull(ShadowDialog.getLatestDialog());
        launch(true);
    }

    @Test
    public void tapsBeforeTheCountdownEndsOpenMainActivityOnce() {
        // Built without the launcher intent; the splash is driven here by taps alone.
        WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        welcom.findViewById(R.id.tv_time).performClick();
        // A second tap while the first is being handled must not start MainActivity twice.
        welcom.findViewById(R.id.tv_time).performClick();
        TestServer.await(welcom::isFinishing);
        LoanSteps.settle();
        assertEquals(MainActivity.class.getName(), LoanSteps.started().getComponent().getClassName());
        // Once the one started activity is taken, none is left queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The splash picture is let arrive: Glide keeps its jobs from test to test, and one whose
        // answer is dropped with this test's looper would hold every later load of that picture.
        final ImageView bg = (ImageView) welcom.findViewById(R.id.bg);
        TestServer.await(() -> bg.getDrawable() != null);
    }

    @Test
    public void otherServerVersionOffersUpdateAndInstallsDownload() {
        // This version code differs from the server's, so the update offer appears.
        System.setProperty("suyihua.version_code", "2");
        MainActivity main = launch(true);
        TextView offer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_upgrade_text);
        assertEquals("检测到新版本，是否立即下载更新？", offer.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        // Pressing update replaces the offer with a ProgressDialog for the download.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The download reports 100 by the time the install screen starts.
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is asked to view an APK whose file has the same length as the one the
        // server serves.
        assertEquals(new File("stubs/server/files/app.apk").length(), new File(install.getData().getPath()).length());
    }
}
