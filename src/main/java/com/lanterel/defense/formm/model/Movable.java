/*
 * Holds the position and fall state of one bitmap. Constructing it starts a BallThread that is
 * handed this object, and drawSelf paints the bitmap at the current x and y.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 结算标志: a bitmap that BallThread drops from (x, y) and bounces on OverView.GROUND_LING.
 */
public class Movable {
	public int x;
	public int y;
	/** 高度, the bottom edge is y + h */
	public int h;
	public int startY;
	public float startVY;
	public float v_y;
	/** System.nanoTime() when the current fall or bounce began */
	public double timeY;
	public boolean bFall;
	/** Share of the speed lost at each bounce */
	public float impactFactor = 0.5f;
	Bitmap bitmap;
	BallThread bt;

	public Movable(int x, int y, int h, Bitmap bitmap) {
		this.x = x;
		this.y = y;
		this.startY = y;
		this.h = h;
		this.bitmap = bitmap;
		// The thread is started last, so every field above is already set when it starts.
		bt = new BallThread(this);
		bt.start();
	}

	public void drawSelf(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
}
