/*
 * Shows a centred logo for a fixed time and then asks the activity's handler to switch to the
 * menu. surfaceCreated loads and centres the bitmap and schedules a one-shot TimerTask for 3500
 * ms; the task cancels the timer and sends FLAG_MENU. surfaceDestroyed recycles the logo and
 * cancels the timer, so a surface torn down before the delay does not send the switch unless the
 * task is already running.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;

import java.util.Timer;
import java.util.TimerTask;

public class LogoView extends SurfaceView implements SurfaceHolder.Callback {
	public static String tag = "game";
	/** SurfaceView View的子类，类似使用双缓机制，在新的线程中更新画面所以刷新界面速度快, 可控制FPS **/
	private SurfaceHolder sfh;
	private Paint paint;
	boolean isLock = false;
	int logo_x, logo_y;
	Bitmap logo;
	private MonkeyActivity activity;

	Timer timer;

	public LogoView(Context context) {
		super(context);
		sfh = this.getHolder();
		sfh.addCallback(this);
		activity = (MonkeyActivity) context;
		// SurfaceView skips onDraw by default; clearing willNotDraw lets invalidate() reach
		// onDraw.
		setWillNotDraw(false);
		setFocusable(true);
		setLongClickable(true);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 画出图像
		if (logo != null)
			canvas.drawBitmap(logo, logo_x, logo_y, paint);
	}

	public void update() {
		invalidate();// invalidate会触发onDraw
	}

	private void start() {
		// The null check keeps a repeated surfaceCreated from scheduling a second switch while a
		// timer is pending.
		if (timer == null) {
			timer = new Timer();
			Log.i("mmgo", "start  counter  user  timertask ");
			timer.schedule(new MyTask(), 3500);
		}
	}

	private synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private class MyTask extends TimerTask {
		@Override
		public void run() {
			Log.i("mmgo", " timertask  time UP; now   start set to menu");
			stop();
			destroyDrawingCache();
			activity.handler.sendEmptyMessage(CData.FLAG_MENU);
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		logo = Image.createBitmapFromAssets("menu/logo.png");
		// Halving with shifts centres the logo: a screen width of 800 and a logo width of 300 give
		// 400 - 150 = 250.
		logo_x = (MonkeyActivity.lcdw >> 1) - (logo.getWidth() >> 1);

		logo_y = (MonkeyActivity.lcdh >> 1) - (logo.getHeight() >> 1);
		invalidate();
		this.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (logo != null) {
			if(!logo.isRecycled()){
				logo.recycle();
			}
		}

		logo = null;
		stop();
	}

}
