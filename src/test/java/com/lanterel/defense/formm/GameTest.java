/*
 * Robolectric tests that enter level 1 before each test and play it with the game's own threads
 * running. They cover building, selling, upgrading and targeting through the tower menu, lives
 * lost at the exit, fast forward, pause and the settings panel. Money checks follow from a
 * starting purse of 300, and map cells are read from game.map.mapData.
 */
package com.lanterel.defense.formm;

import static com.lanterel.defense.formm.Player.enterLevel;
import static com.lanterel.defense.formm.Player.play;
import static com.lanterel.defense.formm.Player.playUntil;
import static com.lanterel.defense.formm.Player.start;
import static com.lanterel.defense.formm.Player.surfaceDestroyed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.lanterel.defense.formm.control.MonkeyControl;
import com.lanterel.defense.formm.control.ScoreControl;
import com.lanterel.defense.formm.control.TreeControl;
import com.lanterel.defense.formm.model.Fraise;
import com.lanterel.defense.formm.model.Map;
import com.lanterel.defense.formm.model.Monkey;
import com.lanterel.defense.formm.model.Score;
import com.lanterel.defense.formm.model.Tree;
import com.lanterel.defense.formm.view.GameView;
import com.lanterel.defense.formm.view.LevelButView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Loading a level and playing it: towers, monkeys, obstacles, the HUD and the controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {

    /**
     * HUD buttons across the top right, 50 px apart.
     */
    static final int[] SETUP = {625, 20}, FAST = {675, 20}, PAUSE = {725, 20};
    /** A free cell (row 4, col 6) beside the road, and its build menu's three icons. */
    static final int[] FREE_CELL = {325, 255}, BUILD_A1 = {244, 175}, BUILD_C1 = {406, 175};
    /** The menu of a tower on that cell: upgrade and sell. */
    static final int[] UPGRADE = {285, 175}, SELL = {366, 175};
    /**
     * A road cell and a rock cell; tapping either opens no build menu.
     */
    static final int[] ROAD_CELL = {100, 205}, ROCK_CELL = {325, 355};
    /**
     * Settings panel buttons, 70 px apart down the middle of the screen.
     */
    static final int[] RETURN = {400, 135}, REPLAY = {400, 205}, LEVELS = {400, 275}, EXIT = {400, 345};

    ActivityController<MonkeyActivity> controller;
    MonkeyActivity activity;
    Player.DrawingHolder holder;
    GameView game;

    @Before
    public void enterTheFirstLevel() {
        // Each test begins in a running level 1, with holder as its recording surface and game as
        // the live GameView.
        controller = start();
        activity = controller.get();
        holder = enterLevel(activity, 1);
        game = MonkeyActivity.gv;
    }

    @After
    public void leaveTheApp() {
        controller.pause();
        // The surface is torn down only while the game screen (state 9) is still showing; tests
        // that have left it have no game surface to end.
        if (MonkeyActivity.state == 9) {
            surfaceDestroyed(MonkeyActivity.gv);
        }
    }

    void tap(int[] point) {
        Player.tapInGame(activity, point);
    }

    /**
     * Counts the towers whose isVisible is true, not the size of mTrees.
     */
    int liveTrees() {
        int count = 0;
        for (Tree tree : TreeControl.mTrees) {
            if (tree.isVisible()) {
                count++;
            }
        }
        return count;
    }

    void openMenu(int[] cell) {
        Player.openMenu(activity, cell);
    }

    void choose(int[] icon) {
        Player.choose(activity, icon);
    }

    void build(int[] icon) {
        openMenu(FREE_CELL);
        // Fails the test early if the free cell's menu did not open.
        assertTrue(game.map.ui_visible);
        choose(icon);
    }

    @Test
    public void loadingOpensTheGameWhoseCountdownEndsAndMonkeysWalkThePath() {
        assertEquals(9, MonkeyActivity.state);
        assertSame(game, activity.findViewById(R.id.gv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
        assertEquals(0, GameView.downCountState);
        assertEquals(2, MonkeyControl.monx.size());
        int startX = MonkeyControl.monx.get(0).x;
        assertTrue(startX < 0);

        play(6000);
        assertEquals(3, GameView.downCountState);
        assertTrue(MonkeyControl.monx.get(0).x > startX + 40);
        assertEquals(155, MonkeyControl.monx.get(0).y);
        // The HUD texts include the starting life 4 and the money 300.
        assertTrue(holder.texts.containsAll(java.util.Arrays.asList("4", "1/2", "0", "300")));
    }

    @Test
    public void aTowerBuiltOnAFreeCellSpendsItsPriceAndItsKillsAddMoneyAndScore() {
        build(BUILD_A1);
        assertEquals(1, liveTrees());
        // A1 costs 100: the purse goes from 300 to 200.
        assertEquals(200, MonkeyActivity.money);
        // The cell holds maybuild + 1 + the tower's index in mTrees, and the first tower has index
        // 0.
        assertEquals(Map.maybuild + 1, game.map.mapData[4][6]);

        tap(FAST);
        boolean label = false;
        // Waits up to 15 s of fast play for the first kill, then looks in the pool for a live
        // money label.
        playUntil(() -> MonkeyActivity.score > 0, 15000);
        for (Score score : ScoreControl.scores) {
            label |= score.mLife > 0;
        }
        assertTrue(MonkeyActivity.score > 0);
        assertTrue(MonkeyActivity.money > 200);
        assertTrue(label);
    }

    @Test
    public void roadAndObstacleCellsOpenNoBuildMenu() {
        openMenu(ROAD_CELL);
        assertFalse(game.map.ui_visible);
        openMenu(ROCK_CELL);
        assertFalse(game.map.ui_visible);
        openMenu(FREE_CELL);
        assertTrue(game.map.ui_visible);
    }

    @Test
    public void aTowerTheMoneyCannotPayForIsNotBuilt() {
        // Paused, so no kill money arrives between the purchases.
        tap(PAUSE);
        build(BUILD_C1);
        // C1 costs 140 (300 - 140 = 160). A second C1 one cell to the left, whose menu is also 50
        // px further left, leaves 20; a third cannot be paid for, so the money and the tower count
        // stay the same.
        assertEquals(160, MonkeyActivity.money);
        openMenu(new int[] {275, 255});
        choose(new int[] {356, 175});
        assertEquals(20, MonkeyActivity.money);
        openMenu(new int[] {225, 255});
        choose(new int[] {306, 175});
        assertEquals(20, MonkeyActivity.money);
        assertEquals(2, liveTrees());
    }

    @Test
    public void aTappedTowerCanBeSoldForItsRefund() {
        build(BUILD_A1);
        openMenu(FREE_CELL);
        choose(SELL);
        // Selling the A1 that cost 100 refunds 50: 200 + 50 = 250, and the cell goes back to
        // maybuild.
        assertEquals(250, MonkeyActivity.money);
        assertEquals(0, liveTrees());
        assertEquals(Map.maybuild, game.map.mapData[4][6]);
    }

    @Test
    public void aTowerWithFullExperienceIsUpgradedForItsPrice() {
        build(BUILD_A1);
        tap(FAST);
        Tree tree = TreeControl.mTrees.get(0);
        playUntil(tree::expIsFull, 15000);
        // Paused before money is read, so no kill lands between that read and the upgrade.
        tap(PAUSE);
        int money = MonkeyActivity.money;
        openMenu(FREE_CELL);
        choose(UPGRADE);
        assertEquals(money - 150, MonkeyActivity.money);
        assertEquals(1, liveTrees());
        // The upgraded tower is found through the cell value, which is maybuild + 1 + its index.
        Tree upgraded = TreeControl.mTrees.get(game.map.mapData[4][6] - Map.maybuild - 1);
        assertEquals("treeA2_1", upgraded.type.treeId);
    }

    @Test
    public void aMonkeyReachingTheExitCostsALifeAndVibrates() {
        tap(FAST);
        playUntil(() -> MonkeyActivity.life < 4, 20000);
        // Plays 200 ms more so the check sees the count after the loss has been handled.
        play(200);
        assertEquals(3, MonkeyActivity.life);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aTargetedObstacleIsShotForMoneyAndScore() {
        // The tower on the cell at (625,155) costs 100; the tap on the cell above it then sets the
        // crate there as the target.
        openMenu(new int[] {625, 155});
        choose(new int[] {544, 75});
        assertEquals(200, MonkeyActivity.money);
        tap(new int[] {625, 105});
        assertNotNull(TreeControl.assignTarget);
        Fraise crate = game.fraiseControl.fraiseList.get(0);
        assertEquals(5, crate.getFraiseid());
        playUntil(() -> !crate.isActive(), 15000);
        assertFalse(crate.isActive());
        // The crate, id 5, gives 20 score and 30 money (200 to 230), and its cell becomes
        // buildable.
        assertEquals(20, MonkeyActivity.score);
        assertEquals(230, MonkeyActivity.money);
        assertEquals(Map.maybuild, game.map.mapData[1][12]);
    }

    @Test
    public void fastForwardDoublesTheStepAndPauseStopsTheMonkeys() {
        tap(FAST);
        // One tap sets the logic step to 120, and a second tap sets it back to 60.
        assertEquals(120, GameView.logicUT);
        tap(FAST);
        assertEquals(60, GameView.logicUT);

        // 6 s lets the countdown end, so the monkeys are moving before the pause.
        play(6000);
        tap(PAUSE);
        assertTrue(holder.texts.contains("[ 已暂停 ]"));
        // The first monkey's position must not change over 1 s while paused, and must change
        // within 1 s after resuming.
        int x = MonkeyControl.monx.get(0).x, y = MonkeyControl.monx.get(0).y;
        play(1000);
        assertEquals(x, MonkeyControl.monx.get(0).x);
        assertEquals(y, MonkeyControl.monx.get(0).y);
        tap(PAUSE);
        play(1000);
        assertTrue(MonkeyControl.monx.get(0).x != x || MonkeyControl.monx.get(0).y != y);
    }

    @Test
    public void leavingTheAppPausesTheGame() {
        controller.pause();
        assertTrue(game.isPause());
    }

    @Test
    public void settingsReturnResumesAndClosesThePanel() {
        tap(SETUP);
        View panel = activity.findViewById(R.id.setting_ui);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(game.isPause());
        tap(RETURN);
        // Waits 500 ms for the resume to take effect before pause and panels are checked.
        play(500);
        assertFalse(game.isPause());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
    }

    @Test
    public void settingsReplayRestartsTheLevel() {
        build(BUILD_A1);
        tap(SETUP);
        tap(REPLAY);
        assertEquals(9, MonkeyActivity.state);
        // Replay builds a new GameView, which needs its surface before money and towers are
        // checked; the tower built before is gone.
        assertTrue(MonkeyActivity.gv != game);
        game = MonkeyActivity.gv;
        Player.enterGameSurface();
        assertEquals(300, MonkeyActivity.money);
        assertEquals(0, liveTrees());
    }

    @Test
    public void settingsSelectLevelAndExit() {
        tap(SETUP);
        // Exit first shows the leave dialog; staying keeps the settings panel usable, so LEVELS
        // can still be tapped.
        tap(EXIT);
        Player.stayOnExitDialog();
        tap(LEVELS);
        assertEquals(4, MonkeyActivity.state);
        assertTrue(Player.screen(activity) instanceof LevelButView);
    }
}
