/*
 * Shared constants for every implementing class, which also inherit those of GameBalance, GameText
 * and MenuLabels. Every interface field is implicitly public, static and final, so these arrays
 * are created once when the interface is initialized. Their elements can still be changed, and any
 * change is seen by all users.
 */
package com.belrotra.game;

import com.game.GameBalance;
import com.game.GameText;

public interface GameEventHandler extends GameBalance,GameText,MenuLabels {
	int[] emptyInts = new int[0];
	/**
	 * Built by createPattern during interface initialization. It holds 0, 1, 2, 3, 4, 5, 6,
	 * because slot 0 keeps its default.
	 */
	byte[] pattern = createPattern();
	static short[] emptyShorts=new short[0];
	static int[] spareInts=new int[0];
	static int[] signInRewards={50,100,150,200,300};
	static String[] statusLabels={"状态","技能","武器","兵营","戒指","盾牌","装备","购买","升级"};

	static int[] alphaLevels={65,130,190,255};
	
	static int[] paletteMain={16258016,
		16329186,
		16332516,
		16534249, 
		16670957, 
		16675823, 
		16679152, 
		16750068, 
		16754165, 
		16758263, 
		16763641,
		16702970, 
		16777215,};
	static int[] paletteRed={9678080,16711680,11206656};
	static int[] paletteBlue={14544383,30975,14971};
	static int[] paletteGold={16580585,16774656,9678080};
	
	static int[] paletteGreen={1840962,16750679,12215588,8748424,16443350};
	
	static int[] paletteLight={16777065,16777065,16380518,16380518,15651933,15651933,14990679,14990679,14395216,14395216,13931594,13931594};
	static int[] paletteCyan={65535,65535,61183,61183,54527,54527,43775,43775,37375,37375,33023,33023};
	static int[] paletteViolet={15858175,15858175,15398399,15398399,14019839,14019839,11262463,11262463,9620991,9620991,8176639,8176639};
	static int[] paletteWarm={830464,40191,16750080,16711680};
	
	public static byte[] createPattern() {
		byte[] p = new byte[7];
		
		for (int i = 1; i < 7; i++) {
			p[i] = (byte) i;
		}
		
		return p;
	}
	static byte[] pngSignature={-119,80,78,71,13,10,26,10};
}
