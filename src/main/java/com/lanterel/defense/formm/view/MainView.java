/*
 * Runs the main menu. Four MyButton entries are placed in a fixed layout space, a background
 * thread calls postInvalidate every 50 ms, and onDraw scales the canvas and draws the background
 * and the buttons. Touches are hit-tested against each button's rect; a press highlights the hit
 * button. On ACTION_UP, the hit index chooses the action: send FLAG_LEVEL, send FLAG_HELP after
 * 500 ms, toggle sound, or call exitUI. The sound setting is kept in Rms, and the static
 * SoundControl plays, pauses or stops the menu music.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;
import com.lanterel.defense.formm.control.SoundControl;
import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.cmcc.sdkpay.CmccPayManager;

import java.util.ArrayList;
import java.util.List;

public class MainView extends View implements Runnable {

	private Paint paint;
	private int px;
	private int py;
	public boolean isRun;
	public Thread thread;

	private List<MyButton> list = null;// 按钮list
	/** 控制声音类 **/
	public static SoundControl soundControl;
	public boolean isCloseMusic = false;
	public MonkeyActivity activity;

	public MainView(Context context) {
		super(context);
		activity = (MonkeyActivity) context;
		Log.i("mmgo", "  new mainview  ");
		// initButton must run before init, because init reads list.get(2) to set the state of the
		// sound button.
		initButton();
		init();
		MonkeyActivity.activity.allowTouch = true;
		createThread();
		Log.i("mmgo", "  sx: " + MachineInfo.gameScaleX + "    sy:"
				+ MachineInfo.gameScaleY);
	}

	/**
	 * 初始化函数
	 */
	private void init() {
		this.setFocusable(true);
		this.setLongClickable(true);
		this.setKeepScreenOn(true);

		paint = new Paint();
		soundControl = SoundControl.getInstance();
		restore();
		// The sound button is drawn with its _p image exactly when isCloseMusic is false.
		list.get(2).isClicked = !isCloseMusic;
		if (soundControl.isSoundOn) {
			soundControl.playBk(getContext(), R.raw.menu, true);
		}
		System.out.println(" init    isCloseMusic：" + isCloseMusic);
	}

	/**
	 * 初始化按钮信息
	 */
	private void initButton() {

		Image.loadMainViewBitmap();
		list = new ArrayList<MyButton>();
		if (list != null && list.size() > 0)
			list.clear();
		// The buttons other than the sound button stack down from y 120, centred on the gameBegin
		// width. With a 60 px tall image they sit at 120, 188 and 256, because the third button
		// does not advance ty.
		int tx = (MachineInfo.basic_w - Image.mv_gameBegin.getWidth()) / 2;
		int ty = 120;
		for (int i = 1; i <= 4; i++) {
			MyButton myb = new MyButton();
			myb.setFlag(100 + 100 + i);
			myb.setPosition(tx, ty);
			myb.init();
			myb.isClicked = false;
			// init() is repeated after the sound button moves to the top right, so its rect
			// follows the new position instead of the stacked one.
			if (i == 3) {
				myb.setPosition(MachineInfo.basic_w - Image.mv_isSoundOn.getWidth() - 6, 32);
				myb.init();
			} else {
				ty += Image.mv_gameBegin.getHeight() + 8;
			}
			list.add(myb);
		}
		for (int i = 0; i < 4; i++) {
		}
	}

	/**
	 * 创建线程
	 */
	private void createThread() {
		thread = new Thread(this);
		thread.setName("mainview ui update thread");
		// isRun is set before start so the loop does not end at once; clearing it stops the loop
		// within about one 50 ms sleep.
		isRun = true;
		thread.start();
	}

	public void save() {
		Rms.insertSoundFlag(isCloseMusic);
	}

	public void restore() {
		isCloseMusic = Rms.getSoundFlag();
		SoundControl.getInstance().setMusic(isCloseMusic);
	}

	/**
	 * 游戏的画图主窗体
	 */
	@Override
	protected void onDraw(Canvas g) {
		// Drawing uses the unscaled layout space; onTouch maps touches back with inverseScaleX/Y.
		g.scale(MachineInfo.gameScaleX, MachineInfo.gameScaleY);
		if (Image.mv_main_bk != null) // 画游戏背景图
			g.drawBitmap(Image.mv_main_bk, 0, 0, paint);
		for (int i = 0; i < 4; i++) { // 画按钮
			list.get(i).draw(g, paint);
		}
	}

	public void run() {
		while (isRun) {
			this.postInvalidate();
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onTouch(null, event);
		return super.onTouchEvent(event);
	}

	public boolean onTouch(View v, MotionEvent event) {

		// For example, with an inverseScaleX of 0.5, a touch at x 400 is tested at x 200.
		px = (int) (event.getX() * MachineInfo.inverseScaleX);
		py = (int) (event.getY() * MachineInfo.inverseScaleY);
		Log.i("mmgo", px + "  *  " + py);
		boolean isHit = false;
		int count = -1;
		for (int i = 0; i < 4; i++) {
			if (list.get(i).rect.contains(px, py)) {
				count = i;
				isHit = true;
				list.get(i).isClicked = true;
				break;
			}
		}
		// Only a hit clears the other highlights. Index 2 is skipped because its isClicked holds
		// the sound state, not a press.
		if (isHit) {
			for (int i = 0; i < 4; i++) {
				if (i != count && i != 2) {
					list.get(i).isClicked = false;
				}
			}
		}
		/**
		 * 当屏幕上了被触摸点 
		 */
		switch (event.getAction()) {
		// Actions fire only on ACTION_UP, for the button under the release point; down and move
		// events only change highlights.
		case MotionEvent.ACTION_UP:
			switch (count) { // 判断触摸
			case -1:
				for (int i = 0; i < 4; i++) {
					list.get(i).isClicked = false;
				}
				// The sound button keeps the look of the music setting.
				list.get(2).isClicked = !soundControl.isSoundOn;
				break;
			case 0:
				MonkeyActivity.activity.handler
						.sendEmptyMessage(CData.FLAG_LEVEL);
				soundControl.stopBk();
				break;
			case 1:
				soundControl.stopBk();

				MonkeyActivity.activity.handler.sendEmptyMessageDelayed(
						CData.FLAG_HELP, 500);
				break;
			case 2:
				// The branch follows the flag stored in Rms, read fresh on each tap, not the
				// isCloseMusic field.
				boolean stoFlag = Rms.getSoundFlag();
				System.out.println("up-->isCloseMusic：" + isCloseMusic
						+ "    stoFlag:" + stoFlag);
				if (stoFlag) {
					isCloseMusic = true;
					soundControl.pauseBk();
					SoundControl.getInstance().setMusic(false);
					list.get(2).isClicked = true;
					save();
				} else {
					isCloseMusic = false;
					SoundControl.getInstance().setMusic(true);
					save();
					// When resumeBk returns false, the menu track is started with playBk instead.
					if (!soundControl.resumeBk()) {
						soundControl.playBk(getContext(), R.raw.menu, true);
					}
					list.get(2).isClicked = false;
				}
				System.out.println("2 up-->isCloseMusic：" + isCloseMusic);
				break;
			case 3:
				CmccPayManager.exitUI(activity) ;
				break;
			default:
				break;
			}
			px = -1000;
			break;
		}
		return false;
	}

}
