package com.belrotra.game;

import android.content.Context;
import com.game.StringTable;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameConstants, Runnable {

    public static int screenWidth = 800;
    public static int screenHeight = 480;
    /**
     * Computed once at class load from 800x480 (centerX 400, centerY 240); the clamp in the
     * constructor does not update these.
     */
    public static int viewHeight = screenHeight;
    public static int centerX = screenWidth >> 1;
    public static int centerY = screenHeight >> 1;

    javax.microedition.b.j slotImage;
    boolean dirty;
    javax.microedition.b.j panelImage;
    javax.microedition.b.j coinIcon;
    javax.microedition.b.j okButton;
    javax.microedition.b.j cancelButton;
    javax.microedition.b.j lockIcon;
    javax.microedition.b.j bgTopLeft;
    javax.microedition.b.j bgTopRight;
    javax.microedition.b.j bgBottomLeft;
    javax.microedition.b.j bgBottomRight;
    javax.microedition.b.j bgFull;
    public static javax.microedition.b.i graphics;
    public static Main mainActivity;
    public static javax.microedition.b.a fontLarge = javax.microedition.b.a.a(32, 0, 8);
    public static javax.microedition.b.a defaultFont = javax.microedition.b.a.b();
    public static javax.microedition.b.a font = fontLarge;
    public static int charWidth = font.a('中');
    // 字符宽与字体高相同时加 2 作为行高
    public static int lineHeight = charWidth == font.a() ? charWidth + 2 : font.a();
    final byte stateNone = 0;
    final byte stateWait = 2;
    final byte stateRun = 1;
    final byte stateEnd = 3;
    public static boolean autoBattleFlag;
    public static boolean confirmDialog = false;
    static int gold;
    public static int lastSignDate;
    public static int signedDays;
    static int level2;
    static int difficulty;
    public static int[] chosenIds;
    static boolean endingShown;
    static byte gameStage;
    static boolean menuVisible;
    static boolean loading;
    public static int offsetX;
    static int baseY;
    static GameActor player;
    byte skillTime;


    int frameTick = 0;//背景帧计数

    byte bgStage = 0;//当前背景阶段索引 0 - 3

    int[] itemIds = {41, 42, 43, 44, 7};
    int[] indexMap = {0, 1, 2, 3, 4};


    /**
     * Field initializers run after super() but before the constructor body, so this and every size
     * below hold screenWidth as it was before the 960x540 clamp.
     */
    final int baseWidth=screenWidth;//游戏基准宽度

    boolean hudVisible = true;
    boolean tickEnabled = true;

    final int halfWidth=baseWidth >>1;
    /**
     * Sized from baseWidth; with 800: entry 0 is 400x400, entries 1 and 4 are 133, entries 2 and 3
     * are 100.
     */
    final int[][] slotSizes={
            {baseWidth- baseWidth/2,baseWidth- baseWidth/2},
            {baseWidth/6,baseWidth/6},
            {baseWidth/8,baseWidth/8},
            {baseWidth/8,baseWidth/8},
            {baseWidth/6,baseWidth/6}

    };// 槽位尺寸


    /**
     * Must stay below slotSizes, since initializers run in textual order. With 800: x values are
     * 200, 0, 300, 400, 667.
     */
    final int[][] slotPositions={
            {halfWidth-slotSizes[0][0]/2,95},
            {0,55},
            {halfWidth-slotSizes[3][1],15},
            {halfWidth,15},
            {baseWidth-slotSizes[4][0],55}

    };// 槽位坐标 (x,y)
    final int slotCount=3;//槽位总数
    short scrollX=0;
    boolean downloading=false;
    int bottomY=screenHeight;
    byte animStep=6;
    byte cursorDir=0;
    int maxTab=4;
    int scrollOffset2=0;
    /**
     * Reads the static baseY at the moment this screen is created; it is not recalculated later.
     */
    int topOffset=baseY-205;
    public boolean needsReset=false;
    int cellSize=150;
    int gridWidth=screenWidth-100;
    int gridHeight=screenHeight-100;
    int margin=50;
    int labelOffset=16;
    int gap=12;

    boolean busy=false;

    boolean confirmed=false;

    boolean dialogOpen3=false;
    boolean exitRequested2=false;

    int scrollOffset4=0;

    short cooldownProgress1=0;
    short cooldownProgress2=0;
    short cooldownProgress3=0;

    int cameraOffsetX=0;
    int touchY=0;
    String lastText="";

    /**
     * The subtraction binds before the shift, so this centers the first pause entry in 100 px: a
     * 60 px label gives offsetX + 20. A label wider than 100 gives a negative offset.
     */
    int titleX = offsetX+ (100- font.a(pauseMenu[0])>>1);
    int textOffset=24;
    int menuCount2=pauseMenu.length;

    boolean ended=false;

    GameActor[] actors = new GameActor[4];

    int frameCounter2=0;

    int pageNumber=1;

    int rowCount2=25;

    int score=0;
    int bonus=0;

    boolean compactLayout=false;

    public Context context;

    public GameScreen(Context context, Main activity) {
        super(context);
        a(false, false, true, false, false, false, false, 0, 0, 0, 0);

        this.context = context;
        mainActivity=activity;
        initSettings();
        initDeviceId();
        initSound();
        //限制分辨率
        if(screenWidth>960){
            GameScreen.screenWidth = 960;
        }

        if(GameScreen.screenHeight>540){
            GameScreen.screenHeight = 540;
        }
        loadImages2();
        if(hasSaveData()){
            restoreSaveData();
        }
        System.out.println("Date = "+128);
        System.out.println("getDate() = "+b());
        new Thread(this).start();
        a((byte) 1, 6, null);
        initLayout();
    }

    /**
     * Only 0 and 6 are handled; any other value leaves state unchanged.
     */
    public static void resetMode(int requested) {
        switch(requested) {
            case 0:
                menuVisible = false;
                loading = true;
                getInstance().a((byte) 0xF, 4, null);
                break;
            case 6:
                endingShown = false;
                gameStage = 0;
                getInstance().a((byte) 0x3, 6, null);
        }
    }

    private void drawStage(javax.microedition.b.i g) {
        // 背景逐次填充：层数越多背景越满
        g.a(0xFFFFFF);
        g.c(0,0,screenWidth,screenHeight);
        // The post-increment means 47 calls per stage before advancing. Once bgStage is 3 the
        // counter keeps growing and is never reset.
        if (frameTick++ > 45) {
            if(bgStage < 3){
                bgStage++;
                frameTick = 0;
            }
        }
        // Each stage redraws all earlier corners, because the white fill above clears them every
        // frame.
        switch (bgStage) {
            case 0:
                g.a(bgTopLeft, 0.0F, 0.0F, 0);
                break;
            case 1:
                g.a(bgTopLeft, 0.0F, 0.0F, 0);
                g.a(bgTopRight, screenWidth - bgTopRight.b(), 0.0F, 0);
                break;
            case 2:
                g.a(bgTopLeft, 0.0F, 0.0F, 0);
                g.a(bgTopRight, screenWidth - bgTopRight.b(), 0.0F, 0);
                g.a(bgBottomLeft, 0.0F, screenHeight - bgBottomLeft.c(), 0);
                break;
            case 3:
                g.a(bgTopLeft, 0.0F, 0.0F, 0);
                g.a(bgTopRight, screenWidth - bgTopRight.b(), 0.0F, 0);
                g.a(bgBottomLeft, 0.0F, screenHeight - bgBottomLeft.c(), 0);
                g.a(bgBottomRight, screenWidth - bgBottomRight.b(), screenHeight - bgBottomRight.c(), 0);
                c(g,true,false);
                break;
        }
    }

    private void drawLevelSelect(javax.microedition.b.i g) {
        // Both 480 and 960 use bgFull; every other width uses image 1.
        if (screenWidth == 480) {
            g.a(this.bgFull, 0f, 0f, 0);
        }else if(screenWidth == 960){
            g.a(bgFull, 0f, 0f, 0);
        }else{
            g.a(getImage(1), 0f, 0f, 0);
        }

        b(g, (screenWidth - 365) >> 1, (screenHeight - 185) >> 1, 365,  185);

        g.a(this.panelImage, (screenWidth - 104) >> 1, ((screenHeight - 185 - 25) >> 1), 0);
        // Five 62 px cells on a 65 px pitch starting at centerX - 161, so cell 2 is centered. With
        // centerX 400 the x values are 239, 304, 369, 434, 499. Cell 4 shows lockIcon instead of a
        // slotImage frame, and thresholds needs at least five entries.
        for(int i = 0; i < 5; ++i) {
            if(i < 4){
                a(g, i, this.slotImage,  centerX - 31 - 65 * 2 + i * 65 + 31 - 19,  ((screenHeight - 185 - 25) >> 1) + 50, 0, 0, 39, 13);
            } else {
                g.a(lockIcon, centerX - 31 - 65 * 2 + i * 65 + 31 - 19 - 15,  ((screenHeight - 185 - 25) >> 1) + 50, 0);
            }
            a(g, centerX - 31 - 65 * 2 + i * 65,  (screenHeight - 54) >> 1, 62, 54);
            g.a(getImage(81), centerX - 31 - 65 * 2 + i * 65 + 5, centerY - 8, 0);
            // The digit strip holds 13 glyphs ("0123456789/%s"), so each glyph is uiTextRed / 13
            // wide.
            a(g, getImage(83), "" + thresholds[i], "0123456789/%s", centerX - 31 - 65 * 2 + i * 65 + 22, centerY - UiText.uiTextGreen / 2, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        }

        // One coin per signed day on the same cell pitch; a value above 5 draws past the last
        // cell.
        for(int i = 0; i < signedDays; ++i) {
            g.a(coinIcon, centerX - 31 - 65 * 2 + i * 65 + 15, centerY - 8, 0);
        }

        a(g, centerX - 55, centerY + 27 + 8, 110, 45);
        // 今日未领取时显示另一按钮
        if(lastSignDate != b()) {
            g.a(cancelButton, centerX - 41, centerY + 27 + 8 + 22 - 10, 0);
        } else {
            g.a(okButton, centerX - 21, centerY + 27 + 8 + 22 - 10, 0);
        }
    }

    private void drawStats(javax.microedition.b.i g) {
        int labelX = centerX;

        g.a(getImage(63), 0.0F, 0.0F, 0);
        a(g, 0, 0, screenWidth, screenHeight);
        a(g, 17, 17, 92, 117);
        g.a(getImage(62), 22.0F, 22.0F, 0);
        a(g, 32, 142, 180, 150);
        g.a(getImage(81), 58.0F, 298.0F, 0);
        a(g," " + gold,78, 300, 3, 0);
        a(g, primaryLabels[0],labelX,21,3,0);
        a(g, "" + level2,180,21,3,0);
        a(g, primaryLabels[1],labelX,45,0,0);
        a(g, getImage(83), "" + player.attack, "0123456789/%s", 180, 46, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        a(g, "暴击",labelX,lineHeight * 1 + 25 + 20,0,0);
        a(g, getImage(83), "" + player.critical, "0123456789/%s", 180, lineHeight * 1 + 25 + 21, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        a(g, primaryLabels[2],labelX,lineHeight * 2 + 25 + 20,0,0);
        a(g, getImage(83), "" + player.defense, "0123456789/%s", 180, lineHeight * 2 + 25 + 21, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        a(g, primaryLabels[3],labelX,lineHeight * 3 + 25 + 20,0,0);
        // chosenIds needs three entries; each is used as an index into the item and stat tables,
        // so it must be in range for each of them.
        a(g, getImage(83), "" + (swordStats[chosenIds[2]][2] + 5), "0123456789/%s", 180, lineHeight * 3 + 25 + 21, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        a(g, primaryLabels[4],labelX,lineHeight * 4 + 25 + 20,0,0);
        a(g, getImage(83), "" + (swordStats[chosenIds[2]][1] + 5), "0123456789/%s", 180, lineHeight * 4 + 25 + 21, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        a(g, labelX - 77, 213, 52, 22);
        a(g, labelX - 77, 238, 52, 22);
        a(g, labelX - 77, 263, 52, 22);

        a(g, labelX - 12, 213, 91, 22);
        a(g, labelX - 12, 238, 91, 22);
        a(g, labelX - 12, 263, 91, 22);

        a(g, primaryLabels[9],labelX - 63, 218,3,0);
        a(g, swordItems[chosenIds[0]][0],labelX - 3,218,3,0);

        a(g, primaryLabels[10],labelX - 63, 243,3,0);
        a(g, shieldItems[chosenIds[1]][0],labelX - 3,243,3,0);

        a(g, primaryLabels[11],labelX - 63, 269,3,0);
        a(g, ringItems[chosenIds[2]][0],labelX - 3,269,3,0);
        player.drawBar(g, player.hp,player.maxHp, 108, 152, 89, 7 ,0xff0000);
        a(g, primaryLabels[5],labelX - 63,149,0,0);

        // At five or more hp digits the text starts 8 px further left to keep it on the bar.
        if(player.hp < 10000){
            a(g, getImage(83), player.hp + " / " + player.maxHp, "0123456789/%s", centerX - 5, 148, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        }else {
            a(g, getImage(83), player.hp + " / " + player.maxHp, "0123456789/%s", centerX - 13, 148, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        }

        a(g, primaryLabels[6],labelX - 63,165,0,0);
        player.drawBar(g,player.mp,player.maxMp, 108, 168, 89,7,0xff);
        a(g, getImage(83), player.mp + " / " + player.maxMp, "0123456789/%s", centerX - 5, 164, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);
        a(g, primaryLabels[7],labelX - 63,lineHeight + 152 + 11,0,0);
        player.drawBar(g,player.energy,player.maxEnergy, 108, lineHeight + 152 + 14, 89,7,0xffff1d);
        a(g, getImage(83), player.energy + " / " + player.maxEnergy, "0123456789/%s", centerX - 5, 180, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);

        a(g, primaryLabels[8],labelX - 63,lineHeight + 152 + 22 + 5,0,0);
        player.drawBar(g,difficulty,player.maxDifficulty, 108, lineHeight + 152 + 28 + 3, 89, 7, 0xac02c7);
        a(g, getImage(83), difficulty + " / " + player.maxDifficulty, "0123456789/%s", centerX - 5, 197, UiText.uiTextRed / "0123456789/%s".length(), UiText.uiTextGreen, 0, 0, 0);

        this.drawNavArrowsAlt(g, false, true);
    }


}
