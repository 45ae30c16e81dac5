package com.belrotra.game;

import android.content.Context;
import android.media.MediaPlayer;
import com.game.StringTable;
import com.belrotra.net.SoundManager;

/**
 * Main game screen. Almost all of its state is static, so every instance shares the same level,
 * layout and flags.
 */
public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
  public static javax.microedition.b.i graphics;
  static javax.microedition.b.j background;//缓冲图片
  public static SoundManager soundManager;
  static int level;
  public static byte gameState;
  static int pendingAction;
  /**
   * These are defaults only. initLayout copies the real size from Main and recomputes every value
   * derived from it.
   */
  public static int screenWidth = 800;
  public static int screenHeight = 480;
  /**
   * This is evaluated once at class load from the default height, so it is not updated until
   * initLayout runs.
   */
  public static int viewHeight = screenHeight;
  public static int centerX = screenWidth >> 1;
  public static int centerY = screenHeight >> 1;

  public static javax.microedition.b.a fontLarge = javax.microedition.b.a.a(32, 0, 8);
  public static javax.microedition.b.a font = fontLarge;
  public static int charWidth = font.a('中');
  public static int asciiCharWidth = font.a('A');
  /**
   * When the two measurements agree, two pixels of spacing are added to the line height.
   */
  public static int lineHeight = charWidth == font.a() ? charWidth + 2 : font.a();
  public static int charUnit = charWidth;
  static boolean[] collected;//已完成的关卡信息
  static boolean[] optionChecked;//奖励选项判定
  public static MediaPlayer[] mediaPlayers;

  static int frameCounter;//事件帧计时器

  static boolean[] slotFlags;

  static int scrollOffset3;

  public static boolean canFire;

  static int dragStartX;
  static boolean gameOver2;
  static boolean paused;
  static byte guideStep;

  public static boolean pendingTip1;
  public static boolean pendingHint;

  static int columns;//列数
  public static int panelWidth;
  public static int dialogBottom;
  public static int dialogLeft;
  public static int dialogTop;
  public static int buttonWidth;
  public static int buttonHeight;
  public static int dialogBoxX;//对话框的X
  public static int dialogBoxY;//对话框的Y
  public static int dialogTextY ;
  public static int dialogRowY;
  static int leftPanelX;
  static int lastTouchX;
  static int lastTouchY;
  javax.microedition.b.j bufferA;//关卡图片A
  javax.microedition.b.j bufferB;//关卡图片B
  javax.microedition.b.j bufferC;//关卡图片C
  javax.microedition.b.j navArrowLarge;
  javax.microedition.b.j yesNoImage3;
  javax.microedition.b.j navArrowSmall;
  javax.microedition.b.j yesNoImage5;
  javax.microedition.b.j slotImage;
  javax.microedition.b.j panelImage;
  javax.microedition.b.j markRewardImage;
  javax.microedition.b.j coinIcon;
  javax.microedition.b.j okButton;
  javax.microedition.b.j cancelButton;
  javax.microedition.b.j lockIcon;
  javax.microedition.b.j guideArrowImage;
  javax.microedition.b.j backButtonImage;
  javax.microedition.b.j bgTopLeft;
  javax.microedition.b.j bgTopRight;
  javax.microedition.b.j bgBottomLeft;
  javax.microedition.b.j bgBottomRight;
  javax.microedition.b.j logoImage;
  javax.microedition.b.j bufferD;
  javax.microedition.b.j backImage;
  javax.microedition.b.j bgFull;//背景
  javax.microedition.b.j bottomBarImage;
  javax.microedition.b.j backgroundImage;
  javax.microedition.b.j digitFont;
  javax.microedition.b.j emptySlotImage;
  javax.microedition.b.j skillIconReady1;
  javax.microedition.b.j skillIconLocked1;
  javax.microedition.b.j skillIconReady2;
  javax.microedition.b.j skillIconLocked2;
  javax.microedition.b.j skillIconReady3;
  javax.microedition.b.j skillIconLocked3;
  javax.microedition.b.j cooldownOverlayImage;
  javax.microedition.b.j frameImage;
  javax.microedition.b.j menuIcon;
  javax.microedition.b.j buttonImage;
  javax.microedition.b.j introImage;
  javax.microedition.b.j backBuffer2;
  javax.microedition.b.j buttonImage2;
  javax.microedition.b.j frameImage2;
  javax.microedition.b.j iconImage;
  javax.microedition.b.j bgImages[] = new javax.microedition.b.j[4];
  int cellSize;
  int gridWidth;
  int gridHeight;
  int margin;
  boolean confirmed;
  boolean dialogOpen3;
  boolean exitRequested2;
  int scrollOffset4;
  public Context context;

    public void drawRewardPanel(javax.microedition.b.i g) {
    drawFrame2(g, centerX - 80, 91, 160, 110);
    drawTileFrame(g, 0, getImage(52), centerX - 54, 75, 0, 0, 108, 33);
    g.a(getImage(53), centerX - 75, 170.0F, 0);
    drawWhiteText(g, "过关奖励", centerX - charUnit * 2, 118, 3, 0);
    g.a(getImage(81), centerX - 25, 150.0F, 0);
    g.a(0xffffff);
    // optionChecked[level] picks row 0 or row 1 of rewardCounts, so both arrays must have an entry
    // for the current level.
    if (optionChecked[level]) {
      // The cell width is uiTextRed divided by 13, the length of "0123456789/%s". The strip in
      // image 83 must follow this character order, and changing the string changes the divisor.
      drawDigits(g, getImage(83), "" + rewardCounts[0][level], "0123456789/%s",
              centerX, 146, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
    } else {
      drawDigits(g, getImage(83), "" + rewardCounts[1][level], "0123456789/%s",
              centerX, 146, ResourceConfig.uiTextRed / "0123456789/%s".length(), ResourceConfig.uiTextGreen, 0, 0, 0);
    }
    drawNavArrows(g, true, false);
  }

  public void loadImages2() {
    try {
      logoImage = javax.microedition.b.j.a("/Logo/cp.png");
        // The 960-wide layout uses its own jpg set. Every other width loads the 800 backs and
        // bgImages here, and the 480 block below then replaces bufferA to bufferD.
        if (screenWidth == 960) {

            bgFull = javax.microedition.b.j.a("/540X960/back.jpg");
            bottomBarImage = javax.microedition.b.j.a("/540X960/Prop_Bar854.jpg");
            backgroundImage = javax.microedition.b.j.a("/540X960/ui_background.jpg");
        } else {
            bufferA = javax.microedition.b.j.a("/480X800/level_1_Back.png");
            bufferB = javax.microedition.b.j.a("/480X800/level_2_Back.png");
            bufferC = javax.microedition.b.j.a("/480X800/level_3_Back.png");
            bufferD = javax.microedition.b.j.a("/480X800/level_4_Back.png");
            bgImages[0]=javax.microedition.b.j.a("/NewPng/bg1.png");
            bgImages[1]=javax.microedition.b.j.a("/NewPng/bg2.png");
            bgImages[2]=javax.microedition.b.j.a("/NewPng/bg3.png");
            bgImages[3]=javax.microedition.b.j.a("/NewPng/bg4.png");
        }

      if (screenWidth == 480) {
        bgTopLeft = javax.microedition.b.j.a("/Reward/320/image_back0.png");
        bgTopRight = javax.microedition.b.j.a("/Reward/320/image_back1.png");
        bgBottomLeft = javax.microedition.b.j.a("/Reward/320/image_back2.png");
        bgBottomRight = javax.microedition.b.j.a("/Reward/320/image_back3.png");
      } else if (screenWidth == 960) {
        bgTopLeft = javax.microedition.b.j.a("/540X960/image_back0.png");
        bgTopRight = javax.microedition.b.j.a("/540X960/image_back1.png");
        bgBottomLeft = javax.microedition.b.j.a("/540X960/image_back2.png");
        bgBottomRight = javax.microedition.b.j.a("/540X960/image_back3.png");
      } else {
        bgTopLeft = javax.microedition.b.j.a("/Reward/image_back0.png");
        bgTopRight = javax.microedition.b.j.a("/Reward/image_back1.png");
        bgBottomLeft = javax.microedition.b.j.a("/Reward/image_back2.png");
        bgBottomRight = javax.microedition.b.j.a("/Reward/image_back3.png");
      }
      slotImage = javax.microedition.b.j.a("/Reward/mark-day.png");
      panelImage = javax.microedition.b.j.a("/Reward/mark-everyday.png");
      markRewardImage = javax.microedition.b.j.a("/Reward/mark-reward.png");
      coinIcon = javax.microedition.b.j.a("/Reward/mark-right.png");
      okButton = javax.microedition.b.j.a("/Reward/mark-leave.png");
      cancelButton = javax.microedition.b.j.a("/Reward/mark-get.png");
      lockIcon = javax.microedition.b.j.a("/Reward/mark_day5.png");
      backButtonImage = javax.microedition.b.j.a("/Reward/cover_moregame.png");
      guideArrowImage = javax.microedition.b.j.a("/Reward/guide_arrow.png");
      iconImage = javax.microedition.b.j.a("/NewPng/stat_word3.png");
      buttonImage2 = javax.microedition.b.j.a("/NewPng/ui_level_select.png");
      frameImage2 = javax.microedition.b.j.a("/NewPng/ui_level_shadow.png");
        if (screenWidth == 854) {
            backBuffer2 = javax.microedition.b.j.a("/NewPng/Prop_Bar854.png");
            System.out.println("!!!!!!!!!!!!!!!!");
        }
      // This must stay after the shared loads above, because it replaces buttonImage2, frameImage2
      // and bufferA to bufferD with the 480 versions. Fields assigned only here keep their
      // previous values on other widths.
      if (screenWidth == 480) {
        navArrowLarge = javax.microedition.b.j.a("/NewPng/ui_yesno_02.png");
        yesNoImage3 = javax.microedition.b.j.a("/NewPng/ui_yesno_03.png");

        navArrowSmall = javax.microedition.b.j.a("/NewPng/ui_yesno_04.png");
        yesNoImage5 = javax.microedition.b.j.a("/NewPng/ui_yesno_05.png");

        // handleSideTap derives its 480 hit box from uiCoinX and uiCoinY, so these values set its
        // size.
        ResourceConfig.uiCoinX = 111;
        ResourceConfig.uiCoinY = 31;
        ResourceConfig.uiGemX = 111;
        ResourceConfig.uiGemY = 31;
        ResourceConfig.uiSlotAX = 111;
        ResourceConfig.uiSlotAY = 31;
        ResourceConfig.uiSlotBX = 111;
        ResourceConfig.uiSlotBY = 31;
        buttonImage2 = javax.microedition.b.j.a("/NewPng/ui_level_select_l.png");
        frameImage2 = javax.microedition.b.j.a("/NewPng/ui_level_shadow_l.png");
        //关卡UI资源
        bufferA = javax.microedition.b.j.a("/NewPng/level_1_Back.png");
        bufferB = javax.microedition.b.j.a("/NewPng/level_2_Back.png");
        bufferC = javax.microedition.b.j.a("/NewPng/level_3_Back.png");
        bufferD = javax.microedition.b.j.a("/NewPng/level_4_Back.png");

        backImage = javax.microedition.b.j.a("/NewPng/cover.png");
        bgFull = javax.microedition.b.j.a("/NewPng/back.png");
        bottomBarImage = javax.microedition.b.j.a("/NewPng/Prop_Bar.png");

        backgroundImage = javax.microedition.b.j.a("/NewPng/ui_background.png");
        digitFont = javax.microedition.b.j.a("/NewPng/ui_num1.png");

        emptySlotImage = javax.microedition.b.j.a("/NewPng/ui_lock1.png");
        skillIconReady1 = javax.microedition.b.j.a("/NewPng/ui_skill1.png");
        skillIconLocked1 = javax.microedition.b.j.a("/NewPng/ui_skill1_1.png");
        skillIconReady2 = javax.microedition.b.j.a("/NewPng/ui_skill2.png");
        skillIconLocked2 = javax.microedition.b.j.a("/NewPng/ui_skill2_1.png");
        skillIconReady3 = javax.microedition.b.j.a("/NewPng/ui_skill3.png");
        skillIconLocked3 = javax.microedition.b.j.a("/NewPng/ui_skill3_1.png");

        cooldownOverlayImage = javax.microedition.b.j.a("/NewPng/skill_cd.png");
        frameImage = javax.microedition.b.j.a("/NewPng/cover_word.png");
        menuIcon = javax.microedition.b.j.a("/NewPng/menu_word.png");
        buttonImage = javax.microedition.b.j.a("/NewPng/systembar.png");
        introImage = javax.microedition.b.j.a("/NewPng/Introduce.png");


        ResourceConfig.uiBorderRed = 0x61;
        ResourceConfig.uiBorderGreen = 0x64;
        ResourceConfig.uiFillRed = 0x61;
        ResourceConfig.uiFillGreen = 0x64;
        ResourceConfig.uiFillBlue = 0x87;
        ResourceConfig.uiAccentRed = 0x23;
      } else if (screenWidth == 960) {
        introImage = javax.microedition.b.j.a("/540X960/Introduce.jpg");
      }
      // The buffer takes the current screenWidth and screenHeight, so initLayout must already have
      // run for it to match the screen.
      background = javax.microedition.b.j.a(screenWidth, screenHeight);
      graphics = background.a();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void handleTapAt(int x, int y) {
    // The action set by the previous side tap is cleared before this tap is handled, so a flag
    // never outlives the next tap.
    clearFlags(pendingAction);
    pendingAction = 0;//还原动作
    Main.scrolling = false;
    lastTouchX = 0;
    lastTouchY = 0;
    int i;
    for (i = 0; i < slotFlags.length; i++) {
      slotFlags[i] = false;
    }
      // Page taps count only in state 13 and only while canFire is set.
      if (gameState == 13) {
          if (canFire) {
              if (rectsOverlap(x, y, 1, 1, 30, centerY - 25, 50, 50)) {
                  //点击左侧
                  if (Math.abs(scrollOffset3) / screenWidth != 3) {
                      if (!gameOver2 && !paused && !Main.scrolling) {
                          gameOver2 = true;
                          // The move starts a full screen width away.
                          dragStartX = screenWidth;
                      }
                      System.out.println("点击左面");
                  }

              } else if (rectsOverlap(x, y, 1, 1, screenWidth - 30 - 36, centerY - 25, 50, 50)) {
                  //点击右侧
                  if (Math.abs(scrollOffset3) / screenWidth != 0) {
                      if (!Main.scrolling) {
                          if (!gameOver2 && !paused && !Main.scrolling) {
                              paused = true;
                              dragStartX = screenWidth;
                          }

                          System.out.println("点击右面");
                      }
                  }
              } else {
                  // five level slots per page: four corners and the centre
                  if (scrollOffset3 % screenWidth == 0) {
                      // gridWidth / 5 is divided before the multiply, so integer truncation
                      // happens first. Each hit box is 150x150 from the cell's top-left.
                      if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (1) - cellSize / 2, margin + gridHeight / (5) * (1) - cellSize / 2, 150, 150)) {
                          // The slot index is page * 5 plus a position: 0 top-left, 1 top-right, 2
                          // bottom-left, 3 bottom-right, 4 centre. The centre slot of page 1 is
                          // index 9. The product is taken before abs, so a negative offset still
                          // gives a positive index.
                          if (collected[Math.abs(scrollOffset3 / screenWidth * 5) + 0]) {
                              // Entry also requires collected[level], the current level. The
                              // tapped slot does not change level here.
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (4) - cellSize / 2, margin + gridHeight / (5) * (1) - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(scrollOffset3 / screenWidth * 5) + 1]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (2) - cellSize / 2, centerY - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(scrollOffset3 / screenWidth * 5) + 4]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (1) - cellSize / 2, margin + gridHeight / (5) * (4) - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(scrollOffset3 / screenWidth * 5) + 2]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (4) - cellSize / 2, margin + gridHeight / (5) * (4) - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(scrollOffset3 / screenWidth * 5) + 3]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else {
                          System.out.println("Level = " + level);
                      }
                  }
              }
          }
      }
  }

    public void drawPausePanel(javax.microedition.b.i g) {
    drawFrame2(g, centerX - 65, 91, 130, 110);
    drawTileFrame(g, 1, getImage(52), centerX - 54, 75, 0, 0, 108, 33);
    g.a(getImage(53), centerX - 75, 175.0F, 0);

    drawNavArrows(g, true, false);
  }
  public void initLayout() {
      screenWidth = Main.screenWidth;
      screenHeight = Main.screenHeight;
    // Both copies of the screen size are kept in step with Main.
    javax.microedition.b.b.F_ = Main.screenWidth;
    javax.microedition.b.b.G_ = Main.screenHeight;
    viewHeight = screenHeight;
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
    // At 480 wide the font objects are not rebuilt, so charWidth and the other metrics keep their
    // class-load values.
    if (screenWidth == 480) {
      javax.microedition.b.a.a = 18;
      sizeLimits[0][2] = 190;
      leftPanelX = centerX;
    } else {
      javax.microedition.b.a.a = 24;
      // Each metric depends on the one before it, so the font must be rebuilt before widths are
      // measured and widths measured before lineHeight.
      fontLarge = javax.microedition.b.a.a(32, 0, 8);
      font = fontLarge;
      charWidth = font.a('中');
      asciiCharWidth = font.a('A');
      lineHeight = charWidth == font.a() ? charWidth + 2 : font.a();
      charUnit = charWidth;
    }
    // This counts how many wide characters fit after a 15-pixel margin.
    columns = (screenWidth - 15) / (charWidth);
    panelWidth = screenWidth;
    // With lineHeight 34 and viewHeight 480, dialogBottom is 80, dialogTop is 400, buttonHeight is
    // 44 and dialogBoxY is 353. That puts dialogTextY at 358, centring the text in the button.
    dialogBottom = lineHeight * 2 + 12;
    dialogLeft = 0;
    dialogTop = viewHeight - dialogBottom;
    buttonWidth = charWidth * 4 + 20;
    buttonHeight = lineHeight + 10;
    dialogBoxX = 5;
    dialogBoxY = viewHeight - dialogBottom - 3 - buttonHeight;
    dialogTextY = dialogBoxY + (buttonHeight - lineHeight) / 2;
    dialogRowY = dialogTop + 5;
  }

    public void drawScene2(javax.microedition.b.i g) {
    // This advances once per draw call and drives the blink timing below.
    frameCounter++;
    switch (level) {
      case 0:
        switch (guideStep) {
          case 0:
            // Step 0 dims the left half and points at the right quarter. Step 1 does the reverse.
            fillRectAlpha(g, 0, 0, centerX, screenHeight, 0x88000000);
            // blinking guide arrow
            if ((frameCounter % 5) < 3) {
              g.a(guideArrowImage, (screenWidth / 4) * 3, centerY - 29, 0);
            } else {
              g.a(guideArrowImage, (screenWidth / 4) * 3, centerY - 32, 0);
            }

            break;
          case 1:
            fillRectAlpha(g, centerX, 0, centerX, screenHeight, 0x88000000);
            if ((frameCounter % 5) < 3) {
              g.a(guideArrowImage, (screenWidth / 4) * 1, centerY - 29, 0);
            } else {
              g.a(guideArrowImage, (screenWidth / 4) * 1, centerY - 32, 0);
            }
            break;
          case 3:
            g.a(getImage(21), 10.0F, 285.0F, 0);
            g.a(getImage(18), screenWidth - 80, 285.0F, 0);
            break;
          case 4:
            // The offset rises 50 per frame and is capped at 1000, which takes 20 frames from 0.
            // saveState runs on every frame of this step.
            if (scrollOffset4 < 1000) {
              scrollOffset4 += 50;
              if (scrollOffset4 > 1000) {
                scrollOffset4 = 1000;
              }
            }
            saveState(scrollOffset4, 0, true);
            break;

        }
        break;
      case 1:
        // confirmed, dialogOpen3 and exitRequested2 are checked independently, so more than one
        // pointer can be drawn in the same frame.
        if (confirmed) {
          // Only the 480 layout uses fixed positions. Other widths place the bottom pointer from
          // screenHeight, the image height and a 10-pixel gap.
          if(screenWidth==480){
            switch (guideStep) {
              case 0:
                g.a(getImage(15), 145.0F, 45.0F, 0);
                break;
              case 1:
                g.a(getImage(15), 350.0F, 185.0F, 0);
                break;
              case 3:
                g.a(getImage(15), 80.0F, 282.0F, 0);
                break;
            }
          }else {
            switch (guideStep) {
              case 0:
                g.a(getImage(15), 185.0F, 58.0F, 0);
                break;
              case 1:
                g.a(getImage(15), 228.0F, 334.0F, 0);
                break;
              case 3:
                g.a(getImage(15), 80.0F, screenHeight - getImage(15).c() - 10, 0);
                break;
            }
          }
        }
        if (dialogOpen3) {
          if(screenWidth==480){
            switch (guideStep) {

              case 0:
                g.a(getImage(15), 250.0F, 145.0F, 0);
                break;
              case 1:
                g.a(getImage(15), 350.0F, 185.0F, 0);
                break;
              case 3:
                g.a(getImage(15), 80.0F, 282.0F, 0);
                break;
            }
          }else {
            switch (guideStep) {
              case 0:
                g.a(getImage(15), 280.0F, 145.0F, 0);
                break;
              case 1:
                g.a(getImage(15), 237.0F, 335.0F, 0);
                break;
              case 3:
                g.a(getImage(15), 90.0F, screenHeight - getImage(15).c() - 10, 0);
                break;
            }
          }
        }
        if (exitRequested2) {
          if(screenWidth==480){
            switch (guideStep) {
              case 0:
                g.a(getImage(15), 220.0F, 40.0F, 0);
                break;
              case 1:
                g.a(getImage(15), 390.0F, 194.0F, 0);
                break;
              // This pointer uses step 2 where the other two use step 3.
              case 2:
                g.a(getImage(15), 90.0F, 282.0F, 0);
                break;
            }
          }else {
            switch (guideStep) {
              case 0:
                g.a(getImage(15), 162.0F, 81.0F, 0);
                break;
              case 1:
                g.a(getImage(15), 236.0F, 335.0F, 0);
                break;
              case 2:
                g.a(getImage(15), 90.0F, screenHeight - getImage(15).c() - 10, 0);
                break;
            }
          }
        }
        // pendingTip1 takes precedence, so the hint pointer shows only when it is clear.
        if (pendingTip1) {
          g.a(getImage(15), 75.0F, 120.0F, 0);
        } else if (pendingHint) {
          g.a(getImage(15), 75.0F, 170.0F, 0);
        }
        break;
    }
  }


  public boolean handleSideTap(int x, int y) {
    int width;
    int height;
    if (screenWidth == 480) {
      // At 480 the box is 111 / 2 = 55 wide and 31 + 10 = 41 high, using the values set in
      // loadImages2.
      width = ResourceConfig.uiCoinX / 2;
      height = ResourceConfig.uiCoinY + 10;
    } else {
      width = 70;
      height = 70;
    }
    // Both branches map the bottom-left corner to action 32 and the bottom-right corner to 64.
    // Left is tested first.
    if ((gameState != 13) && (gameState != 12)) {
      if (rectsOverlap(x, y, 1, 1, 0, (screenHeight) - height, width, height)) {
        //左侧键
        pendingAction = 32;
        addFlags(pendingAction);
        return true;
      } else if (rectsOverlap(x, y, 1, 1, (screenWidth) - (width), (screenHeight) - height, width, height)) {
        //点击右侧
        pendingAction = 64;
        addFlags(pendingAction);
        return true;
      }

    } else {
      if (rectsOverlap(x, y, 1, 1, 0, (screenHeight) - height, width, height)) {
        //左侧键
        pendingAction = 32;
        addFlags(pendingAction);
        return true;
      } else if (rectsOverlap(x, y, 1, 1, (screenWidth) - (width), (screenHeight) - height, width, height)) {
        //点击右侧
        pendingAction = 64;
        addFlags(pendingAction);
        return true;
      }
    }

    // No corner was hit, so the tap is left for other handlers.
    return false;
  }
  public void initSound() {
    soundManager = new SoundManager();
    soundManager.init(context);
    // mediaPlayers must already hold at least 2 slots, and context must be set. The second sound
    // relies on the raw resource after mm3 having the next id.
    for (int i = 0;i<2;i++){
      mediaPlayers[i]= MediaPlayer.create(context,R.raw.mm3+i);
    }
  }


}
