package com.belrotra.game;

import android.content.Context;
import com.game.StringTable;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
    static GameActor player;
    public static Main mainActivity;
    public static boolean dialogOpen;
    static javax.microedition.b.j backBuffer;
    static boolean hasSkillA;
    static boolean hasSkillB;
    static boolean battleEnded;
    static boolean resultShown;
    static int level;
    static boolean attackActive;
    public static boolean rewardShown;
    static boolean[] tileDirty;
    static int[][][] mapData;
    static int[] mapLayout;
    static boolean popupOpen;
    public static boolean isBusy;
    public static boolean gameOver;
    public static int selectedIndexA;
    public static int selectedIndexB;
    public static int menuMode;
    public static byte menuSize;
    public static byte menuIndex;
    static GameActor stageActor;
    static boolean showingHelp;
    public static boolean dialogVisible;
    public static byte gameState;
    public static byte backScreenId;
    public static boolean canExit;
    static boolean isInputLocked;
    static boolean isInitialized;
    static boolean hasPendingA;
    static int highlightX;
    static int highlightY;
    static int outroFrame;
    static int outroLength;
    static boolean showLogs;
    static boolean pendingReset;
    static boolean rewindFlag;
    static boolean endFlag;
    static int flashFrame;
    static int flashLength;
    public static boolean showSplash;
    public static boolean showingInventory;
    static boolean dialogOpen2;
    static AnimationData[] animCache;
    public static GameActor[] actorList;
    public static int scrollX2;
    public static int scrollY;
    static int mapWidth;
    static short[] mapTable;
    public static int scoreCount;
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    /**
     * Computed once at class initialization from the 800x480 defaults, giving viewHeight 480 and
     * centerY 240. Later changes to screenHeight do not update them.
     */
    public static int viewHeight = GameScreen.screenHeight;
    public static int centerY = GameScreen.screenHeight >> 1;
    public static javax.microedition.b.a fontLarge = javax.microedition.b.a.a(32, 0, 8);
    public static javax.microedition.b.a defaultFont = javax.microedition.b.a.b();
    public static javax.microedition.b.a font = GameScreen.fontLarge;
    public static int asciiCharWidth = GameScreen.font.a('A');
    public static int lineHeight = GameScreen.charWidth;
    public static boolean autoBattleFlag = false;
    public static int frameStep = 20;
    public static int contentY = 80;
    static boolean fadeActive;
    static boolean fadeOut;
    public static ObjectList helpMenu;
    public static ObjectList noticeList;
    static int cameraX;
    static int cameraY;
    public static boolean resumePending;
    static int gold;
    static boolean[] stageCleared;
    static int stageCount;
    static int[] stageScores;
    static boolean[] stageUnlocked;
    static int stageIndex;
    public static boolean autoBattle;
    static int level2;
    public static ObjectList effectList;
    public static ObjectList bulletList;
    public static ObjectList spriteList;
    static byte tabIndex;
    static byte weaponIndex;
    static byte armorIndex;
    static byte accessoryIndex;
    static boolean buyDialogOpen;
    static boolean canEquip;
    static boolean[] flagsD;
    static boolean[] armorOwned;
    static boolean[] flagsDw;
    public static boolean[] weaponEquipped;
    public static boolean[] armorEquipped;
    public static boolean[] accessoryEquipped;
    static boolean[] flagsDA;
    static boolean[] armorUnlocked;
    static boolean[] accessoryUnlocked;
    public static boolean[] achievements;
    public static byte pendingAE;
    public static int[] chosenIds;
    static boolean needsRefresh;
    static boolean endingShown;
    static int[] killCounts;
    static int[] deathCounts;
    public static int frameTick2;
    public static int roundNumber;
    public static boolean[] spriteFlags;
    static byte gameStage;
    static boolean menuVisible;
    static boolean loading;
    public static boolean goldDialogOpen;
    static final int[] pulseXs;
    static final int[] pulseYs;
    public static boolean imagesEnabled;
    public static int currentLevel;
    public static int currentParam;
    public static int[] flags2;
    boolean dirty;
    javax.microedition.b.j menuImage;
    javax.microedition.b.j panelImage;
    javax.microedition.b.j iconImage;
    boolean exitRequested;
    javax.microedition.b.j titleImage;
    javax.microedition.b.j frameImage;
    javax.microedition.b.j arrowImage;
    boolean inputLocked;
    boolean started = false;
    byte slideOffset;
    byte slideDirection;
    public boolean needsReset;
    int cameraOffsetX;
    public Context context;

    // Recomputes the player's maximum stats from base values, equipped items and level
    public static void clearLevel() {
        // Base row 0 plus the equipped item's value plus (level2 - 1) times the per-level row 1,
        // so at level2 = 1 only base and item count. Weapon feeds attack, armor feeds the three
        // pools, and the accessory alone sets getBoundsA. Example: levelXp at level2 = 3 is (9 +
        // 3) * 10 = 120. chosenIds entries must stay inside the item tables, and player must be
        // non-null, since this method has no null check.
        player.attackPower = costTiers[0][10] + rewardTiers[chosenIds[0]][0] + (level2 - 1) * costTiers[1][10];
        player.maxHealth = costTiers[0][0] + enemyStats[chosenIds[1]][0] + (level2 - 1) * costTiers[1][0];
        player.maxMana = costTiers[0][1] + enemyStats[chosenIds[1]][1] + (level2 - 1) * costTiers[1][1];
        player.maxAnimState = costTiers[0][2] + enemyStats[chosenIds[1]][2] + (level2 - 1) * costTiers[1][2];
        player.getBoundsA = trapStats[chosenIds[2]][0];
        player.getBounds = costTiers[0][3];
        player.moveSpeed = costTiers[0][4];
        player.levelXp = (level2 * level2 + level2) * 10;
    }

    public static final void addFlags(int flags) {
        // scoreCount is used as a bit set. Setting a bit that is already set, or clearing one that
        // is already clear, changes nothing.
        scoreCount |= flags;
    }

    // Blinks the whole screen white every other frame until the counter passes its limit
    public static void drawGrid(javax.microedition.b.i g) {
        // White fills the view only on odd counts, so the screen blinks every other frame.
        if (highlightX % 2 != 0) {
            g.a(16777215);
            g.c(0, 0, screenWidth, viewHeight);
        }
        // The comparison uses the value before the increment. With highlightY = 10, hasPendingA is
        // first set on the 12th call and is set again on every later call.
        if (highlightX++ > highlightY) {
            hasPendingA = true;
        }
    }

    // Same as clearLevel, but also refills the current values to the new maximums
    public static void syncPlayerStats() {
        if (player != null) {
            player.attackPower = costTiers[0][10] + rewardTiers[chosenIds[0]][0] + (level2 - 1) * costTiers[1][10];
            player.maxHealth = costTiers[0][0] + enemyStats[chosenIds[1]][0] + (level2 - 1) * costTiers[1][0];
            player.maxMana = costTiers[0][1] + enemyStats[chosenIds[1]][1] + (level2 - 1) * costTiers[1][1];
            player.maxAnimState = costTiers[0][2] + enemyStats[chosenIds[1]][2] + (level2 - 1) * costTiers[1][2];
            player.getBoundsA = trapStats[chosenIds[2]][0];
            player.getBounds = costTiers[0][3];
            player.moveSpeed = costTiers[0][4];
            player.levelXp = (level2 * level2 + level2) * 10;
            // Refilling comes after the maximums are recomputed, so health, mana and animState
            // start full at the new caps. Swapping the order would fill to the old caps.
            player.health = player.maxHealth;
            player.mana = player.maxMana;
            player.animState = player.maxAnimState;
        }
    }

    public static final void clearFlags(int flags) {
        scoreCount &= ~flags;
    }

    public static void advanceOutro(javax.microedition.b.i g) {
        // Same post-increment limit test as drawGrid. pendingReset becomes true once outroFrame
        // before the increment exceeds outroLength.
        if (outroFrame++ > outroLength) {
            pendingReset = true;
        }
    }

    // Shakes the view by alternating translations until the counter passes its limit
    public static void drawFlash(javax.microedition.b.i g) {
        // Only indices 0 and 1 of pulseXs and pulseYs are read, so the offset alternates between
        // two positions. The final translate(0, 0) runs after the limit is passed, leaving later
        // drawing unshifted.
        g.a(pulseXs[flashFrame % 2], pulseYs[flashFrame % 2]);
        if (flashFrame++ > flashLength) {
            endFlag = true;
            rewindFlag = false;
            g.a(0, 0);
        }
    }

    public void startNewGame() {
        spriteList.clear();
        cameraOffsetX = 0;
        currentLevel = 1;
        initScreen();
        onTick();
        // Reaching level 9, 14 or 19 permanently sets sprite flags 6, 7 or 8. Nothing here clears
        // them.
        if (level == 9) {
            spriteFlags[6] = true;
        }
        if (level == 14) {
            spriteFlags[7] = true;
        }
        if (level == 19) {
            spriteFlags[8] = true;
        }
        effectList.clear();
        bulletList.clear();
        loadSceneData(level);
        getTileAt(getCost(parseOriginData()));
        loadMapData(0, level);
        resetOptionState();
        // The cache is dropped before loadAnimations, so animations are rebuilt from the new
        // mapTable.
        animCache = null;
        loadAnimations(mapTable);
        isInitialized = true;
        loadImages();
        scrollX2 = 0;
        scrollY = 0;
        pendingAE = 0;
        GameActor layer = createLayer(4, 1, true);
        layer.posX = 150;
        // The player's start row depends on screen width: 190 at 480, 313 at 960 and 270 for any
        // other width.
        if (screenWidth == 480) {
            layer.posY = 190;
        } else if (screenWidth == 960) {
            layer.posY = 313;
        } else {
            layer.posY = 270;
        }
        // player is assigned before initPlayer, updatePlayer and setScene run.
        player = layer;
        initPlayer();
        updatePlayer();
        setScene(player, true);
        isInputLocked = true;
        createScene(26, 0, 100, centerY + 50);
        createScene(25, 0, mapWidth - 35, centerY + 50);
        frameTick2 = 1;
        roundNumber = 1;
        hasSkillB = false;
        hasSkillA = false;
        exitRequested = false;
        // A camera value of -1 on either axis means no stored position. Otherwise targetY and posY
        // are set equal, so the player starts already at its target row.
        if (cameraX != -1 && cameraY != -1) {
            player.posX = cameraX;
            player.targetY = cameraY;
            player.posY = player.targetY;
        }
        selectedIndexA = -1;
        selectedIndexB = -1;
        isInputLocked = true;
        needsRefresh = false;
        hasSkillB = false;
        hasSkillA = false;
        exitRequested = false;
        // Kill and death tallies are zeroed for each new game.
        for (int i = 0; i < killCounts.length; i++) {
            killCounts[i] = 0;
        }
        for (int i = 0; i < deathCounts.length; i++) {
            deathCounts[i] = 0;
        }
    }

    public void playIntroSounds() {
        clearImage(52);
        clearImage(53);
    }

    public void applyReward(int reward) {
        switch (reward) {
            case 0 -> {
                endingShown = false;
                menuVisible = false;
                loading = false;
                player.stateCode = 0;
                // Rewards 0 and 5 both add 3 levels. syncPlayerStats then raises the caps and
                // refills current health, mana and animState.
                level2 += 3;
                syncPlayerStats();
            }
            case 1 -> {
                gold += 6000;
            }
            case 2 -> {
                // For rewards 2, 3, 4 and 6, flags2 is indexed by the reward code and marks that
                // reward as granted. Rewards 0, 1 and 5 leave no mark.
                flags2[2] = 1;
                fadeActive = true;
            }
            case 3 -> {
                flags2[3] = 1;
                fadeOut = true;
            }
            case 4 -> {
                flags2[4] = 1;
                // Reward 4 marks entry 0 as owned in all three tabs and makes it the sole equipped
                // item in each.
                chosenIds[0] = 0;
                chosenIds[1] = 0;
                chosenIds[2] = 0;
                flagsD[0] = true;
                armorOwned[0] = true;
                flagsDw[0] = true;
                selectExclusive(weaponEquipped, 0);
                selectExclusive(armorEquipped, 0);
                selectExclusive(accessoryEquipped, 0);
            }
            case 5 -> {
                level2 += 3;
                syncPlayerStats();
            }
            case 6 -> {
                endingShown = false;
                flags2[6] = 1;
                gold += 1500;
                gameStage = 5;
            }
            default -> {
            }
        }
        // These three calls run for every reward code, including codes the switch ignores.
        refreshState();
        refreshUpgrades();
        padTwoDigits(reward);
    }

    public void resetSession() {
        dialogOpen2 = false;
        attackActive = false;
        spriteList.clear();
        resetScroll();
        actorList = null;
        needsRefresh = false;
        stageActor = null;
        mapData = null;
        mapLayout = null;
        tileDirty = null;
        // References are nulled and level data released before System.gc(), so the dropped arrays
        // and actors can be collected by that request.
        clearLevelData();
        releaseAllData();
        resetPath();
        System.gc();
    }

    public void handleInput() {
        // Overlays are checked in this fixed order, and only the first open one gets input on a
        // call. The per-state switch runs only when none of the blocking flags is set.
        if (dialogOpen) {
            if (isKeyPressed(64)) {
                dialogOpen = false;
                changeLevel(currentLevel, currentParam, true);
            }
        } else if (showSplash) {
            updateTipTimer();
        } else if (canExit) {
            handleExitPrompt();
        } else if (showingHelp) {
            handleSaveKeys();
        } else if (showingInventory) {
            maybeResetStage();
        } else if (!inputLocked
                && !showLogs
                && !dialogVisible
                && !isBusy
                && !popupOpen
                && !gameOver) {
            switch (gameState) {
                case 2:
                    if (isKeyPressed(32)) {
                        enterState((byte) 3, 7, null);
                        imagesEnabled = true;
                        menuMode = 3;
                        // A currentLevel of -1 is raised to 0 before it reaches changeLevel.
                        if (currentLevel == -1) {
                            currentLevel = 0;
                        }
                        redrawTarget();
                        changeLevel(currentLevel, currentParam, true);
                    } else if (isKeyPressed(64)) {
                        enterState((byte) 3, 7, null);
                        imagesEnabled = false;
                        menuMode = 0;
                    }
                    break;
                case 3:
                    handleInput2();
                    break;
                case 4:
                case 5:
                    if (isKeyPressed(64)) {
                        enterState(backScreenId, 6, null);
                    } else if (isKeyPressed(513)) {
                        // menuIndex wraps in both directions. With menuSize 5, stepping back from
                        // 0 gives 4, and stepping forward from 4 gives 0. menuSize must be
                        // positive, or the modulo throws, and at most 127 to fit the byte.
                        if (--menuIndex < 0) {
                            menuIndex = (byte) (menuSize - 1);
                        }
                        resetFlags();
                    } else if (isKeyPressed(1026)) {
                        menuIndex = (byte) ((menuIndex + 1) % menuSize);
                        resetFlags();
                    }
                    break;
                case 6:
                    handleMenuSelect();
                    break;
                case 7:
                    if (isKeyPressed(32)) {
                        if (autoBattleFlag) {
                            dirty = true;
                            break;
                        }
                        dirty = true;
                    } else if (isKeyPressed(64)) {
                        enterState(backScreenId, 6, null);
                    }
                    break;
                case 8:
                    handleSpawnKeys();
                    break;
                case 10:
                case 11:
                    if (isKeyPressed(176)) {
                        battleEnded = false;
                        resultShown = false;
                        rewardShown = false;
                        // After a battle ends, the result and reward flags are cleared before the
                        // session data is released.
                        enterState((byte) 3, 6, null);
                        resetSession();
                    }
                    break;
                case 12:
                    handleStepKeys();
                    break;
                case 13:
                    handleLevelKeys();
                    break;
                case 14:
                    handleConfirmA();
                    break;
                case 15:
                    handleConfirmB();
                    break;
                case 16:
                    handlePrompts();
                    break;
                case 17:
                    handleUpgradeInput();
                    break;
                case 18:
                    handleUpgradeKeys();
                    break;
                case 19:
                    handleMenuInput();
                    break;
                case 20:
                    handleShopInput();
                    break;
                case 21:
                    checkJumpKey();
                    break;
                case 22:
                    handleEquipShop();
                    break;
                case 23:
                    checkFireKey();
                    break;
                case 24:
                    updateStage();
                    break;
                case 50:
                    handleExitInput();
                    break;
                case 98:
                    isKeyPressed(32);
                    break;
                default:
                    break;
            }
        }
    }

    // Equipment shop: tab 0 weapons, tab 1 armor, tab 2 accessories
    public void handleEquipShop() {
        // While the gold dialog is open, the confirm key either requests payment 1 (when flags2[6]
        // is set) or posts the not-enough-money notice. With neither key pressed, the call falls
        // through to the normal tab handling below.
        if (goldDialogOpen) {
            if (isKeyPressed(64)) {
                goldDialogOpen = false;
                return;
            }
            if (isKeyPressed(176)) {
                goldDialogOpen = false;
                if (flags2[6] == 1) {
                    mainActivity.requestPayment(1);
                    return;
                }
                postCommand("金钱不足", 0);
                return;
            }
        }
        switch (tabIndex) {
            case 0:
                if (buyDialogOpen) {
                    if (isKeyPressed(176)) {
                        // Weapon price is column 1 of rewardTiers, armor price is enemyStats
                        // column 3 and accessory price is trapStats column 3. The same column must
                        // be used for both the check and the deduction.
                        gold -= rewardTiers[weaponIndex][1];
                        flagsD[weaponIndex] = true;
                        weaponEquipped[weaponIndex] = true;
                        selectExclusive(weaponEquipped, weaponIndex);
                        chosenIds[0] = weaponIndex;
                        postCommand("购买成功", 0);
                        buyDialogOpen = false;
                        refreshUpgrades();
                        return;
                    }
                    break;
                }
                if (canEquip) {
                    if (isKeyPressed(176)) {
                        selectExclusive(weaponEquipped, weaponIndex);
                        weaponEquipped[weaponIndex] = true;
                        chosenIds[0] = weaponIndex;
                        canEquip = false;
                        refreshUpgrades();
                        return;
                    }
                    if (isKeyPressed(64)) {
                        canEquip = false;
                        return;
                    }
                    break;
                }
                if (isKeyPressed(513)) {
                    // Weapons and armor cycle through 11 entries (0 to 10) and accessories through
                    // 6 (0 to 5). The decrement wraps 0 to the last index, and the increment wraps
                    // the last index back to 0.
                    if (--weaponIndex < 0) {
                        weaponIndex = 10;
                    }
                    slideDirection = 0;
                    slideOffset = 0;
                } else if (isKeyPressed(1026)) {
                    weaponIndex = (byte) ((weaponIndex + 1) % 11);
                    slideDirection = 1;
                    slideOffset = 0;
                }
                if (isKeyPressed(144) && flagsDA[weaponIndex]) {
                    if (flagsD[weaponIndex]) {
                        if (!weaponEquipped[weaponIndex]) {
                            canEquip = true;
                        }
                        break;
                    }
                    // Entry 0 of each tab is never bought with gold. It is requested through
                    // payment 4 until flags2[4] is set, and applyReward(4) sets that flag and
                    // grants entry 0 in all three tabs at once.
                    if (weaponIndex == 0) {
                        if (flags2[4] == 0) {
                            mainActivity.requestPayment(4);
                        }
                        break;
                    }
                    // Gold is only checked here, when the buy dialog opens. The price is
                    // subtracted later, when the purchase is confirmed.
                    if (gold >= rewardTiers[weaponIndex][1]) {
                        if (isKeyPressed(176)) {
                            buyDialogOpen = true;
                        }
                        break;
                    }
                    if (flags2[6] == 1) {
                        goldDialogOpen = true;
                        break;
                    }
                    postCommand("金钱不足", 0);
                }
                break;
            case 1:
                if (buyDialogOpen) {
                    if (isKeyPressed(64)) {
                        buyDialogOpen = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        gold -= enemyStats[armorIndex][3];
                        armorOwned[armorIndex] = true;
                        armorEquipped[armorIndex] = true;
                        postCommand("购买成功", 0);
                        selectExclusive(armorEquipped, armorIndex);
                        chosenIds[1] = armorIndex;
                        refreshUpgrades();
                        buyDialogOpen = false;
                        return;
                    }
                    break;
                }
                if (canEquip) {
                    if (isKeyPressed(64)) {
                        canEquip = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        selectExclusive(armorEquipped, armorIndex);
                        chosenIds[1] = armorIndex;
                        armorEquipped[armorIndex] = true;
                        canEquip = false;
                        refreshUpgrades();
                        return;
                    }
                    break;
                }
                if (isKeyPressed(513)) {
                    if (--armorIndex < 0) {
                        armorIndex = 10;
                    }
                    slideDirection = 0;
                    slideOffset = 0;
                } else if (isKeyPressed(1026)) {
                    armorIndex = (byte) ((armorIndex + 1) % 11);
                    slideDirection = 1;
                    slideOffset = 0;
                }
                if (isKeyPressed(64)) {
                    canEquip = false;
                    break;
                }
                if (isKeyPressed(144) && armorUnlocked[armorIndex]) {
                    if (armorOwned[armorIndex]) {
                        if (!armorEquipped[armorIndex]) {
                            canEquip = true;
                        }
                        break;
                    }
                    if (armorIndex == 0) {
                        if (flags2[4] == 0) {
                            mainActivity.requestPayment(4);
                        }
                        break;
                    }
                    if (gold >= enemyStats[armorIndex][3]) {
                        if (isKeyPressed(176)) {
                            buyDialogOpen = true;
                        }
                        break;
                    }
                    if (flags2[6] == 1) {
                        goldDialogOpen = true;
                        break;
                    }
                    if (flags2[6] == 1) {
                        goldDialogOpen = true;
                        break;
                    }
                    postCommand("金钱不足", 0);
                }
                break;
            case 2:
                if (buyDialogOpen) {
                    if (isKeyPressed(64)) {
                        buyDialogOpen = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        gold -= trapStats[accessoryIndex][3];
                        flagsDw[accessoryIndex] = true;
                        selectExclusive(accessoryEquipped, accessoryIndex);
                        accessoryEquipped[accessoryIndex] = true;
                        chosenIds[2] = accessoryIndex;
                        postCommand("购买成功", 0);
                        buyDialogOpen = false;
                        refreshUpgrades();
                        return;
                    }
                    break;
                }
                if (canEquip) {
                    if (isKeyPressed(64)) {
                        canEquip = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        selectExclusive(accessoryEquipped, accessoryIndex);
                        chosenIds[2] = accessoryIndex;
                        canEquip = false;
                        refreshUpgrades();
                        return;
                    }
                    break;
                }
                if (isKeyPressed(513)) {
                    if (--accessoryIndex < 0) {
                        accessoryIndex = 5;
                    }
                    slideDirection = 0;
                    slideOffset = 0;
                } else if (isKeyPressed(1026)) {
                    accessoryIndex = (byte) ((accessoryIndex + 1) % 6);
                    slideDirection = 1;
                    slideOffset = 0;
                }
                if (isKeyPressed(144) && accessoryUnlocked[accessoryIndex]) {
                    if (flagsDw[accessoryIndex]) {
                        if (!accessoryEquipped[accessoryIndex]) {
                            canEquip = true;
                        }
                        break;
                    }
                    if (accessoryIndex == 0) {
                        if (flags2[4] == 0) {
                            mainActivity.requestPayment(4);
                        }
                        break;
                    }
                    if (gold >= trapStats[accessoryIndex][3]) {
                        if (isKeyPressed(176)) {
                            buyDialogOpen = true;
                        }
                        break;
                    }
                    // Accessories also need flags2[1] to be 0 before the gold dialog opens.
                    if (flags2[6] == 1) {
                        if (flags2[1] == 0) {
                            goldDialogOpen = true;
                        }
                        break;
                    }
                    postCommand("金钱不足", 0);
                }
                break;
            default:
                break;
        }
        // Switching tabs is blocked while a buy or equip dialog is open, and it resets all three
        // selections to entry 0.
        if (isKeyPressed(260) && !buyDialogOpen && !canEquip) {
            if (--tabIndex < 0) {
                tabIndex = 2;
            }
            weaponIndex = 0;
            armorIndex = 0;
            accessoryIndex = 0;
        } else if (isKeyPressed(2056) && !buyDialogOpen && !canEquip) {
            tabIndex = (byte) ((tabIndex + 1) % 3);
            weaponIndex = 0;
            armorIndex = 0;
            accessoryIndex = 0;
        } else if (isKeyPressed(64)) {
            if (!buyDialogOpen && !canEquip) {
                enterState((byte) 17, 6, null);
                weaponIndex = 0;
                armorIndex = 0;
                accessoryIndex = 0;
            } else if (isKeyPressed(64)) {
                buyDialogOpen = false;
                canEquip = false;
            }
        } else if (isKeyPressed(32)) {
            refreshUpgrades();
            weaponIndex = 0;
            armorIndex = 0;
            accessoryIndex = 0;
            enterState((byte) 8, 7, null);
        }
    }

    // Unlocks shop items once the player level reaches each threshold
    public void unlockEquipment() {
        int i;
        // Each level band fires at most once because its achievement flag is set on entry, and the
        // upper bound means only the band holding the current level can fire. Each later band
        // re-sets every lower entry, so skipping bands (for example a reward's jump of 3 levels)
        // still leaves all earlier items unlocked. Levels 4, 11 and 12 fall in no band, so nothing
        // unlocks there. At level2 = 10 only the achievements[4] band runs, unlocking weapon and
        // armor entries 2 to 4 and accessories 2 and 3.
        if (level2 >= 2 && !achievements[0] && level2 < 3) {
            achievements[0] = true;
            flagsDA[2] = true;
            armorUnlocked[2] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 3 && !achievements[1] && level2 < 4) {
            achievements[1] = true;
            accessoryUnlocked[2] = true;
            flagsDA[3] = true;
            armorUnlocked[3] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 5 && !achievements[2] && level2 < 9) {
            achievements[2] = true;
            for (i = 0; i < 2; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 9 && !achievements[3] && level2 < 10) {
            achievements[3] = true;
            for (i = 0; i < 3; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 10 && !achievements[4] && level2 < 11) {
            achievements[4] = true;
            for (i = 0; i < 3; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 13 && !achievements[5] && level2 < 17) {
            achievements[5] = true;
            for (i = 0; i < 4; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 17 && !achievements[6] && level2 < 20) {
            achievements[6] = true;
            for (i = 0; i < 5; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 20 && !achievements[7] && level2 < 22) {
            achievements[7] = true;
            for (i = 0; i < 5; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            accessoryUnlocked[4] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 22 && !achievements[8] && level2 < 27) {
            achievements[8] = true;
            for (i = 0; i < 6; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            accessoryUnlocked[4] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 27 && !achievements[9] && level2 < 30) {
            achievements[9] = true;
            for (i = 0; i < 7; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            accessoryUnlocked[4] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 30 && !achievements[10] && level2 < 32) {
            achievements[10] = true;
            for (i = 0; i < 7; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            accessoryUnlocked[4] = true;
            accessoryUnlocked[5] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 32 && !achievements[11] && level2 < 37) {
            achievements[11] = true;
            for (i = 0; i < 8; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            accessoryUnlocked[4] = true;
            accessoryUnlocked[5] = true;
            postCommand("已开启新装备", 1);
        }
        if (level2 >= 37 && !achievements[12] && level2 < 99999) {
            achievements[12] = true;
            for (i = 0; i < 9; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            accessoryUnlocked[4] = true;
            accessoryUnlocked[5] = true;
            postCommand("已开启新装备", 1);
        }
    }

    public void handleMenuSelect() {
        // Toggling only happens on a call with no direction key pressed. imagesEnabled and
        // autoBattle flip together, and a level change is made only when images were just turned
        // on.
        if (!isKeyPressed(260) && !isKeyPressed(2056) && !isKeyPressed(513) && !isKeyPressed(1026)) {
            if (isKeyPressed(64)) {
                enterState(backScreenId, 6, null);
            } else if (isKeyPressed(176)) {
                imagesEnabled = !imagesEnabled;
                autoBattle = !autoBattle;
                if (imagesEnabled) {
                    if (currentLevel == -1) {
                        currentLevel = 0;
                    }
                    redrawTarget();
                    changeLevel(currentLevel, currentParam, true);
                } else {
                    redrawTarget();
                }
            }
        }
    }

    public void handleConfirmA() {
        if (isKeyPressed(32)) {
            // The state change is requested before resetSession drops the level data. needsReset
            // is cleared and upgrades are refreshed while that data still exists.
            enterState((byte) 13, 7, null);
            needsReset = false;
            refreshUpgrades();
            resetSession();
        }
    }

    public void handleConfirmB() {
        if (isKeyPressed(32)) {
            enterState((byte) 13, 7, null);
            loading = false;
            resetSession();
        }
    }
}
