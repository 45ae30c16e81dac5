package com.belrotra.game;

import com.game.StringTable;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

@SuppressWarnings("all")
public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler,
		Runnable {


	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static javax.microedition.b.a font = fontLarge;
	/**
	 * When charWidth equals font.a(), two pixels are added; otherwise font.a() is used as is.
	 */
	public static int lineHeight =(charWidth == font.a()) ? (charWidth + 2): font.a();

	
	static GameActor player;
	public static ObjectList effectList;
	public static ObjectList spriteList;
	
	javax.microedition.b.j backImage;
	javax.microedition.b.j bufferD;
	javax.microedition.b.j bgFull;
	javax.microedition.b.j introImage;
	
	static javax.microedition.b.j backBuffer;
	static byte gameStage;
	public static Main mainActivity;
	
	static int pauseTimer;
	static boolean endingShown;
	public static boolean imagesEnabled;
	
	public static int currentLevel;
	public static int currentParam;
	public static int pendingSound;
	public static long lastLoadTime;

	public static boolean[] bossDefeated;
	static int level;
	public static boolean dialogActive2;
	public static boolean isActive;
	public static String bannerText;
	public static int dialogTimer;
	public static boolean dialogReady;
	public static int bannerTextX;
	public static boolean hasPendingD;
	byte skillTime;
	public static int[] flags2;
	static Random random;
	
	static int animTotal;
	public static byte[] animationData;
	static int[] animDurations;
	static AnimationData[] animCache;
	
	public static int animationTotal;
	static javax.microedition.c.c[] cachedImages;
	
	
	/**
	 * Runs one script step per call for the level whose slot matches. Row k of dialogueScript
	 * belongs to slotIndices[k], and gameStage picks the step.
	 */
	private void updateStage() {
		if (level == slotIndices[0]) { // 关卡1
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[0][0][0], dialogueScript[0][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[0][1][0], dialogueScript[0][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				createScene(dialogueScript[0][2][0], dialogueScript[0][2][1], 2,
						1);
				gameStage++;
				break;
			case 3:
				createScene(dialogueScript[0][3][0], dialogueScript[0][3][1], 1,
						0);
				gameStage++;
				break;
			case 4:
				enterState((byte) 8, 2, null);
				bossDefeated[0] = true;
				break;
			case 5:
				createScene(dialogueScript[0][4][0], dialogueScript[0][4][1], 1,
						0);
				gameStage++;
				break;
			case 6:
				createScene(dialogueScript[0][5][0], dialogueScript[0][5][1], 0,
						1);
				gameStage++;
				break;
			case 7:
				createScene(dialogueScript[0][6][0], dialogueScript[0][6][1], 1,
						0);
				gameStage++;
				break;	
			case 8:
				createScene(dialogueScript[0][7][0], dialogueScript[0][7][1], 3,
						1);
				gameStage++;
				break;
			case 9:
				drawHealthBars();
				skillTime++;
				System.out.println("SkillTime = " + skillTime);
		        if (skillTime > 50) {
		        	skillTime = 0;
		            gameStage++;
		            resetSpriteStates();
		        }
		        // Actors with actorId -1 are skipped. An exception from one actor is swallowed, so
		        // the remaining actors still update this pass.
		        for (int i = 0; i < spriteList.size; i++) {
	                GameActor sprite = (GameActor) spriteList.get(i);
	                if (sprite != null && (sprite.actorId != -1)) { 
	                    try {
	                        sprite.updateActor(); 
	                    } catch (Exception e) {
	                    }
	                }
	            }
				gameStage=11;
				break;
			case 11:
				gameStage = 0;
				bossDefeated[0] = true;
				refreshUpgrades();
				enterState((byte) 8, 2, null);
				break;
			case 12:
				gameStage = 0;
				enterState((byte) 3, 6, null);
				break;
			}
		} else if (level == slotIndices[1]) { // 关卡2
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[1][0][0], dialogueScript[1][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[1][1][0], dialogueScript[1][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				createScene(dialogueScript[1][2][0], dialogueScript[1][2][1], 3,
						1);
				// 99 is a wait step: the level holds there until flags2[6] becomes 1, then resumes
				// at step 5.
				gameStage = 99;
				break;
			case 3:
				createScene(dialogueScript[1][3][0], dialogueScript[1][3][1], 1,
						0);
				gameStage = 4;
				break;
			case 4:
				createScene(dialogueScript[1][4][0], dialogueScript[1][4][1], 3,
						1);
				gameStage = 7;
				break;
			case 5:
				createScene(dialogueScript[1][5][0], dialogueScript[1][5][1], 1,
						0);
				gameStage = 6;
				break;
			case 6:
				gameStage = 0;
				bossDefeated[1] = true;
				refreshUpgrades();
				enterState((byte) 8, 2, null);
				break;
			case 7:
				gameStage = 0;
				resetSession();
				enterState((byte) 3, 7, null);
				break;
			case 99:
				// 等待标志位开启后继续
				if (flags2[6] == 1) {
					gameStage = 5;
				} else {
                     // endingShown limits startPurchase(6) to one request, however many passes are
                     // spent waiting.
                     if(!endingShown){
                        endingShown = true;
	                    mainActivity.startPurchase(6);
                     }
				}
				break;
			}
		} else if (level == slotIndices[2]) { // 关卡3
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[2][0][0], dialogueScript[2][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[2][1][0], dialogueScript[2][1][1], 3,
						1);
				gameStage++;
				break;
			case 2:
				createScene(dialogueScript[2][2][0], dialogueScript[2][2][1], 1,
						0);
				gameStage++;
				break;
			case 3:
                gameStage=0;
				bossDefeated[2] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == slotIndices[3]) { // 关卡4
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[3][0][0], dialogueScript[3][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[3][1][0], dialogueScript[3][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[3] = true;
				enterState((byte) 8, 2, null);
				break;
			case 3:
				createScene(dialogueScript[3][2][0], dialogueScript[3][2][1], 0,
						0);
				gameStage++;
				break;
			case 4:
				createScene(dialogueScript[3][3][0], dialogueScript[3][3][1], 1,
						0);
				gameStage++;
				break;
			case 5:
				gameStage = 0;
				bossDefeated[3] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == slotIndices[4]) { // 关卡5
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[4][0][0], dialogueScript[4][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[4][1][0], dialogueScript[4][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[4] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == slotIndices[5]) { // 关卡6
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[5][0][0], dialogueScript[5][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[5][1][0], dialogueScript[5][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[5] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == slotIndices[6]) { // 关卡7
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[6][0][0], dialogueScript[6][0][1], 0,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[6][1][0], dialogueScript[6][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				createScene(dialogueScript[6][2][0], dialogueScript[6][2][1], 0,
						0);
				gameStage++;
				break;
			case 3:
				createScene(dialogueScript[6][3][0], dialogueScript[6][3][1], 1,
						0);
				gameStage++;
				break;
			case 4:
				gameStage = 0;
				bossDefeated[6] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == slotIndices[7]) { // 关卡8
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[7][0][0], dialogueScript[7][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[7][1][0], dialogueScript[7][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				bossDefeated[7] = true;
				enterState((byte) 8, 2, null);
				break;
			case 3:
				createScene(dialogueScript[7][2][0], dialogueScript[7][2][1], 0,
						0);
				gameStage++;
				break;
			case 4:
				createScene(dialogueScript[7][3][0], dialogueScript[7][3][1], 1,
						0);
				gameStage++;
				break;
			case 5:
				gameStage = 0;
				bossDefeated[7] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == slotIndices[8]) { // 关卡9
			switch (gameStage) {
			case 0:
				createScene(dialogueScript[8][0][0], dialogueScript[8][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				createScene(dialogueScript[8][1][0], dialogueScript[8][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[8] = true;
				enterState((byte) 8, 2, null);
				break;
			case 3:
				createScene(dialogueScript[8][2][0], dialogueScript[8][2][1], 0,
						0);
				gameStage++;
				break;
			case 4:
				createScene(dialogueScript[8][3][0], dialogueScript[8][3][1], 1,
						0);
				gameStage++;
				break;
			case 5:
				gameStage = 0;
				bossDefeated[8] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		}
	}
	
	
	/**
	 * Both key checks poll code 64, so which state is entered depends on which one the caller
	 * runs.
	 */
	private void checkFireKey() {
		if (isKeyPressed(64)) {
			enterState((byte) 13, 7, null);
		}
	}

	private void checkJumpKey() {
		if (isKeyPressed(64)) {
			enterState((byte) 12, 2, null);
		}
	}
	
	/**
	 * Packs par1 into the high 16 bits and par2 into the low 16 bits. Mode bit 0x04 swaps them
	 * first, and flag bit 0x40 is rejected. For each half, its own bit (0x01 or 0x02) halves it;
	 * otherwise 0x08 or 0x20 keeps it, and otherwise it becomes 0. For example, par1=100, par2=40,
	 * flags=0x21 gives 0x00320028.
	 */
	public static int mergeFlags(int flags, int mode, int par1, int par2) {
		if ((mode & 0x04) != 0) {
			{
				int temp = par1;
				par1 = par2;
				par2 = temp;
			}
		}
		if ((flags & 0x40) != 0) {
			throw new IllegalArgumentException();
		}

		if ((flags & 0x01) != 0) {
			par1 >>= 1;
		} else if ((flags & 0x08) == 0) {
			par1 = 0;
		}

		if ((flags & 0x02) != 0) {
			par2 >>= 1;
		} else if ((flags & 0x20) == 0) {
			par2 = 0;
		}
		// par2 is not masked, so a negative value or one above 0xFFFF also sets bits in par1's
		// half.
		return par2 | (par1 << 16);
	}
	
	/**
	 * Inverts RGB and keeps each pixel's alpha. Opaque white is first made transparent white, so
	 * after inversion it comes out as 0x00000000.
	 */
	public static javax.microedition.b.j invertColors(javax.microedition.b.j originalImage) {
		int width = originalImage.b();
		int height = originalImage.c();
		int[] rgb = imageToPixels(originalImage);
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				if (rgb[j * width + i] == 0xFFFFFFFF) {
					rgb[j * width + i] = 0x00FFFFFF;
				}
				int old = rgb[j * width + i];
				// The shift sign-extends when alpha is 0x80 or more (0xFF gives -1), but alpha <<
				// 24 below restores the same top byte.
				int alpha = (old & 0xFF000000) >> 24;
				int red = (old & 0x00FF0000) >> 16;
				int green = (old & 0x0000FF00) >> 8;
				int blue = old & 0x000000FF;
				red = 255 - red;
				green = 255 - green;
				blue = 255 - blue;
				rgb[j * width + i] = ((alpha << 24) | (red << 16)
						| (green << 8) | blue);
			}
		}
		return createImage(rgb, width, height);
	}
	
	/**
	 * op 0 returns value unchanged, and an unknown op returns operand. Ops 1 and 6 both add. Ops 4
	 * and 5 throw ArithmeticException when value is 0.
	 */
	public static short applyOp( int operand, int op, int value) {
		switch (op) {

		case 0:
			break;

		case 1:
			value += operand;
			break;

		case 2:
			value = operand - value;
			break;

		case 3:
			value *= operand;
			break;

		case 4:
			value = operand / value;
			break;

		case 5:
			value = operand % value;
			break;

		case 6:
			value += operand;
			break;

		case 7:
			value = Math.abs((int) value);
			break;

		case 8:
			value &= operand;
			break;

		case 9:
			value |= operand;
			break;

		case 10:
			value ^= operand;
			break;

		case 11:
			value = ~value;
			break;

		case 12:
			value = operand << value;
			break;

		case 13:
			value = operand >> value;
			break;

		default:
			value = operand;
			break;
		}
		// Only the upper bound is checked; results below -32768 are narrowed by the short cast
		// without an error.
		if (value > 32767L)
			throw new NumberFormatException("数据溢出");
		return (short) value;
	}
	
	/**
	 * The Sprite only carries the event: code goes in height and arg in speed.
	 */
	public static void sendEvent(int code, int arg) {
		Sprite ev = new Sprite();
		ev.height = code;
		ev.speed = arg;
		effectList.add(ev);
	}
	
	/**
	 * A negative index is ignored. The level fields are recorded before the playback check, so
	 * they change even when images are disabled or isActive is set. pendingSound keeps the
	 * previous currentLevel.
	 */
	public static void changeLevel(int index, int mp3Param, boolean cls) {
		if (index < 0) {
			return;
		}

		pendingSound = currentLevel;
		currentParam = mp3Param;
		currentLevel = index;
		if (!(imagesEnabled && !isActive)) {
			return;
		}

		if (cachedImages == null) {
			try {
				// The stream for assetPaths[46] is opened and closed only as a probe. The array is
				// sized from animationTotal, which loadAnimations sets. If the probe throws,
				// cachedImages stays null.
				openResourceStream(ResourcePaths.assetPaths[46], 0).close();
				cachedImages = new javax.microedition.c.c[animationTotal];

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		loadMusic(index);
		if (cachedImages[index] == null
				|| cachedImages[index].d() == javax.microedition.c.c.a) {
			redrawTarget();
		}

		try {
			// Waits 100 ms when the previous load was under 100 ms ago.
			if (System.currentTimeMillis() - lastLoadTime < 100) {
				Thread.sleep(100);
			}
			// currentLevel already equals index here, so pendingSound becomes index as well.
			pendingSound = currentLevel;
			currentParam = mp3Param;
			currentLevel = index;
			cachedImages[index].a(mp3Param);
			cachedImages[index].a();
		} catch (Exception e) {
			logError(e, "pSd");
		}
	}
	
	public static void showTitle(String text) {
		dialogActive2 = true;
		bannerText = text;
		dialogReady = false;
		dialogTimer = 0;
		// Centres the banner: if font.a(text) is 200 on an 800-wide screen, x is 300. A longer
		// text gives a negative x.
		bannerTextX = (screenWidth - font.a(text)) / 2;
		resetFlags();
	}
	
	private void drawIntro(javax.microedition.b.i g, int cutType) {
		//剧情动画
		g.a(0);
		g.c(0, 0, screenWidth, screenHeight);
		//按屏幕宽度选择布局
		if(screenWidth==480){
			g.a(introImage, 0.0F, 0.0F, 0);
		   g.a(0xffffff);
		   drawPagedText(g,250,20,200,600,"诺德王国是个美丽而富饶的国度，这里的人们一直过着和平安逸的生活。直到有一天，一支魔族军队突然出现并一举攻陷了王国首都巴尔克，国王卡修也在乱战中不幸逝世了，之后王国陷入一片混乱之中，魔军顺势占领了王国大部分领土。本在王国边境游玩的艾露公主，集合了当地的仅存的战力，肩负起了保卫祖国的重任。",false);
		}else{
		   g.a(getImage(24), 0.0F, 60.0F, 0);
		   g.a(0xffffff);
		   drawPagedText(g,375,100,400,600,"诺德王国是个美丽而富饶的国度，这里的人们一直过着和平安逸的生活。直到有一天，一支魔族军队突然出现并一举攻陷了王国首都巴尔克，国王卡修也在乱战中不幸逝世了，之后王国陷入一片混乱之中，魔军顺势占领了王国大部分领土。本在王国边境游玩的艾露公主，集合了当地的仅存的战力，肩负起了保卫祖国的重任。",false);
		}
		
		g.a(0, 0, screenWidth, screenHeight);
		g.a("跳过", screenWidth-font.a('中')*2,
				screenHeight - lineHeight, 0);
	}
	
	/**
	 * Sorts indices in place, so the caller's array is reordered. Reads only the requested records
	 * from assetPaths[0] and stores each in animCache at its own index. indices must be non-empty;
	 * an empty array throws before the stream is opened.
	 */
	public static AnimationData[] loadAnimations(short[] indices) {
		DataInputStream dis = null;

		int index;
		int gap;
		//排序
		int last = indices.length - 1; 
		for (int i = 0; i < indices.length - 1; i++) {
			for (int j = 0; j < last - i; j++) {
				if (indices[j] > indices[j + 1]) {
					short inter = indices[j];
					indices[j] = indices[j + 1];
					indices[j + 1] = inter;
				}
			}
		}
		//获取间隔
		int[] intervals = new int[indices.length];
		// intervals holds how many records to skip before each requested one. For example, indices
		// {2,5,6} gives {2,2,0}. A repeated index gives -1 and is passed over.
		intervals[0] = indices[0];
		for (int i = 0; i < intervals.length - 1; i++) {
			intervals[i + 1] = indices[i + 1] - indices[i] - 1;
		}

		try {
			dis = openResource(ResourcePaths.assetPaths[0]);
			// The header (a count, then 6 bytes per record) is read only while animCache is null.
			if (animCache == null) {
				animTotal = dis.readShort();
				animCache = new AnimationData[animTotal];
				animDurations = new int[animTotal];
				animationTotal = animTotal;
				animationData = new byte[animationTotal * 6];
				dis.readFully(animationData, 0, animationTotal * 6);
			}
			
			for(int i=0;i<intervals.length;i++){
				if (intervals[i] == 0) { //无间隔数据帧
					index = indices[i]; 
					if (animCache[index] == null) {
						dis.readUnsignedShort();
						AnimationData data = new AnimationData();
						data.load(dis);
						animCache[index] = data;
						animDurations[index] = data.tileSize;

					}
				} else if(intervals[i]>0) { //有间隔数据帧
					gap = intervals[i];
					for (int k = 0; k < gap; k++) {
						// Each record starts with an unsigned short length, so skipping a record
						// costs that read plus skip(n).
						int n = dis.readUnsignedShort();
						dis.skip(n);
					}
				    index = indices[i];
					dis.readUnsignedShort();
					AnimationData data = new AnimationData();
					data.load(dis);
					animCache[index] = data;
					animDurations[index] = data.tileSize;
				}

			}
		} catch (Exception e) {
			logError(e, e.toString() + "anim");
		} finally {
			try {
				if (dis != null) {
					dis.close();
					// The header table is released once the stream is closed, on success or
					// failure.
					animationData = null;
					System.gc();
					dis = null;
				}

			} catch (IOException e) {
			}
		}
		return animCache;
	}
	
	/**
	 * Returns 0 when both h and y are 0 or less, and for any x other than 0 to 3. Otherwise h must
	 * differ from y, or the modulo throws ArithmeticException.
	 */
	public static int randomValue(int x, int y, int h) {
		int min = 0;
		// 上下限都不为正时直接返回 0
		if (h <= 0 && y <= 0) {
			return min;
		}
		// The unsigned shift drops the sign, so rand is never negative.
		int rand = random.nextInt() >>> 1;
		switch (x) {
		case 0:
			// Range y to h-1; for example, y=10, h=30 gives 10..29.
			min = rand % (h - y) + y;
			break;
		case 1:
			// Mirror of case 0: y=10, h=30 gives -29..-10.
			min = -rand % (h - y) - y;
			break;
		case 2:
			min = random.nextInt();
			// A negative draw gives -29..-10 for y=10, h=30, and a non-negative one gives 10..29.
			min = min < 0 ? min % (h - y) - y : min % (h - y) + y;
			break;
		case 3:
			// Sign and value come from separate draws, so the ranges mix: with y=10, h=30 the
			// result can be anywhere from -29 to 29.
			min = random.nextInt() < 0 ? random.nextInt() % (h - y) - y
					: random.nextInt() % (h - y) + y;
			break;

		}
		return min;
	}
	
}
