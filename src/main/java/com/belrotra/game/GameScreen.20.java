package com.belrotra.game;

import com.game.StringTable;
import javax.microedition.graphics.b;
import javax.microedition.graphics.i;
import javax.microedition.graphics.j;

/**
 * Game screen whose player, camera, slot and skill fields are static, so every instance reads and
 * writes the same values.
 */
public class GameScreen extends b implements StringTable, GameEventHandler, Runnable {
    static GameActor player;
    static int mapWidth;
    static int cameraY3;
    /**
     * Defaults to 800, which selects the fallback layout in drawHud2. Only exactly 480 or 960
     * select their own layouts.
     */
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    static int level2;
    static int difficulty;
    public static boolean[] flagsL;
    static boolean cooldownActive0;
    static boolean cooldownActive1;
    static boolean cooldownActive2;
    /**
     * Entries 0, 1 and 2 pick the rows of upgradeBonuses, upgradeRates and upgradeCosts for the
     * three skills.
     */
    public static byte[] levelBytes;
    static int[] deathCounts;
    static boolean loading;
    j bottomBarImage;
    j digitFont;
    j emptySlotImage;
    j skillIconReady1;
    j skillIconLocked1;
    j skillIconReady2;
    j skillIconLocked2;
    j skillIconReady3;
    j skillIconLocked3;
    j cooldownOverlayImage;
    j backBuffer2;
    /**
     * Overlay size for the 480 layout only. The other layouts use a fixed 51 px.
     */
    int cooldownWidth = 25;
    int cooldownHeight = 25;
    /**
     * digitFont is split evenly across the 13 characters of "0123456789/%s": 104 / 13 = 8 px per
     * character, 11 px tall.
     */
    int digitWidth = 104;
    int digitHeight = 11;
    public boolean needsReset;
    short cooldownProgress1;
    short cooldownProgress2;
    short cooldownProgress3;

    // Draws the heads-up display for the three screen layouts: the bottom bar, the counters,
    // the cooldown slots and the stat bars.
    public void drawHud2(i graphics) {
        // Layouts are keyed on the exact screen width: 480, 960, and every other width. The 480
        // layout uses the image fields on this instance. The others fetch images by index through
        // getImage.
        if (screenWidth == 480) {
            graphics.a(bottomBarImage, 0.0F, screenHeight - 58, 0);
            a(graphics, 260, 28, mapWidth, cameraY3, 240);
            graphics.a(getImage(22), 0.0F, 0.0F, 0);
            // The label font is 120 px across the 12 characters of "0123456789:/", so 10 px each.
            // Every extra digit moves the start 10 px left: 43 for one digit, 30 for two, 20 for
            // three, and 10 for four or more. Negative values take the one-digit case.
            int animLabelX = player.animState < 10 ? 43
                    : player.animState >= 10 && player.animState < 100 ? 40 - 120 / "0123456789:/".length()
                    : player.animState >= 100 && player.animState < 1000 ? 40 - 120 / "0123456789:/".length() * 2
                    : player.animState >= 1000 ? 40 - 120 / "0123456789:/".length() * 3 : 0;
            // Same shift for the mana label, from 43: 43, 33, 23 and 13 for one to four or more
            // digits.
            int manaLabelX = player.mana < 10 ? 43
                    : player.mana >= 10 && player.mana < 100 ? 43 - 120 / "0123456789:/".length()
                    : player.mana >= 100 && player.mana < 1000 ? 43 - 120 / "0123456789:/".length() * 2
                    : player.mana >= 1000 ? 43 - 120 / "0123456789:/".length() * 3 : 0;
            // The level counter moves left as it gains digits: x is 44 for one digit, 40 for two,
            // and 36 for three or more.
            if (level2 < 10) {
                a(graphics, digitFont, "" + level2, "0123456789/%s", 44, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else if (level2 > 99) {
                a(graphics, digitFont, "" + level2, "0123456789/%s", 36, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else if (level2 > 999) {
                a(graphics, digitFont, "" + level2, "0123456789/%s", 32, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                a(graphics, digitFont, "" + level2, "0123456789/%s", 40, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            }
            // Stat bar frames sit at y 49 here, 389 at 960 and 329 otherwise. Their fills and
            // labels sit about 20 px lower.
            graphics.a(getImage(68), 5.0F, 49, 0);
            if (player.animState != 0) {
                try {
                    // The fill width scales to 115 px, e.g. 30 of 60 gives 57. A zero maxAnimState
                    // throws inside the try, so only this fill is skipped and the rest of the HUD
                    // still draws.
                    a(graphics, 0, getImage(69), 29, 70, 0, 0, player.animState * 115 / player.maxAnimState, 12);
                } catch (Exception e) {}
            }
            a(graphics, getImage(84), player.animState + "/" + player.maxAnimState, "0123456789:/", animLabelX + 10, 69, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            graphics.a(getImage(71), screenWidth - 5 - 141, 49, 0);
            if (player.mana != 0) {
                try {
                    j manaBarImage = getImage(72);
                    int manaBarX = screenWidth - 146;
                    // The mana fill is right-aligned. Its left edge is manaBarX + 115 - width, so
                    // it grows leftward from screenWidth - 31. For mana 40 of 80 the width is 57
                    // and x is screenWidth - 88. A zero maxMana throws inside the try and skips
                    // only this fill.
                    a(graphics, 0, manaBarImage, 115 - player.mana * 115 / player.maxMana + manaBarX, 69, 0, 0, player.mana * 115 / player.maxMana, 12);
                } catch (Exception e) {}
            }
            // With width 800 and mana 250, the label starts at x = 800 + 23 - 131 = 692.
            a(graphics, getImage(84), player.mana + "/" + player.maxMana, "0123456789:/", screenWidth + manaLabelX - 131, 68, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            a(graphics, player.health, player.maxHealth, 60, 11, 65, 7, 65280);
            a(graphics, difficulty, player.rage, 60, 18, 65, 4, 11272903);
            // There are six slots, so flagsL, deathCounts, timeLimits and the first index of
            // stageSettings each need at least six entries. A set flag draws the slot icon,
            // stageSettings[i][0][3], and deathCounts[i] over timeLimits[i][0]. A clear flag draws
            // emptySlotImage instead, except for slot 0, which draws nothing when clear.
            if (flagsL[0]) {
                graphics.a(getImage(70), 66, 300, 0);
                a(graphics, getImage(82), "" + stageSettings[0][0][3], "0123456789:/", 83, 303, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, digitFont, deathCounts[0] + "/" + timeLimits[0][0], "0123456789/%s", 73, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            }
            if (flagsL[1]) {
                graphics.a(getImage(70), 105, 300, 0);
                a(graphics, getImage(82), "" + stageSettings[1][0][3], "0123456789:/", 122, 303, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, digitFont, deathCounts[1] + "/" + timeLimits[1][0], "0123456789/%s", 114, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.a(emptySlotImage, 113.0F, 275.0F, 0);
            }
            if (flagsL[2]) {
                graphics.a(getImage(70), 146, 300, 0);
                a(graphics, getImage(82), "" + stageSettings[2][0][3], "0123456789:/", 165, 303, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, digitFont, deathCounts[2] + "/" + timeLimits[2][0], "0123456789/%s", 154, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.a(emptySlotImage, 154.0F, 275.0F, 0);
            }
            if (flagsL[3]) {
                graphics.a(getImage(70), 184, 300, 0);
                a(graphics, getImage(82), "" + stageSettings[3][0][3], "0123456789:/", 203, 303, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, digitFont, deathCounts[3] + "/" + timeLimits[3][0], "0123456789/%s", 194, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.a(emptySlotImage, 194.0F, 275.0F, 0);
            }
            if (flagsL[4]) {
                graphics.a(getImage(70), 228, 300, 0);
                a(graphics, getImage(82), "" + stageSettings[4][0][3], "0123456789:/", 247, 303, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, digitFont, deathCounts[4] + "/" + timeLimits[4][0], "0123456789/%s", 235, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.a(emptySlotImage, 234.0F, 275.0F, 0);
            }
            if (flagsL[5]) {
                graphics.a(getImage(70), 266, 300, 0);
                a(graphics, getImage(82), "" + stageSettings[5][0][3], "0123456789:/", 284, 303, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, digitFont, deathCounts[5] + "/" + timeLimits[5][0], "0123456789/%s", 274, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.a(emptySlotImage, 272.0F, 275.0F, 0);
            }
            // A skill shows its ready icon once mana reaches column [2] of its table row. The same
            // value is printed as its cost beside the slots further down.
            if (player.mana >= upgradeBonuses[levelBytes[0]][2]) {
                // In this layout the three skill icons sit 35 px apart, measured back from
                // screenWidth.
                graphics.a(skillIconReady1, screenWidth - ImageMetrics.buttonWidth / 2 - 105 - 7, 270.0F, 0);
            } else {
                graphics.a(skillIconLocked1, screenWidth - ImageMetrics.buttonWidth / 2 - 105 - 7, 270.0F, 0);
            }
            if (player.mana >= upgradeRates[levelBytes[1]][2]) {
                graphics.a(skillIconReady2, screenWidth - ImageMetrics.buttonWidth / 2 - 70 - 7, 270.0F, 0);
            } else {
                graphics.a(skillIconLocked2, screenWidth - ImageMetrics.buttonWidth / 2 - 70 - 7, 270.0F, 0);
            }
            if (player.mana >= upgradeCosts[levelBytes[2]][2]) {
                graphics.a(skillIconReady3, screenWidth - ImageMetrics.buttonWidth / 2 - 35 - 7, 270.0F, 0);
            } else {
                graphics.a(skillIconLocked3, screenWidth - ImageMetrics.buttonWidth / 2 - 35 - 7, 270.0F, 0);
            }
            // cooldownActive0, 1 and 2 pair with cooldownProgress1, 2 and 3, and with the
            // upgradeBonuses, upgradeRates and upgradeCosts rows, in that order.
            if (cooldownActive0) {
                // The overlay height shrinks as progress grows. With the 25 px slot, progress 10
                // of 20 leaves 25 - 12 = 13 px, and progress equal to the row's column [1] leaves
                // none. That column must be nonzero, because this division sits outside any try.
                a(graphics, 0, cooldownOverlayImage, screenWidth - ImageMetrics.buttonWidth / 2 - 105 - 7, 270, 0, 0, cooldownWidth, cooldownHeight - cooldownProgress1 * cooldownHeight / upgradeBonuses[levelBytes[0]][1]);
            }
            if (cooldownActive1) {
                a(graphics, 0, cooldownOverlayImage, screenWidth - ImageMetrics.buttonWidth / 2 - 70 - 7, 270, 0, 0, cooldownWidth, cooldownHeight - cooldownProgress2 * cooldownHeight / upgradeRates[levelBytes[1]][1]);
            }
            if (cooldownActive2) {
                a(graphics, 0, cooldownOverlayImage, screenWidth - ImageMetrics.buttonWidth / 2 - 35 - 7, 270, 0, 0, cooldownWidth, cooldownHeight - cooldownProgress3 * cooldownHeight / upgradeCosts[levelBytes[2]][1]);
            }
            graphics.a(getImage(73), 313.0F, 298.0F, 0);
            a(graphics, digitFont, "" + upgradeBonuses[levelBytes[0]][2], "0123456789/%s", 332, 300, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            graphics.a(getImage(73), 348.0F, 298.0F, 0);
            a(graphics, digitFont, "" + upgradeRates[levelBytes[1]][2], "0123456789/%s", 367, 300, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            graphics.a(getImage(73), 382.0F, 298.0F, 0);
            a(graphics, digitFont, "" + upgradeCosts[levelBytes[2]][2], "0123456789/%s", 401, 300, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
        } else if (screenWidth == 960) {
            // The bar is bottom-aligned using its own height, instead of the fixed 58 px offset of
            // the 480 layout.
            graphics.a(bottomBarImage, 0.0F, screenHeight - bottomBarImage.c(), 0);
            a(graphics, 260, 28, mapWidth, cameraY3, 13);
            graphics.a(getImage(22), 0.0F, 0.0F, 0);
            int animLabelX = player.animState < 10 ? 43
                    : player.animState >= 10 && player.animState < 100 ? 40 - 120 / "0123456789:/".length()
                    : player.animState >= 100 && player.animState < 1000 ? 40 - 120 / "0123456789:/".length() * 2
                    : player.animState >= 1000 ? 40 - 120 / "0123456789:/".length() * 3 : 0;
            int manaLabelX = player.mana < 10 ? 43
                    : player.mana >= 10 && player.mana < 100 ? 43 - 120 / "0123456789:/".length()
                    : player.mana >= 100 && player.mana < 1000 ? 43 - 120 / "0123456789:/".length() * 2
                    : player.mana >= 1000 ? 43 - 120 / "0123456789:/".length() * 3 : 0;
            if (level2 < 10) {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 43, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            } else if (level2 > 99) {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 35, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            } else if (level2 > 999) {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 31, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            } else {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 39, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            }
            graphics.a(getImage(68), 5.0F, 389, 0);
            if (player.animState != 0) {
                try {
                    a(graphics, 0, getImage(69), 29, 410, 0, 0, player.animState * 115 / player.maxAnimState, 12);
                } catch (Exception e) {}
            }
            a(graphics, getImage(84), player.animState + "/" + player.maxAnimState, "0123456789:/", animLabelX + 10, 409, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            graphics.a(getImage(71), screenWidth - 5 - 141, 389, 0);
            if (player.mana != 0) {
                try {
                    j manaBarImage = getImage(72);
                    int manaBarX = screenWidth - 146;
                    a(graphics, 0, manaBarImage, 115 - player.mana * 115 / player.maxMana + manaBarX, 409, 0, 0, player.mana * 115 / player.maxMana, 12);
                } catch (Exception e) {}
            }
            a(graphics, getImage(84), player.mana + "/" + player.maxMana, "0123456789:/", screenWidth + manaLabelX - 131, 408, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            a(graphics, player.health, player.maxHealth, 60, 11, 65, 7, 65280);
            a(graphics, difficulty, player.rage, 60, 18, 65, 4, 11272903);
            if (flagsL[0]) {
                graphics.a(getImage(70), 120, 500, 0);
                a(graphics, getImage(82), "" + stageSettings[0][0][3], "0123456789:/", 146, 503, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[0] + "/" + timeLimits[0][0], "0123456789/%s", 130, 473, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            }
            if (flagsL[1]) {
                graphics.a(getImage(70), 194, 500, 0);
                a(graphics, getImage(82), "" + stageSettings[1][0][3], "0123456789:/", 215, 503, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[1] + "/" + timeLimits[1][0], "0123456789/%s", 206, 473, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 209.0F, 460.0F, 0);
            }
            if (flagsL[2]) {
                graphics.a(getImage(70), 270, 500, 0);
                a(graphics, getImage(82), "" + stageSettings[2][0][3], "0123456789:/", 295, 503, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[2] + "/" + timeLimits[2][0], "0123456789/%s", 280, 473, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 288.0F, 460.0F, 0);
            }
            if (flagsL[3]) {
                graphics.a(getImage(70), 343, 500, 0);
                a(graphics, getImage(82), "" + stageSettings[3][0][3], "0123456789:/", 368, 503, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[3] + "/" + timeLimits[3][0], "0123456789/%s", 355, 473, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 359.0F, 460.0F, 0);
            }
            if (flagsL[4]) {
                graphics.a(getImage(70), 420, 500, 0);
                a(graphics, getImage(82), "" + stageSettings[4][0][3], "0123456789:/", 443, 503, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[4] + "/" + timeLimits[4][0], "0123456789/%s", 430, 473, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 436.0F, 460.0F, 0);
            }
            if (flagsL[5]) {
                graphics.a(getImage(70), 491, 500, 0);
                a(graphics, getImage(82), "" + stageSettings[5][0][3], "0123456789:/", 516, 503, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[5] + "/" + timeLimits[5][0], "0123456789/%s", 503, 473, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 509.0F, 460.0F, 0);
            }
            if (player.mana >= upgradeBonuses[levelBytes[0]][2]) {
                // Icons step by skillIconWidth + 20 back from a right anchor of 900. The
                // multipliers 3, 2 and 1 place the three skills left to right.
                graphics.a(getImage(91), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 3 + 15 - 10, 445.0F, 0);
            } else {
                graphics.a(getImage(92), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 3 + 15 - 10, 445.0F, 0);
            }
            if (player.mana >= upgradeRates[levelBytes[1]][2]) {
                graphics.a(getImage(93), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 2 + 15 - 10, 445.0F, 0);
            } else {
                graphics.a(getImage(94), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 2 + 15 - 10, 445.0F, 0);
            }
            if (player.mana >= upgradeCosts[levelBytes[2]][2]) {
                graphics.a(getImage(95), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 1 + 15 - 10, 445.0F, 0);
            } else {
                graphics.a(getImage(96), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 1 + 15 - 10, 445.0F, 0);
            }
            if (cooldownActive0) {
                // This layout uses a fixed 51 px overlay instead of cooldownWidth and
                // cooldownHeight. Progress 10 of 20 leaves 51 - 25 = 26 px. The column [1] divisor
                // must be nonzero here as well.
                a(graphics, 0, getImage(48), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 3 + 15 - 10, 445, 0, 0, 51, 51 - cooldownProgress1 * 51 / upgradeBonuses[levelBytes[0]][1]);
            }
            if (cooldownActive1) {
                a(graphics, 0, getImage(48), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 2 + 15 - 10, 445, 0, 0, 51, 51 - cooldownProgress2 * 51 / upgradeRates[levelBytes[1]][1]);
            }
            if (cooldownActive2) {
                a(graphics, 0, getImage(48), 900 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 1 + 15 - 10, 445, 0, 0, 51, 51 - cooldownProgress3 * 51 / upgradeCosts[levelBytes[2]][1]);
            }
            graphics.a(getImage(73), 615.0F, 500.0F, 0);
            a(graphics, getImage(83), "" + upgradeBonuses[levelBytes[0]][2], "0123456789/%s", 634, 502, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            graphics.a(getImage(73), 684.0F, 500.0F, 0);
            a(graphics, getImage(83), "" + upgradeRates[levelBytes[1]][2], "0123456789/%s", 703, 502, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            graphics.a(getImage(73), 755.0F, 500.0F, 0);
            a(graphics, getImage(83), "" + upgradeCosts[levelBytes[2]][2], "0123456789/%s", 774, 502, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
        } else {
            // This branch takes every width except 480 and 960, including the default 800. Only
            // 854 swaps in backBuffer2 for the bottom bar.
            if (screenWidth == 854) {
                graphics.a(backBuffer2, 0.0F, screenHeight - 96, 0);
            } else if (screenWidth == 960) {
                graphics.a(bottomBarImage, 0.0F, screenHeight - bottomBarImage.c(), 0);
            } else {
                graphics.a(getImage(37), 0.0F, screenHeight - 96, 0);
            }
            a(graphics, 260, 28, mapWidth, cameraY3, 13);
            graphics.a(getImage(22), 0.0F, 0.0F, 0);
            int animLabelX = player.animState < 10 ? 43
                    : player.animState >= 10 && player.animState < 100 ? 40 - 120 / "0123456789:/".length()
                    : player.animState >= 100 && player.animState < 1000 ? 40 - 120 / "0123456789:/".length() * 2
                    : player.animState >= 1000 ? 40 - 120 / "0123456789:/".length() * 3 : 0;
            int manaLabelX = player.mana < 10 ? 43
                    : player.mana >= 10 && player.mana < 100 ? 43 - 120 / "0123456789:/".length()
                    : player.mana >= 100 && player.mana < 1000 ? 43 - 120 / "0123456789:/".length() * 2
                    : player.mana >= 1000 ? 43 - 120 / "0123456789:/".length() * 3 : 0;
            if (level2 < 10) {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 43, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            } else if (level2 > 99) {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 35, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            } else if (level2 > 999) {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 31, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            } else {
                a(graphics, getImage(83), "" + level2, "0123456789/%s", 39, 5, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            }
            graphics.a(getImage(68), 5.0F, 329, 0);
            if (player.animState != 0) {
                try {
                    a(graphics, 0, getImage(69), 29, 350, 0, 0, player.animState * 115 / player.maxAnimState, 12);
                } catch (Exception e) {}
            }
            a(graphics, getImage(84), player.animState + "/" + player.maxAnimState, "0123456789:/", animLabelX + 10, 349, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            graphics.a(getImage(71), screenWidth - 5 - 141, 329, 0);
            if (player.mana != 0) {
                try {
                    j manaBarImage = getImage(72);
                    int manaBarX = screenWidth - 146;
                    a(graphics, 0, manaBarImage, 115 - player.mana * 115 / player.maxMana + manaBarX, 349, 0, 0, player.mana * 115 / player.maxMana, 12);
                } catch (Exception e) {}
            }
            a(graphics, getImage(84), player.mana + "/" + player.maxMana, "0123456789:/", screenWidth + manaLabelX - 131, 348, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            a(graphics, player.health, player.maxHealth, 60, 11, 65, 7, 65280);
            a(graphics, difficulty, player.rage, 60, 18, 65, 4, 11272903);
            if (flagsL[0]) {
                graphics.a(getImage(70), 108, 447, 0);
                a(graphics, getImage(82), "" + stageSettings[0][0][3], "0123456789:/", 131, 450, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[0] + "/" + timeLimits[0][0], "0123456789/%s", 115, 420, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            }
            if (flagsL[1]) {
                graphics.a(getImage(70), 178, 447, 0);
                a(graphics, getImage(82), "" + stageSettings[1][0][3], "0123456789:/", 200, 450, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[1] + "/" + timeLimits[1][0], "0123456789/%s", 181, 420, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 185.0F, 405.0F, 0);
            }
            if (flagsL[2]) {
                graphics.a(getImage(70), 245, 447, 0);
                a(graphics, getImage(82), "" + stageSettings[2][0][3], "0123456789:/", 269, 450, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[2] + "/" + timeLimits[2][0], "0123456789/%s", 249, 420, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 253.0F, 405.0F, 0);
            }
            if (flagsL[3]) {
                graphics.a(getImage(70), 310, 447, 0);
                a(graphics, getImage(82), "" + stageSettings[3][0][3], "0123456789:/", 332, 450, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[3] + "/" + timeLimits[3][0], "0123456789/%s", 315, 420, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 320.0F, 405.0F, 0);
            }
            if (flagsL[4]) {
                graphics.a(getImage(70), 379, 447, 0);
                a(graphics, getImage(82), "" + stageSettings[4][0][3], "0123456789:/", 400, 450, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[4] + "/" + timeLimits[4][0], "0123456789/%s", 383, 420, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 387.0F, 405.0F, 0);
            }
            if (flagsL[5]) {
                graphics.a(getImage(70), 441, 447, 0);
                a(graphics, getImage(82), "" + stageSettings[5][0][3], "0123456789:/", 461, 450, ImageMetrics.slotDigitsWidth / "0123456789:/".length(), ImageMetrics.slotDigitsHeight, 0, 0, 0);
                a(graphics, getImage(83), deathCounts[5] + "/" + timeLimits[5][0], "0123456789/%s", 453, 420, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0,
                        0, 0);
            } else {
                graphics.a(getImage(80), 451.0F, 405.0F, 0);
            }
            if (player.mana >= upgradeBonuses[levelBytes[0]][2]) {
                // Skill icons and their cost labels are placed from a fixed 800, not from
                // screenWidth, so wider screens in this branch keep the 800 positions.
                graphics.a(getImage(91), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 3 + 15 - 10, 395.0F, 0);
            } else {
                graphics.a(getImage(92), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 3 + 15 - 10, 395.0F, 0);
            }
            if (player.mana >= upgradeRates[levelBytes[1]][2]) {
                graphics.a(getImage(93), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 2 + 15 - 10, 395.0F, 0);
            } else {
                graphics.a(getImage(94), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 2 + 15 - 10, 395.0F, 0);
            }
            if (player.mana >= upgradeCosts[levelBytes[2]][2]) {
                graphics.a(getImage(95), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 1 + 15 - 10, 395.0F, 0);
            } else {
                graphics.a(getImage(96), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 1 + 15 - 10, 395.0F, 0);
            }
            if (cooldownActive0) {
                a(graphics, 0, getImage(48), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 3 + 15 - 10, 395, 0, 0, 51, 51 - cooldownProgress1 * 51 / upgradeBonuses[levelBytes[0]][1]);
            }
            if (cooldownActive1) {
                a(graphics, 0, getImage(48), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 2 + 15 - 10, 395, 0, 0, 51, 51 - cooldownProgress2 * 51 / upgradeRates[levelBytes[1]][1]);
            }
            if (cooldownActive2) {
                a(graphics, 0, getImage(48), 800 - ImageMetrics.buttonWidth / 2 - (ImageMetrics.skillIconWidth + 20) * 1 + 15 - 10, 395, 0, 0, 51, 51 - cooldownProgress3 * 51 / upgradeCosts[levelBytes[2]][1]);
            }
            graphics.a(getImage(73), 515.0F, 450.0F, 0);
            a(graphics, getImage(83), "" + upgradeBonuses[levelBytes[0]][2], "0123456789/%s", 534, 452, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            graphics.a(getImage(73), 584.0F, 450.0F, 0);
            a(graphics, getImage(83), "" + upgradeRates[levelBytes[1]][2], "0123456789/%s", 603, 452, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
            graphics.a(getImage(73), 655.0F, 450.0F, 0);
            a(graphics, getImage(83), "" + upgradeCosts[levelBytes[2]][2], "0123456789/%s", 674, 452, ImageMetrics.counterDigitsWidth / "0123456789/%s".length(), ImageMetrics.counterDigitsHeight, 0, 0, 0);
        }
        // Runs after whichever layout drew, and only while neither needsReset nor loading is set.
        if (!needsReset && !loading) {
            b(graphics, true, true);
        }
    }
}
