package com.obveren.suyihua.views;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.WelcomActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void launcherOpensWelcomThenMainActivity() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obveren.suyihua");
        assertEquals(WelcomActivity.class.getName(), launch.getComponent().getClassName());
        final WelcomActivity welcom = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
        assertNotNull((ImageView) welcom.findViewById(R.id.bg));
        TextView time = (TextView) welcom.findViewById(R.id.tv_time);
        time.performClick();
        TestServer.await(welcom::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcom).getNextStartedActivity().getComponent().getClassName());
    }
}
