/*
 * Draws a tower button made of an icon, an optional overlay bitmap and a centered money number,
 * all offset from the icon's top-left corner x, y. setBitmap supplies the size that containPoint
 * tests, and setMoney fills the text and bounds that onDraw uses.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.lanterel.defense.formm.tool.Tools;

public class TowerIcon {
	/**
	 * 图标上的数字的坐标,相对与图标
	 */
	public static int money_x = 42, money_y = 15, money_area_w = 34;
	public Bitmap icon, disable_icon;
	public int x, y, id, disable_icon_x, disable_icon_y, width, height;
	public Rect moneyRect;
	/**
	 * 显示的金钱
	 */
	public char[] text;
	public Paint paint;
	public boolean clickable, press, isVisible, has_disable_icon, displayMoney;
	public Object tag;

	public TowerIcon(Bitmap disable, int id) {
		this.id = id;
		disable_icon = disable;
		moneyRect = new Rect();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(26);
	}
	/**
	 * A zero size makes containPoint false for every point until setBitmap runs again.
	 */
	public void reset(){
		x = y = -20;
		moneyRect.set(0, 0, 0, 0);
		width = height = 0;
		isVisible = clickable = press = has_disable_icon = displayMoney = false;
	}
	public void setBitmap(Bitmap icon, int disable_x, int disable_y) {
		this.icon = icon;
		width = icon.getWidth();
		height = icon.getHeight();
		this.disable_icon_x = disable_x;
		this.disable_icon_y = disable_y;
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}
	/**
	 * 设置上面要显示的money
	 * @param money
	 */
	public void setMoney(int money) {
		text = Tools.toString(money, 10, text, false);
		displayMoney = money > 0;
		// Reads text[0] as the digit count, with the digits being the array's last text[0] chars.
		paint.getTextBounds(text, text.length - text[0], text[0], moneyRect);
	}
	public boolean containPoint(int ax, int ay) {
		return ax >= x && ay >= y && ax < x + width && ay < y + height;
	}
	public void onDraw(Canvas c, int alpha) {
		paint.setAlpha(alpha);
		c.translate(x, y);
		c.drawBitmap(icon, 0, 0, paint);
		if (has_disable_icon)
			c.drawBitmap(disable_icon, disable_icon_x, disable_icon_y, paint);
		if (displayMoney){
			// Centers the number in a money_area_w band that starts at money_x, so a 20-pixel-wide
			// number starts at 42 + (34 - 20) / 2 = 49.
			Tools.drawChars(c, text,money_x
					+ (money_area_w - moneyRect.width()) / 2, height - money_y,
					paint);
		}
		c.translate(-x, -y);
	}
}
