package com.belrotra.game;

import com.game.StringTable;

/**
 * Manages the core game screen, including rendering, input processing, and game logic.
 * Handles various game states such as battles, menus, and dialogues.
 */
public class GameScreen extends javax.microedition.b.b implements StringTable, GameConstants, Runnable {

    static GameActor player = null;             // Player character instance
    public static Main mainActivity;                  // Main activity instance for app-level operations
    public static boolean dialogOpen = false;
    boolean dirty;

    static javax.microedition.b.j backBuffer = null;  // Off-screen buffer for double buffering

    boolean isLocked = false;

    static int level = 0;                        // Current level index
    public static byte f_gamestatus;                       // Current game status (e.g., loading, battle)
    public static boolean canExit = false;
    static boolean isInitialized = false;             // When set, the next update resets the scene index
    static boolean isLoading;                // Flag indicating if the game is loading


    byte animStep;                       // Step of the slide transition; 6 means finished
    byte cursorDir = 0;                  // Slide direction (0 or 1)
    int maxTab;                          // Divisor used by alignY

    public static int screenWidth = 800;         // Screen width in pixels
    /**
     * Computed once at class load, 400 for width 800; later changes to screenWidth do not update
     * it.
     */
    public static int centerX = screenWidth >> 1;        // Center X coordinate of the screen
    public static int centerY = screenHeight >> 1;       // Center Y coordinate of the screen
    public static javax.microedition.b.a fontLarge = javax.microedition.b.a.a(32, 0, 8);
    public static javax.microedition.b.a font2 = javax.microedition.b.a.b();
    /**
     * Static fields initialise in textual order, so font must stay after fontLarge, and the width
     * and height measures below depend on it.
     */
    public static javax.microedition.b.a font = fontLarge;       // Default font
    public static  int charWidth = font.a('中');   // Width of a Chinese character in pixels
    public static  int asciiCharWidth = font.a('A');  // Width of an ASCII character in pixels
    public static  int lineHeight = (charWidth == font.a())?charWidth+2:font.a(); // Height of a text line in pixels
    public static int rowHeight = charWidth;              // Row height for text rendering
    public static boolean isBusy = false;
    public static boolean autoBattleFlag = false;

    public static boolean isSoundOn = true;           // Flag indicating if sound is enabled

    //Mode Level: vars
    static int animFrame = 0;    // Highest unlocked level
    static boolean[] collected;       // Unlock status for each level
    static int gold = 0;           // Player's gold
    static boolean[] optionChecked;   // First-time gold acquisition status
    public static ObjectList effectList;            // List of visual effects
    public static ObjectList bulletList;            // List of bullet sprites
    public static ObjectList spriteList;            // List of game sprites (enemies, towers, etc.)
    static int scrollOffset3 = 0;                     // Scroll offset for mode selection carousel
    static boolean endingSeen = false;

    //var related to Game
    static boolean[] promptFlags;         // Flags for various game prompts
    static byte guideStep = 0;    // Current step in the tutorial sequence
    boolean busy = false;             // Demo mode: only the first level can be started
    boolean confirmed = false;        // Flag for tutorial confirmation step
    boolean dialogOpen3 = false;      // Flag for secondary tutorial step
    static boolean endingShown = false;

    public static boolean[] flagsL;             // Unlock status for each tower type
    short cooldownProgress1;           // Cooldown progress for skill 1
    short cooldownProgress2;           // Cooldown progress for skill 2
    short cooldownProgress3;           // Cooldown progress for skill 3
    static boolean cooldownActive0;                  // Cooldown flag for skill 1
    static boolean cooldownActive1;                  // Cooldown flag for skill 2
    static boolean cooldownActive2;                  // Cooldown flag for skill 3
    public static byte[] extraBytes;            // Upgrade levels for each hero/item (0-19)
    public static byte[] levelBytes;            // Levels for the three skills
    public static int[] towerType;              // Type of each defensive tower
    public static byte selectedHero;             // Index of the currently selected hero

    public static boolean sellMode = false;                        // Flag indicating upgrade menu is open
    public static boolean pendingSell = false;                    // Flag indicating an upgrade confirmation is pending
    public static byte menuMode2;                    // Current menu mode (0: upgrade)

    static int[] killCounts;
    static int[] deathCounts;                   // Number of units deployed per tower type

    public static int frameTick2 = 0;
    public static int roundNumber = 0;            // Current round/wave number
    public static boolean[] bossDefeated; // Boss defeat status for boss levels
    static boolean levelWon = false;                  // Victory flag
    static boolean menuVisible = false;

    static boolean loseFlag = false;                  // Defeat flag

    public boolean needsReset = false;
    static int[] flags2;
    public static boolean goldDialogOpen = false;                 // Flag indicating gold purchase dialog is open
    public static boolean paused2 = false;
    static boolean inputEnabled;               // Flag indicating if input is enabled
    boolean compactLayout;                    // Set when the pause screen is opened

    /**
     * Returns the smallest distance from the scroll offset to one of the first three
     * page boundaries, or 0 when no single one is nearest.
     */
    public int findNearestGap() {
        // Distances to 1, 2 and 3 screen widths, ignoring the sign of the offset. With width 800
        // and offset -900 they are 100, 700 and 1500, so 100 is returned; ties return 0.
        int num1 = Math.abs(screenWidth - Math.abs(scrollOffset3));
        int num2 = Math.abs(screenWidth * 2 - Math.abs(scrollOffset3));
        int num3 = Math.abs(screenWidth * 3 - Math.abs(scrollOffset3));
        System.out.println("num1=" + num1);
        System.out.println("num2=" + num2);
        System.out.println("num3=" + num3);
        int nearestPage = 0;
        if (num1 < num2 && num1 < num3)
            nearestPage = num1;
        else if (num2 < num1 && num2 < num3)
            nearestPage = num2;
        else if (num3 < num1 && num3 < num2)
            nearestPage = num3;
        return nearestPage;
    }


    /**
     * Calls clearImage for the menu keys 1, 79, 78 and 77.
     */
    public void pressMenuKeys() {
        clearImage(1);
        clearImage(79);
        clearImage(78);
        clearImage(77);
    }

    public void handleLevelKeys() {
        if (isKeyPressed(513)) {
            // Resetting animStep to 0 restarts the slide; cursorDir picks the side the level card
            // enters from.
            this.animStep = (byte) 0;
            cursorDir = 0;
            // Level selection wraps within 0-19 in both directions.
            level--;
            if (level < 0)
                level = 19;
        } else if (isKeyPressed(1026)) {
            this.animStep = (byte) 0;
            cursorDir = 1;
            level = (byte) ((level + 1) % 20);
        } else if (isKeyPressed(64)) {
            a((byte) 3, 7, null);
        } else if (isKeyPressed(176)) {
            // In demo mode only level 0 can start. Otherwise only levels up to the highest
            // unlocked one start, and higher ones ignore the key.
            if (busy && level > 0)
                a("DEMO版本结束", 0);
            else if (level <= animFrame)
                a((byte) 18, 7, null);
        }
    }

    /**
     * Handles button press for the upgrade screen.
     * Manages upgrade purchases, level changes, and navigation between items.
     */
    public void handleUpgradeKeys() {
        // Modal states are checked in priority order: gold dialog, pending upgrade confirmation,
        // upgrade menu, then plain browsing. Only one of them reacts to a key per call.
        if (goldDialogOpen) {
            if (isKeyPressed(64)) {
                goldDialogOpen = false;
            } else if (isKeyPressed(176)) {
                goldDialogOpen = false;
                if (flags2[6] == 1)
                    mainActivity.startPurchase(1);
                else
                    a("金钱不足", 0);
                pendingSell = false;
            }
        } else if (pendingSell) {
            if (isKeyPressed(64)) {
                pendingSell = false;
            } else if (isKeyPressed(176)) {
                // The upgrade cost is indexed by hero and the hero's current level, so each level
                // has its own price.
                if (gold >= speedCurves[(int) selectedHero][extraBytes[(int) selectedHero]]) {
                    gold = gold
                            - speedCurves[(int) selectedHero][extraBytes[(int) selectedHero]];
                    extraBytes[(int) selectedHero]++;
                    pendingSell = false;
                    sellMode = false;
                    refreshUpgrades();
                    a("升级成功", 0);
                } else {
                    // When gold is short, flags2[6] == 1 opens the gold purchase dialog; any other
                    // value only shows the message.
                    if (flags2[6] == 1)
                        goldDialogOpen = true;
                    else
                        a("金钱不足", 0);
                    pendingSell = false;
                }
            }
        }
        else if (sellMode) {
            if (isKeyPressed(64)) {
                sellMode = false;
            } else if (isKeyPressed(176)) {
                switch(menuMode2)
                {
                    case 0:

                        // Levels are capped at 19; a confirmation is only armed below the cap.
                        if (extraBytes[(int) selectedHero] < 19) {
                            pendingSell = true;
                        } else {
                            pendingSell = false;
                            sellMode = false;
                            a("等级已到上限", 0);
                        }
                    // Case 0 falls through into default, which only breaks.
                    default:
                        break;
                }


            }
        } else if (isKeyPressed(513)) {
            // Hero selection wraps within 0-5 in both directions.
            selectedHero--;
            if (selectedHero < 0)
                selectedHero = 5;
        } else if (isKeyPressed(1026)) {
            selectedHero = (byte) ((selectedHero + 1) % 6);
        } else if (isKeyPressed(144)) {
            // The direct upgrade key also requires the hero to be unlocked, which the menu path
            // above does not check.
            if (extraBytes[(int) selectedHero] < 19 && flagsL[(int) selectedHero]) {
                pendingSell = true;
            }
        } else if (isKeyPressed(64)) {
            a((byte) 13, 7, null);
        } else if (isKeyPressed(176)) {
            a((byte) 17, 6, null);

        }
    }

    /**
     * Polls the main menu keys; none of them triggers an action.
     */
    public void handleMenuInput() {
        if (isKeyPressed(260)) {
        } else if (isKeyPressed(2056)) {
        } else if (isKeyPressed(64)) {
        } else if (isKeyPressed(176)) {
        }
    }

    public void idleUpdate() {
    }

    /**
     * Handles game prompts and tutorial sequence.
     */
    public void handlePrompts() {
        switch (level) {
            case 0:
                switch (guideStep) {
                    // Each guideStep value shows one hint. The final step opens the next screen
                    // and resets guideStep and endingSeen so the sequence can run again.
                    case 0:
                        a("提示", tutorialHints[1][0], 0, 0);
                        break;
                    case 1:
                        a("提示", tutorialHints[1][1], 0, 0);
                        break;
                    case 2:
                        a("提示", tutorialHints[1][2], 0, 0);
                        break;
                    case 3:
                        a("提示", tutorialHints[1][3], 0, 0);
                        break;
                    case 4:
                        a("提示", tutorialHints[1][4], 0, 0);
                        break;
                    case 5:
                        a(player, true);
                        a((byte) 8, 2, null);
                        guideStep = 0;
                        endingSeen = false;
                }
                break;
            case 1:
                // Both level 1 sequences share guideStep, and each one ends by resetting it to 0.
                if (confirmed) {
                    switch (guideStep) {
                        case 0:
                            a("提示", tutorialHints[2][0], 0, 0);
                            break;
                        case 1:
                            a((byte) 18, 2, null);
                            guideStep = 0;
                            confirmed = false;
                            endingSeen = false;
                    }
                }
                if (dialogOpen3) {
                    switch (guideStep) {
                        case 0:
                            a("提示", tutorialHints[2][0], 0, 0);
                            break;
                        case 1:
                            a("提示", tutorialHints[2][1], 0, 0);
                            break;
                        case 2:
                            a((byte) 22, 2, null);
                            guideStep = 0;
                            dialogOpen3 = false;
                            endingSeen = false;
                    }
                }
        }
    }

    /**
     * Updates cooldown timers for special abilities.
     */
    public void updateCooldowns() {
        if (cooldownActive0) {
            // Each skill's active time is column 1 of its table row, chosen by that skill's level.
            // If that value were 3, progress counts 0 to 3 and the following call clears the flag,
            // so the skill stays active for 4 updates.
            if (cooldownProgress1 < upgradeBonuses[(int) levelBytes[0]][1]) {
                cooldownProgress1++;
            } else {
                cooldownActive0 = false;
                cooldownProgress1 = (short) 0;
            }
        }
        if (cooldownActive1) {
            if (cooldownProgress2 < upgradeRates[(int) levelBytes[1]][1]) {
                cooldownProgress2++;
            } else {
                cooldownActive1 = false;
                cooldownProgress2 = (short) 0;
            }
        }
        if (cooldownActive2) {
            if (cooldownProgress3 < upgradeCosts[(int) levelBytes[2]][1]) {
                cooldownProgress3++;
            } else {
                cooldownActive2 = false;
                cooldownProgress3 = (short) 0;
            }
        }
    }

    /**
     * Resets cooldown timers for special abilities.
     */
    public void resetCooldowns() {
        cooldownActive0 = false;
        cooldownProgress1 = (short) 0;
        cooldownActive1 = false;
        cooldownProgress2 = (short) 0;
        cooldownActive2 = false;
        cooldownProgress3 = (short) 0;
    }

    /**
     * Resets the wave counter and cleans up game objects.
     */
    public void resetWave() {
        // After a reset the wave and round counters start at 1, not 0.
        frameTick2 = 1;
        roundNumber = 1;

        for (int i = 0; i < killCounts.length; i++)
            killCounts[i] = 0;
        for (int i = 0; i < deathCounts.length; i++)
            deathCounts[i] = 0;
        bulletList.clear();
        effectList.clear();
        GameActor sprite;

        for (int i = 0; i < spriteList.size; i++) {
            sprite = (GameActor) spriteList.get(i);
            switch (sprite.kind) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 27:
                case 28:
                case 29:
                case 30:
                    if (sprite.kind == 17 &&level == 0)
                    {
                        // On level 0 the first actor of kind 17 ends the whole method, so actors
                        // after it in spriteList keep their flags. The counters and lists above
                        // are already cleared by then.
                        return;
                    }
                    else {
                        // Only the listed kinds get status flag 0x40; actors of other kinds are
                        // left untouched, and spriteList itself is not cleared.
                        sprite.setStatusFlag(0x40, true);
                    }
                    break;
            }
        }
    }

    /**
     * Automatically deploys the first tower type while the game status is 8.
     */
    public void autoFireTower() {

        // Deploys only while status is 8, fewer than timeLimits[0][0] units exist, the count is
        // not 9, and the player has at least 10 and at least the unit cost in animState.
        // updateGame calls this only on level 0.
        if (f_gamestatus == 8 && deathCounts[0] != 9 && player.animState>=10&&deathCounts[0] < timeLimits[0][0] && deathCounts[0] < timeLimits[0][0] && player.animState >= stageSettings[towerType[0] - 5][0][3])
        {
            // Tower types start at 5, so the cost row is towerType - 5; animState is spent as the
            // deploy currency.
            player.animState -= stageSettings[towerType[0] - 5][0][3];
            // A 960-wide screen uses row 1 of sizeLimits, any other width row 0. The spawn y is
            // column 2 plus a random offset within plus or minus column 3.
            if (screenWidth == 960)
                createScene(towerType[0], 0, sizeLimits[1][0], sizeLimits[1][2]
                        + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
            else
                createScene(towerType[0], 0, sizeLimits[0][0], sizeLimits[0][2]
                        + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

            deathCounts[0]++;
        }

    }

    /**
     * Main game loop update method.
     * Handles game state updates, input processing, and game mechanics.
     */
    public void updateGame() {
        // isInitialized is consumed here, so the scene index is reset on one update only.
        if (isInitialized) {
            setSceneIndex(0);
            isInitialized = false;

        }
        compactLayout = false;
        if (inputEnabled) {
            // Only the first slot matching the current level opens screen 24, as long as its boss
            // is not defeated. Slot 0 ignores needsReset; slots 1-8 do not.
            if (this.level == slotIndices[0] && !bossDefeated[0]) {
                if (level == slotIndices[0])
                    a((byte) 24, 4, null);
            } else if (this.level == slotIndices[1] && !bossDefeated[1]
                    && !needsReset) {
                if (level == slotIndices[1])
                    a((byte) 24, 4, null);
            } else if (this.level == slotIndices[2] && !bossDefeated[2]
                    && !needsReset) {
                if (level == slotIndices[2])
                    a((byte) 24, 4, null);
            } else if (this.level == slotIndices[3] && !bossDefeated[3]
                    && !needsReset) {
                if (level == slotIndices[3])
                    a((byte) 24, 4, null);
            } else if (this.level == slotIndices[4] && !bossDefeated[4]
                    && !needsReset) {
                if (level == slotIndices[4])
                    a((byte) 24, 4, null);
            } else if (this.level == slotIndices[5] && !bossDefeated[5]
                    && !needsReset) {
                if (level == slotIndices[5])
                    a((byte) 24, 4, null);

            } else if (this.level == slotIndices[6] && !bossDefeated[6]
                    && !needsReset) {
                if (level == slotIndices[6])
                    a((byte) 24, 4, null);

            } else if (this.level == slotIndices[7] && !bossDefeated[7]
                    && !needsReset) {
                if (level == slotIndices[7])
                    a((byte) 24, 4, null);

            } else if (this.level == slotIndices[8] && !bossDefeated[8]
                    && !needsReset) {
                if (level == slotIndices[8])
                    a((byte) 24, 4, null);
            } else {
                // The hint for level pattern[0] is shown once; promptFlags[0] stays set, so later
                // entries skip straight to the game update.
                if (this.level == pattern[0] && !endingSeen && !promptFlags[0]) {
                    promptFlags[0] = true;
                    endingSeen = true;
                    a("提示", tutorialHints[1][0], 0, 0);
                    a((byte) 16, 4, null);
                } else {
                    c(player);
                    b(player);
                    a(player);

                    if (!needsReset)
                        spawnWave(level);

                    updateCooldowns();
                    if (level == 0) {
                        autoFireTower();
                    }
                    GameActor sp;
                    for (int i = 0; i < spriteList.size; i++) {
                        sp = (GameActor) spriteList.get(i);
                        if (sp!= null) {
                            // An exception from one actor is swallowed so the remaining actors
                            // still update this frame. Actors with actorId -1 are skipped.
                            try{
                                if (sp.actorId != -1)
                                {
                                    sp.updateActor();
                                }}
                            catch (Exception e)
                            {
                                continue;
                            }

                        }
                    }

                    if (!effectList.isEmpty()) {
                        for (int i = 0; i < effectList.size; i++) {
                            // Each effect widens by one per update up to 15. Once any entry is at
                            // 15, the entry at index 0 is removed, not entry i.
                            if (((Sprite) this.effectList.get(i)).width < 15)
                                ((Sprite) this.effectList.get(i)).width++;
                            else
                                this.effectList.removeAt(0);
                        }
                    }


                    if (!bulletList.isEmpty()) {

                        for (int i = 0; i < bulletList.size; i++) {
                            // Bullets widen by 2 per update, so one starting at 0 reaches 16 after
                            // 8 updates; removal again takes index 0.
                            if (((Sprite) this.bulletList.get(i)).width < 15) {
                                ((Sprite) this.bulletList.get(i)).width += 2;
                            } else {
                                this.bulletList.removeAt(0);
                            }
                        }
                    }
                    if (levelWon) {
                        // Actors are put into state 3 before the win flag is cleared and the
                        // reward is paid.
                        resetSpriteStates();
                        levelWon = false;
                        // The highest unlocked level advances only when the level just won is that
                        // highest level; replaying earlier levels leaves it unchanged.
                        if (level == animFrame)
                            animFrame++;
                        // Levels run 0-19. Winning level 19 as the highest level makes animFrame
                        // 20, and this guard keeps collected from being written at that index.
                        if (level < 19) {
                            collected[animFrame] = true;
                        }
                        System.out.println("IsFirstMoney[Level]"
                                + optionChecked[level]);
                        // optionChecked[level] selects the reward row: row 0 of tableSteps when
                        // set, row 1 otherwise.
                        if (optionChecked[level]) {
                            gold = gold
                                    + tableSteps[0][level];
                        } else {
                            gold = gold
                                    + tableSteps[1][level];
                        }
                        // needsReset stops spawnWave and the boss-slot checks for slots 1-8 until
                        // it is cleared.
                        needsReset = true;
                        refreshUpgrades();
                        player.stateCode = 0;
                        a((byte) 14, 4, null);
                    }
                    if (loseFlag) {
                        loseFlag = false;
                        a((byte) 15, 4, null);
                    }
                    // The purchase flow takes over, so the rest of this update is skipped.
                    if (menuVisible) {
                        menuVisible = false;
                        endingShown = true;
                        mainActivity.startPurchase(0);
                        return;
                    }
                }
            }
        }}

    /**
     * Spawns the player's effect at five points around each actor of kind 17.
     */
    public void drawHealthBars() {
        for (int i = 0; i < spriteList.size; i++) {
            GameActor sprite = (GameActor) spriteList.get(i);
            switch (sprite.kind) {
                case 17:
                    player.spawnEffect(sprite, sprite.posX, sprite.posY);
                    player.spawnEffect(sprite, sprite.posX - 10, sprite.posY - 20);
                    player.spawnEffect(sprite, sprite.posX - 20, sprite.posY + 20);
                    player.spawnEffect(sprite, sprite.posX + 10, sprite.posY - 20);
                    player.spawnEffect(sprite, sprite.posX + 20, sprite.posY + 20);
                    break;
            }
        }
    }

    /**
     * Puts actors of kinds 11-18, 20 and 25 into state 3.
     */
    public void resetSpriteStates() {
        GameActor sp;
        for (int i = 0; i < spriteList.size; i++) {
            sp = (GameActor) spriteList.get(i);
            switch (sp.kind) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 25:
                    sp.stateCode = 3;
                    break;
                default:
            }
        }
    }

    /**
     * Handles spawn key presses for tower placement.
     */
    public void handleSpawnKeys() {
        // No spawn, pause or menu key is handled while exiting, loading or paused.
        if (!canExit && !isLoading && !paused2) {
            if (isKeyPressed(64)) {
                // Marks the pause screen as opened; updateGame clears the flag again on every
                // update.
                compactLayout = true;
                a((byte) 20, 4, null);
            } else if (isKeyPressed(32)) {
                a((byte) 12, 4, null);
                resetFlags();
            } else if (isKeyPressed(4096) || isKeyPressed(8192)
                    || isKeyPressed(128)) {

            } else if (isKeyPressed(0x4000)) {
                // Each of the six spawn keys follows the same rule: the type must be unlocked,
                // under its cap of timeLimits[slot][0], and affordable. The cost is then deducted
                // and deathCounts counts the deployment.
                if (flagsL[0] && deathCounts[0] < timeLimits[0][0]
                        && player.animState >= stageSettings[towerType[0] - 5][0][3]) {
                    player.animState -= stageSettings[towerType[0] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            createScene(towerType[0], 0, sizeLimits[1][0], sizeLimits[1][2]
                                    + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
                        else
                            createScene(towerType[0], 0, sizeLimits[0][0], sizeLimits[0][2]
                                    + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

                    }
                    deathCounts[0]++;
                }
            } else if (isKeyPressed(2048)) {
                if (flagsL[1] && deathCounts[1] < timeLimits[1][0]
                        && player.animState >= stageSettings[towerType[1] - 5][0][3]) {
                    player.animState -= stageSettings[towerType[1] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            createScene(towerType[1], 0, sizeLimits[1][0], sizeLimits[1][2]
                                    + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
                        else
                            createScene(towerType[1], 0, sizeLimits[0][0], sizeLimits[0][2]
                                    + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

                    }
                    deathCounts[1]++;
                }
            } else if (isKeyPressed(0x8000)) {
                if (flagsL[2] && deathCounts[2] < timeLimits[2][0]
                        && player.animState >= stageSettings[towerType[2] - 5][0][3]) {
                    player.animState -= stageSettings[towerType[2] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            createScene(towerType[2], 0, sizeLimits[1][0], sizeLimits[1][2]
                                    + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
                        else
                            createScene(towerType[2], 0, sizeLimits[0][0], sizeLimits[0][2]
                                    + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

                    }
                    deathCounts[2]++;
                }
            } else if (isKeyPressed(0x80000)) {
                if (flagsL[3] && deathCounts[3] < timeLimits[3][0]
                        && player.animState >= stageSettings[towerType[3] - 5][0][3]) {
                    player.animState -= stageSettings[towerType[3] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            createScene(towerType[3], 0, sizeLimits[1][0], sizeLimits[1][2]
                                    + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
                        else
                            createScene(towerType[3], 0, sizeLimits[0][0], sizeLimits[0][2]
                                    + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

                    }
                    deathCounts[3]++;
                }
            } else if (isKeyPressed(0x10000)) {
                if (flagsL[4] && deathCounts[4] < timeLimits[4][0]
                        && player.animState >= stageSettings[towerType[4] - 5][0][3]) {
                    player.animState -= stageSettings[towerType[4] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            createScene(towerType[4], 0, sizeLimits[1][0], sizeLimits[1][2]
                                    + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
                        else
                            createScene(towerType[4], 0, sizeLimits[0][0], sizeLimits[0][2]
                                    + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

                    }
                    deathCounts[4]++;
                }
            } else if (isKeyPressed(0x100000)) {
                if (flagsL[5] && deathCounts[5] < timeLimits[5][0]
                        && player.animState >= stageSettings[towerType[5] - 5][0][3]) {
                    player.animState -= stageSettings[towerType[5] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            createScene(towerType[5], 0, sizeLimits[1][0], sizeLimits[1][2]
                                    + randomInt(-sizeLimits[1][3],sizeLimits[1][3]));
                        else
                            createScene(towerType[5], 0, sizeLimits[0][0], sizeLimits[0][2]
                                    + randomInt(-sizeLimits[0][3], sizeLimits[0][3]));

                    }
                    deathCounts[5]++;
                }
            } else if (!paused2) {
                if (isKeyPressed(32)) {

                } else if (isKeyPressed(0x4000)) {

                } else if (isKeyPressed(0x8000)) {

                }
            }
        }
    }

    /**
     * Handles save key presses.
     */
    public void handleSaveKeys() {
        if (isKeyPressed(176)) {
            refreshUpgrades();
            // Confirming refreshes the upgrade data before showing the saved message; cancelling
            // only resumes.
            resetStopped();
            showTitle("保存成功");
        } else if (isKeyPressed(64)) {
            resetStopped();
        }
    }

    /**
     * Calculates X position during the slide transition animation.
     * @param position Original X position
     * @param w Width of the item
     * @return Adjusted X position
     */
    public int alignX(int position,int w)
    {
        if(animStep==6) return position;
        if(animStep!=0)
        {
            // Steps 1-5 move the item by w/4/animStep and flip the sign each step, so it swings
            // around its target with shrinking amplitude. For w=200 and cursorDir 0 the offsets
            // are +50, -25, +16, -12, +10, then step 6 lands exactly on position.
            int i=w/4/animStep;
            if(animStep%2==cursorDir)
            {
                position-=i;
            }
            else
            {
                position+=i;
            }
        }
        else
        {
            // Step 0 returns the start point off the left or right screen edge, ignoring position;
            // any other cursorDir gives 0.
            if(cursorDir==1)
                return screenWidth-(w/2);
            else if(cursorDir==0)
                return -w/2;
            else
                return 0;
        }
        return position;
    }

    /**
     * Calculates Y position during the slide transition animation.
     * @param offset Original Y position
     * @param h Height of the item
     * @param screen Extent the item slides in from
     * @return Adjusted Y position
     */
    public int alignY(int offset,int h,int screen)
    {
        if(animStep==6) return offset;
        if(animStep!=0)
        {
            // maxTab must be non-zero whenever animStep is 1-5, or this integer division throws
            // ArithmeticException. animStep itself is never 0 here because step 0 is handled
            // below.
            int j=h/maxTab/animStep;
            if(animStep%2==cursorDir)
            {
                offset-=j;
            }
            else
            {
                offset+=j;
            }
        }
        else
        {
            // Step 0 places the item half outside the slide extent: from the far side when
            // cursorDir is 1, from the near side when it is 0.
            if(cursorDir==1)
                return screen-(h/2);
            else if(cursorDir==0)
                return -h/2;
            else
                return 0;
        }
        return offset;
    }
}
