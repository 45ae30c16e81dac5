package com.belrotra.game;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.belrotra.net.SoundManager;
import com.game.StringTable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
    static GameActor player;
    public static Main mainActivity;
    static javax.microedition.b.j sharedImage;
    public static SoundManager soundManager;
    static boolean hasSkillB;
    static boolean frozen;
    static int level;
    static long frameStartTime;
    public static byte gameState;
    static int introTimer;
    static int fadeLevel;
    static int cameraX2;
    static int cameraY2;
    static int mapWidth;
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    /**
     * This is computed once from the initial 800 width, giving 400. Changing screenWidth later
     * does not update it, so it must be set again alongside screenWidth.
     */
    public static int centerX = GameScreen.screenWidth >> 1;
    public static int centerY = GameScreen.screenHeight >> 1;
    public static javax.microedition.b.a font = GameScreen.defaultFont;
    public static boolean isBusy = false;
    public static boolean autoBattleFlag = false;
    static int animFrame = 0;
    static boolean[] collected;
    static boolean fadeActive;
    static boolean fadeOut;
    static int gold;
    static boolean[] optionChecked;
    static DefaultConstants currentScript;
    public static MediaPlayer[] mediaPlayers;
    public static int lastPlayDay;
    public static int coins;
    static boolean cheatMode;
    public static boolean[] firstTimeFlags;
    static int level2;
    static int difficulty;
    public static ObjectList effectList;
    public static ObjectList bulletList;
    public static boolean musicMuted;
    public static ObjectList spriteList;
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
    public static int[] chosenIds;
    static boolean needsRefresh;
    static int scrollOffset3;
    public static boolean canFire;
    static boolean gameOver2;
    static boolean paused;
    static boolean[] promptFlags;
    public static boolean[] stageUnlocked;
    public static byte[] extraBytes;
    public static byte[] levelBytes;
    public static boolean needsReset2;
    public static boolean[] bossDefeated;
    static boolean atTopEdge;
    static boolean atBottomEdge;
    static boolean atEdgeLimit;
    static long targetFps;
    static byte menuIndex3;
    public static final int promptBoxWidth;
    public static final int promptBoxHeight;
    public static final int promptBoxY;
    public static final int promptTextY;
    static boolean inputEnabled;
    static int sceneIndex;
    public static boolean imagesEnabled;
    public static int currentLevel;
    boolean dirty;
    javax.microedition.b.j bufferA;
    javax.microedition.b.j bufferB;
    javax.microedition.b.j bufferC;
    boolean exitRequested;
    javax.microedition.b.j logoImage;
    javax.microedition.b.j bufferD;
    javax.microedition.b.j backgroundImage;
    javax.microedition.b.j menuIcon;
    javax.microedition.b.j buttonImage;
    javax.microedition.b.j backBuffer2;
    int menuCursor;
    int scrollOffset;
    int animTick;
    int subCursor;
    byte bgIndex;
    boolean menuLocked;
    boolean inputLocked;
    boolean hasParam;
    ObjectList pendingList = new ObjectList();
    int cameraOffsetX;
    int frameCounter2;

    public void drawIdle(javax.microedition.b.i graphics) {
    }

    public boolean hasSaveData() {
        boolean found = false;
        try {
            // Any failure opening the store counts as no save. Only a positive value from b()
            // counts as a save.
            int recordCount = javax.microedition.d.b.a("DiabloAlliance", false).b();
            if (recordCount > 0) {
                found = true;
            }
        } catch (Exception e) {
        }

        return found;
    }

    public void drawGame(javax.microedition.b.i graphics) {
        clearScreen(graphics, 0);
        // The wave reset runs at most once per request, before any sprite is drawn this frame.
        if (needsReset2) {
            this.resetWave();
            needsReset2 = false;
        }

        int i;
        for (i = 0; i < spriteList.size; ++i) {
            GameActor sprite = (GameActor) spriteList.get(i);
            if (sprite.hasFlag(64)) {
                spriteList.remove(sprite);
            }
        }

        // Sorting happens before the passes below, so the sorted order decides overlap within each
        // pass.
        this.sortSprites(spriteList, spriteList.size);
        if (gameState == 8) {
            this.updateScroll(false);
        }

        if (screenWidth == 480) {
            // The camera follows only while the player is more than half a screen from both map
            // edges. Otherwise the last offset is kept. For example, with centerX 240, mapWidth
            // 1000 and posX 300, the offset is -60.
            if (gameState != 14 && player.posX > centerX && player.posX + centerX < mapWidth) {
                this.cameraOffsetX = centerX - player.posX;
            }
        } else if (screenWidth == 960) {
            // On every width other than 480, the player is held at screen x 400 instead of the
            // centre. For example, at width 960 with posX 500, the offset is -100, provided
            // 500+560 < mapWidth.
            if (gameState != 14 && player.posX > 400 && player.posX + screenWidth - 400 < mapWidth) {
                this.cameraOffsetX = 400 - player.posX;
            }
        } else if (gameState != 14 && player.posX > 400 && player.posX + screenWidth - 400 < mapWidth) {
            this.cameraOffsetX = 400 - player.posX;
        }

        // The background is tiled twice at width 960 and three times otherwise. The image comes
        // from the level band: 0-4, 5-9, 10-14, or 15 and up.
        if (screenWidth == 960) {
            if (level < 5) {
                graphics.a(this.bufferA, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.a(this.bufferA, this.bufferA.b() + this.cameraOffsetX, 0.0F, 0);
            } else if (level < 10 && level >= 5) {
                graphics.a(this.bufferB, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.a(this.bufferB, this.bufferB.b() + this.cameraOffsetX, 0.0F, 0);
            } else if (level < 15 && level >= 10) {
                graphics.a(this.bufferC, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.a(this.bufferC, this.bufferB.b() + this.cameraOffsetX, 0.0F, 0);
            } else {
                graphics.a(this.bufferD, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.a(this.bufferD, this.bufferB.b() + this.cameraOffsetX, 0.0F, 0);
            }
        } else if (level < 5) {
            graphics.a(this.bufferA, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferA, this.bufferA.b() + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferA, this.bufferA.b() * 2 + this.cameraOffsetX, 0.0F, 0);
        } else if (level < 10 && level >= 5) {
            graphics.a(this.bufferB, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferB, this.bufferB.b() + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferB, this.bufferB.b() * 2 + this.cameraOffsetX, 0.0F, 0);
        } else if (level < 15 && level >= 10) {
            graphics.a(this.bufferC, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferC, this.bufferB.b() + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferC, this.bufferB.b() * 2 + this.cameraOffsetX, 0.0F, 0);
        } else {
            graphics.a(this.bufferD, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferD, this.bufferB.b() + this.cameraOffsetX, 0.0F, 0);
            graphics.a(this.bufferD, this.bufferB.b() * 2 + this.cameraOffsetX, 0.0F, 0);
        }

        // Drawing runs in three passes: all other kinds first, then kinds 21, 22, 28, 29, 32 and
        // 33, then kinds 23, 24 and 30 on top. Moving a kind between lists changes what covers
        // what. A sprite with null parts is logged in every pass, so it produces three log lines
        // per frame.
        for (i = 0; i < spriteList.size; ++i) {
            GameActor e = (GameActor) spriteList.get(i);
            if (e.parts != null) {
                if (e.kind != 23 && e.kind != 24 && e.kind != 30 && e.kind != 21 && e.kind != 22 && e.kind != 29 && e.kind != 28 && e.kind != 33 && e.kind != 32) {
                    e.draw(graphics);
                }
            } else {
                this.logError(null, e.kind + "精灵图片为空");
            }
        }

        for (i = 0; i < spriteList.size; ++i) {
            GameActor e = (GameActor) spriteList.get(i);
            if (e.parts != null) {
                if (e.kind == 21 || e.kind == 22 || e.kind == 29 || e.kind == 28 || e.kind == 33 || e.kind == 32) {
                    e.draw(graphics);
                }
            } else {
                this.logError(null, e.kind + "精灵图片为空");
            }
        }

        for (i = 0; i < spriteList.size; ++i) {
            GameActor e = (GameActor) spriteList.get(i);
            if (e.parts != null) {
                if (e.kind == 23 || e.kind == 24 || e.kind == 30) {
                    e.draw(graphics);
                }
            } else {
                this.logError(null, e.kind + "精灵图片为空");
            }
        }

        if (!needsRefresh) {
            this.drawOverlay(graphics);
        }

        this.drawHud2(graphics);
        if (!effectList.isEmpty()) {
            for (i = 0; i < effectList.size; ++i) {
                // Effect text is anchored to the player's screen position, shifted by -17 and -70.
                this.drawRewardInfo(graphics, (Sprite) effectList.get(i), ((Sprite) effectList.get(i)).speed, player.posX - cameraX2 - 17, player.posY - cameraY2 - 70, 10, ((Sprite) effectList.get(i)).width);
            }
        }

        if (!bulletList.isEmpty()) {
            for (i = 0; i < bulletList.size; ++i) {
                // Counters are anchored to each sprite's own col and row in screen space, shifted
                // by -35 and -70.
                this.drawNumberCounter(graphics, (Sprite) bulletList.get(i), ((Sprite) bulletList.get(i)).speed, ((Sprite) bulletList.get(i)).col - cameraX2 - 35, ((Sprite) bulletList.get(i)).row - cameraY2 - 70, 10, ((Sprite) bulletList.get(i)).width);
            }
        }

    }

    // Restores the saved game state from the record store.
    public void loadGame() {
        DataInputStream dis = null;

        try {
            javax.microedition.d.b rs = javax.microedition.d.b.a("DiabloAlliance", false);
            byte[] data = null;
            int recordCount = rs.c();
            // With a single record, id 1 is read; otherwise the id is one less than the value of
            // c().
            if (recordCount == 1) {
                data = rs.a(1);
            } else {
                data = rs.a(rs.c() - 1);
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            // Fields are read strictly in sequence, so this order, each value's type and each
            // array's length must match what was written into the record. One value out of step
            // shifts every value after it.
            fadeActive = dis.readBoolean();
            fadeOut = dis.readBoolean();
            cheatMode = dis.readBoolean();
            coins = dis.readInt();
            lastPlayDay = dis.readInt();
            level2 = dis.readInt();
            difficulty = dis.readInt();
            gold = dis.readInt();
            animFrame = dis.readInt();

            int i;
            for (i = 0; i < collected.length; ++i) {
                collected[i] = dis.readBoolean();
            }

            for (i = 0; i < bossDefeated.length; ++i) {
                bossDefeated[i] = dis.readBoolean();
            }

            for (i = 0; i < levelBytes.length; ++i) {
                levelBytes[i] = dis.readByte();
            }

            for (i = 0; i < firstTimeFlags.length; ++i) {
                firstTimeFlags[i] = dis.readBoolean();
            }

            for (i = 0; i < optionChecked.length; ++i) {
                optionChecked[i] = dis.readBoolean();
            }

            for (i = 0; i < promptFlags.length; ++i) {
                promptFlags[i] = dis.readBoolean();
            }

            for (i = 0; i < weaponUnlocked.length; ++i) {
                weaponUnlocked[i] = dis.readBoolean();
            }

            for (i = 0; i < armorUnlocked.length; ++i) {
                armorUnlocked[i] = dis.readBoolean();
            }

            for (i = 0; i < accessoryUnlocked.length; ++i) {
                accessoryUnlocked[i] = dis.readBoolean();
            }

            for (i = 0; i < achievements.length; ++i) {
                achievements[i] = dis.readBoolean();
            }

            for (i = 0; i < stageUnlocked.length; ++i) {
                stageUnlocked[i] = dis.readBoolean();
            }

            for (i = 0; i < chosenIds.length; ++i) {
                chosenIds[i] = dis.readInt();
            }

            for (i = 0; i < weaponEquipped.length; ++i) {
                weaponEquipped[i] = dis.readBoolean();
            }

            for (i = 0; i < armorEquipped.length; ++i) {
                armorEquipped[i] = dis.readBoolean();
            }

            for (i = 0; i < accessoryEquipped.length; ++i) {
                accessoryEquipped[i] = dis.readBoolean();
            }

            for (i = 0; i < weaponOwned.length; ++i) {
                weaponOwned[i] = dis.readBoolean();
            }

            for (i = 0; i < armorOwned.length; ++i) {
                armorOwned[i] = dis.readBoolean();
            }

            for (i = 0; i < accessoryOwned.length; ++i) {
                accessoryOwned[i] = dis.readBoolean();
            }

            for (i = 0; i < extraBytes.length; ++i) {
                extraBytes[i] = dis.readByte();
            }

            rs.a();
            this.onHeaderRead(dis);
        } catch (Exception e) {
            e.printStackTrace();
            this.logError(e, "load");
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }

        }

    }

    public void drawSavePrompt(javax.microedition.b.i graphics) {
        this.drawImageFrame(graphics, null, 0, promptBoxY, promptBoxWidth, promptBoxHeight, 15393994, 16711552);
        // Subtraction binds tighter than >>, so this centres the text: (screenWidth - textWidth) /
        // 2.
        this.drawLabel(graphics, "是否保存并替换原有存档？", screenWidth - font.a("是否保存并替换原有存档？") >> 1, promptTextY, 16777215, 0);
        this.paintSoftKeys(graphics, true, true);
    }

    public void onTick() {
        // Unlocks are cumulative and are never cleared here. Level 1 opens stages 0, 2 and 5;
        // level 2 adds 1; level 4 adds 3; level 5 adds 4. Levels 2 and 3 give the same set.
        if (level > 0) {
            stageUnlocked[5] = true;
            stageUnlocked[2] = true;
            stageUnlocked[0] = true;
        }

        if (level > 1) {
            stageUnlocked[1] = true;
            stageUnlocked[5] = true;
            stageUnlocked[2] = true;
            stageUnlocked[0] = true;
        }

        if (level > 3) {
            stageUnlocked[3] = true;
            stageUnlocked[1] = true;
            stageUnlocked[5] = true;
            stageUnlocked[2] = true;
            stageUnlocked[0] = true;
        }

        if (level > 4) {
            stageUnlocked[4] = true;
            stageUnlocked[3] = true;
            stageUnlocked[1] = true;
            stageUnlocked[5] = true;
            stageUnlocked[2] = true;
            stageUnlocked[0] = true;
        }

    }

    public void drawMenuList(javax.microedition.b.i graphics) {
        int i;
        if (screenWidth == 480) {
            for (i = 0; i < menuLabels.length; ++i) {
                graphics.a(this.buttonImage, centerX - ResourceConfig.lineH / 2, (ResourceConfig.lineSpacing + 5) * i + 20, 0);
                this.drawTileFrame(graphics, i, this.menuIcon, centerX - ResourceConfig.lineNudge / 2 - 2, (ResourceConfig.lineSpacing + 5) * i + 23, 0, 0, ResourceConfig.lineNudge, ResourceConfig.lineW / 5);
            }
        } else {
            for (i = 0; i < menuLabels.length; ++i) {
                graphics.a(getImage(55), centerX - ResourceConfig.lineH / 2, (ResourceConfig.lineSpacing + 5) * i + 40 + 50, 0);
                this.drawTileFrame(graphics, i, getImage(33), centerX - ResourceConfig.lineNudge / 2 - 2, (ResourceConfig.lineSpacing + 5) * i + 40 + 50, 0, 0, ResourceConfig.lineNudge, ResourceConfig.lineW / 5);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean isTouch = true;
        // Raw coordinates are screen coordinates, not coordinates relative to the view.
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        // The activity sees every event first, including the ones this method then rejects.
        mainActivity.onTouch(this, motionEvent);
        // Actions 0, 1 and 2 are down, up and move. Cancel and anything else return false.
        switch (motionEvent.getAction()) {
            case 0:
                this.handleTouch(x, y);
                break;
            case 1:
                this.handleTapAt(x, y);
                break;
            case 2:
                this.setScroll(x, y);
                break;
            case 3:
            default:
                isTouch = false;
        }

        return isTouch;
    }

    public void preloadResources() {
        clearImage(33);
        clearImage(55);
        clearImage(99);
    }

    public void drawAt(javax.microedition.b.i graphics) {
        ++introTimer;
        // The intro lasts 60 ticks. The first 30 always show the logo image.
        if (introTimer > 60) {
            // The day comparison uses whole day numbers. A gap of exactly one day keeps the coins,
            // a longer gap zeroes them, and both cases go to state 98.
            if (currentDay() > lastPlayDay) {
                if (currentDay() - lastPlayDay != 1) {
                    coins = 0;
                }
                enterState((byte) 98, 6, null);
            } else {
                if (cheatMode) {
                    enterState((byte) 97, 6, null);
                } else {
                    enterState((byte) 3, 6, null);
                }
                // cheatMode is cleared after it has chosen state 97, so it only takes effect on a
                // single start.
                cheatMode = false;
            }
        } else {
            clearScreen(graphics, 16748544);
            graphics.a(16777215);
            graphics.c(0, 0, screenWidth, screenHeight);
            if (introTimer < 30) {
                javax.microedition.b.j logo = this.logoImage;
                graphics.a(this.logoImage, centerX - logo.b() / 2, centerY - logo.c() / 2, 0);
            } else if (screenWidth == 480) {
                graphics.a(this.logoImage, centerX - this.logoImage.b() / 2, centerY - this.logoImage.c() / 2, 0);
            } else {
                graphics.a(getImage(7), centerX - 229, centerY - 46, 0);
            }
        }

    }

    public void drawBox(javax.microedition.b.i graphics) {
        if (hasParam) {
            if (screenWidth != 480 && screenWidth != 960) {
                graphics.a(getImage(63), 0.0F, 0.0F, 0);
            } else {
                graphics.a(this.backgroundImage, 0.0F, 0.0F, 0);
            }

            if (screenWidth == 480) {
                graphics.a(getImage(9), centerX - 121, 180.0F, 0);
                // The frame counter shifts both the drawn x and the source x by
                // frameCounter2*6/10. For example, a counter of 50 shifts both by 30.
                this.drawImageRegion(graphics, getImage(10), centerX - 121 + 17 + this.frameCounter2 * 6 / 10 + 11, 218, this.frameCounter2 * 6 / 10 + 0, 0, 187, 42);
                this.drawPagedText(graphics, 20, centerY - 24, screenWidth - 60, 100, GameScreen.unitDescriptions[GameScreen.menuIndex3], true);
            } else if (screenWidth == 960) {
                graphics.a(getImage(9), centerX - 121, 240.0F, 0);
                this.drawImageRegion(graphics, getImage(10), centerX - 121 + 17 + this.frameCounter2 * 6 / 10 + 11, 278, this.frameCounter2 * 6 / 10 + 0, 0, 187, 42);
                this.drawPagedText(graphics, 20, centerY - 60, screenWidth, 100, GameScreen.unitDescriptions[GameScreen.menuIndex3], true);
            } else {
                graphics.a(getImage(9), centerX - 121, 240.0F, 0);
                this.drawImageRegion(graphics, getImage(10), centerX - 121 + 17 + this.frameCounter2 * 6 / 10 + 11, 278, this.frameCounter2 * 6 / 10 + 0, 0, 187, 42);
                this.drawPagedText(graphics, 20, centerY - 24, screenWidth, 100, GameScreen.unitDescriptions[GameScreen.menuIndex3], true);
            }
        }

    }

    public void resetGame() {
        this.redrawAllLayers();
        this.changeLevel(0, -1, true);
        menuCursor = 0;
        subCursor = 0;
        // The menu selection is kept when a save exists and reset to the first item when none
        // does.
        if (!this.hasSaveData()) {
            this.bgIndex = 0;
        }

        animTick = 0;
        scrollOffset = 0;
    }

    @Override
    public void run() {
        while (!this.dirty) {
            try {
                frameStartTime = System.currentTimeMillis();
                if (inputLocked) {
                    this.pausedStep();
                    // The continue skips music, input, update, render and the frame sleep. Any
                    // pacing while locked comes only from pausedStep.
                    continue;
                }

                updateMusic();
                updateKeyState();
                this.handleInput();
                switch (gameState) {
                    case 13:
                        if (canFire && !gameOver2 && !paused) {
                            if (atTopEdge) {
                                this.scroll(0, atEdgeLimit, 1);
                            } else if (atBottomEdge) {
                                this.scroll(1, atEdgeLimit, 1);
                            } else if (scrollOffset3 % screenWidth > centerX) {
                                this.scroll(0, atEdgeLimit, 1);
                            } else {
                                this.scroll(1, atEdgeLimit, 1);
                            }
                        }
                        break;
                    default:
                        break;
                }

                this.updateFrame();
                this.renderFrame();
                long frameTime = System.currentTimeMillis() - frameStartTime;
                // The frame budget is 1000/targetFps ms in long division, so targetFps must be
                // above zero. At 30 fps the budget is 33 ms, and a 20 ms frame then sleeps 13 ms.
                // Frames slower than the budget do not sleep at all.
                if (frameTime < 1000/targetFps) {
                    try {
                        Thread.sleep(1000/targetFps - frameTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs once, after dirty has been set, so the sound is released before the activity
        // exits.
        releaseSound(currentLevel, true);
        mainActivity.exitGame();
    }

    public void preloadSounds() {
        clearImage(56);
        clearImage(5);
        clearImage(6);
        clearImage(7);
        clearImage(78);
    }

    public void startGame() {
        hasSkillB = true;
        this.exitRequested = true;
        enterState((byte) 23, 6, null);
    }

    public void handleInput2() {
        // The key masks combine bits from keyToBits. 513 is 512|1 (key 52 or game action -3), and
        // 1026 is 1024|2 (key 54 or game action -4).
        if (isKeyPressed(513)) {
            if (!this.menuLocked) {
                --this.bgIndex;
                if (this.bgIndex < 0) {
                    // Moving up from the first item wraps to the last. Moving down wraps back to 0
                    // through the modulo.
                    this.bgIndex = (byte) (mainMenuItems.length - 1);
                }
            }
        } else if (isKeyPressed(1026)) {
            if (!this.menuLocked) {
                this.bgIndex = (byte) ((this.bgIndex + 1) % mainMenuItems.length);
            }
        } else if (isKeyPressed(176)) {
            if (this.menuLocked) {
                this.menuLocked = false;
                this.startGame();
            } else {
                switch (this.bgIndex) {
                    case 0:
                        if (this.hasSaveData()) {
                            // The level is restored from the saved animFrame before the saved game
                            // is entered. Without a save, state 23 is used instead.
                            level = animFrame;
                            this.enterState((byte) 13, 7, null);
                        } else {
                            this.enterState((byte) 23, 7, null);
                        }
                        break;
                    case 1:
                        this.enterState((byte) 6, 6, null);
                        break;
                    case 2:
                        this.enterState((byte) 5, 6, null);
                        break;
                    case 3:
                        this.enterState((byte) 4, 6, null);
                        break;
                    case 4:
                        refreshUpgrades();
                        this.enterState((byte) 7, 6, null);
                }
            }
        } else if (isKeyPressed(64) && this.menuLocked) {
            this.menuLocked = false;
        }

    }

    @Override
    public void v(int keyCode) {
        addFlags(this.keyToBits(keyCode));
    }

    public void initPlayer() {
        // Each stat is the base row 0, plus the chosen item's bonus, plus one row-1 growth step
        // per level above 1. At level2 1, no growth is added.
        player.maxHealth = heroStats[0][0] + enemyStats[chosenIds[1]][0] + (level2 - 1) * heroStats[1][0];
        player.maxMana = heroStats[0][1] + enemyStats[chosenIds[1]][1] + (level2 - 1) * heroStats[1][1];
        player.health = player.maxHealth;
        player.mana = player.maxMana;
        player.animState = 0;
        player.maxAnimState = heroStats[0][2] + enemyStats[chosenIds[1]][2] + (level2 - 1) * heroStats[1][2];
        player.specialEffect = trapStats[chosenIds[2]][0];
        player.attackRange = heroStats[0][3];
        player.moveSpeed = heroStats[0][4];
        player.attackDelay = heroStats[0][5] - trapStats[chosenIds[2]][2];
        player.skillDelay = heroStats[0][6] - trapStats[chosenIds[2]][1];
        player.attackPower = heroStats[0][10] + weaponStats[chosenIds[0]][0] + (level2 - 1) * heroStats[1][10];
        player.criticalChance = heroStats[0][9] + weaponStats[chosenIds[0]][2] + (level2 - 1) * heroStats[1][9];
        // For example, level2 3 gives (9+3)*10 = 120.
        player.nextLevelExp = (level2 * level2 + level2) * 10;
    }

    @Override
    public void w(int keyCode) {
        clearFlags(this.keyToBits(keyCode));
    }

    public void drawTransition(javax.microedition.b.i graphics) {
        if (sceneIndex != -1) {
            graphics.a(0);
            // This is a fixed-point fade level where 65536 means full. For example, fadeLevel 5
            // gives 32768, and any fadeLevel of 10 or more caps at 65536.
            int lvl = Math.min(fadeLevel * 65536 / 10, 65536);
            int cols = screenWidth >> 4;
            int rows = screenHeight >> 4;
            int alpha;
            if (!inputEnabled) {
                for (int c = 0; c < cols; ++c) {
                    for (int r = 0; r < rows; ++r) {
                        int x0 = screenWidth * r / rows;
                        int y0 = screenHeight * c / cols;
                        int w = (r + 1) * screenWidth / rows - x0;
                        int h = (c + 1) * screenHeight / cols - y0;
                        // Cells with a larger c*r grow faster, so the cover sweeps in from the
                        // corner with the highest indexes. For example, lvl 16384 with c=2, r=4
                        // gives o=16 and a level of 16384*16/64+16384 = 20480. For 800x480 the
                        // product lvl*o peaks near 65536*2842, which still fits in an int.
                        alpha = c * r;
                        int o = 2 * alpha;
                        int level = Math.min(lvl * o / 64 + lvl, 65536);
                        graphics.c(x0 + 0, y0 + 0, w * level / 65536, h * level / 65536);
                    }
                }
            } else if (sceneIndex % 2 == 1) {
                graphics.c(0, 0, screenWidth, screenHeight);
            }
        }

    }

    // Maps a key code to its input bit; unknown keys fall back to the game action and then to the select keys.
    public int keyToBits(int keyCode) {
        int bit = 0;
        switch (keyCode) {
            case 35:
                bit = 1048576;
                return bit;
            case 42:
                bit = 524288;
                return bit;
            case 48:
                bit = 65536;
                return bit;
            case 49:
                bit = 4096;
                return bit;
            case 50:
                bit = 256;
                return bit;
            case 51:
                bit = 8192;
                return bit;
            case 52:
                bit = 512;
                return bit;
            case 53:
                bit = 128;
                return bit;
            case 54:
                bit = 1024;
                return bit;
            case 55:
                bit = 16384;
                return bit;
            case 56:
                bit = 2048;
                return bit;
            case 57:
                bit = 32768;
                return bit;
        }

        // An exception from the game-action lookup is ignored, so the soft-key fallback still
        // runs.
        try {
            switch (gameActionOf(keyCode)) {
                case -4:
                    bit = 2;
                    return bit;
                case -3:
                    bit = 1;
                    return bit;
                case -2:
                    bit = 8;
                    return bit;
                case -1:
                    bit = 4;
                    return bit;
                default:
                    break;
            }
        } catch (Exception e) {
        }

        // Math.abs lets negative soft-key codes, such as -6, match the same cases as positive
        // ones. A key that matches nothing returns 0.
        switch (Math.abs(keyCode)) {
            case 5:
            case 20:
                bit = 16;
                break;
            case 6:
            case 21:
                bit = 32;
                break;
            case 7:
            case 22:
                bit = 64;
        }

        return bit;
    }

    public void updateMusic() {
        if (soundManager != null) {
            int j = 0;
            // Muting stops only the current track.
            if (musicMuted) {
                soundManager.stop(currentLevel);
            } else if (imagesEnabled) {
                soundManager.play(currentLevel);

                // This branch reads mediaPlayers.length without a null check, so the array must
                // exist whenever imagesEnabled is set.
                for (j = 0; j < mediaPlayers.length; ++j) {
                    if (j != currentLevel) {
                        soundManager.stop(j);
                    }
                }
            } else if (mediaPlayers != null) {
                for (j = 0; j < mediaPlayers.length; ++j) {
                    soundManager.stop(j);
                }
            }
        }

    }
}
