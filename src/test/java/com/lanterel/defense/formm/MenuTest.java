/*
 * Robolectric tests of the screens before a level starts; each starts the app through Player.start
 * and taps fixed points of the 800x480 screen. They check the state number each tap leads to, the
 * help page index, the sound choice and help flag kept in Rms across restarts, the back key and
 * the exit dialog, and the level select's arrows, lock and difficulty buttons.
 */
package com.lanterel.defense.formm;

import static com.lanterel.defense.formm.Player.back;
import static com.lanterel.defense.formm.Player.drawn;
import static com.lanterel.defense.formm.Player.field;
import static com.lanterel.defense.formm.Player.screen;
import static com.lanterel.defense.formm.Player.start;
import static com.lanterel.defense.formm.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.lanterel.defense.formm.control.SoundControl;
import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.view.HelpView;
import com.lanterel.defense.formm.view.LevelButView;
import com.lanterel.defense.formm.view.LoadView;
import com.lanterel.defense.formm.view.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Main menu, help, exit, back and level select, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {

    /**
     * Main menu buttons sit 78 px apart in the centre column, with the sound button at the top
     * right.
     */
    static final int[] START = {400, 155}, HELP = {400, 233}, SOUND = {764, 62}, EXIT = {400, 311};
    /**
     * Level select arrows sit on either side of the preview, which is tapped to pick the level.
     */
    static final int[] LEFT = {180, 250}, RIGHT = {640, 250}, PREVIEW = {400, 240};
    /**
     * Difficulty buttons along the bottom, 154 px apart.
     */
    static final int[] EASY = {270, 385}, NORMAL = {424, 385}, HARD = {578, 385};
    /**
     * Help page arrows and close button; HELP_CLOSE also closes the help shown before a first
     * level.
     */
    static final int[] HELP_LEFT = {80, 250}, HELP_RIGHT = {740, 250}, HELP_CLOSE = {740, 60};

    /**
     * Spreads a point into Player.tap, which then handles 600 ms of main looper messages.
     */
    static void tap(MonkeyActivity activity, int[] point) {
        Player.tap(activity, point[0], point[1]);
    }

    @Test
    public void startGameOpensLevelSelect() {
        MonkeyActivity activity = start().get();
        tap(activity, START);
        assertEquals(4, MonkeyActivity.state);
        assertTrue(screen(activity) instanceof LevelButView);
    }

    @Test
    public void helpPagesStopAtBothEndsAndCloseReturnsToMenu() {
        MonkeyActivity activity = start().get();
        tap(activity, HELP);
        assertEquals(13, MonkeyActivity.state);
        HelpView help = (HelpView) screen(activity);

        // Left on the first page keeps index 0, and eight rights from 0 stop at the last page, 7,
        // not 8.
        tap(activity, HELP_LEFT);
        assertEquals(0, field(help, "index"));
        for (int i = 0; i < 8; i++) {
            tap(activity, HELP_RIGHT);
        }
        assertEquals(7, field(help, "index"));
        tap(activity, HELP_LEFT);
        assertEquals(6, field(help, "index"));

        tap(activity, HELP_CLOSE);
        assertEquals(3, MonkeyActivity.state);
        assertTrue(screen(activity) instanceof MainView);
    }

    @Test
    public void soundButtonTogglesMusicAndTheChoiceHoldsAfterRestart() {
        // On a fresh start sound is on and the music is playing.
        ActivityController<MonkeyActivity> first = start();
        SoundControl sound = SoundControl.getInstance();
        assertTrue(sound.isSoundOn);
        assertTrue(sound.mediaPlayer.isPlaying());

        tap(first.get(), SOUND);
        assertFalse(sound.isSoundOn);
        assertFalse(sound.mediaPlayer.isPlaying());
        assertFalse(Rms.getSoundFlag());
        // Destroying the first activity and starting a second one reads the saved sound flag back
        // from Rms.
        first.pause().stop().destroy();

        MonkeyActivity second = start().get();
        assertEquals(3, MonkeyActivity.state);
        assertFalse(SoundControl.getInstance().isSoundOn);

        tap(second, SOUND);
        assertTrue(SoundControl.getInstance().isSoundOn);
        assertTrue(Rms.getSoundFlag());
    }

    @Test
    public void musicPausesWithTheActivityAndComesBackOnResume() {
        ActivityController<MonkeyActivity> controller = start();
        SoundControl sound = SoundControl.getInstance();
        assertTrue(sound.mediaPlayer.isPlaying());
        controller.pause();
        assertFalse(sound.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(sound.mediaPlayer.isPlaying());
    }

    @Test
    public void exitAsksAndStayingKeepsTheMenuWorking() {
        MonkeyActivity activity = start().get();
        tap(activity, EXIT);
        // Staying closes the dialog without leaving, and START must still reach level select
        // (state 4).
        Player.stayOnExitDialog();

        tap(activity, START);
        assertEquals(4, MonkeyActivity.state);
    }

    @Test
    public void backAsksOnTheMenuAndReturnsToTheMenuFromHelpAndLevelSelect() {
        MonkeyActivity activity = start().get();
        back(activity);
        Player.stayOnExitDialog();
        // Kept to show later that back on help and on level select opens no new dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        tap(activity, HELP);
        back(activity);
        assertEquals(3, MonkeyActivity.state);
        tap(activity, START);
        back(activity);
        assertEquals(3, MonkeyActivity.state);
        assertTrue(screen(activity) instanceof MainView);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void levelSelectArrowsStopAtTheEndsAndLockLevelsBeyondProgress() {
        MonkeyActivity activity = start().get();
        tap(activity, START);
        // index is static, so it is reset before the arrows are checked.
        LevelButView.index = 1;
        tap(activity, LEFT);
        assertEquals(1, LevelButView.index);
        // Level 1 has no lock bitmap at (300,170); level 2, beyond the progress of a fresh store,
        // has one.
        assertFalse(drawn(screen(activity)).contains("at (300,170)"));

        tap(activity, RIGHT);
        assertEquals(2, LevelButView.index);
        assertTrue(drawn(screen(activity)).contains("at (300,170)"));
        // Four more rights from 2 end at 5, so the right arrow stops there.
        for (int i = 0; i < 4; i++) {
            tap(activity, RIGHT);
        }
        assertEquals(5, LevelButView.index);
    }

    @Test
    public void difficultyButtonsSetEasyNormalHard() {
        MonkeyActivity activity = start().get();
        tap(activity, START);
        tap(activity, EASY);
        // The flags are 5 for easy, 6 for normal and 7 for hard, set in any order.
        assertEquals(5, MonkeyActivity.difficultyFlag);
        tap(activity, HARD);
        assertEquals(7, MonkeyActivity.difficultyFlag);
        tap(activity, NORMAL);
        assertEquals(6, MonkeyActivity.difficultyFlag);
    }

    @Test
    public void firstLevelPickShowsHelpOnceThenLoadsAndAfterRestartGoesStraightToLoading() {
        ActivityController<MonkeyActivity> first = start();
        tap(first.get(), START);
        LevelButView.index = 1;
        tap(first.get(), RIGHT);
        // Tapping level 2's preview the first time goes to help (state 14) and sets the help flag;
        // closing help leads to loading (state 2).
        tap(first.get(), PREVIEW);
        assertEquals(2, MonkeyActivity.level);
        assertEquals(14, MonkeyActivity.state);
        assertTrue(Rms.getHelpFlag());
        tap(first.get(), HELP_CLOSE);
        assertEquals(2, MonkeyActivity.state);
        assertTrue(screen(first.get()) instanceof LoadView);
        first.pause().stop().destroy();

        // The second run finds the help flag set and goes from the preview straight to loading.
        MonkeyActivity second = start().get();
        assertNotSame(first.get(), second);
        tap(second, START);
        tap(second, PREVIEW);
        assertEquals(2, MonkeyActivity.state);
        assertTrue(screen(second) instanceof LoadView);
    }
}
