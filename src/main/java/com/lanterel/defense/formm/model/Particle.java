/*
 * Orange circle of radius 3 that moves in a straight line: the setters place it and give its
 * per-step speed, and each logic call adds that speed once.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 火雨粒子: moves by its speed on each logic pass.
 */
public class Particle {
	int x;
	int y;
	int speed_x;
	int speed_y;
	/**
	 * One Paint is shared by every particle and is configured once in the static block.
	 */
	static Paint paint = new Paint();
	static {
		paint.setColor(Color.rgb(255, 120, 0));
		paint.setAntiAlias(true);
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setSpeed_x(int speed_x) {
		this.speed_x = speed_x;
	}

	public void setSpeed_y(int speed_y) {
		this.speed_y = speed_y;
	}

	public void logic() {
		// For example, speed (2, -3) moves a particle at (10, 10) to (12, 7).
		x += speed_x;
		y += speed_y;
	}

	public void draw(Canvas canvas) {
		canvas.drawCircle(x, y, 3, paint);
	}
}
