/*
 * Holds shared constants for the game as public static finals. These are string key names with an
 * NPC_ prefix, a regular expression for angle-bracket tags, integer screen flags and play-result
 * codes, and text labels for the score display. It also holds sound file paths, and a static
 * initializer fills the monster sound array once when the class loads, so nothing needs to be
 * called first.
 */
package com.lanterel.defense.formm.tool;

public class CData {
	public static final String NPC_scoreAddNum="scoreAddNum";
	public static final String NPC_npcGap="npcGap";
	public static final String NPC_typeArray="typeArray";
	public static final String NPC_moneyAdd3="moneyAdd3";
	public static final String NPC_moneyAdd2="moneyAdd2";
	public static final String NPC_blood2="blood2";
	public static final String NPC_moneyAdd="moneyAdd";
	public static final String NPC_bloodRate="bloodRate";
	public static final String NPC_blood3="blood3";
	public static final String NPC_layerFlag="layerFlag";
	public static final String NPC_fraise_blood="fraise_blood";
	public static final String NPC_fraise_money="fraise_money";
	public static final String NPC_fraise_score="fraise_score";
	public static final String NPC_fraise_id="fraise_id";
	public static final String NPC_fraise_left="fraise_left";
	public static final String NPC_fraise_top="fraise_top";
	public static final String NPC_path2="path2";
	public static final String NPC_path="path";
    public static final String NPC_typespeed="typespeed";
    public static final String NPC_typeblood="typeblood";
    public static final String NPC_money="money";
    public static final String NPC_mid="npcmid";
    public static final String NPC_life="life";
    public static final String NPC_pathFlag="pathFlag";
    public static final String NPC_blood="blood";
    public static final String NPC_npcid="npcid";
    public static final String NPC_left="left";
    public static final String NPC_top="top";
    public static final String NPC_number="number";
    public static final String NPC_wave="wave";
    public static final char[] slashStr={'\1','/'};
   
    /**
     * Group 1 lazily takes the non-'=' text after '<', group 2 the '=' run, groups 3 and 5
     * optional whitespace, and group 4 one or more characters that are neither whitespace nor '>';
     * for "<wave=3>" group 1 is "wave" and group 4 is "3".
     */
    public static final String pattem="<([^=]*?)(=+?)(\\s*?)([^\\s>]+?)(\\s*?)>";
    
    
    
    
    /**
     * The FLAG_ values run from 1 to 14 with no repeats, so each can be told apart when compared
     * as an int.
     */
    public static final int FLAG_LOGO=1;
    public static final int FLAG_LOAD=2;
    public static final int FLAG_MENU=3;
    public static final int FLAG_LEVEL=4;
    public static final int FLAG_WIN=5;
    public static final int FLAG_LOSE=6;
    public static final int FLAG_VIBRATOR=7;
    public static final int FLAG_ERROR=8;
    public static final int FLAG_PLAY=9;
    public static final int FLAG_FINISH=10;
    public static final int FLAG_GAME=11;
    public static final int FLAG_TOP=12;
    public static final int FLAG_HELP=13;
    public static final int FLAG_HP=14;
    public static final String[] soundPathsOfMonster;
    static{    //怪物音效文件按 1——20 编号：raw/1_1.ogg ... raw/20_1.ogg
        soundPathsOfMonster=new String[20];
        String pre="raw/";
        String suf="_1.ogg";
        // The loop counts down from the array length, and it writes slot i-1 because i stops at 1;
        // so slot 0 gets "raw/1_1.ogg" and slot 19 gets "raw/20_1.ogg".
        for ( int i=soundPathsOfMonster.length;i>0;i--) {
			soundPathsOfMonster[i-1]=new StringBuffer().append(pre).append(i).append(suf).toString();
		}
    }
    public static final String scoreStr = "Score:";
    public static final String waveStr = "Wave:";
    public static final String levelStr = "Level:";
	/**
	 * The PLAY_ codes 20 to 22 fall outside the FLAG_ range of 1 to 14, so the two sets never
	 * collide.
	 */
	public static final int PLAY_WIN = 20;
	public static final int PLAY_LOSE = 21;
	public static final int PLAY_FINISH=22;
	/**
	 * Not part of soundPathsOfMonster, whose names start at 1.
	 */
	public static final String DEFAULT_SOUND = "raw/0.ogg";
}
