/*
 * Builds tower definitions from a flat token list read from a data file. Each record is a
 * fixed-order run of tokens plus a variable-length list of next-tower ids. loadSeriesTreeType
 * walks the list by feeding each loadTreeType call the index that the previous call returned.
 * During one load, the Action cache (keyed by action data path) and the icon cache (keyed by tower
 * name) let towers that share a path or name share one object. The icon is the base frame and the
 * icon frame composited into one bitmap.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Tools;

import java.util.Hashtable;
import java.util.Vector;

//攻击树属性
public class TreeType {

	//攻击树id号
	public String treeId;
	//攻击树名称
	public String towerName;
	//子弹名称
	public String bulletId;
	public float bulletSpeed;
	//造价树花费
	public int buyCost;
	public int upgradeCost;
	//出售花费
	public int sellCost;
	//攻击频率
	public long attackRate;
	//攻击半径
	public int attackRadius;
	//攻击力
	public int attackDmg;
	//攻击特效
	public String attackEffect;
	//升级经验
	public int upgradeExp;
	//能攻击敌人的数量
	public int canAttackEnermyCount;
	//下一级树数量与id号
	public int nextTowerCount;
	public String[] nextTowerIds;
	//底座图片帧id
	public int substrateFrameId;
	//武器在坐标系统中的坐标
	public int[] weaponPos;
	//攻击树显示帧
	public int treeIconFrame;
	//加载actionData路径与名称
	public String actionDataPath;
	//加载frameData路径与名称
	public String frameDataPath;
	//树 2d渲染器
	public Action action;
	//frames序列
	Frame[] frames;
	int frameNums;
	//树的显示图片
	Bitmap treeIconBitmap;
	
	//读取树属性
	public int loadTreeType(Vector<String> strs, int start, Hashtable<String,Bitmap> treeIconV, Hashtable<String,Action> treeActionV, Hashtable<String, String[]> referenceV, Hashtable<String,Frame> frameV) {
		int cur = start;
		treeId = strs.get(cur++);
		towerName = strs.get(cur++);
		bulletId = strs.get(cur++);
		// The token is divided by 60, so a file value of "120" gives a bulletSpeed of 2.0.
		bulletSpeed = Integer.parseInt(strs.get(cur++)) / 60.f;
		buyCost = Integer.parseInt(strs.get(cur++));
		// The file order is sellCost before upgradeCost, which differs from the field order above.
		sellCost = Integer.parseInt(strs.get(cur++));
		upgradeCost = Integer.parseInt(strs.get(cur++));
		attackRate = Long.parseLong(strs.get(cur++));
		attackRadius = Integer.parseInt(strs.get(cur++));
		attackDmg = Integer.parseInt(strs.get(cur++));
		attackEffect = strs.get(cur++);
		upgradeExp = Integer.parseInt(strs.get(cur++));
		canAttackEnermyCount = Integer.parseInt(strs.get(cur++));
		nextTowerCount = Integer.parseInt(strs.get(cur++));
		// A count of 0 gives an empty array; the next loop then reads no tokens.
		nextTowerIds = new String[nextTowerCount];
		for(int i = 0; i < nextTowerCount; i++){
			nextTowerIds[i] = strs.get(cur++);
		}
		substrateFrameId = Integer.parseInt(strs.get(cur++));
		weaponPos = new int[2];
		weaponPos[0] = Integer.parseInt(strs.get(cur++));
		weaponPos[1] = Integer.parseInt(strs.get(cur++));
		
		//treeIcon在组合中的位置
		treeIconFrame = Integer.parseInt(strs.get(cur++));
		//动画数据文件路径
		actionDataPath = strs.get(cur++);
		//图片数据文件路径
		frameDataPath = strs.get(cur++);
		
		//读取素材数据
		String[] strIds = referenceV.get(frameDataPath);
		// If frameDataPath has no reference entry, strIds is null and this throws, which stops
		// loadSeriesTreeType at this record.
		frames = new Frame[strIds.length];
		for(int i = 0; i < frames.length; i++){
			frames[i] = frameV.get(strIds[i]);
		}

		//动画数据 
		action = treeActionV.get(actionDataPath);
		// Only the first tower with a given actionDataPath parses the file; later towers reuse the
		// same Action from treeActionV.
		if(action == null){
			Vector<String> aStrs = Tools.getElements(actionDataPath, CData.pattem);
			//加载
			action = new Action();
			action.loadAction(aStrs, 0);
			//加入列表
			treeActionV.put(actionDataPath, action);
		}
		
		//创建树在商店和top里面显示使用的图片
		createTreeIconBitmap(treeIconV);
		// Index of the first token of the next record, used by the caller as its loop cursor.
		return cur;
	}
	
	//导入树空间文件
	public static Hashtable<String,TreeType> loadSeriesTreeType(String treePath, String frameDataPath, String referenceDataPath){
		Vector<String> strs = Tools.getElements(treePath, CData.pattem);
		Hashtable<String,TreeType> treeV = new Hashtable<String, TreeType>();
		
		Hashtable<String,Frame> frameV = Frame.loadSeriesFrame(frameDataPath);
		Hashtable<String,String[]> referenceV = loadReference(referenceDataPath);
		Hashtable<String,Bitmap> treeIconV = new Hashtable<String, Bitmap>();
		Hashtable<String,Action> treeActionV = new Hashtable<String, Action>();
		
		// There is no increment here; start moves only through loadTreeType's return value.
		for(int start = 0; start < strs.size();){
			TreeType treeType = new TreeType();
			try {
				start = treeType.loadTreeType(strs, start, treeIconV, treeActionV, referenceV, frameV);
			} catch (Exception e) {
				System.out.println("读取树属性出错");
				e.printStackTrace();
				// Records loaded before the failing one stay in treeV, and the failing one is not
				// added.
				break;
			}
			// A repeated treeId replaces the earlier entry.
			treeV.put(treeType.treeId, treeType);
		}
		// Only the maps are emptied; each TreeType still holds its own Action, frames and icon
		// bitmap.
		treeActionV.clear();
		treeIconV.clear();
		frameV.clear();
		referenceV.clear();
		return treeV;
	}
	
	//导入帧引用文件 帧数据文件名 -> 帧id列表
	public static Hashtable<String,String[]> loadReference(String referenceDataPath){
		Vector<String> strs = Tools.getElements(referenceDataPath, CData.pattem);
		Hashtable<String,String[]> selectedTreesV = new Hashtable<String, String[]>();
		for(int start = 0; start < strs.size(); ){
			// Each reference record is two tokens: a frame data path, then its comma-separated
			// frame ids.
			String frameDataPath = strs.get(start++);
			// The reluctant [\r\n]*? matches no characters, so the text is split at each comma,
			// e.g. "a,b,c" gives three ids.
			String[] ids = strs.get(start++).split(",[\r\n]*?");
			selectedTreesV.put(frameDataPath, ids);
		}
		return selectedTreesV;
	}
	
	//释放资源
	public void recycleRes(){
		treeId = null;
		bulletId = null;
		towerName = null;
		nextTowerIds = null;
		weaponPos = null;
		actionDataPath = null;
		action = null;
		// The null check in the loop condition lets this run safely after frames has already been
		// cleared.
		for(int i = 0; frames != null && i < frames.length; i++){
			if(frames[i] != null){
				frames[i].recycleRes();
				frames[i] = null;
			}
		}
		frames = null;
		// A bitmap is recycled only once, even if recycleRes is called again.
		if(treeIconBitmap != null && !treeIconBitmap.isRecycled()){
			treeIconBitmap.recycle();
		}else {
			treeIconBitmap = null;
		}
	}
	
	//创建该树的显示位图
	public void createTreeIconBitmap(Hashtable<String,Bitmap> treeIconV){
		//如果没有底座直接使用图标帧位图
		if(substrateFrameId == -1){
			// The frame's own bitmap is used directly, and nothing is stored in treeIconV.
			treeIconBitmap = frames[treeIconFrame].getBitmap();
		}else{
			Bitmap tmpMap = treeIconV.get(towerName);
			// Towers with the same towerName reuse the first composite instead of drawing a new
			// one.
			if(tmpMap != null){
				treeIconBitmap = tmpMap;
				return;
			}
			Rect srcRect = new Rect();
			Rect towerRect = new Rect();
			Rect base = new Rect();
			//底座
			Bitmap baseMap = frames[substrateFrameId].getBitmap();
			Bitmap towerMap = frames[treeIconFrame].getBitmap();
			//底座图区域
			srcRect.left = 0;
			srcRect.top = 0;
			srcRect.right = baseMap.getWidth();
			srcRect.bottom = baseMap.getHeight();
			
			//树位图区域
			towerRect.left = weaponPos[0] - frames[treeIconFrame].centerPos[0];
			towerRect.top = weaponPos[1] - frames[treeIconFrame].centerPos[1];
			towerRect.right = towerRect.left + towerMap.getWidth();
			towerRect.bottom = towerRect.top +towerMap.getHeight();
			
			//新图片区域为底座区域与树区域的并集
			base.left = Math.min(srcRect.left, towerRect.left);
			base.top = Math.min(srcRect.top, towerRect.top);
			base.right = Math.max(srcRect.right, towerRect.right);
			base.bottom = Math.max(srcRect.bottom, towerRect.bottom);
			//创建图片
			treeIconBitmap = Bitmap.createBitmap(base.width(), base.height(), Bitmap.Config.ARGB_8888);
			
			//画面机
			Canvas cs = new Canvas(treeIconBitmap);
			// Matching the canvas density to the tower bitmap keeps drawBitmap from rescaling it.
			cs.setDensity(towerMap.getDensity());
			//转到新图原点
			cs.translate(-base.left, -base.top);
			//画每一部分
			cs.drawBitmap(baseMap, srcRect.left, srcRect.top, null);
			cs.drawBitmap(towerMap, towerRect.left, towerRect.top, null);
			
			cs.save(Canvas.ALL_SAVE_FLAG);
			cs.restore();
			//存
			treeIconV.put(towerName, treeIconBitmap);
		}
	}
}
