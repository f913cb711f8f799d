/*
 * Wraps one sound loaded from the app's assets into the shared SoundPool. play() only sets a
 * pending flag when sound is on, and the next update() plays it and clears the flag, so several
 * play() calls between updates give one playback. If loading fails, the IOException is caught and
 * soundID keeps its default of 0.
 */
package com.lanterel.defense.formm.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.lanterel.defense.formm.control.SoundControl;

import java.io.IOException;

//音效
public class Sound {
	public static String tag = "sound";
	//音效id号
	private int soundID;
	//左声道音量和右声道音量
	public float lv = 0.3f;
	public float rv = 0.3f;
	
	//是否等待播放
	private boolean isPlay = false;

	public Sound(Context context, String soundPath){
		try {
			AssetManager am = context.getAssets();
			SoundPool sp = SoundControl.getInstance().getSoundPool();
			AssetFileDescriptor afd = am.openFd(String.valueOf(soundPath));
			soundID = sp.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
        
	//播放音效
	public void play(){
		SoundControl sc = SoundControl.getInstance();
		if(sc.isSoundOn){
			isPlay = true;
			return ;
		}
	}
	
	//播放音频
	public void update(){
		if(isPlay){
			SoundControl sc = SoundControl.getInstance();
			SoundPool sp = sc.getSoundPool();
			// Priority 1, loop 0 (plays once) and rate 1.0, using the current per-channel volumes.
			sp.play(soundID, lv, rv, 1, 0, 1.0f);
			isPlay = false;
		}
	}
}
