/*
 * Shows an animated loading screen while load() runs. surfaceCreated loads eleven frame bitmaps
 * and a background, starts drawThread with this view, and then calls load(). load() inflates the
 * main layout, has its GameView load, and sends FLAG_PLAY to the activity's handler. Each run()
 * call draws one frame and then calls update(), which passes a jump along the row of frames.
 * surfaceDestroyed ends the thread and recycles the bitmaps.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;
import com.lanterel.defense.formm.model.SelfThread;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;

/**
 * 资源加载界面
 */
public class LoadView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private MonkeyActivity activity;
	/** Tag：标志 **/
	public static String tag = "game";
	/** SurfaceView View的子类，类似使用双缓机制，在新的线程中更新画面所以刷新界面速度快, 可控制FPS **/
	private SurfaceHolder sfh;

	/** 绘画笔刷 画笔 **/
	public Paint paint;
	/** 绘制线程 **/
	public SelfThread drawThread;
	/** bitmap load_x load_y：表示加载动画或界面 位图加载图片 and 绘制坐标 **/
	public Bitmap[] load;// 动画
	public Bitmap bk;// 背景

	int load_x, load_y;
	int rect_x, rect_y;
	int load_w;
	/**
	 * Upward offset of each frame: 0 means resting, 25 means raised, and -1 marks the frame that
	 * rises on the next pass.
	 */
	int[] temp;
	int len;
	int rotate = 0;

	public LoadView(Context context) {
		super(context);
		sfh = this.getHolder();
		sfh.addCallback(this);
		setWillNotDraw(false);
		setFocusable(true);
		setLongClickable(true);
	}

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sfh = this.getHolder();
		sfh.addCallback(this);
		setWillNotDraw(false);
		setFocusable(true);
		setLongClickable(true);
	}

	@Override
	public void run() {
		// lockCanvas can return null while the surface is not ready. In that case nothing is drawn
		// and the 50 ms sleep is skipped, but update() still advances the animation.
		Canvas canvas = sfh.lockCanvas();
		if (canvas != null) {
			canvas.scale(MachineInfo.gameScaleX, MachineInfo.gameScaleY); // 进行图像的放大或缩小
			// The background is drawn first and covers the last frame. With load_x 30, frame 10
			// lands at x 580, and a raised frame (temp 25) lands at y 355.
			canvas.drawBitmap(bk, 0, 0, null);
			for (int i = 0; i < 11; i++) {
				canvas.drawBitmap(load[i], load_x + i * 55, load_y - temp[i],
						paint);
			}

			sfh.unlockCanvasAndPost(canvas);
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		update();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	public void update() {
		// The loop stops at 9 because a raised frame hands the -1 mark to i + 1. Starting from
		// temp[0] = -1, the first call raises frame 0. The next call drops it and marks frame 1,
		// which the same pass raises, so the jump moves one slot per call. After frame 9 drops,
		// temp[10] holds -1, and the following call resets it to 0 and marks frame 0 again.
		for (int i = 0; i < 10; i++) {
			if (temp[i] == -1) {
				temp[i] = 25;
			} else if (temp[i] == 25) {
				temp[i] = 0;
				temp[i + 1] = -1;
			} else if (temp[10] == -1) {
				temp[10] = 0;
				temp[0] = -1;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		load = new Bitmap[11];
		temp = new int[11];
		for (int i = 0; i < 11; i++) {
			load[i] = Image.createBitmapFromAssets("menu/" + (i + 1) + ".png");
			temp[i] = 0;
			temp[0] = -1;
		}
		load_x = 30;// 基坐标
		load_y = 380;
		bk = Image.createBitmapFromAssets("menu/load_bk.jpg");
		// activity must be set before load(), which uses it for the inflater and the handler.
		activity = (MonkeyActivity) this.getContext();
		drawThread = new SelfThread(this);
		drawThread.setName("LoadView");
		drawThread.setSleepTime(60);
		drawThread.start();
		// isLoad is static and is cleared at the end of load(). It only stops a view whose surface
		// is created while a load is still running from starting a second one.
		if (!isLoad) {
			isLoad = true;
			this.load();
		}
		MonkeyActivity.activity.allowTouch = false;

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread is told to end before recycle() frees the bitmaps that run() draws.
		drawThread.forceEndThread();
		MonkeyActivity.activity.allowTouch = false;
		recycle();

	}

	private boolean isLoadOk = false;
	private static boolean isLoad = false;

	public void setAsynTaskLodFinished() {
		Log.i("mmgo", " setAsynTaskLodFinished  loadview ： AsyncTask  onPostExecute ");
		isLoadOk = true;
		activity.handler.sendEmptyMessage(CData.FLAG_PLAY);
		activity.isLoadPlay = true;

		isLoad = false;
	}

	public void load() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		// The decor view is passed only for layout parameters (attachToRoot false). The inflated
		// tree is kept in activity.main and is not added to the window here.
		this.activity.main = inflater.inflate(R.layout.main, (ViewGroup)this.activity.getWindow().getDecorView(), false);
		GameView gv = (GameView) this.activity.main.findViewById(R.id.gv);
		gv.load();
		Log.i("mmgo", "  loadview  load ");
		isLoadOk = true;
		activity.handler.sendEmptyMessage(CData.FLAG_PLAY);
		activity.isLoadPlay = true;
		isLoad = false;
	}
	
	public void recycle(){
		count = 0;
		for (int i = 0; i < load.length; i++) {
			Tools.recycleBitmap(load[i]);
		}
		Tools.recycleBitmap(bk);
		System.gc();
	}

	static int count = 0;
}
