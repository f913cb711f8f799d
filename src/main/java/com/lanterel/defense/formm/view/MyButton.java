/*
 * Holds one on-screen button: a position, a size and hit rectangle, a flag that picks the bitmaps
 * from Image that draw it, and click and lock states. init() reads the width and height of the
 * flag's normal bitmap and builds rect at x, y, so it must run after setPosition and after those
 * bitmaps are loaded. draw() picks the normal or pressed bitmap from isClicked. Flags 0 to 7 and
 * 201 to 204 use shared static bitmaps, and flag 100 uses the button's own bitmap fields.
 */
package com.lanterel.defense.formm.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanterel.defense.formm.tool.Image;

public class MyButton {
	// 一般状态和被点击后的状态
	public Bitmap bitmap, bitmap_p;
	// x,y为坐标
	public int x, y;
	/* bitmap_p 的绘制坐标 */
	public int xp, yp;
	/* 按钮宽和高 */
	public int w, h;

	/**
	 * Built only by init(). Flags outside its cases leave it unset, which is null on a new button.
	 */
	public Rect rect;

	/* 按钮id */
	public int id;

	/* 按钮是否能使用<-适用于有锁状态的情况 */
	public boolean isLocked;
	/* 按钮控制唯一标记 */
	public int flag;

	/* 按钮是否被点击<-适用于在不同状态间切换的情况，如点击后一张图和点击后另一张图之间切换 */
	public boolean isClicked;

	public MyButton() {
		isClicked = false;
	}

	/**
	 * Package-private. It sets the position but not flag or rect, so setFlag and init are still
	 * needed.
	 */
	MyButton(int x, int y) {
		this.x = x;
		this.y = y;
		isClicked = false;
	}

	/**
	 * 初始化 按钮信息
	 */
	public void init() {
		// If the flag's bitmap is null, w and h keep their earlier values, 0 on a new button. A
		// Rect of zero width or height contains no point, so such a button is never hit.
		switch (flag) {
		case 0:
			if (Image.LevelSer.level_easy_n != null) {
				this.w = Image.LevelSer.level_easy_n.getWidth();
				this.h = Image.LevelSer.level_easy_n.getHeight();
			}
			// rect spans x to x + w and y to y + h; a 100 x 40 image at (30, 120) gives Rect(30,
			// 120, 130, 160).
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 1:
			if (Image.LevelSer.level_hard_n != null) {
				this.w = Image.LevelSer.level_hard_n.getWidth();
				this.h = Image.LevelSer.level_hard_n.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 2:
			if (Image.LevelSer.level_dream_n != null) {
				this.w = Image.LevelSer.level_dream_n.getWidth();
				this.h = Image.LevelSer.level_dream_n.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;

		case 3:
			if (Image.LevelSer.but_s1 != null) {
				this.w = Image.LevelSer.but_s1.getWidth();
				this.h = Image.LevelSer.but_s1.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 4:
			if (Image.LevelSer.but_s2 != null) {
				this.w = Image.LevelSer.but_s2.getWidth();
				this.h = Image.LevelSer.but_s2.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 5:
			if (Image.LevelSer.but_s3 != null) {
				this.w = Image.LevelSer.but_s3.getWidth();
				this.h = Image.LevelSer.but_s3.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 6:
			if (Image.LevelSer.but_s4 != null) {
				this.w = Image.LevelSer.but_s4.getWidth();
				this.h = Image.LevelSer.but_s4.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 7:
			if (Image.LevelSer.but_s5 != null) {
				this.w = Image.LevelSer.but_s5.getWidth();
				this.h = Image.LevelSer.but_s5.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
			
		case 201:
			if (Image.mv_gameBegin != null) {
				this.w = Image.mv_gameBegin.getWidth();
				this.h = Image.mv_gameBegin.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 202:
			if (Image.mv_declare != null) {
				this.w = Image.mv_declare.getWidth();
				this.h = Image.mv_declare.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 203:
			if (Image.mv_isSoundOn != null) {
				this.w = Image.mv_isSoundOn.getWidth();
				this.h = Image.mv_isSoundOn.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;
		case 204:
			if (Image.mv_exit != null) {
				this.w = Image.mv_exit.getWidth();
				this.h = Image.mv_exit.getHeight();
			}
			rect = new Rect(x, y, x + w, y + h);
			break;

		default:
			break;
		}
	}

	/**
	 * 按钮一般画法
	 * 
	 * @param g
	 * @param paint
	 */
	public void draw(Canvas g, Paint paint) {
		// Flags 0 to 7 draw the _p image when clicked. Flags 201 to 204 test !isClicked first but
		// map the same way. A flag with no case draws nothing.
		switch (this.flag) {
		case 0:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.level_easy_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.level_easy_n, x, y, paint);
			break;
		case 1:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.level_hard_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.level_hard_n, x, y, paint);
			break;

		case 2:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.level_dream_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.level_dream_n, x, y, paint);
			break;

		case 3:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.but_s1_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.but_s1, x, y, paint);
			break;

		case 4:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.but_s2_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.but_s2, x, y, paint);
			break;

		case 5:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.but_s3_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.but_s3, x, y, paint);
			break;

		case 6:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.but_s4_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.but_s4, x, y, paint);
			break;

		case 7:
			if (isClicked)
				g.drawBitmap(Image.LevelSer.but_s5_p, x, y, paint);
			else
				g.drawBitmap(Image.LevelSer.but_s5, x, y, paint);
			break;
			
		case 100:
			// A locked button shows bitmap with the lock image over it, offset by half the lock's
			// size: a 40 x 40 lock sits at (x + 20, y + 20).
			if (isLocked) {
				g.drawBitmap(bitmap, x, y, paint);
				g.drawBitmap(Image.LevelSer.lockImg, x
						+ Image.LevelSer.lockImg.getWidth() / 2, y
						+ Image.LevelSer.lockImg.getHeight() / 2, paint);
			} else {
				// When unlocked, a clicked button draws bitmap at (x, y) and an unclicked one
				// draws bitmap_p at (xp, yp); either is skipped when null.
				if (isClicked) {
					if (bitmap != null)
						g.drawBitmap(bitmap, x, y, paint);
				} else {
					if (bitmap_p != null)
						g.drawBitmap(bitmap_p, xp, yp, paint);
				}
			}
			break;

		case 201:
			if (!isClicked)
				g.drawBitmap(Image.mv_gameBegin, x, y, paint);
			else
				g.drawBitmap(Image.mv_gameBegin_p, x, y, paint);
			break;
		case 202:
			if (!isClicked)
				g.drawBitmap(Image.mv_declare, x, y, paint);
			else
				g.drawBitmap(Image.mv_declare_p, x, y, paint);
			break;
		case 203:
			if (!isClicked)
				g.drawBitmap(Image.mv_isSoundOn, x, y, paint);
			else
				g.drawBitmap(Image.mv_isSoundOn_p, x, y, paint);
			break;
		case 204:
			if (!isClicked)
				g.drawBitmap(Image.mv_exit, x, y, paint);
			else
				g.drawBitmap(Image.mv_exit_p, x, y, paint);
			break;

		}
	}

	/**
	 * Moves only x and y; rect keeps its old bounds until init() runs again.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Changing the flag after init() leaves w, h and rect sized for the old artwork until init()
	 * is called again.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
