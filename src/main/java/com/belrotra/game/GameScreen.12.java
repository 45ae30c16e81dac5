package com.belrotra.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class GameScreen extends javax.microedition.b.b implements com.game.StringTable, GameEventHandler, Runnable {
    static GameActor player;
    static javax.microedition.b.j backBuffer;
    public static int collisionCount;
    public static int collisionOffset;
    public static short[][][] collisionTiles;
    public static short[] collisionFlags;
    public static String titleText;
    public static int titleX2;
    public static String[] messageLines;
    public static int messageTimer;
    public static boolean messageVisible;
    public static javax.microedition.b.j bannerImage;
    static int messageX;
    static int bannerX;
    static int bannerY2;
    static boolean sceneChanged;
    static int fadeLevel;
    static boolean inputLocked2;
    static boolean highlightActive;
    static boolean hasPendingA;
    static int highlightX;
    static int highlightY;
    static int outroFrame;
    static int outroLength;
    static boolean pendingReset;
    static boolean hasPendingB;
    static boolean rewindFlag;
    static boolean endFlag;
    static int flashFrame;
    static int flashLength;
    public static String bannerText;
    public static int bannerTextX;
    public static String hintText;
    public static int hintTimer;
    public static int hudTextX;
    public static boolean listVisible;
    public static boolean hasPendingD;
    public static int listScroll;
    public static String[] listItems;
    public static int listCount;
    public static int listHeight;
    static int listX;
    static short[][][] levelTiles;
    static int frameCount;
    static short[] levelIndexA;
    static short[] levelIndexB;
    static byte[] imageScale;
    static byte[] levelFlagsB;
    static byte[] mapIds;
    static int animCount;
    static short[] animFrames;
    static short[] animLengths;
    static short[][] animIndexes;
    static byte[][][] animData;
    static int animOffset2;
    static AnimationData[] animCache;
    static int animTotal;
    static int[] animDurations;
    public static GameActor[] actorList;
    static int mapWidth;
    static int cameraY3;
    static int viewScale;
    static int viewHeight3;
    public static String[] strings;
    public static byte[] originData;
    public static byte[] animationData;
    static javax.microedition.c.c[] cachedImages;
    public static long lastLoadTime;
    public static int flagBitsA;
    public static int flagBitsB;
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    public static int viewHeight = GameScreen.screenHeight;
    public static javax.microedition.b.a font = GameScreen.fontLarge;
    public static int lineHeight = GameScreen.charWidth == GameScreen.font.a() ? GameScreen.charWidth + 2 : GameScreen.font.a();
    static int difficulty = 0;
    static boolean[] mapUnlocked;
    static boolean soundOn;
    static boolean musicOn;
    public static MenuPanel mainPanel;
    public static MenuPanel subPanel;
    static int currentMap;
    static boolean[] chestOpened;
    public static String resourcePath;
    public static int gems;
    public static int coins;
    static boolean storyStarted;
    public static boolean[] skillLearned;
    static int level2;
    static int experience;
    static boolean[] weaponSeen;
    static boolean[] armorSeen;
    static boolean[] accessorySeen;
    public static boolean[] weaponOwned;
    public static boolean[] armorOwned;
    public static boolean[] accessoryOwned;
    static boolean[] questAccepted;
    static boolean[] questCompleted;
    static boolean[] questRewarded;
    public static boolean[] bossDefeated;
    public static int[] chosenIds;
    static boolean[] eventDone;
    public static boolean[] achievementUnlocked;
    public static byte[] materialCounts;
    public static byte[] itemCounts;
    public static boolean[] collected;
    public static int buttonHeight;
    public static final int titleAnchor;
    public static final int bannerAnchor;
    public static final int bannerColor;
    public static final int bannerY22;
    public static final int bannerAnchor2;
    public static final int listFont;
    static boolean inputEnabled;
    static int sceneIndex;
    static Random random;
    static final Object[] imageCache3;
    javax.microedition.b.j frameImage;

    /**
     * Reads a layer count, then for each layer a map id, width, height, scale byte, flag byte and
     * a height-by-width tile grid. The size returned by readSceneOffset is not used here.
     */
    static void loadMapData(int level, int gameMode) {
        DataInputStream stream = null;
        try {
            stream = openResource(ResourceConfig.assetPaths[35], gameMode);
            readSceneOffset(gameMode);
            // Read as unsigned, so there are 0 to 255 layers. With zero layers every array is left
            // empty.
            frameCount = stream.readUnsignedByte();
            mapIds = new byte[frameCount];
            levelIndexA = new short[frameCount];
            levelIndexB = new short[frameCount];
            imageScale = new byte[frameCount];
            levelFlagsB = new byte[frameCount];
            levelTiles = new short[frameCount][][];

            for (int n = 0; n < frameCount; ++n) {
                mapIds[n] = stream.readByte();
                // Width comes before height in the stream. The grid below is indexed
                // [row][column], which is [levelIndexA][levelIndexB].
                levelIndexB[n] = stream.readShort();
                levelIndexA[n] = stream.readShort();
                imageScale[n] = stream.readByte();
                levelFlagsB[n] = stream.readByte();
                levelTiles[n] = new short[levelIndexA[n]][levelIndexB[n]];
                int i;
                int j;
                // the last layer is stored as bytes, the others as shorts
                if (n + 1 == frameCount) {
                    for (i = 0; i < levelIndexA[n]; ++i) {
                        for (j = 0; j < levelIndexB[n]; ++j) {
                            // readByte is signed, so stored values above 127 arrive negative and
                            // keep that sign in the short.
                            levelTiles[n][i][j] = (short) stream.readByte();
                        }
                    }
                } else {
                    for (i = 0; i < levelIndexA[n]; ++i) {
                        for (j = 0; j < levelIndexB[n]; ++j) {
                            levelTiles[n][i][j] = stream.readShort();
                        }
                    }
                }
            }

            a(stream);
        } catch (Exception e) {
            a(e, "plfd");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void setMessage2(String s) {
        listItems = a(s, font, listFont, '^');
        // Centres the block vertically. With viewHeight 480, three lines and lineHeight 16: (480 -
        // 3 * 18) >> 1 = 213.
        listX = viewHeight - listItems.length * (lineHeight + 2) >> 1;
        listHeight = listItems.length * (lineHeight + 2);
        listCount = listItems.length;
        listScroll = 0;
        listVisible = true;
        hasPendingD = false;
        resetFlags();
    }

    // Returns the two map coordinates packed as (high << 16) + low.
    public static int toScreenPos(int x, int y) {
        int mapX = mapWidth + x;
        int mapY = cameraY3 + (viewHeight3 >> 1) + y;
        // With viewScale 32, v is 16. For mapX 40 and mapY 100, shift is 20, high is 120 / 16 = 7,
        // low is 80 / 16 = 5, and the result is (7 << 16) + 5.
        int v = viewScale >> 1;
        int shift = mapX >> 1;
        int high = (mapY + shift) / v;
        // The low part is added, not masked. A negative (mapY - shift) truncates toward zero and
        // borrows from the high half, so unpacking must allow for a signed low part.
        return (mapY - shift) / v + (high << 16);
    }

    public static javax.microedition.b.j loadImage(String path) {
        javax.microedition.b.j img = null;

        try {
            img = javax.microedition.b.j.a(path);
        } catch (Exception e) {
            a(e, e.toString() + "图片加载错误" + path);
        }

        return img;
    }

    // Parses the block at offset in originData and returns the offset after it.
    public static int getTileAt(int offset) {
        collisionOffset = offset;
        // Offset 0 means there is no block. It returns 1 and keeps the previous collisionTiles,
        // collisionFlags and collisionCount.
        if (collisionOffset == 0) {
            ++offset;
            return offset;
        } else {
            collisionCount = readByte(originData, offset);
            collisionTiles = new short[collisionCount][][];
            collisionFlags = new short[collisionCount];
            ++offset;

            for (int i = 0; i < collisionTiles.length; ++i) {
                collisionFlags[i] = readShort(originData, offset);
                offset += 2;
                short num = readShort(originData, offset);
                offset += 2;
                collisionTiles[i] = new short[num][];

                for (int n = 0; n < num; ++n) {
                    short flag = readByte(originData, offset);
                    ++offset;
                    // The stored length excludes slot 0, which holds the flag. A stored 3 gives a
                    // 4-slot array and consumes 2 + 3 * 2 = 8 bytes for the entry.
                    short len = (short) (readByte(originData, offset) + 1);
                    ++offset;
                    collisionTiles[i][n] = new short[len];
                    collisionTiles[i][n][0] = flag;

                    for (int k = 1; k < len; ++k) {
                        collisionTiles[i][n][k] = readShort(originData, offset);
                        offset += 2;
                    }
                }
            }

            return offset;
        }
    }

    public static int randomInt(int min, int max) {
        // The unsigned shift clears the sign bit so the remainder is never negative. The result
        // lies in [min, max] inclusive. max must not be below min, and max + 1 == min divides by
        // zero.
        return (random.nextInt() >>> 1) % (max + 1 - min) + min;
    }

    public static void logMessage(String message) {
        System.out.println(message);
    }

    public static final DataInputStream openResource(String id) {
        return new DataInputStream(javax.microedition.b.b.E_.getClass().getResourceAsStream("/assets" + resourcePath + id));
    }

    public static void setSceneIndex(int index) {
        // Only scene 0 releases inputLocked2.
        if (index == 0) {
            inputLocked2 = false;
        }

        sceneIndex = index;
        fadeLevel = 10;
        // Odd scenes start at fade level 0 and even scenes at 10.
        if (sceneIndex % 2 == 1) {
            fadeLevel = 0;
        }

        sceneChanged = true;
        inputEnabled = false;
    }

    public static void setStateA(int y) {
        highlightActive = true;
        hasPendingA = false;
        highlightX = 0;
        highlightY = y;
    }

    public static void setStateB(int count) {
        pendingReset = true;
        hasPendingB = false;
        outroFrame = 0;
        outroLength = count;
    }

    public static void setStateC(int maxLength) {
        rewindFlag = true;
        endFlag = false;
        flashFrame = 0;
        flashLength = maxLength;
    }

    public static String readString(int index) {
        String str = "";
        if (strings != null) {
            str = strings[index];
        } else {
            // Without a loaded string table this reads sequentially. It skips the leading unsigned
            // short and then index UTF strings, so cost grows with index.
            DataInputStream stream = new DataInputStream(str.getClass().getResourceAsStream(ResourceConfig.assetPaths[39]));

            try {
                stream.readUnsignedShort();

                for (int i = 0; i < index; ++i) {
                    stream.readUTF();
                }

                str = stream.readUTF();
            } catch (Exception e) {
                a(e, "s");
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                        // Drops the offset table. Any later readSceneOffset call needs
                        // animationData loaded again.
                        animationData = null;
                        System.gc();
                    } catch (IOException ignored) {
                    }
                }

            }
        }

        return str;
    }

    public static final void loadSceneData(int id) {
        DataInputStream stream = null;
        try {
            stream = openResource(ResourceConfig.assetPaths[3], id);
            // The size must be read before the finally block nulls animationData.
            int n = readSceneOffset(id);
            originData = new byte[n];
            stream.readFully(originData, 0, n);
        } catch (Exception e) {
            a(e, "scene");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    animationData = null;
                    System.gc();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Parses the block at offset in originData and returns the offset after it.
    public static int getCost(int offset) {
        animOffset2 = offset;
        animCount = readByte(originData, offset);
        if (animCount == 0) {
            ++offset;
            return offset;
        } else {
            animFrames = new short[animCount];
            animLengths = new short[animCount];
            animIndexes = new short[animCount][];
            animData = new byte[animCount][][];
            ++offset;

            for (int i = 0; i < animCount; ++i) {
                animFrames[i] = readShort(originData, offset);
                offset += 2;
                // Counts are signed bytes, so they must stay within 0 to 127 for the array sizes
                // to be valid.
                byte num = readByte(originData, offset);
                ++offset;
                animLengths[i] = num;
                animIndexes[i] = new short[num];
                animData[i] = new byte[num][];

                for (int k = 0; k < num; ++k) {
                    animIndexes[i][k] = readShort(originData, offset);
                    offset += 2;
                    byte len = readByte(originData, offset);
                    ++offset;
                    // A stored length of 3 means 30 data bytes follow.
                    animData[i][k] = new byte[len * 10];
                    a(originData, offset, animData[i][k]);
                    offset += animData[i][k].length;
                }
            }

            return offset;
        }
    }

    // Writes the game state into the "DiabloAlliance" record store.
    public static void refreshUpgrades() {
        try {
            javax.microedition.d.b store = javax.microedition.d.b.a("DiabloAlliance", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The write order below is the save layout. Array lengths are not written, so whatever
            // reads the record must use the same order and the same array sizes.
            out.writeBoolean(soundOn);
            out.writeBoolean(musicOn);
            out.writeBoolean(storyStarted);
            out.writeInt(coins);
            out.writeInt(gems);
            out.writeInt(level2);
            out.writeInt(experience);
            out.writeInt(currentMap);
            out.writeInt(difficulty);
            for (int i = 0; i < mapUnlocked.length; i++) {
                out.writeBoolean(mapUnlocked[i]);
            }
            for (int i = 0; i < collected.length; i++) {
                out.writeBoolean(collected[i]);
            }
            for (int i = 0; i < itemCounts.length; i++) {
                out.writeByte(itemCounts[i]);
            }
            for (int i = 0; i < skillLearned.length; i++) {
                out.writeBoolean(skillLearned[i]);
            }
            for (int i = 0; i < chestOpened.length; i++) {
                out.writeBoolean(chestOpened[i]);
            }
            for (int i = 0; i < eventDone.length; i++) {
                out.writeBoolean(eventDone[i]);
            }
            for (int i = 0; i < questAccepted.length; i++) {
                out.writeBoolean(questAccepted[i]);
            }
            for (int i = 0; i < questCompleted.length; i++) {
                out.writeBoolean(questCompleted[i]);
            }
            for (int i = 0; i < questRewarded.length; i++) {
                out.writeBoolean(questRewarded[i]);
            }
            for (int i = 0; i < bossDefeated.length; i++) {
                out.writeBoolean(bossDefeated[i]);
            }
            for (int i = 0; i < achievementUnlocked.length; i++) {
                out.writeBoolean(achievementUnlocked[i]);
            }
            for (int i = 0; i < chosenIds.length; i++) {
                out.writeInt(chosenIds[i]);
            }
            for (int i = 0; i < weaponOwned.length; i++) {
                out.writeBoolean(weaponOwned[i]);
            }
            for (int i = 0; i < armorOwned.length; i++) {
                out.writeBoolean(armorOwned[i]);
            }
            for (int i = 0; i < accessoryOwned.length; i++) {
                out.writeBoolean(accessoryOwned[i]);
            }
            for (int i = 0; i < weaponSeen.length; i++) {
                out.writeBoolean(weaponSeen[i]);
            }
            for (int i = 0; i < armorSeen.length; i++) {
                out.writeBoolean(armorSeen[i]);
            }
            for (int i = 0; i < accessorySeen.length; i++) {
                out.writeBoolean(accessorySeen[i]);
            }
            for (int i = 0; i < materialCounts.length; i++) {
                out.writeByte(materialCounts[i]);
            }
            byte[] data = bytes.toByteArray();
            // An existing record is overwritten in place. A new record is added only when the
            // store reports none.
            if (store.b() > 0) {
                if (store.c() == 1) {
                    store.a(1, data, 0, data.length);
                } else {
                    store.a(store.c() - 1, data, 0, data.length);
                }
            } else {
                store.a(data, 0, data.length);
            }
            store.a();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            a(e, "save");
        }
    }

    public static AnimationData createCell(int id) {
        DataInputStream stream = null;
        // The header, read once, gives the number of animations and sizes both caches.
        if (animCache == null) {
            try {
                stream = openResource(ResourceConfig.assetPaths[0]);
                animTotal = stream.readShort();
                animCache = new AnimationData[animTotal];
                animDurations = new int[animTotal];
            } catch (Exception ignored) {
                // the failure surfaces in the lookup below
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                        animationData = null;
                        System.gc();
                    } catch (IOException ignored) {
                    }
                }

            }
        }

        try {
            if (animCache[id] == null) {
                stream = openResource(ResourceConfig.assetPaths[0], id);
                // Skips a leading unsigned short before the animation body.
                stream.readUnsignedShort();
                AnimationData bfr = new AnimationData();
                bfr.load(stream);
                // Each id is parsed at most once. After that it is served from animCache along
                // with its recorded duration.
                animCache[id] = bfr;
                animDurations[id] = bfr.tileSize;
            }
        } catch (Exception e) {
            a(e, "anim");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    animationData = null;
                    System.gc();
                } catch (IOException ignored) {
                }
            }

        }
        return animCache[id];
    }

    public static javax.microedition.b.j getImage(int id) {
        // loadImage returns null on failure, so a failed id stays empty and is retried on the next
        // call.
        if (imageCache3[id] == null) {
            try {
                imageCache3[id] = loadImage(resourcePath + ResourceConfig.assetPaths[id]);
            } catch (Exception e) {
                a(e, "!!! " + ResourceConfig.assetPaths[id]);
            }
        }

        return (javax.microedition.b.j) imageCache3[id];
    }

    public static void clearImage(int id) {
        imageCache3[id] = null;
    }

    public static GameActor findEntity(int id) {
        for (int i = 0; i < actorList.length; ++i) {
            // Returns the first actor with a matching id, or null. Every slot in actorList must be
            // non-null.
            if (id == actorList[i].entityId) {
                return actorList[i];
            }
        }
        return null;
    }

    public static void clearImages() {
        // These three images are reloaded from disk on their next getImage call.
        clearImage(89);
        clearImage(33);
        clearImage(55);
    }

    // Size of entry id, taken from the table of 6-byte end offsets.
    public static final int readSceneOffset(int id) {
        int num = id > 0 ? readInt(animationData, (id - 1) * 6, 4, true) : 0;
        return readInt(animationData, id * 6, 4, true) - num;
    }

    public static void drawTitle(javax.microedition.b.i g) {
        b(g, titleText, titleX2, titleAnchor, 16777215, 0);
    }

    static void loadMusic(int id) {
        DataInputStream is = null;
        // Only uncached ids are loaded, and only then is lastLoadTime updated, even when loading
        // failed.
        if (cachedImages[id] == null) {
            try {
                is = openResource(ResourceConfig.assetPaths[46], id);
                // The whole clip is read into memory before being handed over as MIDI, so the
                // resource stream can be closed in the finally block.
                byte[] bts = new byte[readSceneOffset(id)];
                is.readFully(bts);
                InputStream bais = new ByteArrayInputStream(bts);
                cachedImages[id] = javax.microedition.c.a.a(bais, "audio/midi");
                cachedImages[id].e();
                bais.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                        animationData = null;
                        System.gc();
                    } catch (IOException ignored) {
                    }
                }

            }

            lastLoadTime = System.currentTimeMillis();
        }

    }

    public static void drawHud3(javax.microedition.b.i g) {
        b(g, 0, bannerY22, bannerAnchor, bannerColor);
        b(g, bannerText, bannerTextX, bannerAnchor2, 16777215, 0);
    }

    public static void drawStatus(javax.microedition.b.i g) {
        // The box extends 10 pixels past the text on each side.
        b(g, hudTextX - 10, 0, font.a(hintText) + 20, buttonHeight);
        b(g, hintText, hudTextX, 5, 16777215, 0);
        // The post-increment compares the old value. From a timer of 0, the hint clears on the
        // 47th frame.
        if (hintTimer++ > 45) {
            clearHintState();
        }

    }

    public static boolean isLevelFlagSet(int flag) {
        // True when any bit of the mask is set, not all of them.
        return (flagBitsA & flag) != 0;
    }

    public static void drawMessageList(javax.microedition.b.i g) {
        g.a(0);
        g.c(0, 0, screenWidth, screenHeight);
        g.a(16777215);
        g.a(0, listX, screenWidth, listScroll);

        for (int i = 0; i < listCount; ++i) {
            g.a(listItems[i], 12, listX + (lineHeight + 2) * i, 0);
        }

        g.a(0, 0, screenWidth, screenHeight);
    }

    public static boolean isKeyPressed(int key) {
        return (flagBitsB & key) != 0;
    }

    public static void updatePlayer() {
        // Each stat is a base from row 0, plus the chosen item's value, plus (level2 - 1) times
        // the growth in row 1. At level 1 the growth term is zero.
        player.attackPower = costTiers[0][10] + rewardTiers[chosenIds[0]][0] + (level2 - 1) * costTiers[1][10];
        player.maxHealth = costTiers[0][0] + enemyStats[chosenIds[1]][0] + (level2 - 1) * costTiers[1][0];
        player.maxMana = costTiers[0][1] + enemyStats[chosenIds[1]][1] + (level2 - 1) * costTiers[1][1];
        player.maxAnimState = costTiers[0][2] + enemyStats[chosenIds[1]][2] + (level2 - 1) * costTiers[1][2];
        player.getBoundsA = trapStats[chosenIds[2]][0];
        player.getBounds = costTiers[0][3];
        player.bonusStat = costTiers[0][4];
        // At level 3 this is (9 + 3) * 10 = 120.
        player.nextLevelExp = (level2 * level2 + level2) * 10;
        // Recomputing stats also refills health and mana to their new maximums.
        player.health = player.maxHealth;
        player.mana = player.maxMana;
    }

    public static void drawMessageScreen(javax.microedition.b.i g) {
        clearScreen(g, 0);
        if (bannerImage != null) {
            g.a(bannerImage, bannerX, bannerY2, 20);
        }
        if (messageVisible) {
            g.a(16777215);
            for (int i = 0; i < messageLines.length; i++) {
                g.a(messageLines[i], 10, messageX + (lineHeight + 2) * i, 20);
            }
        }
        messageTimer++;
        // From a timer of 0, the message clears after the 61st frame.
        if (messageTimer > 60) {
            clearMessageState();
        }
    }
}
