/*
 * Draws a level-select screen with a background, series buttons, three difficulty buttons, left
 * and right arrows stepping through five map previews, and a lock overlay on maps not yet
 * unlocked. The constructor loads the bitmaps, builds the buttons and reads the unlocked count
 * from Rms, then starts a thread that calls postInvalidate every 100 ms while isRun holds. onTouch
 * maps touches into the base layout and updates the highlighted buttons, the static index and
 * MonkeyActivity's serial and difficulty flags. A tap on the map queues either the help screen or
 * the load screen through the activity's handler.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.control.SoundControl;
import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.Image.LevelSer;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;

import java.util.ArrayList;
import java.util.List;

public class LevelButView extends View implements Runnable, OnTouchListener {
	private Bitmap bk;
	private Bitmap board;
	private Bitmap lock;
	
	private Bitmap left_n,left_p;
	private Bitmap right_n,right_p;
	private int left_x, left_y, right_x, right_y;
	Rect leftRect,rightRect;
	Rect mapRect;
	
	private Resources res;
	private Paint mPaint;

	private List<MyButton> list = null;
	private List<Bitmap> myMap = null;
	private int map_x,map_y;	
	/**
	 * index is static and 1-based: map i is myMap.get(i-1) and isOpen[i-1]. The arrows keep it
	 * within 1..5.
	 */
	public static int index = 1;
	public static int difficulty = -1;
	public int series;
	private int state;//-1表示没有点左右键，1表示点左键，2表示点右键
	public String [] level_msg = null;
	int passlv = 0;
	/**
	 * isFlag becomes true once any difficulty button is hit, and states then keeps that button's
	 * list position, 5 to 7.
	 */
	boolean isFlag = false;
	int states = 0;
	boolean [] isOpen;
	/**
	 * isRun is the only stop signal for the redraw thread, which checks it about every 100 ms.
	 */
	public boolean isRun;
	public Thread thread;
	public MonkeyActivity activity;  
	public LevelButView(Context context) {
		super(context);
		init();
		initData();
		// The context must be a MonkeyActivity or this cast throws.
		activity = (MonkeyActivity) context;		
		createThread();
	}
	public LevelButView(Context context, AttributeSet set) {
		super(context, set);
		init();
		initData();
		activity = (MonkeyActivity) context;
		createThread();
	}

	private Paint paint;
	public void init() {
		setFocusable(true);
		setOnTouchListener(this);
		setLongClickable(true);
		
		setKeepScreenOn(true);
		res = this.getResources();
		mPaint = new Paint();
		paint = new Paint();
		setBackgroundColor(0xffffff);
	}
    
	public void initData() {
		list = new ArrayList<LevelButView.MyButton>();
		
		bk = Image.createBitmapFromAssets("ui/bk_level.png");
		board = Image.createBitmapFromAssets("ui/map_board.png");
		lock = Image.createBitmapFromAssets("ui/level_lock.png");
		state = -1;
		left_x = 150;left_y = 220;
		right_x = 610;right_y = 220;
		// The board is centred in the base layout; for example, a base width of 800 and a board
		// 300 wide give map_x = (800-300)>>1 = 250.
		map_x = (MachineInfo.basic_w - board.getWidth())>>1;
		map_y = (MachineInfo.basic_h - board.getHeight())>>1;
		
		left_n = Image.createBitmapFromAssets("help/left_n.png");
		left_p = Image.createBitmapFromAssets("help/left_p.png");
		right_n = Image.createBitmapFromAssets("help/right_n.png");
		right_p = Image.createBitmapFromAssets("help/right_p.png");
		// The arrow hit areas reach 10 pixels beyond the image on every side, and mapRect covers
		// the 250 by 150 map image drawn at the board's 25-pixel inset.
		leftRect = new Rect(left_x-10, left_y-10, left_x + left_n.getWidth()+10, left_y + left_n.getHeight()+10);
		rightRect = new Rect(right_x-10, right_y-10, right_x + right_n.getWidth()+10, right_y + right_n.getHeight()+10);
		mapRect = new Rect(map_x+25, map_y+25,map_x+25+250,map_y+25+150);
		
		series = 0;
		// The LevelSer bitmaps must be loaded before the loop, because MyButton.init and the x
		// steps read their widths.
		LevelSer.loadBitmap(res);
		int tempx = 45, tempy = 20;
		int ttx = map_x -40;
		int tty = 0;
		// The loop builds nine buttons in list order: positions 0-4 are series buttons, 5-7 are
		// difficulty buttons, and 8 has flag 10, which init and draw ignore, so its rect stays
		// null.
		for (int i = 0; i < 9; i++) {
			MyButton myb = new MyButton();
			if (i < 5) { // 系列
				myb.setFlag(i);
				myb.setPosition(tempx, tempy);
				myb.init();
				tempx += LevelSer.but_s1.getWidth() + 20;
				if(i == 0)
				myb.isClicked = true;
				
				// The series button is moved to x -1000 and init runs again, which rebuilds its
				// rect there; the earlier position only feeds the tempx step.
				myb.setPosition(-1000, tempy);
				myb.init();
			} else if (i == 8) { // 系列里面的难度
				myb.setFlag(10);
				myb.init();
			} else { // 系列里面的难度
				myb.setFlag(i);
				// Difficulty buttons start 40 pixels left of the board and step by the easy
				// button's width plus 34; init replaces the y given here.
				myb.setPosition(ttx, tty);
				myb.init();
				ttx += LevelSer.level_easy_n.getWidth() + 34;
				// Button 6 starts highlighted, matching the default difficultyFlag of 6 that
				// onTouch writes until a difficulty is chosen.
				if(i == 6)
				myb.isClicked = true;
			}
			list.add(myb);
		}
		
				
		//获取解锁到第几关
		passlv = Rms.queryLevel()-100860;
		// The shift rounds odd differences down; for example, a stored 100867 gives 7 >> 1 = 3
		// open levels.
		passlv = passlv >>1;
		isOpen = new boolean[MonkeyActivity.totalLevel];
		for(int i = 0;i<isOpen.length;i++){
			// isOpen[i] true means level i+1 is open. A passlv of 3 opens entries 0-2, and a
			// passlv of zero or below leaves all of them closed.
			if(passlv >= (i+1)){
				isOpen[i] = true;
			}else{
				isOpen[i] = false;
			}
		}
		
		// checkSer highlights the series that holds the static index, which may carry over from an
		// earlier instance, and initMap must finish before the first onDraw, which reads myMap.
		checkSer();
		initMap();
		
		for(int i = 0;i<isOpen.length;i++){
			Log.i("mmgo", new StringBuilder().append(i).append(":").append(isOpen[i]).append("\t").toString());
		}
	}
	
	public void createThread(){
		thread = new Thread(this);
		isRun = true;
		thread.start();
	}
	
	@Override
	protected void onDraw(Canvas g) {
		super.onDraw(g);
		
		g.scale(MachineInfo.gameScaleX, MachineInfo.gameScaleY);
		g.drawBitmap(bk, 0, 0, paint);
		// Buttons are drawn from last to first, so earlier buttons paint over later ones where
		// they overlap.
		for(int i = list.size()-1;i>=0;i--){
			list.get(i).draw(g, paint);
		}
		
		// Each arrow shows pressed while held and at its end of the range: index 1 for left, 5 for
		// right.
		g.drawBitmap(state==1||index==1?left_p:left_n, left_x, left_y, paint);
		g.drawBitmap(state==2||index==5?right_p:right_n, right_x, right_y, paint);
		
		// The draw order is map, then the optional lock, then the board, so the frame covers the
		// map edges; mPaint is used only here, so its alpha dims just the map.
		g.drawBitmap(myMap.get(index-1), map_x+25, map_y+25, mPaint);
		if(isOpen[index-1] == false)
		{
			g.drawBitmap(lock, map_x+50, map_y+30, paint);
		}
		g.drawBitmap(board, map_x, map_y, paint);
	}
	@Override
	public void run() {
		// postInvalidate is used because this loop runs off the UI thread, and an interrupt during
		// sleep is swallowed while the loop goes on.
		while (isRun) {
			postInvalidate();
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Loads ui/image1.jpg through ui/image5.jpg, so myMap.get(k) is map k+1.
	 */
	private void initMap(){
		myMap = new ArrayList<Bitmap>();
		Bitmap map;
		for(int i = 1;i<=5;i++){
			map = Image.createBitmapFromAssets("ui/image"+i+".jpg");
			myMap.add(map);
		}
	}
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		createThread();
		isRun = true;
		thread.start();
	}
	/**
	 * Clears isRun and blocks until the redraw thread ends, retrying the join if interrupted,
	 * before freeing the LevelSer bitmaps that drawing uses.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean temp = true;
		isRun = false;
		while (temp) {
			try {
				thread.join();
				temp = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		LevelSer.gcBitmap();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int point_x,point_y;
		point_x = (int)(event.getX()*MachineInfo.inverseScaleX);
		point_y = (int)(event.getY()*MachineInfo.inverseScaleY);
		// j keeps the hit position so the group reset after the loop can skip it; it is read only
		// when seriesHit or difficultyHit was set.
		int j = 0;
		boolean seriesHit,difficultyHit;
		seriesHit = difficultyHit = false;
		if (list != null) {
			// The bound size()-1 leaves out the last button, whose rect is null. This hit test
			// runs for every action, not only ACTION_DOWN.
			for (int i = 0; i < list.size()-1; i++) {
				if (list.get(i).rect.contains(point_x, point_y)) { // 第 i+1个系列或者难度被点
					list.get(i).isClicked = true;
					if (i <= 4) {
						MonkeyActivity.serialFlag = i;
						// A series hit jumps index to that series' first map; for example, i = 2
						// gives 2*4+1 = 9.
						index = i*4+1;
						invalidate();
					} else if (i >= 5 && i <= 7) {
						isFlag = true;
						states = i;
					}
					j = i;
					if (i < 5) {
						// 将其他所有系列置为未被点
						seriesHit = true;
					} else {
						// 将其他所有难度置为未被点
						difficultyHit = true;
					}
					break;
				} else { // 第i个按钮没被点
					// difficultyFlag is written only while passing missed buttons, so it takes
					// states from before this event. After a tap on button 5, button 0 misses on
					// the next event, such as the UP, and difficultyFlag becomes 5. If no
					// difficulty was ever chosen, it stays 6.
					if (isFlag) {
						MonkeyActivity.difficultyFlag = states;
					} else {
						MonkeyActivity.difficultyFlag = 6;
					}
				
				}
			}
			// Only the hit button's group is reset, so a series tap keeps the chosen difficulty
			// highlighted, and the reverse.
			if (seriesHit) {
				for (int i = 0; i < 5; i++) {
					if (i != j) {
						list.get(i).isClicked = false;
					}
				}
			} else if (difficultyHit) {
				for (int i = 5; i < 8; i++) {
					if (i != j) {
						list.get(i).isClicked = false;
					}
				}
			}
		}else{
			return false;
		}
		
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:	
			if(leftRect.contains(point_x, point_y)){
				state = 1;
				if(index>1)
					index--;
			}	
			if(rightRect.contains(point_x, point_y)){
				state = 2;
				if(index<5)
					index++;
			}
			// A map tap dims the map through mPaint and stores index as the level. The first time,
			// the help screen is queued after 300 ms and the help flag is saved, so later taps
			// queue the load screen after 500 ms instead.
			if(mapRect.contains(point_x, point_y)){
				mPaint.setAlpha(150);
				Log.i("mmgo", "      点中了第几关："+index+"       "+isOpen[index-1]);
				MonkeyActivity.setLevelValue(index);
				if(!Rms.getHelpFlag())
				{
					MonkeyActivity.activity.handler.sendEmptyMessageDelayed(CData.FLAG_HP, 300);
					Rms.insertHelpFlag(true);
				}
				else
				    activity.handler.sendEmptyMessageDelayed(CData.FLAG_LOAD, 500);
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release the arrow highlight clears, and checkSer re-syncs the series highlight to
			// the index the arrows may have changed.
			state = -1;
			checkSer();
			invalidate();
			break;
		}
		
		// Returning false hands the event to View.onTouchEvent, which consumes it because the view
		// is long-clickable, so later events of the gesture still reach onTouch.
		return false;
	}
	/**
	 * Maps index to its group of four: 5 to 8 selects series 1, any index of 4 or less selects
	 * series 0, and an index above 20 changes nothing.
	 */
	public void checkSer(){
		if(index<=4){
			selectIn(0);
		}else if(index >= 5&&index<=8){
			selectIn(1);
		}else if(index >= 9&&index<=12){
			selectIn(2);
		}else if(index >= 13&&index<=16){
			selectIn(3);
		}else if(index >= 17&&index<=20){
			selectIn(4);
		}
	}
	/**
	 * The parameter hides the static index and is a list position from 0 to 4; exactly that series
	 * button ends up highlighted.
	 */
	public void selectIn(int index){ //初始化界面默认的第index+1个系列被点
		list.get(index).setFlag(index);
		list.get(index).isClicked = true;  
		for(int i = 0;i<5;i++){
			if(index != i){
				list.get(i).isClicked = false;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Reports the back key as handled and every other key as not handled, without calling the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	/**
	 * After list is nulled here, onTouch returns false at once.
	 */
	public  void  onDestroy(){
		SoundControl.getInstance().recycleRes();//清空声音资源
		Tools.recycleBitmap(bk);
		Tools.recycleBitmap(board);
		Tools.recycleBitmap(lock);
		Tools.recycleBitmap(left_n);
		Tools.recycleBitmap(left_p);
		Tools.recycleBitmap(right_n);
		Tools.recycleBitmap(right_p);
		LevelSer.gcBitmap();
		if (list != null) {
			list.clear();
			list = null;
		}
		
		if(myMap != null){
			for(int i = myMap.size()-1;i>=0;i--){
				Tools.recycleBitmap(myMap.get(i));
			}
		}
		paint = null;
		mPaint = null;
	}
	
	/**
	 * flag picks both of the button's bitmaps and, in init, its size and bottom line.
	 */
	public class MyButton { // 系列按钮或者难度按钮
		Bitmap bitmap;
		int x, y, w, h, id;
		int flag;
		Rect rect;
		Boolean isClicked;

		MyButton() {
			this.isClicked = false;
		}

		MyButton(int x, int y) {
			this.x = x;
			this.y = y;
			this.isClicked = false;
		}

		/**
		 * Width and height come from the normal bitmap and stay 0 if it is null. y is set so the
		 * bottom sits at 130 for series buttons and 410 for difficulty buttons, replacing any y
		 * from setPosition. rect is built only here, so call init again after setPosition or
		 * setFlag.
		 */
		public void init() { // 一运行就初始化按钮
			switch (flag) {
			case 0:
				if (LevelSer.but_s1 != null) {
					w = LevelSer.but_s1.getWidth();
					h = LevelSer.but_s1.getHeight();
				}
				y = 130 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;
			case 1:
				if (LevelSer.but_s2 != null) {
					w = LevelSer.but_s2.getWidth();
					h = LevelSer.but_s2.getHeight();
				}
				y = 130 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;

			case 2:
				if (LevelSer.but_s3 != null) {
					w = LevelSer.but_s3.getWidth();
					h = LevelSer.but_s3.getHeight();
				}
				y = 130 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;

			case 3:
				if (LevelSer.but_s4 != null) {
					w = LevelSer.but_s4.getWidth();
					h = LevelSer.but_s4.getHeight();
				}
				y = 130 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;
			case 4:
				if (LevelSer.but_s5 != null) {
					w = LevelSer.but_s5.getWidth();
					h = LevelSer.but_s5.getHeight();
				}
				y = 130 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;

			case 5: // 初级模式
				if (LevelSer.level_easy_n != null) {
					w = LevelSer.level_easy_n.getWidth();
					h = LevelSer.level_easy_n.getHeight();
				}
				y = 410 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;
			case 6: // 中级模式
				if (LevelSer.level_hard_n != null) {
					w = LevelSer.level_hard_n.getWidth();
					h = LevelSer.level_hard_n.getHeight();
				}
				y = 410 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;
			case 7: // 偶像模式
				if (LevelSer.level_dream_n != null) {
					w = LevelSer.level_dream_n.getWidth();
					h = LevelSer.level_dream_n.getHeight();
				}
				y = 410 - h;
				rect = new Rect(x, y, x + w, y + h);
				break;
			}
		}

		

		/**
		 * An unselected button draws its _p image 3 pixels lower, and a selected one draws the
		 * normal image at y; flags outside 0 to 7 draw nothing.
		 */
		public void draw(Canvas g, Paint paint) { // 定义画图片
			switch (flag) {
			case 0:
				if (isClicked == false) {
					g.drawBitmap(LevelSer.but_s1_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.but_s1, x, y, paint);
				}
				break;
			case 1:
				if (isClicked == false) {
					g.drawBitmap(LevelSer.but_s2_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.but_s2, x, y, paint);
				}
				break;
				
			case 2:
				if (isClicked == false) {
					g.drawBitmap(LevelSer.but_s3_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.but_s3, x, y, paint);
				}
				break;
				
			case 3:
				if (isClicked == false) {
					g.drawBitmap(LevelSer.but_s4_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.but_s4, x, y, paint);
				}
				break;
				
			case 4:
				if (isClicked == false) {
					g.drawBitmap(LevelSer.but_s5_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.but_s5, x, y, paint);
				}
				break;
			
			case 5:// 初级模式
				if (isClicked == false) {
					g.drawBitmap(LevelSer.level_easy_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.level_easy_n, x, y, paint);
				}
				break;

			case 6: // 中级模式
				if (isClicked == false) {
					g.drawBitmap(LevelSer.level_hard_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.level_hard_n, x, y, paint);
				}
				break;
				
			case 7: // 偶像模式
				if (isClicked == false) {
					g.drawBitmap(LevelSer.level_dream_p, x, y+3, paint);
				} else {
					g.drawBitmap(LevelSer.level_dream_n, x, y, paint);
				}
				break;
			}
		}
		
		public void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int f) {
			flag = f;
		}
		

	}
}
