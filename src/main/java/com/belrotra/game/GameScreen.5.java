package com.belrotra.game;

import com.game.StringTable;

// Main game canvas. This part holds shared state fields and the drawing of the
// equipment panel, with its weapon, armor and accessory tabs.
public class GameScreen extends javax.microedition.b.b implements StringTable,
		GameEventHandler, Runnable {
	static int level;
	public static boolean canExit;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	/**
	 * centerX and centerY are computed once, when the class loads, from the default 800x480
	 * (giving 400 and 240). Assigning screenWidth or screenHeight later does not update them. They
	 * must stay declared after the size fields, or they would read 0.
	 */
	public static int centerX = screenWidth >> 1;
	public static int centerY = screenHeight >> 1;
	// Width of a CJK glyph; the line height is the font height, or two more
	// when the font height equals that width.
	public static int charWidth = GameScreen.font.a('中');
	public static int lineHeight = charWidth == GameScreen.font.a() ? charWidth + 2
			: GameScreen.font.a();
	/**
	 * This copies charWidth once, at class load.
	 */
	public static int cjkWidth = charWidth;
	static int gold;
	/**
	 * 0 weapons, 1 armor, 2 accessories. Any other value draws only the shared frames.
	 */
	static byte tabIndex;
	public static boolean goldDialogOpen;
	/**
	 * These arrays are indexed by item index, parallel to the matching owned and unlocked arrays
	 * and to the item text tables.
	 */
	public static boolean[] weaponEquipped;
	public static boolean[] armorEquipped;
	javax.microedition.b.j backgroundImage;
	javax.microedition.b.j iconImage;
	public static boolean[] accessoryEquipped;
	static byte weaponIndex;
	static byte armorIndex;
	static byte accessoryIndex;

	static int animOffset;
	static int frameCounter;
	static boolean buyDialogOpen;
	static boolean canEquip;
	static boolean[] weaponOwned;
	static boolean[] armorOwned;
	static boolean[] accessoryOwned;
	static boolean[] weaponUnlocked;
	static boolean[] armorUnlocked;
	static boolean[] accessoryUnlocked;
	/**
	 * The equipped item index per category: [0] weapon, [1] armor, [2] accessory. The panel uses
	 * it to show the left "当前装备" column.
	 */
	public static int[] chosenIds;
	byte animStep;


	static boolean endingSeen;
	static boolean[] promptFlags;
	public static boolean pendingHint;
	boolean confirmed;
	boolean dialogOpen3;
	boolean exitRequested2;
	public static boolean tipShown;





	/**
	 * Draws the equipment panel for tabIndex 0 (weapons), 1 (armor) or 2 (accessories). A width of
	 * exactly 480 gets the compact layout; every other width uses the wide coordinates. This is
	 * not drawing only: each call also advances animStep and frameCounter and may open a one-time
	 * hint, so it must run once per frame.
	 */
	private void drawEquipmentPanel(javax.microedition.b.i g) {
		int i;

		// Only a width of exactly 960 uses backgroundImage. Every other width, including 480 and
		// 800, uses image 63.
		if (screenWidth == 960) {
			g.a(backgroundImage, 0f, 0f, 0);
		} else {
			g.a(getImage(63), 0f, 0f, 0);
		}

		drawFrame(g, 0, 0, screenWidth, screenHeight);
		// This runs on every repaint, before any of the weapon, armor or accessory unlocked arrays
		// are read below.
		unlockEquipment();
		if (screenWidth == 480) {
			drawFrame(g, 5, 63, 66, 33);
			drawFrame(g, 5, 116, 66, 33);
			drawFrame(g, 5, 169, 66, 33);
			drawFrame(g, 270, 180, 66, 33);
			drawFrame(g, 83, 30, 66, 33);
			drawFrame(g, 149, 30, 66, 33);
			drawFrame(g, 215, 30, 66, 33);
			drawFrame(g, 5, 222, 66, 33);
			// The selected tab gets its highlighted frame (11 weapon, 15 armor, 14 accessory) in
			// its own slot. The other slots keep their plain frames: 2 at x 88, 6 at x 154, 5 at x
			// 220.
			switch (tabIndex) {
			case 2:
				// The frame width is 540 / statusLabels.length, so the strip in image 54 is split
				// evenly; with 18 labels each frame would be 30 px wide. statusLabels must not be
				// empty, or this division throws ArithmeticException.
				drawTileFrame(g, 14, getImage(54), 220, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 88, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 154, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 0:
				drawTileFrame(g, 11, getImage(54), 88, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 154, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 220, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 1:
				drawTileFrame(g, 15, getImage(54), 154, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 88, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 220, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			}
			drawFrame(g, 250, 65, 100, 100);
			drawFrame(g, 360, 65, 105, 125);
			drawFrame(g, 73, 20, 400, 265);
			drawFrame(g, 5, 423, 95, 100);
			drawTileFrame(g, 0, iconImage, 9, 227, 0, 0, 57, 26);
			drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 16, getImage(54), 9, 121, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540
					/ statusLabels.length, 26);

			// When buyDialogOpen is set, both this and the next test pass. Frame 7 is then drawn
			// and immediately covered by frame 16 at the same spot, so frame 7 only shows while
			// neither canEquip nor the buy dialog is active.
			if (!canEquip || buyDialogOpen) {
				drawTileFrame(g, 7, getImage(54), 274, 184, 0, 0,
						540 / statusLabels.length, 26);
			}

			if (canEquip || buyDialogOpen) {
				drawTileFrame(g, 16, getImage(54), 274, 184, 0, 0,
						540 / statusLabels.length, 26);

			}

			switch (tabIndex) {
			case 0:
				drawWhiteText(g, "当前装备", 263, lineHeight + 120, 0, 0);
				// animStep advances by one per frame and stops at 6. The same cap is repeated in
				// every tab.
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, weaponIndex, getImage(104), alignX(110, 220),
						70, 0, 0, 100, 100);
				// The left column (x 263) shows the equipped weapon through chosenIds[0]; the
				// right column (x 375) shows the browsed weaponIndex. rewardTiers columns: 0
				// attack, 1 price, 2 critical.
				drawWhiteText(g, "攻击:" + rewardTiers[chosenIds[0]][0], 263,
						110 - lineHeight * 1, 0, 0);
				drawWhiteText(g, "暴击:" + rewardTiers[chosenIds[0]][2], 263,
						115, 0, 0);
				if (weaponUnlocked[weaponIndex]) {
					drawWhiteText(g, "攻击:" + rewardTiers[weaponIndex][0], 375,
							110 - lineHeight * 1, 0, 0);
					drawWhiteText(g, "暴击:" + rewardTiers[weaponIndex][2], 375,
							115, 0, 0);
				} else {
					drawWhiteText(g, "攻击:???", 375, 110 - lineHeight * 1, 0,
							0);
					drawWhiteText(g, "暴击:???", 375, 115, 0, 0);
				}
				// The width follows the name length. For a 4-character name with a lineHeight of
				// 26: (4 + 1) * 26 + 2 - 10 = 122.
				drawFrame(g, 83, 200,
						(swordItems[weaponIndex][0].length() + 1) * lineHeight
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(g, swordItems[weaponIndex][0], 89, 203, 3, 0);
				drawFrame(g, 83, 225, 374,
						55);
				drawPagedText(
						g,
						88,
						lineHeight + 199 + 10 + 5,
						365,
						150,
						swordItems[weaponIndex][1], false);
				g.a(getImage(81), 270f, 344f, 0);
				drawWhiteText(g, " " + gold, 290, 339, 3, 0);
				if (weaponOwned[weaponIndex]) {
					if (weaponEquipped[weaponIndex]) {
						drawWhiteText(g, "当前装备", 375, lineHeight + 120, 0,
								0);
					} else {
						if (canEquip) {
							// The prompt "是否装备?" has 5 characters. With centerX 240 and charWidth
							// 24, x = 240 - 48 + 12 - 5 = 199 and the width is 5 * 24 + 6 = 126.
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), ("是否装备?")
									.length() * cjkWidth + 6, lineHeight + 6);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 375, lineHeight + 120, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						// "是否购买并装备?" has 8 glyphs, so starting at centerX - 4 glyph widths centers
						// it horizontally. The frame starts 5 px further left so it encloses the
						// text.
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, ("是否购买并装备?").length()
								* cjkWidth + 6, lineHeight + 6);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (weaponUnlocked[weaponIndex]) {
						drawTileFrame(g, 1, getImage(87), 375,
								lineHeight * 2 + 120, 0, 0, 78, 14);
						// Index 0 never shows a price or an unlock level. A locked entry must have
						// index 2 or more, because the lookup below reads stepIndices[weaponIndex
						// - 2]; a locked index 1 would read position -1 and throw
						// ArrayIndexOutOfBoundsException.
						if (weaponIndex != 0) {
							drawWhiteText(g,
									"价格:" + rewardTiers[weaponIndex][1], 375,
									lineHeight + 120, 0, 0);
						}
					} else {
						if (weaponIndex != 0) {
							// A two-digit unlock level is moved 10 px left so it fits the panel:
							// level 9 starts at x 375, level 12 at x 365.
							if (stepIndices[weaponIndex - 2] < 10) {
								drawWhiteText(g,
										"开启等级:"
												+ stepIndices[weaponIndex - 2],
										375, lineHeight * 2 + 123, 0, 0);
							} else {
								drawWhiteText(g,
										"开启等级:"
												+ stepIndices[weaponIndex - 2],
										365, lineHeight * 2 + 123, 0, 0);
							}
							drawWhiteText(g, "价格:???", 375, lineHeight + 120,
									0, 0);
						}
					}
				}
				break;
			case 1:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, armorIndex, getImage(47), alignX(125, 220), 70,
						0, 0, 75, 75);
				// A health value of 1000 or more has one more digit, so it starts 16 px further
				// left (x 254 instead of 270).
				if (enemyStats[chosenIds[1]][0] < 1000) {
					drawWhiteText(g, "生命:" + enemyStats[chosenIds[1]][0],
							270, 140 - lineHeight * 3, 0, 0);
				} else {
					drawWhiteText(g, "生命:" + enemyStats[chosenIds[1]][0],
							254, 140 - lineHeight * 3, 0, 0);
				}
				// enemyStats columns: 0 health, 1 magic, 2 energy, 3 price.
				drawWhiteText(g, "魔法:" + enemyStats[chosenIds[1]][1], 270,
						140 - lineHeight * 2, 0, 0);
				drawWhiteText(g, "能量:" + enemyStats[chosenIds[1]][2], 270,
						140 - lineHeight * 1, 0, 0);

				if (armorUnlocked[armorIndex]) {
					drawWhiteText(g, "生命:" + enemyStats[armorIndex][0], 370,
							140 - lineHeight * 3, 0, 0);
					drawWhiteText(g, "魔法:" + enemyStats[armorIndex][1], 370,
							140 - lineHeight * 2, 0, 0);
					drawWhiteText(g, "能量:" + enemyStats[armorIndex][2], 370,
							140 - lineHeight * 1, 0, 0);
				} else {
					drawWhiteText(g, "生命:???", 370, 140 - lineHeight * 3,
							0, 0);
					drawWhiteText(g, "魔法:???", 370, 140 - lineHeight * 2,
							0, 0);
					drawWhiteText(g, "能量:???", 370, 140 - lineHeight * 1,
							0, 0);
				}

				drawFrame(g, 83, 200,
						(shieldItems[armorIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(g, shieldItems[armorIndex][0], 89, 203,
						3, 0);
				drawFrame(g, 83, 225, 374,
						55);

				drawPagedText(
						g,
						88,
						lineHeight + 199 + 10 + 5,
						365,
						150,
						shieldItems[armorIndex][1], false);
				drawWhiteText(g, "当前装备", 270, lineHeight + 120, 0,
						0);
				if (armorOwned[armorIndex]) {
					if (armorEquipped[armorIndex]) {

						drawWhiteText(g, "当前装备", 375, lineHeight + 120,
								0, 0);
					} else {
						if (canEquip) {
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160),
									("是否装备?").length() * cjkWidth + 6,
									lineHeight + 6);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0,
									0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 375, 140, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, ("是否购买并装备?").length()
								* cjkWidth + 6, lineHeight + 6);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else {
						if (armorUnlocked[armorIndex]) {
							if (armorIndex != 0) {
								drawWhiteText(
										g,
										"价格:" + enemyStats[armorIndex][3],
										370, lineHeight + 120, 0, 0);
							}

							drawTileFrame(g, 1, getImage(87), 370,
									lineHeight * 2 + 120, 0, 0, 78, 14);

						} else {
							if (armorIndex != 0) {
								drawWhiteText(g, "价格:???", 370,
										lineHeight + 120, 0, 0);
								// Same rule as for weapons: a locked armor entry other than 0 must
								// have index 2 or more, or stepIndices is read at -1.
								if (stepIndices[armorIndex - 2] < 10) {
									drawWhiteText(
											g,
											"开启等级:"
													+ stepIndices[armorIndex - 2],
											370, lineHeight * 2 + 120,
											0, 0);
								} else {
									drawWhiteText(
											g,
											"开启等级:"
													+ stepIndices[armorIndex - 2],
											364, lineHeight * 2 + 120,
											0, 0);
								}
							}
						}

					}
				}
				break;
			case 2:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, accessoryIndex, getImage(38),
						alignX(134, 60), 70, 0, 0, 60, 60);
				// trapStats columns: 0 health regeneration, 1 energy regeneration, 2 magic
				// regeneration, 3 price.
				drawWhiteText(g, "回血:" + trapStats[chosenIds[2]][0], 263,
						140 - lineHeight * 3, 0, 0);
				drawWhiteText(g, "回气:" + trapStats[chosenIds[2]][1], 263,
						140 - lineHeight * 2, 0, 0);
				drawWhiteText(g, "回魔:" + trapStats[chosenIds[2]][2], 263,
						140 - lineHeight * 1, 0, 0);
				if (accessoryUnlocked[accessoryIndex]) {
					drawWhiteText(g, "回血:" + trapStats[accessoryIndex][0], 375,
							140 - lineHeight * 3, 0, 0);
					drawWhiteText(g, "回气:" + trapStats[accessoryIndex][1], 375,
							140 - lineHeight * 2, 0, 0);
					drawWhiteText(g, "回魔:" + trapStats[accessoryIndex][2], 375,
							140 - lineHeight * 1, 0, 0);
				} else {
					drawWhiteText(g, "回血:???", 375, 140 - lineHeight * 3, 0,
							0);
					drawWhiteText(g, "回气:???", 375, 140 - lineHeight * 2, 0,
							0);
					drawWhiteText(g, "回魔:???", 375, 140 - lineHeight * 1, 0,
							0);

				}

				drawFrame(g, 83, 200,
						(ringItems[accessoryIndex][0].length() + 1) * lineHeight
								+ 2 - 10, lineHeight + 4);
				drawWhiteText(g, ringItems[accessoryIndex][0], 89, 203,
						3, 0);
				drawFrame(g, 83, 225, 374,
						55);
				drawPagedText(
						g,
						93,
						lineHeight + 199 + 10 + 5,
						365,
						150,
						ringItems[accessoryIndex][1], false);
				drawWhiteText(g, "当前装备", 263, lineHeight + 120, 0, 0);
				if (accessoryOwned[accessoryIndex]) {
					if (accessoryEquipped[accessoryIndex]) {
						drawWhiteText(g, "当前装备", 375, lineHeight + 120, 0, 0);
					} else {
						if (canEquip) {
							drawFrame2(g, centerX - lineHeight * 2 + lineHeight
									/ 2 - 5, (lineHeight + 160), ("是否装备?")
									.length() * cjkWidth + 6, lineHeight + 6);
							drawWhiteText(g, "是否装备?", centerX - lineHeight * 2
									+ lineHeight / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 375, 140, 0, 0);
						}

					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, ("是否购买并装备?").length()
								* cjkWidth + 6, lineHeight + 6);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (accessoryUnlocked[accessoryIndex]) {
						drawTileFrame(g, 1, getImage(87), 375,
								lineHeight * 2 + 120, 0, 0, 78, 14);
						if (accessoryIndex != 0) {
							drawWhiteText(
									g,
									"价格:" + trapStats[accessoryIndex][3], 375,
									lineHeight + 120, 0, 0);
						}
					} else {
						if (accessoryIndex != 0) {
							drawWhiteText(g, "价格:???", 375, lineHeight + 120,
									0, 0);
							// Accessory unlock levels come from shortBreaks, not stepIndices. A
							// locked accessory other than 0 must have index 2 or more.
							if (shortBreaks[accessoryIndex - 2] < 10) {
								drawWhiteText(
										g,
										"开启等级:"
												+ shortBreaks[accessoryIndex - 2],
										375, lineHeight * 2 + 120, 0, 0);
							} else {
								drawWhiteText(
										g,
										"开启等级:"
												+ shortBreaks[accessoryIndex - 2],
										365, lineHeight * 2 + 120, 0, 0);
							}
						}
					}

				}
				break;

			}

			
			// Three image-60 markers are stacked 15 px apart, at y 95, 110 and 125 here and y 105,
			// 120 and 135 in the wide layout.
			for (i = 0; i < 3; i++) {
				g.a(getImage(60), 350f, 95 + i * 15, 0);
			}
			g.a(getImage(81), 90f, 290f, 0);
			drawWhiteText(g, " " + gold, 110, 290, 3, 0);

		} else {// wider screens

			// The wide layout draws the gold line once, for all tabs. The 480 layout draws it
			// again per tab, at 90,290 after the tab content.
			g.a(getImage(81), 270f, 344f, 0);
			drawWhiteText(g, " " + gold, 290, 339, 3, 0);

			drawFrame(g, 5, 63, 66, 33);
			drawFrame(g, 5, 116, 66, 33);
			drawFrame(g, 5, 169, 66, 33);
			drawFrame(g, 5, 222, 66, 33);
			drawFrame(g, 153, 330, 66, 33);
			drawFrame(g, 95, 30, 66, 33);
			drawFrame(g, 181, 30, 66, 33);
			drawFrame(g, 267, 30, 66, 33);
			switch (tabIndex) {
			case 2:
				drawTileFrame(g, 14, getImage(54), 272, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 100, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 186, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 0:
				drawTileFrame(g, 11, getImage(54), 100, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 186, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 272, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 1:
				drawTileFrame(g, 15, getImage(54), 186, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 100, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 272, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			}

			drawFrame(g, 290, 65, 150, 165);
			drawFrame(g, 500, 65, 165, 165);
			drawFrame(g, 73, 20, 680, 401);
			drawFrame(g, 5, 618, 150, 165);
			drawTileFrame(g, 0, iconImage, 9, 227, 0, 0, 57, 26);
			drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 16, getImage(54), 9, 121, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540
					/ statusLabels.length, 26);

			if (!canEquip || buyDialogOpen) {
				drawTileFrame(g, 7, getImage(54), 157, 334, 0, 0,
						540 / statusLabels.length, 26);
			}

			if (canEquip || buyDialogOpen) {
				drawTileFrame(g, 16, getImage(54), 157, 334, 0, 0,
						540 / statusLabels.length, 26);

			}

			switch (tabIndex) {
			case 0:
				drawWhiteText(g, "当前装备", 315, lineHeight + 120, 0, 0);
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, weaponIndex, getImage(104), alignX(130, 220),
						110, 0, 0, 100, 100);
				drawWhiteText(g, "攻击:" + rewardTiers[chosenIds[0]][0], 315,
						110 - lineHeight * 1, 0, 0);
				drawWhiteText(g, "暴击:" + rewardTiers[chosenIds[0]][2], 315,
						115, 0, 0);
				if (weaponUnlocked[weaponIndex]) {
					drawWhiteText(g, "攻击:" + rewardTiers[weaponIndex][0], 520,
							110 - lineHeight * 1, 0, 0);
					drawWhiteText(g, "暴击:" + rewardTiers[weaponIndex][2], 520,
							115, 0, 0);
				} else {
					drawWhiteText(g, "攻击:???", 520, 110 - lineHeight * 1, 0,
							0);
					drawWhiteText(g, "暴击:???", 520, 115, 0, 0);
				}
				// This centers the name near x 189. For 4 characters with cjkWidth 24: (5 * 24 +
				// 2) / 2 = 61, so the frame x is 154 - 61 + 35 = 128. The text below uses 160
				// instead of 154 and starts 6 px inside, at 134.
				drawFrame(
						g,
						154 - ((swordItems[weaponIndex][0].length() + 1)
								* cjkWidth + 2) / 2 + 35,
						218,
						(swordItems[weaponIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(
						g,
						swordItems[weaponIndex][0],
						160
								- ((swordItems[weaponIndex][0].length() + 1)
										* cjkWidth + 2) / 2 + 35, 220, 3, 0);
				drawFrame(g, 290, 246, 374, 80);
				drawPagedText(g, 295, lineHeight + 216 + 10 + 5, 365, 150,
						swordItems[weaponIndex][1], false);
				if (weaponOwned[weaponIndex]) {
					if (weaponEquipped[weaponIndex]) {
						drawWhiteText(g, "当前装备", 520, lineHeight + 120, 0, 0);
					} else {
						if (canEquip) {
							// In the wide layout the prompt frames have fixed sizes (120x40 here,
							// 190x40 for the buy prompt) rather than sizes derived from the text.
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), 120, 40);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 520, lineHeight + 120, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, 190, 40);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (weaponUnlocked[weaponIndex]) {
						drawTileFrame(g, 1, getImage(87), 148, 372, 0, 0, 78, 14);
						if (weaponIndex != 0) {
							drawWhiteText(g,
									"价格:" + rewardTiers[weaponIndex][1], 520,
									lineHeight + 120, 0, 0);
						}
					} else {
						if (weaponIndex != 0) {
							drawWhiteText(g,
									"开启等级:" + stepIndices[weaponIndex - 2],
									520, 175, 0, 0);
							drawWhiteText(g, "价格:???", 520, lineHeight + 120,
									0, 0);
						}
					}
				}
				break;
			case 1:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, armorIndex, getImage(47), alignX(145, 220),
						110, 0, 0, 75, 75);
				drawWhiteText(g, "生命:" + enemyStats[chosenIds[1]][0], 303,
						158 - cjkWidth * 3, 0, 0);
				drawWhiteText(g, "魔法:" + enemyStats[chosenIds[1]][1], 303,
						158 - cjkWidth * 2, 0, 0);
				drawWhiteText(g, "能量:" + enemyStats[chosenIds[1]][2], 303,
						158 - cjkWidth * 1, 0, 0);
				if (armorUnlocked[armorIndex]) {
					drawWhiteText(g, "生命:" + enemyStats[armorIndex][0], 513,
							158 - cjkWidth * 3, 0, 0);
					drawWhiteText(g, "魔法:" + enemyStats[armorIndex][1], 513,
							158 - cjkWidth * 2, 0, 0);
					drawWhiteText(g, "能量:" + enemyStats[armorIndex][2], 513,
							158 - cjkWidth * 1, 0, 0);
				} else {
					drawWhiteText(g, "生命:???", 513, 158 - cjkWidth * 3, 0, 0);
					drawWhiteText(g, "魔法:???", 513, 158 - cjkWidth * 2, 0, 0);
					drawWhiteText(g, "能量:???", 513, 158 - cjkWidth * 1, 0, 0);
				}
				drawFrame(
						g,
						154 - ((shieldItems[armorIndex][0].length() + 1)
								* cjkWidth + 2) / 2 + 35,
						218,
						(shieldItems[armorIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(
						g,
						shieldItems[armorIndex][0],
						160
								- ((shieldItems[armorIndex][0].length() + 1)
										* cjkWidth + 2) / 2 + 35, 220, 3, 0);
				drawFrame(g, 290, 246, 374, 80);
				drawPagedText(g, 295, lineHeight + 216 + 10 + 5, 365, 150,
						shieldItems[armorIndex][1], false);
				drawWhiteText(g, "当前装备", 303, lineHeight + 120 + 15, 0, 0);
				if (armorOwned[armorIndex]) {
					if (armorEquipped[armorIndex]) {
						drawWhiteText(g, "当前装备", 512, lineHeight + 120 + 15, 0,
								0);

					} else {
						if (canEquip) {
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), 120, 40);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 512, lineHeight + 138, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, 190, 40);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else {
						if (armorUnlocked[armorIndex]) {
							if (armorIndex != 0) {
								drawWhiteText(
										g,
										"价格:" + enemyStats[armorIndex][3],
										512, lineHeight + 120 + 15, 0, 0);

							}
							drawTileFrame(g, 1, getImage(87), 148, 372, 0, 0, 78, 14);
						} else {
							if (armorIndex != 0) {
								drawWhiteText(g, "价格:???", 512,
										lineHeight + 120 + 15, 0, 0);
								drawWhiteText(g, "开启等级:"
										+ stepIndices[armorIndex - 2], 512, 190,
										0, 0);
							}
						}
					}
				}
				break;
			case 2:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, accessoryIndex, getImage(38),
						alignX(154, 60), 120, 0, 0, 60, 60);
				drawWhiteText(g, "生命恢复:" + trapStats[chosenIds[2]][0], 296,
						158 - charWidth * 3, 0, 0);
				drawWhiteText(g, "能量恢复:" + trapStats[chosenIds[2]][1], 296,
						158 - charWidth * 2, 0, 0);
				drawWhiteText(g, "魔法恢复:" + trapStats[chosenIds[2]][2], 296,
						158 - charWidth * 1, 0, 0);
				if (accessoryUnlocked[accessoryIndex]) {
					drawWhiteText(g, "生命恢复:" + trapStats[accessoryIndex][0],
							512, 158 - charWidth * 3, 0, 0);
					drawWhiteText(g, "能量恢复:" + trapStats[accessoryIndex][1],
							512, 158 - charWidth * 2, 0, 0);
					drawWhiteText(g, "魔法恢复:" + trapStats[accessoryIndex][2],
							512, 158 - charWidth * 1, 0, 0);
				} else {
					drawWhiteText(g, "生命恢复:???", 512, 158 - charWidth * 3, 0,
							0);
					drawWhiteText(g, "能量恢复:???", 512, 158 - charWidth * 2, 0,
							0);
					drawWhiteText(g, "魔法恢复:???", 512, 158 - charWidth * 1, 0,
							0);
				}
				drawFrame(
						g,
						154 - ((ringItems[accessoryIndex][0].length() + 1)
								* cjkWidth + 2) / 2 + 35,
						218,
						(ringItems[accessoryIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(
						g,
						ringItems[accessoryIndex][0],
						160
								- ((ringItems[accessoryIndex][0].length() + 1)
										* cjkWidth + 2) / 2 + 35, 220, 3, 0);
				drawFrame(g, 290, 246, 374, 80);
				drawPagedText(g, 295, lineHeight + 216 + 10 + 5, 365, 150,
						ringItems[accessoryIndex][1], false);
				drawWhiteText(g, "当前装备", 295, lineHeight + 120 + 15, 0, 0);
				if (accessoryOwned[accessoryIndex]) {
					if (accessoryEquipped[accessoryIndex]) {
						drawWhiteText(g, "当前装备", 512, lineHeight + 120 + 15, 0,
								0);
					} else {
						if (canEquip) {
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), 120, 40);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 512, 160, 0, 0);
						}

					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, 190, 40);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (accessoryUnlocked[accessoryIndex]) {

						drawTileFrame(g, 1, getImage(87), 148, 372, 0, 0, 78, 14);
						if (accessoryIndex != 0) {
							drawWhiteText(g,
									"价格:" + trapStats[accessoryIndex][3], 512,
									lineHeight + 120 + 15, 0, 0);
						}
					} else {
						if (accessoryIndex != 0) {
							drawWhiteText(g, "价格:???", 512, lineHeight + 120 + 15,
									0, 0);
							drawWhiteText(g, "开启等级:"
									+ shortBreaks[accessoryIndex - 2], 512, 190,
									0, 0);
						}
					}
				}
				break;

			}
			for (i = 0; i < 3; i++) {
				g.a(getImage(60), 465f, 105 + i * 15, 0);
			}

		}

		// Navigation arrows are hidden while an equip or buy prompt is up.
		if (!buyDialogOpen && !canEquip) {
			drawNavArrows(g, true, true);
		}

		// Of every 5 frames, 3 draw the arrow pair shifted one way by animOffset and 2 draw it
		// shifted the other way. The two images always move in opposite directions.
		frameCounter++;
		if (screenWidth == 480) {
			if (frameCounter % 5 < 3) {
				g.a(getImage(61), 93f + animOffset, 95f, 0);
				drawTileFrame(g, 0, getImage(61), 213 - animOffset, 95, 2, 0,
						36, 50);

			} else {
				g.a(getImage(61), 93 - animOffset, 95f, 0);
				drawTileFrame(g, 0, getImage(61), 213 + animOffset, 95, 2, 0,
						36, 50);
			}
		} else {
			if (frameCounter % 5 < 3) {
				g.a(getImage(61), 115f + animOffset, 135f, 0);
				drawTileFrame(g, 0, getImage(61), 235 - animOffset, 135, 2, 0,
						36, 50);

			} else {
				g.a(getImage(61), 115 - animOffset, 135f, 0);
				drawTileFrame(g, 0, getImage(61), 235 + animOffset, 135, 2, 0,
						36, 50);
			}

		}

		// One-time hint, shown once a hint is pending
		if (pendingHint && !tipShown && !canExit) {
			// tipShown is set before the title starts, because this block runs on every repaint
			// and would otherwise reopen the hint each frame.
			tipShown = true;
			onMenuEvent((byte) 16, 4, null);
			startTitle("提示", tutorialHints[2][10], 0, 0);
		}

		if (goldDialogOpen) {
			// The text "金钱不足,是否购买?" is 10 glyphs, so it starts at centerX - 5 glyph widths to be
			// centered. The frame spans the full screen width.
			drawFrame2(g, 0, centerY - lineHeight / 2, screenWidth, charWidth + 8);
			g.a(0xFFFFFF);
			g.a("金钱不足,是否购买?", centerX - charWidth * 5, centerY - lineHeight / 2, 0);
			paintSoftKeys(g, true, true);
		}

		// One-time hint for the level stored in pattern[1]
		if (level == pattern[1]) {
			// Both endingSeen and promptFlags[2] are set, so this hint fires at most once. The
			// three dialog flags are reset before the title is started.
			if (!endingSeen && !promptFlags[2]) {
				promptFlags[2] = true;
				endingSeen = true;
				dialogOpen3 = true;
				exitRequested2 = false;
				confirmed = false;
				startTitle("提示", tutorialHints[2][3], 0, 0);
				onMenuEvent((byte) 16, 4, null);
			}
		}
	}

}
