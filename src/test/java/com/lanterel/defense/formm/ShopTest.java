/*
 * Robolectric tests of the in-game shop: each test starts the app, enters level 1, taps the screen
 * to open the pay dialog, and then clicks its buttons. Each test reads the static
 * MonkeyActivity.money and MonkeyActivity.life before and after a click to see what an order
 * credited. Purchase answers every order unpaid unless payNextOrder was called first, so the paid
 * test must arm it before every click. Teardown pauses the activity and destroys the game's
 * surface.
 */
package com.lanterel.defense.formm;

import static com.lanterel.defense.formm.Player.enterLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.lanterel.defense.formm.view.GameView;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop of a running game: the pay dialog and the billing stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {

    /**
     * The order matters: ITEMS[i] is paired with row i of the gives table in
     * aPaidAnswerCreditsWhatEachItemGives.
     */
    static final int[] ITEMS = {R.id.pay_btn_buy1, R.id.pay_btn_buy2, R.id.pay_btn_buy3, R.id.pay_btn_buy4};

    ActivityController<MonkeyActivity> controller;
    GameView game;
    Dialog dialog;

    @Before
    public void openThePayDialogInAGame() {
        controller = Player.start();
        MonkeyActivity activity = controller.get();
        enterLevel(activity, 1);
        game = MonkeyActivity.gv;
        Player.tapInGame(activity, new int[] {775, 20});
        // The tests assume the tap opened the pay dialog, because getLatestDialog returns
        // whichever dialog was shown last.
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void leaveTheApp() {
        controller.pause();
        Player.surfaceDestroyed(game);
    }

    /**
     * Every click is followed by Player.idle before any assertion reads money, life or the toast.
     */
    void choose(int id) {
        dialog.findViewById(id).performClick();
        Player.idle();
    }

    @Test
    public void anUnpaidOrderCreditsNothingAndClosingTheDialogResumesTheGame() {
        assertTrue(dialog.isShowing());
        assertTrue(game.isPause());
        for (int id : ITEMS) {
            assertFalse(((Button) dialog.findViewById(id)).getText().toString().isEmpty());
        }
        // Both fields are static and shared across the game, so only the difference across this
        // single order is checked.
        int money = MonkeyActivity.money, life = MonkeyActivity.life;

        choose(R.id.pay_btn_buy2);
        assertEquals(money, MonkeyActivity.money);
        assertEquals(life, MonkeyActivity.life);
        // The expected toast is the fixed result prefix followed by Purchase.getReason(300), the
        // text for ORDER_UNPAID.
        assertEquals("订购结果：" + Purchase.getReason(Purchase.ORDER_UNPAID), ShadowToast.getTextOfLatestToast());

        choose(R.id.btn_closepayui);
        assertFalse(dialog.isShowing());
        // After the close button, the game that the open dialog held paused is running again.
        assertFalse(game.isPause());
    }

    @Test
    public void aPaidAnswerCreditsWhatEachItemGives() {
        // Each row holds {money, life}. For example, i = 1 (buy2) must add 100 money and no lives,
        // and i = 2 (buy3) must add 3 lives and no money.
        int[][] gives = {{30, 0}, {100, 0}, {0, 3}, {0, 10}};
        for (int i = 0; i < ITEMS.length; i++) {
            int money = MonkeyActivity.money, life = MonkeyActivity.life;
            // The flag arms only one order, and order clears it. Without this call the click would
            // answer ORDER_UNPAID and the equality checks would fail.
            Purchase.payNextOrder();
            choose(ITEMS[i]);
            assertEquals(money + gives[i][0], MonkeyActivity.money);
            assertEquals(life + gives[i][1], MonkeyActivity.life);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订购结果：订购成功"));
        }
        // Closing the dialog leaves the game unpaused before the @After teardown runs.
        choose(R.id.btn_closepayui);
    }
}
