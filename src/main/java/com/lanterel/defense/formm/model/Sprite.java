/*
 * Base shape with a public position and size; its three draw methods do nothing here.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Sprite {
	public int x;
	public int y;
	public int w;
	public int h;

	public void draw(Canvas g) {}

	public void draw(Canvas g, Paint p) {}

	public void drawOther(Canvas g, Paint p1, Paint p2) {}
}
