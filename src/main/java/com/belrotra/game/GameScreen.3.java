package com.belrotra.game;

import com.game.StringTable;

/**
 * Layout is fixed-pixel and chosen by comparing screenWidth with 480 and 960; every other width
 * uses the last branch of paintMainScreen.
 */
public class GameScreen extends javax.microedition.b.b implements StringTable, GameConstants, Runnable
{
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	public static javax.microedition.b.a font;
	public static int charWidth;
	public static int lineHeight;
	public static int contentY;
	public static int bannerY;
	public static int bottomBarY;
	static int gold;
	static String[] buttonLabels;
	static int selectedIndex;
	public static byte blinkCounter;
	public static String[] menuItems3;
	javax.microedition.b.j backgroundImage;
	javax.microedition.b.j buttonImage;
	javax.microedition.b.j iconImage;
	byte mapIndex;
	short bgOffsetX;
	short bgOffsetY;
	short scrollX;
	boolean downloading;
	byte animStep;
	boolean compactLayout;
	
	static {
		// The 800x480 size set here makes centerX 400 and centerY 240; the four-way paint branches
		// are picked from screenWidth at each paint.
		GameScreen.screenWidth = 800;
		GameScreen.screenHeight = 480;
		GameScreen.centerX = GameScreen.screenWidth >> 1;
		GameScreen.centerY = GameScreen.screenHeight >> 1;
		GameScreen.font = GameScreen.fontLarge;
		GameScreen.charWidth = GameScreen.font.a('\u4e2d');
		// The two font measurements are compared, and only when they agree is lineHeight that
		// value plus 2, otherwise the second measurement is used as is.
		GameScreen.lineHeight = ((GameScreen.charWidth == GameScreen.font.a()) ? (GameScreen.charWidth + 2) : GameScreen.font.a());
		GameScreen.contentY = 80;
		GameScreen.bannerY = 15;
		GameScreen.bottomBarY = 240;
	}
	
	/**
	 * Draws the shop screen. Each button image comes first, then its label tile, then the
	 * highlight tile for selectedIndex at the same spot, so the highlight is painted over the
	 * normal label.
	 */
	private void paintMainScreen(final javax.microedition.b.i g) {
		// The backgroundImage field is used only at width 960; all other widths take image 63.
		if (GameScreen.screenWidth == 960) {
			g.a(backgroundImage, 0.0f, 0.0f, 0);
		}
		else {
			g.a(getImage(63), 0.0f, 0.0f, 0);
		}
		if (GameScreen.screenWidth == 480) {
			g.a(16777215);
			// compactLayout swaps the individual frames and the side status column for one large
			// outer frame.
			if (!compactLayout) {
				drawFrame(g, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
				drawFrame(g, 73, 20, 400, 265);
				drawFrame(g, 5, 63, 66, 33);
				drawFrame(g, 5, 116, 66, 33);
				drawFrame(g, 5, 169, 66, 33);
				drawFrame(g, 5, 222, 66, 33);
				// Tile width is 540 split evenly over statusLabels, e.g. 9 labels give 60; an
				// empty array would throw ArithmeticException.
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, iconImage, 9, 227, 0, 0, 57, 26);
				g.a(buttonImage, GameScreen.centerX - ResourceConfig.uiFillBlue, 88.0f, 0);
				// Frame height is 80 divided by the number of button labels, e.g. 4 labels give
				// 20; buttonLabels must be non-null and non-empty.
				drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 27, 90, 0, 0, 43, 16);
				g.a(buttonImage, GameScreen.centerX + 40, 88.0f, 0);
				drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				g.a(buttonImage, GameScreen.centerX - ResourceConfig.uiFillBlue, 160.0f, 0);
				drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 27, 162, 0, 0, 43, 16);
				g.a(buttonImage, GameScreen.centerX + 40, 160.0f, 0);
				drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				if (GameScreen.selectedIndex == 0) {
					drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 1) {
					drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 2) {
					drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 3) {
					drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				drawFrame2(g, 90, GameScreen.screenHeight - 110, GameScreen.screenWidth - 120, 60);
				// selectedIndex must be a valid index into shopHints or this throws.
				drawPagedText(g, 100, GameScreen.screenHeight - 100, 340, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			else {
				drawFrame2(g, 40, 20, GameScreen.screenWidth - 80, GameScreen.screenHeight - 40);
				drawFrame2(g, 60, GameScreen.screenHeight - 90, GameScreen.screenWidth - 120, 60);
				drawPagedText(g, 70, GameScreen.screenHeight - 80, 340, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
				g.a(buttonImage, GameScreen.centerX - ResourceConfig.uiFillBlue - 40, 88.0f, 0);
				drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 - 27, 90, 0, 0, 43, 16);
				g.a(buttonImage, GameScreen.centerX + 40, 88.0f, 0);
				drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				g.a(buttonImage, GameScreen.centerX - ResourceConfig.uiFillBlue - 40, 160.0f, 0);
				drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 - 27, 162, 0, 0, 43, 16);
				g.a(buttonImage, GameScreen.centerX + 40, 160.0f, 0);
				drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				if (GameScreen.selectedIndex == 0) {
					drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 1) {
					drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 2) {
					drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 3) {
					drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
			}
			g.a(getImage(81), 170.0f, 305.0f, 0);
			// A leading space is prepended to the gold amount before it is drawn next to image 81.
			drawWhiteText(g, " " + GameScreen.gold, 190, 305, 3, 0);
		}
		else if (GameScreen.screenWidth == 960) {
			if (!compactLayout) {
				drawFrame(g, 73, 20, 840, 360);
				drawFrame2(g, 78, GameScreen.screenHeight - 140, GameScreen.screenWidth - 130, 60);
				g.a(16777215);
				drawPagedText(g, 79, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			else {
				drawFrame2(g, 40, 20, GameScreen.screenWidth - 80, GameScreen.screenHeight - 40);
				drawFrame2(g, 60, GameScreen.screenHeight - 140, GameScreen.screenWidth - 130, 60);
				g.a(16777215);
				drawPagedText(g, 70, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			g.a(getImage(55), GameScreen.centerX - ResourceConfig.uiFillBlue - 40, 88.0f, 0);
			drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 - 27 + 20, 97, 0, 0, 43, 16);
			g.a(getImage(55), GameScreen.centerX + 40, 88.0f, 0);
			drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			g.a(getImage(55), GameScreen.centerX - ResourceConfig.uiFillBlue - 40, 160.0f, 0);
			drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 - 27 + 20, 169, 0, 0, 43, 16);
			g.a(getImage(55), GameScreen.centerX + 40, 160.0f, 0);
			drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			if (GameScreen.selectedIndex == 0) {
				drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 1) {
				drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 2) {
				drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 3) {
				drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 4) {
				drawTileFrame(g, 4, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 246, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.screenWidth == 960) {
				g.a(getImage(81), 115.0f, 462.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 460, 3, 0);
			}
			else {
				g.a(getImage(81), 115.0f, 442.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 440, 3, 0);
			}
			if (!compactLayout) {
				drawFrame(g, 5, 63, 66, 33);
				drawFrame(g, 5, 116, 66, 33);
				drawFrame(g, 5, 169, 66, 33);
				drawFrame(g, 5, 222, 66, 33);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, iconImage, 9, 227, 0, 0, 57, 26);
			}
		}
		else {
			// With the static 800 width this branch is the one that runs.
			if (!compactLayout) {
				drawFrame(g, 73, 20, 680, 401);
				drawFrame2(g, 78, GameScreen.screenHeight - 140, GameScreen.screenWidth - 185, 60);
				g.a(16777215);
				drawPagedText(g, 79, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			else {
				drawFrame2(g, 40, 20, GameScreen.screenWidth - 80, GameScreen.screenHeight - 40);
				drawFrame2(g, 60, GameScreen.screenHeight - 140, GameScreen.screenWidth - 130, 60);
				g.a(16777215);
				drawPagedText(g, 70, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			g.a(getImage(55), GameScreen.centerX - ResourceConfig.uiFillBlue - 40, 88.0f, 0);
			drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 - 27 + 20, 97, 0, 0, 43, 16);
			g.a(getImage(55), GameScreen.centerX + 40, 88.0f, 0);
			drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			g.a(getImage(55), GameScreen.centerX - ResourceConfig.uiFillBlue - 40, 160.0f, 0);
			drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 - 27 + 20, 169, 0, 0, 43, 16);
			g.a(getImage(55), GameScreen.centerX + 40, 160.0f, 0);
			drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			if (GameScreen.selectedIndex == 0) {
				drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 1) {
				drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 2) {
				drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 3) {
				drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 4) {
				drawTileFrame(g, 4, getImage(51), GameScreen.centerX - ResourceConfig.uiFillBlue - 40 + 18 + 20, 246, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.screenWidth == 960) {
				g.a(getImage(81), 115.0f, 462.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 460, 3, 0);
			}
			else {
				g.a(getImage(81), 115.0f, 442.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 440, 3, 0);
			}
			if (!compactLayout) {
				drawFrame(g, 5, 63, 66, 33);
				drawFrame(g, 5, 116, 66, 33);
				drawFrame(g, 5, 169, 66, 33);
				drawFrame(g, 5, 222, 66, 33);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, iconImage, 9, 227, 0, 0, 57, 26);
			}
		}
		// Called last so the navigation arrows sit on top of everything drawn above.
		drawNavArrowsAlt(g, true, true);
	}
	
	/**
	 * Draws one frame of the promo screen and advances its animation state, so each call moves the
	 * ticker and background by one step.
	 */
	private void paintPromo(final javax.microedition.b.i g) {
		clearScreen(g, 14873855);
		// The ticker moves 2 per frame while the background moves 1 per frame diagonally.
		scrollX += 2;
		bgOffsetY -= 1;
		bgOffsetX -= 1;
		// Both offsets fall together, so they reset together. At -369, which is 3 x 123, the tile
		// grid lines up again, and the jump back to 0 is not visible.
		if (bgOffsetY < -368) {
			this.bgOffsetY = 0;
			this.bgOffsetX = 0;
		}
		// scrolling tiled background
		for (int i = 0; i < 9; ++i) {
			for (int j = 0; j < 8; ++j) {
				g.a(this.getImage(44), this.bgOffsetX + i * 123, this.bgOffsetY + j * 123, 0);
			}
		}
		// restart the ticker once the whole text has scrolled past the left edge
		if (scrollX > GameScreen.screenWidth + "UC\u73a9\u5bb6\u90fd\u5728\u73a9\uff0c\u4f60\u4e5f\u6765\u8bd5\u8bd5\uff01\u4ee5\u4e0b\u6e38\u620f\u5168\u90e8\u514d\u8d39\u4e0b\u8f7d\uff01\uff08\u4e0d\u542b\u6d41\u91cf\u8d39\uff09".length() * GameScreen.charWidth) {
			scrollX = 0;
		}
		fillColorRect(g, 0, GameScreen.bannerY, GameScreen.screenWidth, GameScreen.lineHeight + 10, -872415232);
		// Reset every call, so the same two characters are drawn with 16711680 on every frame.
		int redCount = 0;
		for (int n = 0; n < "UC\u73a9\u5bb6\u90fd\u5728\u73a9\uff0c\u4f60\u4e5f\u6765\u8bd5\u8bd5\uff01\u4ee5\u4e0b\u6e38\u620f\u5168\u90e8\u514d\u8d39\u4e0b\u8f7d\uff01\uff08\u4e0d\u542b\u6d41\u91cf\u8d39\uff09".length(); ++n) {
			final char character = "UC\u73a9\u5bb6\u90fd\u5728\u73a9\uff0c\u4f60\u4e5f\u6765\u8bd5\u8bd5\uff01\u4ee5\u4e0b\u6e38\u620f\u5168\u90e8\u514d\u8d39\u4e0b\u8f7d\uff01\uff08\u4e0d\u542b\u6d41\u91cf\u8d39\uff09".charAt(n);
			// only the first two matching characters are drawn in red
			if ((character == '免' || character == '\u8d39') && redCount < 2) {
				g.a(16711680);
				++redCount;
			}
			else {
				g.a(16777215);
			}
			g.a(character, GameScreen.screenWidth - scrollX + GameScreen.charWidth * n, 5 + GameScreen.bannerY, 0);
		}
		// Only mapIndex 0 to 2 have a picture here; any other value draws none, but the details
		// below still index gameTitles and gameDescriptions with it.
		switch (mapIndex) {
			case 0: {
				g.a(getImage(41), alignY((GameScreen.screenWidth - 120) / 2, 120, GameScreen.screenWidth), GameScreen.contentY, 0);
				break;
			}
			case 1: {
				g.a(getImage(42), alignY((GameScreen.screenWidth - 120) / 2, 120, GameScreen.screenWidth), GameScreen.contentY, 0);
				break;
			}
			case 2: {
				g.a(getImage(43), alignY((GameScreen.screenWidth - 120) / 2, 120, GameScreen.screenWidth), GameScreen.contentY, 0);
				break;
			}
		}
		// animStep delays the arrows and text for 6 frames after it is reset, then stays at 6.
		if (animStep != 6) {
			++animStep;
		}
		else {
			// blinkCounter is static, so the blink phase is shared across instances. It wraps to 0
			// once it passes 118.
			++GameScreen.blinkCounter;
			if (GameScreen.blinkCounter > 118) {
				GameScreen.blinkCounter = 0;
			}
			// The arrows toggle every 3 frames between 2 px closer and 2 px farther from the
			// 120-wide picture, which gives a pulsing effect.
			if (GameScreen.blinkCounter % 6 < 3) {
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 - 30, GameScreen.contentY + 60, 0, 0, 36, 50);
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 + 120 + 10, GameScreen.contentY + 60, 3, 0, 36, 50);
			}
			else {
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 - 32, GameScreen.contentY + 60, 0, 0, 36, 50);
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 + 120 + 12, GameScreen.contentY + 60, 3, 0, 36, 50);
			}
			// Wrapped to bottomBarY - 10 (230) so that 5 px of padding is left on each side inside
			// the bottomBarY-wide (240) box.
			final String[] lines = wrapText(GameScreen.gameDescriptions[mapIndex], GameScreen.font, GameScreen.bottomBarY - 10, '^');
			g.a(16777091);
			// The title box is 10 wider than the title and centered. It sits at contentY + 130
			// (210), and the fill is drawn before the outline.
			g.c((GameScreen.screenWidth - (GameScreen.font.a(GameScreen.gameTitles[mapIndex]) + 10)) / 2, GameScreen.contentY + 120 + 10, GameScreen.font.a(GameScreen.gameTitles[mapIndex]) + 10, GameScreen.font.a());
			g.a(0);
			g.b((GameScreen.screenWidth - (GameScreen.font.a(GameScreen.gameTitles[mapIndex]) + 10)) / 2, GameScreen.contentY + 120 + 10, GameScreen.font.a(GameScreen.gameTitles[mapIndex]) + 10, GameScreen.font.a());
			g.a(GameScreen.gameTitles[mapIndex], (GameScreen.screenWidth - GameScreen.font.a(GameScreen.gameTitles[mapIndex])) / 2, GameScreen.contentY + 120 + 10, 0);
			g.a(41181);
			// The description box starts at (800 - 240) / 2 = 280 and grows by one row per wrapped
			// line.
			g.c((GameScreen.screenWidth - GameScreen.bottomBarY) / 2, GameScreen.contentY + 120 + 20 + GameScreen.font.a(), GameScreen.bottomBarY, lines.length * GameScreen.font.a());
			g.a(0);
			g.b((GameScreen.screenWidth - GameScreen.bottomBarY) / 2, GameScreen.contentY + 120 + 20 + GameScreen.font.a(), GameScreen.bottomBarY, lines.length * GameScreen.font.a());
			for (int k = 0; k < lines.length; ++k) {
				if (k < lines.length) {
					// Each line is centered within the padded box width, then shifted by the 5 px
					// padding.
					g.a(lines[k], (GameScreen.screenWidth - GameScreen.bottomBarY) / 2 + (GameScreen.bottomBarY - 10 - GameScreen.font.a(lines[k])) / 2 + 5, GameScreen.contentY + 120 + 20 + GameScreen.font.a() + GameScreen.font.a() * k, 0);
				}
			}
		}
		if (downloading) {
			// Without menuItems3 the method returns before drawing the message box or the soft
			// keys.
			if (GameScreen.menuItems3 == null) {
				return;
			}
			// centered message box over the whole width
			final int boxHeight = GameScreen.lineHeight * GameScreen.menuItems3.length + 10;
			final int boxWidth = GameScreen.screenWidth;
			final int boxY = GameScreen.centerY - boxHeight / 2;
			drawImageFrame(g, null, 0, boxY, boxWidth, boxHeight, 15393994, 16711552);
			for (int m = 0; m < GameScreen.menuItems3.length; ++m) {
				// Subtraction binds tighter than >>, so this is (screenWidth - textWidth) / 2,
				// which centers the item horizontally.
				final int textX = GameScreen.screenWidth - GameScreen.font.a(GameScreen.menuItems3[m]) >> 1;
				drawLabel(g, GameScreen.menuItems3[m], textX, boxY + 5 + m * GameScreen.lineHeight, 2108462, 0);
			}
			paintSoftKeys(g, true, true);
		}
		else {
			// When not downloading, fixed labels are drawn in the two bottom corners. The right
			// one is inset by its own width plus 3, matching the 3 px left margin.
			g.a(16711680);
			g.a("\u4e0b\u8f7d", 3, GameScreen.screenHeight - GameScreen.font.a(), 20);
			g.a(0);
			g.a("\u8fd4\u56de", GameScreen.screenWidth - GameScreen.font.a("\u8fd4\u56de") - 3, GameScreen.screenHeight - GameScreen.font.a(), 20);
		}
	}
	
}
