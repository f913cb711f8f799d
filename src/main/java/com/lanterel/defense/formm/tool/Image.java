/*
 * Decodes the game's images from the app's assets into static Bitmap fields, grouped by screen,
 * and recycles each group when that screen is done with it. Each group pairs a load method with a
 * release method. The load method calls createBitmapFromAssets once per file and stores the result
 * in a shared static field, and the release method calls recycle() on those same fields. Other
 * code reads the fields directly between the two calls, so a group has to be loaded before it is
 * drawn and reloaded after it is released. Every load reads assets through
 * MonkeyActivity.getInstance(). The instance side wraps one Bitmap built from an int pixel array.
 */
package com.lanterel.defense.formm.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.lanterel.defense.formm.MonkeyActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only createRGBImage can create instances, because the constructor is private. Every other member
 * is static and is used without an instance, so the class acts both as a global image store and as
 * a small pixel-buffer wrapper.
 */
public class Image {

    /**
     * Package-private and assigned only by the private constructor, which receives the bitmap
     * built in createRGBImage. getWidth, getHeight, getRGB and getBitmap all read this field, and
     * none of them checks it for null or for a recycled bitmap.
     */
    Bitmap          mBitmap       = null;

	/**
	 * Assigned by loadMainViewBitmap and recycled by gcMainViewBitmap. The field is never set back
	 * to null, so after a release it still points at the recycled bitmap until the next load
	 * replaces it. A null value means either that the load has not run yet or that this one asset
	 * failed to open or decode.
	 */
	public static Bitmap mv_main_bk = null;
	/**
	 * These four fields receive the files whose names end in _n. The four fields further down
	 * receive the matching _p files. The pairing exists only in the names, so drawing code chooses
	 * which field to use.
	 */
	public static Bitmap mv_gameBegin = null;
	public static Bitmap mv_declare = null;
	public static Bitmap mv_isSoundOn = null;
	public static Bitmap mv_exit = null;
	
	/**
	 * These are loaded and released in the same calls as the four fields above. The _p and _n
	 * images of one button are decoded separately, so one of them can be null while the other is
	 * loaded.
	 */
	public static Bitmap mv_gameBegin_p = null;
	public static Bitmap mv_declare_p = null;
	public static Bitmap mv_isSoundOn_p = null;
	public static Bitmap mv_exit_p = null;
    /**
     * 读取主界面图片.
     */
	public static void loadMainViewBitmap() {

        // Each file is decoded synchronously on the calling thread. A missing or unreadable file
        // leaves only its own field null and does not stop the remaining calls. A second call to
        // this method replaces all nine references, and the previous bitmaps are not recycled
        // here.
        mv_main_bk = createBitmapFromAssets("uimain/ui_bk_main.jpg");//背景
        // Like every asset loaded in this class, this button is decoded as RGB_565. Any
        // transparency in the PNG file is therefore dropped, and transparent pixels come out as
        // solid colour in the bitmap.
        mv_gameBegin = createBitmapFromAssets("uimain/ui_startgame_n.png");//start游戏
        mv_declare = createBitmapFromAssets("uimain/ui_declare_n.png");//说明
        mv_isSoundOn = createBitmapFromAssets("uimain/ui_sound_n.png");//声音
        mv_exit = createBitmapFromAssets("uimain/ui_mv_exit_n.png");//退出

        mv_gameBegin_p = createBitmapFromAssets("uimain/ui_startgame_p.png");//start游戏
        mv_declare_p = createBitmapFromAssets("uimain/ui_declare_p.png");//说明
        mv_isSoundOn_p = createBitmapFromAssets("uimain/ui_sound_p.png");//声音
        mv_exit_p = createBitmapFromAssets("uimain/ui_mv_exit_p.png");//退出
    }

    /**
     * 释放主界面图片.
     */
	public static void gcMainViewBitmap(){
        // Without this null guard, calling the method before any load, or after a file failed to
        // decode, would throw NullPointerException on the first field that never loaded. The same
        // guard is repeated for each of the nine fields.
        if (mv_main_bk != null) {
            mv_main_bk.recycle();
        }

        if (mv_gameBegin != null){
        	mv_gameBegin.recycle();
        }
        
        if (mv_declare != null){
            mv_declare.recycle();
        }
        
        if (mv_isSoundOn != null){
            mv_isSoundOn.recycle();
        }
        
        if (mv_exit != null){
            mv_exit.recycle();
        }

        // The _p bitmaps are released after the _n ones. Each recycle is independent, so the order
        // of these blocks has no effect on the result. The fields are not cleared, so they keep
        // their recycled references until loadMainViewBitmap runs again.
        if (mv_gameBegin_p != null){
            mv_gameBegin_p.recycle();
        }
        
        if (mv_declare_p != null){
            mv_declare_p.recycle();
        }
        
        if (mv_isSoundOn_p != null){
            mv_isSoundOn_p.recycle();
        }
        
        if (mv_exit_p != null){
            mv_exit_p.recycle();
        }
    }


    /**
     * 关卡选择类
     */
    public static class LevelSer{
        // 关卡按钮图片
        public static Bitmap bit;
        /**
         * but_s1 to but_s5 come from ui/level_sN.png and the _p fields from
         * ui/level_sN_pressed.png, with N the same digit in both. loadBitmap is the only method
         * here that assigns them, and gcBitmap recycles all ten.
         */
        public static Bitmap but_s1;
        public static Bitmap but_s2;
        public static Bitmap but_s3;
        public static Bitmap but_s4;
        public static Bitmap but_s5;
        public static Bitmap but_s1_p;
        public static Bitmap but_s2_p;
        public static Bitmap but_s3_p;
        public static Bitmap but_s4_p;
        public static Bitmap but_s5_p;
        public static Bitmap lockImg;//关卡锁
        /**
         * These six difficulty-button fields are filled in the same loadBitmap call as the level
         * buttons and recycled in the same gcBitmap call. Between those two calls they stay
         * non-null unless their file failed to load.
         */
        public static Bitmap level_easy_n;
        public static Bitmap level_hard_n;
        public static Bitmap level_dream_n;
        public static Bitmap level_easy_p;
        public static Bitmap level_hard_p;
        public static Bitmap level_dream_p;

        /** 读取关卡按钮图片资源. */
        public static void loadBitmap(Resources res){

            // The level buttons are decoded in the order 1, 5, 3, 4, 2. The order has no effect
            // because each call writes only its own field. All paths are relative to the assets
            // root, and a file that fails leaves just that field null.
            but_s1 = createBitmapFromAssets("ui/level_s1.png"); // 关卡按钮1
            but_s5 = createBitmapFromAssets("ui/level_s5.png");
            but_s3 = createBitmapFromAssets("ui/level_s3.png");
            but_s4 = createBitmapFromAssets("ui/level_s4.png");
            but_s2 = createBitmapFromAssets("ui/level_s2.png");
            but_s1_p = createBitmapFromAssets("ui/level_s1_pressed.png");
            but_s5_p = createBitmapFromAssets("ui/level_s5_pressed.png");
            but_s3_p = createBitmapFromAssets("ui/level_s3_pressed.png");
            but_s4_p = createBitmapFromAssets("ui/level_s4_pressed.png");
            but_s2_p = createBitmapFromAssets("ui/level_s2_pressed.png");

            // No sampling or scaling option is set in createBitmapFromAssets, so each file is
            // decoded at its full size. At two bytes per pixel, a 200 by 80 button takes 200 × 80
            // × 2 = 32,000 bytes.
            level_easy_n = createBitmapFromAssets("ui/level_easy_normal.png");
            level_hard_n =  createBitmapFromAssets("ui/level_hard_normal.png");
            level_dream_n =  createBitmapFromAssets("ui/level_dream_normal.png");
            level_easy_p =  createBitmapFromAssets("ui/level_easy_pressed.png");
            level_hard_p =  createBitmapFromAssets("ui/level_hard_pressed.png");
            level_dream_p = createBitmapFromAssets("ui/level_dream_pressed.png");
            // gcBitmap below does not list this field, so it stays loaded after the buttons are
            // released. A later loadBitmap call replaces the reference with a new decode.
            bit = createBitmapFromAssets("ui/bk_level.png");
        }


        /**
         * The parameter named bit hides the static field of the same name, so inside this method
         * bit always means the argument. A null argument and an already recycled bitmap both fall
         * through without doing anything, so calling it twice on the same bitmap is harmless. The
         * caller's field keeps its reference to the recycled bitmap.
         */
        public static void gc(Bitmap bit) {
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        }

        /**
         * Recycles the ten level buttons and six difficulty buttons through gc, so any field that
         * never loaded is skipped. The fields are not set to null. Any drawing of them must wait
         * for the next loadBitmap, which decodes fresh copies.
         */
        public static void gcBitmap() {
            gc(but_s1);
            gc(but_s1_p);
            gc(but_s2);
            gc(but_s2_p);
            gc(but_s3);
            gc(but_s3_p);
            gc(but_s4);
            gc(but_s4_p);
            gc(but_s5);
            gc(but_s5_p);

            // Because gc ignores bitmaps that are already recycled, gcBitmap can run several times
            // in a row, or before loadBitmap, without throwing.
            gc(level_easy_n);
            gc(level_easy_p);
            gc(level_hard_n);
            gc(level_hard_p);
            gc(level_dream_n);
            gc(level_dream_p);
        }

    }

	
    /*************************************************************
     * magic
     ************************************************************/
    public static Bitmap magic_ice = null;
    /**
     * These magic fields start as null, and only loadMagicImage fills them, by id. Id 102 fills
     * magic_dang, magic_dangl and magic_dangr together, id 101 fills magic_chui and magic_chui_e,
     * and id 103 fills magic_ice.
     */
    public static Bitmap magic_dang = null;
    public static Bitmap magic_dangl = null;
    public static Bitmap magic_dangr = null;
    public static Bitmap magic_chui = null;
    public static Bitmap magic_chui_e = null;

    // 101: 锤, 102: 挡, 103: 冰
    public static void loadMagicImage(int magicId) {
        // Only 101, 102 and 103 match a case. Any other id leaves every field unchanged and
        // reports nothing. Each id writes only its own group, so loading 103 after 101 keeps both
        // groups loaded. Passing the same id again decodes its files again and replaces the
        // references without recycling the earlier bitmaps.
        switch (magicId) {
            case 102:
                magic_dang = Image.createBitmapFromAssets("magic/magic_dang.png");
                magic_dangl = Image.createBitmapFromAssets("magic/magic_dang_l.png");
                magic_dangr = Image.createBitmapFromAssets("magic/magic_dang_r.png");
                break;
            // For example, loadMagicImage(103) decodes only magic/magic_ice.png. The other five
            // magic fields keep whatever they held, which is null unless 101 or 102 was loaded
            // earlier.
            case 103:
                magic_ice = Image.createBitmapFromAssets("magic/magic_ice.png");
                break;
            case 101:
                magic_chui = Image.createBitmapFromAssets("magic/magic_chui.png");
                magic_chui_e = Image.createBitmapFromAssets("magic/magic_chui_e.png");
                break;
        }
    }

    /**
     * Releases the magic bitmaps through gc whichever ids were loaded. A group that was never
     * loaded is null and gc skips it. The fields keep their recycled references, so loadMagicImage
     * must run again for an id before its images can be drawn.
     */
    public static void gcMagicImage() {
        gc(magic_ice);
        gc(magic_dang);
        gc(magic_dangl);
        gc(magic_dangr);
        gc(magic_dangr);
        gc(magic_chui);
        gc(magic_chui_e);
    }

    /*************************************************************
     * ui
     ************************************************************/
    public static Bitmap gvMoney = null;
    /**
     * These four game-view images are filled by loadGvBitmap and recycled by gcGvBitmap. As with
     * the other groups, after a release they are still non-null but hold recycled bitmaps.
     */
    public static Bitmap gvWaves = null;
    public static Bitmap gvLife = null;
    public static Bitmap gvScore = null;

    /**
     * The four files are decoded one after another, each independent of the others. A missing file
     * logs a message and leaves only its own field null, and the other three still load.
     */
    public static void loadGvBitmap() {
        gvMoney = createBitmapFromAssets("ui/gv_money.png");// 金钱
        gvWaves = createBitmapFromAssets("ui/gv_wave.png");// 波次
        gvLife = createBitmapFromAssets("ui/gv_life.png");
        gvScore = createBitmapFromAssets("ui/gv_score.png");
    }

    /**
     * Every release goes through the shared gc helper, which skips null and already recycled
     * bitmaps. This method can therefore run before loadGvBitmap, or twice in a row, without
     * throwing.
     */
    public static void gcGvBitmap(){
        // 游戏画面
        gc(gvMoney);
        gc(gvWaves);
        gc(gvLife);
        gc(gvScore);
    }

    /**
     * monkey
     */
    public static class Monkey {

        /**
         * The ninety fields are indexed by id. monkx1 to monkx30 hold ids 1 to 30, and each is
         * read from res/monkeys/<id>.png. All ninety start null, and only loadBitmap assigns them.
         */
        public static Bitmap monkx1 = null;
        public static Bitmap monkx2 = null;
        public static Bitmap monkx3 = null;
        public static Bitmap monkx4 = null;
        public static Bitmap monkx5 = null;
        public static Bitmap monkx6 = null;
        public static Bitmap monkx7 = null;
        public static Bitmap monkx8 = null;
        public static Bitmap monkx9 = null;
        public static Bitmap monkx10 = null;
        public static Bitmap monkx11 = null;
        public static Bitmap monkx12 = null;
        public static Bitmap monkx13 = null;
        public static Bitmap monkx14 = null;
        public static Bitmap monkx15 = null;
        public static Bitmap monkx16 = null;
        public static Bitmap monkx17 = null;
        public static Bitmap monkx18 = null;
        public static Bitmap monkx19 = null;
        public static Bitmap monkx20 = null;
        public static Bitmap monkx21 = null;
        public static Bitmap monkx22 = null;
        public static Bitmap monkx23 = null;
        public static Bitmap monkx24 = null;
        public static Bitmap monkx25 = null;
        public static Bitmap monkx26 = null;
        public static Bitmap monkx27 = null;
        public static Bitmap monkx28 = null;
        public static Bitmap monkx29 = null;
        public static Bitmap monkx30 = null;
        /**
         * monkyN is filled for id N + 30, and its file is named after the full id. For example,
         * monky5 comes from id 35 and res/monkeys/35.png.
         */
        public static Bitmap monky1 = null;
        public static Bitmap monky2 = null;
        public static Bitmap monky3 = null;
        public static Bitmap monky4 = null;
        public static Bitmap monky5 = null;
        public static Bitmap monky6 = null;
        public static Bitmap monky7 = null;
        public static Bitmap monky8 = null;
        public static Bitmap monky9 = null;
        public static Bitmap monky10 = null;
        public static Bitmap monky11 = null;
        public static Bitmap monky12 = null;
        public static Bitmap monky13 = null;
        public static Bitmap monky14 = null;
        public static Bitmap monky15 = null;
        public static Bitmap monky16 = null;
        public static Bitmap monky17 = null;
        public static Bitmap monky18 = null;
        public static Bitmap monky19 = null;
        public static Bitmap monky20 = null;
        public static Bitmap monky21 = null;
        public static Bitmap monky22 = null;
        public static Bitmap monky23 = null;
        public static Bitmap monky24 = null;
        public static Bitmap monky25 = null;
        public static Bitmap monky26 = null;
        public static Bitmap monky27 = null;
        public static Bitmap monky28 = null;
        public static Bitmap monky29 = null;
        public static Bitmap monky30 = null;
        /**
         * monkzN is filled for id N + 60. For example, monkz30 comes from id 90, the highest id
         * any case handles, and res/monkeys/90.png.
         */
        public static Bitmap monkz1 = null;
        public static Bitmap monkz2 = null;
        public static Bitmap monkz3 = null;
        public static Bitmap monkz4 = null;
        public static Bitmap monkz5 = null;
        public static Bitmap monkz6 = null;
        public static Bitmap monkz7 = null;
        public static Bitmap monkz8 = null;
        public static Bitmap monkz9 = null;
        public static Bitmap monkz10 = null;
        public static Bitmap monkz11 = null;
        public static Bitmap monkz12 = null;
        public static Bitmap monkz13 = null;
        public static Bitmap monkz14 = null;
        public static Bitmap monkz15 = null;
        public static Bitmap monkz16 = null;
        public static Bitmap monkz17 = null;
        public static Bitmap monkz18 = null;
        public static Bitmap monkz19 = null;
        public static Bitmap monkz20 = null;
        public static Bitmap monkz21 = null;
        public static Bitmap monkz22 = null;
        public static Bitmap monkz23 = null;
        public static Bitmap monkz24 = null;
        public static Bitmap monkz25 = null;
        public static Bitmap monkz26 = null;
        public static Bitmap monkz27 = null;
        public static Bitmap monkz28 = null;
        public static Bitmap monkz29 = null;
        public static Bitmap monkz30 = null;

        /**
         * Unlike the ninety indexed fields, these five effect images are decoded in static
         * initializers. Those run the first time the Monkey class is initialized, for example on
         * the first read of a Monkey field or the first call to loadBitmap.
         * MonkeyActivity.getInstance() must already return an activity by then, or class
         * initialization fails. No method in this class recycles these five.
         */
        public static Bitmap monk_t_yun = createBitmapFromAssets("res/monkey_effect/monkey_t_yun.png");
        /**
         * The path starts with res/ but is opened through the asset manager like every other file
         * here. The file must therefore sit under the assets root in a res/monkey_effect folder.
         */
        public static Bitmap monk_t_dong = createBitmapFromAssets(
                "res/monkey_effect/monkey_t_dong.png");
        public static Bitmap monk_t_dang = createBitmapFromAssets(
                "res/monkey_effect/monkey_t_dang.png");
        public static Bitmap npcBornEffect = createBitmapFromAssets(
                "res/monkey_effect/npcborn.png");
        public static Bitmap npcBornEffect_die11 = createBitmapFromAssets(
                "res/monkey_effect/npcborn_die11.png");

        /**
         * Decodes one image per entry of npcid, choosing the field by range: 1–30 go to monkx,
         * 31–60 to monky and 61–90 to monkz, while the file name keeps the full id. For {3, 45,
         * 90} it loads 3.png into monkx3, 45.png into monky15 and 90.png into monkz30. A repeated
         * id decodes its file again, and a null array throws NullPointerException at npcid.length.
         */
        public static void loadBitmap(int[] npcid) {
            int len = npcid.length;
            for (int i = 0; i < len; i++) {

                // There is no default branch. An id such as 0, 91 or a negative number matches
                // nothing and is skipped silently, with no log and no exception. An empty array
                // loads nothing.
                switch (npcid[i]) {
                    case 1: {
                        // Each case assigns only its own field, so the ids can be given in any
                        // order and the resulting fields are the same.
                        monkx1 = createBitmapFromAssets("res/monkeys/1.png");
                        break;
                    }
                    case 2: {
                        monkx2 = createBitmapFromAssets("res/monkeys/2.png");
                        break;
                    }
                    case 3: {
                        monkx3 = createBitmapFromAssets("res/monkeys/3.png");
                        break;
                    }
                    case 4: {
                        monkx4 = createBitmapFromAssets("res/monkeys/4.png");
                        break;
                    }
                    case 5: {
                        monkx5 = createBitmapFromAssets("res/monkeys/5.png");
                        break;
                    }
                    case 6: {
                        monkx6 = createBitmapFromAssets("res/monkeys/6.png");
                        break;
                    }
                    case 7: {
                        monkx7 = createBitmapFromAssets("res/monkeys/7.png");
                        break;
                    }
                    case 8: {
                        monkx8 = createBitmapFromAssets("res/monkeys/8.png");
                        break;
                    }
                    case 9: {
                        monkx9 = createBitmapFromAssets("res/monkeys/9.png");
                        break;
                    }
                    case 10: {
                        monkx10 = createBitmapFromAssets("res/monkeys/10.png");
                        break;
                    }
                    case 11: {
                        monkx11 = createBitmapFromAssets("res/monkeys/11.png");
                        break;
                    }
                    case 12: {
                        monkx12 = createBitmapFromAssets("res/monkeys/12.png");
                        break;
                    }
                    case 13: {
                        monkx13 = createBitmapFromAssets("res/monkeys/13.png");
                        break;
                    }
                    case 14: {
                        monkx14 = createBitmapFromAssets("res/monkeys/14.png");
                        break;
                    }
                    case 15: {
                        monkx15 = createBitmapFromAssets("res/monkeys/15.png");
                        break;
                    }
                    case 16: {
                        monkx16 = createBitmapFromAssets("res/monkeys/16.png");
                        break;
                    }
                    case 17: {
                        monkx17 = createBitmapFromAssets("res/monkeys/17.png");
                        break;
                    }
                    case 18: {
                        monkx18 = createBitmapFromAssets("res/monkeys/18.png");
                        break;
                    }
                    case 19: {
                        monkx19 = createBitmapFromAssets("res/monkeys/19.png");
                        break;
                    }
                    case 20: {
                        monkx20 = createBitmapFromAssets("res/monkeys/20.png");
                        break;
                    }
                    case 21: {
                        monkx21 = createBitmapFromAssets("res/monkeys/21.png");
                        break;
                    }
                    case 22: {
                        monkx22 = createBitmapFromAssets("res/monkeys/22.png");
                        break;
                    }
                    case 23: {
                        monkx23 = createBitmapFromAssets("res/monkeys/23.png");
                        break;
                    }
                    case 24: {
                        monkx24 = createBitmapFromAssets("res/monkeys/24.png");
                        break;
                    }
                    case 25: {
                        monkx25 = createBitmapFromAssets("res/monkeys/25.png");
                        break;
                    }
                    case 26: {
                        monkx26 = createBitmapFromAssets("res/monkeys/26.png");
                        break;
                    }
                    case 27: {
                        monkx27 = createBitmapFromAssets("res/monkeys/27.png");
                        break;
                    }
                    case 28: {
                        monkx28 = createBitmapFromAssets("res/monkeys/28.png");
                        break;
                    }
                    case 29: {
                        monkx29 = createBitmapFromAssets("res/monkeys/29.png");
                        break;
                    }
                    case 30: {
                        monkx30 = createBitmapFromAssets("res/monkeys/30.png");
                        break;
                    }
                    // The field suffix restarts here. Id 31 fills monky1, so the suffix is the id
                    // minus 30, while the file name still uses the full id 31.
                    case 31: {
                        monky1 = createBitmapFromAssets("res/monkeys/31.png");
                        break;
                    }
                    case 32: {
                        monky2 = createBitmapFromAssets("res/monkeys/32.png");
                        break;
                    }
                    case 33: {
                        monky3 = createBitmapFromAssets("res/monkeys/33.png");
                        break;
                    }
                    case 34: {
                        monky4 = createBitmapFromAssets("res/monkeys/34.png");
                        break;
                    }
                    case 35: {
                        monky5 = createBitmapFromAssets("res/monkeys/35.png");
                        break;
                    }
                    case 36: {
                        monky6 = createBitmapFromAssets("res/monkeys/36.png");
                        break;
                    }
                    case 37: {
                        monky7 = createBitmapFromAssets("res/monkeys/37.png");
                        break;
                    }
                    case 38: {
                        monky8 = createBitmapFromAssets("res/monkeys/38.png");
                        break;
                    }
                    case 39: {
                        monky9 = createBitmapFromAssets("res/monkeys/39.png");
                        break;
                    }
                    case 40: {
                        monky10 = createBitmapFromAssets("res/monkeys/40.png");
                        break;
                    }
                    case 41: {
                        monky11 = createBitmapFromAssets("res/monkeys/41.png");
                        break;
                    }
                    case 42: {
                        monky12 = createBitmapFromAssets("res/monkeys/42.png");
                        break;
                    }
                    case 43: {
                        monky13 = createBitmapFromAssets("res/monkeys/43.png");
                        break;
                    }
                    case 44: {
                        monky14 = createBitmapFromAssets("res/monkeys/44.png");
                        break;
                    }
                    case 45: {
                        monky15 = createBitmapFromAssets("res/monkeys/45.png");
                        break;
                    }
                    case 46: {
                        monky16 = createBitmapFromAssets("res/monkeys/46.png");
                        break;
                    }
                    case 47: {
                        monky17 = createBitmapFromAssets("res/monkeys/47.png");
                        break;
                    }
                    case 48: {
                        monky18 = createBitmapFromAssets("res/monkeys/48.png");
                        break;
                    }
                    case 49: {
                        monky19 = createBitmapFromAssets("res/monkeys/49.png");
                        break;
                    }
                    case 50: {
                        monky20 = createBitmapFromAssets("res/monkeys/50.png");
                        break;
                    }
                    case 51: {
                        monky21 = createBitmapFromAssets("res/monkeys/51.png");
                        break;
                    }
                    case 52: {
                        monky22 = createBitmapFromAssets("res/monkeys/52.png");
                        break;
                    }
                    case 53: {
                        monky23 = createBitmapFromAssets("res/monkeys/53.png");
                        break;
                    }
                    case 54: {
                        monky24 = createBitmapFromAssets("res/monkeys/54.png");
                        break;
                    }
                    case 55: {
                        monky25 = createBitmapFromAssets("res/monkeys/55.png");
                        break;
                    }
                    case 56: {
                        monky26 = createBitmapFromAssets("res/monkeys/56.png");
                        break;
                    }
                    case 57: {
                        monky27 = createBitmapFromAssets("res/monkeys/57.png");
                        break;
                    }
                    case 58: {
                        monky28 = createBitmapFromAssets("res/monkeys/58.png");
                        break;
                    }
                    case 59: {
                        monky29 = createBitmapFromAssets("res/monkeys/59.png");
                        break;
                    }
                    case 60: {
                        monky30 = createBitmapFromAssets("res/monkeys/60.png");
                        break;
                    }
                    // This is the third range. Id 61 fills monkz1, so the suffix is the id minus
                    // 60. For example, id 77 reads res/monkeys/77.png into monkz17.
                    case 61: {
                        monkz1 = createBitmapFromAssets("res/monkeys/61.png");
                        break;
                    }
                    case 62: {
                        monkz2 = createBitmapFromAssets("res/monkeys/62.png");
                        break;
                    }
                    case 63: {
                        monkz3 = createBitmapFromAssets("res/monkeys/63.png");
                        break;
                    }
                    case 64: {
                        monkz4 = createBitmapFromAssets("res/monkeys/64.png");
                        break;
                    }
                    case 65: {
                        monkz5 = createBitmapFromAssets("res/monkeys/65.png");
                        break;
                    }
                    case 66: {
                        monkz6 = createBitmapFromAssets("res/monkeys/66.png");
                        break;
                    }
                    case 67: {
                        monkz7 = createBitmapFromAssets("res/monkeys/67.png");
                        break;
                    }
                    case 68: {
                        monkz8 = createBitmapFromAssets("res/monkeys/68.png");
                        break;
                    }
                    case 69: {
                        monkz9 = createBitmapFromAssets("res/monkeys/69.png");
                        break;
                    }
                    case 70: {
                        monkz10 = createBitmapFromAssets("res/monkeys/70.png");
                        break;
                    }
                    case 71: {
                        monkz11 = createBitmapFromAssets("res/monkeys/71.png");
                        break;
                    }
                    case 72: {
                        monkz12 = createBitmapFromAssets("res/monkeys/72.png");
                        break;
                    }
                    case 73: {
                        monkz13 = createBitmapFromAssets("res/monkeys/73.png");
                        break;
                    }
                    case 74: {
                        monkz14 = createBitmapFromAssets("res/monkeys/74.png");
                        break;
                    }
                    case 75: {
                        monkz15 = createBitmapFromAssets("res/monkeys/75.png");
                        break;
                    }
                    case 76: {
                        monkz16 = createBitmapFromAssets("res/monkeys/76.png");
                        break;
                    }
                    case 77: {
                        monkz17 = createBitmapFromAssets("res/monkeys/77.png");
                        break;
                    }
                    case 78: {
                        monkz18 = createBitmapFromAssets("res/monkeys/78.png");
                        break;
                    }
                    case 79: {
                        monkz19 = createBitmapFromAssets("res/monkeys/79.png");
                        break;
                    }
                    case 80: {
                        monkz20 = createBitmapFromAssets("res/monkeys/80.png");
                        break;
                    }
                    case 81: {
                        monkz21 = createBitmapFromAssets("res/monkeys/81.png");
                        break;
                    }
                    case 82: {
                        monkz22 = createBitmapFromAssets("res/monkeys/82.png");
                        break;
                    }
                    case 83: {
                        monkz23 = createBitmapFromAssets("res/monkeys/83.png");
                        break;
                    }
                    case 84: {
                        monkz24 = createBitmapFromAssets("res/monkeys/84.png");
                        break;
                    }
                    case 85: {
                        monkz25 = createBitmapFromAssets("res/monkeys/85.png");
                        break;
                    }
                    case 86: {
                        monkz26 = createBitmapFromAssets("res/monkeys/86.png");
                        break;
                    }
                    case 87: {
                        monkz27 = createBitmapFromAssets("res/monkeys/87.png");
                        break;
                    }
                    case 88: {
                        monkz28 = createBitmapFromAssets("res/monkeys/88.png");
                        break;
                    }
                    case 89: {
                        monkz29 = createBitmapFromAssets("res/monkeys/89.png");
                        break;
                    }
                    case 90: {
                        monkz30 = createBitmapFromAssets("res/monkeys/90.png");
                        break;
                    }
                }
            }
        }

        /**
         * Works in two passes. First it recycles only the bitmaps whose ids appear in npcid, using
         * the same id-to-field mapping as loadBitmap. Then it sets all ninety fields to null,
         * whatever was passed. For {3, 45}, monkx3 and monky15 are recycled and every field ends
         * null. A field loaded for an id not in the array loses its reference without recycle().
         * An empty array still clears every field.
         */
        public static void gcBitmap(int[] npcid) {
            int len = npcid.length;
            for (int i = 0; i < len; i++) {
                // Each case checks both for null and for isRecycled. An id that was never loaded,
                // or one listed twice in npcid, therefore does nothing instead of throwing.
                switch (npcid[i]) {
                    case 1: {
                        if (monkx1 != null && !monkx1.isRecycled()) {
                            monkx1.recycle();
                        }
                        break;
                    }
                    case 2: {
                        if (monkx2 != null && !monkx2.isRecycled()) {
                            monkx2.recycle();
                        }
                        break;
                    }
                    case 3: {
                        if (monkx3 != null && !monkx3.isRecycled()) {
                            monkx3.recycle();
                        }
                        break;
                    }
                    case 4: {
                        if (monkx4 != null && !monkx4.isRecycled()) {
                            monkx4.recycle();
                        }
                        break;
                    }
                    case 5: {
                        if (monkx5 != null && !monkx5.isRecycled()) {
                            monkx5.recycle();
                        }
                        break;
                    }
                    case 6: {
                        if (monkx6 != null && !monkx6.isRecycled()) {
                            monkx6.recycle();
                        }
                        break;
                    }
                    case 7: {
                        if (monkx7 != null && !monkx7.isRecycled()) {
                            monkx7.recycle();
                        }
                        break;
                    }
                    case 8: {
                        if (monkx8 != null && !monkx8.isRecycled()) {
                            monkx8.recycle();
                        }
                        break;
                    }
                    case 9: {
                        if (monkx9 != null && !monkx9.isRecycled()) {
                            monkx9.recycle();
                        }
                        break;
                    }
                    case 10: {
                        if (monkx10 != null && !monkx10.isRecycled()) {
                            monkx10.recycle();
                        }
                        break;
                    }
                    case 11: {
                        if (monkx11 != null && !monkx11.isRecycled()) {
                            monkx11.recycle();
                        }
                        break;
                    }
                    case 12: {
                        if (monkx12 != null && !monkx12.isRecycled()) {
                            monkx12.recycle();
                        }
                        break;
                    }
                    case 13: {
                        if (monkx13 != null && !monkx13.isRecycled()) {
                            monkx13.recycle();
                        }
                        break;
                    }
                    case 14: {
                        if (monkx14 != null && !monkx14.isRecycled()) {
                            monkx14.recycle();
                        }
                        break;
                    }
                    case 15: {
                        if (monkx15 != null && !monkx15.isRecycled()) {
                            monkx15.recycle();
                        }
                        break;
                    }
                    case 16: {
                        if (monkx16 != null && !monkx16.isRecycled()) {
                            monkx16.recycle();
                        }
                        break;
                    }
                    case 17: {
                        if (monkx17 != null && !monkx17.isRecycled()) {
                            monkx17.recycle();
                        }
                        break;
                    }
                    case 18: {
                        if (monkx18 != null && !monkx18.isRecycled()) {
                            monkx18.recycle();
                        }
                        break;
                    }
                    case 19: {
                        if (monkx19 != null && !monkx19.isRecycled()) {
                            monkx19.recycle();
                        }
                        break;
                    }
                    case 20: {
                        if (monkx20 != null && !monkx20.isRecycled()) {
                            monkx20.recycle();
                        }
                        break;
                    }
                    case 21: {
                        if (monkx21 != null && !monkx21.isRecycled()) {
                            monkx21.recycle();
                        }
                        break;
                    }
                    case 22: {
                        if (monkx22 != null && !monkx22.isRecycled()) {
                            monkx22.recycle();
                        }
                        break;
                    }
                    case 23: {
                        if (monkx23 != null && !monkx23.isRecycled()) {
                            monkx23.recycle();
                        }
                        break;
                    }
                    case 24: {
                        if (monkx24 != null && !monkx24.isRecycled()) {
                            monkx24.recycle();
                        }
                        break;
                    }
                    case 25: {
                        if (monkx25 != null && !monkx25.isRecycled()) {
                            monkx25.recycle();
                        }
                        break;
                    }
                    case 26: {
                        if (monkx26 != null && !monkx26.isRecycled()) {
                            monkx26.recycle();
                        }
                        break;
                    }
                    case 27: {
                        if (monkx27 != null && !monkx27.isRecycled()) {
                            monkx27.recycle();
                        }
                        break;
                    }
                    case 28: {
                        if (monkx28 != null && !monkx28.isRecycled()) {
                            monkx28.recycle();
                        }
                        break;
                    }
                    case 29: {
                        if (monkx29 != null && !monkx29.isRecycled()) {
                            monkx29.recycle();
                        }
                        break;
                    }
                    case 30: {
                        if (monkx30 != null && !monkx30.isRecycled()) {
                            monkx30.recycle();
                        }
                        break;
                    }
                    // The second range mirrors loadBitmap: id 31 releases monky1, and so on up to
                    // id 60 and monky30.
                    case 31: {
                        if (monky1 != null && !monky1.isRecycled()) {
                            monky1.recycle();
                        }
                        break;
                    }
                    case 32: {
                        if (monky2 != null && !monky2.isRecycled()) {
                            monky2.recycle();
                        }
                        break;
                    }
                    case 33: {
                        if (monky3 != null && !monky3.isRecycled()) {
                            monky3.recycle();
                        }
                        break;
                    }
                    case 34: {
                        if (monky4 != null && !monky4.isRecycled()) {
                            monky4.recycle();
                        }
                        break;
                    }
                    case 35: {
                        if (monky5 != null && !monky5.isRecycled()) {
                            monky5.recycle();
                        }
                        break;
                    }
                    case 36: {
                        if (monky6 != null && !monky6.isRecycled()) {
                            monky6.recycle();
                        }
                        break;
                    }
                    case 37: {
                        if (monky7 != null && !monky7.isRecycled()) {
                            monky7.recycle();
                        }
                        break;
                    }
                    case 38: {
                        if (monky8 != null && !monky8.isRecycled()) {
                            monky8.recycle();
                        }
                        break;
                    }
                    case 39: {
                        if (monky9 != null && !monky9.isRecycled()) {
                            monky9.recycle();
                        }
                        break;
                    }
                    case 40: {
                        if (monky10 != null && !monky10.isRecycled()) {
                            monky10.recycle();
                        }
                        break;
                    }
                    case 41: {
                        if (monky11 != null && !monky11.isRecycled()) {
                            monky11.recycle();
                        }
                        break;
                    }
                    case 42: {
                        if (monky12 != null && !monky12.isRecycled()) {
                            monky12.recycle();
                        }
                        break;
                    }
                    case 43: {
                        if (monky13 != null && !monky13.isRecycled()) {
                            monky13.recycle();
                        }
                        break;
                    }
                    case 44: {
                        if (monky14 != null && !monky14.isRecycled()) {
                            monky14.recycle();
                        }
                        break;
                    }
                    case 45: {
                        if (monky15 != null && !monky15.isRecycled()) {
                            monky15.recycle();
                        }
                        break;
                    }
                    case 46: {
                        if (monky16 != null && !monky16.isRecycled()) {
                            monky16.recycle();
                        }
                        break;
                    }
                    case 47: {
                        if (monky17 != null && !monky17.isRecycled()) {
                            monky17.recycle();
                        }
                        break;
                    }
                    case 48: {
                        if (monky18 != null && !monky18.isRecycled()) {
                            monky18.recycle();
                        }
                        break;
                    }
                    case 49: {
                        if (monky19 != null && !monky19.isRecycled()) {
                            monky19.recycle();
                        }
                        break;
                    }
                    case 50: {
                        if (monky20 != null && !monky20.isRecycled()) {
                            monky20.recycle();
                        }
                        break;
                    }
                    case 51: {
                        if (monky21 != null && !monky21.isRecycled()) {
                            monky21.recycle();
                        }
                        break;
                    }
                    case 52: {
                        if (monky22 != null && !monky22.isRecycled()) {
                            monky22.recycle();
                        }
                        break;
                    }
                    case 53: {
                        if (monky23 != null && !monky23.isRecycled()) {
                            monky23.recycle();
                        }
                        break;
                    }
                    case 54: {
                        if (monky24 != null && !monky24.isRecycled()) {
                            monky24.recycle();
                        }
                        break;
                    }
                    case 55: {
                        if (monky25 != null && !monky25.isRecycled()) {
                            monky25.recycle();
                        }
                        break;
                    }
                    case 56: {
                        if (monky26 != null && !monky26.isRecycled()) {
                            monky26.recycle();
                        }
                        break;
                    }
                    case 57: {
                        if (monky27 != null && !monky27.isRecycled()) {
                            monky27.recycle();
                        }
                        break;
                    }
                    case 58: {
                        if (monky28 != null && !monky28.isRecycled()) {
                            monky28.recycle();
                        }
                        break;
                    }
                    case 59: {
                        if (monky29 != null && !monky29.isRecycled()) {
                            monky29.recycle();
                        }
                        break;
                    }
                    case 60: {
                        if (monky30 != null && !monky30.isRecycled()) {
                            monky30.recycle();
                        }
                        break;
                    }
                    // Id 61 releases monkz1, matching the third range in loadBitmap, up to id 90
                    // and monkz30.
                    case 61: {
                        if (monkz1 != null && !monkz1.isRecycled()) {
                            monkz1.recycle();
                        }
                        break;
                    }
                    case 62: {
                        if (monkz2 != null && !monkz2.isRecycled()) {
                            monkz2.recycle();
                        }
                        break;
                    }
                    case 63: {
                        if (monkz3 != null && !monkz3.isRecycled()) {
                            monkz3.recycle();
                        }
                        break;
                    }
                    case 64: {
                        if (monkz4 != null && !monkz4.isRecycled()) {
                            monkz4.recycle();
                        }
                        break;
                    }
                    case 65: {
                        if (monkz5 != null && !monkz5.isRecycled()) {
                            monkz5.recycle();
                        }
                        break;
                    }
                    case 66: {
                        if (monkz6 != null && !monkz6.isRecycled()) {
                            monkz6.recycle();
                        }
                        break;
                    }
                    case 67: {
                        if (monkz7 != null && !monkz7.isRecycled()) {
                            monkz7.recycle();
                        }
                        break;
                    }
                    case 68: {
                        if (monkz8 != null && !monkz8.isRecycled()) {
                            monkz8.recycle();
                        }
                        break;
                    }
                    case 69: {
                        if (monkz9 != null && !monkz9.isRecycled()) {
                            monkz9.recycle();
                        }
                        break;
                    }
                    case 70: {
                        if (monkz10 != null && !monkz10.isRecycled()) {
                            monkz10.recycle();
                        }
                        break;
                    }
                    case 71: {
                        if (monkz11 != null && !monkz11.isRecycled()) {
                            monkz11.recycle();
                        }
                        break;
                    }
                    case 72: {
                        if (monkz12 != null && !monkz12.isRecycled()) {
                            monkz12.recycle();
                        }
                        break;
                    }
                    case 73: {
                        if (monkz13 != null && !monkz13.isRecycled()) {
                            monkz13.recycle();
                        }
                        break;
                    }
                    case 74: {
                        if (monkz14 != null && !monkz14.isRecycled()) {
                            monkz14.recycle();
                        }
                        break;
                    }
                    case 75: {
                        if (monkz15 != null && !monkz15.isRecycled()) {
                            monkz15.recycle();
                        }
                        break;
                    }
                    case 76: {
                        if (monkz16 != null && !monkz16.isRecycled()) {
                            monkz16.recycle();
                        }
                        break;
                    }
                    case 77: {
                        if (monkz17 != null && !monkz17.isRecycled()) {
                            monkz17.recycle();
                        }
                        break;
                    }
                    case 78: {
                        if (monkz18 != null && !monkz18.isRecycled()) {
                            monkz18.recycle();
                        }
                        break;
                    }
                    case 79: {
                        if (monkz19 != null && !monkz19.isRecycled()) {
                            monkz19.recycle();
                        }
                        break;
                    }
                    case 80: {
                        if (monkz20 != null && !monkz20.isRecycled()) {
                            monkz20.recycle();
                        }
                        break;
                    }
                    case 81: {
                        if (monkz21 != null && !monkz21.isRecycled()) {
                            monkz21.recycle();
                        }
                        break;
                    }
                    case 82: {
                        if (monkz22 != null && !monkz22.isRecycled()) {
                            monkz22.recycle();
                        }
                        break;
                    }
                    case 83: {
                        if (monkz23 != null && !monkz23.isRecycled()) {
                            monkz23.recycle();
                        }
                        break;
                    }
                    case 84: {
                        if (monkz24 != null && !monkz24.isRecycled()) {
                            monkz24.recycle();
                        }
                        break;
                    }
                    case 85: {
                        if (monkz25 != null && !monkz25.isRecycled()) {
                            monkz25.recycle();
                        }
                        break;
                    }
                    case 86: {
                        if (monkz26 != null && !monkz26.isRecycled()) {
                            monkz26.recycle();
                        }
                        break;
                    }
                    case 87: {
                        if (monkz27 != null && !monkz27.isRecycled()) {
                            monkz27.recycle();
                        }
                        break;
                    }
                    case 88: {
                        if (monkz28 != null && !monkz28.isRecycled()) {
                            monkz28.recycle();
                        }
                        break;
                    }
                    case 89: {
                        if (monkz29 != null && !monkz29.isRecycled()) {
                            monkz29.recycle();
                        }
                        break;
                    }
                    case 90: {
                        if (monkz30 != null && !monkz30.isRecycled()) {
                            monkz30.recycle();
                        }
                        break;
                    }
                }

            }
            // The clearing comes after the loop so that every recycle above still sees the loaded
            // reference. Clearing first would leave the loop nothing to recycle. From here on, any
            // read of these fields returns null rather than a recycled bitmap, until loadBitmap
            // assigns them again.
            monkx1 = null;
            monkx2 = null;
            monkx3 = null;
            monkx4 = null;
            monkx5 = null;
            monkx6 = null;
            monkx7 = null;
            monkx8 = null;
            monkx9 = null;
            monkx10 = null;
            monkx11 = null;
            monkx12 = null;
            monkx13 = null;
            monkx14 = null;
            monkx15 = null;
            monkx16 = null;
            monkx17 = null;
            monkx18 = null;
            monkx19 = null;
            monkx20 = null;
            monkx21 = null;
            monkx22 = null;
            monkx23 = null;
            monkx24 = null;
            monkx25 = null;
            monkx26 = null;
            monkx27 = null;
            monkx28 = null;
            monkx29 = null;
            monkx30 = null;
            // The monky and monkz fields are cleared even when npcid named ids from only one
            // range, so after this method no indexed field keeps a bitmap.
            monky1 = null;
            monky2 = null;
            monky3 = null;
            monky4 = null;
            monky5 = null;
            monky6 = null;
            monky7 = null;
            monky8 = null;
            monky9 = null;
            monky10 = null;
            monky11 = null;
            monky12 = null;
            monky13 = null;
            monky14 = null;
            monky15 = null;
            monky16 = null;
            monky17 = null;
            monky18 = null;
            monky19 = null;
            monky20 = null;
            monky21 = null;
            monky22 = null;
            monky23 = null;
            monky24 = null;
            monky25 = null;
            monky26 = null;
            monky27 = null;
            monky28 = null;
            monky29 = null;
            monky30 = null;
            monkz1 = null;
            monkz2 = null;
            monkz3 = null;
            monkz4 = null;
            monkz5 = null;
            monkz6 = null;
            monkz7 = null;
            monkz8 = null;
            monkz9 = null;
            monkz10 = null;
            monkz11 = null;
            monkz12 = null;
            monkz13 = null;
            monkz14 = null;
            monkz15 = null;
            monkz16 = null;
            monkz17 = null;
            monkz18 = null;
            monkz19 = null;
            monkz20 = null;
            monkz21 = null;
            monkz22 = null;
            monkz23 = null;
            monkz24 = null;
            monkz25 = null;
            monkz26 = null;
            monkz27 = null;
            monkz28 = null;
            monkz29 = null;
            monkz30 = null;
        }
    }

    /**
     * Private, so createRGBImage is the only source of instances. The bitmap is stored exactly as
     * passed.
     */
    private Image(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * The size is read from the wrapped bitmap on every call and is not cached, so it always
     * reflects the bitmap currently held in mBitmap.
     */
    public int getWidth() {
        return mBitmap.getWidth();
    }

    /**
     * Same as getWidth: reads the height straight from mBitmap on every call.
     */
    public int getHeight() {
        return mBitmap.getHeight();
    }

    /**
     * Opens filename relative to the assets root through the activity's AssetManager and decodes
     * it with BitmapFactory. It returns null when opening throws IOException, and BitmapFactory
     * also returns null for data it cannot decode, so callers see a failed load only as null.
     * Every static load method in this class goes through here, so the options below apply to all
     * of them.
     */
    public static Bitmap createBitmapFromAssets(String filename) {
        // Starts as null so that the catch path falls through to return null without any extra
        // assignment.
        Bitmap result = null;
        try {
            // The path is logged before every decode, and on Android standard output is routed to
            // the system log. This makes it possible to see which file was being read when a
            // decode failed.
            System.out.println("\t\t\tcreateBitmapFromAssets:" + filename);
            BitmapFactory.Options bo = new BitmapFactory.Options();
            // RGB_565 stores each pixel in two bytes and has no alpha channel. A 480 by 320 image
            // takes 480 × 320 × 2 = 307,200 bytes instead of 614,400 in ARGB_8888, but transparent
            // pixels in PNG files are not kept.
            bo.inPreferredConfig = Bitmap.Config.RGB_565;
            // inPurgeable and inInputShareable ask the decoder, on Android versions that honour
            // them, to let the system drop the pixel memory under pressure and decode again from
            // the kept input. Newer versions ignore both flags.
            bo.inPurgeable = true;
            bo.inInputShareable = true;
			// getInstance() is called on every load. If it returned null, the resulting
			// NullPointerException would not be caught here, because only IOException is handled.
			InputStream is = MonkeyActivity.getInstance().getAssets()
					.open(filename);
			// The null second argument means no padding rectangle is requested. Only the options
			// object, with the config and flags set above, shapes the decode.
			result = BitmapFactory.decodeStream(is, null, bo);
            // If close itself throws IOException, the catch below still logs a failure, but result
            // already holds the decoded bitmap and that bitmap is returned.
            is.close();
        } catch (IOException e) {
            // The message goes to standard output and the stack trace to standard error. The
            // exception is not rethrown, so the caller learns of the failure only through the null
            // result.
            System.out.println("read Bitmap fail from assets filename:" + filename);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same asset lookup as createBitmapFromAssets but hands the stream to
     * Drawable.createFromStream, with filename as the source name. None of the RGB_565 or
     * purgeable options apply to this path. An IOException is caught and logged, and null is
     * returned.
     */
    public static Drawable createDrawableFromAssets(String filename) {
        Drawable result = null;
        try {
			InputStream is = MonkeyActivity.getInstance().getAssets()
					.open(filename);
            result = Drawable.createFromStream(is, filename);
            // As in createBitmapFromAssets, the stream is closed only after a successful open. If
            // close throws, the drawable already created is still returned after the failure
            // message is logged.
            is.close();
        } catch (IOException e) {
            System.out.println("read drawable fail from assets filename:" + filename);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps a new bitmap built from packed ARGB ints in an Image. rgbData must hold at least width
     * * height values. For example, a 4x3 image needs 12 ints, and Bitmap.createBitmap throws if
     * the array is shorter. processAlpha selects ARGB_8888, which keeps colour and alpha.
     * Otherwise RGB_565 is used, which drops alpha.
     */
    public static Image createRGBImage(int rgbData[], int width, int height, boolean processAlpha) {
        // width and height must both be positive, or createBitmap throws IllegalArgumentException.
        // The bitmap created from a colour array is immutable, so its pixels can be read through
        // getRGB but not changed in place.
        Bitmap bitmap = Bitmap.createBitmap(rgbData, width, height, processAlpha ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        // The new Image holds this bitmap as its only state. No static field in this class refers
        // to it, so its lifetime follows the Image and any reference handed out by getBitmap.
        return new Image(bitmap);
    }

    /**
     * Copies a width by height block starting at (x, y) into rgbData, one packed ARGB int per
     * pixel. Row r of the block starts at index offset + r × scanlength. With offset 0, scanlength
     * 4, width 2 and height 2, the pixels land at indices 0, 1, 4 and 5. The block must lie inside
     * the bitmap, scanlength must be at least width, and the array must be large enough.
     */
    public void getRGB(int rgbData[], int offset, int scanlength, int x, int y, int width,
            int height) {
        // If the wrapped bitmap was recycled by a caller holding it from getBitmap, getPixels
        // throws IllegalStateException instead of copying anything.
        mBitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
    }

    /**
     * Returns the wrapped bitmap itself, so anything the caller does to it, including recycle(),
     * also affects this Image and later getRGB calls.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Shared release helper for the static groups. Null and already recycled bitmaps are skipped,
     * so callers can pass any field whether or not it was loaded. Java passes the reference by
     * value, so the caller's field is not cleared and keeps pointing at the recycled bitmap.
     */
    public static void gc(Bitmap bit) {
        if (bit != null && !bit.isRecycled()) {
            bit.recycle();
        }
    }
}
