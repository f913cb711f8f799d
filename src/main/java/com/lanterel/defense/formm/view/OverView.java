/*
 * Shows the end-of-level screen for one of three results (CData.PLAY_WIN, PLAY_LOSE or
 * PLAY_FINISH), chosen by the constructor argument. When the surface is created, init loads the
 * bitmaps, lays out the button rectangles, places the logo and starts a draw thread; when it is
 * destroyed, that thread is stopped and joined before the bitmaps are recycled. Drawing is scaled
 * from a basic layout by MachineInfo.gameScaleX/Y, and touches are mapped back with the inverse
 * scale so they hit the same rectangles. A lose or finish screen adds a row of three difficulty
 * buttons that write MonkeyActivity.difficultyFlag. The option buttons post the chosen screen to
 * the activity's handler.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;
import com.lanterel.defense.formm.control.SoundControl;
import com.lanterel.defense.formm.model.Movable;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.cmcc.sdkpay.CmccPayManager;

import java.util.Vector;

public class OverView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	public static final String tag = "game";
	/**
	 * Result kind passed to the constructor; it decides which logo, buttons, layout and sound are
	 * used.
	 */
	private int flag;
	Bitmap back;
	public static final int WOOD_EDGE = 0;
	public static int GROUND_LING = 280;
	public static final int UP_ZERO = 30;
	public static final int DOWN_ZERO = 60;
	private Paint paint;
	private Canvas canvas;
	/**
	 * 判断当前线程是否运行的标志变量
	 */
	public boolean isRun;
	Thread thread;
	Thread drawThread;
	Bitmap gradeNumFont;
	char grade[];
	int grade_x, grade_y;
	int numWidth, numHeight;
	boolean isRecycle;
	Movable movable;
	public boolean isDisplay;	//首帧绘制完成后才响应触摸
	/**
	 * Target chosen by an option button, or -1 while none is chosen; touches are handled only
	 * while it is -1, so only one choice is acted on.
	 */
	int what;

	/**
	 * 过关
	 */
	Bitmap over_logo;
	/**
	 * 获得成绩
	 */
	Bitmap win_logo;

	/**
	 * 失败
	 */
	Bitmap lose_logo;
	/**
	 * Index of the pressed option button, or -1 when none is pressed.
	 */
	int optionButtonState;
	SurfaceHolder sfh;
	Vector<Bitmap> optionButtonBitmap_n;
	Vector<Bitmap> optionButtonBitmap_p;
	Vector<Rect> optionButtonRect;

	/**
	 * 游戏难度选择
	 */
	String statusFilesOfn[] = {"over_ui/easy_n.png", "over_ui/normal_n.png", "over_ui/difficult_n.png"};
	String statusFilesOfp[] = {"over_ui/easy_p.png", "over_ui/normal_p.png", "over_ui/difficult_p.png"};
	/**
	 * Index of the highlighted difficulty button, which maps to difficultyFlag as index + 5.
	 */
	int statusButtonFlag;
	Vector<Rect> statusRect;
	Vector<Bitmap> statusBitmap_n;
	Vector<Bitmap> statusBitmap_p;
	public OverView(Context context, int which) {
		super(context);
		flag = which;
		// 获取SurfaceView的SurfaceHolder
		this.sfh = this.getHolder();
		// 为SurfaceView的SurfaceHolder添加callback回调
		this.sfh.addCallback(this);
		setWillNotDraw(false);
		setFocusable(true);
		this.setLongClickable(true);
	}

	/**
	 * Order matters: initRect sizes rectangles from the bitmaps loadBitmap made, and initMovables
	 * reads the logo bitmaps. isRecycle is cleared so this surface's resources can be released
	 * again.
	 */
	public void init(){
		paint = new Paint();
		paint.setTextSize(50);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		loadBitmap();
		initRect();
		isRun = true;
		initMovables();
		grade = Tools.toString(MonkeyActivity.score, 10, grade, false);
		numWidth = 34;
		numHeight = 35;
		isRecycle = false;
		isDisplay = false;
		what = -1;
		SoundControl.getInstance().playBk(getContext(), flag == CData.PLAY_LOSE ? R.raw.lose : R.raw.win, false);
	}
	
	/**
	 * 加载图片
	 */
	public void loadBitmap() {
		// Button list order fixes the index mapping in onOptionButtonTouchEvent: a win screen has
		// four buttons with next level first, the other results have three starting with replay.
		optionButtonState = -1;
		back = Tools.createScaleBitmap("over_ui/back.jpg", MachineInfo.basic_w, MachineInfo.basic_h);
		gradeNumFont = Image.createBitmapFromAssets("over_ui/gradeNumFont.png");
		optionButtonBitmap_n = new Vector<Bitmap>();
		optionButtonBitmap_p = new Vector<Bitmap>();
		switch (flag) {
		 case CData.PLAY_WIN:
			win_logo = Image.createBitmapFromAssets("over_ui/win_logo.png");
			optionButtonBitmap_n.add(Image.createBitmapFromAssets("over_ui/nextLevel_n.png"));
			optionButtonBitmap_p.add(Image.createBitmapFromAssets("over_ui/nextLevel_p.png"));
			break;
		case CData.PLAY_LOSE:
			lose_logo = Image.createBitmapFromAssets("over_ui/lose_logo.png");
			loadHardLevel();
			break;
		case CData.PLAY_FINISH:
			win_logo = Image.createBitmapFromAssets("over_ui/win_logo.png");
			loadHardLevel();
			break;
		}
		optionButtonBitmap_n.add(Image.createBitmapFromAssets("over_ui/replay_n.png"));
		optionButtonBitmap_p.add(Image.createBitmapFromAssets("over_ui/replay_p.png"));
		optionButtonBitmap_n.add(Image.createBitmapFromAssets("over_ui/select_level_n.png"));
		optionButtonBitmap_p.add(Image.createBitmapFromAssets("over_ui/select_level_p.png"));
		optionButtonBitmap_n.add(Image.createBitmapFromAssets("over_ui/exitGame_n.png"));
		optionButtonBitmap_p.add(Image.createBitmapFromAssets("over_ui/exitGame_p.png"));
	}
	
	public void loadHardLevel(){
		// Turns the stored difficulty into a button index: 6 gives 1, 7 gives 2, anything else 0.
		// onStateButtonTouchEvent writes the inverse, index + 5.
		switch (MonkeyActivity.difficultyFlag) {
		case 6:
			statusButtonFlag = 1;
			break;
		case 7:
			statusButtonFlag = 2;
			break;
		default:
			statusButtonFlag = 0;
			break;
		}
		statusBitmap_n = new Vector<Bitmap>();
		statusBitmap_p = new Vector<Bitmap>();
		for(int i = 0; i < statusFilesOfn.length; i++){
			statusBitmap_n.add(Image.createBitmapFromAssets(statusFilesOfn[i]));
			statusBitmap_p.add(Image.createBitmapFromAssets(statusFilesOfp[i]));
		}
	}
	
	/**
	 * Difficulty buttons start at x 600 and each next one starts 5 px before the previous one
	 * ends, so buttons 100 wide sit at 600, 695 and 790.
	 */
	public void initRect(){
		// 选项按钮间隔
		int gap = 8;
		int offsetY = 0, offsetX = 0, buttonWidth = 0, buttonHeight = 0;
		if(flag == CData.PLAY_LOSE || flag == CData.PLAY_FINISH) {
			offsetY = 56;
			offsetX = 600;
			int w_h = 5;
			statusRect = new Vector<Rect>();
			for(int i = 0; i < statusBitmap_n.size(); i++){
				buttonWidth = statusBitmap_n.get(i).getWidth();
				buttonHeight = statusBitmap_n.get(i).getHeight();
				statusRect.add(new Rect(offsetX, offsetY, offsetX + buttonWidth, offsetY + buttonHeight));
				offsetX += buttonWidth - w_h;
			}
		}
		optionButtonRect = new Vector<Rect>();
		offsetY = 0;
		switch (flag) {
		case CData.PLAY_WIN:
			offsetY = 40;
			break;
		case CData.PLAY_LOSE:
		case CData.PLAY_FINISH:
			offsetY = 145;
			break;
		}
		// Option buttons are right-aligned to MachineInfo.basic_w and stacked downward with an 8
		// px gap; with 60 px buttons on a win screen the tops are 40, 108, 176 and 244.
		for (int i = 0; i < optionButtonBitmap_n.size(); i++) {
			buttonWidth = optionButtonBitmap_n.get(i).getWidth();
			buttonHeight = optionButtonBitmap_n.get(i).getHeight();
			optionButtonRect.add(new Rect(MachineInfo.basic_w - buttonWidth, offsetY, MachineInfo.basic_w, offsetY + buttonHeight));
			offsetY += buttonHeight + gap;
		}
	}
	
	/**
	 * 回收图片
	 */
	public void recycleBitmap() {
		back.recycle();
		gradeNumFont.recycle();
		// Only valid before the draw thread or touches use these bitmaps again; leaveOverView
		// joins the draw thread first.
		for(int i = 0; i < optionButtonBitmap_n.size(); i++){
			optionButtonBitmap_n.get(i).recycle();
			optionButtonBitmap_p.get(i).recycle();
		}
		optionButtonBitmap_n = new Vector<Bitmap>();
		optionButtonBitmap_p = new Vector<Bitmap>();
		switch (flag) {
		case CData.PLAY_WIN:
			win_logo.recycle();
			break;
		case CData.PLAY_LOSE:
			lose_logo.recycle();
			break;
		case CData.PLAY_FINISH:
			win_logo.recycle();
			break;
		}
		// The null check covers the win screen, where loadHardLevel never ran.
		for(int i = 0; statusBitmap_n != null && i < statusBitmap_n.size(); i++){
			statusBitmap_n.get(i).recycle();
			statusBitmap_p.get(i).recycle();
		}
	}
	/**
	 * 初始化结算标志的位置
	 */
	public void initMovables(){
		int icon_w = 0, icon_h = 0;
		int w = 556, h = 480;
		Bitmap icon = null;
		switch (flag) {
		case CData.PLAY_WIN:
		case CData.PLAY_FINISH:
			icon = win_logo;
			icon_w = win_logo.getWidth();
			icon_h = win_logo.getHeight();
			// Sets the shared static GROUND_LING from a 480 px tall area; a 200 px win logo gives
			// (480-200)/2 + 200 - 80 = 260.
			GROUND_LING = (h - icon_h)/2 + icon_h - 80;
			grade_x = 232;	grade_y = 247;
			break;
		case CData.PLAY_LOSE:
			icon = lose_logo;
			icon_w = lose_logo.getWidth();
			icon_h = lose_logo.getHeight();
			GROUND_LING = (h - icon_h)/2 + icon_h - 30;
			grade_x = 220;	grade_y = 150;
			break;
		}
		// Unary minus binds before the shift, so the start y is (-icon_h) >> 1, which rounds down:
		// a 201 px logo gives -101. The logo is centred horizontally in a 556 px width.
		movable = new Movable((w - icon_w)/2, - icon_h >> 1, icon_h, icon);
	}
	
	public void doDraw(Canvas canvas){
		canvas.scale(MachineInfo.gameScaleX, MachineInfo.gameScaleY);
		canvas.drawBitmap(back, 0, 0, paint);
		movable.drawSelf(canvas);
		// The score is drawn relative to movable.x and movable.y, so it moves with the logo.
		Tools.drawChars(canvas, grade, grade_x + movable.x, grade_y + movable.y, numWidth, numHeight, gradeNumFont);
		if(flag == CData.PLAY_WIN)	drawWin(canvas);
		else if(flag == CData.PLAY_LOSE)	drawLose(canvas);
		else if(flag == CData.PLAY_FINISH)	drawFinish(canvas);
		Bitmap bitmap;
		int temp = this.optionButtonState;
		int size = optionButtonBitmap_n.size();
		// The pressed button is drawn from the _p set, every other one from the _n set, at its
		// rectangle's top-left corner.
		for (int i = 0; i < size; i++) {
			if (i == temp)
				bitmap = optionButtonBitmap_p.get(i);
			else
				bitmap = optionButtonBitmap_n.get(i);
			canvas.drawBitmap(bitmap, optionButtonRect.get(i).left, optionButtonRect.get(i).top, null);
		}
	}
	/**
	 * 绘制过关画面
	 * @param canvas
	 */
	public void drawWin(Canvas canvas){
	}
	/**
	 * 绘制失败界面
	 * @param canvas
	 */
	public void drawLose(Canvas canvas){
		int temp = statusButtonFlag;
		int size = statusBitmap_n.size();
		for (int i = 0; i < size; i++) {
			Bitmap bitmap;
			if (i == temp)
				bitmap = statusBitmap_p.get(i);
			else
				bitmap = statusBitmap_n.get(i);
			canvas.drawBitmap(bitmap, statusRect.get(i).left, statusRect.get(i).top, null);
		}
	}
	public void drawFinish(Canvas canvas){
		drawLose(canvas);
	}
	
	public boolean onStateButtonTouchEvent(MotionEvent event){
		int action = event.getAction();
		int point_x = (int)(event.getX() * MachineInfo.inverseScaleX), point_y = (int)(event.getY() * MachineInfo.inverseScaleY);
		Log.i("mmgo", "Over view:" + point_x + "   " + point_y);
		// Only a press on the lose or finish screen is checked; a hit consumes the event so the
		// option buttons do not also see it. Index 0, 1 or 2 sets difficultyFlag to 5, 6 or 7.
		if(action == MotionEvent.ACTION_DOWN && (flag == CData.PLAY_LOSE || flag == CData.PLAY_FINISH)){
			for(int i = 0; i < statusRect.size(); i++){
				// 确定点击的是那个按钮
				if(statusRect.get(i).contains(point_x, point_y)){
					statusButtonFlag = i;
					MonkeyActivity.difficultyFlag = statusButtonFlag + 5;
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean onOptionButtonTouchEvent(MotionEvent event){
		int action = event.getAction();
		int point_x = (int)(event.getX() * MachineInfo.inverseScaleX), point_y = (int)(event.getY() * MachineInfo.inverseScaleY);
		// Any action other than up, such as down or move, records the button under the finger; the
		// choice is acted on only when the finger lifts. Moving off every button keeps the last
		// index.
		if (action == MotionEvent.ACTION_UP) {
			if (optionButtonState != -1) {
				int temp = optionButtonState;
				// 转换下一状态
				if (flag == CData.PLAY_WIN) 
					temp--;
				switch (temp) {
				case -1:
					what = CData.FLAG_PLAY;
					break;
				case 0:
					switch (flag) {
					case CData.PLAY_WIN:
					case CData.PLAY_FINISH:
						// Replay after a win steps the level back by one before setLevelValue; the
						// finish screen replays the current level as stored.
						if (flag == CData.PLAY_WIN)
							MonkeyActivity.level--;
						MonkeyActivity.setLevelValue(MonkeyActivity.level);
						what = CData.FLAG_PLAY;
						break;
					case CData.PLAY_LOSE:
						what = CData.FLAG_PLAY;
						break;
					}
					break;
				case 1:
					what = CData.FLAG_LEVEL;
					break;
				case 2:
					// 退出游戏
					what = 0;
					break;
				}
				// Exit calls exitUI and resets what to -1 so touches stay live; any other target
				// is posted to the activity handler and what keeps its value, which blocks further
				// touches.
				if (what == 0){
					CmccPayManager.exitUI(MonkeyActivity.activity);
					what = -1;
				} else if (what != -1){
					MonkeyActivity.activity.handler.sendEmptyMessage(what);
				} else {
					optionButtonState = -1;
				}
			}
		} else {
			for (int i = 0; i < optionButtonRect.size(); i++) {
				if (optionButtonRect.get(i).contains(point_x, point_y)) {
					optionButtonState = i;
					break;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("mmgo", "Over view onTouchEvent         isDisplay：" + isDisplay + "   what：" + what);
		// isDisplay is set only after the draw loop has run once, so touches before the first
		// frame are ignored.
		if(isDisplay && what == -1){
			if(onStateButtonTouchEvent(event))	return true;
			return onOptionButtonTouchEvent(event);
		}
		return false;
	}
	
	public void startDrawThread(){
		Runnable drawRunnable = new Runnable() {
			@Override
			public void run() {
				// Targets one frame per 60 ms: it sleeps whatever part of that budget the draw did
				// not use, and yields instead when drawing took longer.
				long loop_time = 60, st, et;
				while (isRun) {
					st = System.currentTimeMillis();
					// 获取画布
					canvas = sfh.lockCanvas(null);
					// lockCanvas may return null, for example while the surface is not ready; that
					// frame is skipped but the loop keeps timing.
					if (canvas != null) {
						doDraw(canvas);
						// 解锁画布	更新屏幕显示内容
						sfh.unlockCanvasAndPost(canvas);
					}
					et = System.currentTimeMillis();
					if (et - st < loop_time) {
						try {
							Thread.sleep(loop_time - et + st);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						Thread.yield();
					}
					isDisplay = true;
				}
			}
		};
		drawThread = new Thread(drawRunnable);
		drawThread.start();
	}

	public void startLogicThread() {
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
		// Runs logic() on the same 60 ms budget as the draw loop, for as long as isRun is true.
		long loop_time = 60, st, et;
		while (isRun) {
			st = System.currentTimeMillis();
			logic();
			et = System.currentTimeMillis();
			if (et - st < loop_time) {
				try {
					Thread.sleep(loop_time - et + st);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				Thread.yield();
			}
		}
	}
	
	public void logic(){
	}
	
	/**
	 * 回收资源
	 */
	public void leaveOverView() {
		// Clearing isRun ends both loops; joining the draw thread before recycling keeps doDraw
		// from using recycled bitmaps.
		isRun = false;
		try {
			if (drawThread != null)
				drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recycleRes();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs on every surface creation, reloading resources and starting a new draw thread each
		// time.
		this.init();
		startDrawThread();
		MonkeyActivity.activity.allowTouch = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Touches are disabled and the background sound stopped before the draw thread is joined
		// and resources released.
		MonkeyActivity.activity.allowTouch = false;
		SoundControl.getInstance().stopBk();
		leaveOverView();
	}
	
	/**
	 * 释放资源
	 */
	public void recycleRes() {
		// The flag makes a second call return at once, so bitmaps are recycled only once per init.
		if (isRecycle)
			return;
		isRecycle = true;
		recycleBitmap();
		paint = null;
		movable = null;
	}
}
