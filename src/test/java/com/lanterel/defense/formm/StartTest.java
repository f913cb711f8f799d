/*
 * A Robolectric check of a cold start. It sets up MonkeyActivity, drains the main looper, and then
 * asserts the application class, the static state value, that a MainView is the first content
 * child, the level value from Rms, and that a shop-initialisation toast was shown.
 */
package com.lanterel.defense.formm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.view.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

    @Test
    public void startShowsMainMenuWithSeededProgressAndShopReady() {
        MonkeyActivity activity = Robolectric.buildActivity(MonkeyActivity.class).setup().get();
        // Draining the main looper first lets any work posted during setup finish before the
        // assertions read state.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof DefenseApplication);
        assertEquals(3, MonkeyActivity.state);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof MainView);
        assertEquals(100862, Rms.queryLevel());
        // Only part of the text is matched, because the message appended after this prefix may
        // vary.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("初始化结果"));
    }
}
