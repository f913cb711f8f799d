/*
 * Runs one level of a tower-defence game on a SurfaceView. A logic thread ticks towers, bullets,
 * score, spawning and weather effects every SLEEP_TIME ms. A draw thread repaints the surface
 * about every 60 ms, a sound thread polls sounds every 150 ms, and a monster thread is started
 * through MonkeyControl. All these threads share the npctree sprite list, the static timing values
 * and the controlBtnState bit flags, which hold the fast-forward, pause, settings-open and
 * torn-down states. load must run before the surface is created, because surfaceCreated starts the
 * threads that read the bitmaps, controls and sounds it builds. When life runs out or the last
 * wave ends, the logic thread posts a result code that tears the level down and passes the code on
 * to the activity.
 */
package com.lanterel.defense.formm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;
import com.lanterel.defense.formm.control.BulletControl;
import com.lanterel.defense.formm.control.FraiseControl;
import com.lanterel.defense.formm.control.MonkeyControl;
import com.lanterel.defense.formm.control.MonkeyTask;
import com.lanterel.defense.formm.control.ScoreControl;
import com.lanterel.defense.formm.control.TreeControl;
import com.lanterel.defense.formm.model.Fraise;
import com.lanterel.defense.formm.model.Map;
import com.lanterel.defense.formm.model.Monkey;
import com.lanterel.defense.formm.model.Particle;
import com.lanterel.defense.formm.model.Sprite;
import com.lanterel.defense.formm.model.Tree;
import com.lanterel.defense.formm.sound.Sound;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Graphics;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.cmcc.sdkpay.CmccPayManager;
import com.cmcc.sdkpay.CmccPayUI;
import com.cmcc.sdkpay.IPayUIDimissed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the Comparator that sorts npctree before drawing, so one instance handles the
 * surface, animation, click, touch and ordering callbacks.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
Runnable,Animation.AnimationListener,View.OnClickListener,View.OnTouchListener,Comparator<Sprite>{
	/*--------------------核心-----------------------*/
	public Thread drawThread;
	/**
	 * Logic thread running this view's run loop; exitThread joins it.
	 */
	public Thread thread;
	/**
	 * Carries the game-over result from the logic thread to the thread that created the view; init
	 * sets what it does with it.
	 */
	public Handler handler;
	private SurfaceHolder sfh;
	private Canvas canvas;
	private Paint paint;		//游戏整体画笔
	private Paint paintNum;
	public Typeface typeface;	//字体
	public Thread soundThread;	
	private Resources res;
	/**
	 * Loop flags for the draw and logic threads. The start methods create a thread only when the
	 * flag is false, and exitThread clears both so the loops end before it joins them.
	 */
	public boolean isDraw;
	public boolean isRun;
	/**
	 * Becomes true after the draw thread finishes its first frame; onTouchEvent ignores touches
	 * until then.
	 */
	public boolean isDisplay;
	/**
	 * True while the settings panel is open; draw then dims the scene with the translucent ps
	 * paint and hides the pause caption.
	 */
	private boolean isSetting ;
	/**
	 * Length in ms of the last logic loop pass, measured in run; resumeGame sets it back to 60.
	 */
	public long totalTime;
	
	/*----------------游戏内状态字段---------------------*/
	public static boolean isDrawDownCounter;	//是否绘制波数倒计时
	//对象管理类
	public FraiseControl fraiseControl;
	public BulletControl bulletControl;
	public TreeControl treeControl;
	/**
	 * Static so the static startMonkeyThread can reach it. initControls builds it anew, so that
	 * method must run before the surface starts the threads.
	 */
	private static MonkeyControl monkeyXcon;
	
	/*---------------------------音乐-----------------------------*/
	public boolean blocking;
	public boolean isSound;
	static Sound monsteSound;	//怪物出现时候播放
	
	/*-----------------------游戏模块-------------------------*/
	public Map map;	//地图
	public static boolean isGameOver;			//游戏是否结束
	static final int LEFT=0;
	static final int CENTER=1;
	static final int RIGHT=2;
	//游戏状态处理
	public static int downCountState ;	//倒计时模式
	/**
	 * Bit set of FAST_FORWARD_BTN, PAUSE_GAME_BTN, SET_GAME_BTN and RECYCLE. For example, 0x03
	 * means fast-forward was on when the game was paused.
	 */
	public int  controlBtnState;	//控制按钮状态位
	public static final byte FAST_FORWARD_BTN=1;
	public static final byte PAUSE_GAME_BTN=1<<1;
	public static final byte SET_GAME_BTN=1<<2;
	public static final byte RECYCLE=1<<3;
	/**
	 * Copy of controlBtnState that stopGame2 takes just before settings pause the game, so
	 * resumeGame2 can tell whether the player had already paused.
	 */
	public int saveBtnState;		//控制按钮处理前状态的保存
	/**
	 * Phase of cast 101's animation: 1 plays the three-frame cast strip and 2 plays the four-frame
	 * effect strip.
	 */
	public static int Mstate;
	private static int row=0;
	/**
	 * Step passed to the bullet and tree logic on each tick: 60 at normal speed, 120 under
	 * fast-forward and 0 while paused.
	 */
	public static long logicUT;	//游戏逻辑更新时间
	/**
	 * Holds the step to restore on resume. The fast-forward toggles write it even while paused, so
	 * resuming applies the latest speed.
	 */
	public static long tempTm;	//临时存储更新延迟
	public static long animUT;	//动画更新时间
	/**
	 * Target period in ms of one logic loop pass; exitThread sets it to zero while joining and
	 * then restores it.
	 */
	public static long SLEEP_TIME;
	public static long drawUT;
	
	/***********************游戏控制按钮***********************/
	public ImageView setup_view; 
	public ImageView ff_view;
	public ImageView pause_view;
	public ViewGroup control_panel;
	/**魔法模块*/
	private static boolean isMagicSelect;	//是否选择按钮标示
	private static int magic_counter;
	/**
	 * Current prices of the three magic casts, recomputed from money on every logic tick; see
	 * logicPlay.
	 */
	private int Mchui;
	private int Mling;
	private int Mbin;
	public static boolean isDrawMagic;
	public static int magicFlag;
	public static int magicRow;
	private long enTime;
	private long stTime;
	public static boolean isMagicAnimPlayed;	//播放或者没播放过动画
	public static int magic_x ,magic_y;
	public static int magicFrameCounter;	//魔法动画帧计数
	public static int outDegree ;	//魔法阵外角值
	public static int innerDegree ;	//魔法阵内角值
	//魔法效果
	public static int magicNpcCounter;	//魔法计数器
	/**
	 * Set after a cast and on pause, and cleared by resetMagic and when a wave countdown ends.
	 * While it is set, touches on the magic buttons are ignored.
	 */
	public static boolean isMagicLocked;	//魔法是否锁定操作标示，用以限制魔法进入点击状态
	private ViewGroup magic_ui;
	public Handler magicHandler;
	private ImageView imgv_yun;
	private ImageView imgv_hou;
	private ImageView imgv_iceroad;
	public static boolean isLastWave;//最后一波标示
	public static boolean isLastLv;//是最后一关标示
	
	/*顶部数据栏位置*/	
	int score_x,score_w;
	int life_x,life_w;
	int wave_x,wave_w;
	int money_x,money_w;
	int text_y;
	/**出生动画帧*/
	private int bornRow=0;
	
	/**
	 * Shared list of monsters, trees and fruit; draw locks it while sorting and painting it.
	 */
	public static List<Sprite> npctree;	//npc，树与鲜果统一容器
	public Bitmap bk_map;	
	private Bitmap topBitmap;
	private Bitmap sunBitmap;
	private Bitmap snowBitmap;
	/**波数面板*/
	private Bitmap waveBitmap;
	/**
	 * Used only in drawWave, as a counter that rises in steps of 8 and falls back to 0 to time the
	 * wave board before the countdown ends.
	 */
	int angle=0;
	boolean isUp=true;
	boolean isDown=false;
	/**出生点*/
	private int born_x;
	private int born_y;
	//雪花飘落方向
	int direction;
	Graphics graphics=null;
	boolean isInitInit=false;
	boolean isInitPlay=false;
	boolean isMusicOn = false;//音乐开关标示
	boolean isLock ;
	/**
	 * Magic sounds keyed by their path in soundfiles; indices 0, 1 and 2 go with casts 101, 102
	 * and 103.
	 */
	public Hashtable<String,Sound> sounds ;
	public String[] soundfiles={
			"raw/chui.ogg",
			"raw/ling.ogg",
			"raw/bin.ogg"};	//声音初始路径
	
	String[]menuResFile;
	String[]menuResFile_p;
	/**
	 * One pressed/normal selector per settings button, built from menuDrawable and menuDrawable_p;
	 * openSetting assigns entry i to child i of the settings panel.
	 */
	StateListDrawable []menuSelector;
	Drawable []menuDrawable;
	Drawable []menuDrawable_p;
	/**
	 * Buffer for the current/total wave text, rebuilt every frame in drawGameData.
	 */
	char[] waveInfo ;
	//落雪
	int snow_x,snow_y;
	int snow_w,snow_h;
	/**
	 * Per-flake state, one row per flake: alive flag 0 or 1, x, y and vertical speed.
	 */
	int point[][];
	int totalPointNum ;	//初始个数7
	int pointSpeedX;	//雪花水平速度
	//火雨
	ArrayList<Particle> parlist;
	//太阳
	int sun_x ,sun_y ;
	float point_x,point_y;
	// animation
	Animation anim_in;
	Animation anim_exit;
	
	/**出生点偏移*/
	private static final int BORN_W = 60;
	/**游戏设置面板*/
	ViewGroup setting_ui ;

	String pauseTips1="[ 已暂停 ]";
	String pauseTips2="[点击右上角继续按钮继续游戏]";
	Paint paintText=new Paint();
	/**
	 * Current text size of the pause caption; draw cycles it through 20..30 so the caption pulses.
	 */
	int colorTextPause=24;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public GameView(Context context){
		super(context);
		init(context);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public GameView(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	/**
	 * 初始化核心
	 * @param context
	 */
	private void init(Context context) {
			//1.2.设置屏幕常亮
			this.setKeepScreenOn(true);
			//4.设置是否响应触笔及焦点
			this.setFocusable(true);
			setLongClickable(true);
			//5.获取相应配置数据
			res = this.getResources();
			//2.获取句柄
			sfh =getHolder();
			//3.注册回调方法
			sfh.addCallback(this);
			// Reset here because static fields keep their values from an earlier GameView.
			isDrawDownCounter=false;
			// A message here means the game ended. The level is torn down first, then the same
			// what code (win, lose or finish) is passed on to the activity's handler.
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					leaveGameSurface();
					MonkeyActivity.activity.handler.sendEmptyMessage(msg.what);
				}
			};
			// Sets the three magic button images from the code drawMagic posts each frame. Code
			// 100 shows every button in its _n image, and each higher code switches one more
			// button to its _p image, in the order yun, hou, ice.
			magicHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case 100:
						imgv_yun.setImageResource(R.drawable.magic_yun_n);
						imgv_hou.setImageResource(R.drawable.magic_hou_n);
						imgv_iceroad.setImageResource(R.drawable.magic_ice_n);
						break;
					case 101:
						imgv_yun.setImageResource(R.drawable.magic_yun_p);
						imgv_hou.setImageResource(R.drawable.magic_hou_n);
						imgv_iceroad.setImageResource(R.drawable.magic_ice_n);
						break;
					case 102:
						imgv_hou.setImageResource(R.drawable.magic_hou_p);
						imgv_yun.setImageResource(R.drawable.magic_yun_p);
						imgv_iceroad.setImageResource(R.drawable.magic_ice_n);
						break;
					case 103:
						imgv_iceroad.setImageResource(R.drawable.magic_ice_p);
						imgv_yun.setImageResource(R.drawable.magic_yun_p);
						imgv_hou.setImageResource(R.drawable.magic_hou_p);
						break;
					}
					super.handleMessage(msg);
				}
			};
	}
	/**
	 * 游戏数据起始化
	 */
	public void load(){
		// Order matters. npctree must exist before anything adds sprites, initPlay loads the
		// bitmaps and sounds that the draw and sound loops read, and initMagic clears magic state
		// left in the static fields from an earlier level.
		initNpcTreeList();
		initPaint();
		initPlay();
		//控制控件初始化
		initControls();
		initMagic();
	}
	/**
	 * 启动逻辑线程
	 * */
	public void startLogicThread() {
		// The isRun guard keeps a second surfaceCreated from starting a second logic loop.
		if (isRun == false) {
			isRun = true;
			thread = new Thread(this);
			thread.setName("game");
			thread.start();
		}
	}

	public void startDrawThread() {
		// Same guard as the logic thread, using isDraw.
		if (isDraw == false) {
			isDraw = true;
			Runnable r = new Runnable() {
				@Override
				public void run() {
					long eTime;
					long sTime;
					// Target frame period of 60 ms. A frame that took 15 ms sleeps 45 ms; one that
					// took 70 ms only yields.
					long sleep = 60;
					while (isDraw) {
						sTime = SystemClock.uptimeMillis();
						draw();
						eTime = SystemClock.uptimeMillis();
						if (eTime - sTime < sleep) {
							sleepThread(sleep - eTime + sTime);
						} else {
							Thread.yield();
						}
						// Set after every frame, but only the first time matters, for
						// onTouchEvent.
						isDisplay = true;
					}
				}
			};
			drawThread = new Thread(r);
			drawThread.setName("draw");
			drawThread.start();
			}
		}
	/**
	 * 启动声音处理
	 * */
	public void startSoundThread() {
		if (isSound == false) {
			isSound = true;
			Runnable r = new Runnable() {

				@Override
				public void run() {
					long eTime;
					long sTime;
					long sleep = 150;
					blocking = false;
					while (isSound) {
						// Raised for the length of one pass over the tree, bullet and
						// monster-appear sounds, and lowered before the next check of isSound.
						blocking = true;
						sTime = SystemClock.uptimeMillis();
						treeControl.dealSound();
						bulletControl.dealSound();
						monsteSound.update();
						eTime = SystemClock.uptimeMillis();
						if (eTime - sTime < sleep) {
							sleepThread(sleep - eTime + sTime);
						} else {
							Thread.yield();
						}
						blocking = false;
					}
				}
			};
			soundThread = new Thread(r);
			soundThread.setName("sound");
			soundThread.start();
		}
	}
	/**
	 * 启动怪物线程
	 * */
	public static void startMonkeyThread() {
		// Guarded by the static isNpcRun flag. monkeyXcon must already exist from initControls;
		// the thread started here is the one MonkeyControl holds after createNpcThread.
		if (MonkeyControl.isNpcRun == false) {
			MonkeyControl.isNpcRun = true;
			monkeyXcon.createNpcThread();
			MonkeyControl.thread.start();
		}
	}
	public static void initNpcTreeList() {
		// Replaces the list, dropping any sprites from an earlier level.
		npctree=new ArrayList<Sprite> ();
	}
	public void initPaint() {
		graphics=Graphics.Instance();
		graphics.init(canvas,paint);
		paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		ps = new Paint();
		// Alpha 180 out of 255 makes the settings overlay that draw paints with this paint
		// translucent.
		ps.setAlpha(180);
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ARIALBD.TTF");
		paintNum = new Paint();
		paintNum.setTypeface(typeface);
		paintNum.setColor(Color.WHITE);
		paintNum.setTextSize(30f);
		paintNum.setAntiAlias(true);
		gdata = new Paint();
		gdata.setStyle(Paint.Style.STROKE);
		gdata.setColor(Color.WHITE);
		paintBk = new Paint();
		// Half-transparent red (alpha 0x7F) background paint passed to each monster's drawOther.
		paintBk.setColor(0x7FFF0000);
		paintBk.setAntiAlias(true);  
		paintDown = new Paint();
		paintDown.setColor(Color.WHITE);
		paintDown.setTypeface(typeface);
		paintDown.setTextSize(50f);
		paintDown.setAntiAlias(true);
		anim_in =AnimationUtils.loadAnimation(getContext(),
				R.anim.tower_anim_in);
		anim_exit=AnimationUtils.loadAnimation(getContext(),
				R.anim.tower_anim_exit);
		// Both animations report to onAnimationEnd, which acts only on anim_exit.
		anim_in.setAnimationListener(this);
		anim_exit.setAnimationListener(this);
	}
	
	/**
	 * 基本控制类初始化
	 */
	public void initControls() {
		// Resets the shared score state and builds a fresh MonkeyControl before any path data is
		// read.
		MonkeyActivity.activity.reset();
		ScoreControl.clear();
		monkeyXcon=new MonkeyControl(res,this);
		// Drops any data list the new MonkeyControl holds before initData refills it.
		if(monkeyXcon.data!=null)
		{
			monkeyXcon.data.clear();
			monkeyXcon.data=null;
		}	
		//地图关卡波数数据初始化
		monkeyXcon.initData();
		//获取出生点的X,Y值
		if(monkeyXcon.path_x[0]==0){
			born_x=monkeyXcon.path_x[0]-BORN_W+10;
			born_y=monkeyXcon.path_x[1]-BORN_W;
		}else if(monkeyXcon.path_x[1]==0){
			born_x=monkeyXcon.path_x[0]-BORN_W;
			born_y=monkeyXcon.path_x[1]-BORN_W+40;
		}else if(monkeyXcon.path_x[0]>=MachineInfo.basic_w){
			born_x=monkeyXcon.path_x[0]-BORN_W;
			born_y=monkeyXcon.path_x[1]-BORN_W;
		}else if(monkeyXcon.path_x[1]>=MachineInfo.basic_h){
			born_x=monkeyXcon.path_x[0]-BORN_W;
			born_y=monkeyXcon.path_x[1]-BORN_W;
		}else if(monkeyXcon.path_x[0]!=monkeyXcon.path_x[2]&&monkeyXcon.path_x[1]==monkeyXcon.path_x[3]){
			if(monkeyXcon.path_x[0]<monkeyXcon.path_x[2]){
				born_x=monkeyXcon.path_x[0]-BORN_W+30;
				born_y=monkeyXcon.path_x[1]-BORN_W;
			}else
			{born_x=monkeyXcon.path_x[0]-BORN_W;
			born_y=monkeyXcon.path_x[1]-BORN_W;}
			}else if(monkeyXcon.path_x[0]==monkeyXcon.path_x[2]&&monkeyXcon.path_x[1]!=monkeyXcon.path_x[3]){
				if(monkeyXcon.path_x[1]<monkeyXcon.path_x[3]){
					born_x=monkeyXcon.path_x[0]-BORN_W;
					born_y=monkeyXcon.path_x[1]-BORN_W;
				}else{
					born_x=monkeyXcon.path_x[0]-BORN_W;
					born_y=monkeyXcon.path_x[1]-BORN_W;
				}
			}
			//鲜果管理类初始化
			fraiseControl=new FraiseControl();
			//地图初始化
			map=new Map(this);
			map.loadMap();
			//提前初始化树
			treeControl=new TreeControl(this,1);
			treeControl.initData();
			//子弹
			bulletControl=new BulletControl(this, 1);
			bulletControl.init();
			//火雨
			parlist = new ArrayList<Particle>();
			// Particle x is picked between -basic_w and basic_w, so some start off-screen to the
			// left; y is picked over the whole height, with speeds of 1..2 across and 1..10 down.
			for (int i = 0; i < 20; i++) {									//此处用于修改粒子数量
				Particle par = new Particle();
				par.setX(Tools.getRandom(-MachineInfo.basic_w, MachineInfo.basic_w));	//粒子x坐标
				par.setY(Tools.getRandom(0, MachineInfo.basic_h));
				par.setSpeed_x(Tools.getRandom(1, 2));
				par.setSpeed_y(Tools.getRandom(1, 10));
				parlist.add(par); 
			}
			isMusicOn = true;
	}
	
	/**
	 * 系统回收
	 */
	public void recycle(){
		//特效图片--释放内存
		Tools.recycleBitmap(sunBitmap);
		Tools.recycleBitmap(snowBitmap);
		// Detaches the callbacks of the four settings-button images and recycles their bitmaps, so
		// the selectors built from them must not be drawn after this.
		for(int i=0;i<menuResFile.length;i++ ){
			((BitmapDrawable)menuDrawable[i]).setCallback(null);
			((BitmapDrawable)menuDrawable_p[i]).setCallback(null);
			((BitmapDrawable)menuDrawable[i]).getBitmap().recycle();
			((BitmapDrawable)menuDrawable_p[i]).getBitmap().recycle();
		}
		//顶部栏与背景图片--释放内存
		Tools.recycleBitmap(topBitmap);
		Tools.recycleBitmap(bk_map);
		Image.gcGvBitmap();
		//按钮的图片回收
		int UIResIds [] = {
				R.drawable.pause_n,
				R.drawable.pause_p,
				R.drawable.fastforward_n,
				R.drawable.fastforward_p,
				R.drawable.set_n,
				R.drawable.set_p
				};
		Resources res=getResources();
		// Only detaches callbacks from the button drawables fetched from resources; their bitmaps
		// are not recycled here.
		for(int i=UIResIds.length-1;i>=0;i--){
			Drawable d = res.getDrawable(UIResIds[i]);
			d.setCallback(null);
		}		
	}
	
	/**
	 * 游戏核心系统初始化
	 */
	public void initPlay() {
		// Static flags are reset here because they keep their values from the previous level.
		isLastWave=false;
		isLastLv=false;
		isGameOver=false;
		isLock=false;
		isDisplay=false;
		isSetting =false;
		// -1 marks that no wave countdown has started yet; surfaceCreated starts one on -1 and
		// resumes the existing one otherwise.
		downCountState=-1;
		// 加载关卡背景及界面图片
		bk_map = Image.createBitmapFromAssets("map/" + MonkeyActivity.level
				+ ".jpg");
		topBitmap = Image.createBitmapFromAssets("ui/top.png");
		sunBitmap = Image.createBitmapFromAssets("map/sun.png");
		snowBitmap = Image.createBitmapFromAssets("map/snow.png");
		waveBitmap = Image.createBitmapFromAssets("ui/wave_board.png");
		Image.loadGvBitmap();
		menuResFile = new String[] { "over_ui/backGame_n.png",
				"over_ui/replay_n.png", "over_ui/select_level_n.png",
				"over_ui/exitGame_n.png" };
		menuResFile_p = new String[] { "over_ui/backGame_p.png",
				"over_ui/replay_p.png", "over_ui/select_level_p.png",
				"over_ui/exitGame_p.png" };
		menuDrawable = new Drawable[menuResFile.length];
		menuDrawable_p = new Drawable[menuResFile.length];
		menuSelector = new StateListDrawable[4];
		for (int i = 0; i < menuResFile.length; i++) {
			menuDrawable[i] = Image.createDrawableFromAssets(menuResFile[i]);
			menuDrawable_p[i] = Image
					.createDrawableFromAssets(menuResFile_p[i]);
			menuSelector[i] = new StateListDrawable();
			menuSelector[i] = new StateListDrawable();
			menuSelector[i].addState(new int[] { android.R.attr.state_pressed },
					menuDrawable_p[i]);
			menuSelector[i].addState(new int[] {}, menuDrawable[i]);
		}
		
		life_x = 10;
		// Each number starts 88 px before its icon's right edge: an icon 100 px wide at life_x 10
		// puts the life text at x = 10 + 12 = 22.
		life_w = Image.gvLife.getWidth() - 88;
		wave_x = 120;
		wave_w = Image.gvWaves.getWidth() - 88;
		score_x = 260;
		score_w = Image.gvScore.getWidth() - 88;
		money_x = 390;
		money_w = Image.gvMoney.getWidth() - 88;
		text_y = 30;
		sun_x = 500;
		// The sun starts 100 px above the top edge; dealShade moves it between -100 and 0.
		sun_y = -100;
		controlBtnState = 0x00;
		initTime();
		//雪初始化
		initShade();
		monsteSound = new Sound(getContext(), "raw/monster_appear.ogg");
		sounds = new Hashtable<String, Sound>();
		// One Sound per magic cast, keyed by its file path.
		for (int i = 0; i < soundfiles.length; i++) {
			Sound sound = new Sound(getContext(), soundfiles[i]);
			sounds.put(soundfiles[i], sound);
		}
	}
	/**
	 * 各种时间初始化
	 */
	public void initTime(){
		// A 60 ms loop period with logic and animation steps of 60 is normal speed; fastforward
		// raises both steps to 120.
		SLEEP_TIME = 60;
		logicUT = 60;
		animUT = 60;
		totalTime = 0;
		drawUT = totalTime;
	}
	/**
	 *  雪花初始化
	 */
	public void initShade() {
		totalPointNum = 7;
		// The snow bitmap is a strip of 7 frames side by side, and flake i always uses frame i.
		snow_w = snowBitmap.getWidth() / totalPointNum;
		snow_h = snowBitmap.getHeight();			//单帧雪花宽高
		point = new int[totalPointNum][4];//0是否存活，1是x数值，2是y数值，3是y方向速度
		pointSpeedX = 0;
		// All flakes start dead; putPoint revives one per logic tick.
		for (int i = 0; i < totalPointNum; i++) {	//最开始初始化所有的点
			point[i][0] = 0;
		}
		setDir(CENTER);
	}
	
	/**
	 * 设置雪花飘落方向
	 * @param dir
	 */
	public void setDir(int dir) {		//设置方向值，0-向左，1-中间，2-向右
		direction = dir;//0-LEFT,1-CENTER,2-RIGHT
		updatePointValue(direction);
	}
	
	/**
	 * 根据方向设置雪花水平速度
	 * @param direction
	 */
	public void updatePointValue(int direction) {
		// A positive speed moves flakes right, so LEFT means drifting in from the left. Any other
		// value keeps the last speed.
		switch (direction) {
		case LEFT:
			pointSpeedX = 3;
			break;
		case CENTER:
			pointSpeedX = 0;
			break;
		case RIGHT:
			pointSpeedX = -3;
			break;
		}
	}
	
	/**
	 * 加载控制面板
	 */
	public void loadControlPanel(){
		// Only the first call looks up and wires the panel; later calls do nothing, and
		// openControlPanel shows it again.
		if (control_panel == null) {
			control_panel = (ViewGroup)MonkeyActivity.activity.findViewById(
					R.id.control_panel);
			// The panel is laid out as 200x40 game units and scaled to the screen the same way as
			// the canvas.
			control_panel.getLayoutParams().width=(int)(200*MachineInfo.gameScaleX);
			control_panel.getLayoutParams().height=(int)(40*MachineInfo.gameScaleY);

			setup_view=(ImageView)control_panel.findViewById(R.id.setup);
			ff_view=(ImageView)control_panel.findViewById(R.id.ff);
			pause_view=(ImageView)control_panel.findViewById(R.id.pause);
			ImageView payview = (ImageView)
					control_panel.findViewById(R.id.cmcc_pay);
			// The pay button, the panel and the three control buttons all report to onTouch, which
			// switches on the view id.
			payview.setOnTouchListener(this);
			control_panel.setOnTouchListener(this);
			setup_view.setOnTouchListener(this);
			ff_view.setOnTouchListener(this);
			pause_view.setOnTouchListener(this);
			control_panel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示控制面板
	 */
	public void openControlPanel(){
		if (control_panel != null) {
			control_panel.setVisibility(View.VISIBLE);
			control_panel.invalidate();
		}
	}
	public void cancelControlPanel() {
		if (control_panel != null) {
			control_panel.setVisibility(View.INVISIBLE);
			control_panel.invalidate();
		}
	}
	/**
	 * 波数倒计时初始化
	 */
	public static void initWaveDownCounter() {
		// Starts a countdown of 5 only once per wave. Monster processing is halted, and a timer
		// fires MonkeyTask every second after a 1 s delay.
		if (isDrawDownCounter==false) {
			isDrawDownCounter=true;
			MonkeyControl.isNpcThreadRunDeal = false;
			MonkeyControl.downCounter = 5;
			MonkeyControl.timer = new Timer();
			MonkeyControl.timer.schedule(new MonkeyTask(true), 1000, 1000);
			// downCountState is 0 while running, 1 while paused and 3 once finished.
			downCountState = 0;
			System.gc();
		}
	}
	/**
	 * 波数倒计时回收
	 */
	public static void finishWaveDownCounter(){
		if(isDrawDownCounter){
			isDrawDownCounter=false;
			MonkeyControl.isNpcThreadRunDeal=true;
			// Restarts monster processing, stops the timer, plays the monster-appear sound and
			// re-enables magic casting.
			MonkeyControl.timer.cancel();
			downCountState=3;
			monsteSound.play();
			isMagicLocked=false;
		}
	}
	/**
	 * 波数倒计时暂停
	 */
	public static void pauseWaveDownCounter() {
		if (isDrawDownCounter) {
			// A cancelled java.util.Timer cannot schedule again, so resumeWaveDownCounter creates
			// a new one.
			MonkeyControl.timer.cancel();
			//暂停
			downCountState = 1;
		}
	}
	/**
	 * 波数倒计时唤醒
	 */
	public static void resumeWaveDownCounter() {
		if (isDrawDownCounter) {
			MonkeyControl.timer = new Timer();
			MonkeyControl.timer.schedule(new MonkeyTask(true), 1000, 1000);
			// 运行
			downCountState = 0;
		}
	}
	
	
	private Paint ps;
	private Paint gdata;
	private Paint paintBk;
	private Paint paintDown;
	
	/**
	 * 绘制
	 */
	public void draw() {
		// Locks only the region MonkeyActivity.lcd. When lockCanvas returns null, as it does while
		// no surface is available, the frame is skipped.
		canvas = sfh.lockCanvas(MonkeyActivity.lcd);		//先锁定当前surface  
		if (canvas!=null) {
			// Everything below is drawn in basic game coordinates and scaled to the screen.
			canvas.scale(MachineInfo.gameScaleX, MachineInfo.gameScaleY);
			//绘制背景
			canvas.drawBitmap(bk_map, 0, 0, paint);
			map.drawCursor(canvas);
			// Locks npctree so code that locks the same list cannot change it while it is sorted
			// and drawn.
			synchronized (npctree) {
				drawNpcAndTower(canvas, paint);
			}
			// 子弹
			bulletControl.paint(canvas);
			// 金钱
			ScoreControl.paint(canvas);
			drawInOut();
			drawWave();
			//数据绘制
			drawGameData();	//数据盒
			drawSpecial();	//特效
			map.onDraw(canvas);
			if(isSetting){
				canvas.drawRect(0, 0, MachineInfo.basic_w, MachineInfo.basic_h,ps);

			}
			//魔法模块
			drawMagic();
			//暂停提示
			if(isPause()&&!isSetting){
				Rect bounds = new Rect();
				paintText.setColor(Color.WHITE);
				// The size steps 25, 26 ... 30, then wraps to 20 and grows again, a cycle of 11
				// frames.
				if(colorTextPause<=30)
					colorTextPause++;
				if(colorTextPause>30){
					colorTextPause=20;
				}
				paintText.setTextSize(colorTextPause);
				paintText.getTextBounds(pauseTips1,0,pauseTips1.length(),bounds);
				// Centred horizontally using the measured bounds; the y value is used as the text
				// baseline.
				canvas.drawText(pauseTips1, 
						(MachineInfo.basic_w-bounds.width())/2, 
						(MachineInfo.basic_h-bounds.height())/2, paintText);
				}
			sfh.unlockCanvasAndPost(canvas);
			}
		}
	
	//出生点动画
	public void drawInOut(){
			Bitmap pBitmap=Image.Monkey.npcBornEffect;
			// The strip has three frames, and bornRow picks one.
			int pWidth=pBitmap.getWidth()/3;
			int pHeight=pBitmap.getHeight();
			Graphics.DrawSprite(canvas, paint, pBitmap, born_x, born_y, pWidth, pHeight, bornRow, 0);
	}
	
	//波数
	public void drawWave(){
		// Runs only while a countdown is active and the game is not over.
		if(isDrawDownCounter){
			if(!isGameOver){
				// angle rises by 8 from 0 to 96 in 12 frames, takes one frame to turn, and falls
				// back to 0 in 12 frames; the frame after that ends the countdown. The board
				// therefore shows for about 26 frames, roughly 1.6 s at 60 ms a frame.
				if(isUp){
					if(angle<90){
						angle+=8;
					}else{
						isUp=false;
						isDown=true;
					}		
				}else if(isDown){
					if(angle>0){
						angle-=8;
					}else{
						angle=0;
						isUp=true;
						isDown=false;
						finishWaveDownCounter();
					}
				}
				canvas.save();
				// The board is placed at (135, 427) in game units, with the image raised 120 above
				// that point.
				canvas.translate(135, 427);
				canvas.drawBitmap(waveBitmap, 0, -120, null);
				canvas.save();
				canvas.translate(30, -54);
				char []data=MonkeyActivity.waveData;
				// data[0] holds how many chars are in use, and those chars sit at the end of the
				// buffer: with length 4 and data[0] == 2, the chars at 2 and 3 are drawn.
				canvas.drawText(data, data.length-data[0], data[0], 0, 0, paintDown);
				canvas.restore();
				canvas.restore();
			}
		}
	}
	
	
	/**
	 * Sorts first, then paints in reverse index order, so sprites with a smaller bottom y are
	 * drawn first and lower sprites cover them.
	 */
	public void drawNpcAndTower(Canvas g,Paint paint){
		List<Sprite> pNpctree=npctree;
		Paint pPaint=paint;
		Paint pPaintBk=paintBk;
			if(pNpctree!=null&&pNpctree.size()>0){
				// 对树和NPC同时的排序
				int len;
				// A list with one sprite needs no sort.
				if(pNpctree.size()>=2){
					Collections.sort(pNpctree, this);
				}
				//循环绘制
				len = pNpctree.size();
				for (int i = len-1; i >=0; i--) {
					Sprite sp = pNpctree.get(i);
					if (sp instanceof Monkey) {
						((Monkey)sp).drawOther(g,pPaint,pPaintBk);
						sp.draw(g, pPaint);
						if(((Monkey)sp).isDrawEffect==true){
							MonkeyControl.drawEffect(g, pPaint, (Monkey)sp);
						}
					} else {
						if (sp instanceof Tree) {
							sp.draw(g);
						} else if(sp instanceof Fraise){
							sp.draw(g);
						}
					}
				}
				// This second pass draws the spawn/exit animation for just one monster per frame:
				// the first one found from the end whose bornLock is false.
				for(int i=len-1;i>=0;i--){
					Sprite sp=npctree.get(i);
					if(sp instanceof Monkey){
						if(!(((Monkey)sp).bornLock)){
							MonkeyControl.drawNpcBornAndOut(g, pPaint, (Monkey)sp);
							break;
						}						
					}
				}
			}
	}

	String di="第";
	String bo="波";
	public void drawGameData(){

		canvas.drawBitmap(topBitmap, 0, 0, paint);
		// Pushes money and score into the activity's char buffers, which are read below.
		MonkeyActivity.setMoneyValue(MonkeyActivity.money);
		MonkeyActivity.setScoreValue(MonkeyActivity.score);
		char[] pWaveInfo=waveInfo;
		//当前波数/总波数
		pWaveInfo = Tools.connect(MonkeyActivity.waveData, CData.slashStr,pWaveInfo);
		pWaveInfo = Tools.connect(pWaveInfo, MonkeyActivity.totalWaveData,pWaveInfo);
		waveInfo=pWaveInfo;
		int x=life_x+life_w;
		int y=text_y;
		Paint gPaint=paint;
		Paint nPaint=paintNum;
		// The number colour and size are set every frame and apply to all four values.
		paintNum.setColor(Color.GREEN);
		paintNum.setTextSize(25f);
		canvas.drawBitmap(Image.gvLife, life_x, 0, gPaint);
		canvas.drawBitmap(Image.gvWaves, wave_x, 0, gPaint);
		canvas.drawBitmap(Image.gvScore,score_x, 0, gPaint);
		canvas.drawBitmap(Image.gvMoney,money_x, 0, gPaint);
		Tools.drawChars(canvas, MonkeyActivity.lifeData,
			x,y, nPaint);
		Tools.drawChars(canvas, waveInfo,
			wave_x+wave_w,y, nPaint);
		Tools.drawChars(canvas, MonkeyActivity.scoreData,
			score_x+score_w,y, nPaint);
		Tools.drawChars(canvas, MonkeyActivity.moneyData,
			money_x+money_w,y, nPaint);
	}

	public void drawNumber(Canvas g,Paint paint, int x, int y,int number) {
		String str = String.valueOf(number);
		int len = str.length();
		for (int i = len - 1; i >= 0; i--) {
		}
	}
	/**
	 * 显示特效
	 */
	public void drawSpecial(){
		// Levels below 13 and levels 17..20 show the moving sun, levels 13..16 show snow, and
		// levels 21 and up show nothing. dealSpecial uses the same ranges, so the effect drawn is
		// the one being updated.
		int pLevel=MonkeyActivity.level;
		if(pLevel<5){
			drawShade();
		}else if(5<=pLevel&&pLevel<9){
			drawShade(); 
		}else if(9<=pLevel&&pLevel<13){
			drawShade();
		}else if(13<=pLevel&&pLevel<17){
			drawSnow();
		}else if(17<=pLevel&&pLevel<21){
			drawShade();
		}
	}
	/**
	 * 绘制阳光
	 */
	public void drawShade() {
		canvas.drawBitmap(sunBitmap, sun_x, sun_y, paint);
	}
	/**
	 * 绘制雪花
	 */
	public void drawSnow() {
		for(int i=0;i<totalPointNum;i++){
			// Only live flakes are drawn, and each uses its own index as the frame.
			if(point[i][0]==1){
				Graphics.DrawSprite(canvas, paint, snowBitmap, point[i][1], point[i][2],
						snow_w, snow_h, i, 0);
			}
		}
	}
	public void drawFire() {
		int l = parlist.size();
		for (int i = l - 1; i >= 0; i--) {
			Particle pp = parlist.get(i);
			pp.draw(canvas);
		}
	}
	public void drawRain() {
		
	}
	
	public void drawMagic(){
		// A new Message each frame tells the UI thread which buttons to show. For example, with
		// money 60 the prices are 80, 60 and 40, so 60 >= Mling gives code 101.
		Message msg=new Message();
		if(MonkeyActivity.money >=Mchui){
			msg.what=100;
		}else if(MonkeyActivity.money >=Mling && MonkeyActivity.money<Mchui){
			msg.what=101;
		}else if(MonkeyActivity.money >=Mbin && MonkeyActivity.money<Mling){
			msg.what=102;
		}else if(MonkeyActivity.money<Mbin){
			msg.what=103;
		}
		magicHandler.sendMessage(msg);
		// The code below runs only while a cast animation is playing.
		if(isDrawMagic==false){return ;}
		magic_x = 400;
		magic_y = 240;
		// Case 101 plays once and then stops drawing. Cases 102 and 103 loop, and nothing in this
		// method clears isDrawMagic for them.
		switch (magicFlag) {
		case 101:
			// Steps on every third frame. magicRow goes to 1 at frame 0 and 2 at frame 3, frame 6
			// switches Mstate to 2 and sets row to 1, row reaches 3 at frame 12, and frame 15
			// clears isDrawMagic: about 0.9 s at 60 ms a frame.
			if ((magic_counter++) % 3 == 0) {
				if (magicRow < 2) {
					magicRow++;
				} else {
					Mstate = 2;
				}
				if (Mstate == 2) {
					if (row < 3) {
						row++;
					} else {
						isDrawMagic = false;
					}
				}
			}if(Mstate==1){
			// A three-frame strip centred on (magic_x, magic_y): shifting left by width/6 is half
			// of one frame of width/3.
			Graphics.DrawSprite(canvas, paint, Image.magic_chui, magic_x - Image.magic_chui.getWidth()
					/ 6, magic_y - Image.magic_chui.getHeight() / 2, Image.magic_chui
					.getWidth() / 3, Image.magic_chui.getHeight(), magicRow, 0);
			}else if(Mstate==2){
			// A four-frame strip, so half a frame is width/8.
			Graphics.DrawSprite(canvas, paint, Image.magic_chui_e, magic_x - Image.magic_chui_e.getWidth()
					/ 8, magic_y - Image.magic_chui_e.getHeight() / 2, Image.magic_chui_e
					.getWidth() / 4, Image.magic_chui_e.getHeight(), row, 0);
			}
			break;
		case 102:
			if ((magic_counter++) % 3 == 0) {
				if (magicRow < 2) {
					magicRow++;
				} else {
					magicRow = 0;
				}
				// magicFrameCounter cycles 0..3 and sets how many frame widths of each side beam
				// show, from 1 to 4.
				if (magicFrameCounter < 3) {
					magicFrameCounter++;
				} else {
					magicFrameCounter = 0;
				}
			}
			Graphics.DrawSprite(canvas, paint, Image.magic_dang, magic_x - Image.magic_dang.getWidth()
					/ 6, magic_y - Image.magic_dang.getHeight() / 2, Image.magic_dang
					.getWidth() / 3, Image.magic_dang.getHeight(), magicRow, 0);
			int frameW = Image.magic_dangl.getWidth()/4;
			int frameH = Image.magic_dangl.getHeight();
			int x = magic_x - Image.magic_dang.getWidth()/6;
			int y = magic_y - frameH/2;
			canvas.save();
			// The left beam is clipped to the (magicFrameCounter+1) frame widths that end at x,
			// and drawn from the clip's left edge, so it appears to grow leftward from the centre
			// piece.
			canvas.clipRect(x-(magicFrameCounter+1)*frameW, y,x , y+frameH);
			canvas.drawBitmap(Image.magic_dangl, x-(magicFrameCounter+1)*frameW, y, paint);
			canvas.clipRect(0, 0, MonkeyActivity.lcdw, MonkeyActivity.lcdh);
			canvas.restore();
			
			int rx = magic_x + Image.magic_dang.getWidth()/6;
			canvas.save();
			// The right beam starts at the right edge of the centre piece's frame and shows the
			// same number of frame widths to the right.
			canvas.clipRect(rx, y,(magicFrameCounter+1)*frameW+rx , y+frameH);
			canvas.drawBitmap(Image.magic_dangr, rx, y, paint);
			canvas.clipRect(0, 0, MonkeyActivity.lcdw, MonkeyActivity.lcdh);
			canvas.restore();			
			break;
		case 103:
			// The ice cast steps its three frames on every frame, not every third.
			if (magicRow < 2) {
				magicRow++;
			} else {
				magicRow = 0;
			}
			Graphics.DrawSprite(canvas, paint, Image.magic_ice, magic_x - Image.magic_ice.getWidth()
					/ 6, magic_y - Image.magic_ice.getHeight() / 2, Image.magic_ice
					.getWidth() / 3, Image.magic_ice.getHeight(), magicRow, 0);		
			break;
		}
	}
	/**
	 * 绘制-------------背景颜色
	 */
	public void CleanScreen() {
		// Fills the whole screen size with the current paint colour, which is white after
		// initPaint.
		canvas.drawRect(0f, 0f, MonkeyActivity.lcdw, MonkeyActivity.lcdh, paint);
	}
	/**
	 * 游戏控制
	 */
	public void logicPlay(){
		//默认触摸事件
		map.dealTouchEvent();		
		bulletControl.dealLogic(logicUT);//子弹操作
		treeControl.dealTree(logicUT);
		ScoreControl.scoreLogic();	//金钱
		dealBorn();
		// Called every tick, so snow always drifts at LEFT's speed of 3 and spawns over
		// -lcdw..lcdw.
		setDir(LEFT);
		isGameOver();
		dealSpecial();
		//魔法计算
		Mchui = MonkeyActivity.money*50/100 +50;
		Mling = MonkeyActivity.money*50/100 +30;
		Mbin = MonkeyActivity.money*50/100 +10;
	}
	/**
	 * 特效逻辑
	 */
	public void dealSpecial(){
		if(MonkeyActivity.level<5){
			dealShade();
		}else if(5<=MonkeyActivity.level&&MonkeyActivity.level<9){
			dealShade();
		}else if(9<=MonkeyActivity.level&&MonkeyActivity.level<13){
			dealShade();
		}else if(13<=MonkeyActivity.level&&MonkeyActivity.level<17){
			dealPoint();
		}else if(17<=MonkeyActivity.level&&MonkeyActivity.level<21){
			dealShade();
		}	
	}
	public void dealFire() {
		int l = parlist.size();
		for (int i = l - 1; i >= 0; i--) {
			Particle pp = parlist.get(i);
			pp.logic();
		}
	}
	public void dealRain() {
		
	}
	public void dealBorn(){
			// bornRow cycles through 0, 1 and 2.
			if(bornRow<2){
				bornRow++;
			}else{
				bornRow=0;
			}
	}
	public void dealPoint() {	//处理点
		for (int i = 0; i < totalPointNum; i++) {
			if (point[i][0] == 1) {
				// A flake dies once its y reaches lcdh or its x reaches lcdw; after the move pass,
				// putPoint refills at most one free slot.
				point[i][1] += pointSpeedX;	//X方向加上偏移
				point[i][2] += point[i][3];	//Y方向下降
				if (point[i][2] >= MonkeyActivity.lcdh||point[i][1]>=MonkeyActivity.lcdw) {
					point[i][0] = 0;//logic判断点是否超出屏幕，超出点存活标志位置0
				}
			}
		}
		putPoint();
	}
	/**
	 * 阳光上下移动
	 */
	public void dealShade() {
		// The sun rises one px per tick from -100 to 0, then isLock turns it back down to -100,
		// where isLock is cleared. A full cycle is 200 ticks, about 12 s at 60 ms.
		if (sun_y < 0 && isLock == false) {
			sun_y ++ ;
		} else {
			sun_y -- ;
			isLock = true;
		}
		if (sun_y <= -100) {
			isLock = false;
		}
	}	
	public void putPoint() {
		// Revives at most one flake per tick; if all 7 are alive, nothing happens.
		int index = getFree();//一个闲置点
		// 给其初始化一个左右坐标
		if (index != -1 ) {
			initPoint(index, getRandomPointX());
		}
	}
	public void initPoint(int index, int x) {//初始化X，Y坐标值和飘落方式
		point[index][0] = 1;//1.初始化点为飘落状态
		point[index][1] =x;//2.x坐标
		// A revived flake starts just above the top edge and falls 4 to 6 px per tick.
		point[index][2] = -10;//3.y坐标初始值-10
		point[index][3] = Tools.getRandom(4, 6);	//4.y方向速度
	}
	/**
	 * 按方向返回随机的x坐标
	 * @return
	 */
	public int getRandomPointX() {
		int random;
		// RIGHT spawns over 0..2*lcdw and LEFT over -lcdw..lcdw, so drifting flakes cross the
		// screen as they fall.
		switch (direction) {
		case CENTER:
			random = Tools.getRandom(0,MonkeyActivity.lcdw);
			break;
		case RIGHT:
			random = Tools.getRandom(0, MonkeyActivity.lcdw*2);
			break;
		case LEFT:
			random=Tools.getRandom(-MonkeyActivity.lcdw, MonkeyActivity.lcdw);
			break;
		default:
			random=-1;
			break;
		}
		return random;
	}

	public int getFree() {//返回一个可用的点，没有则返回-1
		// The first dead slot found is used.
		for (int i = 0; i < totalPointNum; i++) {
			if (point[i][0] == 0) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 游戏加速-----------------
	 */
	public void fastforward() { //加速
		// Sets the fast bit. While paused, logicUT stays at 0 and only tempTm and animUT change,
		// so resumeGame applies 120 later.
		controlBtnState |= FAST_FORWARD_BTN;
		if(!isPause())	//如果不是暂停状态，立即使用加速后的逻辑更新时间
		logicUT=120;
		tempTm=120;
		animUT=120;
		if(ff_view!=null){
			ff_view.setImageResource(R.drawable.fastforward_p);
			ff_view.invalidate();
		}
	}
	public void cancelFastforward() {
		// Mirror of fastforward, using the normal value 60.
		controlBtnState &= ~FAST_FORWARD_BTN;
		if(!isPause())
		logicUT=60;
		tempTm=60;
		animUT=60;
		if(ff_view!=null){
			ff_view.setImageResource(R.drawable.fastforward_n);
			ff_view.invalidate();
		}
	}
	public void stopGame() {//暂停游戏
		// Pausing twice keeps the tempTm saved by the first call.
		if (!isPause()) {//如果不在暂停状态就暂停
			controlBtnState |= PAUSE_GAME_BTN;//按位或，更新新状态
			tempTm = logicUT;//保存暂停前的逻辑更新时间
			if(pause_view != null){
				pause_view.setImageResource(R.drawable.pause_p);//更换picture
				pause_view.invalidate();
			}
			logicUT = 0;	//修改logic区域的更新时间0来“暂停”；
			if (isMusicOn) {
				isMusicOn = !isMusicOn;
			}
			// Locks magic so no cast can start while paused.
			isMagicLocked=true;
		}
	}
	public void stopGame2(){
		// The snapshot is taken before stopGame sets the pause bit, so it records whether the
		// player had already paused.
		saveBtnState=controlBtnState;
		stopGame();
		controlBtnState |= SET_GAME_BTN;
	}
	public void resumeGame() {//游戏继续
		totalTime = 60;
		// Clears the pause bit and restores the saved step; resetMagic also stops any cast
		// animation and unlocks magic.
		controlBtnState &= ~PAUSE_GAME_BTN;
		logicUT = tempTm;
		if(pause_view != null){
			pause_view.setImageResource(R.drawable.pause_n);
			pause_view.invalidate();
		}
		if (!isMusicOn) {
			isMusicOn = !isMusicOn;
		}
		resetMagic();
	}
	public void resumeGame2(){
		// For example, if the player paused and then opened settings, saveBtnState has
		// PAUSE_GAME_BTN set, so closing settings leaves the game paused.
		if((saveBtnState&PAUSE_GAME_BTN)==0){
			resumeGame();
		}
		controlBtnState &= ~SET_GAME_BTN;		
	}
	/**
	 * 停止各线程
	 */
	public void exitThread() {//线程切换转换的时候使用
		// The flags are cleared first so each loop ends, then each thread is joined; an interrupt
		// during a join retries all the joins from the top.
		boolean temp=true;
		long tempTime=SLEEP_TIME;
		// With a zero sleep target, the logic loop's next pass does not wait; the old value is
		// restored after the joins.
		SLEEP_TIME=0;
		this.isDraw=false;
		this.isRun=false;
		MonkeyControl.isNpcRun=false;
		while(temp){
			try {
				drawThread.join();
				thread.join();
				if(MonkeyControl.thread!=null)
					MonkeyControl.thread.join();
				temp=false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
		stopSoundThread();
		SLEEP_TIME=tempTime;
		// Leaves downCountState at 1, so the next surfaceCreated resumes the countdown rather than
		// restarting it.
		pauseWaveDownCounter();
	}
	//音乐处理
	public void stopSoundThread() {
		if(soundThread!=null){
			// Lets the sound loop end on its own. 300 ms later a one-shot timer checks blocking
			// and ends the process with status 10 if the loop is still inside a pass.
			isSound=false;
			soundThread=null;
			final Timer timer=new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					timer.cancel();
					if(blocking)
					{
						System.exit(10);
					}
					
				}
				
			}, 300);
		}
	}
	/**
	 * 是否处于暂停状态
	 */
	public boolean isPause() {
		// Checks only the pause bit, independent of the fast-forward and settings bits.
		return (controlBtnState & PAUSE_GAME_BTN) != 0;
	}
	/**
	 * 游戏结束
	 */
	public void isGameOver(){
		// Runs on every logic tick but acts only once. Loss is tested first, so running out of
		// life on the last wave reports a loss.
		if(!isGameOver){
			int flag=-1;
			if(MonkeyActivity.life<=0){
				isGameOver=true;
				flag=CData.FLAG_LOSE;
			}else if(isLastWave){
				if(!isLastLv){
					isGameOver=true;
					flag=CData.FLAG_WIN;
				}else{
					isGameOver=true;
					flag=CData.FLAG_FINISH;
					// Clears the last-level flag after choosing the finish code.
					isLastLv=false;
				}
			}
			// Posted with a 100 ms delay to handler, whose handleMessage tears the level down and
			// forwards the flag to the activity.
			if(isGameOver)
				handler.sendEmptyMessageDelayed(flag, 100);
		}
	}
	
	/**
	 * 游戏控制相关UI设置
	 */
	public void openSetting(){
		// Settings pause the game through stopGame2, so closing them can restore the earlier pause
		// state.
		stopGame2();
		isSetting=true;
		if(setup_view!=null){
			setup_view.setImageResource(R.drawable.set_p);
			setup_view.invalidate();
		}
		setting_ui=(ViewGroup)MonkeyActivity.activity.findViewById(R.id.setting_ui);
		setting_ui.startAnimation(anim_in);
		setting_ui.setVisibility(View.VISIBLE);
		int len=setting_ui.getChildCount();
		// Child i gets menuSelector[i], so the panel can have at most four children, the number of
		// entries in menuSelector.
		for(int i=0;i<len;i++){
			setting_ui.getChildAt(i).setOnClickListener(this);
			setting_ui.getChildAt(i).setBackgroundDrawable(menuSelector[i]);
		}
	}
	public void exitSetting(){
		isSetting=false;
		// The panel is hidden in onAnimationEnd once anim_exit finishes, not here.
		setting_ui.startAnimation(anim_exit);
		resumeGame2();
	}
	/**
	 * 游戏控制相关UI设置
	 */
	public void closeSetting(){
		if(setting_ui!=null)
			setting_ui.setVisibility(View.GONE);
		if(setup_view!=null){
			setup_view.setImageResource(R.drawable.set_n);
			setup_view.invalidate();
		}
	}
	
	@Override
	public void run() {
			// Each pass runs logicPlay and then sleeps for the rest of SLEEP_TIME: a 20 ms pass
			// sleeps 40 ms, and a pass longer than SLEEP_TIME only yields.
			while (isRun) {
				stTime = SystemClock.uptimeMillis();//Returns milliseconds since boot
				logicPlay();//游戏逻辑处理函数
				enTime = SystemClock.uptimeMillis();
				if (enTime - stTime < SLEEP_TIME) {	//更新时间设置
					sleepThread(SLEEP_TIME - enTime + stTime);
				} else {
					Thread.yield();
				}
				totalTime = SystemClock.uptimeMillis() - stTime;
				drawUT = totalTime;
			}
	}

	/**
	 * Hides the settings, tower, magic and control panels before the threads are stopped.
	 */
	private void clearUI() {
		if(setting_ui!=null){
			setting_ui.setVisibility(View.INVISIBLE);
			setting_ui.invalidate();
		}
		map.exitTowerUI();
		if(magic_ui!=null){
			magic_ui.setVisibility(View.INVISIBLE);
			magic_ui.invalidate();
		}
		cancelControlPanel();
	}
	
	public void leaveGameSurface(){
		// The RECYCLE bit makes teardown run only once, even if game over, a settings button and
		// surfaceDestroyed all reach here.
		if((controlBtnState&RECYCLE)==0){
			// Touch is blocked first, then the UI is hidden, then the threads are joined, so no
			// game thread is still running while the resources below are released.
			MonkeyActivity.activity.allowTouch=false;
			controlBtnState |= RECYCLE;
			clearUI();
			exitThread();
			if (treeControl != null) {
				// Locking each control while it releases its resources makes any code holding the
				// same lock finish first.
				synchronized (treeControl) {
					treeControl.recycleRes();
					treeControl=null;
				}
			}
			if (bulletControl != null) {
				synchronized (bulletControl) {
					bulletControl.recycleRes();
					bulletControl=null;
				}
			}
			if (fraiseControl != null) {
				fraiseControl.recycleRes();
				fraiseControl=null;
			}
			npctree.clear();
			if(map!=null)
				map.recycle();
			if (MonkeyControl.sounds != null)
				MonkeyControl.sounds = null;
			if (MonkeyControl.soundfiles!= null)
				MonkeyControl.soundfiles = null;
			if (parlist != null) {
				parlist.clear();
				parlist = null;
			}
			monkeyXcon.recycle();
			recycle();
		}		
	}
	/**
	 * 游戏界面创建
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Order: the panel is wired, the logic, monster, sound and draw threads start, the
		// countdown is started fresh (-1) or resumed, and finally touches are allowed.
		loadControlPanel();
		startLogicThread();
		startMonkeyThread();
		startSoundThread();
		startDrawThread();
		loadMagicPanel();
		if(downCountState==-1){
			initWaveDownCounter();	//倒计时
		}else{
			resumeWaveDownCounter();
		}
		MonkeyActivity.activity.allowTouch=true;
	}
	/**
	 * 游戏界面发生变化
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder,int format, int width,int height) {}
	/**
	 * 界面销毁
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 暂停时只停止线程，否则释放全部资源
		if(isPause()){
			// A paused game keeps its resources so it can continue when the surface returns;
			// otherwise the level is torn down.
			exitThread();
		}else{
			leaveGameSurface();
		}
	}
	// 睡眠
	public void sleepThread(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// An interrupt only cuts the sleep short; the calling loop carries on.
			System.out.println(e.toString());
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Return continues the game; replay and level tear the level down and ask the activity for
		// that screen; exit hands over to the payment library's exit UI.
		case R.id.return_btn:
			exitSetting();
			break;
		case R.id.replay_btn:
			leaveGameSurface();
			MonkeyActivity.activity.handler.sendEmptyMessage(CData.FLAG_PLAY);
			break;
		case R.id.level_btn:
			leaveGameSurface();
			MonkeyActivity.activity.handler.sendEmptyMessage(CData.FLAG_LEVEL);
			break;
		case R.id.exit_btn:
			CmccPayManager.exitUI(MonkeyActivity.activity);
			break;
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	/**
	 * 动画播放的监听事件
	 */
	@Override
	public void onAnimationStart(Animation anim) {
	}
	@Override
	public void onAnimationEnd(Animation anim) {
		// Only the exit animation closes the panel and brings back the control buttons;
		// clearAnimation runs for both animations.
		if(anim==anim_exit)
		{	
			closeSetting();
			openControlPanel();
		}
		if(setting_ui!=null){
			setting_ui.clearAnimation();
		}
	}
	public static void initMagic() {
		// -1 means no cast is chosen; it matches none of the cases in drawMagic, onTouch or
		// setImageViewBackImg.
		magicFlag = -1;
		isDrawMagic = false;
		isMagicSelect = false;
		magic_counter = 0;
		magicNpcCounter = 0;
		magicNpcCounter = 0;
		magicRow = 0;
		isMagicAnimPlayed=false;
		Mstate=1;
		magicFrameCounter=0;
	}
	public static void resetMagic(){
		isDrawMagic=false;
		magicFlag = -1;
		magic_counter=0;
		magicRow=0;
		row=0;
		magicFrameCounter=0;
		isMagicAnimPlayed=false;
		Mstate=1;
		outDegree =0;
		innerDegree =0;
		// Moves magic_x far off-screen; drawMagic sets it back to 400 before drawing.
		magic_x=-1000;	//位置偏移
		magicNpcCounter=0;//魔法对象归一
		isMagicLocked=false;
	}

	/**
	 * 游戏控制
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reach the map only after the first frame and while settings are closed;
		// returning true keeps the gesture's later events coming.
		if (isDisplay && (controlBtnState & SET_GAME_BTN) == 0) {
			map.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			}
		}
		return true;
	}



	@Override
	public boolean onTouch(View view, MotionEvent event) {
		//意外处理
		if((controlBtnState&SET_GAME_BTN)!=0){
			return true;
		}
		boolean isFalse = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.cmcc_pay:
				stopGame();
				// Pauses the game and shows the payment UI; when it is dismissed the game resumes,
				// and the log records the current life and money.
				CmccPayUI.getInstance().launchPayUI(getContext(),new IPayUIDimissed(){
					@Override
					public void onPayUIDissmissed() {
						//计费界面关闭后继续游戏
				        Log.i("mmgo", " 退出计费UI "+MonkeyActivity.life+" , "+MonkeyActivity.money);
				        resumeGame();
					}
				});				
				break;
			case R.id.setup:
				cancelControlPanel();
				openSetting();
				break;
			case R.id.ff:
				if ((controlBtnState & FAST_FORWARD_BTN) != 0) {
					cancelFastforward();
				} else {
					fastforward();
				}
				break;
			case R.id.pause:
				if ((controlBtnState & PAUSE_GAME_BTN) != 0) {
					resumeGame();
				} else {
					stopGame();
				}
				break;
			}
			// Selecting a cast needs money at or above its current price. setImageViewBackImg then
			// marks the chosen button, and does nothing if no cast is chosen.
			if(isMagicLocked==false){
				switch (view.getId()) {
				case R.id.imgic_but1_yun:
						if (MonkeyActivity.money >= Mchui) {
							isMagicSelect = true;
							magicFlag = 101;
						}
					break;
				case R.id.imgic_but2_hou:
					if (MonkeyActivity.money >= Mling) {
						isMagicSelect = true;
						magicFlag = 102;
					}
					break;
				case R.id.imgic_but3_ice:
					if (MonkeyActivity.money >= Mbin) {
						isMagicSelect = true;
						magicFlag = 103;
					}
					break;
				}
				setImageViewBackImg(true, magicFlag);
			}
		}
		
		
		// On release of a selected cast: load its images, play its sound at half volume on each
		// side, start its animation from the first frame, apply it to monsters, then lock magic
		// until it is reset.
		if (event.getAction() == MotionEvent.ACTION_UP&&isMagicSelect==true) {
				Image.loadMagicImage(magicFlag);
				setImageViewBackImg(false, magicFlag);
				switch (magicFlag) {
				case 101:
					sounds.get(soundfiles[0]).play();
					sounds.get(soundfiles[0]).lv=0.5f;
					sounds.get(soundfiles[0]).rv=0.5f;
					sounds.get(soundfiles[0]).update();
					break;
				case 102:
					sounds.get(soundfiles[1]).play();
					sounds.get(soundfiles[1]).lv=0.5f;
					sounds.get(soundfiles[1]).rv=0.5f;
					sounds.get(soundfiles[1]).update();
					break;
				case 103:
					sounds.get(soundfiles[2]).play();
					sounds.get(soundfiles[2]).lv=0.5f;
					sounds.get(soundfiles[2]).rv=0.5f;
					sounds.get(soundfiles[2]).update();
					break;
				}
				// A new cast starts its animation from the first frame.
				Mstate = 1;
				row = 0;
				magicRow = 0;
				isDrawMagic = true;
				// If applying the cast throws, magic state is reset and false is returned.
				try{
					dealMagicLogic();
				}catch(Exception e){
					resetMagic();
					System.out.println("GV魔法导常");
					return false;
				}
				isMagicSelect = false;
				isMagicLocked=true;
				isFalse=false;
		}
		// True when no cast was applied on this event, false after a cast.
		return isFalse;
	}
	/**
	 * Synchronized on this view. Money is charged even if no monster is affected.
	 */
	private synchronized void dealMagicLogic(){
		int len = MonkeyControl.monx.size();
		switch (magicFlag) {
		case 101:
			MonkeyActivity.money -=Mchui;
			for (int i = 0; i < len; i++) {
				Monkey mon = MonkeyControl.monx.get(i);
				// Only monsters with no effect are hit. Cast 101 removes 15% of full blood (for
				// example 22 of 150, after integer division) and schedules the monster's task 3 s
				// later; 102 removes 10% with a 2 s delay, and 103 removes 5% with a 5 s delay.
				if(mon.effect_type==Monkey.FLAG_T_NON){
					mon.setEffect(Monkey.FLAG_T_YUN, 200*10);
					mon.blood -= mon.bloodAll * 15 / 100;
					// A new Timer is created per cast, while the monster's task object is reused.
					mon.timer = new Timer();
					if (mon.mt == null) {
						mon.mt = new MonkeyTask(mon);
					}
					synchronized (mon.mt) {
						try{
							mon.timer.schedule(mon.mt, 1000 * 3);
						}catch(Exception e){
							e.printStackTrace();
							mon.mt.resetEffect();
							resetMagic();
							System.out.println("GV set magic 异常。101");
						}
					}
				}
			}
			break;
		case 102:
			MonkeyActivity.money -=Mling;
			for (int i = 0; i < len; i++) {
				Monkey mon = MonkeyControl.monx.get(i);
				if(mon.effect_type==Monkey.FLAG_T_NON){
					mon.blood -= mon.bloodAll * 10 / 100;
					mon.setEffect(Monkey.FLAG_T_DANG, 200*10);
					mon.timer = new Timer();
					if (mon.mt == null) {
						mon.mt = new MonkeyTask(mon);
					}
					synchronized (mon.mt) {
						try{
							mon.timer.schedule(mon.mt, 1000 * 2);
						}catch(Exception e){
							e.printStackTrace();
							mon.mt.resetEffect();
							resetMagic();
							System.out.println("GV set magic 异常。102");
						}
					}
				}
			}
			break;
		case 103:
			MonkeyActivity.money -=Mbin;
			for (int i = 0; i < len; i++) {
				Monkey mon = MonkeyControl.monx.get(i);
				if(mon.effect_type==Monkey.FLAG_T_NON){
					mon.blood -= mon.bloodAll * 5 / 100;
					mon.setEffect(Monkey.FLAG_T_DONG, 200*10);
					mon.timer = new Timer();
					if (mon.mt == null) {
						mon.mt = new MonkeyTask(mon);
					}
					synchronized (mon.mt) {
						try{
							mon.timer.schedule(mon.mt, 1000 * 5);
						}catch(Exception e){
							e.printStackTrace();
							mon.mt.resetEffect();
							resetMagic();
							System.out.println("GV set magic 异常。103");

						}
					}
				}
			}
			// Case 103 returns here, so magic_counter is reset only for 101 and 102.
			return; 
		}
		magic_counter = 0;
	}
	/**
	 * pressed marks the chosen button and resets the other two; a release restores only the chosen
	 * one. Only the chosen view is null-checked, and loadMagicPanel fills all three views
	 * together.
	 */
	private void setImageViewBackImg(boolean pressed,int flag){
		switch(flag){
		case 101:
			if(imgv_yun!=null){
				if(pressed){
					imgv_yun.setImageResource(R.drawable.magic_yun_p);
					imgv_hou.setImageResource(R.drawable.magic_hou_n);
					imgv_iceroad.setImageResource(R.drawable.magic_ice_n);
				}else{
					imgv_yun.setImageResource(R.drawable.magic_yun_n);
				}
			}
			break;
		case 102:
			if(imgv_hou!=null){
				if(pressed){
					imgv_hou.setImageResource(R.drawable.magic_hou_p);
					imgv_yun.setImageResource(R.drawable.magic_yun_n);
					imgv_iceroad.setImageResource(R.drawable.magic_ice_n);
				}else{
					imgv_hou.setImageResource(R.drawable.magic_hou_n);
				}
			}
			break;
		case 103:
			if(imgv_iceroad!=null){
				if(pressed){
					imgv_iceroad.setImageResource(R.drawable.magic_ice_p);
					imgv_yun.setImageResource(R.drawable.magic_yun_n);
					imgv_hou.setImageResource(R.drawable.magic_hou_n);
				}else{
					imgv_iceroad.setImageResource(R.drawable.magic_ice_n);
				}
			}
			break;
		}
	}
	
	private void loadMagicPanel(){
		// Looked up and wired only once; the panel starts hidden at 210x70 game units.
		if (magic_ui == null) {
			magic_ui = (ViewGroup) MonkeyActivity.activity.findViewById(
					R.id.magic_panel);
			magic_ui.setVisibility(View.GONE);
			magic_ui.getLayoutParams().width=(int)(210*MachineInfo.gameScaleX);
			magic_ui.getLayoutParams().height=(int)(70*MachineInfo.gameScaleY);

			imgv_yun =(ImageView)magic_ui.findViewById(R.id.imgic_but1_yun);
			imgv_hou = (ImageView)magic_ui.findViewById(R.id.imgic_but2_hou);
			imgv_iceroad = (ImageView)magic_ui.findViewById(R.id.imgic_but3_ice);

			magic_ui.setOnTouchListener(this);
			imgv_yun.setOnTouchListener(this);
			imgv_hou.setOnTouchListener(this);
			imgv_iceroad.setOnTouchListener(this);
		}
	}
	@Override
	public int compare(Sprite o1, Sprite o2) {
		int res=0;
		if(o1!=null&&o2!=null) {
			// Orders by bottom edge descending, then by x descending; a null on either side counts
			// as equal. For bottoms 100 and 200 the result is 100 > 0, so the sprite with bottom
			// 100 sorts after the other and, drawn from the end, is painted first.
			res = (o2.y+o2.h)-(o1.y+o1.h);
			if(res==0){
				res=o2.x-o1.x;
			}
		}
		return res;
	}
	
}
