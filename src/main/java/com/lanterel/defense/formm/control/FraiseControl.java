/*
 * Loads the current level's first wave record, publishes its path points to MonkeyActivity and its
 * fraise tables to static arrays, and builds one Fraise sprite plus one bounding Rect per entry.
 * Bitmaps are cached by fraise id in the static fraise_bm, so entries with the same id share one
 * image. All built sprites are added to GameView.npctree under that list's lock. setAlpha and
 * setShadow are standalone bitmap helpers, and recycleRes recycles the cached bitmaps and drops
 * the lists.
 */
package com.lanterel.defense.formm.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.model.Fraise;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Tools;
import com.lanterel.defense.formm.view.GameView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class FraiseControl {
    /**
     * Parallel static arrays filled from the wave data; the same index describes one fraise in
     * each of them.
     */
    public static int[] fraise_blood;
    public static Hashtable<Integer, Bitmap> fraise_bm;
    public static int[] fraise_id;
    public static int[] fraise_left;
    public static int[] fraise_money;
    public static int[] fraise_score;
    public static int[] fraise_top;
    public Paint paint = new Paint();
    public ArrayList<HashMap<String, Object>> data = null;
    public ArrayList<Fraise> fraiseList = new ArrayList<>();
    public ArrayList<Rect> fraise_rect = new ArrayList<>();

    public void paintRect(Canvas canvas) {
    }

    public FraiseControl() {
        if (this.data == null) {
            this.data = Tools.getWaveInfoFromAssets(false, MonkeyActivity.level);
            HashMap<String, Object> hashMap = this.data.get(0);
            MonkeyActivity.left = (int[]) hashMap.get(CData.NPC_left);
            MonkeyActivity.top = (int[]) hashMap.get(CData.NPC_top);
            MonkeyActivity.layerFlag = (int[]) hashMap.get(CData.NPC_layerFlag);
            MonkeyActivity.point_count = MonkeyActivity.left.length;
            fraise_id = (int[]) hashMap.get(CData.NPC_fraise_id);
            fraise_left = (int[]) hashMap.get(CData.NPC_fraise_left);
            fraise_top = (int[]) hashMap.get(CData.NPC_fraise_top);
            fraise_score = (int[]) hashMap.get(CData.NPC_fraise_score);
            fraise_money = (int[]) hashMap.get(CData.NPC_fraise_money);
            fraise_blood = (int[]) hashMap.get(CData.NPC_fraise_blood);
            fraise_bm = new Hashtable<>();
            // Loads each distinct id once; a repeated id finds its bitmap already cached.
            for (int i = fraise_id.length - 1; i >= 0; i--) {
                Bitmap bitmap = fraise_bm.get(fraise_id[i]);
                if (bitmap == null) {
                    bitmap = Tools.createScaleBitmap("fraise/" + fraise_id[i] + ".png", 1.0f, 1.0f);
                    fraise_bm.put(fraise_id[i], bitmap);
                }
            }
        }
        // Walks the entries from last to first, so both lists start with the last entry, and index
        // k of fraise_rect bounds index k of fraiseList.
        for (int i = fraise_id.length - 1; i >= 0; i--) {
            Fraise fraise = new Fraise();
            fraise.setFraiseid(fraise_id[i]);
            fraise.setLeft(fraise_left[i]);
            fraise.setTop(fraise_top[i]);
            fraise.setFraise_w(fraise_bm.get(fraise_id[i]).getWidth());
            fraise.setFraise_h(fraise_bm.get(fraise_id[i]).getHeight());
            fraise.setHp(1000);
            if (fraise_id[i] > 4) {
                fraise.setState(1);
            }
            fraise.moneyAddNum = fraise_money[i];
            fraise.scoreAddNum = fraise_score[i];
            fraise.blood = fraise_blood[i];
            // bloodAll keeps the starting blood as the full value, while blood is lowered by hits
            // in BulletControl.
            fraise.bloodAll = fraise.blood;
            this.fraiseList.add(fraise);
            Rect rect = new Rect();
            rect.left = fraise_left[i];
            rect.top = fraise_top[i];
            // The bounds take their size from the cached bitmap, so each rect matches the drawn
            // image.
            rect.right = rect.left + fraise.getFraise_w();
            rect.bottom = rect.top + fraise.getFraise_h();
            this.fraise_rect.add(rect);
        }
        // npctree is a shared static list, so additions are made while holding its lock.
        synchronized (GameView.npctree) {
            GameView.npctree.addAll(this.fraiseList);
        }
    }

    /**
     * Alpha fades linearly in row-major order from number percent of 255 at the first pixel,
     * keeping each pixel's RGB bits; once the value would be 10 or less, alpha is fixed at 10. For
     * number 50 and 1000 pixels, maxAlpha is 127 and step 0.127, so pixel 0 gets 127 and pixel 500
     * gets 63.
     */
    public static Bitmap setAlpha(Bitmap bitmap, int number) {
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int maxAlpha = (number * 255) / 100;
        double step = (double) maxAlpha / argb.length;
        for (int index = 0; index < argb.length; index++) {
            if (maxAlpha - (index * step) > 10.0d) {
                argb[index] = (argb[index] & 16777215) | (((int) (maxAlpha - (index * step))) << 24);
            } else {
                argb[index] = (argb[index] & 16777215) | 167772160;
            }
        }
        return Bitmap.createBitmap(argb, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Each result is the bottom half of its frame flipped upside down; for height 65 rows 32 to 63
     * are used. An empty array gives null.
     */
    public static Bitmap[] setShadow(Bitmap[] bitmaps) {
        Bitmap[] shadows = null;
        for (int i = 0; i < bitmaps.length; i++) {
            int width = bitmaps[i].getWidth();
            int height = bitmaps[i].getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f);
            if (shadows == null) {
                shadows = new Bitmap[bitmaps.length];
            }
            shadows[i] = Bitmap.createBitmap(bitmaps[i], 0, height / 2, width, height / 2, matrix, false);
        }
        return shadows;
    }

    /**
     * fraise_bm is static, so this recycles the bitmaps for every user of it; afterwards the
     * static arrays still hold the old wave data.
     */
    public void recycleRes() {
        this.fraiseList.clear();
        this.fraise_rect.clear();
        this.fraiseList = null;
        this.fraise_rect = null;
        Enumeration<Bitmap> elements = fraise_bm.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().recycle();
        }
        fraise_bm.clear();
        fraise_bm = null;
        this.data = null;
    }
}
