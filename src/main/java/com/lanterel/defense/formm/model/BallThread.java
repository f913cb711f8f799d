/*
 * Drives the vertical motion of a Movable in a background loop, recomputing its y and v_y every 30
 * ms from the acceleration g and the time since timeY. Falling starts once father.x is at least 0.
 * Each ground hit reflects and damps the velocity, and the loop ends when the bounce is too weak.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.view.OverView;

 public class BallThread extends Thread
{
	 Movable father;
	/**
	 *现在的时间
	 */
	double current;
	/**
	 *是否循环
	 */
	boolean flag=false;
	/**
	 *闲置时间精度
	 */
	int sleepSpan=30;
	/**
	 *加速度
	 */
	float g=800;					
	/**
	 *构造器，参数为该movable类
	 */
	public BallThread(Movable father)						//构造器
	{
		this.father=father;
		flag=true;
	}
	public void run()
	{
		while(flag)										//Y方向运动循环
		{
			current=System.nanoTime();			//现在的时间
			if(father.bFall)							//Y方向垂直向下运动
			{
				// Converts the nanoTime difference to seconds, so y follows startY + startVY·t +
				// g·t²/2.
				double timeSpanY=(current-father.timeY)/1000/1000/1000;  //物体Y方向运动的时间与起始时间的时间差
				father.y=(int) (father.startY+father.startVY*timeSpanY+timeSpanY*timeSpanY*g/2);	//当前Y位置
				father.v_y=(float) (father.startVY+g*timeSpanY);                       		//当前速度
				
				if(father.startVY<0&&Math.abs(father.v_y)<=30)
				{
					father.timeY=System.nanoTime();
					father.v_y=0;
					father.startVY=0;
					father.startY=father.y;					
				}
				
				if(father.y+father.h>=OverView.GROUND_LING&&father.v_y>0)				//撞到地，速度反向
				{
					// With v_y 400 and impactFactor 0.25, the rebound is -300; a rebound below 60
					// in magnitude stops the thread instead.
					father.v_y=-father.v_y*(1-father.impactFactor);								//改变速度方向
					if(Math.abs(father.v_y)<60)							//判断反弹速度是否过小	
					{
						flag=false;
					}
					else
					{
						 father.startY=father.y;							//调整参数
						 father.timeY=System.nanoTime();
						 father.startVY=father.v_y;
					}
				}
			}
			else 
			{
				if(father.x>=0)						//物体刚落下时段时调整参数
				{
					father.timeY=System.nanoTime();
					father.bFall=true;
				}
			}
			try 
			{
				Thread.sleep(sleepSpan);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
