/*
 * Holds a set of animation actions loaded from text tokens and plays one of them, advancing a
 * frame index over time. loadAction or copyAction fills the per-action arrays, and frames must be
 * set separately. initAction and then setAction choose the active action before update, nextFrame,
 * getCurrFrame or the angle queries are used. Each action has a property bit mask, a facing angle,
 * an opposite-facing flag, a play type and a list of indices into frames. Elapsed time counts in
 * update only after setUpdate(true), and each frame advance clears that flag again.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.tool.Tools;

import java.util.Vector;

/**
 * 动作
 * 
 */
public class Action {
	public final static int ACTION_TYPE_SINGLE_FRAME = 1;//只播放动作中第一帧
	public final static int ACTION_TYPE_ONCE_CIRCLE = 2;//播放完动作后停在最后一帧
	public final static int ACTION_TYPE_CIRCLE = 4;//循环播放
	
	/**
	 * Property bits combined in actionPro and tested with a bitwise AND, so one action can carry
	 * several of them.
	 */
	public final static int BUILD = 1;
	public final static int SHOOT = 1 << 2;
	public final static int WAIT = 1 << 1;
	public final static int UPGRADE = 1 << 3;
	public final static int DIE = 1 << 4;
	public final static int MOVE = 1 << 5;
	public final static int EXPLORE = 1 << 6;
	public final static int ANY_ANGLE = 1 << 7;
	public final static int NEED_ROTATE = 1 << 8;
	
	int [] actionPro;
	int [] actionType;
	int [] actionAngle;
	boolean [] actionDoubleDirect;
	int [][] actionData;
	public boolean firstUpdate;
	int actionNums;
	public boolean isAcionOver;
	public boolean hasAction;
	Frame [] frames;
	
/**
 * 当前动作，由setAction改变
 */
	int actionIndex;
	long time;
	int currFrame;
	
	public Action(){
		
	}
	
	public Action(Action action){
		copyAction(action);
	}
	
	/**
	 * 从内容容器里载入动作数据
	 * @param content 内容容器
	 * @param pos 动作数据在容器中的起始位置
	 * @return 下一个元素的位置
	 */
	public int loadAction(Vector<String> content,int pos){
		// Token layout: the action count, then for each action the double-direction flag, angle,
		// property mask, play type, frame count and that many frame indices.
		actionNums = Integer.parseInt(content.get(pos++));//动作的数量
		actionDoubleDirect = new boolean [actionNums];
		actionAngle = new int [actionNums];
		actionPro = new int [actionNums];
		actionType = new int [actionNums];
		actionData = new int[actionNums][];
		for(int i=0;i<actionNums;i++){
			actionDoubleDirect[i] = Boolean.parseBoolean(content.get(pos++));
			actionAngle[i] = Integer.parseInt(content.get(pos++));
			actionPro[i] = Integer.parseInt(content.get(pos++));
			actionType[i] = Integer.parseInt(content.get(pos++));
			int dataNums = Integer.parseInt(content.get(pos++));
			actionData[i] = new int [dataNums];
			for(int j=0;j<dataNums;j++){
				actionData[i][j] = Integer.parseInt(content.get(pos++));
			}
		}
		return pos;
	}
	
	/**
	 * 把sc的动作数据复制到本体
	 * @param sc
	 */
	public void copyAction(Action sc){
		// Only array references are assigned, so both Actions share the same data; frames, the
		// active action and play state are not copied.
		actionNums = sc.actionNums;
		actionData = sc.actionData;
		actionPro = sc.actionPro;
		actionType = sc.actionType;
		actionAngle = sc.actionAngle;
		actionDoubleDirect = sc.actionDoubleDirect;
	}
	
	public void initAction(){
		// -1 means no active action, which setAction treats as a change that restarts timing.
		actionIndex = -1;
		hasAction = false;
		isAcionOver = true;
	}
	
	/**
	 * 设置动作播放动画
	 * @param action
	 */
	public void setAction(int action){
		if(actionData==null || action<0 || action>=actionData.length){
			hasAction = false;
			throw new IllegalArgumentException("do not find actionId="+action);
		}
		if(actionIndex!=action){
			// Switching between actions with the same property mask, such as two facings of one
			// move, keeps the current frame and elapsed time; only a different mask restarts from
			// frame 0.
			if(actionIndex==-1 || actionPro[actionIndex]!=actionPro[action]){
				time = 0;
				setFrame(0);
				isAcionOver = false;
			}
			if(currFrame>=actionData[action].length){//当前帧超出新动作的帧数则回到第一帧
				setFrame(0);
				time = 0;
			}
			hasAction = true;
			actionIndex = action;
		}
	}
	
	public int getAction(){
		return actionIndex;
	}
	
	/**
	 * 获得动作当前帧
	 * @return 当前帧的id
	 */
	public int getCurrFrameId(){
		return actionData[actionIndex][currFrame];
	}
	
	public Frame getCurrFrame()
	{
        return frames[actionData[actionIndex][currFrame]];
	}
	
	/**
	 * 当获得该属性时寻找最接近angle的动作
	 * @param angle 角色目前角度
	 * @param pro 寻找最接近角色目前角度等于哪个属性的动作
	 * @return 满足条件的pro里最接近angle的角度的动作的id，没有则为-1
	 */
	public int getActionIdFromAngle(int angle,int pro){
		// distence starts at 360 so the first matching action always wins; g stays -1 when no
		// action has any bit of pro.
		int distence = 360,g = -1;
		for(int i=0;i<actionNums;i++){
			if((actionPro[i]&pro)==0)
				continue;
			// Actions that accept any angle or rotate to fit are returned at once, even if a
			// nearer fixed-angle action comes later in the list.
			if((actionPro[i]&ANY_ANGLE)!=0 ||(actionPro[i]&NEED_ROTATE)!=0){
				return i;
			}
			int d = getAngleOffset(angle,actionAngle[i]);
			// A double-direction action also matches the opposite facing, so its distance is the
			// smaller of the two.
			if(actionDoubleDirect[i]){
				d = Math.min(d, getAngleOffset(angle,actionAngle[i]+180));
			}
			if(distence>d){
				distence = d;
				g = i;
			}
		}
		return g;
	}
	
	/**
	 * 返回动作的角度
	 * @param angle 若属性是NEED_ROTATE,则动作的角度由angle决定还是由动作设定的角度决定
	 * @return 动作的角度
	 */
	public int getActionAngle(int angle){
		// Requires an active action from setAction. A rotating action returns the caller's angle
		// unchanged; otherwise the result is the fixed angle or its opposite, whichever is nearer
		// to angle.
		if(!needRotate()){
			if(!actionDoubleDirect[actionIndex]){
				angle = actionAngle[actionIndex];
			}else{
				int doubleAngle = Tools.pinAngle(actionAngle[actionIndex]+180);
				if(getAngleOffset(actionAngle[actionIndex],angle)<=getAngleOffset(doubleAngle,angle)){
					angle = actionAngle[actionIndex];
				}else{
					angle = doubleAngle;
				}
			}
		}
		return angle;
	}
	
	public void setUpdate(boolean flag){
		// Time starts counting only once this is set, for example after the current frame has been
		// drawn.
		if(flag && currFrame>=0){
			firstUpdate = true;
		}else{
			firstUpdate = false;
		}
	}
	
	/**
	 * 设置动作当前帧
	 * @param id
	 */
	public void setFrame(int id){
		currFrame = id;
		firstUpdate = false;
	}
	
	/**
	 * 动作播放到下一帧
	 */
	public void nextFrame(){
		// Resetting time and firstUpdate means the new frame waits for another setUpdate(true)
		// before its duration counts.
		time = 0;
		firstUpdate = false;
		switch(actionType[actionIndex]){
		// With three frames, calls go 0 → 1 → 2; further calls stay on 2 and mark the action over.
		case ACTION_TYPE_ONCE_CIRCLE:
			if(currFrame+1<actionData[actionIndex].length){
				currFrame++;
			}else{
				isAcionOver = true;
			}
			break;
		case ACTION_TYPE_CIRCLE:
			// Wraps around: with three frames, frame 2 advances to 0.
			currFrame= ++currFrame%actionData[actionIndex].length;
			break;
		case ACTION_TYPE_SINGLE_FRAME:
			currFrame = 0;
			isAcionOver = true;
			break;
		}
	}
	
	public boolean hasAction(int pro){
		int [] actionpost = actionPro;
		int act_nums = actionNums;
		for(int i=0;i<act_nums;i++){
			if((actionpost[i]&pro)!=0)
				return true;
		}
		return false;
	}
	
	public boolean needRotate(){
		if((actionPro[actionIndex]&NEED_ROTATE)!=0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获得目前角度angle到准备角度ca的偏移值
	 * @param angle 当前角度
	 * @param ca 准备角度
	 * @return angle要改变多少角度才能和ca对齐
	 */
	private int getAngleOffset(int angle,int ca){
		// Takes the smaller of the two pinned differences, so the result does not depend on the
		// order of the two angles.
		int a = Tools.pinAngle(angle-ca);
		int b = Tools.pinAngle(ca-angle);
		return a>b?b:a;
	}
	
	/**
	 * 更新动作
	 * @param tm 自上次更新以来经过的时间
	 */
	public void update(long tm){
		if(hasAction){
			// Elapsed time is added only while firstUpdate is set; the frame advances once it
			// reaches the current frame's frame_tm.
			if(firstUpdate)
				time += tm;
			if(time>=frames[actionData[actionIndex][currFrame]].frame_tm){
				nextFrame();
			}
		}
	}
}
