/*
 * Drives the game under Robolectric. start builds the activity, tap and back send input and then
 * run the main looper, and play advances the looper clock while sleeping real time so the game's
 * own threads also run. The surface helpers do what a device does for SurfaceView screens, and
 * DrawingHolder with TextCanvas records the text and digits of each frame so tests can read what
 * was shown. enterLevel chains these steps into the path from the main menu to a running level.
 */
package com.lanterel.defense.formm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanterel.defense.formm.view.LevelButView;
import com.lanterel.defense.formm.view.LoadView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game as Android does and drives it by touches and keys, as a player would. */
final class Player {

    /** Starts the app afresh, as a new process would: the screen id a process begins with is -1. */
    static ActivityController<MonkeyActivity> start() {
        // state is static and outlives an activity, so it is reset before each start.
        MonkeyActivity.state = -1;
        // Every media source reports a 60 s duration, so any sound the game loads has media info
        // for the shadow MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup runs create, start and resume, and idle then handles what they posted.
        ActivityController<MonkeyActivity> controller = Robolectric.buildActivity(MonkeyActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(Activity activity, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap at a point of the 800x480 screen, then the messages it sent are handled. */
    static void tap(Activity activity, int x, int y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        // 600 ms of looper time lets delayed messages posted by the tap run.
        idleFor(600);
    }

    /** A tap on a running game's screen, while its threads go on for a moment. */
    static void tapInGame(Activity activity, int[] point) {
        touch(activity, MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(activity, MotionEvent.ACTION_UP, point[0], point[1]);
        // Uses play rather than idleFor, so the game's threads also get real time to react.
        play(400);
    }

    /** Taps a map cell of the running game and waits for its tower menu to open, if it opens. */
    static void openMenu(Activity activity, int[] cell) {
        tapInGame(activity, cell);
        // Returns after 2 s without failing if the menu never opens, which the road and rock
        // checks rely on; animLock must also be false so the menu is ready for a choice.
        playUntil(() -> MonkeyActivity.gv.map.ui_visible && !MonkeyActivity.gv.map.animLock, 2000);
    }

    /** Taps an icon of the open tower menu and waits for the menu to close and its action to be done. */
    static void choose(Activity activity, int[] icon) {
        tapInGame(activity, icon);
        playUntil(() -> !MonkeyActivity.gv.map.ui_visible, 2000);
        // 300 ms more lets the chosen action finish after the menu closes.
        play(300);
    }

    /** The leave dialog is showing; the player answers "不走" and it closes. */
    static void stayOnExitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Button stay = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("不走", stay.getText().toString());
        stay.performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    static void back(Activity activity) {
        // Down and up both go through the activity, as a key press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(600);
    }

    /** What the screen's view draws, one line a bitmap with its place. */
    static String drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /**
     * Reads a field declared on the object's own class, since getDeclaredField does not search
     * superclasses; a missing field fails the test.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The device's part: the surface of a SurfaceView screen is created, and it goes again when
     * the view leaves the window.
     */
    static void surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The listener removes itself on detach, so the destroy callbacks run once per attach.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                surfaceDestroyed(view);
            }
        });
        // Iterates over a copy of the callback list, so callbacks that register or remove others
        // while running do not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    /** The device's part: the surface goes when its view leaves the window. */
    static void surfaceDestroyed(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** A surface that hands out a canvas for each frame, as a device's does; keeps the text of the last one. */
    static final class DrawingHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Volatile because the game's drawing thread replaces this list and the test thread reads
         * it.
         */
        volatile List<String> texts = new ArrayList<>();

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // A new canvas for each frame, so each posted frame's texts start empty.
            return new TextCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            texts = ((TextCanvas) canvas).texts;
        }
    }

    /** Keeps the text drawn, and each digit drawn from the 34 px wide cells of a digit font. */
    static final class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        int clipLeft;

        @Override
        public boolean clipRect(int left, int top, int right, int bottom) {
            // Only the left edge is kept, for the digit lookup in drawBitmap.
            clipLeft = left;
            return true;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // A 340 px wide bitmap is the digit strip of ten 34 px cells. The clip's left edge
            // minus the strip's left gives the digit: with the clip at 500 and the strip at 398,
            // 102 / 34 = 3.
            if (bitmap.getWidth() == 340) {
                texts.add("digit " + (clipLeft - (int) left) / 34);
            }
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    static DrawingHolder giveSurface(SurfaceView view) {
        DrawingHolder holder = new DrawingHolder();
        try {
            // Replaces the view's sfh field with this holder; the field must be declared on the
            // view's own class.
            Field field = view.getClass().getDeclaredField("sfh");
            field.setAccessible(true);
            field.set(view, holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return holder;
    }

    /** Lets the game's threads run for a while, with the clock moving as on a device. */
    static void play(long millis) {
        // Each 30 ms step moves the main looper clock and sleeps real time, so play(400) runs 14
        // steps, 420 ms in all.
        for (long t = 0; t < millis; t += 30) {
            idleFor(30);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays on until the condition holds, for at most the given time. */
    static void playUntil(BooleanSupplier condition, long maxMillis) {
        // The condition is checked before each 30 ms step; on timeout the method returns quietly
        // and the caller's asserts decide.
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 30) {
            play(30);
        }
    }

    /**
     * From the main menu: level select, the level preview tapped (through the help pages on the
     * very first time), the loading screen's surface, then the game screen's surface.
     */
    static DrawingHolder enterLevel(MonkeyActivity activity, int level) {
        // The main menu's START button opens level select.
        tap(activity, 400, 155);
        // index is set directly to choose the level, and then the preview at (400,240) is tapped.
        LevelButView.index = level;
        tap(activity, 400, 240);
        // State 14 is the help shown on the first level pick; its close button leads on to
        // loading.
        if (MonkeyActivity.state == 14) {
            tap(activity, 740, 60);
        }
        LoadView load = (LoadView) screen(activity);
        surfaceCreated(load);
        return enterGameSurface();
    }

    /** The game screen (message 9) is showing: its surface is created and the game starts. */
    static DrawingHolder enterGameSurface() {
        // The holder is swapped in before surfaceCreated, so the game's first frames are recorded.
        DrawingHolder holder = giveSurface(MonkeyActivity.gv);
        surfaceCreated(MonkeyActivity.gv);
        play(300);
        return holder;
    }

    static View screen(Activity activity) {
        // The view set as content is the first child of the content frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
