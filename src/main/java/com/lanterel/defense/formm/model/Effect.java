/*
 * Reads effect records of five tokens each (name, id, duration, value, kind) into a table keyed by
 * effect id.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Tools;

import java.util.Hashtable;
import java.util.Vector;

public class Effect {
	public String  effectName;
	public String effectId;
	public int effectValue;
	public int effectKind;
	public float effectTime;
		
	public int loadEffect (Vector<String> content,int pos){
		effectName = content.get(pos++);
		effectId = content.get(pos++);
		effectTime = Float.parseFloat(content.get(pos++));
		effectValue = Integer.parseInt(content.get(pos++));
		effectKind = Integer.parseInt(content.get(pos++));

		return pos;
	}
	
	public static Hashtable<String,Effect> loadEffect(String filename){
		Vector<String> content = Tools.getElements(filename, CData.pattem);
		int i=0;
		Hashtable<String,Effect> effects = new Hashtable<String,Effect>();
		Effect effect;
		while(i<content.size()){
			effect = new Effect();
			i = effect.loadEffect(content, i);
			// Records are read until the tokens run out; a repeated id keeps the last record read.
			effects.put(effect.effectId, effect);
		}
		return effects;
	}
}
