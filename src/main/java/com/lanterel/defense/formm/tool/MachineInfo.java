/*
 * Reads the screen size and density once into static fields and works out scale factors between an
 * 800x480 design size and the real pixels. Until initMachineInfo runs, every field keeps its
 * default of zero.
 */
package com.lanterel.defense.formm.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MachineInfo {
	public static int lcdw;
	public static int lcdh;
	public static float desity;
	public static int dpi;
	public static int basic_w;
	public static int basic_h;
	public static int gameBackImgId;
	public static  float gameScaleX;
	public static  float gameScaleY;
	public static float inverseScaleX;
	public static float inverseScaleY;
	public static void initMachineInfo(Activity act){
		DisplayMetrics met=new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(met);
				basic_w=800;
				basic_h=480;
				lcdw=met.widthPixels;
				lcdh=met.heightPixels;
				desity=met.density;
				dpi=met.densityDpi;
				// Screens wider than 512 pixels get 1, all others 2.
				if(MachineInfo.lcdw>512){
					gameBackImgId=1;
				}else{
					gameBackImgId=2;
				}
				// The float cast avoids integer division; at 1280x720 the scales are 1.6 and 1.5,
				// and the inverses are 0.625 and about 0.667.
				gameScaleX=lcdw/(float)basic_w;
				gameScaleY=lcdh/(float)basic_h;
				inverseScaleX=(float)basic_w/lcdw;
				inverseScaleY=(float)basic_h/lcdh;
	}
}
