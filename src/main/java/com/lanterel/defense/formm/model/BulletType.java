/*
 * Loads bullet kinds from token files into a table keyed by bullet id. For each record,
 * loadBulletType reads the scalar fields, resolves the frame data path through the reference table
 * into Frame objects, and reuses or loads an Action for each action data path.
 * loadSeriesBulletType builds the shared frame, reference and action tables and loops until the
 * tokens run out or a record fails. It then empties those temporary tables, while each loaded type
 * keeps its own references.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Tools;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 子弹属性类 各种子弹种类
 */
public class BulletType {

	public int bulletType;	
	public int rotateSpeed;//子弹的旋转速度
	public int trailAnim;
	public String shootSoundPath;
	public int exploreAnim;
	public int lostType;
	public boolean isHitDeath;
	public String bulletId;
	public Action action;
	int frameNums;
	String actionDataPath;
	String frameDataPath;
	Frame [] frames;
	
	public int loadBulletType(Vector<String> content,int pos,Hashtable<String,Action> actionV,
			Hashtable<String,String[]> reference,Hashtable<String,Frame> allFrame){
		// Record order: id, rotate speed, trail animation, explode animation, type, lost type,
		// sound path, hit-death flag, action data path, frame data path.
		bulletId = content.get(pos++);
		rotateSpeed = Integer.parseInt(content.get(pos++));
		trailAnim = Integer.parseInt(content.get(pos++));
		exploreAnim = Integer.parseInt(content.get(pos++));
		bulletType = Integer.parseInt(content.get(pos++));
		lostType = Integer.parseInt(content.get(pos++));
		shootSoundPath = content.get(pos++);
		isHitDeath = Boolean.parseBoolean(content.get(pos++));
		actionDataPath = content.get(pos++);//动作数据的位子
		frameDataPath = content.get(pos++);//帧数据的位子
		// A frame data path missing from the reference table gives null here, so the length access
		// throws and the caller stops loading.
		String [] frameStrings = reference.get(frameDataPath);
		frames = new Frame[frameStrings.length];
		for(int i=0;i<frames.length;i++){
			frames[i] = allFrame.get(frameStrings[i]);
		}
		action = actionV.get(actionDataPath);
		// Types that name the same action data path share one Action, which is loaded only the
		// first time.
		if(action==null){
			Vector<String> action_content = Tools.getElements(actionDataPath, CData.pattem);
			action = new Action();
			action.loadAction(action_content, 0);
			actionV.put(actionDataPath, action);
		}
		return pos;
	}
	
	public static Hashtable<String,BulletType> loadSeriesBulletType (String BulletTypeFileName,String frameFileName,String referenceFileName){
		Vector<String> content = Tools.getElements(BulletTypeFileName, CData.pattem);
		Hashtable<String,BulletType> stringToBulletType = new Hashtable<String,BulletType>();
		Hashtable<String,Frame> allFrame = Frame.loadSeriesFrame(frameFileName);
		Hashtable<String,String[]> reference = loadReference(referenceFileName);//帧数据文件名对应的帧id
		Hashtable<String,Boolean> pic_recyle_flag = new Hashtable<String, Boolean>();
		Hashtable<String,Action> action = new Hashtable<String,Action>();
		for(int i=0;i<content.size();){
			BulletType loadBulletType = new BulletType();
			try{
				i = loadBulletType.loadBulletType(content, i,action,reference,allFrame);
			}catch (Exception e) {
				// A failing record ends the whole load; types read before it are kept.
				System.out.println("读取子弹属性出错");
				e.printStackTrace();
				break;
			}
			// A duplicate bulletId replaces the earlier entry.
			stringToBulletType.put(loadBulletType.bulletId, loadBulletType);
		}
		pic_recyle_flag.clear();
		action.clear();
		allFrame.clear();
		reference.clear();
		return stringToBulletType;
	}
	
	public static Hashtable<String,String[]> loadReference(String filename){
		Vector<String> content = Tools.getElements(filename, CData.pattem);
		Hashtable<String,String[]> references = new Hashtable<String,String[]>();
		for(int i=0;i<content.size();){
			String frameDataFileName = content.get(i++);
			// Tokens come in pairs: a frame data file name, then its frame ids split at commas.
			String [] frameIds = content.get(i++).split(",[\r\n]*?");
			references.put(frameDataFileName, frameIds);
		}
		return references;
	}

	public void recycleRes(){
		bulletId = null;
		shootSoundPath = null;
		actionDataPath = null;
		action = null;
		for(int i=0;frames!=null
				&& i<frames.length;i++){
			// Entries come from the shared frame table, so one Frame may also belong to other
			// bullet types.
			if(frames[i]!=null){
				frames[i].recycleRes();
				frames[i] = null;
			}
		}
		frames = null;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n");
		buffer.append(bulletId);
		buffer.append("\n");
		buffer.append(rotateSpeed);
		buffer.append("\n");
		buffer.append(shootSoundPath);
		buffer.append("\n");

		buffer.append("\n");
		buffer.append(isHitDeath);
		buffer.append("\n");
		buffer.append("帧的数量" + frameNums);
		return buffer.toString();
	}
}
