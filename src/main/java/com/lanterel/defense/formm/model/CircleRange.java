package com.lanterel.defense.formm.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanterel.defense.formm.tool.Tools;

/**
 * 描述了范围
 */
public class CircleRange 
{

	/**
	 * Shared by all ranges; paint resets its style and colour on each call.
	 */
	public static Paint paint = new Paint();//画图用画笔
	
	public static RectF oval = new RectF();//画图用矩形
	
	/**
	 * 扇形位置，起始绘画角度，绘画角度大小，半径
	 */
	int mStartAngle;
	int mAngle;
	int mRadius;
	
	/**
	 * 初始化范围
	 * 
	 * @param startAngle 起始角度
	 * @param angle 范围角度
	 * @param radius 范围半径
	 */
	public void init(int startAngle,int angle,int radius)
	{
		mStartAngle = Tools.pinAngle(startAngle);
		// A full turn in either direction stays 360 instead of going through pinAngle.
		if (angle == 360 || angle == -360)
		{
			angle = 360;
		}
		else
		{
			angle = Tools.pinAngle(angle);
		}
		mAngle = angle;
		mRadius = radius;
	}
	
	/**
	 * 旋转范围
	 * 
	 * @param angle 旋转角度数
	 */
	public void rotate(int angle)
	{
		mStartAngle += angle;
		mStartAngle = Tools.pinAngle(mStartAngle);
	}
	
	/**
	 * 判断点(otherX,otherY)是否在以(x,y)为中心、mRadius为半径的圆形范围内
	 * 
	 * @param x 范围中心点X坐标
	 * @param y 范围中心点Y坐标
	 * @param otherX 判断点的x坐标
	 * @param otherY 判断点的Y坐标
	 * @return 判断结果
	 */
	public boolean isPointInRange(int x,int y,int otherX,int otherY)
	{
		// Compares squared distances, so no square root is needed, and points on the edge count as
		// inside. With radius 10, offset (6,8) gives 100 and is inside.
		if(Math.pow(otherX-x, 2) + Math.pow(otherY-y, 2) > mRadius*mRadius) return false;
		return true;
	}

	/**
	 * 判断矩形是否在范围内
	 * 
	 * @param x 范围中心点X坐标
	 * @param y 范围中心点Y坐标
	 * @param rectX  判断矩形X坐标
	 * @param rectY  判断矩形Y坐标
	 * @param rectWidth 判断矩形的宽度
	 * @param rectHeight 判断矩形的高度
	 * @return 判断结果
	 */
	public boolean intersectRect(int x,int y,int rectX,int rectY,int rectWidth,int rectHeight)
	{
		// Only the radius is used; start angle and sweep play no part.
		return Tools.OverLap(x, y, mRadius, rectX, rectY, rectWidth, rectHeight);
	}
	
	/**
	 * 绘制范围
	 * 
	 * @param canvas
	 * @param x 范围中心点X坐标
	 * @param y 范围中心点Y坐标
	 */
	public void paint(Canvas canvas,int x,int y)
	{
		int angle = mAngle;
		int startAngle = mStartAngle;
		int mRadius = this.mRadius;
		
		// Bounding square of side 2r centred on (x,y).
		oval.left = x - mRadius;
		oval.top = y - mRadius;
		oval.right = oval.left + mRadius*2;
		oval.bottom = oval.top + mRadius*2;
		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);   
		paint.setColor(0x5FFFFFFF);   //半透明白色
		// With useCenter true and FILL, a sweep below 360 fills the sector from the centre.
		canvas.drawArc(oval, startAngle, angle, true, paint);
	}
}
