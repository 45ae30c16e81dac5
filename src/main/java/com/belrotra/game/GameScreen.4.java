package com.belrotra.game;

import com.game.StringTable;

/**
 * Main game canvas. This file holds the painting of the upgrade screen.
 */
public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {

	/**
	 * Compared with igemSprites[1] when the upgrade screen is painted, to decide whether the
	 * one-time hint opens.
	 */
	static int level;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	/**
	 * Static fields initialise in textual order, so centerX and centerY must follow screenWidth
	 * and screenHeight. They are computed once, as 400 and 240, at class load. A later change to
	 * the screen size does not move them unless they are assigned again.
	 */
	public static int centerX = GameScreen.screenWidth >> 1;
	public static int centerY = GameScreen.screenHeight >> 1;
	// Width of one CJK glyph in the current font.
	public static int charWidth = font.a('中');
	/**
	 * When font.a() equals the glyph width, 2 px are added for spacing; otherwise font.a() is used
	 * as is. For example, if both are 20, lineHeight is 22. This depends on charWidth being
	 * initialised on the line above.
	 */
	public static int lineHeight = (charWidth == font.a()) ? charWidth + 2 : font.a();
	/**
	 * glyphSize starts equal to charWidth. It spaces the stat rows in the 960 and fallback layouts
	 * and sizes the title frames.
	 */
	public static int glyphSize = charWidth;
	/**
	 * Shown through drawWhiteText rather than drawDigits, so its characters are not limited to the
	 * digit set.
	 */
	static int gold;
	// The upgrade confirmation dialog is showing.
	static boolean shopOpen;
	static boolean endingSeen;
	/**
	 * Index 3 marks the upgrade screen hint as already shown. Painting reads and sets it, so the
	 * array must hold at least four entries.
	 */
	static boolean[] promptFlags;
	// Upgrade level of each item, indexed by selectedSlot.
	public static byte[] levelBytes;
	// Item selected on the upgrade screen.
	public static byte selectedSlot;
	/**
	 * Raises the confirmation box and its text above the vertical centre by this many pixels.
	 */
	public static byte borderWidth;
	// The "not enough gold, buy?" prompt is showing.
	public static boolean goldDialogOpen;
	javax.microedition.b.j backgroundImage;
	javax.microedition.b.j iconImage;
	/**
	 * Set to false when the upgrade screen hint opens.
	 */
	boolean confirmed;
	/**
	 * Set to true when the upgrade screen hint opens.
	 */
	boolean exitRequested2;

	/**
	 * Paints the upgrade screen: the item list, the stats of the selected item at its current and next level,
	 * its description, the upgrade confirmation and the "not enough gold" prompt.
	 * @param g Graphics context.
	 */
	private void paintUpgrade(javax.microedition.b.i g) {
		// Only the 960-wide layout uses the backgroundImage field; every other width uses
		// getImage(63). So backgroundImage must be set before the first paint at that width.
		if (GameScreen.screenWidth == 960) {
			g.a(this.backgroundImage, 0.0f, 0.0f, 0);
		} else {
			g.a(this.getImage(63), 0.0f, 0.0f, 0);
		}
		drawFrame(g, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		// There are three layouts. At 480 wide, the stat rows are spaced by lineHeight. The 960
		// layout and the fallback for every other width, including the starting 800, space them by
		// glyphSize.
		if (GameScreen.screenWidth == 480) {
			drawFrame(g, 73, 20, 400, 265);

			// The frame is one glyph wider than the title, minus 15 px. For example, a 4-character
			// title with glyphSize 20 gives (4 + 1) * 20 - 15 = 85.
			drawFrame(g,
					ResourceConfig.uiIconX + 102 + 15 - 8 - 22,
					44, (menuTexts[0][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			// The text y values 48, 118 and 188 are fixed, while the frames above them follow
			// uiIconHeight. They sit 4 px inside their frames only when uiIconHeight is 50 (44 +
			// 4, 50 + 64 + 4, 100 + 84 + 4). Change both together.
			drawWhiteText(g, menuTexts[0][0], 140, 48, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 102 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight + 30 + 20 + 14, (menuTexts[1][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[1][0], 140, 118, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 102 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 30 + 40 + 14, (menuTexts[2][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[2][0], 140, 188, 3, 0);

			// Levels are stored from zero. Below 4, a "next level" column is shown that reads row
			// level + 1, so each table needs rows 0 to 4. At 4 and above, only the current column
			// is painted.
			if (levelBytes[selectedSlot] < 4) {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);

				drawFrame(g, 310, 190, 67, 33);

				drawFrame(g, 222, 65, 115, 120);

				drawFrame(g, 347, 65, 115, 120);
				// The tile width is 540 divided by the length of statusLabels. A longer array
				// narrows every tile, and an empty one throws ArithmeticException here.
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				// The two tests are exclusive, so exactly one tile goes into the confirm button
				// spot: tile 4 while no confirmation is open, tile 13 while shopOpen is true.
				if (!GameScreen.shopOpen) {
					drawTileFrame(g, 4, getImage(54), 314, 194, 0, 0, 540 / statusLabels.length, 26);
				}
				if (GameScreen.shopOpen) {
					drawTileFrame(g, 13, getImage(54), 314, 194, 0, 0, 540 / statusLabels.length, 26);
				}

				// The three item images sit 20 px apart, below rows of uiIconHeight. For example,
				// uiIconHeight 50 puts them at y 30, 100 and 170.
				g.a(getImage(92), 80.0f, 30, 0);

				g.a(getImage(94), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);

				g.a(getImage(96), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
				// The image for the selected slot goes to g.a after the three base images, at the
				// same coordinates as its base image (91 with 92, 93 with 94, 95 with 96). Keep
				// this order. A selectedSlot outside 0 to 2 adds no image here.
				switch (GameScreen.selectedSlot) {
				case 0:
					g.a(getImage(91), 80.0f, 30, 0);
					break;
				case 1:
					g.a(getImage(93), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);
					break;
				case 2:
					g.a(getImage(95), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
					break;
				default:
					break;
				}

				// Row 0 holds secondaryLabels[0]. Across all slots, indexes 0 to 5 are read, so
				// secondaryLabels needs at least six entries.
				drawWhiteText(g, secondaryLabels[0], 229, 75, 0, 0);

				// Slot 0 reads upgradeBonuses: column 0 as a percent in row 1, column 2 as a plain
				// number in row 2, and column 1 as seconds in row 3.
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 229, (lineHeight * 1) + 80, 0, 0);
					// Every string given to drawDigits here uses only characters from
					// "0123456789/%s". That set has 13 characters, so uiTextRed / 13 is passed
					// with it. A negative table value would bring in '-', which is not in the set.
					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							286, // x
							95, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							308, // x
							lineHeight * 2 + 86 + 4 - 13, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							306, // x
							lineHeight * 3 + 75 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					// Slot 1 reads upgradeRates: column 0 as a number in row 1, column 2 as a
					// number in row 2, and column 1 as seconds in row 3.
					drawWhiteText(g, secondaryLabels[3], 229, (lineHeight * 1) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							308, // x
							lineHeight + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							308, // x
							lineHeight * 2 + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							308, // x
							lineHeight * 3 + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					// Slot 2 fills four rows from upgradeCosts: column 3 as seconds, column 2 as a
					// number, column 1 as seconds, and column 0 as a percent. Row 4 reuses
					// secondaryLabels[1], the label slot 0 puts beside its percent.
					drawWhiteText(g, secondaryLabels[5], 229, (lineHeight * 1) + 80, 0, 0);
					drawWhiteText(g, secondaryLabels[1], 229, (lineHeight * 4) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							309, // x
							lineHeight + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							309, // x
							lineHeight * 2 + 79 + 2, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							309, // x
							lineHeight * 3 + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							271, // x
							lineHeight * 4 + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				// The labels of rows 2 and 3 are shared by all three slots. Only the row 1 label,
				// and the row 4 label for slot 2, depend on the slot.
				drawWhiteText(g, secondaryLabels[2], 229, (lineHeight * 2) + 80, 0, 0);
				drawWhiteText(g, secondaryLabels[4], 229, (lineHeight * 3) + 80, 0, 0);
				// Adds one to the zero-based level for display. Stored 0 shows "1" here and "2" in
				// the next-level column.
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						284, // x
						73,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);

				// Three copies of image 60 are placed 15 px apart at y 105, 120 and 135, between
				// the current and next-level columns.
				for (int i = 0; i < 3; i++) {
					g.a(getImage(60), 336.0f, i * 15 + 105, 0);
				}

				// The next-level column repeats the current column's rows and label indexes. The
				// values come from row level + 1 of the same tables.
				drawWhiteText(g, "下一级:", 352, 75, 2, 0);
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 352, (lineHeight * 1) + 80, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							410, // x
							95,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							430, // x
							lineHeight * 2 + 86 + 4 - 13, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							430, // x
							lineHeight * 3 + 75 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 352, (lineHeight * 1) + 80, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot] + 1][0],
							"0123456789/%s",
							433, // x
							lineHeight + 83 - 5,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							433, // x
							lineHeight * 2 + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							433, // x
							lineHeight * 3 + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 352, (lineHeight * 1) + 80, 2, 0);
					drawWhiteText(g, secondaryLabels[1], 352, (lineHeight * 4) + 80, 2, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot] + 1][3] / 15) + "s",
							"0123456789/%s",
							433, // x
							lineHeight + 79,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							433, // x
							lineHeight * 2 + 79 + 2,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							433, // x
							lineHeight * 3 + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							392, // x
							lineHeight * 4 + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[4], 352, (lineHeight * 3) + 80, 2, 0);
				drawWhiteText(g, secondaryLabels[2], 352, (lineHeight * 2) + 80, 2, 0);
				// The next-level column shows the stored level plus 2, one more than the current
				// column.
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 2) + "",
						"0123456789/%s",
						433, // x
						73,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);
			} else {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				drawFrame(g, 285, 65, 115, 120);
				drawFrame(g, 5, 483, 115, 120);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);

				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);

				g.a(getImage(92), 80.0f, 30, 0);

				g.a(getImage(94), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);

				g.a(getImage(96), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.a(getImage(91), 80.0f, 30, 0);
					break;
				case 1:
					g.a(getImage(93), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);
					break;
				case 2:
					g.a(getImage(95), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, secondaryLabels[0], 291, 75, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 291, (lineHeight * 1) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							348, // x
							95,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							370, // x
							lineHeight * 2 + 86 + 4 - 13, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							368, // x
							lineHeight * 3 + 75 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 291, (lineHeight * 1) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							370, // x
							lineHeight + 83 - 5,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							370, // x
							lineHeight * 2 + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							370, // x
							lineHeight * 3 + 83 - 5, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 291, (lineHeight * 1) + 80, 0, 0);
					drawWhiteText(g, secondaryLabels[1], 291, (lineHeight * 4) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							371, // x
							lineHeight + 79,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							371, // x
							lineHeight * 2 + 79 + 2,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							371, // x
							lineHeight * 3 + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							333, // x
							lineHeight * 4 + 79, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[2], 291, (lineHeight * 2) + 80, 0, 0);
				drawWhiteText(g, secondaryLabels[4], 291, (lineHeight * 3) + 80, 0, 0);

				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						346, // x
						73,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);
			}

			// The description text is inset 6 px inside this frame and is 10 px narrower than it.
			// Column 1 of menuTexts[selectedSlot] is the description, and column 0 is the title
			// painted above. So selectedSlot must be below the length of menuTexts.
			drawFrame(g, 90, 228, 365, 55);

			g.a(16644455);
			drawPagedText(g, 96, 234, 355, 150, menuTexts[selectedSlot][1], false);

			g.a(this.getImage(81), 90.0f, 290.0f, 0);
			// The leading space keeps the amount apart from image 81, which sits 20 px to the
			// left.
			drawWhiteText(g, " " + GameScreen.gold, 110, 290, 3, 0);

		} else if (GameScreen.screenWidth == 960) {
			drawFrame(g, 73, 20, 680, 401);

			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					79, (menuTexts[0][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[0][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					79, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, (menuTexts[1][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[1][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, (menuTexts[2][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[2][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, 3, 0);

			g.a(getImage(81), 270.0f, 344.0f, 0);
			drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			if (levelBytes[selectedSlot] < 4) {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);

				drawFrame(g, 153, 330, 67, 33);

				drawFrame(g, 290, 65, 150, 165);

				drawFrame(g, 500, 65, 150, 165);
				drawFrame(g, 5, 618, 150, 165);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				if (!GameScreen.shopOpen) {
					drawTileFrame(g, 4, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}
				if (GameScreen.shopOpen) {
					drawTileFrame(g, 13, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}

				// In the larger layouts, the column starts at y 65 with the same 20 px gaps. For
				// example, uiIconHeight 50 gives 65, 135 and 205.
				g.a(this.getImage(92), 103.0f, 65, 0);

				g.a(this.getImage(94), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.a(this.getImage(96), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.a(this.getImage(91), 103.0f, 65, 0);
					break;
				case 1:
					g.a(this.getImage(93), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.a(this.getImage(95), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, secondaryLabels[0], 301, 82, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							358, // x
							115,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 88 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							406, // x
							glyphSize * 3 + 88 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							408, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							408, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 301, (glyphSize * 1) + 87, 0, 0);
					drawWhiteText(g, secondaryLabels[1], 301, (glyphSize * 4) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							409, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							361, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[2], 301, (glyphSize * 2) + 87, 0, 0);
				drawWhiteText(g, secondaryLabels[4], 301, (glyphSize * 3) + 87, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						356, // x
						86,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);

				for (int i = 0; i < 3; i++) {
					g.a(this.getImage(60), 465.0f, i * 15 + 105, 0);
				}

				drawWhiteText(g, "下一级:", 510, 82, 2, 0);
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							616, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							616, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot] + 1][0],
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 510, (glyphSize * 1) + 87, 2, 0);
					drawWhiteText(g, secondaryLabels[1], 510, (glyphSize * 4) + 87, 2, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot] + 1][3] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[4], 510, (glyphSize * 3) + 87, 2, 0);
				drawWhiteText(g, secondaryLabels[2], 510, (glyphSize * 2) + 87, 2, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 2) + "",
						"0123456789/%s",
						591, // x
						85,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);
			} else {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);
				drawFrame(g, 290, 65, 150, 165);
				drawFrame(g, 5, 618, 150, 165);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);

				g.a(this.getImage(92), 95, 65, 0);

				g.a(this.getImage(94), 95, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.a(this.getImage(96), 95, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.a(this.getImage(91), 95, 65, 0);
					break;
				case 1:
					g.a(this.getImage(93), 95, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.a(this.getImage(95), 95, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, secondaryLabels[0], 300, 80, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 300, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							385, // x
							glyphSize + 71 + 20,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							405, // x
							glyphSize * 2 + 71 + 20, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize * 3 + 71 + 20, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 300, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							405, // x
							glyphSize + 71 + 20,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							405, // x
							glyphSize * 2 + 71 + 20, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize * 3 + 71 + 20, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 300, (glyphSize * 1) + 70 + 15, 0, 0);
					drawWhiteText(g, secondaryLabels[1], 300, (glyphSize * 4) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize + 71 + 20,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							405, // x
							glyphSize * 2 + 71 + 20,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize * 3 + 71 + 20, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							375, // x
							glyphSize * 4 + 71 + 20, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[2], 300, (glyphSize * 2) + 70 + 15, 0, 0);
				drawWhiteText(g, secondaryLabels[4], 300, (glyphSize * 3) + 70 + 15, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						355, // x
						85,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);

				g.a(this.getImage(81), 270.0f, 344.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			}
			// The description frame here is 70 px tall, against 55 at 480 wide. The text starts 6
			// px right of and 5 px below its corner.
			drawFrame(g, 290, 246, 365, 70);

			g.a(16644455);
		drawPagedText(g, 296, 251, 355, 150, menuTexts[selectedSlot][1], false);
		} else {
			drawFrame(g, 73, 20, 680, 401);

			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					79, (menuTexts[0][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[0][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					79, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, (menuTexts[1][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[1][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, (menuTexts[2][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, menuTexts[2][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, 3, 0);

			g.a(getImage(81), 270.0f, 344.0f, 0);
			drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			if (levelBytes[selectedSlot] < 4) {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);

				drawFrame(g, 153, 330, 67, 33);

				drawFrame(g, 290, 65, 150, 165);

				drawFrame(g, 500, 65, 150, 165);
				drawFrame(g, 5, 618, 150, 165);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				if (!GameScreen.shopOpen) {
					drawTileFrame(g, 4, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}
				if (GameScreen.shopOpen) {
					drawTileFrame(g, 13, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}

				g.a(this.getImage(92), 103.0f, 65, 0);

				g.a(this.getImage(94), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.a(this.getImage(96), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.a(this.getImage(91), 103.0f, 65, 0);
					break;
				case 1:
					g.a(this.getImage(93), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.a(this.getImage(95), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, secondaryLabels[0], 301, 82, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							358, // x
							115,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 88 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							406, // x
							glyphSize * 3 + 88 + 4, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							408, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							408, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 301, (glyphSize * 1) + 87, 0, 0);
					drawWhiteText(g, secondaryLabels[1], 301, (glyphSize * 4) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							409, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							361, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[2], 301, (glyphSize * 2) + 87, 0, 0);
				drawWhiteText(g, secondaryLabels[4], 301, (glyphSize * 3) + 87, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						356, // x
						86,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);

				for (int i = 0; i < 3; i++) {
					g.a(this.getImage(60), 465.0f, i * 15 + 105, 0);
				}

				drawWhiteText(g, "下一级:", 510, 82, 2, 0);
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							616, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							616, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot] + 1][0],
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 510, (glyphSize * 1) + 87, 2, 0);
					drawWhiteText(g, secondaryLabels[1], 510, (glyphSize * 4) + 87, 2, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot] + 1][3] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[4], 510, (glyphSize * 3) + 87, 2, 0);
				drawWhiteText(g, secondaryLabels[2], 510, (glyphSize * 2) + 87, 2, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 2) + "",
						"0123456789/%s",
						591, // x
						85,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);
			} else {
				// In the max-level fallback, only three narrower frames (54 px) are painted. Their
				// tiles are shifted to x 17, and there is no iconImage tile.
				drawFrame(g, 5, 63, 54, 33);

				drawFrame(g, 5, 116, 54, 33);

				drawFrame(g, 5, 169, 54, 33);

				drawFrame(g, 370, 65, 150, 165);
				drawTileFrame(g, 3, getImage(54), 17, 72, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 17, 126, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 17, 179, 0, 0, 540 / statusLabels.length, 26);

				g.a(this.getImage(92), 160, 65, 0);

				g.a(this.getImage(94), 160, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.a(this.getImage(96), 125.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.a(this.getImage(91), 125.0f, 65, 0);
					break;
				case 1:
					g.a(this.getImage(93), 125.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.a(this.getImage(95), 125.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, secondaryLabels[0], 380, 80, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, secondaryLabels[1], 380, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeBonuses[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							420, // x
							glyphSize + 71 + 15,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeBonuses[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							440, // x
							glyphSize * 2 + 71 + 15, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeBonuses[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize * 3 + 71 + 15, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, secondaryLabels[3], 380, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							440, // x
							glyphSize + 71 + 15,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeRates[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							440, // x
							glyphSize * 2 + 71 + 15, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeRates[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize * 3 + 71 + 15, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, secondaryLabels[5], 380, (glyphSize * 1) + 70 + 15, 0, 0);
					drawWhiteText(g, secondaryLabels[1], 380, (glyphSize * 4) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize + 71 + 15,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + upgradeCosts[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							440, // x
							glyphSize * 2 + 71 + 15,    // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(upgradeCosts[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize * 3 + 71 + 15, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							upgradeCosts[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							410, // x
							glyphSize * 4 + 71 + 15, // y
							ResourceConfig.uiTextRed / "0123456789/%s".length(),
							ResourceConfig.uiTextGreen,
							0,
							0,
							0);
				}

				drawWhiteText(g, secondaryLabels[2], 380, (glyphSize * 2) + 70 + 15, 0, 0);
				drawWhiteText(g, secondaryLabels[4], 380, (glyphSize * 3) + 70 + 15, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						415, // x
						80,    // y
						ResourceConfig.uiTextRed / "0123456789/%s".length(),
						ResourceConfig.uiTextGreen,
						0,
						0,
						0);

				g.a(this.getImage(81), 270.0f, 344.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			}

			drawFrame(g, 290, 246, 365, 70);

			g.a(16644455);
		drawPagedText(g, 296, 251, 355, 150, menuTexts[selectedSlot][1], false);
		}
		// The confirmation price comes from the next-level row (level + 1). Slots 0 and 1 read
		// column 3 of their table; slot 2 reads column 5 of upgradeCosts. So rows of upgradeCosts
		// need at least six columns, and the other two tables at least four.
		if (GameScreen.shopOpen) {
			// The box is glyphSize * 12 wide and sits borderWidth above the centre line. The text
			// below is placed 1 px right of and 2 px below the box corner.
			drawFrame2(g, GameScreen.centerX - 85,
					(GameScreen.centerY - GameScreen.borderWidth) + 6, GameScreen.glyphSize * 12, GameScreen.lineHeight + 6);

			g.a(0);
			if (GameScreen.selectedSlot == 0) {
				drawWhiteText(g, "需要金钱" + upgradeBonuses[levelBytes[selectedSlot] + 1][3] + "是否升级?", GameScreen.centerX - 84, (GameScreen.centerY - GameScreen.borderWidth) + 8,
						3, 0);
			}
			if (GameScreen.selectedSlot == 1) {
				drawWhiteText(g, "需要金钱" + upgradeRates[levelBytes[selectedSlot] + 1][3] + "是否升级?", GameScreen.centerX - 84, (GameScreen.centerY - GameScreen.borderWidth) + 8,
						3, 0);
			}
			if (GameScreen.selectedSlot == 2) {
				drawWhiteText(g, "需要金钱" + upgradeCosts[levelBytes[selectedSlot] + 1][5] + "是否升级?", GameScreen.centerX - 84, (GameScreen.centerY - GameScreen.borderWidth) + 8,
						3, 0);
			}
			// Soft keys are painted only with the confirmation. Without it, the navigation arrows
			// are painted instead, so the two never show together from this block.
			paintSoftKeys(g, true, true);
		} else {

			drawNavArrows(g, true, true);
		}
		// This block runs from inside paint and changes game state. promptFlags[3] and endingSeen
		// are both set before startTitle and enterState, so the next repaint fails the test and
		// the hint opens only once. Clearing either flag opens it again on the following paint.
		if (GameScreen.level == igemSprites[1] && !GameScreen.endingSeen && !GameScreen.promptFlags[3]) {
			GameScreen.promptFlags[3] = true;
			GameScreen.endingSeen = true;
			this.exitRequested2 = true;
			this.confirmed = false;
			startTitle("提示", titleTexts[2][6], 0, 0);
			enterState((byte) 16, 4, null);
		}

		// This prompt is painted last, after the confirmation and the hint, so it comes last in
		// paint order. The band spans the full screen width.
		if (GameScreen.goldDialogOpen) {
			drawFrame2(g, 0, (GameScreen.centerY - GameScreen.lineHeight / 2),
					GameScreen.screenWidth, GameScreen.charWidth + 8);
			g.a(0xffffff);
			// The text starts five glyph widths left of centre, for a 10-character message. For
			// example, with the starting centerX of 400 and a charWidth of 20, it starts at x 300.
			g.a("金钱不足,是否购买?",
					GameScreen.centerX - GameScreen.charWidth * 5, (GameScreen.centerY - GameScreen.lineHeight / 2), 0);
			paintSoftKeys(g, true, true);
		}
	}
}
