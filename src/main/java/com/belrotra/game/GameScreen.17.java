package com.belrotra.game;

import com.game.StringTable;
import java.io.IOException;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
	static GameActor player;
	public static Main mainActivity;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	/**
	 * These are computed once, at class load, from the default 800x480, giving centerX 400 and
	 * centerY 240. Changing screenWidth or screenHeight later does not update them.
	 */
	public static int viewHeight = screenHeight;
	public static int centerX = screenWidth >> 1;
	public static int centerY = screenHeight >> 1;

	public static javax.microedition.b.a fontLarge = javax.microedition.b.a.a(32, 0, 8);
	public static javax.microedition.b.a defaultFont = javax.microedition.b.a.b();
	/**
	 * Declaration order matters. fontLarge must be set before font, and font before charWidth and
	 * lineHeight, or these initializers would read null.
	 */
	public static javax.microedition.b.a font = fontLarge;
	public static javax.microedition.b.i graphics;
	public static int charWidth = font.a('中');
	/**
	 * When the measured width of '中' equals font.a(), two pixels are added. Otherwise font.a() is
	 * used as is.
	 */
	public static int lineHeight = charWidth == font.a() ? charWidth + 2
			: font.a();
	public static int rowSpacing = charWidth;
	static javax.microedition.b.j background;
	static boolean pendingReset;
	static boolean rewindFlag;
	public static boolean autoBattleFlag = false;
	static int gold;
	static int score;
	static int difficulty;
	/**
	 * Slot 0 indexes swordItems, slot 1 shieldItems and slot 2 ringItems and trapStats, so the
	 * array needs at least three valid indices.
	 */
	public static int[] chosenIds;
	static int[] killCounts;
	public static int frameTick2;
	public static int roundNumber;
	public static boolean goldDialogOpen;
	public static boolean imagesEnabled;
	javax.microedition.b.j bufferA;
	javax.microedition.b.j bufferB;
	javax.microedition.b.j bufferC;

	public void  drawHud(javax.microedition.b.i gfx) {
		int cx=centerX;
		// The 480 layout has its own coordinates. The other branch serves 960 and any other width,
		// including the default 800.
		if (screenWidth == 480) {
			gfx.a(GameScreen.getImage(63), 0.0F, 0.0F, 0);
			drawFrame(gfx,
					0, 0, screenWidth, screenHeight);

			drawFrame(gfx,
					30, 30, 92,
					117);
			gfx.a(
					GameScreen.getImage(62),
					35.0F, 35.0F,
					0);
			drawFrame(gfx,
					200, 30,
					160, 140);
			gfx.a(
					GameScreen.getImage(81),
					10.0F, 290.0F, 0);
			drawWhiteText(
					gfx, " " + gold,
					30,
					290, 3, 0);
			drawWhiteText(
					gfx, primaryLabels[0],
					210,
					33, 3, 0);
			drawWhiteText(
					gfx, "" + score,
					280,
					33, 3, 0);
			drawWhiteText(
					gfx,
					primaryLabels[1], 210,
					57, 0, 0);
			// The digit strip holds the 13 characters of "0123456789/%s", so each cell is
			// uiTextRed / 13 pixels wide. Only characters from that string can be drawn.
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.attackPower, "0123456789/%s",
					315,
					58,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			// 暴击
			drawWhiteText(gfx, "暴击",
					210,
					37 + lineHeight * 1 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.criticalChance,
					"0123456789/%s",
					315,
					37 + lineHeight * 1 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[2], 210,
					37 + lineHeight * 2 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.getBoundsA,
					"0123456789/%s",
					315,
					37 + lineHeight * 2 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[3], 210,
					37 + lineHeight * 3 + 20,
					0, 0);
			// chosenIds[2] selects both the ring name and the trapStats row. The number shown is
			// the stored value plus 5.
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (trapStats[chosenIds[2]][2] + 5),
					"0123456789/%s",
					315,
					37 + lineHeight * 3 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[4], 210,
					37 + lineHeight * 4 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (trapStats[chosenIds[2]][1] + 5),
					"0123456789/%s",
					315,
					37 + lineHeight * 4 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			// Each slot is a label box two glyphs wide plus 8 and a name box six glyphs wide minus
			// 5. Rows are 35 pixels apart.
			drawFrame(gfx, 30, 190,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 30, 190 + 35,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 30, 190 + 35 * 2,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 30 + 70, 190,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 30 + 70,
					190 + 35,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 30 + 70,
					190 + 35 * 2,
					charWidth * 6 - 5, charWidth + 10);
			drawWhiteText(gfx,
					primaryLabels[9], 34,
					196, 3, 0);
			drawWhiteText(gfx,
					swordItems[chosenIds[0]][0],
					100, 231, 3, 0);
			drawWhiteText(gfx,
					primaryLabels[10], 34,
					266, 3, 0);
			drawWhiteText(gfx,
					shieldItems[chosenIds[1]][0],
					100, 196, 3, 0);
			drawWhiteText(gfx,
					primaryLabels[11], 34,
					231, 3, 0);
			drawWhiteText(gfx,
					ringItems[chosenIds[2]][0],
					100, 266, 3, 0);
			player.drawBar(gfx, player.health,
					player.maxHealth, 270, 190 + 15,
					160, 7, 0xFF0000);
			drawWhiteText(gfx,
					primaryLabels[5], 210,
					190 + 5, 0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.health + " / "
							+ player.maxHealth,
					"0123456789/%s", 273, 190,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			// In the 480 layout, rows step by rowSpacing + 5. With a 32-pixel glyph, rows sit 37
			// pixels apart: 195, 232, 269, 306. The other layout steps by rowSpacing alone.
			drawWhiteText(gfx,
					primaryLabels[6], 210,
					190 + 5 + (rowSpacing + 5)
							* 1,
					0, 0);
			player.drawBar(gfx, player.mana,
					player.maxMana, 270,
					190 + 15 + (rowSpacing + 5)
							* 1,
					160, 7, 0xFF);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.mana + " / "
							+ player.maxMana,
					"0123456789/%s", 280,
					190 + (rowSpacing + 5) * 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[7], 210,
					190 + 5 + (rowSpacing + 5)
							* 2,
					0, 0);
			player.drawBar(gfx, player.animState,
					player.maxAnimState, 270,
					190 + 15 + (rowSpacing + 5)
							* 2,
					160, 7, 0xFFFF1D);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.animState + " / "
							+ player.maxAnimState,
					"0123456789/%s", 280,
					190 + (rowSpacing + 5) * 2,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[8], 210,
					190 + 5 + (rowSpacing + 5)
							* 3,
					0, 0);
			player.drawBar(gfx, difficulty,
					player.maxDifficulty, 270,
					190 + 15 + (rowSpacing + 5)
							* 3,
					160, 7, 0xAC02C7);
			drawDigits(gfx,
					GameScreen.getImage(83),
					difficulty + " / "
							+ player.maxDifficulty,
					"0123456789/%s", 280,
					190 + (rowSpacing + 5) * 3,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
		} else {
			if (screenWidth == 960) {
				gfx.a(backgroundImage, 0.0F, 0.0F, 0);
			} else {
				gfx.a(GameScreen.getImage(63), 0.0F, 0.0F, 0);
			}
			drawFrame(gfx,
					0, 0, screenWidth, screenHeight);

			drawFrame(gfx,
					110, 65, 92,
					117);
			gfx.a(
					GameScreen.getImage(62),
					115.0F, 70.0F,
					0);
			drawFrame(gfx,
					6, 64, 66, 35);
			drawFrame(gfx,
					320, 65, 170, 165);
			drawFrame(gfx,
					490, 65, 240, 165);
			drawFrame(gfx,
					88, 20, 680, 401);
			// The 540-pixel strip is split evenly among the uiSlotC entries to get the tile width.
			drawTileFrame(gfx, 0,
					GameScreen.getImage(54), 10,
					68, 0, 0, 540
							/ uiSlotC.length,
					26);
			gfx.a(
					GameScreen.getImage(81),
					270.0F, 334.0F, 0);
			drawWhiteText(
					gfx, " " + gold,
					290,
					339, 3, 0);
			drawWhiteText(
					gfx, primaryLabels[0],
					335,
					68, 3, 0);
			drawWhiteText(
					gfx, "" + score,
					405,
					68, 3, 0);
			drawWhiteText(
					gfx,
					primaryLabels[1], 335,
					92, 0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.attackPower, "0123456789/%s",
					440,
					93,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			// 暴击
			drawWhiteText(gfx, "暴击",
					335,
					72 + lineHeight * 1 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.criticalChance,
					"0123456789/%s",
					440,
					72 + lineHeight * 1 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);

			drawWhiteText(gfx,
					primaryLabels[2], 335,
					72 + lineHeight * 2 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.getBoundsA,
					"0123456789/%s",
					440,
					72 + lineHeight * 2 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[3], 335,
					72 + lineHeight * 3 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (trapStats[chosenIds[2]][2] + 5),
					"0123456789/%s",
					440,
					72 + lineHeight * 3 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[4], 335,
					72 + lineHeight * 4 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (trapStats[chosenIds[2]][1] + 5),
					"0123456789/%s",
					440,
					72 + lineHeight * 4 + 20 + 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawFrame(gfx, 110, 213,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 110, 213 + 35,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 110, 213 + 35 * 2,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 175, 213,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 175,
					213 + 35,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 175,
					213 + 35 * 2,
					charWidth * 6 - 5, charWidth + 10);
			drawWhiteText(gfx,
					primaryLabels[9], 117,
					218, 3, 0);
			drawWhiteText(gfx,
					swordItems[chosenIds[0]][0], 183,
					218, 3, 0);
			drawWhiteText(gfx,
					primaryLabels[10], 117,
					253, 3, 0);
			drawWhiteText(gfx,
					shieldItems[chosenIds[1]][0], 183,
					253, 3, 0);
			drawWhiteText(gfx,
					primaryLabels[11], 117,
					289, 3, 0);
			drawWhiteText(gfx,
					ringItems[chosenIds[2]][0]
							, 183,
					289, 3, 0);
			player.drawBar(gfx, player.health,
					player.maxHealth, 560, 100 + 15,
					160, 7, 0xFF0000);
			drawWhiteText(gfx,
					primaryLabels[5], 502,
					100, 0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.health + " / "
							+ player.maxHealth,
					"0123456789/%s", 570, 100,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[6], 502,
					100 + rowSpacing * 1, 0, 0);
			player.drawBar(gfx, player.mana,
					player.maxMana, 560,
					15 + rowSpacing * 1 + 100, 160, 7,
					0xFF);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.mana + " / "
							+ player.maxMana,
					"0123456789/%s", 570, 100 + rowSpacing
							* 1,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[7], 502,
					100 + rowSpacing * 2, 0, 0);
			player.drawBar(gfx, player.animState,
					player.maxAnimState, 560,
					rowSpacing * 2 + 15 + 100, 160, 7,
					0xFFFF1D);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.animState + " / "
							+ player.maxAnimState,
					"0123456789/%s", 570, 100 + rowSpacing
							* 2,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
			drawWhiteText(gfx,
					primaryLabels[8], 502,
					100 + rowSpacing * 3, 0, 0);
			player.drawBar(gfx, difficulty,
					player.maxDifficulty, 560,
					rowSpacing * 3 + 15 + 100, 160, 7,
					0xAC02C7);
			drawDigits(gfx,
					GameScreen.getImage(83),
					difficulty + " / "
							+ player.maxDifficulty,
					"0123456789/%s", 570, 100 + rowSpacing
							* 3,
					Game.uiTextRed / "0123456789/%s".length(),
					Game.uiTextGreen, 0, 0, 0);
		}
		// Only the right arrow is shown on this screen.
		drawNavArrowsAlt(gfx, false, true);
	}
	public void  drawNavArrows(javax.microedition.b.i gfx, boolean left, boolean right) {
		// Arrows are hidden while the gold dialog is open.
		if (!goldDialogOpen) {
			if (left) {
				if (screenWidth == 480) {
					// Frame 0 is the left arrow and frame 1 the right, each half of uiSlotAX wide.
					// Both sit 3 pixels above the bottom edge.
					drawTileFrame(gfx, 0,

							navArrowSmall, 5,
							screenHeight
									- 3 - Game.uiSlotAY,
							0, 0, Game.uiSlotAX / 2,
							Game.uiSlotAY);
				} else {
					drawTileFrame(gfx, 0,

							GameScreen.getImage(101), 5,
							screenHeight
									- 3 - Game.uiSlotAY,
							0, 0, Game.uiSlotAX / 2,
							Game.uiSlotAY);
				}

			}

			if (right) {
				if (screenWidth == 480) {
					// x = screenWidth - 5 - half width, which mirrors the left arrow's 5-pixel
					// margin.
					drawTileFrame(gfx, 1,

							navArrowSmall,
							screenWidth - 5
									- Game.uiSlotAX / 2,
							screenHeight
									- 3 - Game.uiSlotAY,
							0, 0, Game.uiSlotAX / 2,
							Game.uiSlotAY);
				} else {
					drawTileFrame(gfx, 1,

							GameScreen.getImage(101),
							screenWidth - 5
									- Game.uiSlotAX / 2,
							screenHeight
									- 3 - Game.uiSlotAY,
							0, 0, Game.uiSlotAX / 2,
							Game.uiSlotAY);
				}
			}
		}
	}

	static int lastTouchX;
	static int lastTouchY;

	boolean dirty;

	javax.microedition.b.j bufferD;
	javax.microedition.b.j backImage;
	javax.microedition.b.j navArrowLarge;
	javax.microedition.b.j navArrowSmall;
	javax.microedition.b.j bgTopLeft;
	javax.microedition.b.j bgTopRight;
	javax.microedition.b.j bgBottomLeft;
	javax.microedition.b.j bgBottomRight;
	javax.microedition.b.j bgFull;
	javax.microedition.b.j backgroundImage;

	javax.microedition.b.j[] bgImages = new javax.microedition.b.j[4];

	/**
	 * Dropping these references lets the images be reclaimed. loadBackgrounds must run again
	 * before bgImages is drawn.
	 */
	public void releaseImages() {
		bgImages[0] = null;
		bgImages[1] = null;
		bgImages[2] = null;
		bgImages[3] = null;
		bgTopLeft = null;
		bgTopRight = null;
		bgBottomLeft = null;
		bgBottomRight = null;
		bgFull = null;
	}

	/**
	 * Only the 960 layout loads these. An IOException stops at the failing file, leaving that
	 * buffer and the later ones unchanged.
	 */
	public void loadLevelBackgrounds() {
		if (screenWidth == 960) {
			try {
				bufferA = javax.microedition.b.j.a("/540X960/level_1_Back.jpg");
				bufferB = javax.microedition.b.j.a("/540X960/level_2_Back.jpg");
				bufferC = javax.microedition.b.j.a("/540X960/level_3_Back.jpg");
				bufferD = javax.microedition.b.j.a("/540X960/level_4_Back.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Widths other than 960 and 480 load nothing, so bgImages keeps its previous contents.
	 */
	public void loadBackgrounds() {
		try {
			if (screenWidth == 960) {
				bgImages[0] = javax.microedition.b.j.a("/540X960/bg1.jpg");
				bgImages[1] = javax.microedition.b.j.a("/540X960/bg2.jpg");
				bgImages[2] = javax.microedition.b.j.a("/540X960/bg3.jpg");
				bgImages[3] = javax.microedition.b.j.a("/540X960/bg4.jpg");
			} else if (screenWidth == 480) {
				bgImages[0] = javax.microedition.b.j.a("/NewPng/bg1.png");
				bgImages[1] = javax.microedition.b.j.a("/NewPng/bg2.png");
				bgImages[2] = javax.microedition.b.j.a("/NewPng/bg3.png");
				bgImages[3] = javax.microedition.b.j.a("/NewPng/bg4.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Other widths leave backImage as it was.
	 */
	public void loadCover() {
		try {
			if (screenWidth == 960) {
				backImage = javax.microedition.b.j.a("/540X960/cover.jpg");
			} else if (screenWidth == 480) {
				backImage = javax.microedition.b.j.a("/NewPng/cover.png");

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void releaseCover() {
		backImage = null;
	}

	public void padTwoDigits(int num) {
		if (String.valueOf(num).length() == 1) {
			String.valueOf("0" + String.valueOf(num));
		} else {
			String.valueOf(num);
		}
		switch (num) {
		}
	}

	/**
	 * Stored in static fields, so the last position is shared by every instance.
	 */
	protected void setScroll(int x, int y) {
		lastTouchX = x;
		lastTouchY = y;
	}

	public void drawExitConfirm(javax.microedition.b.i gfx) {
		drawClearScreen(gfx, 0);
		drawImageFrame(gfx, null, 0, 0,
				screenWidth, screenHeight,
				0xEAE4CA, 0xFEFF80);
		gfx.a(0xFFFFFF);
		// Subtraction binds tighter than >>, so x = (screenWidth - textWidth) / 2. For example,
		// 800 wide with 160-pixel text gives 320.
		gfx.a("确认退出？",
				screenWidth
						- gfx.a().a(
								"确认退出？")
						>> 1,
				centerY, 20);

		paintSoftKeys(gfx, true, true);
	}

	public void drawSoundToggle(javax.microedition.b.i gfx) {
		drawImageFrame(gfx, null, 0, 0,
				screenWidth, screenHeight,
				0xEAE4CA, 0xFEFF80);
		gfx.a(0xFFFFFF);
		gfx.a("声音:",
				screenWidth
						- gfx.a().a(
								"声音:")
						>> 1,
				centerY, 20);
		if (imagesEnabled) {
			// The value is placed after the label using the width measured in the static font. The
			// centering uses gfx's current font, so the two line up only when gfx draws with font.
			gfx.a("开",
					(screenWidth
							- gfx.a().a(
									"声音:")
							>> 1)
							+ font.a("声音:"),
					centerY, 20);
		} else {
			gfx.a("关",
					(screenWidth
							- gfx.a().a(
									"声音:")
							>> 1)
							+ font.a("声音:"),
					centerY, 20);
		}
	}

	public void drawOverlay(javax.microedition.b.i gfx) {

	}

	public void drawNavArrowsAlt(javax.microedition.b.i gfx, boolean left, boolean right) {
		if (!goldDialogOpen) {
			if (left) {
				if (screenWidth == 480) {
					drawTileFrame(gfx, 0,

							navArrowLarge, 5,
							screenHeight
									- 3 - Game.uiCoinY,
							0, 0, Game.uiCoinX / 2,
							Game.uiCoinY);
				} else {
					drawTileFrame(gfx, 0,

							GameScreen.getImage(99), 5,
							screenHeight
									- 3 - Game.uiCoinY,
							0, 0, Game.uiCoinX / 2,
							Game.uiCoinY);
				}
			}
			if (right) {
				if (screenWidth == 480) {
					drawTileFrame(gfx, 1,

							navArrowLarge,
							screenWidth - 5
									- Game.uiCoinX / 2,
							screenHeight
									- 3 - Game.uiCoinY,
							0, 0, Game.uiCoinX / 2,
							Game.uiCoinY);
				} else {

					drawTileFrame(gfx, 1,

							GameScreen.getImage(99),
							screenWidth - 5
									- Game.uiCoinX / 2,
							screenHeight
									- 3 - Game.uiCoinY,
							0, 0, Game.uiCoinX / 2,
							Game.uiCoinY);
				}
			}
		}
	}

	@Override
	protected void d(javax.microedition.b.i gfx) {

		// Only drawFlash draws on gfx. advanceOutro and paintTransition draw through the static
		// graphics field, and background is blitted onto gfx last.
		if (rewindFlag) {
			drawFlash(gfx);
		}

		if (pendingReset) {
			advanceOutro(graphics);
		}

		paintTransition(graphics);

		gfx.a(background, 0.0F, 0.0F, 0);
	}

	public void spawnWave(int waveRound) {
		frameTick2++;

		// roundNumber climbs while the type-17 kill count (slot 6) is under its limit. Once the
		// limit is reached it stays pinned at 1, and every entry whose period divides 1 keeps
		// firing.
		if (killCounts[6] < dropWeights[6])
			roundNumber++;
		else {
			roundNumber = 1;
		}

		// Each entry reads as [type, period, count]. The type minus 11 indexes killCounts and
		// dropWeights, so types must be at least 11; type 17 maps to slot 6, the same slot that
		// drives roundNumber above. A period of zero throws ArithmeticException.
		for (int i = 0; i < waveSpawns[waveRound].length; i++) {
			if (frameTick2
					% waveSpawns[waveRound][i][1] == 0) {
				for (int j = 0; j < waveSpawns[waveRound][i][2]; j++) {

					// An entry spawns `count` copies when frameTick2 is a multiple of its period,
					// but only while that type's kill count is under its dropWeights limit. Type
					// 17 is left out here and handled by the roundNumber check below.
					if (killCounts[waveSpawns[waveRound][i][0]
					                                        - 11]
							< dropWeights[waveSpawns[waveRound][i][0]
							                                       - 11]
									&& waveSpawns[waveRound][i][0] != 17) {

						// Row 1 of sizeLimits serves the 960 layout and row 0 serves every other
						// width. Y is the base value plus a randomInt offset; for example, a base
						// of 300 and a spread of 40 give an offset drawn between -40 and 40.
						if (screenWidth == 960) {
							createScene(waveSpawns[waveRound][i][0],
									0, sizeLimits[1][1],
									sizeLimits[1][2]
											+ randomInt(-sizeLimits[1][3], sizeLimits[1][3]));
						} else {

							createScene(
									waveSpawns[waveRound][i][0],
									0,
									sizeLimits[0][1],
									sizeLimits[0][2]
											+ randomInt(-sizeLimits[0][3], sizeLimits[0][3]));
						}
					}
				}
			}

			// type 17 spawns on its own round counter
			if (roundNumber
					% waveSpawns[waveRound][i][1] == 0) {
				for (int j = 0; j < waveSpawns[waveRound][i][2]; j++) {
					if (waveSpawns[waveRound][i][0] == 17) {
						if (screenWidth == 960) {
							createScene(
									waveSpawns[waveRound][i][0],
									0,
									sizeLimits[1][1],
									sizeLimits[1][2]
											+ randomInt(-sizeLimits[1][3], sizeLimits[1][3]));
						} else {

							createScene(
									waveSpawns[waveRound][i][0],
									0,
									sizeLimits[0][1],
									sizeLimits[0][2]
											+ randomInt(-sizeLimits[0][3], sizeLimits[0][3]));
						}
					}
				}

			}
		}

	}
}
