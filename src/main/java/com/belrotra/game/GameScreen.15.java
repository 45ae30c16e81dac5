package com.belrotra.game;

import com.game.StringTable;
import javax.microedition.graphics.a;
import javax.microedition.graphics.b;
import javax.microedition.graphics.i;
import javax.microedition.graphics.j;

/**
 * Screen object that reacts to numbered events and commands, paints the footer, minimap and paged
 * text, and depth-sorts actors. Most state is static, so every instance shares it.
 */
public class GameScreen extends b implements StringTable, GameEventHandler, Runnable {
	static GameActor player;
	static j sharedImage;
	static boolean hasSkillB;
	static int level; // 当前关卡
	static boolean dialogOpen;
	public static boolean gameOver;
	public static String[] menuItems; // 游戏菜单
	public static byte menuSize; // 分页总数
	public static byte menuIndex; // 分页索引
	public static int frameX;
	public static byte gameState; // 游戏状态
	public static byte backScreenId;
	static byte flagValueB;
	static int introTimer;
	static boolean inputLocked2;
	static boolean smallLayout;
	static int mapWidth; // 地图宽度
	public static int screenWidth = 800; // 屏幕宽度
	public static int screenHeight = 480; // 屏幕高度
	public static int centerX = screenWidth >> 1; // 屏幕中心点x
	public static int centerY = screenHeight >> 1; // 屏幕中心点 y
	public static a font = fontLarge;// 字体
	public static int charWidth = font.a('中'); // 中文宽度
	public static int lineHeight = charWidth == font.a() ? charWidth + 2 : font.a(); // 行高
	static int animFrame = 0;
	public static ObjectList lookupA;
	public static ObjectList eventQueue;
	static int gold;// 金币数
	static boolean[] optionChecked;
	static int pauseTimer;
	public static String languageCode;
	public static String resourcePath;
	public static boolean autoBattle;
	public static int score;
	public static int coins;
	static boolean cheatMode;
	public static boolean[] firstTimeFlags; // 首次解锁
	static int level2;
	static int difficulty;
	public static ObjectList spriteList;
	static int animOffset;
	static int frameCounter; // 逐帧
	static boolean[] weaponOwned;
	static boolean[] armorOwned;
	static boolean[] accessoryOwned;
	public static boolean[] weaponEquipped;
	public static boolean[] armorEquipped;
	public static boolean[] accessoryEquipped;
	static boolean[] weaponUnlocked;
	static boolean[] armorUnlocked;
	static boolean[] accessoryUnlocked;
	public static boolean[] achievements;
	public static byte blinkCounter; // 闪烁
	public static int[] chosenIds;
	static boolean[] promptFlags;
	static byte guideStep;
	public static boolean[] flagsL;
	public static int pageStep;
	public static byte[] extraBytes;
	public static byte[] levelBytes;
	static int[] killCounts; // 击杀数
	static int[] deathCounts2;
	public static boolean[] bossDefeated;
	static byte gameStage;
	public static boolean textReady;
	public static int currentLevel; // 当前关卡
	public static int[] flags2b;
	boolean exitRequested;
	j backImage; // 主页背景
	j frameImage;
	byte bgIndex; // 背景索引
	boolean menuLocked;
	String[] pageLines; // 分页
	byte linesPerPage; // 每页行数
	boolean hasParam;
	boolean hasFlagB;
	public int flags;
	int textCount; // 多少行
	String textKey;
	String[] texts; // 对话多行
	int textIndex; // 第几行
	private Object[] params;
	int bottomY; // 底部坐标
	byte animStep;
	String lastText;
	int sortedCount;

	/**
	 * Event ids not listed here fall through to default and change nothing.
	 */
	public void handleEvent(byte event) {
		switch (event) {
		case 3:
			loadCover();
			initCover();
			break;
		case 4:
			menuIndex = 0;
			break;
		case 5:
			menuIndex = 0;
			break;
		case 8:
			loadBackgrounds();
			initBackgrounds();
			break;
		case 10:
			releaseSound(currentLevel, false);
			inputLocked2 = false;
			break;
		case 11:
			inputLocked2 = false;
			break;
		case 12:
			frameX = 0;
			break;
		case 13:
			loadMenuKeys();
			break;
		case 14: {
			for (int i = 0; i < killCounts.length; i++) {
				killCounts[i] = 0;
			}
			for (int i = 0; i < deathCounts2.length; i++) {
				deathCounts2[i] = 0;
			}
			break;
		}
		case 18:
			if (level == 1) {
				flagsL[5] = true;
				flagsL[2] = true;
				// The firstTimeFlags entry makes each reward happen once. Replaying a level sets
				// flagsL again but grants no more gold and posts no second notice.
				if (!firstTimeFlags[0]) {
					firstTimeFlags[0] = true;
					gold += 300;
				}
			}
			if (level == 2) {
				flagsL[1] = true;
				if (!firstTimeFlags[1]) {
					firstTimeFlags[1] = true;
					postCommand("已开启新兵种", 1);
				}
			}
			if (level == 4) {
				flagsL[3] = true;
				if (!firstTimeFlags[2]) {
					firstTimeFlags[2] = true;
					postCommand("已开启新兵种", 1);
				}
			}
			if (level == 5) {
				flagsL[4] = true;
				if (!firstTimeFlags[3]) {
					firstTimeFlags[3] = true;
					postCommand("已开启新兵种", 1);
				}
			}
			// Runs for every level, including levels with no case above.
			refreshUpgrades();
			break;
		case 23:
			// 重置全部存档数据
			if (hasSkillB) {
				animFrame = 0;
				level = 0;
				logMessage("clear");
				// Starting gold is 1500 when flags2b[6] is 1, and 0 otherwise.
				if (flags2b[6] == 1) {
					gold = 1500;
				} else {
					gold = 0;
				}
				bottomY = screenHeight - 10;

				level2 = 1;
				difficulty = 0;
				guideStep = 0;
				gameStage = 0;
				for (int i = 0; i < levelBytes.length; i++) {
					levelBytes[i] = 0;
				}
				for (int i = 0; i < optionChecked.length; i++) {
					optionChecked[i] = true;
				}
				for (int i = 0; i < bossDefeated.length; i++) {
					bossDefeated[i] = false;
				}
				for (int i = 0; i < promptFlags.length; i++) {
					promptFlags[i] = false;
				}
				// Indices 0 and 1 start unlocked, but only index 1 starts owned and equipped. The
				// unlocked set therefore always covers the starting item.
				for (int i = 0; i < weaponUnlocked.length; i++) {
					if (i == 0 || i == 1) {
						weaponUnlocked[i] = true;// 开启武器
					} else {
						weaponUnlocked[i] = false;// 开启武器
					}
				}
				for (int i = 0; i < armorUnlocked.length; i++) {
					if (i == 0 || i == 1) {
						armorUnlocked[i] = true;// 开启装备
					} else {
						armorUnlocked[i] = false;// 开启装备
					}
				}
				for (int i = 0; i < accessoryUnlocked.length; i++) {
					if (i == 0 || i == 1) {
						accessoryUnlocked[i] = true;// 开启饰品
					} else {
						accessoryUnlocked[i] = false;// 开启饰品
					}
				}
				for (int i = 0; i < achievements.length; i++) {
					achievements[i] = false;
				}
				for (int i = 0; i < flagsL.length; i++) {
					if (i == 0) {
						flagsL[i] = true;
					} else {
						flagsL[i] = false;
					}
				}
				for (int i = 0; i < chosenIds.length; i++) {
					chosenIds[i] = 1;
				}

				for (int i = 0; i < weaponEquipped.length; i++) {
					if (i == 1) {
						weaponEquipped[i] = true;
					} else {
						weaponEquipped[i] = false;
					}
				}
				for (int i = 0; i < armorEquipped.length; i++) {
					if (i == 1) {
						armorEquipped[i] = true;
					} else {
						armorEquipped[i] = false;
					}
				}
				for (int i = 0; i < accessoryEquipped.length; i++) {
					if (i == 1) {
						accessoryEquipped[i] = true;
					} else {
						accessoryEquipped[i] = false;
					}
				}
				for (int i = 0; i < weaponOwned.length; i++) {
					if (i == 1) {
						weaponOwned[i] = true;// 拥有武器
					} else {
						weaponOwned[i] = false;// 拥有武器
					}
				}
				for (int i = 0; i < armorOwned.length; i++) {
					if (i == 1) {
						armorOwned[i] = true;
					} else {
						armorOwned[i] = false;
					}
				}
				for (int i = 0; i < accessoryOwned.length; i++) {
					if (i == 1) {
						accessoryOwned[i] = true;
					} else {
						accessoryOwned[i] = false;
					}
				}
				for (int i = 0; i < extraBytes.length; i++) {
					extraBytes[i] = 0;
				}
			}

			break;
		case 50: {
			animStep = 0;
			getImage(40);
			getImage(41);
			getImage(42);
			getImage(43);
			getImage(44);
			break;
		}
		default:
			break;
		}
	}

	public void enterState(byte cmd, int flags, Object[] params) {
		// Command 18 keeps the previous flags. Every other command clears them first.
		if (cmd != 18) {
			resetFlags();
		}
		this.flags = flags;
		// Bit 8 of flags triggers a redraw, bit 1 sets hasParam and bit 4 sets hasFlagB. Other
		// bits are only stored in this.flags.
		if ((flags & 8) != 0) {
			redrawTarget();
		}

		introTimer = 0;
		// 下一个游戏状态ID
		flagValueB = cmd;
		// 退到哪个游戏状态 ID
		backScreenId = gameState;
		// 是否带有其他参数
		hasParam = (flags & 1) != 0 ? true : false;
		hasFlagB = (flags & 4) != 0 ? true : false;

		this.params = params;
		applyState();
	}

	public void setDialog(int line, String startKey, String text1, String text2, String text3, String text4) {
		textKey = startKey;
		// 多少行
		textCount = line;
		// 对话框
		this.texts = new String[line];
		if ((!text1.equals("") || text1 != null)) {
			if (line >= 1) {
				texts[0] = text1;
			}
		}
		if ((!text2.equals("") || text2 != null)) {
			if (line >= 2) {
				texts[1] = text2;
			}
		}
		if ((!text3.equals("") || text3 != null)) {
			if (line >= 3) {
				texts[2] = text3;
			}
		}
		if ((!text4.equals("") || text4 != null)) {
			if (line >= 4) {
				texts[3] = text4;
			}
		}
		// 定义第几行
		textIndex = 0;
		textReady = true;
	}

	public void handleCommand(int cmd) {
		switch (cmd) {
		case 3: {
			// Only the 480 and 960 layouts release the cover. The default 800 layout keeps it
			// loaded.
			if (screenWidth == 960 || screenWidth == 480) {
				releaseCover();
			}
			grobLoop();
			break;
		}
		case 4:
		case 5: {
			playIntroSounds();
			break;
		}
		case 8: {
			resetSession();
			clearCover();
			break;
		}
		case 11: {
			showHelpMenu();
			break;
		}
		case 12: {
			showSettings();
			break;
		}
		case 13: {
			pressMenuKeys();

			if (screenWidth == 960 || screenWidth == 480) {
				releaseImages();
			}
			break;
		}
		case 14:
		case 15: {
			showMainMenu();
			break;
		}
		case 16: {
			showShopItems();
			break;
		}
		case 17: {
			showExitPrompt();
			break;
		}
		case 18: {
			preloadResources();
			break;
		}
		case 20: {
			stopAllSounds();
			break;
		}
		case 21: {
			preloadSounds();
			break;
		}
		case 22: {
			onIdle();
			break;
		}
		case 23: {
			idleUpdate();
			break;
		}
		case 50:
			clearImage(40);
			clearImage(41);
			clearImage(42);
			clearImage(43);
			clearImage(44);

			break;
		default:
			break;
		}
	}

	/**
	 * pageStep is static and shared by every actor passed in. animState grows by animIncrement on
	 * every animInterval-th call and is clamped to maxAnimState. For example, with interval 3,
	 * increment 10 and max 25, calls 3, 6 and 9 give 10, 20 and 25. animInterval must not be 0.
	 */
	public void stepProgress(GameActor actorRender) {
		if (actorRender.animState < actorRender.maxAnimState) {
			pageStep += 1;
			if (pageStep % actorRender.animInterval == 0) {
				actorRender.animState += actorRender.animIncrement;
				if (actorRender.animState > actorRender.maxAnimState) {
					actorRender.animState = actorRender.maxAnimState;
				}
			}
		} else {
			pageStep = 0;
		}

	}

	public void sortSprites(ObjectList list, int len) {
		// The list is only reordered when len differs from the previous call, so a list with the
		// same count is not resorted.
		if (sortedCount == len) {
			return;
		}
		sortedCount = len;
		System.out.println("sort =====");
		// The array holds all list.size entries, but only the first len take part in sorting.
		// Entries after len go back into the list in their old order.
		GameActor[] sorted = new GameActor[list.size];
		for (int i = 0; i < list.size; i++) {
			sorted[i] = (GameActor) list.get(i);
		}
		if (len > 1) {
			GameActor[] leftHalf = new GameActor[len >> 1];
			GameActor[] rightHalf = new GameActor[len - (len >> 1)];
			// 填充左和右
			for (int i = 0; i < len >> 1; i++) {
				leftHalf[i] = sorted[i];
			}
			for (int i = len >> 1; i < len; i++) {
				rightHalf[i - (len >> 1)] = sorted[i];
			}
			sortUnits(leftHalf, len >> 1);
			sortUnits(rightHalf, len - (len >> 1));
			if (smallLayout) {
				// 按屏幕区域重叠关系交换
				for (int i = 0; i < len; i++) {
					for (int j = i + 1; j < len; j++) {
						// toScreenPos packs two shorts into one int: the low 16 bits become x1 and
						// the high 16 bits become y1.
						int pos1 = toScreenPos(sorted[i].posX, sorted[i].targetY * sorted[i].scaleFactor);
						short x1 = (short) (pos1 & 0xffff);
						short y1 = (short) ((pos1 >> 16) & 0xffff);
						int right1 = sorted[i].bounds[2] + y1;
						int bottom1 = sorted[i].bounds[3] + x1;
						int pos2 = toScreenPos(sorted[j].posX, sorted[j].targetY * sorted[j].scaleFactor);
						short x2 = (short) (pos2 & 0xffff);
						short y2 = (short) ((pos2 >> 16) & 0xffff);
						int right2 = sorted[j].bounds[2] + y2;
						int bottom2 = sorted[j].bounds[3] + x2;
						// Swaps the pair when i's extent reaches past j's start on both axes, but
						// i starts at or beyond j's far edge on one axis.
						if (bottom1 > x2 && right1 > y2) {
							if (x1 >= bottom2 || y1 >= right2) {
								GameActor temp = sorted[j];
								sorted[j] = sorted[i];
								sorted[i] = temp;
							}
						}
					}
				}
			} else {
				mergeUnits(sorted, leftHalf, rightHalf, len >> 1, len - (len >> 1));
			}
		}
		list.clear();
		for (int k = 0; k < sorted.length; k++) {
			list.add(sorted[k]);
		}
	}

	/**
	 * There are three hard-coded layouts: 480 wide, 960 wide, and everything else (the 800
	 * default).
	 */
	public void paintFooter(i g) {
		if (screenWidth == 480) {
			g.a(backImage, 0.0f, 0.0f, 0);
			// 底屏
			drawTileFrame(g, bgIndex, frameImage, 192, 278, 0, 0, ResourceConfig.uiBorderRed, ResourceConfig.uiBorderGreen / stripFrames.length);
			// 逐帧
			frameCounter += 1;
			// Three frames out of every five draw the two arrows shifted inward by animOffset, and
			// the other two draw them shifted outward. The right arrow uses drawTileFrame so it
			// can be drawn with transform 2.
			if (frameCounter % 5 < 3) {
				g.a(getImage(40), (centerX - 75 - 18 + animOffset + 8), 278.0f, 0);
				drawTileFrame(g, 0, getImage(40), (centerX + 75 - animOffset - 9), 278, 2, 0, 18, 25);
			} else {
				g.a(getImage(40), (centerX - 75 - 18 - animOffset + 8), 278.0f, 0);
				drawTileFrame(g, 0, getImage(40), centerX + 75 + animOffset - 9, 278, 2, 0, 18, 25);
			}
		} else if (screenWidth == 960) {
			g.a(backImage, 0.0f, 0.0f, 0);
			// 底屏
			drawTileFrame(g, bgIndex, getImage(6), centerX - getImage(6).b() / 2, 455, 0, 0, ResourceConfig.uiBorderRed, ResourceConfig.uiBorderGreen / stripFrames.length);
			// 逐帧
			frameCounter += 1;
			if (frameCounter % 5 < 3) {
				g.a(getImage(40), (337 + animOffset + 20), 468.0f, 0);
				drawTileFrame(g, 0, getImage(40), (545 - animOffset + 45), 468, 2, 0, 18, 25);
			} else {
				g.a(getImage(40), (337 - animOffset + 20), 468.0f, 0);
				drawTileFrame(g, 0, getImage(40), (545 + animOffset + 45), 468, 2, 0, 18, 25);
			}
		} else {
			g.a(getImage(5), 0.0f, 0.0f, 0);
			// 底屏
			drawTileFrame(g, bgIndex, getImage(6), 363, 404, 0, 0, ResourceConfig.uiBorderRed, ResourceConfig.uiBorderGreen / stripFrames.length);
			// 逐帧
			frameCounter += 1;
			if (frameCounter % 5 < 3) {
				g.a(getImage(40), (297 + animOffset + 20), 413.0f, 0);
				drawTileFrame(g, 0, getImage(40), (475 - animOffset + 45), 413, 2, 0, 18, 25);
			} else {
				g.a(getImage(40), (297 - animOffset + 20), 413.0f, 0);
				drawTileFrame(g, 0, getImage(40), (475 + animOffset + 45), 413, 2, 0, 18, 25);
			}
		}
		if (menuLocked) {
			if (menuItems != null) {
				// Each item gets one line height, plus 5 px padding above and below, and the box
				// is centred vertically.
				int h = lineHeight * menuItems.length + 10;
				int w = screenWidth;
				int y = centerY - h / 2;
				drawImageFrame(g, null, 0, y, w, h, 15393994, 16711552);
				for (int i = 0; i < menuItems.length; i++) {
					// Subtraction binds tighter than >>, so this is (screenWidth - textWidth) / 2.
					int x = screenWidth - font.a(menuItems[i]) >> 1;
					// 文字描边
					drawLabel(g, menuItems[i], x, lineHeight * i + (y + 5), 2108462, 0);
				}
				paintSoftKeys(g, true, true);
			}
		}
	}

	public void paintBadge(i g, int x, int y) {
		drawTileFrame(g, 0, getImage(98), x, y - 42, 0, 20, 44, 42);
	}

	public void paintUnitMarkers(i g, int missionWidth, int gundongW, int va, int offy1, int y) {
		g.a(0, 255, 0);
		// The scale is mapWidth / missionWidth, and positions below divide by width + 1, so a map
		// narrower than the strip still avoids division by zero. missionWidth itself must not be
		// 0. For example, mapWidth 2400 and missionWidth 240 give width 10, and posX 1100 maps to
		// 1100 / 11 = 100 px from the strip's left edge.
		int width = mapWidth / missionWidth;
		g.a(getImage(27), centerX - 130, y, 0);
		// 按单位类型绘制小地图标记
		g.a(colorPairs[1][1]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 11 || actor2.kind == 12 || actor2.kind == 13 || actor2.kind == 14 || actor2.kind == 15 || actor2.kind == 16 || actor2.kind == 18 || actor2.kind == 19 || actor2.kind == 20 || actor2.kind == 17) {
				g.a(getImage(31), (centerX - missionWidth / 2) + actor2.posX / (width + 1), y + 7, 0);
			}
		}
		g.a(colorPairs[0][1]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 5 || actor2.kind == 6 || actor2.kind == 7 || actor2.kind == 8 || actor2.kind == 9 || actor2.kind == 10) {
				g.a(getImage(29), (centerX - missionWidth / 2) + actor2.posX / (width + 1), y + 7, 0);
			}
		}
		g.a(colorPairs[0][2]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 26) {
				g.a(getImage(30), (centerX - missionWidth / 2) + actor2.posX / (width + 1), y + 7, 0);
			}
		}
		g.a(colorPairs[1][2]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 25) {
				g.a(getImage(32), (centerX - missionWidth / 2) + actor2.posX / (width + 1) - 10, y + 8, 0);
			}
		}
		// 玩家朝向不同时的标记
		if (player != null) {
			if (player.facing == 1) {
				drawTileFrame(g, 0, getImage(28), (centerX - missionWidth / 2) + player.posX / (width + 1), y + 6, 2, 0, 11, 17);
			} else if (player.facing == 2) {
				g.a(getImage(28), (centerX - missionWidth / 2) + player.posX / (width + 1), y + 6, 0);
			}
		}
	}

	/**
	 * The fill width is leng * width / length. For example, leng 30, length 120 and width 80 give
	 * 20 px. Nothing clamps leng above length, and length must be nonzero whenever leng > 0.
	 */
	public void drawBar(i g, int leng, int length, int x, int y, int width, int height, int color) {
		if (leng > 0) {
			g.a(color);
			g.c(x + 1, y - 1, leng * width / length, height - 1);
		}
	}

	public void drawPagedText(i g, int x, int y, int width, int height, String text, boolean center) {
		// States 5 and 4 use prepared label arrays. Other states rewrap the text only when it
		// changes, and a rewrap also resets the page to 0.
		if (gameState == 5) {
			// 已经分过页，直接取
			pageLines = labelsB;
		} else if (gameState == 4) {
			pageLines = labelsA;
		} else {
			if (!lastText.equals(text) || !pageLines.equals(text)) {
				lastText = text;
				pageLines = wrapText(text, font, width, '^');// ^强制换行
				menuIndex = 0;
			}
		}
		// height must be at least one font line, or linesPerPage is 0 and the divisions below
		// throw.
		linesPerPage = (byte) (height / font.a());
		menuSize = (byte) (pageLines.length / linesPerPage);
		// This rounds the page count up. For example, 11 lines at 4 per page give 2 full pages
		// plus 1 more, so 3 pages.
		if (pageLines.length % linesPerPage != 0) {
			menuSize += 1;
		}
		g.a(16777215);
		for (int i = menuIndex * linesPerPage; i < (menuIndex + 1) * linesPerPage; i++) {
			if (i < pageLines.length) {
				if (center) {
					g.a(pageLines[i], (width - font.a(pageLines[i])) / 2 + x, i % linesPerPage * font.a() + y, 0);
				} else {
					g.a(pageLines[i], x, i % linesPerPage * font.a() + y, 0);
				}
			}
		}
		g.a(0, 0, screenWidth, screenHeight);
		if (menuSize > 1) {
			if (gameState == 5 || gameState == 4) {
				String str = String.valueOf(menuIndex + 1) + "/" + String.valueOf(menuSize);
				int width1 = 120;
				// Each glyph is 120 / 12 = 10 px wide. The string "2/3" is 30 px wide, so x1 =
				// (screenWidth - 30) / 2.
				int x1 = (screenWidth - width1 / "0123456789:/".length() * str.length()) / 2;
				drawDigits(g, getImage(84), str, "0123456789:/", x1, y + height, width1 / "0123456789:/".length(), 14, 0, 0, str.length());
				blinkCounter = (byte) (blinkCounter + 1);
				// Wrapping at 100 keeps the byte counter below its limit of 127. The arrows
				// alternate between 8 px and 4 px gaps every 3 frames.
				if (blinkCounter > 100) {
					blinkCounter = 0;
				}
				if (blinkCounter % 6 < 3) {
					drawTileFrame(g, 0, getImage(59), x1 - 8 - 5, y + height, 3, 0, 5, 7);
					drawTileFrame(g, 0, getImage(59), x1 + 8 + str.length() * (width1 / "0123456789:/".length()), y + height, 0, 0, 5, 7);
				} else {
					drawTileFrame(g, 0, getImage(59), x1 - 4 - 5, y + height, 3, 0, 5, 7);
					drawTileFrame(g, 0, getImage(59), x1 + 4 + str.length() * (width1 / "0123456789:/".length()), y + height, 0, 0, 5, 7);
				}
			}
		}
	}

	public void drawText(i g, String text, int x, int y) {
		g.a(16777215);
		g.a(text, x, y, 0);
	}

	public void paintSoftKeys(i g, boolean soft1, boolean soft2) {
		int offY = 4;
		// Soft keys are hidden while events are queued, after game over, or while a dialog is
		// open. They are inset 4 px from the corners.
		if (eventQueue.isEmpty() && !gameOver && !dialogOpen) {
			if (soft1) {
				paintBadge(g, offY, screenHeight - offY);
			}
			if (soft2) {
				paintSoftKeyRight(g, screenWidth - offY, (screenHeight - offY));
			}
		}
	}

	/**
	 * 归并排序
	 * */
	public void sortUnits(GameActor[] engine, int lenD) {
		if (lenD > 1) {
			GameActor[] leftHalf = new GameActor[lenD >> 1];
			GameActor[] rightHalf = new GameActor[lenD - (lenD >> 1)];
			for (int i = 0; i < lenD >> 1; i++) {
				leftHalf[i] = engine[i];
			}
			for (int i = lenD >> 1; i < lenD; i++) {
				rightHalf[i - (lenD >> 1)] = engine[i];
			}
			sortUnits(leftHalf, lenD >> 1);
			sortUnits(rightHalf, lenD - (lenD >> 1));
			if (smallLayout) {
				// 按屏幕区域重叠关系交换
				for (int i = 0; i < lenD; i++) {
					for (int j = i + 1; j < lenD; j++) {
						int pos1 = toScreenPos(engine[i].posX, engine[i].targetY * engine[i].scaleFactor);
						short x1 = (short) (pos1 & 0xffff);
						short y1 = (short) ((pos1 >> 16) & 0xffff);
						int right1 = engine[i].bounds[2] + y1;
						int bottom1 = engine[i].bounds[3] + x1;
						int pos2 = toScreenPos(engine[j].posX, engine[j].targetY * engine[j].scaleFactor);
						short x2 = (short) (pos2 & 0xffff);
						short y2 = (short) ((pos2 >> 16) & 0xffff);
						int right2 = engine[j].bounds[2] + y2;
						int bottom2 = engine[j].bounds[3] + x2;
						if (bottom1 > x2 && right1 > y2) {
							if (x1 >= bottom2 || y1 >= right2) {
								GameActor temp = engine[j];
								engine[j] = engine[i];
								engine[i] = temp;
							}
						}
					}
				}
				return;
			}
			mergeUnits(engine, leftHalf, rightHalf, lenD >> 1, lenD - (lenD >> 1));
		}
	}

	public void mergeUnits(GameActor[] orgin, GameActor[] tempL, GameActor[] tempR, int lenL, int lenR) {
		int iR = 0;
		int iL = 0;
		for (int i = 0; i < (lenL + lenR); i++) {
			// isBefore uses <=, so on ties the left element is taken first and the merge is
			// stable. lenL + lenR must not exceed orgin.length.
			if (iL < lenL && iR < lenR && isBefore(tempL[iL], tempR[iR])) {
				orgin[i] = tempL[iL];
				iL++;
			} else if (iL < lenL && iR < lenR && !isBefore(tempL[iL], tempR[iR])) {
				orgin[i] = tempR[iR];
				iR++;
			} else if (iL >= lenL) {
				orgin[i] = tempR[iR];
				iR++;
			} else if (iR >= lenR) {
				orgin[i] = tempL[iL];
				iL++;
			}
		}
	}

	/**
	 * 只选中 group 一项
	 * */
	public void selectExclusive(boolean[] flagss, int group) {
		for (int i = 0; i < flagss.length; i++) {
			flagss[i] = false;
		}
		// group must be a valid index, or this throws after every flag has already been cleared.
		flagss[group] = true;

	}

	public boolean isBefore(GameActor a1, GameActor a2) {
		// Actors are ordered by posY scaled by scaleFactor, smallest first.
		return a1.posY * a1.scaleFactor <= a2.posY * a2.scaleFactor;
	}
}
