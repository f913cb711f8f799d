package com.lanterel.defense.formm.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanterel.defense.formm.tool.MachineInfo;

/**
 * 火雨粒子: falls by its speed each logic pass and starts again at the top once it leaves the
 * 800x480 space.
 */
public class Particle {
	int x;
	int y;
	int speed_x;
	int speed_y;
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
		x += speed_x;
		y += speed_y;
		if (y > MachineInfo.basic_h || x > MachineInfo.basic_w) {
			x -= MachineInfo.basic_w;
			y = 0;
		}
	}

	public void draw(Canvas canvas) {
		canvas.drawCircle(x, y, 3, paint);
	}
}
