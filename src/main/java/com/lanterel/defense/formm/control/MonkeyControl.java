/*
 * Drives the enemy waves of a level. initData loads the level's wave table once, picks the health
 * and money columns by difficulty, then builds one Monkey per entry of the current wave's type
 * array, queues them off-screen behind the path start and adds them to GameView.npctree. The
 * thread made by createNpcThread runs run(), which calls deal_Monkey once per GameView.SLEEP_TIME
 * while isNpcRun is set and isNpcThreadRunDeal allows work. deal_Monkey advances every monkey and,
 * once all have left or died, moves to the next wave or level and calls initData again. The static
 * draw helpers render one monkey's sprite, health bar, status effect and exit animation, reading
 * the shared static path arrays.
 */
package com.lanterel.defense.formm.control;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.model.Monkey;
import com.lanterel.defense.formm.model.MonkeyX;
import com.lanterel.defense.formm.model.MonkeyY;
import com.lanterel.defense.formm.model.MonkeyZ;
import com.lanterel.defense.formm.sound.Sound;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Graphics;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.lanterel.defense.formm.view.GameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

public class MonkeyControl implements Runnable
{
	/**
	 * Flat list of path points as x,y pairs, taken from wave-table entry 0; indices 0 and 1 are
	 * the start point and the last two are the end point.
	 */
	public static int[] path_x=null;
	
	/**
	 * One flag per path segment: createPathRectData treats 1 as a horizontal segment and 0 as a
	 * vertical one.
	 */
	public static int[] path_flag;
	
	public static ArrayList<Rect> path_rect;
	
	public static int downCounter;
	
	/**
	 * Builds one hit rectangle per segment, padded by 25 on every side. Segment i runs from point
	 * j=2i to point j+2, and the loop stops at whichever of the flags or the points runs out
	 * first. Example: path {0,100, 200,100} with flag {1} gives left -25, top 75, right 225,
	 * bottom 125. A flag other than 0 or 1 still adds an empty Rect, keeping list index equal to
	 * segment index. Any exception is printed and the rectangles built so far are returned.
	 */
	public static ArrayList<Rect> createPathRectData(int[] path,int[] path_flag){
		ArrayList<Rect> pathList = new ArrayList<Rect>();		
		int length = path_flag.length;
		try
		{
			for(int i=0,j=0; i<length && j<path.length-2; i++,j+=2 ){
				Rect rect = new Rect();
				
				if(path_flag[i]==1){
					// Picks left and right so the rectangle stays ordered whether the segment runs
					// rightwards or leftwards; top and bottom both come from the start point's y.
					if(path[j]<path[j+2]){
						rect.left = path[j] - 25;
						rect.top = path[j+1] - 25;
						rect.right = path[j+2] + 25;
						rect.bottom = path[j+1] + 25;
					}else{
						rect.right = path[j] + 25;
						rect.top = path[j+1] - 25;
						rect.left = path[j+2] - 25;
						rect.bottom = path[j+1] + 25;
					}
				}
				else if(path_flag[i]==0){					
					// Orders top and bottom by the segment's direction; for a downward run the
					// rectangle spans start to end, otherwise end to start.
					if(path[j+1]<path[j+3]){
						rect.left = path[j] - 25;
						rect.top = path[j+1] - 25;
						rect.right = path[j+2] + 25;
						rect.bottom = path[j+3] + 25;
					}else{
						rect.right = path[j] + 25;
						rect.top = path[j+3] - 25;
						rect.left = path[j+2] - 25;
						rect.bottom = path[j+1] + 25;
					}					
				}
				pathList.add(rect);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return pathList;		
	}
	
	/**
	 * Wave table for the current level: entry 0 holds level-wide settings and entry n holds wave
	 * n. Null makes the next initData reload it; deal_Monkey nulls it when the level advances.
	 */
	public ArrayList<HashMap<String, Object>> data = null;

	/**
	 * Monster ids for the level; index j lines up with blood, moneyAdd and scoreAdd.
	 */
	private int[] npcID = null;
	private int[] scoreAdd = null;
	private int[] blood = null;
	private int[] moneyAdd = null;
	private int[] blood1 = null;
	private int[] moneyAdd1 = null;
	private int[] blood2 = null;
	private int[] moneyAdd2 = null;
	private int[] blood3 = null;
	private int[] moneyAdd3 = null;
	private int[] typespeed = null;
	private int[] typeblood = null;
	/**
	 * Copy of npcID handed to loadSound, which rewrites its argument in place; npcID itself must
	 * keep the original ids for the type matching in initData.
	 */
	private int[] mID = null;
	/**
	 * Pixel gap between queued monkeys at spawn.
	 */
	private int npcGap;
	/**
	 * Number of monkeys found finished during the current deal_Monkey tick; it is zero at the
	 * start of every tick.
	 */
	private int counter;
	private long startTime = 0;	
	private long endTime = 0;	
	/**
	 * isNpcRun keeps run() looping; isNpcThreadRunDeal only decides whether a tick does work, so
	 * clearing it pauses without ending the thread.
	 */
	public static boolean isNpcRun = false;
	public static boolean isNpcThreadRunDeal = false;		



	/**
	 * Current wave's monkeys in spawn order; a monkey's id equals its index here.
	 */
	public static ArrayList<Monkey> monx = null;

	/**
	 * Percent added to each monkey's health for the current wave.
	 */
	int bloodRate;
	public static Thread thread;
	public static Timer timer;
	GameView mGameView;


	public MonkeyControl(Resources resources,GameView gameView)
	{
		mGameView = gameView;
	}

	/**
	 * Only creates the thread; it is not started here, and isNpcRun must already be true when it
	 * starts or run() returns at once.
	 */
	public void createNpcThread()
	{
		thread = new Thread(this);
		thread.setName("MonkeyControlThread");
	}

	/**
	 * Must run before deal_Monkey: it fills monx, type and the per-id tables that deal_Monkey and
	 * the draw helpers read.
	 */
	public void initData()
	{
		// Level-wide settings are read only when data is null, that is on the first call of a
		// level; later calls only rebuild the next wave.
		if (data == null)
		{
			data = Tools.getWaveInfoFromAssets(false,MonkeyActivity.level);
			// Minus one because entry 0 is the level header, not a wave.
			MonkeyActivity.setTotalWaveValue(data.size() - 1);
			HashMap<String, Object> map = data.get(0);
			MonkeyActivity.setLifeValue(Integer.parseInt((String) map.get(CData.NPC_life)));
			MonkeyActivity.setMoneyValue(Integer.parseInt((String) map.get(CData.NPC_money)));
			MonkeyActivity.layerFlag = (int[]) map.get(CData.NPC_layerFlag);
			path_x = (int[]) map.get(CData.NPC_path);
			path_flag = (int[]) map.get(CData.NPC_pathFlag);
			npcID = (int[]) map.get(CData.NPC_npcid);
			mID = new int[npcID.length];
			System.arraycopy(npcID, 0, mID, 0, npcID.length);
			
			scoreAdd = (int[]) map.get(CData.NPC_scoreAddNum);
			blood1 = (int[]) map.get(CData.NPC_blood);
			moneyAdd1 = (int[]) map.get(CData.NPC_moneyAdd);
			blood2 = (int[]) map.get(CData.NPC_blood2);
			moneyAdd2 = (int[]) map.get(CData.NPC_moneyAdd2);
			blood3 = (int[]) map.get(CData.NPC_blood3);
			moneyAdd3 = (int[]) map.get(CData.NPC_moneyAdd3);
			
			typeblood = (int[]) map.get(CData.NPC_typeblood);
			typespeed = (int[]) map.get(CData.NPC_typespeed);
			

			Image.Monkey.loadBitmap(npcID);
			loadSound(mID);
			// Difficulty 1 or 6 selects the second health and money columns, 2 or 7 the third, any
			// other value the first.
			switch (MonkeyActivity.difficultyFlag){
			case 1:
			case 6:
				this.blood = this.blood2;
				this.moneyAdd = this.moneyAdd2;
				break;
			case 2:
			case 7:
				this.blood = this.blood3;
				this.moneyAdd = this.moneyAdd3;
				break;
			default:
				this.blood = this.blood1;
				this.moneyAdd = this.moneyAdd1;
			break;}			
		}

		// Wave settings are read only for a wave in 1..totalWaves; otherwise type, bloodRate,
		// npcGap and number keep the previous call's values.
		if (MonkeyActivity.wave <= MonkeyActivity.totalWaves && MonkeyActivity.wave > 0)
		{
			HashMap<String, Object> map = data.get(MonkeyActivity.wave);
			type = (int[]) map.get(CData.NPC_typeArray);
			bloodRate = Integer.parseInt((String) map.get(CData.NPC_bloodRate));
			npcGap = (Integer) map.get(CData.NPC_npcGap);
			MonkeyActivity.number = type.length;
		}

		monx = new ArrayList<Monkey>();
		Monkey mx;
		for (int i = 0; i < MonkeyActivity.number; i++)
		{
			mx = null;
			// Type ranges pick the class and the typeblood/typespeed slot: 1-30 MonkeyX with slot
			// 0, 31-60 MonkeyY with slot 1, 61-90 MonkeyZ with slot 2; any other type only prints
			// a message.
			if (type[i] <= 30)
			{
				mx = new MonkeyX(type[i],typeblood[0],typespeed[0]);
			}
			else if (type[i] > 30 && type[i] <= 60)
			{
				mx = new MonkeyY(type[i],typeblood[1],typespeed[1]);
			}
			else if (type[i] > 60 && type[i] <=90)
			{
				mx = new MonkeyZ(type[i],typeblood[2],typespeed[2]);
			}
			else{
				System.out.println("     不存在的 type     "+type[i]+"   ");
			}

			mx.type = mx.imgId;
			mx.getImgDimension();

			// dir: 300 up, 301 down, 302 left, 303 right; monkeys are lined up off-screen behind the path start
			if (path_x[0] == 0)
			{
				// Start on the left edge: monkey i sits (i+1) steps of width plus gap to the left,
				// e.g. width 60 and gap 20 give x -80, -160, -240.
				mx.dir = Monkey.DIR_RIGHT;
				mx.init(path_x[0] - (i + 1) * (mx.w + npcGap), path_x[1]);
			}
			else if (path_x[1] == 0){
				mx.dir = Monkey.DIR_DOWN;
				mx.init(path_x[0], path_x[1] - (i + 1) * (mx.h + npcGap));
			}
			else if (path_x[0] >= MachineInfo.basic_w){
				// Start at or past the right edge: monkey 0 sits exactly on the start x and each
				// later one one step further right, with no +1 offset unlike the other branches.
				mx.dir = Monkey.DIR_LEFT;
				mx.init(path_x[0] + (npcGap + mx.w) * i, path_x[1]);
			}
			else if (path_x[1] >= MachineInfo.basic_h && (path_x[0] >= 0 && path_x[0] <= MachineInfo.basic_w)){
				mx.dir = Monkey.DIR_UP;
				mx.init(path_x[0], path_x[1] + (i + 1) * (mx.h + npcGap));
			}
			else if ((path_x[0] != path_x[2]) && (path_x[1] == path_x[3])){
				if (path_x[0] < path_x[2]){
					mx.dir = Monkey.DIR_RIGHT;
					mx.init(-(i + 1) * (npcGap + mx.w), path_x[1]);
				}
				else{
					mx.dir = Monkey.DIR_LEFT;
					mx.init(MonkeyActivity.lcdw + (i + 1) * (npcGap + mx.w), path_x[1]);
				}
			}
			else if ((path_x[0] == path_x[2]) && (path_x[1] != path_x[3])){
				// A vertical run inside the screen spaces monkeys a fixed 80 pixels apart instead
				// of using npcGap; downward ones are raised another 25.
				if (path_x[1] < path_x[3]){
					mx.dir = Monkey.DIR_DOWN;
					mx.init(path_x[0], path_x[1] - i*80);
					mx.y-=25;
				}
				else{
					mx.dir = Monkey.DIR_UP;
					mx.dir = Monkey.DIR_UP;
					mx.init(path_x[0], path_x[1] + i*80+80);
				}
			}
			
			// Levels 3 and 8 set isFirstPath, and level 3 also shifts every monkey 100 pixels
			// left.
			if(MonkeyActivity.level==3 || MonkeyActivity.level==8){
				mx.isFirstPath=true;
				if(MonkeyActivity.level==3)
					mx.x-=100;
			}
			else
				mx.isFirstPath=false;
			
			mx.id = i;

			// Every monkey starts heading for the second path point, indices 2 and 3.
			mx.setPath_index(2);
			mx.setDstPoint(path_x[2], path_x[3]);

			mx.setRect(mx.w, mx.h);
			mx.row = mx.getRow();
			
			// Level 14 overrides the computed sprite row with 3.
			if(MonkeyActivity.level==14)
				mx.row = 3;
			
			mx.row_last = mx.row;

			mx.state = Monkey.FLAG_MOVING;

			mx.effect_type = Monkey.FLAG_T_NON;

			mx.imgId_effect = -1;
			
			mx.isDirRight = true;
			
			mx.pathFlag = path_flag[0];

			mx.timer = new Timer();
			// Vertical movers are shifted half a width so they centre on the path x; horizontal
			// movers are raised a full height so their bottom rests on the path y.
			if(mx.dir==Monkey.DIR_DOWN || mx.dir==Monkey.DIR_UP){
				mx.x-=mx.w/2;
			}
			
			if(mx.dir==Monkey.DIR_LEFT || mx.dir==Monkey.DIR_RIGHT){
				mx.y-=mx.h;
			}

			mx.isVisible = true;
			// The matching npcID entry supplies extra health, reward and score. Health is (base +
			// blood[j]) plus bloodRate percent of that, with integer division: base 100, blood[j]
			// 50, rate 20 gives 150 + 3000/100 = 180. A type with no match keeps its class's
			// health and gets no reward values set here.
			for (int j = 0; j < npcID.length; j++)
			{
				if (mx.type == npcID[j])
				{
					mx.blood = mx.blood + blood[j]+ (mx.blood + blood[j]) * bloodRate / 100;
					mx.bloodAll = mx.blood;
					mx.moneyAddNum = moneyAdd[j];
					mx.scoreAddNum = scoreAdd[j];
					break;
				}
			}
			monx.add(mx);
		}

		// The monkeys are added while holding npctree's lock, the same lock deal_Monkey holds when
		// removing them.
		synchronized (GameView.npctree) 
		{ 
			GameView.npctree.addAll(monx);
		} 
		counter = 0;
	}
	static int[] type;
	
	public static String[] soundfiles;

	public static Hashtable<String,Sound> sounds;
	
	public static List<String> srcname;
	
	/**
	 * Maps ids 31-60 and 61-90 down to 1-30 so the three classes share one sound file per number,
	 * e.g. 45 becomes raw/15_1.ogg. The array passed in is modified. A Sound is built for every
	 * entry, but for a repeated path only the first is kept in sounds.
	 */
	public void loadSound(int[] mid){
		int musLen=mid.length;		
		soundfiles=new String[musLen];
		sounds=new Hashtable<String, Sound>();
		srcname = new ArrayList<String>();
		Sound sound;
		for(int i=0;i<musLen;i++){
			if(mid[i]>30 && mid[i]<=60){
				mid[i] -= 30;
			}
			else if(mid[i] > 60 && mid[i] <= 90){
				mid[i] -= 60;
			}
			soundfiles[i]= "raw/"+mid[i]+"_"+"1"+".ogg";
			if(!srcname.contains(soundfiles[i])){
				srcname.add(soundfiles[i]);		
			}
				
			sound  = new Sound(mGameView.getContext(),soundfiles[i]);
			if(!sounds.containsKey(soundfiles[i])){		
				sounds.put(soundfiles[i], sound);
			}
		}
	}
	
	/**
	 * One game tick for the wave; the loop is bounded by both number and monx.size() so a cleared
	 * list is not indexed past its end.
	 */
	public void deal_Monkey()
	{
		int i = 0;
		int npcNumber = monx.size();
		for (;i < MonkeyActivity.number && i < npcNumber; i++)
		{
			monx.get(i).updateFrame();
			monx.get(i).moveLogic();
			
			if (monx.get(i).isDrawEffect)
				monx.get(i).updateEffectFrame();
			
			// A monkey counts as done only after bornLock is set, which drawNpcBornAndOut does
			// once the exit animation finishes.
			if ((monx.get(i).state == Monkey.FLAG_PATH_END || monx.get(i).state == Monkey.FLAG_DIE) && monx.get(i).bornLock)
				counter++;
		}
		
		
		// Every monkey done: advance the wave, or finish the level when this was the last wave.
		if (counter == MonkeyActivity.number)
		{
			
			counter = 0;
			if (MonkeyActivity.wave < MonkeyActivity.totalWaves)
			{
				MonkeyActivity.wave++;
				MonkeyActivity.setWaveValue(MonkeyActivity.wave);					
			}
			else
			{				
				// Level 20 or higher ends the game: both flags are set and nothing is rebuilt.
				if (MonkeyActivity.level >= 20)
				{					
					GameView.isLastLv = true;
					GameView.isLastWave = true;
					return;
				}
				else
				{
					// The new level is saved under the "default" record, wave resets to 1, and
					// data becomes null so the next initData reloads the level table; isLastWave
					// stops the rebuild below.
					MonkeyActivity.level++;
					MonkeyActivity.setLevelValue(MonkeyActivity.level);
					Rms.updateLevel("default", MonkeyActivity.level);
					
					
					GameView.isLastWave = true;
					
					MonkeyActivity.wave = 1;
					synchronized (monx) {
						monx.clear();
						data = null;
					}					
				}
			}
			// Only Monkey entries are removed from npctree; stepping i back after each removal
			// keeps the element shifted into that slot from being skipped.
			if (!GameView.isLastWave)
			{	
				synchronized (GameView.npctree)
				{
					for (i = 0; i < GameView.npctree.size(); i++)
					{
						if (GameView.npctree.get(i) instanceof Monkey) {
							GameView.npctree.remove(i);
							i--;
						}
					}
				}				
				initData();				
				GameView.initWaveDownCounter();
			}
		}
		else counter = 0;
	}

	/**
	 * Draws only visible, moving monkeys. Ids 1-30 use the monkx sheets, 31-60 the monky sheets
	 * and 61-90 the monkz sheets with the same offset (e.g. 45 uses monky15); the frame column
	 * comes from row, and an id outside 1-90 draws nothing.
	 */
	public static void drawSingleMonkey(Canvas g,Paint paint, Monkey monkey){
		if (monkey.isVisible && monkey.state == Monkey.FLAG_MOVING)
		{
			switch (monkey.imgId)
			{
			case 1:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx1, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 2:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx2, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				
				break;
			case 3:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx3, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 4:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx4, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 5:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx5, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row,0);
				break;
			case 6:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx6, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);				
				break;
			case 7:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx7, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 8:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx8, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 9:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx9, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 10:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx10, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 11:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx11, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 12:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx12, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 13:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx13, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 14:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx14, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 15:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx15, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 16:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx16, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 17:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx17, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 18:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx18, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;	
			case 19:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx19, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 20:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx20, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 21:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx21, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 22:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx22, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 23:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx23, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 24:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx24, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;	
			case 25:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx25, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 26:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx26, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 27:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx27, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 28:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx28, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 29:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx29, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 30:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkx30, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
 
			case 31:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky1, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 32:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky2, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				
				break;
			case 33:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky3, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 34:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky4, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 35:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky5, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row,0);
				break;
			case 36:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky6, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);				
				break;
			case 37:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky7, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 38:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky8, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 39:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky9, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 40:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky10, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 41:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky11, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 42:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky12, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 43:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky13, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 44:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky14, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 45:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky15, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 46:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky16, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 47:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky17, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 48:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky18, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 49:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky19, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 50:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky20, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 51:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky21, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;		
			case 52:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky22, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 53:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky23, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 54:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky24, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;	
			case 55:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky25, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 56:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky26, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 57:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky27, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 58:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky28, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 59:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky29, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 60:
				Graphics.DrawSprite(g,paint, Image.Monkey.monky30, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;

			case 61:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz1, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 62:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz2, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 63:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz3, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 64:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz4, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 65:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz5, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 66:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz6, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 67:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz7, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 68:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz8, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 69:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz9, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 70:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz10, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 71:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz11, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 72:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz12, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 73:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz13, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 74:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz14, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 75:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz15, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 76:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz16, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 77:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz17, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 78:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz18, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 79:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz19, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 80:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz20, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 81:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz21, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;		
			case 82:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz22, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 83:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz23, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 84:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz24, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;	
			case 85:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz25, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 86:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz26, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 87:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz27, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 88:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz28, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 89:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz29, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			case 90:
				Graphics.DrawSprite(g,paint, Image.Monkey.monkz30, monkey.x, monkey.y,
						monkey.w, monkey.h, monkey.row, 0);
				break;
			}
		}
	}
	/**
	 * Health bar 50 pixels wide centred over the sprite, from y-8 to y-2. The fill is
	 * blood*50/bloodAll wide, e.g. 45 of 180 gives 12 pixels. A new vertical gradient is set on
	 * the caller's paintRed on every call.
	 */
	public static void drawShaderAndBlood(Canvas g ,Paint paintRed,Paint paintBk ,Monkey monkey)
	{
		if (monkey.isVisible && monkey.state == Monkey.FLAG_MOVING)
		{
			g.drawRect(monkey.x + (monkey.w - 50) / 2,monkey.y - 8, monkey.x + (monkey.w - 50) / 2 + 50,monkey.y - 2, paintBk);
			LinearGradient lg = new LinearGradient(0,monkey.y - 8,0 , monkey.y - 3, 0xFFACFF35, 0xFF000000, Shader.TileMode.MIRROR);
			paintRed.setShader(lg);
			g.drawRect(monkey.x + (monkey.w - 50) / 2,monkey.y - 8, monkey.x + (monkey.w - 50) / 2 + monkey.blood* 50 / monkey.bloodAll,monkey.y - 2, paintRed);
		}
	}
	/**
	 * Status effect overlays. The YUN sheet has four frames and is centred above the head (width/8
	 * is half a frame); the DONG sheet has three frames with its bottom on the monkey's bottom;
	 * the DANG sheet has three frames lifted 20, 35 or 50 pixels by frame.
	 */
	public static void drawEffect(Canvas g,Paint paint ,Monkey monkey)
	{
		if (monkey.isVisible && monkey.state == Monkey.FLAG_MOVING)
		{
			switch (monkey.effect_type) 
			{
			case Monkey.FLAG_T_YUN:
				Graphics.DrawSprite(g,paint,Image.Monkey.monk_t_yun,monkey.x + monkey.w / 2 - Image.Monkey.monk_t_yun.getWidth() / 8,monkey.y - Image.Monkey.monk_t_yun.getHeight(),Image.Monkey.monk_t_yun.getWidth() / 4, Image.Monkey.monk_t_yun.getHeight(),monkey.row_effect, 0);
				break;
			case Monkey.FLAG_T_DONG:
				Graphics.DrawSprite(g,paint,Image.Monkey.monk_t_dong,monkey.x + monkey.w / 2 - Image.Monkey.monk_t_dong.getWidth() / 3 / 2,monkey.y - (Image.Monkey.monk_t_dong.getHeight() - monkey.h),Image.Monkey.monk_t_dong.getWidth() / 3,Image.Monkey.monk_t_dong.getHeight(), monkey.row_effect, 0);
				break;
			case Monkey.FLAG_T_DANG:
				Bitmap dan = Image.Monkey.monk_t_dang;
				switch (monkey.row_effect) 
				{
				case 0:
					Graphics.DrawSprite(g, paint, dan, monkey.x, monkey.y - 20, dan.getWidth() / 3, dan.getHeight(), monkey.row_effect,0);
					break;
				case 1:
					Graphics.DrawSprite(g, paint, dan, monkey.x, monkey.y - 35, dan.getWidth() / 3, dan.getHeight(), monkey.row_effect,0);
					break;
				case 2:
					Graphics.DrawSprite(g, paint, dan, monkey.x, monkey.y - 50, dan.getWidth() / 3, dan.getHeight(), monkey.row_effect,0);
					break;
				}
				break;
			}
		}
	}
	/**
	 * Plays the three-frame exit effect one frame per call while bornRow is 0-2. Flag 11 draws at
	 * the path end and advances bornRow; flag 1 draws nothing and does not advance. After the last
	 * frame the monkey's flags reset, bornLock is set for deal_Monkey, speed is restored from
	 * speedStroe and the monkey is made visible.
	 */
	public static void drawNpcBornAndOut(Canvas g,Paint paint, Monkey monkey)
	{
		if (monkey.bornRow <= 2)
		{
			if (monkey.isBornFlag == 1)
			{
			}
			else if (monkey.isBornFlag == 11)
			{
				int w = Image.Monkey.npcBornEffect_die11.getWidth() / 3;
				int h = Image.Monkey.npcBornEffect_die11.getHeight();
				Point point = getBornPoint(monkey, 1, w, h);
				if (point != null)
				{
					Graphics.DrawSprite(g,paint, Image.Monkey.npcBornEffect_die11, point.x, point.y,w, h, monkey.bornRow,0);
					monkey.bornRow++;
				}
			}
		}
		else
		{
			monkey.isBornFlag = 0;
			monkey.bornLock = true;
			monkey.bornRow = 0;
			monkey.bornCount = 0;
			monkey.speed = monkey.speedStroe;
			monkey.isVisible = true;
		}
	}
	
	// def_id 0: point at the path start, 1: point at the path end
	public static Point getBornPoint(Monkey monkey, int def_id, int w, int h){
		Point point = null;
		if (def_id == 0){
			if (monkey.path_index <= 2){
				
				switch (monkey.dir){
					case Monkey.DIR_UP:
						point = new Point();
						point.x = path_x[0] - w / 2;
						point.y = path_x[1] - h;
						break;
					case Monkey.DIR_DOWN:
						point = new Point();
						point.x = path_x[0] - w / 2;
						point.y = path_x[1];
						break;
					case Monkey.DIR_LEFT:
						point = new Point();
						point.x = path_x[0] - w;
						point.y = path_x[1] - h / 2;
						break;
					case Monkey.DIR_RIGHT:
						point = new Point();
						point.x = path_x[0];
						point.y = path_x[1] - h / 2;
						break;
						
				}
			}
		}
		else if (def_id == 1){
			
			switch (monkey.dir){
				case Monkey.DIR_UP:
					point = new Point();
					point.x = path_x[path_x.length - 2] - w / 2;
					point.y = path_x[path_x.length - 1];
					break;
				case Monkey.DIR_DOWN:

					point = new Point();
					point.x = path_x[path_x.length - 2] - w / 2;
					point.y = path_x[path_x.length - 1] - 50;
					break;
				case Monkey.DIR_LEFT:
					point = new Point();
					point.x = path_x[path_x.length - 2] - 75;
					point.y = path_x[path_x.length - 1] - h / 2;
					break;
				case Monkey.DIR_RIGHT:
					point = new Point();
					if(MonkeyActivity.level==14 || MonkeyActivity.level==17)
						point.x = path_x[path_x.length - 2] - 50;
					else
						point.x = path_x[path_x.length - 2] - 75;
					point.y = path_x[path_x.length - 1] - h / 2;
					break;
			}
		}
		return point;
	}
	
	/**
	 * Fixed-period loop: each pass sleeps for what remains of GameView.SLEEP_TIME, e.g. 50 ms with
	 * 12 ms of work sleeps 38 ms; an overrunning pass only yields. An interrupt is printed and the
	 * loop goes on, so only clearing isNpcRun stops it.
	 */
	@Override
	public void run(){
		while (isNpcRun)
		{
			startTime = SystemClock.uptimeMillis();
			if (isNpcThreadRunDeal)
			{
				deal_Monkey();
			}
			endTime = SystemClock.uptimeMillis();
			if (endTime - startTime < GameView.SLEEP_TIME)
			{
				try {
					Thread.sleep(GameView.SLEEP_TIME - endTime + startTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else{
				Thread.yield();
			}
		}	
	}

	/**
	 * Releases the bitmaps that initData loaded for this level's npcID.
	 */
	public void recycle(){
		Image.Monkey.gcBitmap(npcID);
	}
}
