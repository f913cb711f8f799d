/*
 * Keeps the play field's tile grid and the tower build, upgrade and sell menu that sits on top of
 * it. Each mapData cell packs a flag (buildable, road or fraise) in bits 0x0F00 and an id in bits
 * 0x00FF. autoGenerateMapData fills the grid from the fraise rectangles and the monster path, and
 * tower actions later rewrite cells. Touches are scaled and queued by onTouchEvent, and each
 * onDraw call drains one of them through dealTouch, which targets a fraise, opens the menu or
 * closes it. A menu choice only records a pending action in towerUIstate, and dealTouchEvent
 * applies it later; loadMap must run before any touch or draw.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;
import com.lanterel.defense.formm.control.MonkeyControl;
import com.lanterel.defense.formm.control.TreeControl;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.lanterel.defense.formm.view.GameView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 地图
 *
 */
public class Map {
	String tag = "map";
	/**
	 * Tile size in base-screen pixels; the tile, grid and offset values are static, so every
	 * instance shares whatever the last constructor set.
	 */
	public static int tile_w;
	public static int tile_h;

	public static int half_tile_w;
	public static int half_tile_h;

	public static int mapRow;
	public static int mapCol;
	
	public static int offset_h;//在480X800坐标系统中
	public static int offset_v;
	/**
	 * Indexed [row][col]. 256 is an empty buildable cell, 256 + id is a cell holding the tower
	 * with that id, 512 is road, and 1025 + i is the fraise at index i; ids must stay within the
	 * low eight bits to be read back.
	 */
	public int[][] mapData;
	
	Bitmap cursor;
	public Rect effectiveRect;
	public Paint expPaint;

	public Typeface typeface;

	TowerIcon[] towerIconOfBuild;//建塔的圈
	TowerIcon[] towerIconOfUpgrade;//塔的圈
	int towerIcon_gap, bottom_gap;
	
	Animation anim_in, anim_exit;
	/**
	 * True while the in or exit animation runs; icon taps and outside-tap closing are ignored
	 * until it clears.
	 */
	public boolean animLock;
	Animation mCurrentAnimation;
	Transformation transformation;
	
	int currRow ;
	int currCol ;
	/**
	 * -1 means no menu target, 0 means an empty buildable cell, and a positive value is the tower
	 * id read from the cell.
	 */
	int currHandleTower ;//塔的UI已经弹出时，才设置这个变量
	
	int tower_ui_x, tower_ui_y, tower_ui_radiusX, tower_ui_radiusY;
	
	/**
	 * Pending action: -1 idle, 0 upgrade, 1 sell, 2 build; set by onClick and consumed by
	 * dealTouchEvent.
	 */
	int towerUIX, towerUIY, towerUIstate;
	public boolean ui_visible;
	/**
	 * Non-null only for the upgrade menu; it picks which icon set is hit-tested and drawn.
	 */
	Tree operaTree;
	String operaTowerTypeId;
	/**
	 * Where a new tower goes: the cell's centre x and its bottom edge y.
	 */
	int operaTowerX, operaTowerY;

	public static final int tower_icon_1 = 1;
	public static final int tower_icon_2 = 2;
	public static final int tower_icon_3 = 3;
	public static final int sell_btn = 4;
	public static final int fraise = 1024;
	public static final int road = 512;
	public static final int maybuild = 256;
	
	/**
	 * Masks that split a cell value into its flag part and its id part, as used by getIdFromData.
	 */
	public static int flag_bit = 0x0F00;
	public static int id_bit = 0x00FF;
	
	/**
	 * Menu box in base coordinates; the icon x and y values are relative to its top-left corner.
	 */
	int tower_content_x, tower_content_y, tower_content_w, tower_content_h;
	Bitmap disable_icon, icon_bk, attack_range;
	Bitmap[] icons;//塔图标
	/**
	 * Indexed in parallel with icons and passed with the icon bitmap to setBitmap, so both arrays
	 * need one entry per icon name.
	 */
	int[] disable_x, disable_y;
	/**
	 * x, y, width, height of the experience bar; the height of 6 is also used to lift the menu
	 * above the bar.
	 */
	int[] exp_xywh;
	
	GameView gameView;

	/**
	 * Sets only the grid geometry and paints; bitmaps, animations, touchList and mapData contents
	 * stay unset until loadMap.
	 */
	public Map(GameView gv) {
		tile_w = 50;
		tile_h = 50;
		half_tile_w = tile_w / 2;
		half_tile_h = tile_h / 2;
		mapRow = 9;
		mapCol = 16;
		offset_h = 0;
		offset_v = 30;
		mapData = new int[mapRow][mapCol];
		currRow = 0;
		currCol = 0;
		gameView = gv;
		cursorPaint = new Paint();
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setStrokeWidth(4);
		expPaint = new Paint();

		cursorRect = new Rect();
		icon_bk_rect = new Rect();
		updateDataCount = 0;
	}

	public void loadMap() {
		typeface = Typeface.createFromAsset(
				gameView.getContext().getAssets(), "fonts/ARIALBD.TTF");
		anim_in = AnimationUtils.loadAnimation(gameView.getContext(),
				R.anim.tower_anim_in);
		anim_exit = AnimationUtils.loadAnimation(gameView.getContext(),
				R.anim.tower_anim_exit);

		attack_range = Image.createBitmapFromAssets("tower_ui/attack_range.png");
		disable_icon = Image.createBitmapFromAssets("tower_ui/disable_icon.png");
		
		icon_bk = Image.createBitmapFromAssets("tower_ui/icon_bk.png");
		cursor = Image.createBitmapFromAssets("tower_ui/cursor.png");

		String[] icons_str = new String[] {
				"upgrade_icon", "maxlevel_icon", "sell_icon" , "treeA1_icon", "treeA2_icon", "treeA3_icon",
				"treeB1_icon", "treeB2_icon", "treeB3_icon", "treeC1_icon", "treeC2_icon", "treeC3_icon",
		};
		disable_x = new int[]{5,   0,   5,   6,   1,   3,   5,   4,   5,   4,   1,   4,};
		disable_y = new int[]{0,   0,   7,   1,  13,   1,   2,  13,   2,   4,   8,   3,};
		icons = new Bitmap[icons_str.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = Image.createBitmapFromAssets("tower_ui/" + icons_str[i] + ".png");
		}

		currHandleTower = -1;
		towerUIstate = -1;
		operaTowerTypeId = null;
		animLock = false;

		// Parks the cursor just off-screen; the same values mean "hidden" elsewhere.
		cursorRect.set(-20, -20, 0, 0);
		// Spans from the grid's top offset to the bottom of the base screen, so touches above the
		// grid are rejected.
		effectiveRect = new Rect(offset_h, offset_v, MachineInfo.basic_w - offset_h, MachineInfo.basic_h);
		saveRect = new Rect(cursorRect);
		touchList = new LinkedList<int[]>();
		
		exp_xywh = new int[]{0, 0, tile_w, 6};
		
		// Must follow the bitmap and typeface loads because every icon takes disable_icon and
		// typeface; map generation reads fraiseControl, so that has to be loaded first.
		initTowerIcon();//初始化塔图标数据
		autoGenerateMapData();//生成地图数据
	}
	
	/**
	 * Ids 1 to 3 and the sell id 4 later become Message.what in the other initTowerIcon and drive
	 * the switch in onClick.
	 */
	public void initTowerIcon() {		
				//建塔ui图标最多3个
		towerIcon_gap = 5;
		bottom_gap = 5;
		towerIconOfBuild 	   = new TowerIcon[3];
		towerIconOfUpgrade     = new TowerIcon[4];
		int[] build_id   		= {tower_icon_1, tower_icon_2, tower_icon_3};
		int[] upgrade_id   		= {tower_icon_1, tower_icon_2, tower_icon_3, sell_btn};
		
		for (int i = 0; i < towerIconOfBuild.length; i++) {
			towerIconOfBuild[i] = new TowerIcon(disable_icon, build_id[i]);
		    towerIconOfBuild[i].setTypeface(typeface);
		}
		for (int i = 0; i < towerIconOfUpgrade.length; i++) {
			towerIconOfUpgrade[i] = new TowerIcon(disable_icon, upgrade_id[i]);
		    towerIconOfUpgrade[i].setTypeface(typeface);
		}
	}
	
	//生成一张地图所用的数据，该数据中的值用来做碰撞检测
	/**
	 * 首先,刚生成时,地图是可建塔的
	 * 再检测fraise区域,设置成fraise的id
	 * 最后检测怪的运动轨迹,设置路径
	 */
	public void autoGenerateMapData() {
		// Every cell starts buildable; fraise and road cells then overwrite it, and later steps
		// win where they overlap.
		setCRValue(0, 0, mapRow, mapCol, maybuild);
		
		//fraise区,值等于 下标 + fraise + 1
		Rect rect = new Rect();
		Rect r = new Rect();
		// fraise_rect and fraiseList are index-aligned: rectangle i sets fraiseList.get(i).mapId.
		ArrayList<Rect> fraiseRect = gameView.fraiseControl.fraise_rect;
		ArrayList<Fraise> fraiseList = gameView.fraiseControl.fraiseList;
		for (int i = 0; i < fraiseRect.size(); i++) {
			rect.set(fraiseRect.get(i));
			rect.intersect(effectiveRect);
			// Moves the clipped rectangle into grid-relative pixels; decrementing right and bottom
			// makes them inclusive.
			rect.set(rect.left - offset_h,
					rect.top - offset_v, rect.right - offset_h, rect.bottom
							- offset_v);
			rect.right--;
			rect.bottom--;
			getCROfRect(r, rect);
			// A border cell counts only if the rectangle covers at least half of it. With a left
			// edge of 80, cell 1 starts at 50 and 30 > 25, so left moves to 100 and the first
			// column is 2. With a right edge of 120, 120 - 100 = 20 < 25, so right becomes 99 and
			// the last column is 1.
			if (rect.left - r.left * tile_w > half_tile_w) {
				rect.left = (r.left + 1) * tile_w;
			}
			if (rect.top - r.top * tile_h > half_tile_h) {
				rect.top = (r.top + 1) * tile_h;
			}
			if (rect.right - r.right * tile_w < half_tile_w) {
				rect.right = r.right * tile_w - 1;
			}
			if (rect.bottom - r.bottom * tile_h < half_tile_h) {
				rect.bottom = r.bottom * tile_h - 1;
			}
			// The rectangle covered no cell by half or more, so no cells are set and its mapId is
			// left unchanged.
			if (rect.left > rect.right || rect.top > rect.bottom) {
				continue;
			}
			getCROfRect(r, rect);
			fraiseList.get(i).mapId					= i + fraise + 1;
			setCRValue(r.top, r.left, r.bottom, r.right, i + fraise + 1);
		}
		
		//怪物移动轨迹,相邻两个路径点之间的格子设置成路
		int[] path = new int[MonkeyControl.path_x.length];
		// Works on a copy so the nudging below leaves MonkeyControl.path_x unchanged; entries are
		// x, y pairs.
		System.arraycopy(MonkeyControl.path_x, 0, path, 0, path.length);
		int len = path.length;
		for (int i = 0; i < len; i+=2) {
			if (i + 2 >= len) break;
			// Pulls both endpoints one pixel toward each other on the moving axis, so a point on a
			// tile edge stays in its segment. An x run from 100 to 300 becomes 101 to 299, which
			// gives columns 2 to 5 instead of 2 to 6.
			if (path[i] > path[i+2]) {
				path[i]--; path[i+2]++;
			} else if (path[i] < path[i+2]) {
				path[i]++; path[i+2]--;
			} else if (path[i+1] > path[i+3]) {
				path[i+1]--; path[i+3]++;
			} else {
				path[i+1]++; path[i+3]--;
			}
			
			int startCol = (path[i] - offset_h) / tile_w;
			int endCol = (path[i+2] - offset_h) / tile_w;
			int startRow = (path[i+1] - offset_v) / tile_h;
			int endRow = (path[i+3] - offset_v) / tile_h;
			setCRValue(startRow, startCol, endRow, endCol, road);
		}
		// The last four cells of the bottom row are forced to road whatever the path produced.
		mapData[mapRow-1][mapCol-1] = road;
		mapData[mapRow-1][mapCol-2] = road;
		mapData[mapRow-1][mapCol-3] = road;
		mapData[mapRow-1][mapCol-4] = road;
	}
	
	/**
	 * Counts every cell whose flag is buildable, so cells that already hold a tower are included.
	 */
	public int getMaxTowerAmount() {
		int count = 0;
		for (int row = 0; row < mapRow; row++) {
			for (int col = 0; col < mapCol; col++) {
				int data = mapData[row][col];
				switch (flag_bit & data) {
				case maybuild:
					count++;
					break;
				}
			}
		}
		
		return count;
	}
	
	Rect cursorRect, saveRect;
	
	/**
	 * Plain pixel-to-cell division; the caller must already have removed the grid offsets.
	 */
	public void getCROfRect(Rect r, Rect rect) {
		r.left = rect.left / tile_w;
		r.top = rect.top / tile_h;
		r.right = rect.right / tile_w;
		r.bottom = rect.bottom / tile_h;
	}
	
	/**
	 * Bounds are inclusive and may come in either order; cells outside the grid are skipped, not
	 * rejected.
	 */
	public void setCRValue(int startRow, int startCol, int endRow, int endCol, int value) {
		int minRow = Math.min(startRow, endRow), maxRow = Math.max(startRow, endRow),
		    minCol = Math.min(startCol, endCol) , maxCol = Math.max(startCol, endCol);
		for (int row = minRow; row <= maxRow; row++) {
			for (int col = minCol; col <= maxCol; col++) {
				if (row < 0 || row >= mapRow || col < 0 || col >= mapCol) continue;
				mapData[row][col] = value;
			}
		}
	}
	
	/**
	 * Compares whole cell values, so pass the fraise's mapId (such as 1025), not its list index.
	 */
	public void clearFraise(int fraiseId) {
		for (int row = 0; row < mapRow; row++) {
			for (int col = 0; col < mapCol; col++) {
				if (mapData[row][col] == fraiseId) {
					mapData[row][col] = maybuild;
				}
			}
		}
		
	}
	
	
	Paint cursorPaint;	
	
	public void recycle() {
		Tools.recycleBitmap(attack_range);
		Tools.recycleBitmap(disable_icon);
		Tools.recycleBitmap(icon_bk);
		Tools.recycleBitmap(cursor);
		for (int i = 0; i < icons.length; i++) {
			Tools.recycleBitmap(icons[i]);
		}
	}
	
	/**
	 * Applies the action that onClick recorded, then returns to idle. The cell to rewrite comes
	 * from currRow and currCol, which touchTowerArea set.
	 */
	public void dealTouchEvent() {
		Tree tree;
		int x, y, id;
		switch (towerUIstate) {
		case -1://正常状态,定时刷新塔UI数据
			// While idle, the open menu's enabled states are refreshed on every 13th call.
			if (ui_visible && !animLock && ++updateDataCount % 13 == 0) {
				updateTowerInfo();
			}
 			break;
			
		case 0://升级
			if (currHandleTower != -1 && currHandleTower > 0) {
				tree = gameView.treeControl.getFromId(currHandleTower);
				x = tree.pos_x;
				y = tree.pos_y;
				// Upgrading charges the current type's upgradeCost, hides the old tree and adds
				// the chosen next type one level up at the same spot; the new id is then written
				// into the cell.
				MonkeyActivity.money -= tree.type.upgradeCost;
			
				tree.setState(Tree.STATE_INVISIBLE);
				id = gameView.treeControl.addTree(operaTowerTypeId, x, y, tree.level + 1);
				mapData[currRow][currCol] = (id + maybuild);
				currHandleTower = -1;
			}
			towerUIstate = -1;
			break;
		
		case 1://卖塔
			if (currHandleTower != -1 && currHandleTower > 0) {
				// Refunds sellCost, removes the tree and returns the cell to plain buildable.
				MonkeyActivity.money += gameView.treeControl.getFromId(currHandleTower).type.sellCost;
				gameView.treeControl.removeTree(currHandleTower);
				mapData[currRow][currCol] = maybuild;
				currHandleTower = -1;
			}
			towerUIstate = -1;
			break;
			
		case 2://建塔
			if (currHandleTower != -1 && currHandleTower == 0) {
				// operaTowerTypeId is the type id that onClick took from the icon's Message.
				MonkeyActivity.money -= gameView.treeControl.getTypes().get(operaTowerTypeId).buyCost;
			
				id = gameView.treeControl.addTree(operaTowerTypeId, operaTowerX, operaTowerY, 1);
				mapData[currRow][currCol] = (id + maybuild);
				currHandleTower = -1;
			}
			towerUIstate = -1;
			break;
		}
	}
	
	public LinkedList<int[]> touchList;
	
	
	/**
	 * Scales raw coordinates into the base coordinate system. MOVE events only move the cursor,
	 * and every other action is queued for dealTouch.
	 */
	public void onTouchEvent(MotionEvent event) {
		int x = (int) (event.getX() * MachineInfo.inverseScaleX);
		int y = (int) (event.getY() * MachineInfo.inverseScaleY);
		int action = event.getAction();
		
		setCursorAbout(x, y, action);
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			int[] value = {x, y, action};
			touchList.addLast(value);
		}
	}
	
	public void setCursorAbout(int x, int y, int action) {
		//进行判断x,y属于哪一个格子
		//以行优先来更新光标位置
		int col = (x - offset_h) / tile_w;
		int row = (y - offset_v) / tile_h;
		if (!checkRowCol(row, col)) {
			saveRect.set(cursorRect);
			cursorRect.set(-20, -20, 0, 0);
			return;
		}
		cursorRect.left = offset_h + tile_w * col;
		cursorRect.top = offset_v + tile_h * row;
		cursorRect.right = cursorRect.left + tile_w;
		cursorRect.bottom = cursorRect.top + tile_h;
		int data = mapData[row][col];
		// Cyan marks any cell with the buildable flag, including cells that hold a tower; anything
		// else is red.
		switch (flag_bit & data) {
		case maybuild:		
			cursorPaint.setColor(Color.CYAN);
			break;
		
		default:
			cursorPaint.setColor(Color.RED);
			break;
		}
		// Once the finger lifts or cancels, the cursor is hidden and its last position is kept in
		// saveRect.
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			saveRect.set(cursorRect);
			cursorRect.set(-20, -20, 0, 0);
		}
	}
	
	/**
	 * Coordinates are made relative to the menu box. Only the first visible icon under the point
	 * is considered, and a click fires on UP only if the same icon saw a DOWN earlier.
	 */
	public boolean touchTowerIcon(int x, int y, int action) {
		x -= tower_content_x;
		y -= tower_content_y;
		TowerIcon[] pTowerIcon;
		if (operaTree == null) {
			pTowerIcon = towerIconOfBuild;
		} else {
			pTowerIcon = towerIconOfUpgrade;
		}
		boolean flag = false;
		for (int i = 0; i < pTowerIcon.length; i++) {
			TowerIcon towerIcon = pTowerIcon[i];
			if (!towerIcon.isVisible || !towerIcon.containPoint(x, y)) {
				continue;
			}
			
			if (towerIcon.clickable) {
				if (towerIcon.press && action == MotionEvent.ACTION_UP) {
					onClick(towerIcon);
				} else if (action == MotionEvent.ACTION_DOWN) {
					towerIcon.press = true;
				}
			}
			// Returns true for any visible icon under the point, even a disabled one, so the touch
			// does not fall through to the map.
			flag = true;
			break;
		}
		// Clears every press flag on UP or CANCEL, so a drag off an icon never clicks.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < pTowerIcon.length; i++) {
				pTowerIcon[i].press = false;
			}
		}
		return flag;
	}
	
	public int updateDataCount;	

	Fraise pTarget;
	
    public void press() {
    	
    	
    }
    
    /**
     * On UP over a buildable cell (id 0) or a tower (id > 0), opens the menu for that cell. For
     * column 3, row 2 the cell is at (150,130), the menu anchor is (175,155) and a new tower would
     * be placed at (175,180).
     */
    public void touchTowerArea(int x, int y, int pAction) {
		if (pAction == MotionEvent.ACTION_UP) {
			int data = getData(x, y);
			int id = getIdFromData(data);
			if (id >= 0) {//可建塔区域或有塔
				currCol = (x - offset_h) / tile_w;
				currRow = (y - offset_v) / tile_h;
				int cell_x = offset_h + currCol * tile_w;
				int cell_y = offset_v + currRow * tile_h;
				towerUIX = half_tile_w + cell_x;
				towerUIY = half_tile_h + cell_y;
				operaTowerX = towerUIX;
				operaTowerY = tile_h + cell_y;
				ui_visible = true;
				currHandleTower = id;
				  
				if (currHandleTower != -1) {
					if (currHandleTower == 0) {//建塔
						initBuildTowerUI();
					} else {
						Tree tree = gameView.treeControl.getFromId(currHandleTower);
						initUpgradeTowerUI(tree);
					}
					startInAnim();
				}
			}
		}
    }
    
    public void touchBlankArea(int x, int y) {
		boolean insideUI = isPointInTowerUI(x, y);
		if (!insideUI) {
			cancelTowerUI();//UI外侧
		}
    }
    
	/**
	 * Takes one queued touch. Menu icons get the first chance; then the touch must lie on the
	 * grid, and an UP may select a fraise target and stop there.
	 */
	public void dealTouch() {
		if (touchList.size() > 0) {
			int[] value = touchList.removeFirst();
			int x = value[0];
			int y = value[1];
			int pAction = value[2];
			
			// Entries with action -1 are dropped.
			if (pAction == -1)
				return;
			
			if (!ui_visible || animLock || !touchTowerIcon(x, y, pAction)) {
				if (!isEffectiveArea(x, y)) return;
				if (pAction == MotionEvent.ACTION_UP) {
					boolean flag = touchMap(x, y);
					
					if (flag) {//命中了fraiser/
						return;
					}
				}
				// A new menu opens only when none is showing and no action is pending.
				if (!ui_visible && towerUIstate == -1) {
					touchTowerArea(x, y, pAction);
				}
				// Opening the menu sets animLock, so the same UP that opened it cannot close it
				// here.
				if (ui_visible && !animLock && pAction == MotionEvent.ACTION_UP) {
					touchBlankArea(x, y);
				}
			}
		}
	}
	
	/**
	 * Returns true when the tap was used for targeting. A fraise cell toggles it as the tower
	 * target, a road tap clears an existing target, and on other cells a tap on any monster also
	 * clears it.
	 */
	public boolean touchMap(int x, int y) {
		boolean flag = false;
		int data = getData(x, y);
		int id = getIdFromData(data);
		if (id < 0 && id != Integer.MIN_VALUE) {//命中了fraiser
			ArrayList<Fraise> fraiseList = gameView.fraiseControl.fraiseList;
			// Fraise ids are stored as -(i + 1), so -id - 1 recovers list index i.
			pTarget = fraiseList.get(-id - 1);
			// Only a fraise in state 1 can be selected; tapping the current target again deselects
			// it.
			if (pTarget.getState() == 1) {
				if (pTarget != TreeControl.assignTarget) {
					if (TreeControl.assignTarget instanceof Fraise) {
						((Fraise) TreeControl.assignTarget).ifDrawHpBar = false;
					}
					TreeControl.assignTarget = pTarget;
					pTarget.ifDrawHpBar = true;
				} else {
					TreeControl.assignTarget = null;
					pTarget.ifDrawHpBar = false;
				}
			}
			
			flag = true;
		} else if (id == Integer.MIN_VALUE) {
			if (pTarget != null) {
				cancleTarget();
				flag = true;
			}
		} else {
			if (pTarget != null) {
				ArrayList<Monkey> monList = MonkeyControl.monx;
				int len = monList.size();
				Rect rect;
				for (int i = len - 1; i >= 0; i--) {
					Monkey monkey = monList.get(i);
					rect = new Rect(monkey.x, monkey.y, monkey.x + monkey.w, monkey.y + monkey.h);
					if (rect.contains(x, y)) {
						cancleTarget();
						flag = true;
					}
				}
			}
		}
		
		return flag;
	}
	
	public void cancleTarget() {
		if (pTarget != null) {
			pTarget.ifDrawHpBar = false;
		}
		pTarget = null;
		TreeControl.assignTarget = null;
	}
	
	/**
	 * Both checks are needed: the rectangle rejects points above the grid that truncating division
	 * would map to row 0.
	 */
	public boolean isEffectiveArea(int x, int y) {
		boolean flag = true;
		if (!effectiveRect.contains(x, y)) {
			flag = false;
		}
		
		int col = (x - offset_h) / tile_w;
		int row = (y - offset_v) / tile_h;
		if (!checkRowCol(row, col)) {
			flag = false;
		}
		return flag;
	}
	
	
	/**
	 * Does no bounds check; callers must pass a point that passed isEffectiveArea.
	 */
	public int getData(int x, int y) {
		int col = (x - offset_h) / tile_w;
		int row = (y - offset_v) / tile_h;
		int data = mapData[row][col];
		return data;
	}
	
	/**
	 * Returns Integer.MIN_VALUE for road, 0 or a tower id for buildable cells, and a negative
	 * fraise id otherwise. For example, 261 gives tower 5 and 1025 gives -1.
	 */
	public int getIdFromData(int data) {
		int id = 0;

		switch (flag_bit & data) {
		case road:
			id = Integer.MIN_VALUE;//路
			break;
		
		case maybuild:
			id = id_bit & data;
			break;
			
		default:
			id = -(id_bit & data);
			break;
		}
		return id;
	}
	
	public boolean checkRowCol(int row, int col) {
		if (row < 0 || row >= mapRow || col < 0 || col >= mapCol)
			return false;
		return true;
	}
	
	public void initBuildTowerUI() {
		TreeType type;
		Hashtable<String, TreeType> mTypes = gameView.treeControl.mTypes;
		TowerIcon towerIcon;
		String[] basicTowerIds = gameView.treeControl.basicTowerIds;
		for (int i = 0; i < basicTowerIds.length; i++) {
			type = mTypes.get(basicTowerIds[i]);
			towerIcon = towerIconOfBuild[i];
			// i * 3 + 3 gives 3, 6, 9, the treeA1, treeB1 and treeC1 icons; basicTowerIds must
			// hold no more than three entries.
			int index = i * 3 + 3;
			initTowerIcon(towerIcon, index, MonkeyActivity.money >= type.buyCost, MonkeyActivity.money < type.buyCost, type.buyCost, type.treeId);
		}
		setTowerUIPos(towerIconOfBuild, towerUIX, towerUIY, 0, 0);
	}
	
	/**
	 * The fourth slot is always the sell icon (icon 2). The upgrade slots show one icon per next
	 * type, or a single disabled max-level icon (icon 1) when nextTowerCount is 0.
	 */
	public void initUpgradeTowerUI(Tree tree) {
		this.operaTree = tree;
		//卖塔图标
		initTowerIcon(towerIconOfUpgrade[3], 2, true, false, tree.type.sellCost, tree.type.treeId);
		
		TowerIcon towerIcon;
		TreeType type;
		Hashtable<String, TreeType> mTypes = gameView.treeControl.mTypes;
		int count = tree.type.nextTowerCount;
		String[] nextTowerIds = tree.type.nextTowerIds;
		String treeId;
		int index;
		int money;
		boolean disable_icon;
		boolean clickable;
		
		//先隐藏升级图标
		for (int i = 0; i < 3; i++) {
			towerIconOfUpgrade[i].isVisible = false;
		}
		count = Math.max(count, 1);
		for (int i = 0; i < count; i++) {
			towerIcon = towerIconOfUpgrade[i];
			if (tree.type.nextTowerCount == 0) {//不能再升级的情况
				treeId = "";
				index = 1;
				money = 0;
				disable_icon = false;
				clickable = false;
			} else {
				type = mTypes.get(nextTowerIds[i]);
				treeId = type.treeId;
				money = tree.type.upgradeCost;
				disable_icon = !(MonkeyActivity.money >= tree.type.upgradeCost && tree.expIsFull());
				// The first slot uses the generic upgrade icon; later slots show the icon of their
				// target type.
				if (i > 0) {
					index = getIndex(treeId);
				} else {
					index = 0;
				}
				clickable = !disable_icon;
			}
			
			initTowerIcon(towerIcon, index, clickable, disable_icon, money, treeId);
		}
		// Passing the attack radius sizes the range circle that drawRange draws.
		setTowerUIPos(towerIconOfUpgrade, towerUIX, towerUIY, tree.type.attackRadius, tree.type.attackRadius);
	}
	
	/**
	 * Maps a type id prefix to its position in the icon name list; an unknown prefix falls back to
	 * 0, the upgrade icon.
	 */
	public int getIndex(String typeId) {
		int index=0;
		if (typeId.startsWith("treeA1")) {
			index = 3;
		} else if (typeId.startsWith("treeA2")) {
			index = 4;
		} else if (typeId.startsWith("treeA3")) {
			index = 5;
		} else if (typeId.startsWith("treeB1")) {
			index = 6;
		} else if (typeId.startsWith("treeB2")) {
			index = 7;
		} else if (typeId.startsWith("treeB3")) {
			index = 8;
		} else if (typeId.startsWith("treeC1")) {
			index = 9;
		} else if (typeId.startsWith("treeC2")) {
			index = 10;
		} else if (typeId.startsWith("treeC3")) {
			index = 11;
		}
		
		return index;
	}
	
	/**
	 * Reuses the Message kept in tag: what is the icon's id and obj is the type id string that
	 * onClick reads back.
	 */
	public void initTowerIcon(TowerIcon towerIcon, int iconIndex , boolean clickable, boolean disable_icon, int money, String desp) {
		towerIcon.reset();
		towerIcon.setBitmap(icons[iconIndex], disable_x[iconIndex], disable_y[iconIndex]);
		towerIcon.setMoney(money);
		Message msg = (Message) towerIcon.tag;
		if (msg == null) {
			msg = new Message();
		}
		msg.what = towerIcon.id;
		msg.obj = desp;
		towerIcon.tag = msg;
		
		towerIcon.has_disable_icon = disable_icon;
		towerIcon.clickable = clickable;
		towerIcon.isVisible = true;
	}
	
	Rect icon_bk_rect;
	public void setTowerUIPos(TowerIcon[] towerIcons, int x, int y, int radiusX, int radiusY) {
		tower_ui_x = x - radiusX;
		tower_ui_y = y - radiusY;
		tower_ui_radiusX = radiusX;
		tower_ui_radiusY = radiusY;
		tower_content_w = towerIcon_gap;
		tower_content_h = 0;
		// Visible icons are laid left to right after a leading gap. Three 60-pixel icons get x =
		// 5, 70, 135 and a total width of 200; all are bottom-aligned above bottom_gap.
		for (int i = 0; i < towerIcons.length; i++) {
			TowerIcon towerIcon = towerIcons[i];
			if (!towerIcon.isVisible) continue;
			towerIcon.x = tower_content_w;
			tower_content_w += towerIcon.width;
			tower_content_w += towerIcon_gap;
			if (tower_content_h < towerIcon.height) {
				tower_content_h = towerIcon.height;
			}
		}
		tower_content_h += bottom_gap;
		for (int i = 0; i < towerIcons.length; i++) {
			TowerIcon towerIcon = towerIcons[i];
			if (!towerIcon.isVisible) continue;
			towerIcon.y = tower_content_h - bottom_gap - towerIcon.height;
		}
		
		// Centres the box on x, then clamps it to the base screen width.
		tower_content_x = x - tower_content_w / 2;
		tower_content_x = Math.max(0, tower_content_x);
		tower_content_x = Math.min(MachineInfo.basic_w - tower_content_w, tower_content_x);
		// Near the top, the box is placed lower, with its bottom at the top of row currRow + 3;
		// for row 0 that is 180 minus the box height.
		if (currRow < 2) {
			tower_content_y = ((currRow+2) + 1) * tile_h + offset_v - tower_content_h;
		} else {
			tower_content_y = (currRow ) * tile_h + offset_v - tower_content_h;//圈刚生成就已经在上方了
			// Otherwise it sits above the cell, lifted a further 12 pixels to clear the experience
			// bar.
			tower_content_y -= exp_xywh[3] * 2;
		}
		
		
		// The background fills the box width and is bottom-aligned at its own height.
		icon_bk_rect.left = 0;
		icon_bk_rect.top = tower_content_h - icon_bk.getHeight();
		icon_bk_rect.right = tower_content_w;
		icon_bk_rect.bottom = tower_content_h;
	}
	
	public void setTowerIconClickable(TowerIcon towerIcon, boolean clickable) {
		towerIcon.clickable = clickable;
		towerIcon.has_disable_icon = !clickable;
	}

	/**
	 * Ignored while an action is pending. Every branch starts the exit animation, and the action
	 * itself runs later in dealTouchEvent.
	 */
	public void onClick(TowerIcon towerIcon) {
		if (towerUIstate == -1) {
			Message msg = (Message) towerIcon.tag;
			switch (msg.what) {
			// Without a build target, this case falls through to the upgrade handling below.
			case tower_icon_1:
				if (currHandleTower == 0) {
					towerUIstate = 2;
					operaTowerTypeId = (String) msg.obj;
					cancelTowerUI();
					return;
				}
				
			case tower_icon_2:
			case tower_icon_3:
				if (currHandleTower == 0) {//建塔
					towerUIstate = 2;
					operaTowerTypeId = (String) msg.obj;
					cancelTowerUI();
					break;
				}
				
				towerUIstate = 0;
				operaTowerTypeId = (String) msg.obj;
				cancelTowerUI();
				break;
				
			case sell_btn:
				towerUIstate = 1;
				operaTowerTypeId = (String) msg.obj;
				cancelTowerUI();
				break;

			default:
				towerUIstate = -1;
				currHandleTower = -1;
				cancelTowerUI();
				break;
			}
			
		}
	}

	public void cancelTowerUI() {
		startOutAnim();
	}
	
	public boolean isPointInTowerUI(int x , int y) {
		boolean flag = false;
		if (ui_visible) {
			if (x >= tower_content_x && y >= tower_content_y) {
				if (x < tower_content_x + tower_content_w && y < tower_content_y + tower_content_h) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public boolean hasTowerUI() {
		return ui_visible;
	}
	
	public void startAnimation(Animation animation) {
		mCurrentAnimation = animation;
		if (animation != null) {
			animation.reset();
		}
		mCurrentAnimation.setStartTime(SystemClock.uptimeMillis());
	}
	
	
	/**
	 * Lazily creates the shared Transformation, sizes the animation to the menu box, and calls
	 * onAnimFinish once the animation reports no more frames.
	 */
	public void updateAnimation() {
		if (animLock) {
			if (transformation == null) {
				transformation = new Transformation();
			}
			transformation.clear();
			int self_width = tower_content_w;
			int self_height = tower_content_h;
			if (!mCurrentAnimation.isInitialized()) {
				mCurrentAnimation.initialize(self_width, self_height, MachineInfo.basic_w, MachineInfo.basic_h);
			}
			boolean more = mCurrentAnimation.getTransformation(
					SystemClock.uptimeMillis(), transformation);
			if (!more) {
				onAnimFinish(mCurrentAnimation);
			}
		}
	}
	
	public void onAnimFinish(Animation anim) {
		if (anim == anim_in) {
			endInAnim();
		} else if (anim == anim_exit) {
			endOutAnim();
		}
	}
	
	public void startInAnim() {
		animLock = true;
		startAnimation(anim_in);
	}
	
	public void endInAnim() {
		animLock = false;
	}
	
	public void startOutAnim() {
		animLock = true;
		startAnimation(anim_exit);
	}
	
	public void endOutAnim() {
		animLock = false;
		exitTowerUI();		
	}
	
	/**
	 * currHandleTower is kept while an action is pending so that dealTouchEvent still knows its
	 * target.
	 */
	public void exitTowerUI() {
		ui_visible = false;
		operaTree = null;
		if (towerUIstate == -1) {
			currHandleTower = -1;
		}
	}
	
	/**
	 * Locks on treeControl while reading trees and types.
	 */
	public void updateTowerInfo() {
		if (gameView.treeControl != null) {
		    synchronized (gameView.treeControl) {
		    	if (currHandleTower != -1) {
			    	if (currHandleTower > 0){//升级
			    		updateUpgradeInfo();
			    	} else if (currHandleTower == 0){//建塔菜单
			    		updateBuildInfo();
			    	}
		    	}
		    }
		}
	}
	
	public void updateUpgradeInfo() {
		Tree tree = gameView.treeControl.getFromId(currHandleTower);
		int count = tree.type.nextTowerCount;
	    TowerIcon towerIcon;
		for (int i = 0; i < count; i++) {
			towerIcon = towerIconOfUpgrade[i];
			setTowerIconClickable(towerIcon, MonkeyActivity.money >= tree.type.upgradeCost && tree.expIsFull());
		}
	}
	
	public void updateBuildInfo() {
		TreeType type;
		Hashtable<String, TreeType> mTypes = gameView.treeControl.mTypes;
		TowerIcon towerIcon;
		String[] basicTowerIds = gameView.treeControl.basicTowerIds;
		for (int i = 0; i < basicTowerIds.length; i++) {
			type = mTypes.get(basicTowerIds[i]);
			towerIcon = towerIconOfBuild[i];
			setTowerIconClickable(towerIcon, MonkeyActivity.money >= type.buyCost);
		}
	}
	
	/**
	 * The cursor is drawn during the in-animation or while idle, but not while the menu closes.
	 */
	public void drawCursor(Canvas canvas) {
		if (ui_visible && (mCurrentAnimation == anim_in || !animLock)) {
			int x = offset_h + currCol * tile_w + (tile_w - cursor.getWidth()) / 2;
			int y = offset_v + currRow * tile_h + (tile_h - cursor.getHeight()) / 2;
			canvas.drawBitmap(cursor, x, y, null);
		}
	}
	
	/**
	 * Stretches the range bitmap to a 2r by 2r box whose top-left corner is the tower centre minus
	 * the radius.
	 */
	public void drawRange(Canvas canvas) {
		canvas.save();
		
		int attackRange_w = attack_range.getWidth();
		int attackRange_h = attack_range.getHeight();
		canvas.translate(tower_ui_x, tower_ui_y);
		canvas.scale(tower_ui_radiusX * 2f / attackRange_w, tower_ui_radiusY * 2f / attackRange_h);
		canvas.drawBitmap(attack_range, 0, 0, null);
		
		canvas.restore();
	}
	
	/**
	 * Handles at most one queued touch per call before updating the animation and drawing.
	 */
	public void onDraw(Canvas canvas) {
		dealTouch();
		if (ui_visible) {
			updateAnimation();
		}
		
		if (ui_visible) {
			Tree pTree = operaTree;
			if (pTree != null && (mCurrentAnimation == anim_in || !animLock)) {//画范围,和升级经验条
				drawRange(canvas);
				
				if (pTree.type.nextTowerCount > 0) {
					exp_xywh[0] = offset_h + currCol * tile_w;
					// The bar sits 9 pixels above the cell's top; for row 0 that gives 21, which
					// is moved to 45.
					exp_xywh[1] = offset_v + currRow * tile_h - exp_xywh[3] * 3 / 2;
					if (exp_xywh[1] <= 30) {
						exp_xywh[1] = 45;
					}
					int max = pTree.type.upgradeExp;
					int exp = Math.min(pTree.exp, max);//保证当前的经验不超过经验上限
					
					canvas.translate(exp_xywh[0], exp_xywh[1]);
					
					expPaint.setColor(Color.BLACK);
					canvas.drawRect(0, 0, exp_xywh[2], exp_xywh[3], expPaint);
					expPaint.setColor(Color.CYAN);
					// Fill width is exp * 50 / max, so half the experience draws 25 pixels.
					canvas.drawRect(0, 0, exp * exp_xywh[2] / max, exp_xywh[3], expPaint);
					canvas.translate(-exp_xywh[0], -exp_xywh[1]);
				}
			}
			
			canvas.save();
			
			canvas.translate(tower_content_x, tower_content_y);
			
			// The transformation exists here because opening the menu always starts an animation,
			// and updateAnimation has already run.
			Matrix matrix = transformation.getMatrix();
			int alpha = (int) (transformation.getAlpha() * 255);
			expPaint.setAlpha(alpha);
			canvas.concat(matrix);
			
			canvas.drawBitmap(icon_bk, null, icon_bk_rect, expPaint);
			
			TowerIcon[] pTowerIcon;
			if (operaTree == null) {//建塔菜单的情况
				pTowerIcon = towerIconOfBuild;
			} else {//升级菜单的情况
				pTowerIcon = towerIconOfUpgrade;
			}
			for (int i = 0; i < pTowerIcon.length; i++) {
				TowerIcon towerIcon = pTowerIcon[i];
				if (!towerIcon.isVisible) continue;
				towerIcon.onDraw(canvas, alpha);
			}
			
			canvas.restore();
		}
	}
	
	/**
	 * Returns a label for the action; any other action gets the unknown label.
	 */
	public String getTouchActionDescribe(int action) {
		String des = "";
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			des = "触屏按下";
			break;

		case MotionEvent.ACTION_UP:
			des = "触屏松开";
			break;

		case MotionEvent.ACTION_MOVE:
			des = "触屏移动";
			break;

		case MotionEvent.ACTION_CANCEL:
			des = "触屏取消";
			break;

		default:
			des = "触屏未知";
			break;
		}
		return des;
	}
}
