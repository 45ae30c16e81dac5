package com.belrotra.game;

import com.game.StringTable;
import com.belrotra.net.SoundManager;
import java.io.DataInputStream;
import java.io.IOException;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
   static GameActor player;
   public static Main mainActivity;
   static javax.microedition.b.j screenImage;
   public static SoundManager soundManager;
   static boolean attackPending;
   static boolean comboPending;
   static int level;
   public static boolean attackActive;
   public static String[] menuItems3;
   static String[] textLines;
   static boolean textShown;
   static javax.microedition.b.j pendingDialog;
   public static boolean dialogVisible;
   public static String dialogTitle;
   public static int dialogIconCount;
   static String dialogDigits;
   static int charX;
   static int charY;
   static int dialogCharsShown;
   public static short[][][] collisionTiles;
   public static boolean pendingCommand;
   static int scriptStart;
   public static byte gameState;
   public static byte backScreenId;
   public static boolean messageActive;
   public static boolean canExit;
   public static String[] menuItems2;
   public static int pageIndex;
   public static boolean pageDone;
   static boolean textDone;
   public static javax.microedition.b.j dialogIcon;
   static int lastShakeIndex;
   public static String[] messageLines;
   public static int messageTimer;
   public static boolean tipReady;
   public static javax.microedition.b.j bannerImage;
   static int messageX;
   static int bannerX;
   static int bannerY2;
   static int fadeLevel;
   static boolean highlightActive;
   static boolean hasPendingA;
   static int highlightX;
   static int highlightY;
   static int outroFrame;
   static int outroLength;
   static boolean pendingReset;
   static boolean hasPendingB;
   public static boolean dialogActive2;
   public static String bannerText;
   public static int dialogTimer;
   public static boolean dialogReady;
   public static boolean hintActive;
   public static String hintText;
   public static int hintTimer;
   public static boolean hintReady;
   public static boolean listVisible;
   public static boolean hasPendingD;
   public static int listScroll;
   public static String[] listItems;
   public static int listHeight;
   static int listX;
   public static boolean showingInventory;
   static javax.microedition.b.j[] imageCache;
   static byte[] imageTimes;
   static byte[] imageScale;
   public static byte[] animationData;
   public static int animationTotal;
   public static int flagBitsA;
   public static int flagBitsB;
   public static int flagsAccum;
   public static int keysRepeatHeld;
   public static int lastKeys;
   public static int keyHoldFrames;
   public static int screenWidth = 800;
   public static int screenHeight = 480;
   public static javax.microedition.b.a font = GameScreen.defaultFont;
   public static int boxWidth = 80;
   public static int lineHeight = 15;
   public static int centerY = 240;
   static int loadStep = 0;
   static boolean[] collected;
   static int frameX;
   static boolean autoBattle;
   static boolean cheatMode;
   public static ObjectList backLayer;
   public static ObjectList groundLayer;
   public static ObjectList actorLayer;
   public static ObjectList shotLayer;
   public static ObjectList effectLayer;
   public static ObjectList frontLayer;
   public static ObjectList overlayLayer;
   public static ObjectList eventQueue;
   static int cameraX;
   static int cameraY;
   static int cameraZ;
   static int gold;
   static GameWorld world;
   public static String resourcePath;
   public static String secondaryPath;
   public static boolean initialized;
   public static int menuIndex;
   public static int menuCount;
   static boolean waiting;
   static int level2;
   static int difficulty;
   public static ObjectList spriteList;
   static boolean shopOpen;
   static int selectedIndex;
   static boolean endingSeen;
   public static byte[] levelBytes;
   public static byte selectedSlot;
   public static boolean[] bossDefeated;
   static byte gameStage;
   public static boolean goldDialogOpen;
   public static final short[] registers;
   public static int scriptGroup;
   public static int scriptStep;
   public static boolean paused2;
   static boolean textLoaded;
   public static boolean finished;
   static String[] textParts;
   static char[][] textChars;
   static int phase;
   static int columns;
   public static int[] levelOrder;
   static boolean stageCleared;
   public static int currentLevel;
   public static int[] flags2;
   javax.microedition.b.j panelImage;
   javax.microedition.b.j titleImage;
   javax.microedition.b.j cursorImage;
   javax.microedition.b.j frameImage;
   byte mapIndex;
   boolean downloading;
   boolean compactLayout;

   /**
    * Called once per frame. A fresh press of exactly the same key set, at most three frames after
    * the previous fresh press, is reported in keysRepeatHeld. lastKeys is then cleared so a third
    * press starts a new pair.
    */
   public static void updateKeyState() {
      int keys = getScoreCount();
      // bits that went down and bits that went up since the last frame
      flagBitsB = ~flagBitsA & keys;
      flagsAccum = flagBitsA & ~keys;
      flagBitsA = keys;
      ++keyHoldFrames;
      if (flagBitsB != 0) {
         if (lastKeys != 0 && keyHoldFrames < 4 && lastKeys == flagBitsB) {
            keysRepeatHeld = flagBitsB;
            lastKeys = 0;
         } else {
            keyHoldFrames = 0;
            keysRepeatHeld = 0;
            lastKeys = flagBitsB;
         }
      } else if (keysRepeatHeld != 0) {
         keysRepeatHeld = 0;
      }

   }

   private void onIdle() {
   }

   private void showMainMenu() {
      clearImage(50);
      clearImage(49);
      clearImage(89);
      clearImage(99);
      clearImage(55);
   }

   private void showHelpMenu() {
      clearImage(90);
   }

   private void showSettings() {
      clearImage(103);
   }

   private void showShopItems() {
      clearImage(63);
      clearImage(104);
      clearImage(47);
      clearImage(38);
      clearImage(74);
      clearImage(81);
      clearImage(101);
      clearImage(87);
      clearImage(76);
      clearImage(98);
      clearImage(83);
      clearImage(40);
      clearImage(61);
      clearImage(60);
      clearImage(82);
      clearImage(45);
      clearImage(88);
   }

   private void showExitPrompt() {
      clearImage(24);
   }

   private void handleShopInput() {
      if (isKeyPressed(260)) {
         // Both directions wrap across the four entries 0 to 3.
         if (--selectedIndex < 0) {
            selectedIndex = 3;
         }
      } else if (isKeyPressed(2056)) {
         selectedIndex = (byte)((selectedIndex + 1) % 4);
      } else if (isKeyPressed(64)) {
         if (!compactLayout) {
            a((byte)13, 7, null);
         } else {
            a((byte)8, 2, null);
         }
      } else if (isKeyPressed(176)) {
         switch(selectedIndex) {
         case 0:
            mainActivity.startPurchase(1);
            break;
         case 1:
            // Entries 1 and 2 are bought only while their flags2 slot is 0; otherwise a message is
            // shown.
            if (flags2[2] == 0) {
               mainActivity.startPurchase(2);
            } else {
               a("\u8be5\u529f\u80fd\u5df2\u5f00\u542f,\u65e0\u9700\u91cd\u590d\u8d2d\u4e70", 0);
            }
            break;
         case 2:
            if (flags2[3] == 0) {
               mainActivity.startPurchase(3);
            } else {
               a("\u8be5\u529f\u80fd\u5df2\u5f00\u542f,\u65e0\u9700\u91cd\u590d\u8d2d\u4e70", 0);
            }
            break;
         case 3:
            mainActivity.startPurchase(5);
         }
      }

   }

   /**
    * Two-step confirm: the first press builds the prompt, and the second opens gameUrls[mapIndex].
    * The flag is cleared whether the open succeeds, fails or throws.
    */
   private void handleExitInput() {
      if (!isKeyPressed(513) && !isKeyPressed(1026)) {
         if (isKeyPressed(176)) {
            if (downloading) {
               try {
                  if (mainActivity.openUrl(gameUrls[mapIndex])) {
                     releaseSound(currentLevel, true);
                     mainActivity.exitGame();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               downloading = false;
            } else {
               menuItems3 = a("\u662f\u5426\u9000\u51fa\u6e38\u620f\u8fdb\u5165\u5230\u4e0b\u8f7d\u9875\u9762\uff1f", font, screenWidth - 10, '~');
               downloading = true;
            }
         } else if (isKeyPressed(64)) {
            // The back key cancels an open prompt before it would leave the screen.
            if (!downloading) {
               a(backScreenId, 2, null);
            } else {
               downloading = false;
            }
         }

      }
   }

   /**
    * The gold dialog has priority and consumes the key. An open confirmation comes next, and list
    * navigation runs only when neither is open.
    */
   private void handleUpgradeInput() {
      if (goldDialogOpen) {
         if (isKeyPressed(64)) {
            goldDialogOpen = false;
            return;
         }

         if (isKeyPressed(176)) {
            goldDialogOpen = false;
            if (flags2[6] == 1) {
               if (flags2[1] == 0) {
                  mainActivity.startPurchase(1);
               }
            } else {
               a("\u91d1\u94b1\u4e0d\u8db3", 0);
            }

            return;
         }
      }

      if (shopOpen) {
         if (isKeyPressed(64)) {
            shopOpen = false;
         } else if (isKeyPressed(176)) {
            if (selectedSlot == 0) {
               // Cost of the next level is column 3 of row level + 1. Slot 2 reads column 5 of
               // upgradeCosts instead. Gold 500 with cost 300 leaves 200.
               if (gold >= upgradeBonuses[levelBytes[selectedSlot] + 1][3]) {
                  gold -= upgradeBonuses[levelBytes[selectedSlot] + 1][3];
                  ++levelBytes[selectedSlot];
                  refreshUpgrades();
               } else if (flags2[6] == 1) {
                  if (flags2[1] == 0) {
                     goldDialogOpen = true;
                  }
               } else {
                  a("\u91d1\u94b1\u4e0d\u8db3", 0);
               }
            } else if (selectedSlot == 1) {
               if (gold >= upgradeRates[levelBytes[selectedSlot] + 1][3]) {
                  gold -= upgradeRates[levelBytes[selectedSlot] + 1][3];
                  ++levelBytes[selectedSlot];
                  refreshUpgrades();
               } else if (flags2[6] == 1) {
                  if (flags2[1] == 0) {
                     goldDialogOpen = true;
                  }
               } else {
                  a("\u91d1\u94b1\u4e0d\u8db3", 0);
               }
            } else if (selectedSlot == 2) {
               if (gold >= upgradeCosts[levelBytes[selectedSlot] + 1][5]) {
                  gold -= upgradeCosts[levelBytes[selectedSlot] + 1][5];
                  ++levelBytes[selectedSlot];
                  refreshUpgrades();
               } else if (flags2[6] == 1) {
                  if (flags2[1] == 0) {
                     goldDialogOpen = true;
                  }
               } else {
                  a("\u91d1\u94b1\u4e0d\u8db3", 0);
               }
            }

            // The confirmation closes after every attempt, whether or not gold was spent.
            shopOpen = false;
         }
      } else if (isKeyPressed(513)) {
         if (--selectedSlot < 0) {
            selectedSlot = 2;
         }
      } else if (isKeyPressed(1026)) {
         selectedSlot = (byte)((selectedSlot + 1) % 3);
      } else if (isKeyPressed(64)) {
         a((byte)18, 6, null);
      } else if (isKeyPressed(144)) {
         // Levels stop at 4, so the cost lookup never reads a row above 4.
         if (levelBytes[selectedSlot] < 4) {
            shopOpen = true;
         }
      } else if (isKeyPressed(32)) {
         a((byte)22, 6, null);
      }

   }

   public static void resetPath() {
      paused2 = false;
      // -1 in the script fields marks that no script is active.
      scriptStep = -1;
      scriptGroup = -1;
      pendingCommand = false;
      scriptStart = -1;
   }

   public static void repeatCurrentStep() {
      if (paused2) {
         runScript(collisionTiles[scriptGroup][scriptStep]);
      }

   }

   /**
    * Only steps below length - 1 are ever run, so the last entry of each group is never run;
    * reaching it ends the script. With five entries, steps 1 to 3 run and step 4 calls resetPath.
    */
   public static void advanceStep() {
      pendingCommand = true;
      ++scriptStep;
      if (scriptStep < collisionTiles[scriptGroup].length - 1) {
         runScript(collisionTiles[scriptGroup][scriptStep]);
      } else {
         resetPath();
      }

   }

   public static void clearDialogue() {
      textShown = false;
      textLines = null;
      textLoaded = true;
      a(pendingDialog);
      pendingDialog = null;
   }

   public static void resetLevelState() {
      dialogVisible = false;
      finished = true;
      dialogTitle = null;
      dialogIcon = null;
      // dialogIconCount is one-based into levelOrder, and 0 means no image to release.
      if (dialogIconCount != 0) {
         clearImage(levelOrder[dialogIconCount - 1]);
      }

      textParts = null;
      textChars = null;
      dialogDigits = null;
   }

   public static void updateTextPage() {
      if (isKeyPressed(208)) {
         System.out.println("innnnnnnnnnnnnnnnnnnnnnn");
         if (lastShakeIndex != -1) {
            lastShakeIndex = -1;
         }

         // The first press shows the whole current page. A later press either ends the text, once
         // the last window is loaded, or loads the next window.
         if (dialogCharsShown < textChars[0].length) {
            dialogCharsShown = textChars[0].length;
         } else if (textDone) {
            finished = true;
            if (endingSeen) {
               logMessage("over ....");
            }

            if (level == slotIndices[1] && gameStage == 3 && !bossDefeated[1]) {
               logMessage("aaaaaaaaaaa");
               stageCleared = true;
            }

            // State is kept while a script runs or after the ending, so those callers clear it
            // themselves.
            if (!paused2 && !endingSeen) {
               resetLevelState();
            }
         } else {
            loadTextChunk();
         }

         resetFlags();
      }

   }

   /**
    * Pages through the text in windows of columns * phase characters. With 10 columns, phase 3 and
    * 70 characters, the windows are 0-30, 30-60 and 60-70, and textDone is set on the last.
    */
   public static void loadTextChunk() {
      dialogCharsShown = 0;
      // The array is built only for its length, which sets the window size before charY moves.
      textChars[0] = new char[columns * phase];
      charX = charY;
      charY += textChars[0].length;
      if (charY >= textParts[0].length()) {
         charY = textParts[0].length();
         textDone = true;
      }

      textChars[0] = textParts[0].substring(charX, charY).toCharArray();
      // The same range is cut from parts 1 and 3, so both must be at least as long as part 0.
      textChars[1] = textParts[1].substring(charX, charY).toCharArray();
      dialogDigits = textParts[3].substring(charX, charY);
   }

   public static void clearMessageBox() {
      messageActive = false;
      canExit = false;
      int length = menuItems2.length;
      menuItems2 = null;
      pageDone = true;
      pageIndex = 0;
      // Drops the head event only if one is queued.
      if (!eventQueue.isEmpty()) {
         eventQueue.removeAt(0);
      }

   }

   public static void clearTipState() {
      messageActive = false;
      dialogActive2 = false;
      bannerText = null;
      dialogReady = true;
      dialogTimer = 0;
   }

   /**
    * Closes on a key or by timeout. The post-increment means the timeout fires on the 32nd call
    * without a key.
    */
   public static void updateTipTimer() {
      if (isKeyPressed(208)) {
         resetFlags();
         clearTipState();
      } else if (dialogTimer++ > 30) {
         clearTipState();
      }

   }

   public static void clearHintState() {
      hintActive = false;
      hintText = null;
      hintReady = true;
      hintTimer = 0;
   }

   public static void resetScrollState() {
      listVisible = false;
      hasPendingD = true;
      listScroll = 0;
      listItems = null;
      listX = 0;
   }

   /**
    * The first key press jumps to the end of the scroll, and a second press marks the list done.
    */
   public static void updateScrollTimer() {
      if (isKeyPressed(144)) {
         if (listScroll < listHeight) {
            listScroll = listHeight;
         } else {
            hasPendingD = true;
         }

         resetFlags();
      } else if (listScroll < listHeight) {
         ++listScroll;
      }

   }

   public static void resetStageState() {
      // fadeLevel is reset only once it has reached 10.
      if (fadeLevel >= 10) {
         fadeLevel = 0;
      }

      bannerImage = null;
      messageX = 0;
      bannerX = 0;
      bannerY2 = 0;
      messageLines = null;
      tipReady = true;
      showingInventory = false;
      // Only in state 11 are the attack flags dropped before switching screens.
      if (gameState == 11) {
         attackPending = false;
         comboPending = false;
         attackActive = false;
         getInstance().a((byte)3, 6, null);
      }

   }

   public static void maybeResetStage() {
      // The key is ignored until messageTimer passes 20.
      if (messageTimer > 20 && isKeyPressed(144)) {
         resetStageState();
      }

   }

   public static void resetHighlight() {
      highlightActive = false;
      hasPendingA = true;
      highlightX = -1;
      highlightY = -1;
   }

   public static void resetSelection2() {
      pendingReset = false;
      hasPendingB = true;
      outroFrame = -1;
      outroLength = -1;
   }

   static byte readByte(byte[] data, int index) {
      return data[index];
   }

   public static GameActor createLayer(int id, int param, boolean flag) {
      createCell(id);
      GameActor actor = new GameActor();
      actor.createActor(0, id, param, 0);
      actor.createParticle();
      spriteList.add(actor);
      return actor;
   }

   public static final DataInputStream openResource(String name, int entry) throws IOException {
      int offset = 0;
      String path = GameScreen.resourcePath;
      DataInputStream stream = new DataInputStream(javax.microedition.b.b.E_.getClass()
            .getResourceAsStream("/assets" + path + name));
      // index table of 6-byte entries: a 4-byte offset followed by a 2-byte index
      animationTotal = stream.readUnsignedShort();
      animationData = new byte[animationTotal * 6];
      stream.readFully(animationData, 0, animationTotal * 6);
      // The cast to short makes a 2-byte field of all ones read as -1, which means the entry keeps
      // its own position.
      int redirect = (short)readInt(animationData, entry * 6 + 4, 2, true);
      if (redirect == -1) {
         if (entry > 0) {
            // An entry's start is stored in the record before it, and entry 0 starts at 0. A start
            // of -1 walks back to earlier records until a real one is found.
            offset = readInt(animationData, (entry - 1) * 6, 4, true);
         }

         for(int i = entry - 1; offset == -1; --i) {
            offset = readInt(animationData, i * 6, 4, true);
         }
      } else {
         if (redirect > 0) {
            offset = readInt(animationData, (redirect - 1) * 6, 4, true);
         }

         for(int j = redirect - 1; offset == -1; --j) {
            offset = readInt(animationData, j * 6, 4, true);
         }
      }

      // Offsets count from the first byte after the index table, because the table has already
      // been read.
      stream.skip(offset);
      return stream;
   }

   public static void addDistance(int amount) {
      if (cheatMode) {
         // cheatMode doubles every gain.
         difficulty += amount * 2;
      } else {
         difficulty += amount;
      }

      // At most one level is gained per call, and the excess carries over. With a limit of 100 at
      // 90, adding 30 raises level2 by one and leaves 20.
      if (difficulty >= player.distanceLimit) {
         ++level2;
         difficulty -= player.distanceLimit;
         clearLevel();
         createScene(31, 0, player.posX, player.posY);
         soundManager.playSound(7, 0);
         refreshUpgrades();
      }

   }

   /**
    * Only records the position; nothing runs here. Step 0 runs through repeatCurrentStep, while
    * advanceStep would start at step 1.
    */
   public static void startScript(int group, int start) {
      paused2 = true;
      scriptGroup = group;
      scriptStep = 0;
      pendingCommand = true;
      scriptStart = start;
   }

   public static void setCameraOffset(int newLevel, int x, int y, int z) {
      level = newLevel;
      cameraX = x;
      cameraY = y;
      cameraZ = z;
      Main.game.a((byte)8, 7, null);
   }

   public static void showMessage(String text) {
      canExit = true;
      menuItems2 = a(text, font, screenWidth - 10, '~');
      pageDone = false;
      pageIndex = 0;
      resetFlags();
   }

   public static void clearScreen(javax.microedition.b.i g, int color) {
      g.a(color);
      g.c(0, 0, screenWidth, screenHeight);
   }

   /**
    * Draws one rectangle per bonusSeeds entry except the last, each inset one pixel further, then
    * fills the inside. With three entries at (10,10) sized 100x50, the fill is (12,12) sized
    * 97x47.
    */
   public static void drawFrame2(javax.microedition.b.i g, int x, int y, int width, int height) {
      for(int i = 0; i < bonusSeeds.length - 1; ++i) {
         g.a(bonusSeeds[i]);
         g.b(x + i, y + i, width - i * 2, height - i * 2);
      }

      g.a(bonusSeeds[bonusSeeds.length - 1]);
      fillRectAlpha(g, bonusSeeds.length + x - 1, bonusSeeds.length + y - 1, width - (bonusSeeds.length - 1) * 2 + 1, height - (bonusSeeds.length - 1) * 2 + 1, -869188255);
   }

   /**
    * Empty or negative sizes and zero alpha draw nothing. Full alpha uses a plain fill; any other
    * alpha builds a width * height pixel buffer.
    */
   public static final void fillRectAlpha(javax.microedition.b.i g, int x, int y, int width, int height, int argb) {
      if (width > 0 && height > 0) {
         if ((argb & -16777216) == -16777216) {
            g.a(argb);
            g.c(x, y, width, height);
         } else if ((argb & -16777216) != 0) {
            int[] pixels = new int[width * height];
            pixels[0] = argb;

            // fill the buffer by copying the filled part onto itself, doubling it each pass
            for(int filled = 1; filled < pixels.length; filled += filled + filled > pixels.length ? pixels.length - filled : filled) {
               // The last pass copies only the remainder. For 10 pixels the filled count grows 1,
               // 2, 4, 8, 10.
               System.arraycopy(pixels, 0, pixels, filled, filled + filled > pixels.length ? pixels.length - filled : filled);
            }

            g.a(pixels, 0, width, x, y, width, height, true);
         }
      }

   }

   public static void drawNumberCounter(javax.microedition.b.i g, Sprite sprite, int index, int x, int y, int width, int height) {
      if (sprite.active) {
         // Cell width is the strip width divided by the character count: 100 / 10 = 10, and 120 /
         // 11 = 10 after integer division.
         a(g, getImage(86), "" + sprite.speed, "0123456789", x + 30, y - sprite.width, 100 / "0123456789".length(), 14, 0, 0, 0);
      } else {
         a(g, getImage(84), "" + sprite.speed, "0123456789/", x + 30, y - sprite.width, 120 / "0123456789/".length(), 14, 0, 0, 0);
      }

   }

   public static void drawLabel(javax.microedition.b.i g, String text, int x, int y, int width, int height) {
      g.a(16777215);
      g.a(text, x, y, 20);
   }

   public static void drawImageFrame(javax.microedition.b.i g, javax.microedition.b.j image, int x, int y, int width, int height, int anchorX, int anchorY) {
      drawFrame2(g, x, y, width, height);
   }

   static void loadImages(boolean packed) {
      // The cache is built only while null, so clearing imageCache is what forces a reload for
      // another level.
      if (imageCache == null) {
         imageCache = new javax.microedition.b.j[ResourceConfig.levelAssetOffsets[level].length];
         imageTimes = new byte[imageCache.length];

         for(int i = 0; i < imageCache.length; ++i) {
            try {
               int assetId = ResourceConfig.levelAssetOffsets[level][i];
               // A repeated asset id reuses the previous image instead of loading it again.
               if (i > 0 && ResourceConfig.levelAssetOffsets[level][i - 1] == assetId) {
                  imageCache[i] = imageCache[i - 1];
               } else if (!packed) {
                  if (level >= 43 && level <= 47 || level == 50 || level == 51 || level == 53 || level == 59 || level == 62 || level == 68) {
                     imageCache[i] = invertColors(javax.microedition.b.j.a("/" + ResourceConfig.assetFilenames[assetId]));
                  } else {
                     imageCache[i] = javax.microedition.b.j.a("/" + ResourceConfig.assetFilenames[assetId]);
                  }
               } else {
                  DataInputStream stream = null;

                  try {
                     stream = openResource(ResourcePaths.assetPaths[2], assetId);
                     int length = stream.readUnsignedShort();
                     byte[] data = new byte[length];
                     stream.read(data);
                     imageCache[i] = javax.microedition.b.j.a(data, 0, length);
                     a(stream);
                  } catch (Exception e) {
                     try {
                        a(stream);
                     } catch (Exception ignored) {
                     }
                  } finally {
                     if (stream != null) {
                        try {
                           stream.close();
                        } catch (IOException ignored) {
                        }
                     }

                  }
               }
            } catch (IOException e) {
               a(e, "!!! /" + ResourceConfig.assetFilenames[ResourceConfig.levelAssetOffsets[level][i]]);
            }

            // imageScale must hold a nonzero entry for every cached image.
            imageTimes[i] = (byte)(imageCache[i].b() / imageScale[i]);
         }
      }

   }

   /**
    * Types -1 to 3 call advanceStep straight away, so a run of them executes in one call. Type 4
    * and unknown types do not advance, and execution waits there until advanceStep is called
    * again.
    */
   public static void runScript(short[] command) {
      boolean passed = false;
      switch(command[0]) {
      case -1:
         advanceStep();
         break;
      case 0:
         short target = command[1];
         short operation = command[2];
         // Mode 0 takes the operand from element 4 and mode 1 from the register named by element
         // 5. Any other mode leaves the register unchanged but still advances.
         switch(command[3]) {
         case 0:
            registers[target] = applyOp(registers[target], operation, command[4]);
            break;
         case 1:
            registers[target] = applyOp(registers[target], operation, registers[command[5]]);
            break;
         default:
            break;
         }

         advanceStep();
         break;
      case 1:
         short register = command[1];
         short comparison = command[2];
         switch(command[3]) {
         case 0:
            passed = compareValues(registers[register], comparison, command[4]);
            break;
         case 1:
            passed = compareValues(registers[register], comparison, registers[command[5]]);
            break;
         default:
            break;
         }

         if (passed) {
            advanceStep();
         } else {
            // on failure jump to the step given by the last element
            scriptStep = command[command.length - 1];
            // advanceStep increments before running, so a jump lands one past the stored index. A
            // failed test whose last element is 6 resumes at step 7.
            advanceStep();
         }
         break;
      case 2:
         // Same off-by-one as the failed test: a jump stored as 4 continues at step 5.
         scriptStep = command[1];
         advanceStep();
         break;
      case 3:
         advanceStep();
         break;
      case 4:
         findEntity(scriptStart).selectTarget(command[1]);
         break;
      default:
         a(command);
         break;
      }

   }

   public static boolean compareValues(int value, int operator, int other) {
      // operator: 0 <, 1 <=, 2 >, 3 >=, 4 ==, 5 !=
      boolean result = true;
      switch(operator) {
      case 0:
         if (value >= other) {
            result = false;
         }
         break;
      case 1:
         if (value > other) {
            result = false;
         }
         break;
      case 2:
         if (value <= other) {
            result = false;
         }
         break;
      case 3:
         if (value < other) {
            result = false;
         }
         break;
      case 4:
         if (value != other) {
            result = false;
         }
         break;
      case 5:
         if (value == other) {
            result = false;
         }
         break;
      // Unknown operators always fail.
      default:
         result = false;
      }

      return result;
   }

   public static int[] imageToPixels(javax.microedition.b.j image) {
      int width = image.b();
      int height = image.c();
      int[] pixels = new int[width * height];
      image.a(pixels, 0, width, 0, 0, width, height);
      return pixels;
   }
}
