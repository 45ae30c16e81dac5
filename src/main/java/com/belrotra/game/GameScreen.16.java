package com.belrotra.game;

import android.content.Context;
import android.media.MediaPlayer;

import com.game.StringTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Screen and game state live almost entirely in static fields, so every instance shares them.
 * paint picks what to draw from gameState and a few overriding flags.
 */
public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable
{
    public static boolean dialogOpen;
    static javax.microedition.b.j backBuffer;
    public static javax.microedition.b.i screenGraphics;
    static boolean pendingRedraw;
    static boolean pendingReload;
    static boolean screenReady;
    static boolean touchEnabled;
    static int level;
    static int flashAlpha;
    static boolean flashActive;
    static int flashDirection;
    public static GameActor panel;
    public static boolean panelVisible;
    static boolean dialogOpen2;
    public static int panelLength;
    public static int panelTicks;
    public static String[] menuItems3;
    public static int menuIndex2;
    static boolean showingHelp;
    public static boolean dialogVisible;
    public static boolean isActive;
    public static byte gameState;
    public static byte backScreenId;
    public static byte flagValueB;
    public static boolean titleVisible;
    public static boolean canExit;
    static int currentDialog;
    static boolean sceneChanged;
    static int fadeLevel;
    static boolean inputLocked2;
    static boolean highlightActive;
    public static boolean dialogActive2;
    public static boolean hintActive;
    public static boolean listVisible;
    public static boolean showingInventory;
    public static int gridCols;
    public static int gridRows;
    static boolean keepCache;
    static boolean smallLayout;
    static int frameCount;
    static short[] levelIndexA;
    static short[] levelIndexB;
    static byte[] imageScale;
    static byte[] levelFlagsB;
    static byte[] layerFlags;
    static javax.microedition.b.j levelMapImage;
    static javax.microedition.b.i levelMapGraphics;
    static int mapCanvasW;
    static int mapCanvasH;
    static int menuSelect;
    static int countdownTicks;
    static boolean effectActive;
    static GameActor effectPage;
    static boolean countdownActive;
    static int layer0Rows;
    static int layer0Cols;
    static int layer0TileWidth;
    static int layer0TileHeight;
    static int layer0Width;
    static int layer0Height;
    static int tileRows;
    static int tileCols;
    static int layer2Rows;
    static int layer2Cols;
    static int layer2TileWidth;
    static int layer2TileHeight;
    static int layer2SpanX;
    static int layer2SpanY;
    static int layer2HalfSpanX;
    /**
     * The fields that follow are computed once, at class load, from these 800×480 defaults
     * (centerX 400, centerY 240). Changing screenWidth or screenHeight later leaves them stale
     * unless they are set again too.
     */
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    public static int viewHeight = GameScreen.screenHeight;
    public static int centerX = GameScreen.screenWidth >> 1;
    public static int centerY = GameScreen.screenHeight >> 1;
    public static javax.microedition.b.a font = GameScreen.defaultFont;
    /**
     * When the font reports exactly baseFontHeight, two pixels of line spacing are added;
     * otherwise the font's own height is used as is.
     */
    public static int lineHeight = GameScreen.baseFontHeight == GameScreen.font.a() ? GameScreen.baseFontHeight + 2 : GameScreen.font.a();
    public static boolean altMenuLayout = false;
    public static boolean showExtraMenuItem = true;
    public static int targetFps = 60;
    public static int frameDelayMs = 20;
    static boolean[] keyStates;
    static boolean keyRepeat;
    static boolean touchDown;
    public static ObjectQueue eventQueue;
    public static ObjectQueue dialogQueue;
    static boolean[] slotUnlocked;
    public static MediaPlayer[] soundPlayers;
    public static boolean autoBattle;
    public static boolean musicMuted;
    public static String lastError;
    static int scrollOffset3;
    public static boolean canFire;
    static int dragStartX;
    static boolean gameOver2;
    static boolean paused;
    public static int barTicks;
    public static int timerTicks;
    public static boolean panelLocked;
    static boolean[] selectedUnits;
    static boolean[] selectedSkills;
    static boolean[] selectedItems;
    static byte menuIndex3;
    static boolean inputEnabled;
    static int transitionMode;
    static boolean useMapImage;
    public static int countdownLength;
    public static int currentLevel;
    public static int currentParam;
    public static int[] flags2;
    javax.microedition.b.j bufferA;
    javax.microedition.b.j bufferB;
    javax.microedition.b.j bufferC;
    boolean introStarted;
    javax.microedition.b.j navArrowImage;
    javax.microedition.b.j bufferD;
    javax.microedition.b.j backgroundImage;
    javax.microedition.b.j backBuffer2;
    GameActor activeActor;
    boolean introDone;
    boolean inputLocked;
    boolean hasParam;
    public int flags;
    boolean confirmed;
    boolean dialogOpen3;
    boolean exitRequested2;
    int menuCount2;
    int frameCounter2;
    int introPhase;
    public Context context;


    /**
     * Reads entries 0 and 2 of levelIndexA, levelIndexB, imageScale and levelFlagsB, so each needs
     * at least three entries. frameCount must be at least 1 for the layerFlags lookup.
     */
    void configureLayout()
    {
        smallLayout = layerFlags[frameCount - 1] == 1;
        layer0Rows = levelIndexA[0];
        layer0Cols = levelIndexB[0];
        layer0TileWidth = imageScale[0];
        layer0TileHeight = levelFlagsB[0];
        layer0Width = layer0Cols * layer0TileWidth;
        layer0Height = layer0Rows * layer0TileHeight;

        layer2Rows = levelIndexA[2];
        layer2Cols = levelIndexB[2];
        layer2TileWidth = imageScale[2];
        layer2TileHeight = levelFlagsB[2];
        layer2SpanX = layer2Rows * layer2TileWidth;
        layer2SpanY = layer2Cols * layer2TileHeight;

        layer2HalfSpanX = layer2SpanX >> 1;
        // Off-screen map canvas covers the view in whole tiles plus one spare tile
        mapCanvasW = (screenWidth + screenWidth % layer0TileWidth) / layer0TileWidth * layer0TileWidth + layer0TileWidth;
        // Example: viewHeight 480 with 36-pixel tiles gives 480 % 36 = 12, then 492 / 36 = 13
        // tiles = 468 pixels, plus one tile = 504. For an 800 width with 48-pixel tiles: 832 / 48
        // = 17 tiles = 816, plus 48 = 864, so tileCols is 18.
        mapCanvasH = (viewHeight + viewHeight % layer0TileHeight) / layer0TileHeight * layer0TileHeight + layer0TileHeight;
        tileRows = mapCanvasH / layer0TileHeight;
        tileCols = mapCanvasW / layer0TileWidth;
        // The canvas size must already be final here, because the image is allocated at exactly
        // mapCanvasW × mapCanvasH.
        if (useMapImage)
        {
            levelMapImage = javax.microedition.b.j.a(mapCanvasW, mapCanvasH);
            levelMapGraphics = levelMapImage.a();
        }
        loadImages(true);
        // The small layout keeps four columns and drops to three rows.
        if (smallLayout)
        {
            gridCols = 4;
            gridRows = 3;
        }
        else
        {
            gridCols = 4;
            gridRows = 4;
        }
        keepCache = true;
    }


    /**
     * Any exception abandons the save without a message, so callers cannot tell whether anything
     * was written.
     */
    public void saveData()
    {
        try
        {
            javax.microedition.d.b store = javax.microedition.d.b.a("DiabloAlliance_SMS", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            int i;
            // Layout is six big-endian ints from flags2, in index order (24 bytes). loadData reads
            // exactly this layout, so a change to the count or order must be made in both places.
            for (i = 0; i < 6; ++i)
            {
                output.writeInt(flags2[i]);
            }

            byte[] data = bytes.toByteArray();
            // Record id 1 is used when the count check is positive. This keeps a single record in
            // the store.
            if (store.b() > 0)
            {
                store.a(1, data, 0, data.length);
            }
            else
            {
                store.a(data, 0, data.length);
            }

            store.a();
            try
            {
                output.close();
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * If reading fails partway, the flags2 entries read before the failure keep their new values
     * and the rest keep their old ones.
     */
    public void loadData()
    {
        DataInputStream stream = null;
        try
        {
            javax.microedition.d.b store = javax.microedition.d.b.a("DiabloAlliance_SMS", false);
            if (store.b() > 0)
            {
                byte[] data = store.a(1);
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                stream = new DataInputStream(input);
                // Must match the six-int layout written by saveData.
                int i = 0;
                while (i < 6)
                {
                    flags2[i] = stream.readInt();
                    ++i;
                }

                store.a();
            }

            // stream is still null here when the count check was not positive, so onHeaderRead
            // receives null in that case. Otherwise it gets the stream with the six ints already
            // consumed.
            onHeaderRead(stream);
        }
        catch (Exception e)
        {
            logError(null, "无短信存档");
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    logError(null, "无短信存档");
                }
            }
        }

    }

    @Override
    public void stop()
    {
    }

    /**
     * Selects only the first entry of each list. menuSelect and menuIndex2 are reset only when
     * their array is non-empty, because the reset sits in the i == 0 branch.
     */
    public void resetMenuState()
    {
        int i;
        for (i = 0; i < selectedUnits.length; ++i)
        {
            if (i == 0)
            {
                selectedUnits[i] = true;
            }
            else
            {
                selectedUnits[i] = false;
            }
        }

        for (i = 0; i < selectedSkills.length; ++i)
        {
            if (i == 0)
            {
                selectedSkills[i] = true;
                menuSelect = 0;
            }
            else
            {
                selectedSkills[i] = false;
            }
        }

        for (i = 0; i < selectedItems.length; ++i)
        {
            if (i == 0)
            {
                selectedItems[i] = true;
                menuIndex2 = 0;
            }
            else
            {
                selectedItems[i] = false;
            }
        }

    }

    public void handleMenuSelection()
    {
        if (isKeyPressed(260))
        {
            --menuIndex2;
            // Moving up from the first entry wraps to the last.
            if (menuIndex2 < 0)
            {
                menuIndex2 = menuCount2 - 1;
            }
        }
        else if (isKeyPressed(2056))
        {
            // Wraps to 0 after the last entry. menuCount2 must be non-zero or the modulo throws.
            // The byte cast keeps this correct only for counts up to 128.
            menuIndex2 = ((byte) ((menuIndex2 + 1) % menuCount2));
        }
        else if (isKeyPressed(176))
        {
            if (altMenuLayout)
            {
                if (showExtraMenuItem)
                {
                    switch (menuIndex2)
                    {
                        case 0:
                            enterState(((byte) 8), 2, null);
                            break;
                        case 1:
                            enterState(((byte) 21), 6, null);
                            break;
                        case 2:
                            enterState(((byte) 6), 4, null);
                            break;
                        case 3:
                            enterState(((byte) 5), 4, null);
                            break;
                        case 4:
                            enterState(((byte) 3), 7, null);
                    }
                }
                else
                {
                    switch (menuIndex2)
                    {
                        case 0:
                            enterState(((byte) 8), 2, null);
                            break;
                        case 1:
                            enterState(((byte) 21), 6, null);
                            break;
                        case 2:
                            enterState(((byte) 6), 4, null);
                            break;
                        case 3:
                            enterState(((byte) 5), 4, null);
                            break;
                        case 4:
                            enterState(((byte) 3), 7, null);
                    }
                }
            }
            else if (showExtraMenuItem)
            {
                // With the extra item there are five entries, and the last one resets the session
                // before entering state 3.
                switch (menuIndex2)
                {
                    case 0:
                        enterState(((byte) 8), 2, null);
                        break;
                    case 1:
                        enterState(((byte) 21), 6, null);
                        break;
                    case 2:
                        enterState(((byte) 6), 4, null);
                        break;
                    case 3:
                        enterState(((byte) 5), 4, null);
                        break;
                    case 4:
                        resetSession();
                        enterState(((byte) 3), 7, null);
                }
            }
            else
            {
                // Without the extra item the state-21 entry is absent, so later entries shift down
                // by one. The last one refreshes upgrades before the session reset.
                switch (menuIndex2)
                {
                    case 0:
                        enterState(((byte) 8), 2, null);
                        break;
                    case 1:
                        enterState(((byte) 6), 4, null);
                        break;
                    case 2:
                        enterState(((byte) 5), 4, null);
                        break;
                    case 3:
                        refreshUpgrades();
                        resetSession();
                        enterState(((byte) 3), 7, null);
                }
            }
        }
        else if (isKeyPressed(64))
        {
            // Selections are cleared before returning to state 8.
            resetMenuState();
            enterState(((byte) 8), 2, null);
        }

    }

    @Override
    public void onResume()
    {
        isActive = true;
        if (!dialogOpen)
        {
            resetFlags();
        }

        // Resuming while in state 8 switches to state 12.
        if (gameState == 8)
        {
            enterState(((byte) 12), 4, null);
        }

        // onPause clears musicMuted and autoBattle, so this branch runs on every resume after a
        // pause. That means resetFlags runs even while dialogOpen is set.
        if (!musicMuted)
        {
            musicMuted = true;
            resetFlags();
        }

        if (!autoBattle)
        {
            autoBattle = true;
        }

    }

    @Override
    public void onPause()
    {
        isActive = false;
        musicMuted = false;
        autoBattle = false;
    }

    public void startIntro()
    {
        // The byte cast keeps the tip index correct only while tips has at most 128 entries.
        menuIndex3 = ((byte) randomInt(0, tips.length - 1));
        introDone = false;
        inputLocked = true;
        frameCounter2 = 0;
        introPhase = 1;
        // frameCounter2 was just set to 0, so that test always passes here. The thread starts only
        // when hasParam is set and no actor is active.
        if (hasParam && activeActor == null && frameCounter2 == 0)
        {
            new GameThread(this).start();
        }

    }

    public void resetSceneState()
    {
        activeActor = null;
        clearImage(63);
        clearImage(9);
        clearImage(10);
    }

    public void updateIntro()
    {
        // One-time setup guarded by introDone. Flag bit 2 replays backScreenId and bit 4
        // initialises flagValueB.
        if (!introDone)
        {
            if ((flags & 2) != 0)
            {
                handleCommand((int) backScreenId);
            }

            if ((flags & 4) != 0)
            {
                initState(flagValueB);
            }

            // With no parameter, the exit check below is true on the first call regardless of the
            // counter.
            if (!hasParam)
            {
                frameCounter2 = 374;
            }

            introDone = true;
        }

        // Parsed as (introDone && frameCounter2 >= 376) || !hasParam. Since the counter is pinned
        // at 376 below and introDone stays true, the condition stays true, and every later call
        // repeats this block.
        if (introDone && frameCounter2 >= 376 || !hasParam)
        {
            inputLocked = false;
            resetFlags();
            gameState = flagValueB;
            frameCounter2 = 376;
            resetSceneState();
            // Bit 0x10 reloads currentLevel with currentParam on exit.
            if ((flags & 0x10) != 0)
            {
                changeLevel(currentLevel, currentParam, true);
            }
        }

    }

    public void handleDismiss()
    {
        if (isKeyPressed(144))
        {
            clearMessageBox();
            resetFlags();
        }

    }

    public void updateFade()
    {
        if (sceneChanged)
        {
            // In Java a negative odd number gives -1 here, so negative odd modes take the
            // fade-down branch.
            if (transitionMode % 2 == 1)
            {
                ++fadeLevel;
                // From 0, ten calls reach 10. Setting inputLocked2 makes paint cover the screen
                // with a full fill while inputLocked is false.
                if (fadeLevel >= 10)
                {
                    inputEnabled = true;
                    sceneChanged = false;
                    fadeLevel = 10;
                    inputLocked2 = true;
                }
            }
            else
            {
                --fadeLevel;
                // Ends only after stepping past 0 to -1, then clamps back to 0.
                if (fadeLevel < 0)
                {
                    inputEnabled = true;
                    sceneChanged = false;
                    fadeLevel = 0;
                }
            }
        }

    }

    // Today's date as day + month * 10
    public int dateCode()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.get(1);
        // Calendar months are zero-based, hence the + 1. For example, 14 March gives 14 + 3 × 10 =
        // 44. Different dates can share a code, such as 21 January and 11 February, which both
        // give 31.
        int month = calendar.get(2);
        return calendar.get(5) + (month + 1) * 10;
    }

    /**
     * barTicks is static and shared by every actor, and it advances only while this actor is below
     * maxMana. manaRegenDelay must be non-zero.
     */
    public void regenMana(GameActor actor)
    {
        if (actor.mana < actor.maxMana)
        {
            ++barTicks;
            if (barTicks % actor.manaRegenDelay == 0)
            {
                actor.mana += actor.manaRegenAmount;
                // Example: mana 95, max 100, regen 10 gives 105, which is clamped to 100.
                if (actor.mana > actor.maxMana)
                {
                    actor.mana = actor.maxMana;
                }
            }
        }
    }

    /**
     * Precedence runs inputLocked, then the pause view (dialogOpen), then help, then gameState.
     * Overlays after the switch are skipped entirely while dialogOpen is set.
     */
    public void paint(javax.microedition.b.i graphics) {
        graphics.a(font);
        if (inputLocked) {
            try {
                drawBox(graphics);
            } catch (Exception e) {
                e.printStackTrace();
                lastError = e.toString();
            }
        } else if (dialogOpen) {
            clearScreen(graphics, 0);
            drawImageFrame(graphics, null, 0, 0, screenWidth, screenHeight, 15393994, 16711552);
            graphics.a(16777215);
            // The subtraction binds before the shift. For example, an 800-wide screen and 64-pixel
            // text give (800 - 64) >> 1 = 368.
            graphics.a("暂停", screenWidth - graphics.a().a("暂停") >> 1, centerY, 20);
            drawCorner(graphics, screenWidth - 3, screenHeight - 5);
        } else if (showingHelp) {
            drawMenuList(graphics);
            drawHelp(graphics);
        } else {
            // A queued dialog opens only from the gameState branch, and only when none is current
            // (-1) and canExit is off.
            if (!dialogQueue.isEmpty() && currentDialog == -1 && !canExit) {
                openDialog(((DialogEntry) dialogQueue.elementAt(0)).payload);
            }

            switch (gameState) {
                case 1: {
                    paintScene(graphics);
                    break;
                }
                case 2: {
                    clearScreen(graphics, 0);
                    graphics.a(16777215);
                    graphics.a("是否开启声音?", screenWidth - graphics.a().a("是否开启声音？") >> 1, centerY, 20);
                    drawNavArrows(graphics, true, true);
                    break;
                }
                case 3: {
                    try {
                        drawStage(graphics);
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastError = e.toString();
                    }

                    break;
                }
                case 4:
                case 5: {
                    clearScreen(graphics, 0);
                    graphics.a(0);
                    if (screenWidth == 960) {
                        graphics.a(backgroundImage, 0f, 0f, 0);
                    } else {
                        graphics.a(getImage(63), 0f, 0f, 0);
                    }

                    if (gameState != 5) {
                    }

                    graphics.a(0, 40, screenWidth, screenHeight);
                    drawPagedText(graphics, 10, 40, screenWidth - 20, screenHeight - 60, "", true);
                    graphics.a(0, 0, screenWidth, screenHeight);
                    drawCorner(graphics, screenWidth - 3, screenHeight - 5);
                    break;
                }
                case 6: {
                    drawPromoFrame(graphics);
                    drawSoftKeyLeft(graphics, 3, screenHeight - 5);
                    drawCorner(graphics, screenWidth - 3, screenHeight - 5);
                    break;
                }
                case 7: {
                    drawEquipmentPanel(graphics);
                    break;
                }
                case 8: {
                    updateCooldowns();
                    drawMenuList(graphics);
                    if (flashActive) {
                        // The alpha sits in the top byte of the colour, so flashAlpha must stay
                        // within 0–255 for the intended value.
                        int color = flashAlpha << 24 | 0;
                        fillAlphaRect(graphics, 0, 0, screenWidth, screenHeight, color);
                        if (flashDirection == 0) {
                            flashAlpha += 10;
                        } else if (flashDirection == 1) {
                            flashAlpha -= 10;
                        }
                    }

                    if (hintActive) {
                        drawHud3(graphics);
                    }

                    break;
                }
                case 10: {
                    inputLocked2 = false;
                    clearScreen(graphics, 0);
                    drawText(graphics, "按确认键继续", screenWidth - graphics.a().a("按确认键继续") >> 1, screenHeight - GameScreen.lineHeight * 2, 16777215, 0);
                    drawNavArrows(graphics, true, false);
                    break;
                }
                case 12: {
                    drawMenuList(graphics);
                    drawPanel(graphics);
                    break;
                }
                case 13: {
                    drawRewardPanel(graphics);
                    break;
                }
                case 14: {
                    updateCooldowns();
                    drawMenuList(graphics);
                    drawHud2(graphics);
                    break;
                }
                case 15: {
                    drawMenuList(graphics);
                    drawHud(graphics);
                    break;
                }
                case 16: {
                    if (GameScreen.level == 0) {
                        drawMenuList(graphics);
                    }

                    if (confirmed) {
                        drawMenuItems(graphics);
                    }

                    if (dialogOpen3) {
                        drawScene2(graphics);
                    }

                    if (exitRequested2) {
                        drawUpgrade(graphics);
                    }

                    drawScene(graphics);
                    break;
                }
                case 17: {
                    drawUpgrade(graphics);
                    break;
                }
                case 18: {
                    drawMenuItems(graphics);
                    break;
                }
                case 19: {
                    drawBanner(graphics);
                    break;
                }
                case 20: {
                    paintMainScreen(graphics);
                    break;
                }
                case 21: {
                    drawFooter(graphics);
                    break;
                }
                case 22: {
                    drawScene2(graphics);
                    break;
                }
                case 23: {
                    drawFooterMode(graphics, 1);
                    break;
                }
                case 24: {
                    drawMenuList(graphics);
                    break;
                }
                case 50: {
                    paintPromo(graphics);
                    break;
                }
                case 97: {
                    drawOverlayScreen(graphics);
                    break;
                }
                case 98: {
                    drawLevelSelect(graphics);
                    break;
                }
                case 99: {
                    drawStats(graphics);
                    break;
                }
            }
        }

        if (!dialogOpen) {
            // panelLocked suppresses the fade, bars, effect, dialog, list, inventory and grid. The
            // dialog frame, menu box, exit icon, title and panel below still draw.
            if (!panelLocked) {
                if (sceneChanged) {
                    updateFade();
                    drawTransition(graphics);
                }

                if (inputLocked2 && !inputLocked) {
                    graphics.a(0);
                    graphics.c(0, 0, screenWidth, screenHeight);
                }

                // The bound is checked before adding, so the height can pass 120. With
                // countdownLength 50 it goes 0, 50, 100, 150, then back down 100, 50, 0.
                if (GameScreen.countdownActive) {
                    if (GameScreen.countdownTicks < 120) {
                        GameScreen.countdownTicks += GameScreen.countdownLength;
                    }
                } else if (GameScreen.countdownTicks > 0) {
                    GameScreen.countdownTicks -= GameScreen.countdownLength;
                }

                graphics.a(0);
                // countdownTicks is used as the height of both the top and the bottom band.
                graphics.c(0, 0, GameScreen.screenWidth, GameScreen.countdownTicks);
                graphics.c(0, GameScreen.screenHeight - GameScreen.countdownTicks, GameScreen.screenWidth, GameScreen.countdownTicks);
                if (GameScreen.effectActive) {
                    GameScreen.effectPage.draw(graphics, GameScreen.centerX, GameScreen.centerY, false, false, false);
                    GameScreen.effectPage.nextFrame();
                }

                if (dialogVisible) {
                    updateStage();
                    drawDialogBox(graphics, false);
                }

                if (listVisible) {
                    updateScrollTimer();
                    drawIdle(graphics);
                }

                if (showingInventory) {
                    drawInventory(graphics);
                }

                if (highlightActive) {
                    drawGrid(graphics);
                }
            }

            if (GameScreen.dialogActive2) {
                drawDialogFrame(graphics);
            }

            if (dialogOpen2 && GameScreen.menuItems3 != null) {
                // Example: lineHeight 20 and three items give 20 × 4 + 10 = 90, so the top is at
                // 240 - 45 = 195 and the rows start at 200, 220 and 240.
                int boxHeight = GameScreen.lineHeight * (GameScreen.menuItems3.length + 1) + 10;
                int boxWidth = GameScreen.screenWidth;
                int boxTop = GameScreen.centerY - boxHeight / 2;
                drawFrame2(graphics, 0, boxTop, boxWidth, boxHeight);

                int i;
                for (i = 0; i < GameScreen.menuItems3.length; ++i) {
                    int textX = GameScreen.screenWidth - GameScreen.font.a(GameScreen.menuItems3[i]) >> 1;
                    drawText(graphics, GameScreen.menuItems3[i], textX, GameScreen.lineHeight * i + (boxTop + 5), 2108462, 16777215);
                }

                drawSoftKeyLeft(graphics, 2, boxTop + boxHeight - 3);
                drawCorner(graphics, GameScreen.screenWidth, boxHeight + boxTop - 2);
            }

            if (canExit) {
                drawTransitionIcon(graphics, 0);
            }

            if (titleVisible) {
                drawTitle(graphics);
            }

            // The panel first clears the screen, so it replaces everything drawn before it in this
            // frame.
            if (panelVisible) {
                clearScreen(graphics, 0);
                panel.draw(graphics, panel.posX, panel.posY, false, false, false);
                panel.nextFrame();
                ++panelTicks;
                // Both conditions are required. panelTicks is never reset here, so it must be
                // zeroed wherever panelVisible is set, or a reused panel hides as soon as its
                // animation ends.
                if (panel.isAnimationDone() && panelTicks > panelLength) {
                    panelVisible = false;
                }
            }
        }
    }

    /**
     * x and y are the icon's bottom-right corner, since the 44×42 size is subtracted from them.
     */
    public void drawCorner(javax.microedition.b.i graphics, int x, int y) {
        drawIcon(graphics, 1, getImage(98), x - 44, y - 42, 0, 20, 44, 42);
    }

    public void drawNavButtons(javax.microedition.b.i graphics, boolean showLeft, boolean showRight) {
        if (showLeft) {
            // The 480-wide layout uses the preloaded navArrowImage, and other widths use image
            // 100. Buttons keep a 5-pixel side margin and a 3-pixel bottom margin.
            if (screenWidth == 480) {
                drawIcon(graphics, 0, navArrowImage, 5, screenHeight - 3 - UiMetrics.uiButtonHeight, 0, 0, UiMetrics.uiButtonWidth / 2, UiMetrics.uiButtonHeight);
            } else {
                drawIcon(graphics, 0, getImage(100), 5, screenHeight - 3 - UiMetrics.uiButtonHeight, 0, 0, UiMetrics.uiButtonWidth / 2, UiMetrics.uiButtonHeight);
            }
        }

        if (showRight) {
            if (screenWidth == 480) {
                drawIcon(graphics, 1, navArrowImage, screenWidth - 5 - UiMetrics.uiButtonWidth / 2, screenHeight - 3 - UiMetrics.uiButtonHeight, 0, 0, UiMetrics.uiButtonWidth / 2, UiMetrics.uiButtonHeight);
            } else {
                drawIcon(graphics, 1, getImage(100), screenWidth - 5 - UiMetrics.uiButtonWidth / 2, screenHeight - 3 - UiMetrics.uiButtonHeight, 0, 0, UiMetrics.uiButtonWidth / 2, UiMetrics.uiButtonHeight);
            }
        }
    }

    public void clearBuffers() {
        bufferA = null;
        bufferB = null;
        bufferC = null;
        bufferD = null;
    }

    /**
     * dragStartX is the remaining distance in both directions, so it always decreases. Example:
     * 200 moves 80, then 80 plus the remaining 40, giving a total of 200. Directions other than 0
     * and 1 do nothing.
     */
    public void scrollBy(int direction) {
        if (canFire) {
            int step = 80;
            if (direction == 0) {
                if (dragStartX != 0) {
                    scrollOffset3 -= step;
                    dragStartX -= step;
                    // When the next full step would not fit, the remainder is applied at once and
                    // the scroll ends here.
                    if (dragStartX - step <= 0) {
                        scrollOffset3 -= dragStartX;
                        dragStartX = 0;
                    }
                } else {
                    gameOver2 = false;
                    paused = false;
                }
            }

            if (direction == 1) {
                if (dragStartX != 0) {
                    scrollOffset3 += step;
                    dragStartX -= step;
                    if (dragStartX - step <= 0) {
                        scrollOffset3 += dragStartX;
                        dragStartX = 0;
                    }
                } else {
                    gameOver2 = false;
                    paused = false;
                }
            }
        }
    }

    /**
     * timerTicks is static and shared, and it advances only while this actor is hurt. The period
     * comes from timing[0][5], which must be non-zero, and health is clamped to maxHealth in the
     * same way as mana.
     */
    public void regenHealth(GameActor actor) {
        if (actor.health < actor.maxHealth) {
            ++timerTicks;
            if (timerTicks % timing[0][5] == 0) {
                actor.health += actor.healthRegenAmount;
                if (actor.health > actor.maxHealth) {
                    actor.health = actor.maxHealth;
                }
            }
        }
    }

}
