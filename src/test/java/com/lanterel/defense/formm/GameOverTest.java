/*
 * Robolectric tests that play level 1 to a loss, or chosen levels to a win, with the game's own
 * threads running. They then check the over screen's state, sound and drawn score digits, its
 * buttons, and what Rms keeps across a restart. The lose and win helpers drive play through
 * Player, and showOverView attaches a recording surface to the resulting OverView so its drawn
 * text can be asserted.
 */
package com.lanterel.defense.formm;

import static com.lanterel.defense.formm.Player.enterLevel;
import static com.lanterel.defense.formm.Player.field;
import static com.lanterel.defense.formm.Player.play;
import static com.lanterel.defense.formm.Player.playUntil;
import static com.lanterel.defense.formm.Player.screen;
import static com.lanterel.defense.formm.Player.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.lanterel.defense.formm.control.SoundControl;
import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.model.Movable;
import com.lanterel.defense.formm.view.LevelButView;
import com.lanterel.defense.formm.view.MainView;
import com.lanterel.defense.formm.view.OverView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Losing, winning and finishing a level, the game-over screens' buttons and the saved progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameOverTest {

    /**
     * Button points on the 800x480 screen, 78 px apart in each column; the win screen's buttons
     * sit higher than the lose and finish screens' REPLAY, LEVELS and EXIT.
     */
    static final int[] WIN_NEXT = {710, 75}, WIN_REPLAY = {710, 153}, WIN_LEVELS = {710, 231};
    static final int[] REPLAY = {710, 180}, LEVELS = {710, 258}, EXIT = {710, 336};
    static final int[] HARD = {770, 76};

    /**
     * JUnit makes a new instance for each test, so each test starts the app afresh through this
     * initializer.
     */
    ActivityController<MonkeyActivity> controller = start();
    MonkeyActivity activity = controller.get();

    void tap(int[] point) {
        Player.tapInGame(activity, point);
    }

    /** Fast forward and no towers: the monkeys get through until no life is left. */
    OverView lose() {
        enterLevel(activity, 1);
        // Taps the fast-forward button; with no towers built, the wait for screen 6 lasts at most
        // 60 s.
        tap(new int[] {675, 20});
        playUntil(() -> MonkeyActivity.state == 6, 60000);
        return showOverView();
    }

    /** Two towers beside the road and fast forward: the level's waves end with lives left. */
    OverView win(int level, int screen) {
        // screen is the state to wait for: 5 for the win screen, 10 for the finish screen after
        // level 20.
        enterLevel(activity, level);
        // Two towers go on cells in the same column 100 px apart, each built with its menu's first
        // icon, which sits 81 px left of and 80 px above the cell.
        Player.openMenu(activity, new int[] {325, 255});
        Player.choose(activity, new int[] {244, 175});
        Player.openMenu(activity, new int[] {325, 155});
        Player.choose(activity, new int[] {244, 75});
        tap(new int[] {675, 20});
        playUntil(() -> MonkeyActivity.state == screen, 60000);
        return showOverView();
    }

    OverView showOverView() {
        OverView over = (OverView) screen(activity);
        // The recording holder must be in place before surfaceCreated, so frames drawn once the
        // surface exists land in its TextCanvas.
        Player.DrawingHolder holder = Player.giveSurface(over);
        Player.surfaceCreated(over);
        play(300);
        // Keeps the text of the last frame posted during those 300 ms.
        texts = holder.texts;
        return over;
    }

    List<String> texts;

    /**
     * Matches TextCanvas's digit entries: a score of 125 gives "digit 1", "digit 2" and "digit 5".
     */
    List<String> digitsOf(int score) {
        List<String> digits = new ArrayList<>();
        for (char c : String.valueOf(score).toCharArray()) {
            digits.add("digit " + c);
        }
        return digits;
    }

    @Test
    public void losingShowsTheLoseScreenWhoseLogoDropsInAndReplayStartsTheSameLevel() {
        OverView over = lose();
        assertEquals(6, MonkeyActivity.state);
        assertEquals(0, MonkeyActivity.life);
        assertEquals(R.raw.lose, SoundControl.getInstance().bkId);
        assertTrue(SoundControl.getInstance().mediaPlayer.isPlaying());
        assertTrue(texts.containsAll(digitsOf(MonkeyActivity.score)));
        Movable logo = (Movable) field(over, "movable");
        // Waits until the logo has fallen to within 5 px of the ground line; 3 s later its bottom
        // must still be no more than 30 px below that line.
        playUntil(() -> logo.bFall && logo.y + logo.h >= OverView.GROUND_LING - 5, 3000);
        assertTrue(logo.bFall);
        play(3000);
        assertTrue(logo.y + logo.h <= OverView.GROUND_LING + 30);

        // The difficulty buttons also answer on the lose screen before a replay.
        tap(HARD);
        assertEquals(7, MonkeyActivity.difficultyFlag);
        tap(REPLAY);
        assertEquals(9, MonkeyActivity.state);
        assertEquals(1, MonkeyActivity.level);
        // Replay builds a new game screen, whose surface must be given before the life count is
        // checked.
        Player.enterGameSurface();
        assertEquals(4, MonkeyActivity.life);
        // Pauses and tears the surface down as a device would when the test leaves the game
        // screen.
        controller.pause();
        Player.surfaceDestroyed(MonkeyActivity.gv);
    }

    @Test
    public void theLoseScreenGoesToLevelSelectAndAsksBeforeExit() {
        lose();
        tap(EXIT);
        Player.stayOnExitDialog();
        tap(LEVELS);
        assertEquals(4, MonkeyActivity.state);
        assertTrue(screen(activity) instanceof LevelButView);
    }

    @Test
    public void backOnAGameOverScreenReturnsToAMenuThatAnswersTouches() {
        lose();
        Player.back(activity);
        assertEquals(3, MonkeyActivity.state);
        assertTrue(screen(activity) instanceof MainView);
        Player.tap(activity, 400, 155);
        assertEquals(4, MonkeyActivity.state);
    }

    @Test
    public void winningSavesTheNextLevelAndNextLevelStartsIt() {
        // Level 5 is stored first, so the check below can see it is still stored after level 1 is
        // won.
        Rms.insertLevel("player", 5);
        win(1, 5);
        assertEquals(5, MonkeyActivity.state);
        assertTrue(MonkeyActivity.life > 0);
        assertEquals(R.raw.win, SoundControl.getInstance().bkId);
        assertEquals(100860 + 2 * 2, Rms.queryLevel());
        assertFalse("a level stored before stays stored", Rms.queryLevel(5));
        tap(WIN_NEXT);
        assertEquals(9, MonkeyActivity.state);
        assertEquals(2, MonkeyActivity.level);
    }

    @Test
    public void replayAfterWinningLevel19StartsLevel19() {
        win(19, 5);
        // Winning level 19 advances level to 20 at once, so replay must step back to 19.
        assertEquals(20, MonkeyActivity.level);
        tap(WIN_REPLAY);
        assertEquals(9, MonkeyActivity.state);
        assertEquals(19, MonkeyActivity.level);
    }

    @Test
    public void theLastWaveOfLevel20ShowsTheFinishScreenWhoseReplayKeepsLevel20() {
        win(20, 10);
        assertEquals(10, MonkeyActivity.state);
        tap(REPLAY);
        assertEquals(9, MonkeyActivity.state);
        assertEquals(20, MonkeyActivity.level);
    }

    @Test
    public void aWonLevelStaysOpenOnTheLevelSelectAfterARestart() {
        win(1, 5);
        tap(WIN_LEVELS);
        controller.pause().stop().destroy();

        // The second activity reads progress from Rms: level 2, opened by the win, shows no lock
        // bitmap at (300,170), while level 3 does.
        MonkeyActivity second = start().get();
        Player.tap(second, 400, 155);
        LevelButView.index = 1;
        Player.tap(second, 640, 250);
        assertEquals(2, LevelButView.index);
        assertFalse(Player.drawn(screen(second)).contains("at (300,170)"));
        Player.tap(second, 640, 250);
        assertTrue(Player.drawn(screen(second)).contains("at (300,170)"));
    }
}
