/*
 * Shows a pager over eight help images loaded from assets, with left and right arrows and a close
 * button drawn at fixed coordinates in the game's base layout. draw scales the canvas by
 * MachineInfo's game scale, and onTouchEvent maps touches back with the inverse scale, so the hit
 * rectangles and the drawing positions share one coordinate space. index picks the page, and state
 * only records which button is held so that button can be drawn pressed.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;

public class HelpView extends View{
	private int index = 0;
	/**
	 * The page order follows this array, and index must stay within 0 to length-1 because draw
	 * reads helpBitmap[index].
	 */
	private String [] helpSrc = {"help/1.jpg","help/2.jpg","help/3.jpg","help/4.jpg","help/5.jpg","help/6.jpg","help/7.jpg","help/8.jpg"};
	private Bitmap helpBitmap[];
	private int left_x,left_y;
	private int right_x,right_y;
	private Bitmap left_n,left_p;
	private Bitmap right_n,right_p;
	Paint paint;
	Rect leftRect;
	Rect rightRect;
	/**
	 * state is -1 when nothing is held, 1 for the left arrow, 2 for the right arrow and 3 for
	 * close; only 1 and 2 change what draw shows.
	 */
	private int state;
	private int close_x,close_y;
	private Bitmap close_n;
	Rect closeRect;
	boolean isClose;
	/**
	 * flag picks where close goes: 1 sends FLAG_MENU, 2 sends FLAG_LOAD, and any other value makes
	 * close only redraw.
	 */
	private int flag;
	public HelpView(Context context,int flag) {
		super(context);
		this.flag = flag;
		setWillNotDraw(false);
		setFocusable(true);
		// Being long-clickable makes View.onTouchEvent consume the gesture, so this view keeps
		// receiving the ACTION_UP that resets state.
		setLongClickable(true);
		paint = new Paint();
		
		state = -1;
		helpBitmap = new Bitmap[helpSrc.length];
		for(int i = 0;i<helpBitmap.length;i++){
			helpBitmap[i] = Image.createBitmapFromAssets(helpSrc[i]);
		}
		
		left_x = 50;left_y = 220;
		right_x = 710;right_y = 220;
		left_n = Image.createBitmapFromAssets("help/left_n.png");
		left_p = Image.createBitmapFromAssets("help/left_p.png");
		right_n = Image.createBitmapFromAssets("help/right_n.png");
		right_p = Image.createBitmapFromAssets("help/right_p.png");
		// Hit rectangles are sized from the normal-state images and cover exactly where those
		// images are drawn.
		leftRect = new Rect(left_x, left_y, left_x + left_n.getWidth(), left_y + left_n.getHeight());
		rightRect = new Rect(right_x, right_y, right_x + right_n.getWidth(), right_y + right_n.getHeight());
		
		close_x = 710;close_y = 30;
		close_n = Image.createBitmapFromAssets("help/close_n.png");
		closeRect = new Rect(close_x, close_y, close_x + close_n.getWidth(), close_y + close_n.getHeight());
		isClose = false;
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		canvas.scale(MachineInfo.gameScaleX, MachineInfo.gameScaleY);
		canvas.drawBitmap(helpBitmap[index], 0,0,paint);
		// An arrow is also drawn pressed at its end of the range: on the last page, index 7 of 8,
		// the right arrow stays pressed and a tap there leaves index at 7.
		canvas.drawBitmap(state==1||index==0?left_p:left_n, left_x, left_y, paint);
		canvas.drawBitmap(state==2||index==helpSrc.length-1?right_p:right_n, right_x, right_y, paint);
		canvas.drawBitmap(close_n, close_x, close_y, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int point_x,point_y;
		
		// Touch coordinates are screen pixels, and multiplying by the inverse scale brings them
		// back to the base layout that the rectangles use.
		point_x = (int)(event.getX()*MachineInfo.inverseScaleX);
		point_y = (int)(event.getY()*MachineInfo.inverseScaleY);
		if(action == MotionEvent.ACTION_DOWN){
			if(leftRect.contains(point_x, point_y)){
				state = 1;
				if(index>0)
					index--;
				invalidate();
			}
			if(rightRect.contains(point_x, point_y)){
				state = 2;
				if(index<helpSrc.length-1)
					index++;
				invalidate();
			}
			if(closeRect.contains(point_x, point_y)){
				state = 3;
				invalidate();
				// Close leaves navigation to MonkeyActivity's handler, and this view does not
				// remove or recycle itself here.
				if(flag == 1){
					MonkeyActivity.activity.handler.sendEmptyMessage(CData.FLAG_MENU);
				}else if(flag == 2){
					MonkeyActivity.activity.handler.sendEmptyMessage(CData.FLAG_LOAD);
				}
			}
		}
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			state = -1;
			invalidate();
		}
		
		return super.onTouchEvent(event);
	}	
	/**
	 * Recycles every bitmap and drops the rectangles, so draw and onTouchEvent must not run
	 * afterwards because they use both.
	 */
	public void recycleRes(){
		for(int i = 0;i<helpBitmap.length;i++){
			Tools.recycleBitmap(helpBitmap[i]);
		}
		Tools.recycleBitmap(left_n);
		Tools.recycleBitmap(right_n);
		Tools.recycleBitmap(close_n);
		Tools.recycleBitmap(left_p);
		Tools.recycleBitmap(right_p);
		leftRect = null;
		rightRect = null;
		closeRect = null;
		System.gc();
	}
}
