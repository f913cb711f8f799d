/*
 * Manages the player's towers. initData sets the difficulty money and experience multipliers and
 * loads tower types, effects and shot sounds. It also pre-fills mTrees with idle Tree objects that
 * are shared into GameView.npctree. Each frame, dealTree updates every tree that has an action: it
 * sets the upgrade indicator, advances the animation and picks targets with findBadLuckMonkey.
 * When the cooldown allows, attackTargetMonkey launches bullets and plays their sounds. A tower's
 * id is its index in mTrees plus one. removeTree only hides a tree, and getFreeTree hands hidden
 * trees back out once they meet its reuse conditions.
 */
package com.lanterel.defense.formm.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.model.BloodSprite;
import com.lanterel.defense.formm.model.Bullet;
import com.lanterel.defense.formm.model.BulletType;
import com.lanterel.defense.formm.model.Effect;
import com.lanterel.defense.formm.model.Monkey;
import com.lanterel.defense.formm.model.Tree;
import com.lanterel.defense.formm.model.TreeType;
import com.lanterel.defense.formm.sound.Sound;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.lanterel.defense.formm.view.GameView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class TreeControl {

	/**
	 * Player-chosen target that every tower adds first when it is active and in range; initData
	 * clears it.
	 */
	public static BloodSprite assignTarget;

	/**
	 * Order in which upgrade-animation frames are shown, from the last frame down to the first.
	 */
	public static int[] upgradeEffectfs;

	public static int upgradeEffectFrameNum;
	public static int upgrade_row;

	public static int upgrade_col;
	public static String upgradeIconPath;
	public static Bitmap upgradeIcon;
	public static int upgradeIconGapX;
	public static int upgradeIconGapY;

	// 难度系数（金钱和经验）
	public static float expAdjustValue;
	public static float goldAdjustValue;

	/** 塔的基本数据路径 */
	public String typefile = "data/treeS1.txt";

	/** 塔的创建动作数据路径 */
	public String framefile = "data/treeFrameS1.txt";

	/** 塔的动画参考路径 */
	public String referencefile = "data/treeReferenceS1.txt";

	/** 塔的声音路径 */
	public String[] soundfiles = { "raw/sound_A1.ogg", "raw/sound_A2.ogg", "raw/sound_A3.ogg", "raw/sound_B1.ogg", "raw/sound_B2.ogg", "raw/sound_B3.ogg", "raw/sound_C1.ogg", "raw/sound_C2.ogg", "raw/sound_C3.ogg" };

	/** 塔中基础型、从左到右的id */
	public String[] basicTowerIds = new String[] { "treeA1_1", "treeB1_1", "treeC1_1" };

	/**
	 * Stored by the constructor only; the shown methods do not read it.
	 */
	public int number;

	public String effectPath;

	GameView mGameView;

	public Hashtable<String, TreeType> mTypes;

	public Hashtable<String, Effect> effect;

	public Hashtable<String, Sound> sounds;

	/**
	 * Static list shared across instances; tree id = index + 1.
	 */
	public static ArrayList<Tree> mTrees;

	public TreeControl(GameView v, int number) {

		this.number = number;

		this.mGameView = v;
	}

	public void initData() {

		assignTarget = null;

		switch (MonkeyActivity.difficultyFlag) {
		case 6:
			goldAdjustValue = 2.0f;
			expAdjustValue = 2.0f;
			break;
		case 7:
			goldAdjustValue = 3.0f;
			expAdjustValue = 3.0f;
			break;
		default:
			goldAdjustValue = 1.0f;
			expAdjustValue = 1.0f;
			break;
		}

		effectPath = "data/effect.txt";

		mTrees = new ArrayList<Tree>();
		// 预先创建地图最大塔数一半的空闲树
		int maxTowerAmount = mGameView.map.getMaxTowerAmount()>>1;
		for (int i = 0; i < maxTowerAmount; i++) {
			mTrees.add(new Tree());
		}
		// npctree gets the same objects as mTrees, so pooled trees are shared with GameView.
		GameView.npctree.addAll(mTrees);

		mTypes = new Hashtable<String, TreeType>();
		// Replaces the empty table made on the line above.
		mTypes = TreeType.loadSeriesTreeType(typefile, framefile, referencefile);

		effect = Effect.loadEffect(effectPath);

		sounds = new Hashtable<String, Sound>();
		Sound sound = null;
		// Sounds are keyed by asset path. attackTargetMonkey looks them up by the bullet type's
		// shootSoundPath, so that path must be one of these keys.
		for (int i = 0; i < soundfiles.length; i++) {
			sound = new Sound(mGameView.getContext(), soundfiles[i]);
			sounds.put(soundfiles[i], sound);
		}

		upgradeIconPath = "ui/upgrade_anim.png";
		upgrade_row = 1;
		upgrade_col = 5;

		upgradeIcon = Image.createBitmapFromAssets(upgradeIconPath);


		upgradeEffectfs = new int[] { 4, 3, 2, 1, 0 };
		upgradeEffectFrameNum = upgradeEffectfs.length;
		// Horizontal gap is one half-frame width plus 16, e.g. a 200-pixel strip of 5 frames gives
		// 200/10 + 16 = 36.
		upgradeIconGapX = upgradeIcon.getWidth()/(upgrade_col*2)+4*4;
		upgradeIconGapY = upgradeIcon.getHeight();
	}

	/**
	 * initData must have run first, because mTypes is enumerated. Afterwards mTrees and sounds are
	 * null, so dealTree and dealSound must not be called again.
	 */
	public void recycleRes() {

		mGameView = null;
		soundfiles = null;
		basicTowerIds = null;
		effectPath = null;
		effect = null;
		sounds = null;
		mTrees = null;
		Tools.recycleBitmap(upgradeIcon);
		Enumeration<TreeType> temp = mTypes.elements();
		TreeType type = null;
		while (temp.hasMoreElements()) {
			type = temp.nextElement();
			type.recycleRes();
		}
		mTypes = null;
	}

	public void dealTree(long updateTime) {

		ArrayList<Tree> treeVector = mTrees;

		Tree tree = null;
		int size = treeVector.size();
		for (int i = 0; i < size; i++) {
			tree = treeVector.get(i);
			// Trees without an action are skipped entirely.
			if (tree == null || !tree.action.hasAction )
				continue;

			if(!tree.isVisible())
			{
				// While hidden, a tree shows no upgrade indicator and builds up invalidateCount,
				// which getFreeTree requires to exceed 2000 before reuse.
				tree.upgradeFrame = -1;
				tree.invalidateCount+=updateTime;
				continue;
			}
			if(tree.expIsFull() && MonkeyActivity.money>=tree.type.upgradeCost)
			{
				// Cycles 0 to 4 while experience is full and the player can afford the upgrade;
				// otherwise -1 hides the indicator.
				tree.upgradeFrame =(tree.upgradeFrame+1)%upgradeEffectFrameNum;
			}
			else
				tree.upgradeFrame = -1;
			tree.action.update(GameView.animUT);

			findBadLuckMonkey(tree);

			tree.updateAttackAngle();
			// The cooldown keeps falling even with no target, so a tower fires at once when one
			// appears. For example, attackRate 500 with 100 per frame fires every fifth frame.
			// Requiring updateTime > 0 means no shot is fired on a frame with no elapsed time.
			tree.attackCount -= updateTime;
			if (tree.attackCount <= 0 && updateTime > 0 && tree.hasTarget()) {
				tree.attackCount = tree.type.attackRate;
				attackTargetMonkey(tree);
				if (tree.hasState(Tree.STATE_SHOOT)) {
					tree.setState(Tree.STATE_SHOOT);
				}
			}

			switch (tree.getState()) {
			case Tree.STATE_WAIT:
				tree.setState(Tree.STATE_WAIT);
				break;
			case Tree.STATE_SHOOT:
				// The shoot state lasts until its animation ends, then falls back to waiting.
				if (tree.action.isAcionOver) {
					tree.setState(Tree.STATE_WAIT);
				}
				break;
			}
		}

	}

	/**
	 * 
	 * 攻击标志是怪物而不是坐标，避免在子弹飞行途中，目标怪物已经被消灭
	 * 
	 * @param tree
	 */
	public void attackTargetMonkey(Tree tree) {

		BloodSprite pTarget = null;
		String bulletTypeId = null;
		TreeType treeType = tree.type;
		// One bullet per filled target slot, up to the type's target count; empty slots are
		// skipped.
		int len = treeType.canAttackEnermyCount;
		Bullet bullet = null;
		BulletType bulletType = null;
		Sound sound = null;
		for (int i = 0; i < len; i++) {
			pTarget = tree.targets[i];
			if (pTarget == null) {
				continue;
			}
			bulletTypeId = treeType.bulletId;
			float[] xy = tree.getBulletShootPos(i);
			bulletType = mGameView.bulletControl.mTypes.get(bulletTypeId);

			// A pooled bullet from BulletControl is used when one is free; otherwise a new Bullet
			// is made.
			bullet = mGameView.bulletControl.getFreeBulletIndex();
			if (bullet == null) {
				bullet = new Bullet();
			}
			bullet.initBullet(bulletType, pTarget, tree, (int) xy[0], (int) xy[1], treeType.bulletSpeed);

			sound = sounds.get(bulletType.shootSoundPath);
			sound.play();

		}

	}

	/**
	 * 更新所有塔的声音。
	 */
	public void dealSound() {

		Sound sound = null;
		// Uses sounds.size() to index soundfiles, which matches as long as every path in
		// soundfiles is distinct.
		for (int i = 0; i < sounds.size(); i++) {
			sound = sounds.get(soundfiles[i]);
			sound.update();
		}
	}

	/**
	 * 锁定任务怪物是否可攻击。
	 */
	public boolean canAttackAssignTarget(BloodSprite pAssignTarget, Tree pTree) {
		// The assigned target's range test uses half its width and height, while other monkeys use
		// a fixed 8 by 8 in findBadLuckMonkey.
		return pAssignTarget != null && pAssignTarget.isActive() && pTree.isInAttackRange(pAssignTarget, pAssignTarget.w >> 1, pAssignTarget.h >> 1);
	}

	// 优先攻击锁定的目标，再在屏幕内的存活怪物中补足目标
	public void findBadLuckMonkey(Tree tree) {
		// Targets are rebuilt from scratch each frame, so a target that dies or leaves range is
		// dropped at once.
		tree.clearTarget();

		BloodSprite pAssignTarget = assignTarget;
		if (canAttackAssignTarget(pAssignTarget, tree) == true) {
			// A false result from addTarget means the tree has no free slot, so the search stops.
			if (tree.addTarget(pAssignTarget) == false) {
				return;
			}
		}

		ArrayList<Monkey> mons = MonkeyControl.monx;

		Monkey mon = null;
		for (int j = 0; mons != null && j < mons.size(); j++) {
			mon = mons.get(j);
			// Only moving monkeys that pass Tools.isInRect against the screen area of basic_w by
			// basic_h are considered.
			if (mon == null || mon.getState() != Monkey.FLAG_MOVING) {
				continue;
			} else if (!Tools.isInRect(mon.x, mon.y, mon.w, mon.h, 0, 0, MachineInfo.basic_w, MachineInfo.basic_h)) {

				continue;
			}
			if (tree.isInAttackRange(mon, 8, 8) == false) {
				continue;
			}
			if (tree.addTarget(mon) == false) {
				return;
			}
		}

	}

	public int addTree(String type, int pos_x, int pos_y, int lv) {
		boolean isNew = false;

		// A reused tree keeps its slot in mTrees; only a new tree is appended and added to npctree
		// under its lock.
		Tree tree = getFreeTree();// 获取空闲的树
		if (tree == null) {
			tree = new Tree();
			isNew = true;
		}
		tree.init(mTypes.get(type), pos_x, pos_y, lv);
		if (isNew) {
			mTrees.add(tree);
			synchronized (GameView.npctree) {
				GameView.npctree.add(tree);
			}
		}
		// The id comes from indexOf, so a reused tree gets back the id of the slot it occupies.
		return mTrees.indexOf(tree) + 1;

	}

	public Hashtable<String, TreeType> getTypes() {

		return mTypes;
	}

	public Tree getFromId(int id) {

		// Valid ids run from 1 to mTrees.size(); anything else gives null.
		if (mTrees == null || mTrees.size() < id || id <= 0) {
			return null;
		}
		return mTrees.get(id - 1);

	}

	public void paintStar(Canvas g1) {

	}

	public Tree removeTree(int id) {
		// 回收
		Tree tree = mTrees.get(id - 1);
		tree.setState(Tree.STATE_INVISIBLE);
		return tree;
	}

	public Tree getFreeTree() {

		ArrayList<Tree> treeVector = mTrees;

		Tree tree = null;

		int size = treeVector.size();
		// The first qualifying tree in list order is returned, so the lowest free id is reused
		// first.
		for (int i = 0; i < size; i++) {
			tree = treeVector.get(i);
			// A tree is reusable only when it is hidden, its ON_DRAW bit is clear, all
			// its bullets are dead, and it has been hidden for more than 2000.
			if (tree != null && !tree.isVisible() && (tree.shareState & Tree.ON_DRAW) == 0 && tree.allBulletIsDeath() && tree.invalidateCount > 2000) {
				return tree;
			}

		}
		return null;
	}

	public void paintUpgradeEffect(Canvas g1) {
	}

	public TreeType[] getBasicType() {

		// Entries follow basicTowerIds order; an id missing from mTypes leaves a null entry.
		TreeType[] type = new TreeType[basicTowerIds.length];
		for (int i = 0; i < type.length; i++) {
			type[i] = mTypes.get(basicTowerIds[i]);
		}
		return type;
	}

}
