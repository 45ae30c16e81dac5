package com.belrotra.game;

import com.game.StringTable;

// Main game canvas.
public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
    /**
     * Compared against tutorialLevels[1] to trigger a one-time tutorial transition from the
     * upgrade screen.
     */
    static int level;
    public static boolean canExit;
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    /**
     * This copies the initial screenHeight (480) and does not follow later changes to
     * screenHeight.
     */
    public static int viewHeight = screenHeight;
    /**
     * This is computed once at class initialization from the initial width, so 800 >> 1 = 400.
     * Later changes to screenWidth do not update it.
     */
    public static int centerX = screenWidth >> 1;
    /**
     * This is fixed at initialization like centerX: 480 >> 1 = 240.
     */
    public static int centerY = screenHeight >> 1;
    public static int charWidth = font.a('中');
    /**
     * When the two measurements match, 2 pixels are added for spacing. Otherwise the no-argument
     * value is used unchanged.
     */
    public static int lineHeight = charWidth == font.a() ? charWidth + 2 : font.a();
    public static int glyphWidth = charWidth;
    static int gold;
    static boolean endingSeen;
    static boolean[] promptFlags;
    /**
     * Per-hero flag, at least six entries. True shows the hero's stats; false draws the tile
     * overlay and question marks.
     */
    public static boolean[] flagsL;
    /**
     * Per-hero stored level, zero-based, indexed by selectedHero. It also indexes speedCurves.
     */
    public static byte[] extraBytes;
    /**
     * This indexes the per-hero arrays directly, so it must stay within 0–5.
     */
    public static byte selectedHero;
    public static boolean pendingSell;
    public static byte borderWidth;
    public static boolean pendingTip1;
    public static boolean tipShown;
    public static boolean goldDialogOpen;
    javax.microedition.b.j backgroundImage;
    javax.microedition.b.j iconImage;
    boolean confirmed;

    // Draws the hero upgrade screen, laid out for the 480-wide screen or the larger one.
    private void paintUpgrade2(javax.microedition.b.i graphics) {
        // Only the 960-wide screen draws backgroundImage; every other width uses image 63. The
        // default 800 width falls through to the wide layout below.
        if (screenWidth == 960) {
            graphics.a(backgroundImage, 0.0F, 0.0F, 0);
        } else {
            graphics.a(getImage(63), 0.0F, 0.0F, 0);
        }
        drawFrame(graphics, 0, 0, screenWidth, screenHeight);
        int index;
        // The compact coordinates apply only at exactly 480 wide. Every other width, including the
        // default 800, uses the wide layout.
        if (screenWidth == 480) {
            if (flagsL[0]) {
                // flagsL needs at least six entries, because indices 0–5 are read. With exactly
                // six, each tile is 270 / 6 = 45 wide, square with the 45-pixel height.
                drawTileFrame(graphics, 0, getImage(97), 90, 42, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 0, getImage(97), 90, 42, 0, 0, 270 / flagsL.length, 45);
                // Only heroes whose flagsL entry is false get this extra overlay on the tile. Both
                // branches draw the same tile underneath.
                graphics.a(getImage(80), 114, 64, 0);
            }
            // Every name frame is sized from hero 5's name, so all six frames match. Example: a
            // 3-character name with glyphWidth 16 gives (3 + 1) × 16 − 8 = 56.
            drawFrame(graphics, 89, 95, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[0][0], 95, 98);
            if (flagsL[1]) {
                drawTileFrame(graphics, 1, getImage(97), 150, 42, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 1, getImage(97), 150, 42, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 161, 49, 0);
            }
            drawFrame(graphics, 150, 95, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[1][0], 156, 98);
            if (flagsL[2]) {
                drawTileFrame(graphics, 2, getImage(97), 90, 127, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 2, getImage(97), 90, 127, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 101, 134, 0);
            }
            drawFrame(graphics, 89, 177, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[2][0], 95, 180);
            if (flagsL[3]) {
                drawTileFrame(graphics, 3, getImage(97), 150, 127, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 3, getImage(97), 150, 127, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 161, 134, 0);
            }
            drawFrame(graphics, 150, 177, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[3][0], 156, 180);
            if (flagsL[4]) {
                drawTileFrame(graphics, 4, getImage(97), 90, 212, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 4, getImage(97), 90, 212, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 101, 219, 0);
            }
            drawFrame(graphics, 89, 261, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[4][0], 95, 264);
            if (flagsL[5]) {
                drawTileFrame(graphics, 5, getImage(97), 150, 212, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 5, getImage(97), 150, 212, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 161, 219, 0);
            }
            drawFrame(graphics, 150, 261, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[5][0], 156, 264);
            // The highlight sits 2 pixels left of and above the matching tile (88,40 against
            // 90,42). A selectedHero outside 0–5 draws no highlight, but the array lookups below
            // still index with it.
            switch (selectedHero) {
                case 0:
                    graphics.a(getImage(66), 88, 40, 0);
                    break;
                case 1:
                    graphics.a(getImage(66), 148, 40, 0);
                    break;
                case 2:
                    graphics.a(getImage(66), 88, 125, 0);
                    break;
                case 3:
                    graphics.a(getImage(66), 148, 125, 0);
                    break;
                case 4:
                    graphics.a(getImage(66), 88, 210, 0);
                    break;
                case 5:
                    graphics.a(getImage(66), 148, 210, 0);
                    break;
            }
            drawFrame(graphics, 73, 20, 400, 265);
            drawFrame(graphics, 5, 63, 66, 33);
            drawFrame(graphics, 5, 116, 66, 33);
            drawFrame(graphics, 5, 169, 66, 33);
            drawFrame(graphics, 5, 222, 66, 33);
            // This cell comes from iconImage with a fixed 57×26 size, unlike the cells cut from
            // image 54.
            drawTileFrame(graphics, 0, iconImage, 9, 227, 0, 0, 57, 26);
            // The strip is split evenly by statusLabels.length. Example: with 12 labels, 540 / 12
            // = 45 pixels per cell.
            drawTileFrame(graphics, 12, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
            drawTileFrame(graphics, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
            drawTileFrame(graphics, 1, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
            // The stored level is zero-based because the display adds 1. The two-column
            // current/next panel and the upgrade button appear only for stored values below 19
            // (shown levels 1–19). At 19 (shown 20) only the single current-stats panel below is
            // drawn.
            if (extraBytes[selectedHero] < 19) {
                drawFrame(graphics, 205, 42, 125, 118);
                drawFrame(graphics, 340, 42, 125, 118);
                drawFrame(graphics, 299, 163, 66, 33);
                // Cell 4 is drawn while no upgrade confirmation is pending, and cell 13 while one
                // is. Exactly one of the two appears.
                if (!pendingSell) {
                    drawTileFrame(graphics, 4, getImage(54), 303, 167, 0, 0, 540 / statusLabels.length, 26);
                }
                if (pendingSell) {
                    drawTileFrame(graphics, 13, getImage(54), 303, 167, 0, 0, 540 / statusLabels.length, 26);
                }
                // An unlocked hero (flagsL true) shows real numbers. Any other hero shows the same
                // labels with question marks and reads no stat arrays.
                if (flagsL[selectedHero]) {
                    drawText(graphics, "等级:", 215, 50);
                    drawText(graphics, "生命:", 215, lineHeight + 55);
                    // Hero 4 labels its second stat as healing instead of attack. The value still
                    // comes from stageSettings index 1.
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:", 215, lineHeight * 2 + 55);
                    } else {
                        drawText(graphics, "攻击:", 215, lineHeight * 2 + 55);
                    }
                    drawText(graphics, "攻击速度:", 215, lineHeight * 3 + 55);
                    drawText(graphics, "移动速度:", 215, lineHeight * 4 + 55);
                    for (index = 0; index < 3; index++) {
                        graphics.a(getImage(60), 330.0F, index * 15 + 90, 0);
                    }

                    // Digit cell width is uiTextRed split over the 13 glyphs of "0123456789/%s".
                    // Example: 130 / 13 = 10 pixels per glyph.
                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 261, 50, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0,
                        0);
                    // Each stat is base + stored level × growth, with base in
                    // stageSettings[h][0][k] and growth in stageSettings[h][1][k]. Example: base
                    // 100, growth 20, stored level 3 gives 100 + 3 × 20 = 160.
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][0] + extraBytes[selectedHero] * stageSettings[selectedHero][1][0]), "0123456789/%s", 261, lineHeight + 54,
                        ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][1] + extraBytes[selectedHero] * stageSettings[selectedHero][1][1]), "0123456789/%s", 261,
                        lineHeight * 2 + 54, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    // Attack speed comes straight from startCounts, with no per-level growth, so
                    // both columns show the same value.
                    drawDigits(graphics, getImage(83), "" + startCounts[selectedHero], "0123456789/%s", 296, lineHeight * 3 + 54, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                        ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][2] + extraBytes[selectedHero] * stageSettings[selectedHero][1][2]), "0123456789/%s", 296,
                        lineHeight * 4 + 54, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawText(graphics, "下一级:", 350, 50);
                    drawText(graphics, "生命:", 350, lineHeight + 55);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:", 350, lineHeight * 2 + 55);
                    } else {
                        drawText(graphics, "攻击:", 350, lineHeight * 2 + 55);
                    }
                    drawText(graphics, "攻击速度:", 350, lineHeight * 3 + 55);
                    drawText(graphics, "移动速度:", 350, lineHeight * 4 + 55);

                    // This adds 2 rather than 1 because the stored level is zero-based. Stored 3
                    // is shown as current level 4 and next level 5.
                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 2), "0123456789/%s", 414, 50, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0,
                        0);
                    // The next-level column uses (stored level + 1). With base 100 and growth 20
                    // at stored level 3, this gives 100 + 4 × 20 = 180.
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][0] + (extraBytes[selectedHero] + 1) * stageSettings[selectedHero][1][0]),
                        "0123456789/%s", 396, lineHeight + 54, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][1] + (extraBytes[selectedHero] + 1) * stageSettings[selectedHero][1][1]),
                        "0123456789/%s", 396, lineHeight * 2 + 54, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + startCounts[selectedHero], "0123456789/%s", 431, lineHeight * 3 + 54,
                        ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][2] + extraBytes[selectedHero] * stageSettings[selectedHero][1][2]), "0123456789/%s", 431,
                        lineHeight * 4 + 54, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                } else {
                    drawText(graphics, "等级:??", 215, 50);
                    drawText(graphics, "生命:???", 215, lineHeight + 55);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:???", 215, lineHeight * 2 + 55);
                    } else {
                        drawText(graphics, "攻击:???", 215, lineHeight * 2 + 55);
                    }
                    drawText(graphics, "攻击速度:??", 215, lineHeight * 3 + 55);
                    drawText(graphics, "移动速度:??", 215, lineHeight * 4 + 55);
                    drawText(graphics, "下一级:??", 350, 50);
                    drawText(graphics, "生命:???", 350, lineHeight + 55);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:???", 350, lineHeight * 2 + 55);
                    } else {
                        drawText(graphics, "攻击:???", 350, lineHeight * 2 + 55);
                    }
                    drawText(graphics, "攻击速度:??", 350, lineHeight * 3 + 55);
                    drawText(graphics, "移动速度:??", 350, lineHeight * 4 + 55);
                }
            } else {
                // This is the top-level panel: a single column of current stats only, with no
                // next-level column or upgrade button.
                drawFrame(graphics, 275, 42, 125, 145);
                drawText(graphics, "等级", 288, 55);
                drawText(graphics, "生命:", 288, lineHeight + 47 + 13);
                if (selectedHero == 4) {
                    drawText(graphics, "治疗:", 288, lineHeight * 2 + 47 + 13);
                } else {
                    drawText(graphics, "攻击:", 288, lineHeight * 2 + 47 + 13);
                }
                drawText(graphics, "攻击速度:", 288, lineHeight * 3 + 47 + 13);
                drawText(graphics, "移动速度:", 288, lineHeight * 4 + 47 + 13);

                drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 340, 53, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0,
                    0);
                drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][0] + extraBytes[selectedHero] * stageSettings[selectedHero][1][0]), "0123456789/%s", 340,
                    charWidth + 47 + 12, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][1] + extraBytes[selectedHero] * stageSettings[selectedHero][1][1]), "0123456789/%s", 340,
                    charWidth * 2 + 50 + 12, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + startCounts[selectedHero], "0123456789/%s", 371, charWidth * 3 + 56 + 8, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                    ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][2] + extraBytes[selectedHero] * stageSettings[selectedHero][1][2]), "0123456789/%s", 371,
                    charWidth * 4 + 60 + 8, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
            }
            drawFrame(graphics, 205, 200, 260, 70);
            // Hero 3's description starts 8 pixels higher, at 207 instead of 215, inside the same
            // 70-high frame.
            if (selectedHero == 3) {
                drawPagedText(graphics, 217, 207, 240, 60, unitTypes[selectedHero][1], false);
            } else {
                drawPagedText(graphics, 217, 215, 240, 60, unitTypes[selectedHero][1], false);
            }
            graphics.a(getImage(81), 90.0F, 290.0F, 0);
            // The leading space keeps the number clear of the coin image drawn 20 pixels to the
            // left.
            drawWhiteText(graphics, " " + gold, 110, 290, 3, 0);
        } else {
            if (flagsL[0]) {
                drawTileFrame(graphics, 0, getImage(97), 122, 49, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 0, getImage(97), 122, 49, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 146, 71, 0);
            }
            drawFrame(graphics, 113, 98, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[0][0], 121, 100);
            if (flagsL[1]) {
                drawTileFrame(graphics, 1, getImage(97), 202, 49, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 1, getImage(97), 202, 49, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 213, 56, 0);
            }
            drawFrame(graphics, 194, 98, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[1][0], 201, 100);
            if (flagsL[2]) {
                drawTileFrame(graphics, 2, getImage(97), 122, 134, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 2, getImage(97), 122, 134, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 133, 141, 0);
            }
            drawFrame(graphics, 113, 183, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[2][0], 121, 184);
            if (flagsL[3]) {
                drawTileFrame(graphics, 3, getImage(97), 202, 134, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 3, getImage(97), 202, 134, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 213, 141, 0);
            }
            drawFrame(graphics, 194, 183, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[3][0], 201, 184);
            if (flagsL[4]) {
                drawTileFrame(graphics, 4, getImage(97), 122, 219, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 4, getImage(97), 122, 219, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 133, 226, 0);
            }
            drawFrame(graphics, 113, 269, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[4][0], 121, 269);
            if (flagsL[5]) {
                drawTileFrame(graphics, 5, getImage(97), 202, 219, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 5, getImage(97), 202, 219, 0, 0, 270 / flagsL.length, 45);
                graphics.a(getImage(80), 213, 226, 0);
            }
            drawFrame(graphics, 194, 269, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[5][0], 201, 269);
            switch (selectedHero) {
                case 0:
                    graphics.a(getImage(66), 120, 47, 0);
                    break;
                case 1:
                    graphics.a(getImage(66), 200, 47, 0);
                    break;
                case 2:
                    graphics.a(getImage(66), 120, 132, 0);
                    break;
                case 3:
                    graphics.a(getImage(66), 200, 132, 0);
                    break;
                case 4:
                    graphics.a(getImage(66), 120, 217, 0);
                    break;
                case 5:
                    graphics.a(getImage(66), 200, 217, 0);
                    break;
            }
            drawFrame(graphics, 73, 20, 680, 401);
            drawFrame(graphics, 5, 63, 66, 33);
            drawFrame(graphics, 5, 116, 66, 33);
            drawFrame(graphics, 5, 169, 66, 33);
            drawFrame(graphics, 5, 222, 66, 33);
            drawTileFrame(graphics, 12, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
            drawTileFrame(graphics, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
            drawTileFrame(graphics, 1, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
            drawTileFrame(graphics, 0, iconImage, 9, 227, 0, 0, 57, 26);
            if (extraBytes[selectedHero] < 19) {
                drawFrame(graphics, 290, 65, 160, 165);
                drawFrame(graphics, 510, 65, 160, 165);
                drawFrame(graphics, 153, 330, 66, 33);
                if (!pendingSell) {
                    drawTileFrame(graphics, 4, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
                }
                if (pendingSell) {
                    drawTileFrame(graphics, 13, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
                }
                if (flagsL[selectedHero]) {
                    drawText(graphics, "等级:", 306, 82);
                    drawText(graphics, "生命:", 306, lineHeight + 87);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:", 306, lineHeight * 2 + 87);
                    } else {
                        drawText(graphics, "攻击:", 306, lineHeight * 2 + 87);
                    }
                    drawText(graphics, "攻击速度:", 306, lineHeight * 3 + 87);
                    drawText(graphics, "移动速度:", 306, lineHeight * 4 + 87);
                    // Three copies are stacked 15 pixels apart, at y = 105, 120 and 135.
                    for (index = 0; index < 3; index++) {
                        graphics.a(getImage(60), 465.0F, index * 15 + 105, 0);
                    }

                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 385, 87, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                        ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][0] + extraBytes[selectedHero] * stageSettings[selectedHero][1][0]), "0123456789/%s", 385,
                        lineHeight + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][1] + extraBytes[selectedHero] * stageSettings[selectedHero][1][1]), "0123456789/%s", 385,
                        lineHeight * 2 + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + startCounts[selectedHero], "0123456789/%s", 410, lineHeight * 3 + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                        ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][2] + extraBytes[selectedHero] * stageSettings[selectedHero][1][2]), "0123456789/%s", 410,
                        lineHeight * 4 + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawText(graphics, "下一级:", 517, 82);
                    drawText(graphics, "生命:", 517, lineHeight + 87);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:", 517, lineHeight * 2 + 87);
                    } else {
                        drawText(graphics, "攻击:", 517, lineHeight * 2 + 87);
                    }
                    drawText(graphics, "攻击速度:", 517, lineHeight * 3 + 87);
                    drawText(graphics, "移动速度:", 517, lineHeight * 4 + 87);

                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 2), "0123456789/%s", 607, 87, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                        ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][0] + (extraBytes[selectedHero] + 1) * stageSettings[selectedHero][1][0]),
                        "0123456789/%s", 595, lineHeight + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][1] + (extraBytes[selectedHero] + 1) * stageSettings[selectedHero][1][1]),
                        "0123456789/%s", 595, lineHeight * 2 + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + startCounts[selectedHero], "0123456789/%s", 620, lineHeight * 3 + 91,
                        ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][2] + extraBytes[selectedHero] * stageSettings[selectedHero][1][2]), "0123456789/%s", 620,
                        lineHeight * 4 + 91, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                } else {
                    drawText(graphics, "等级:??", 306, 82);
                    drawText(graphics, "生命:???", 306, lineHeight + 87);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:???", 306, lineHeight * 2 + 87);
                    } else {
                        drawText(graphics, "攻击:???", 306, lineHeight * 2 + 87);
                    }
                    drawText(graphics, "攻击速度:??", 306, lineHeight * 3 + 87);
                    drawText(graphics, "移动速度:??", 306, lineHeight * 4 + 87);
                    drawText(graphics, "下一级:??", 517, 82);
                    drawText(graphics, "生命:???", 517, lineHeight + 87);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:???", 517, lineHeight * 2 + 87);
                    } else {
                        drawText(graphics, "攻击:???", 517, lineHeight * 2 + 87);
                    }
                    drawText(graphics, "攻击速度:??", 517, lineHeight * 3 + 87);
                    drawText(graphics, "移动速度:??", 517, lineHeight * 4 + 87);
                }
            } else {
                drawFrame(graphics, 370, 65, 150, 165);
                drawText(graphics, "等级", 383, 78);
                drawText(graphics, "生命:", 383, lineHeight + 70 + 13);
                if (selectedHero == 4) {
                    drawText(graphics, "治疗:", 383, lineHeight * 2 + 70 + 13);
                } else {
                    drawText(graphics, "攻击:", 383, lineHeight * 2 + 70 + 13);
                }
                drawText(graphics, "攻击速度:", 383, lineHeight * 3 + 70 + 13);
                drawText(graphics, "移动速度:", 383, lineHeight * 4 + 70 + 13);

                drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 445, 84, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                    ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][0] + extraBytes[selectedHero] * stageSettings[selectedHero][1][0]), "0123456789/%s", 445,
                    charWidth + 75 + 15, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][1] + extraBytes[selectedHero] * stageSettings[selectedHero][1][1]), "0123456789/%s", 445,
                    charWidth * 2 + 80 + 15, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + startCounts[selectedHero], "0123456789/%s", 485, charWidth * 3 + 79 + 15, ResourceConfig.uiTextRed / "0123456789/%s".length(),
                    ResourceConfig.uiTextGreen, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (stageSettings[selectedHero][0][2] + extraBytes[selectedHero] * stageSettings[selectedHero][1][2]), "0123456789/%s", 485,
                    charWidth * 4 + 83 + 15, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
            }
            drawFrame2(graphics, 290, 360, glyphWidth * 8, lineHeight + 6);
            // This line is outside the below-19 check, so it also runs at the top level. Each
            // speedCurves row therefore needs an entry at index 19, not just up to 18.
            drawWhiteText(graphics, "升级需要金钱" + speedCurves[selectedHero][extraBytes[selectedHero]], 296, 364, 3, 0);
            // Hero 3's description frame is 95 high instead of 70. The text area passed below is
            // 150 high in both cases.
            if (selectedHero == 3) {
                drawFrame(graphics, 290, 246, 365, 95);
            } else {
                drawFrame(graphics, 290, 246, 365, 70);
            }
            drawPagedText(graphics, 296, 251, 355, 150, unitTypes[selectedHero][1], false);
            graphics.a(getImage(81), 115.0F, 435.0F, 0);
            drawWhiteText(graphics, " " + gold, 135, 440, 3, 0);
        }
        // The upgrade confirmation replaces the navigation arrows with soft keys. The box is
        // placed relative to the screen centre, offset by borderWidth.
        if (pendingSell) {
            drawFrame2(graphics, centerX - 85, centerY - borderWidth + 6, glyphWidth * 10, lineHeight + 6);
            graphics.a(0);
            // speedCurves[selectedHero] is indexed by the stored level here too. The row must hold
            // an entry for every level at which this confirmation can be open.
            drawWhiteText(graphics, "需要金钱" + speedCurves[selectedHero][extraBytes[selectedHero]] + "是否升级?", centerX - 84, centerY - borderWidth + 8, 3, 0);
            paintSoftKeys(graphics, true, true);
        } else {
            drawNavArrows(graphics, true, true);
        }
        // This is drawn after everything else, so it covers the upgrade dialog if both flags are
        // set. Both paths then draw soft keys.
        if (goldDialogOpen) {
            drawFrame2(graphics, 0, centerY - lineHeight / 2, screenWidth, charWidth + 8);
            graphics.a(16777215);
            // The prompt is 10 characters long, so starting 5 character widths left of centre
            // centres it. Example: 400 − 16 × 5 = 320.
            graphics.a("金钱不足,是否购买?", centerX - charWidth * 5, centerY - lineHeight / 2, 0);
            paintSoftKeys(graphics, true, true);
        }
        // The flags are set before enterState so the next repaint does not start the same
        // transition again. This fires at most once while endingSeen or promptFlags[1] stays set.
        if (level == tutorialLevels[1] && !endingSeen && !promptFlags[1]) {
            promptFlags[1] = true;
            endingSeen = true;
            confirmed = true;
            enterState((byte) 16, 4, null);
        }
        // tipShown is set first so the hint opens only once per clear of that flag. It never opens
        // while canExit is true.
        if (pendingTip1 && !tipShown && !canExit) {
            tipShown = true;
            // This is set to false here but to true in the tutorial-level branch above, before the
            // same state 16 transition. Both branches can fire in one paint.
            confirmed = false;
            enterState((byte) 16, 4, null);
            startTitle("提示", tutorialHints[2][9], 0, 0);
        }
    }
}
