package com.belrotra.game;

import android.content.Context;
import android.media.MediaPlayer;
import com.game.StringTable;
import java.util.Random;
import java.io.DataInputStream;
import java.util.Vector;
import com.belrotra.net.SoundManager;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import android.view.MotionEvent;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Image;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.media.PlayerFactory;
import javax.microedition.media.SoundPlayer;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all state is static, so every GameScreen instance reads and writes the same fields; only
 * the fields from initialized onward belong to each instance. Implementing Runnable obliges a
 * run() method.
 *
 * The screen reacts to numbered events and commands, paints the current state (paint picks what to
 * draw from gameState and a few overriding flags), and depth-sorts actors.
 */
@SuppressWarnings("all")
public class GameScreen extends Canvas implements StringTable, GameEventHandler, Runnable
{
    static GameActor player = null;             // Player character instance
  public static Main main;
  public static boolean running;
    static Image cameraImage = null;  // Off-screen buffer for double buffering
  public static Graphics cameraGraphics;
  public static Graphics graphics;
  static Image cachedImage;
  public static com.plugin.PluginClient pluginClient;
  static boolean screenReady;
  static boolean loadingStarted;
  public static boolean resumePending;
  static boolean exitPending;
   static int loadStep = 0;
  static int menuState;
  static boolean menuChanged;
  static int menuSelection;
  public static boolean dialogShowing;
  public static GameActor selectedActor;
  public static boolean touchDown;
  static boolean[] tileDirty;
  static int[][][] mapData;
  static int[] mapLayout;
  static boolean blinkOn;
  public static boolean purchasePending;
  public static boolean purchaseDone;
  public static int pointerX;
  public static int pointerY;
  public static int pointerStartX;
  public static int pointerStartY;
  public static boolean pointerMoved;
  public static int gameMode;
  public static String[] downloadPromptLines;
  public static byte itemType;
  public static byte itemLevel;
  public static int itemPrice;
  static GameActor stageActor;
  static boolean showingHelp;
  static String[] textLines;
  static boolean textShown;
  static Image pendingDialog;
  public static boolean dialogVisible;
  public static String dialogTitle;
  public static int dialogPortraitId;
  static String dialogDigits;
	// 对话文字位置
  static int charX;
  static int charY;
  static int dialogCharsShown;
  static long frameStartTime;
  public static int scriptCount;
  public static int scriptBlockOffset;
  public static short[][][] scriptSteps;
  public static short[] scriptOwnerIds;
  public static boolean pendingCommand;
  static GameActor scriptTargetActor;
  static int scriptStart;
  public static boolean isActive;
  public static byte gameState;
  public static byte backScreenId;
  public static byte nextGameState;
  static int introTimer;
  static int progressX;
  static int revealStripHeight;
  static int revealedRows;
  static int stepX;
  static int stepY;
  static int rowCount;
  static int clipX;
  static int clipY;
  static int clipWidth;
  static int clipHeight;
  static int clipMargin;
  public static boolean menuOpen;
  public static String titleText;
  public static boolean messageActive;
  public static int titleTextX;
    public static boolean canExit = false;
  public static String[] messageBoxLines;
  public static int pageIndex;
  public static boolean pageDone;
  static int textSpeed;
  static boolean textDone;
  static int dialogSlide;
  static int dialogDirection;
  static boolean dialogSlideDone;
  static int[] teamColors;
  public static int dialogTitleX;
  public static Image dialogIcon;
  public static int alignment;
  static int lastShakeIndex;
  static int tileWidth;
  static int revealStripCount;
  public static String[] messageLines;
  public static int messageTimer;
  public static boolean tipReady;
  public static boolean messageVisible;
  public static Image bannerImage;
  static int messageY;
  static int bannerX;
  public static int bannerY;
  static boolean sceneChanged;
  static int fadeLevel;
  static boolean inputLocked2;
    static boolean isInitialized = false;             // When set, the next update resets the scene index
  static boolean blinkActive;
  static boolean blinkDone;
  static int blinkFrame;
  static int blinkLength;
  static int outroFrame;
  static int outroLength;
  static boolean pendingReset;
  static boolean hasPendingB;
  static boolean shakeActive;
  static boolean shakeDone;
  static int shakeFrame;
  static int shakeLength;
	// 对话框
  public static boolean dialogActive;
  public static String bannerText;
  public static int dialogTimer;
  public static boolean bannerDone;
  public static int bannerTextX;
  public static boolean hintActive;
  public static String hintText;
  public static int hintTimer;
  public static boolean hintReady;
  public static int hudTextX;
  public static boolean listVisible;
  public static boolean messageListDone;
  public static int listScroll;
  public static String[] listItems;
  public static int listCount;
  public static int listHeight;
  static int listY;
  public static boolean cameraLocked;
  static boolean cameraMoving;
  public static int leftPanelX;
  public static int baseY;
  static short[][][] levelTiles;
  static Image[] imageCache;
  static byte[] imageTimes;
  static boolean keepCache;
  static boolean smallLayout;
  static int layerCount;
  static short[] layerRows;
  static short[] layerCols;
  static byte[] layerTileWidths;
  static byte[] layerTileHeights;
  static byte[] mapIds;
  static Image levelMapImage;
  static Graphics levelMapGraphics;
  static int pulseIndex;
  static int pulseTick;
  static int cameraX2;
  static int cameraY2;
  static int cameraTargetX;
  static int cameraTargetY;
  static int shakeTicks;
  static int cameraSpeed;
  static GameActor cameraFocus;
  static boolean cameraSettled;
  static int animCount;
  static short[] animFrames;
  static short[] animLengths;
  static short[][] animIndexes;
  static byte[][][] animData;
  static int animX;
  static int animTimer;
  static int animSet;
  static GameActor animTarget;
  static int countdownTicks;
  static boolean effectActive;
  static GameActor effectActor;
  static boolean countdownActive;
  static boolean isLoading;
  static boolean animPaused;
  static boolean animSkip;
  static boolean altAnimMode;
  static boolean showSparks = true;
  static boolean debugDraw;
  static Image[] spriteImages;
  static AnimationData[] animCache;
  static int animTotal;
  static int[] animDurations;
  public static GameActor[] actorList;
  public static int scrollX2;
  public static int scrollY;
  static int spawnTimerA;
  static int spawnTimerB;
  static int spawnRateA;
  static int spawnRateB;
  static int mapWidth;
  static int mapHeight;
  static int hitDelay;
  static int hitCount;
  static int nextWave;
  static int waveSize;
  static int viewScale;
  static int viewOffset;
  static int soundIndex;
  static int lastEffect;
  static int lastBonus;
  public static String[] strings;
  public static byte[] originData;
  static int originSectionCount;
  static byte[] originSections;
  static int originSpriteCount;
  static int originTableCount;
  static short[] mapTable;
  static int[] originSpriteOffsets;
  static short[] originSpriteRectA;
  static short[] originSpriteRectB;
  public static byte[] animationData;
  public static int animationTotal;
	// 音效
  static SoundPlayer[] soundPlayers;
  public static long lastLoadTime;
  public static int keysHeld;
  public static int keysPressed;
  public static int keysReleased;
  public static int keysRepeatHeld;
  public static int lastKeys;
  public static int keyHoldFrames;
  public static int keysDown;
  public static int valueD;
  public static int valueE;
  static int statusPending;
  /**
   * Defaults to 800 by 480, which selects the fallback layouts; only exactly 480 or 960 wide select
   * their own. initLayout copies the real size from Main and sets the values derived from it again.
   */
  public static int screenWidth = 800;
  public static int screenHeight = 480;
  /**
   * Copied once at class load from the default height, 480, and set again by initLayout.
   */
  public static int viewHeight = GameScreen.screenHeight;
	/**
	 * Static fields initialise in textual order, so centerX and centerY must follow screenWidth
	 * and screenHeight. They are computed once, as 400 and 240, at class load. A later change to
	 * the screen size does not move them unless they are assigned again.
	 */
  public static int centerX = GameScreen.screenWidth >> 1;
    /**
     * This is fixed at initialization like centerX: 480 >> 1 = 240.
     */
  public static int centerY = GameScreen.screenHeight >> 1;
  public static Font fontLarge = Font.getFont(32, 0, 8);
  public static Font defaultFont = Font.getDefaultFont();
	/**
	 * Declaration order matters. fontLarge must be set before font, and font before charWidth and
	 * lineHeight, which are measured from it once, so assigning another font later resizes none
	 * of them.
	 */
  public static Font font = GameScreen.fontLarge;
	// Width of one CJK glyph in the current font.
  public static int charWidth = GameScreen.font.charWidth('\u4e2d');
  public static int asciiCharWidth = GameScreen.font.charWidth('A');
    // 字符宽与字体高相同时加 2 作为行高
	/**
	 * When charWidth equals font.getHeight(), two pixels are added so stacked lines do not touch;
	 * otherwise the font's height is the line step. For example, if both are 20, lineHeight is 22.
	 */
  public static int lineHeight = GameScreen.charWidth == GameScreen.font.getHeight() ? GameScreen.charWidth + 2 : GameScreen.font.getHeight();
  public static int glyphWidth = GameScreen.charWidth;
  public static boolean suspended = false;
  public static boolean exiting = false;
  public static boolean firstRun = true;
  public static int targetFps = 60;
  public static int frameStep = 20;
  public static int contentY = 80;
  public static int frameDelay = 15;
  public static int panelHeight = 240;
  static int loadProgress = 0;
  static boolean[] collected;
  static int spawnLimit;
  static boolean fadeActive;
  static boolean fadeOut;
  public static ObjectList mainMenu;
  public static ObjectList helpMenu;
  public static ObjectList lookupA;
  public static ObjectList menuB;
  public static ObjectList exitMenu;
  public static ObjectList lookupB;
  public static ObjectList saveMenu;
  public static ObjectList messageQueue;
  static int playerSpawnX;
  static int playerSpawnY;
  static int cameraZ;
  public static boolean soundEnabled;
	/**
	 * Shown through drawWhiteText rather than drawDigits, so its characters are not limited to the
	 * digit set.
	 */
  static int gold;
  static boolean[] optionChecked;
  static int optionIndex;
  static int[] equippedSlots;
  public static boolean[] spriteFlags;
  static int pauseTimer;
  static DefaultConstants currentScript;
  public static MediaPlayer[] mediaPlayers;
  public static String resourcePath;
  public static String altResourcePath;
  public static boolean autoBattle;
  public static int frameX;
  public static int coins;
  static boolean cheatMode;
  public static boolean[] firstTimeFlags;
  public static String lastMessage;
  public static String prevMessage;
  public static String statusText;
  static String pendingKey;
  static int pendingLength;
	/**
	 * Compared with pattern[1] when the upgrade screen is painted, to decide whether the
	 * one-time hint opens.
	 */
  static int level;
  static int difficulty;
  public static ObjectList rewardPopups;
  public static ObjectList damageNumbers;
  public static boolean musicMuted;
  public static ObjectList spriteList;
  static byte commandType;
	// The upgrade confirmation dialog is showing.
  static boolean skillUpgradeConfirmOpen;
  public static String lastError;
  static boolean menuAnimating;
  static boolean hideHud;
  static byte shopMode;
  static String[] buttonLabels;
  static int selectedIndex;
  static byte layoutMode;
  static byte levelMode;
  static byte valueMode;
  static byte armorIndex;
  static byte accessoryIndex;
  static int animOffset;
  static int frameCounter;
  static boolean buyDialogOpen;
  static boolean equipConfirmOpen;
  static boolean[] weaponOwned;
  static boolean[] armorOwned;
  static boolean[] accessoryOwned;
	/**
	 * These arrays are indexed by item index, parallel to the matching owned and unlocked arrays
	 * and to the item text tables.
	 */
  public static boolean[] weaponEquipped;
  public static boolean[] armorEquipped;
  public static boolean[] accessoryEquipped;
  static boolean[] flagsDA;
  static boolean[] armorUnlocked;
  static boolean[] accessoryUnlocked;
  public static int[] buttonXs;
  public static int[] buttonYs;
  public static boolean[] achievements;
  public static byte selectedTab;
  public static byte selectedRow;
  public static byte selectedCol;
  public static int selectedPage;
  public static byte selectedSub;
	/**
	 * The equipped item index per category: [0] weapon, [1] armor, [2] accessory. The panel uses
	 * it to show the left "当前装备" column.
	 */
	/**
	 * Slot 0 indexes swordItems, slot 1 shieldItems and slot 2 ringItems and RING_STATS, so the
	 * array needs at least three valid indices.
	 */
  public static int[] chosenIds;
  public static String[] equipmentLabels;
  static int hoverIndex;
  static int hoverSub;
  static boolean needsRefresh;
  static byte pendingSlot;
  static boolean[] slotFlags;
  static int levelMapOffsetX;
  public static boolean levelMapReady;
  public static int introStep;
  public static int pendingAmount;
  static int pageScrollRemaining;
  static int moveCounter;
  static int swipeCount;
  static int lastChoice;
  public static boolean turningToNextPage;
  static boolean turningToPrevPage;
  static boolean guideRunning;
	/**
	 * Index 3 marks the upgrade screen hint as already shown. Painting reads and sets it, so the
	 * array must hold at least four entries.
	 */
    //var related to Game
  static boolean[] promptFlags;
  static byte guideStep;
  static boolean endingShown;
  /**
   * final fixes the reference only; the elements can still be reassigned.
   */
  public static final String[] labelTexts;
  public static int labelIndex;
  public static String lastLabel;
  public static String pendingLabel;
    /**
     * Per-hero flag, at least six entries. True shows the hero's stats; false draws the tile
     * overlay and question marks.
     */
  public static boolean[] flagsL;
  public static int energyRegenTicks;
  public static int manaRegenTicks;
  public static int healthRegenTicks;
  static boolean cooldownActive0;
  static boolean cooldownActive1;
  static boolean cooldownActive2;
  public static byte[] rewards;
    /**
     * Per-hero stored level, zero-based, indexed by selectedHero. It also indexes UNIT_UPGRADE_COSTS.
     */
  public static byte[] extraBytes;
	// Upgrade level of each item, indexed by selectedSlot.
    /**
     * Entries 0, 1 and 2 pick the rows of STORM_SKILL_TIERS, SUMMON_SKILL_TIERS and STRIKE_SKILL_TIERS for the
     * three skills.
     */
  public static byte[] levelBytes;
	// Item selected on the upgrade screen.
  public static byte selectedSlot;
  public static byte selectedLevel;
  public static int[] towerType;
    /**
     * This indexes the per-hero arrays directly, so it must stay within 0–5.
     */
  public static byte selectedHero;
  public static boolean sellMode;
  public static boolean heroUpgradeConfirmOpen;
  public static byte maxCharge;
  public static byte halfCharge;
  public static byte ballState;
  public static boolean equipTabGuidePending;
  public static boolean skillTabGuidePending;
  public static boolean isPaused;
  public static boolean isTimerRunning;
  static int[] liveEnemyCounts;
  static int[] liveUnitCounts;
  public static int spawnTick;
  public static int roundNumber;
  public static boolean[] bossDefeated;
  static byte stageState;
  static boolean levelWon;
  static boolean menuVisible;
  static boolean loading;
  static boolean loseFlag;
  public static boolean showGuide;
  public static boolean soundAvailable;
  public static boolean musicAvailable;
  public static boolean hintShown;
  public static int offsetX;
  public static int offsetY;
  public static int effectIndex;
  public static boolean popupActive;
  public static int popupIndex;
  public static int popupStep;
  public static boolean popupVisible;
	// The "not enough gold, buy?" prompt is showing.
  public static boolean goldDialogOpen;
  static boolean[] menuEnabled;
  static boolean[] tabFlags;
  static boolean[] pageFlags;
  public static int tabCount;
  public static boolean[] rewardFlags;
  public static int[] rewardCounts;
  static String infoText;
  static String detailText;
  static String extraText;
  public static byte menuTab;
  public static byte menuRow;
  public static byte menuColumn;
  static byte lastMenuTab;
  static boolean swipingLeft;
  static boolean swipingRight;
  static boolean swipePastThreshold;
  static String lastTitle;
  static long frameBudget;
  static ObjectList tickQueue;
  /**
   * final fixes the array reference, not its 400 elements, which stay writable.
   */
  public static final short[] registers;
  public static int scriptGroup;
  public static int scriptStep;
  public static boolean menuDirty;
  public static boolean scriptPending;
  static short[] scriptBuffer;
  static byte scriptMode;
  static int textMargin;
  static boolean textWrap;
  public static boolean textEnabled;
  static String[] textParts;
  static char[][] textChars;
  static int phase;
  static int columns;
  static int textScroll;
  public static int panelWidth;
  public static int dialogHeight;
  public static int dialogLeft;
  public static int dialogTop;
  public static int buttonWidth;
  public static int buttonHeight;
  public static int dialogBoxX;
  public static int dialogBoxY;
  public static int dialogTextY;
  public static int dialogRowY;
  public static int[] portraitImageIds;
  static final int[] colorPalette;
  static int oneThirdWidth;
  private static Random rng;
  static boolean tipsLoaded;
  static boolean hintsLoaded;
  public static final int titleWidth;
  public static final int titleBoxHeight;
  public static final int titleBoxY;
  public static final int titleTextY;
  public static final int menuWidth;
  public static final int menuBoxHeight;
  public static final int menuBoxY;
  public static final int menuTextY;
  public static final int bannerBoxWidth;
  public static final int bannerBoxHeight;
  public static final int bannerBoxY;
  public static final int bannerTextY;
  public static final int listWrapWidth;
  static boolean inputIdle;
  static int pendingIndex;
  static final int[] shakeOffsetsX;
  static final int[] shakeOffsetsY;
  static final int[] moveDeltasC;
  static final int[] moveDeltasD;
  public static int startTime;
  public static String pendingText;
  static boolean soundReady;
  static int skillCount;
  static int skillLevelCap;
  static boolean keyLocked;
  public static boolean touchActive;
  static boolean hasBounds;
  static short[] cameraBounds;
  static final int canvasWidth;
  static final int canvasHeight;
  static int canvasCenterX;
  static int canvasHalfHeight;
  static final int canvasWidthCopy;
  static final int canvasHeightCopy;
  static boolean gameStarted;
  static boolean soundMuted;
  static Random random;
  public static int totalFrames;
  static final Object[] assetImages;
  public static int maxRetries;
  public static boolean storageReady;
  public static int nextScene;
  public static int pendingLevel;
  public static int pendingMap;
  public static int[] flagArray;
  static ObjectList eventBuffer;
  public static int[] flags2;
  static int trackX;
  static int trackY;
  public static boolean initialized;
  Image navArrowLarge;
  Image yesNoImage3;
  Image navArrowSmall;
  boolean repaintPending;
  Image yesNoImage5;
  Image dayLabels;
  Image panelImage;
  Image markRewardImage;
  Image coinIcon;
  Image leaveButton;
  Image claimButton;
  Image day5Label;
  Image guideArrowImage;
  Image backButtonImage;
  Image bgTopLeft;
  Image bgTopRight;
  Image bgBottomLeft;
  Image bgBottomRight;
  Image logoImage;
  Image overlayImage;
  Image backImage;
  Image bgFull;
  Image bottomBarImage;
  Image menuBuffer;
  Image panelBuffer;
  Image hudBuffer;
  Image backgroundImage;
  Image digitFont;
  Image emptySlotImage;
  Image skillIconReady1;
  Image skillIconLocked1;
  Image skillIconReady2;
  Image skillIconLocked2;
  Image skillIconReady3;
  Image skillIconLocked3;
  Image cooldownOverlayImage;
  Image frameImage;
  Image menuIcon;
  Image buttonImage;
  Image introImage;
  Image bottomBar854Image;
  Image levelSelectImage;
  Image levelShadowImage;
  Image iconImage;
  int dragX;
  int dragY;
  int dragDeltaX;
  int dragDeltaY;
  byte toastType;
  boolean menuLocked;
  byte popupType;
  short popupX;
  short popupY;
  String[] pageLines;
  byte linesPerPage;
  static GameActor activeActor;
  volatile boolean introDone;
  volatile boolean inputLocked;
  boolean textPending;
  boolean hasParam;
  public int flags;
  int textCount;
  String textKey;
  String[] texts;
  int textIndex;
  Object[] params;
  boolean isLocked = false;
  ObjectList pendingList = new ObjectList();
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
  Image[] bgImages = new Image[4];
  int bottomMargin = 80;
  int shakeX = 0;
  int shakeY = 0;
  int shakeFrames = 0;
  int shakeDir = 0;
  /**
   * Finals, each assigned once by its initializer, as are baseWidth, halfWidth, slotSizes,
   * slotPositions and slotCount.
   */
    final byte stateNone = 0;
    final byte stateWait = 2;
    final byte stateRun = 1;
    final byte stateEnd = 3;
  byte storyWaitTicks;
    int frameTick = 0;//背景帧计数
    byte bgStage = 0;//当前背景阶段索引 0 - 3
    int[] itemIds = {41, 42, 43, 44, 7};
    int[] indexMap = {0, 1, 2, 3, 4};
    boolean hudVisible = true;
    boolean tickEnabled = true;
    /**
     * Field initializers run after super() but before the constructor body, so this and every size
     * below hold screenWidth as it was before the 960x540 clamp.
     */
    final int baseWidth=screenWidth;//游戏基准宽度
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
    boolean demoVersion=false;
	/**
	 * Set to false when the upgrade screen hint opens.
	 */
    boolean heroGuideActive=false;
    boolean equipGuideActive=false;
	/**
	 * Set to true when the upgrade screen hint opens.
	 */
    boolean skillGuideActive=false;
    int scrollOffset4=0;
    short cooldownProgress1=0;
    short cooldownProgress2=0;
    short cooldownProgress3=0;
    static int cameraOffsetX=0;
    int touchY=0;
    String lastText="";
    /**
     * The subtraction binds before the shift, so this centers the first pause entry in 100 px: a
     * 60 px label gives offsetX + 20. A label wider than 100 gives a negative offset.
     */
    int titleX = offsetX+ (100- font.stringWidth(pauseMenu[0])>>1);
    int textOffset=24;
    public static int pauseMenuCount=pauseMenu.length;
    boolean ended=false;
    GameActor[] actors = new GameActor[4];
    volatile int loadingProgress=0;
    int introPhase=1;
    int rowCount2=25;
    public static int score=0;
    int bonus=0;
    boolean compactLayout=false;
  public Context context;
    boolean quitRequested;
    public static Main mainActivity;
    public static boolean autoBattleFlag = false;
    public static boolean confirmDialog = false;
    public static int lastSignDate;
    public static int signedDays;
    static int level2;
    static byte gameStage;
	public static int promoBoxWidth;
	public static byte blinkCounter;
	byte promoGameIndex;
	short bgOffsetX;
	short bgOffsetY;
	/**
	 * glyphSize starts equal to charWidth. It spaces the stat rows in the 960 and fallback layouts
	 * and sizes the title frames.
	 */
	public static int glyphSize = charWidth;
	/**
	 * Raises the confirmation box and its text above the vertical centre by this many pixels.
	 */
	public static byte borderWidth;
	/**
	 * This copies charWidth once, at class load.
	 */
	public static int cjkWidth = charWidth;
	/**
	 * 0 weapons, 1 armor, 2 accessories. Any other value draws only the shared frames.
	 */
	static byte tabIndex;
	static byte weaponIndex;
	public static boolean tipShown;
	// 每次滚动的像素步长
	public static final int pageScrollStep = 80;
	public static String speakerName;
	public static int portraitId;
	public static boolean dialogConfirmed;
	static String[] dialogParts;
	static int dialogState;
	static int dialogStep;
	static int dialogVariant;
	static boolean dialogClosing;
	static int[] highlightColors;
	public static int nameBoxWidth;
	public static int nameBoxX;
	public static int nameTextX;
	public static Image portraitImage;
	public static int dialogSide;
	public static int[] portraitIds;
	// 过渡效果参数
	static int transitionType;
	static int bandWidth;
	public static int currentTrack;
	static int bandCount;
	static int bandHeight;
	static int revealHeight;
	static int revealStep;
	static int stripRows;
	static int stripCols;
	static int transitionClipX;
	static int transitionClipY;
	static int transitionClipWidth;
	static int transitionClipHeight;
	// 场景切换
	static int nextSceneId;
	static int nextSceneParam;
	static boolean sceneLocked;
	static boolean lockRequested;
	static boolean actorLocked;
	public static long lastSoundTime;
	public static int currentSoundId;
	public static int currentSoundSlot;
	public static int currentSoundLoop;
	public static boolean stateFlag;
	static int animTick;
	static boolean gameFlag;
	public static boolean attackActive;
	static int textTicks;
	static boolean scrollRequested;
	public static int offsetBottomBar = 240;
	static int layerNum = 0;
	public static ObjectList firstMenu;
	static int cameraOffsetY;
	static int cameraOffsetSteps;
	public static boolean stateActive;
	static int stateCounter;
	static int stateIndex;
	static boolean[] stateFlags;
	static int stateCount;
	public static boolean finished;
	static boolean inputEnabled;
	public static int countdownLength;
	Image bufferImage;
   static Image screenImage;
   public static SoundManager soundManager;
   static boolean attackPending;
   static boolean comboPending;
   public static boolean bannerVisible;
   public static boolean showingInventory;
   public static int boxWidth = 80;
   public static ObjectList backLayer;
   public static ObjectList groundLayer;
   public static ObjectList actorLayer;
   public static ObjectList shotLayer;
   public static ObjectList effectLayer;
   public static ObjectList frontLayer;
   public static ObjectList overlayLayer;
   static GameWorld world;
   public static String secondaryPath;
    public static byte menuIndex;
   static boolean waiting;
    public static boolean scriptRunning = false;
   static boolean textLoaded;
   static boolean stageCleared;
   Image titleImage;
   Image cursorImage;
	Image levelBack4;
	public static boolean soundOn;
	public static int currentTrackLoops;
	public static int previousTrack;
    static int animOffset2;
    static int viewHeight3;
    //Mode Level: vars
    static int animFrame = 0;
    public static MenuPanel mainPanel;
    public static MenuPanel subPanel;
    static int sceneIndex;
    public static boolean dialogOpen = false;
    static boolean hasSkillA;
    static boolean newGamePending;
    static boolean battleEnded;
    static boolean resultShown;
    public static boolean rewardShown;
    static boolean popupOpen;
    public static boolean isBusy = false;
    public static int selectedIndexA;
    public static int selectedIndexB;
    public static int menuMode;
    public static byte menuSize;
    static boolean showLogs;
    public static boolean showSplash;
    static boolean dialogOpen2;
    public static ObjectList noticeList;
    public static byte pendingAE;
    Image menuImage;
    Image arrowImage;
    boolean started = false;
    byte slideOffset;
    byte slideDirection;
    public static byte f_gamestatus;                       // Current game status (e.g., loading, battle)
    public static Font font2 = Font.getDefaultFont();
    public static int rowHeight = charWidth;              // Row height for text rendering
    public static boolean isSoundOn = true;           // Flag indicating if sound is enabled
    public static byte menuMode2;                    // Current menu mode (0: upgrade)
	static Image sharedImage;
	public static String languageCode;
	public static boolean textReady;
	byte mainMenuIndex; // 背景索引
	boolean hasFlagB;
	int sortedCount;
    static boolean pendingRedraw;
    static boolean pendingReload;
    // The player update takes the touch path: attacks are automatic there, and keys and taps
    // both still move the hero and cast the skills.
    static boolean touchEnabled = true;
    static int flashAlpha;
    static boolean flashActive;
    static int flashDirection;
    public static GameActor panel;
    public static boolean panelVisible;
    public static int panelLength;
    public static int panelTicks;
    public static int pauseMenuIndex;
    public static boolean titleVisible;
    static int currentDialog = -1;
    public static int gridCols;
    public static int gridRows;
    static int mapCanvasW;
    static int mapCanvasH;
    static int menuSelect;
    static int layer0Rows;
    static int layer0Cols;
    static int layer0TileWidth;
    static int layer0TileHeight;
    static int tileRows;
    static int tileCols;
    static int layer2Rows;
    static int layer2Cols;
    static int layer2TileWidth;
    static int layer2TileHeight;
    static int layer2SpanX;
    static int layer2SpanY;
    static int layer2HalfSpanX;
    public static boolean altMenuLayout = false;
    public static boolean showExtraMenuItem = true;
    public static int frameDelayMs = 20;
    static boolean keyRepeat;
    static boolean[] slotUnlocked;
    public static boolean panelLocked;
    static boolean[] selectedUnits;
    static boolean[] selectedSkills;
    static boolean[] selectedItems;
    static byte loadingTipIndex;
    static int transitionMode;
    static boolean useMapImage;
    Image levelBack1;
    Image levelBack2;
    Image levelBack3;
    boolean introStarted;
    Image navArrowImage;
	public static int rowSpacing = charWidth;
	static Image background;
	/**
	 * Written in states 13 and 8. State 8 uses lastTouchX for its left and right half fallbacks.
	 */
	static int lastTouchX;
	static int lastTouchY;
	/**
	 * Holds the last action code handed to addFlags.
	 */
	static int pendingAction;
  public static int charUnit = charWidth;
    static boolean frozen;
    public static boolean waveResetPending;
    int menuCursor;
    int scrollOffset;
    int subCursor;


  /**
   * Java runs static field initializers and this block in source order, so every read here of
   * screenWidth, centerX, charWidth or lineHeight sees the values computed above. Those
   * declarations must stay ahead of the block, which runs once, when the class is first
   * initialized.
   */
  static
  {
    collected = new boolean[20];
    // Twenty levels, with only the first open at start.
    collected[0] = true;
    spawnLimit = 100;
    fadeActive = false;
    fadeOut = false;
    mainMenu = new ObjectList();
    helpMenu = new ObjectList();
    lookupA = new ObjectList();
    menuB = new ObjectList();
    exitMenu = new ObjectList();
    lookupB = new ObjectList();
    saveMenu = new ObjectList();
    messageQueue = new ObjectList();
    playerSpawnX = -1;
    playerSpawnY = -1;
    cameraZ = -1;
    soundEnabled = false;
    gold = 0;
    optionChecked = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
        true, true, true, true, true};
    optionIndex = 0;
    equippedSlots = new int[25];
    spriteFlags = new boolean[25];
    pauseTimer = 0;
    currentScript = new DefaultConstants();
    mediaPlayers = new MediaPlayer[2];
    resourcePath = "/480X800";
    altResourcePath = "/320X480";
    autoBattle = true;
    frameX = 0;
    coins = 0;
    cheatMode = true;
    firstTimeFlags = new boolean[4];
    lastMessage = "";
    prevMessage = null;
    statusText = null;
    pendingKey = "";
    pendingLength = 0;
    level = 1;
    difficulty = 0;
    rewardPopups = new ObjectList();
    damageNumbers = new ObjectList();
    musicMuted = false;
    spriteList = new ObjectList();
    commandType = 0;
    skillUpgradeConfirmOpen = false;
    lastError = "";
    menuAnimating = false;
    hideHud = false;
    shopMode = 0;
    buttonLabels = new String[]{"\u8d2d\u4e70\u91d1\u5e01", "\u53cc\u500d\u7ecf\u9a8c", "\u53cc\u500d\u91d1\u5e01",
        "\u8fde\u53473\u7ea7"};
    selectedIndex = 0;
    layoutMode = 0;
    levelMode = 0;
    valueMode = 0;
    armorIndex = 0;
    accessoryIndex = 0;
    animOffset = 3;
    frameCounter = 0;
    buyDialogOpen = false;
    equipConfirmOpen = false;
    weaponOwned = new boolean[20];
    // Each category starts with item 1 both owned and equipped. The unlock tables open items 0 to
    // 2 for weapons and armor and 0 to 1 for accessories.
    weaponOwned[1] = true;
    armorOwned = new boolean[20];
    armorOwned[1] = true;
    accessoryOwned = new boolean[11];
    accessoryOwned[1] = true;
    weaponEquipped = new boolean[20];
    weaponEquipped[1] = true;
    armorEquipped = new boolean[20];
    armorEquipped[1] = true;
    accessoryEquipped = new boolean[11];
    accessoryEquipped[1] = true;
    flagsDA = new boolean[20];
    flagsDA[0] = true;
    flagsDA[1] = true;
    flagsDA[2] = true;
    armorUnlocked = new boolean[20];
    armorUnlocked[0] = true;
    armorUnlocked[1] = true;
    armorUnlocked[2] = true;
    accessoryUnlocked = new boolean[11];
    accessoryUnlocked[0] = true;
    accessoryUnlocked[1] = true;
    // The last entry is centerX - 40, which is 360 with the defaults.
    buttonXs = new int[]{208, 56, 99, 66, 79, centerX - 40};
    buttonYs = new int[]{-32, 56, 99, 66, 79, centerX - 40};
    achievements = new boolean[16];
    selectedTab = 0;
    selectedRow = 0;
    selectedCol = 0;
    selectedPage = 0;
    selectedSub = 0;
    chosenIds = new int[]{1, 1, 1};
    // Read once from chosenIds, which starts at index 1 to match the item owned and equipped in
    // each category. Changing chosenIds later does not refresh these strings.
    equipmentLabels = new String[]{swordItems[chosenIds[0]][0], shieldItems[chosenIds[1]][0], ringItems[chosenIds[2]][0]};
    hoverIndex = 0;
    hoverSub = 0;
    needsRefresh = false;
    pendingSlot = 0;
    slotFlags = new boolean[5];
    levelMapOffsetX = 0;
    levelMapReady = false;
    introStep = 0;
    pendingAmount = 0;
    pageScrollRemaining = 0;
    moveCounter = 0;
    swipeCount = 0;
    lastChoice = 0;
    turningToNextPage = false;
    turningToPrevPage = false;
    guideRunning = false;
    promptFlags = new boolean[4];
    guideStep = 0;
    endingShown = false;
    labelTexts = new String[]{"\u5173\u5361\u6fc0\u6d3b", "\u590d\u6d3b", "\u53cc\u500d\u7ecf\u9a8c",
        "\u8d2d\u4e70\u5957\u88c5", "\u8d2d\u4e70\u7b49\u7ea7", "\u8d2d\u4e70\u91d1\u5e01",
        "\u53cc\u500d\u91d1\u5e01"};
    labelIndex = 0;
    lastLabel = "";
    pendingLabel = "";
    flagsL = new boolean[6];
    flagsL[0] = true;
    energyRegenTicks = 0;
    manaRegenTicks = 0;
    healthRegenTicks = 0;
    cooldownActive0 = false;
    cooldownActive1 = false;
    cooldownActive2 = false;
    rewards = new byte[]{5, 6, 7, 8, 9, 10};
    extraBytes = new byte[6];
    levelBytes = new byte[3];
    selectedSlot = 0;
    selectedLevel = 0;
    towerType = new int[]{5, 6, 7, 8, 9, 10};
    selectedHero = 0;
    sellMode = false;
    heroUpgradeConfirmOpen = false;
    // halfCharge is half of maxCharge, so change the two together. Both are bytes, so neither may
    // exceed 127.
    maxCharge = 90;
    halfCharge = 45;
    ballState = 0;
    equipTabGuidePending = false;
    skillTabGuidePending = false;
    isPaused = false;
    isTimerRunning = false;
    liveEnemyCounts = new int[7];
    liveUnitCounts = new int[6];
    spawnTick = 1;
    roundNumber = 1;
    // One entry per boss level in storyLevels, so adding a level there needs no change here.
    bossDefeated = new boolean[storyLevels.length];
    stageState = 0;
    levelWon = false;
    menuVisible = false;
    loading = false;
    loseFlag = false;
    showGuide = false;
    soundAvailable = true;
    musicAvailable = true;
    hintShown = false;
    // Subtraction binds tighter than the shift, so this is (800 - 100) >> 1 = 350, the left edge
    // that centers a 100-pixel-wide box. offsetY is likewise (480 - 100) >> 1 = 190.
    offsetX = screenWidth - 100 >> 1;
    offsetY = screenHeight - 100 >> 1;
    effectIndex = 0;
    popupActive = false;
    popupIndex = 0;
    popupStep = 0;
    popupVisible = false;
    goldDialogOpen = false;
    menuEnabled = new boolean[7];
    tabFlags = new boolean[3];
    pageFlags = new boolean[4];
    tabCount = 0;
    rewardFlags = new boolean[3];
    rewardCounts = new int[7];
    infoText = "";
    detailText = "";
    extraText = "";
    menuTab = 0;
    menuRow = 0;
    menuColumn = 0;
    // Starts at -1, outside the range of any array index.
    lastMenuTab = -1;
    swipingLeft = false;
    swipingRight = false;
    swipePastThreshold = false;
    lastTitle = "";
    frameBudget = 15L;
    tickQueue = new ObjectList();
    registers = new short[400];
    scriptGroup = -1;
    scriptStep = -1;
    menuDirty = false;
    scriptPending = false;
    // An empty array rather than null, so reading its length before a script is loaded gives 0
    // instead of throwing.
    scriptBuffer = new short[0];
    scriptMode = 0;
    textMargin = 2;
    textWrap = true;
    textEnabled = true;
    textParts = new String[4];
    // Two rows whose inner arrays stay null until each is assigned.
    textChars = new char[2][];
    phase = 2;
    // Whole glyphs per row after a 15-pixel allowance, rounded down; a 20-pixel glyph gives 785 /
    // 20 = 39. A charWidth of zero would throw ArithmeticException here and fail class
    // initialization.
    columns = (screenWidth - 15) / charWidth;
    textScroll = 0;
    panelWidth = screenWidth;
    // Room for two text lines plus 12 pixels of padding. With lineHeight 18, dialogHeight is 48,
    // dialogTop is 432, buttonHeight is 28, dialogBoxY is 480 - 48 - 3 - 28 = 401 and dialogTextY
    // is 406.
    dialogHeight = lineHeight * 2 + 12;
    dialogLeft = 0;
    dialogTop = viewHeight - dialogHeight;
    // Fits four glyphs with 10 pixels of padding on each side; each entry of buttonLabels is four
    // characters long.
    buttonWidth = charWidth * 4 + 20;
    buttonHeight = lineHeight + 10;
    dialogBoxX = 5;
    // The button row sits 3 pixels above the dialog's top edge.
    dialogBoxY = viewHeight - dialogHeight - 3 - buttonHeight;
    // buttonHeight is lineHeight + 10, so this offset is always 5 and the text is vertically
    // centered in the button.
    dialogTextY = dialogBoxY + (buttonHeight - lineHeight) / 2;
    dialogRowY = dialogTop + 5;
    portraitImageIds = new int[]{36, 26, 25};
    colorPalette = new int[]{3226977, 8748424, 395280, 4934215, 1840962};
    // 800 / 3 rounds down to 266.
    oneThirdWidth = screenWidth / 3;
    rng = new Random();
    tipsLoaded = false;
    hintsLoaded = false;
    titleWidth = screenWidth;
    // Title, menu and hint boxes share one layout: one line plus 10 pixels tall, centered on
    // centerY, with text starting 5 pixels down so the padding splits evenly. With lineHeight 18
    // the box is 28 high, its top is at 226 and its text at 231.
    titleBoxHeight = lineHeight + 10;
    titleBoxY = centerY - titleBoxHeight / 2;
    titleTextY = titleBoxY + 5;
    menuWidth = screenWidth;
    menuBoxHeight = lineHeight + 10;
    menuBoxY = centerY - menuBoxHeight / 2;
    menuTextY = menuBoxY + 5;
    bannerBoxWidth = screenWidth;
    bannerBoxHeight = lineHeight + 10;
    bannerBoxY = centerY - bannerBoxHeight / 2;
    bannerTextY = bannerBoxY + 5;
    // 800 - 26 = 774 pixels.
    listWrapWidth = screenWidth - 26;
    inputIdle = true;
    // Like scriptGroup, pendingLevel and pendingMap, starts at -1, outside the range of any array
    // index.
    pendingIndex = -1;
    shakeOffsetsX = new int[]{-2, 0};
    shakeOffsetsY = new int[]{3, 0};
    moveDeltasC = new int[]{1, 0};
    moveDeltasD = new int[]{3, 0};
    // The cast keeps only the low 32 bits of the millisecond clock, so startTime can be negative.
    startTime = (int) System.currentTimeMillis();
    pendingText = "";
    soundReady = false;
    // Follows skillNames.length rather than a fixed count.
    skillCount = skillNames.length;
    skillLevelCap = 3;
    keyLocked = false;
    touchActive = false;
    hasBounds = false;
    cameraBounds = new short[4];
    // These finals freeze the 800 by 480 size at class initialization, and canvasHalfHeight
    // becomes 240. Later changes to screenWidth or screenHeight do not move them.
    canvasWidth = screenWidth;
    canvasHeight = screenHeight;
    canvasCenterX = centerX;
    canvasHalfHeight = canvasHeight / 2;
    canvasWidthCopy = canvasWidth;
    canvasHeightCopy = canvasHeight;
    gameStarted = false;
    soundMuted = false;
    // Seeded from the clock, unlike rng, which uses Random's default seeding.
    random = new Random(System.currentTimeMillis());
    totalFrames = 0;
    // One slot per path in ResourceConfig.assetPaths, so the two arrays share indexes.
    assetImages = new Object[ResourceConfig.assetPaths.length];
    maxRetries = 10;
    storageReady = true;
    nextScene = 0;
    pendingLevel = -1;
    pendingMap = -1;
    flagArray = new int[32];
    eventBuffer = new ObjectList();
    flags2 = new int[7];
    trackX = 0;
    trackY = 0;
  }

    public GameScreen(Context context, Main activity) {
        super(context);
        setDisplayMode(false, false, true, false, false, false, false, 0, 0, 0, 0);

        this.context = context;
        mainActivity=activity;
        loadData();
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
            loadGame();
        }
        System.out.println("getDate() = "+dateCode());
        new Thread(this).start();
        enterState((byte) 1, 6, null);
        initLayout();
    }

    // Nothing in the game reads a device id, so there is nothing to set up
    void initDeviceId() {
    }

    /**
     * Only 0 and 6 are handled; any other value leaves state unchanged.
     */
    public static void resetMode(int requested) {
        switch(requested) {
            case 0:
                // the revive's order set endingShown, which level 1's activation order also waits on
                endingShown = false;
                menuVisible = false;
                loading = true;
                getInstance().enterState((byte) 0xF, 4, null);
                break;
            case 6:
                endingShown = false;
                gameStage = 0;
                getInstance().enterState((byte) 0x3, 6, null);
        }
    }

    private void drawStage(Graphics g) {
        // 背景逐次填充：层数越多背景越满
        g.setColor(0xFFFFFF);
        g.fillRect(0,0,screenWidth,screenHeight);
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
                g.drawImage2(bgTopLeft, 0.0F, 0.0F, 0);
                break;
            case 1:
                g.drawImage2(bgTopLeft, 0.0F, 0.0F, 0);
                g.drawImage2(bgTopRight, screenWidth - bgTopRight.getWidth(), 0.0F, 0);
                break;
            case 2:
                g.drawImage2(bgTopLeft, 0.0F, 0.0F, 0);
                g.drawImage2(bgTopRight, screenWidth - bgTopRight.getWidth(), 0.0F, 0);
                g.drawImage2(bgBottomLeft, 0.0F, screenHeight - bgBottomLeft.getHeight(), 0);
                break;
            case 3:
                g.drawImage2(bgTopLeft, 0.0F, 0.0F, 0);
                g.drawImage2(bgTopRight, screenWidth - bgTopRight.getWidth(), 0.0F, 0);
                g.drawImage2(bgBottomLeft, 0.0F, screenHeight - bgBottomLeft.getHeight(), 0);
                g.drawImage2(bgBottomRight, screenWidth - bgBottomRight.getWidth(), screenHeight - bgBottomRight.getHeight(), 0);
                drawNavArrows(g,true,false);
                break;
        }
    }

    private void drawSignIn(Graphics g) {
        // Both 480 and 960 use bgFull; every other width uses image 1.
        if (screenWidth == 480) {
            g.drawImage2(this.bgFull, 0f, 0f, 0);
        }else if(screenWidth == 960){
            g.drawImage2(bgFull, 0f, 0f, 0);
        }else{
            g.drawImage2(getImage(1), 0f, 0f, 0);
        }

        drawFrame2(g, (screenWidth - 365) >> 1, (screenHeight - 185) >> 1, 365,  185);

        g.drawImage2(this.panelImage, (screenWidth - 104) >> 1, ((screenHeight - 185 - 25) >> 1), 0);
        // Five 62 px cells on a 65 px pitch starting at centerX - 161, so cell 2 is centered. With
        // centerX 400 the x values are 239, 304, 369, 434, 499. Cell 4 shows day5Label instead of a
        // dayLabels frame, and signInRewards needs at least five entries.
        for(int i = 0; i < 5; ++i) {
            if(i < 4){
                drawTileFrame(g, i, this.dayLabels,  centerX - 31 - 65 * 2 + i * 65 + 31 - 19,  ((screenHeight - 185 - 25) >> 1) + 50, 0, 0, 39, 13);
            } else {
                g.drawImage2(day5Label, centerX - 31 - 65 * 2 + i * 65 + 31 - 19 - 15,  ((screenHeight - 185 - 25) >> 1) + 50, 0);
            }
            drawFrame(g, centerX - 31 - 65 * 2 + i * 65,  (screenHeight - 54) >> 1, 62, 54);
            g.drawImage2(getImage(81), centerX - 31 - 65 * 2 + i * 65 + 5, centerY - 8, 0);
            // The digit strip holds 13 glyphs ("0123456789/%s"), so each glyph is digitStripWidth / 13
            // wide.
            drawDigits(g, getImage(83), "" + signInRewards[i], "0123456789/%s", centerX - 31 - 65 * 2 + i * 65 + 22, centerY - ResourceConfig.digitStripHeight / 2, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        }

        // One coin per signed day on the same cell pitch; a value above 5 draws past the last
        // cell.
        for(int i = 0; i < coins; ++i) {
            g.drawImage2(coinIcon, centerX - 31 - 65 * 2 + i * 65 + 15, centerY - 8, 0);
        }

        drawFrame(g, centerX - 55, centerY + 27 + 8, 110, 45);
        // 今日未领取时显示另一按钮
        if(frameX != dateCode()) {
            g.drawImage2(claimButton, centerX - 41, centerY + 27 + 8 + 22 - 10, 0);
        } else {
            g.drawImage2(leaveButton, centerX - 21, centerY + 27 + 8 + 22 - 10, 0);
        }
    }

    private void drawStats(Graphics g) {
        int labelX = centerX;

        g.drawImage2(getImage(63), 0.0F, 0.0F, 0);
        drawFrame(g, 0, 0, screenWidth, screenHeight);
        drawFrame(g, 17, 17, 92, 117);
        g.drawImage2(getImage(62), 22.0F, 22.0F, 0);
        drawFrame(g, 32, 142, 180, 150);
        g.drawImage2(getImage(81), 58.0F, 298.0F, 0);
        drawWhiteText(g," " + gold,78, 300, 3, 0);
        drawWhiteText(g, heroStatusLabels[0],labelX,21,3,0);
        drawWhiteText(g, "" + level2,180,21,3,0);
        drawWhiteText(g, heroStatusLabels[1],labelX,45,0,0);
        drawDigits(g, getImage(83), "" + player.attackPower, "0123456789/%s", 180, 46, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        drawWhiteText(g, "暴击",labelX,lineHeight * 1 + 25 + 20,0,0);
        drawDigits(g, getImage(83), "" + player.criticalChance, "0123456789/%s", 180, lineHeight * 1 + 25 + 21, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        drawWhiteText(g, heroStatusLabels[2],labelX,lineHeight * 2 + 25 + 20,0,0);
        drawDigits(g, getImage(83), "" + player.healthRegen, "0123456789/%s", 180, lineHeight * 2 + 25 + 21, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        drawWhiteText(g, heroStatusLabels[3],labelX,lineHeight * 3 + 25 + 20,0,0);
        // chosenIds needs three entries; each is used as an index into the item and stat tables,
        // so it must be in range for each of them.
        drawDigits(g, getImage(83), "" + (RING_STATS[chosenIds[2]][2] + 5), "0123456789/%s", 180, lineHeight * 3 + 25 + 21, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        drawWhiteText(g, heroStatusLabels[4],labelX,lineHeight * 4 + 25 + 20,0,0);
        drawDigits(g, getImage(83), "" + (RING_STATS[chosenIds[2]][1] + 5), "0123456789/%s", 180, lineHeight * 4 + 25 + 21, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        drawFrame(g, labelX - 77, 213, 52, 22);
        drawFrame(g, labelX - 77, 238, 52, 22);
        drawFrame(g, labelX - 77, 263, 52, 22);

        drawFrame(g, labelX - 12, 213, 91, 22);
        drawFrame(g, labelX - 12, 238, 91, 22);
        drawFrame(g, labelX - 12, 263, 91, 22);

        drawWhiteText(g, heroStatusLabels[9],labelX - 63, 218,3,0);
        drawWhiteText(g, swordItems[chosenIds[0]][0],labelX - 3,218,3,0);

        drawWhiteText(g, heroStatusLabels[10],labelX - 63, 243,3,0);
        drawWhiteText(g, shieldItems[chosenIds[1]][0],labelX - 3,243,3,0);

        drawWhiteText(g, heroStatusLabels[11],labelX - 63, 269,3,0);
        drawWhiteText(g, ringItems[chosenIds[2]][0],labelX - 3,269,3,0);
        player.drawGauge(g, player.health,player.maxHealth, 108, 152, 89, 7 ,0xff0000);
        drawWhiteText(g, heroStatusLabels[5],labelX - 63,149,0,0);

        // At five or more hp digits the text starts 8 px further left to keep it on the bar.
        if(player.health < 10000){
            drawDigits(g, getImage(83), player.health + " / " + player.maxHealth, "0123456789/%s", centerX - 5, 148, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        }else {
            drawDigits(g, getImage(83), player.health + " / " + player.maxHealth, "0123456789/%s", centerX - 13, 148, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        }

        drawWhiteText(g, heroStatusLabels[6],labelX - 63,165,0,0);
        player.drawGauge(g,player.mana,player.maxMana, 108, 168, 89,7,0xff);
        drawDigits(g, getImage(83), player.mana + " / " + player.maxMana, "0123456789/%s", centerX - 5, 164, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        drawWhiteText(g, heroStatusLabels[7],labelX - 63,lineHeight + 152 + 11,0,0);
        player.drawGauge(g,player.energy,player.maxEnergy, 108, lineHeight + 152 + 14, 89,7,0xffff1d);
        drawDigits(g, getImage(83), player.energy + " / " + player.maxEnergy, "0123456789/%s", centerX - 5, 180, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);

        drawWhiteText(g, heroStatusLabels[8],labelX - 63,lineHeight + 152 + 22 + 5,0,0);
        player.drawGauge(g,difficulty,player.nextLevelExp, 108, lineHeight + 152 + 28 + 3, 89, 7, 0xac02c7);
        drawDigits(g, getImage(83), difficulty + " / " + player.nextLevelExp, "0123456789/%s", centerX - 5, 197, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);

        this.drawNavArrowsAlt(g, false, true);
    }

/*
 * Layout is fixed-pixel and chosen by comparing screenWidth with 480 and 960; every other width
 * uses the last branch of paintMainScreen.
 */
	static {
		// The 800x480 size set here makes centerX 400 and centerY 240; the four-way paint branches
		// are picked from screenWidth at each paint.
		GameScreen.screenWidth = 800;
		GameScreen.screenHeight = 480;
		GameScreen.centerX = GameScreen.screenWidth >> 1;
		GameScreen.centerY = GameScreen.screenHeight >> 1;
		GameScreen.font = GameScreen.fontLarge;
		GameScreen.charWidth = GameScreen.font.charWidth('\u4e2d');
		// The two font measurements are compared, and only when they agree is lineHeight that
		// value plus 2, otherwise the second measurement is used as is.
		GameScreen.lineHeight = ((GameScreen.charWidth == GameScreen.font.getHeight()) ? (GameScreen.charWidth + 2) : GameScreen.font.getHeight());
		GameScreen.contentY = 80;
		GameScreen.bannerY = 15;
		GameScreen.promoBoxWidth = 240;
	}

	/**
	 * Draws the shop screen. Each button image comes first, then its label tile, then the
	 * highlight tile for selectedIndex at the same spot, so the highlight is painted over the
	 * normal label.
	 */
	private void paintMainScreen(final Graphics g) {
		// The backgroundImage field is used only at width 960; all other widths take image 63.
		if (GameScreen.screenWidth == 960) {
			g.drawImage2(backgroundImage, 0.0f, 0.0f, 0);
		}
		else {
			g.drawImage2(getImage(63), 0.0f, 0.0f, 0);
		}
		if (GameScreen.screenWidth == 480) {
			g.setColor(16777215);
			// compactLayout swaps the individual frames and the side status column for one large
			// outer frame.
			if (!compactLayout) {
				drawFrame(g, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
				drawFrame(g, 73, 20, 400, 265);
				drawFrame(g, 5, 63, 66, 33);
				drawFrame(g, 5, 116, 66, 33);
				drawFrame(g, 5, 169, 66, 33);
				drawFrame(g, 5, 222, 66, 33);
				// Tile width is 540 split evenly over statusLabels, e.g. 9 labels give 60; an
				// empty array would throw ArithmeticException.
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, iconImage, 9, 227, 0, 0, 57, 26);
				g.drawImage2(buttonImage, GameScreen.centerX - ResourceConfig.menuButtonWidth, 88.0f, 0);
				// Frame height is 80 divided by the number of button labels, e.g. 4 labels give
				// 20; buttonLabels must be non-null and non-empty.
				drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 27, 90, 0, 0, 43, 16);
				g.drawImage2(buttonImage, GameScreen.centerX + 40, 88.0f, 0);
				drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				g.drawImage2(buttonImage, GameScreen.centerX - ResourceConfig.menuButtonWidth, 160.0f, 0);
				drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 27, 162, 0, 0, 43, 16);
				g.drawImage2(buttonImage, GameScreen.centerX + 40, 160.0f, 0);
				drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				if (GameScreen.selectedIndex == 0) {
					drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 1) {
					drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 2) {
					drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 3) {
					drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				drawFrame2(g, 90, GameScreen.screenHeight - 110, GameScreen.screenWidth - 120, 60);
				// selectedIndex must be a valid index into shopHints or this throws.
				drawPagedText(g, 100, GameScreen.screenHeight - 100, 340, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			else {
				drawFrame2(g, 40, 20, GameScreen.screenWidth - 80, GameScreen.screenHeight - 40);
				drawFrame2(g, 60, GameScreen.screenHeight - 90, GameScreen.screenWidth - 120, 60);
				drawPagedText(g, 70, GameScreen.screenHeight - 80, 340, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
				g.drawImage2(buttonImage, GameScreen.centerX - ResourceConfig.menuButtonWidth - 40, 88.0f, 0);
				drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 - 27, 90, 0, 0, 43, 16);
				g.drawImage2(buttonImage, GameScreen.centerX + 40, 88.0f, 0);
				drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				g.drawImage2(buttonImage, GameScreen.centerX - ResourceConfig.menuButtonWidth - 40, 160.0f, 0);
				drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 - 27, 162, 0, 0, 43, 16);
				g.drawImage2(buttonImage, GameScreen.centerX + 40, 160.0f, 0);
				drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				if (GameScreen.selectedIndex == 0) {
					drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 1) {
					drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17, 93, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 2) {
					drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
				if (GameScreen.selectedIndex == 3) {
					drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17, 166, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
				}
			}
			g.drawImage2(getImage(81), 170.0f, 305.0f, 0);
			// A leading space is prepended to the gold amount before it is drawn next to image 81.
			drawWhiteText(g, " " + GameScreen.gold, 190, 305, 3, 0);
		}
		else if (GameScreen.screenWidth == 960) {
			if (!compactLayout) {
				drawFrame(g, 73, 20, 840, 360);
				drawFrame2(g, 78, GameScreen.screenHeight - 140, GameScreen.screenWidth - 130, 60);
				g.setColor(16777215);
				drawPagedText(g, 79, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			else {
				drawFrame2(g, 40, 20, GameScreen.screenWidth - 80, GameScreen.screenHeight - 40);
				drawFrame2(g, 60, GameScreen.screenHeight - 140, GameScreen.screenWidth - 130, 60);
				g.setColor(16777215);
				drawPagedText(g, 70, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			g.drawImage2(getImage(55), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40, 88.0f, 0);
			drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 - 27 + 20, 97, 0, 0, 43, 16);
			g.drawImage2(getImage(55), GameScreen.centerX + 40, 88.0f, 0);
			drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			g.drawImage2(getImage(55), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40, 160.0f, 0);
			drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 - 27 + 20, 169, 0, 0, 43, 16);
			g.drawImage2(getImage(55), GameScreen.centerX + 40, 160.0f, 0);
			drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			if (GameScreen.selectedIndex == 0) {
				drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 1) {
				drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 2) {
				drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 3) {
				drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 4) {
				drawTileFrame(g, 4, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 246, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.screenWidth == 960) {
				g.drawImage2(getImage(81), 115.0f, 462.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 460, 3, 0);
			}
			else {
				g.drawImage2(getImage(81), 115.0f, 442.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 440, 3, 0);
			}
			if (!compactLayout) {
				drawFrame(g, 5, 63, 66, 33);
				drawFrame(g, 5, 116, 66, 33);
				drawFrame(g, 5, 169, 66, 33);
				drawFrame(g, 5, 222, 66, 33);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, iconImage, 9, 227, 0, 0, 57, 26);
			}
		}
		else {
			// With the static 800 width this branch is the one that runs.
			if (!compactLayout) {
				drawFrame(g, 73, 20, 680, 401);
				drawFrame2(g, 78, GameScreen.screenHeight - 140, GameScreen.screenWidth - 185, 60);
				g.setColor(16777215);
				drawPagedText(g, 79, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			else {
				drawFrame2(g, 40, 20, GameScreen.screenWidth - 80, GameScreen.screenHeight - 40);
				drawFrame2(g, 60, GameScreen.screenHeight - 140, GameScreen.screenWidth - 130, 60);
				g.setColor(16777215);
				drawPagedText(g, 70, GameScreen.screenHeight - 130, GameScreen.screenWidth - 120, 80, GameScreen.shopHints[GameScreen.selectedIndex], true);
			}
			g.drawImage2(getImage(55), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40, 88.0f, 0);
			drawTileFrame(g, 0, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 0, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 - 27 + 20, 97, 0, 0, 43, 16);
			g.drawImage2(getImage(55), GameScreen.centerX + 40, 88.0f, 0);
			drawTileFrame(g, 2, getImage(50), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			g.drawImage2(getImage(55), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40, 160.0f, 0);
			drawTileFrame(g, 1, getImage(50), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			drawTileFrame(g, 1, getImage(49), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 - 27 + 20, 169, 0, 0, 43, 16);
			g.drawImage2(getImage(55), GameScreen.centerX + 40, 160.0f, 0);
			drawTileFrame(g, 3, getImage(50), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			if (GameScreen.selectedIndex == 0) {
				drawTileFrame(g, 0, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 1) {
				drawTileFrame(g, 2, getImage(51), GameScreen.centerX + 40 + 17 + 20, 100, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 2) {
				drawTileFrame(g, 1, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 3) {
				drawTileFrame(g, 3, getImage(51), GameScreen.centerX + 40 + 17 + 20, 173, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.selectedIndex == 4) {
				drawTileFrame(g, 4, getImage(51), GameScreen.centerX - ResourceConfig.menuButtonWidth - 40 + 18 + 20, 246, 0, 0, 97, 80 / GameScreen.buttonLabels.length);
			}
			if (GameScreen.screenWidth == 960) {
				g.drawImage2(getImage(81), 115.0f, 462.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 460, 3, 0);
			}
			else {
				g.drawImage2(getImage(81), 115.0f, 442.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 135, 440, 3, 0);
			}
			if (!compactLayout) {
				drawFrame(g, 5, 63, 66, 33);
				drawFrame(g, 5, 116, 66, 33);
				drawFrame(g, 5, 169, 66, 33);
				drawFrame(g, 5, 222, 66, 33);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540 / GameScreen.statusLabels.length, 26);
				drawTileFrame(g, 1, iconImage, 9, 227, 0, 0, 57, 26);
			}
		}
		// Called last so the navigation arrows sit on top of everything drawn above.
		drawNavArrowsAlt(g, true, true);
	}

	/**
	 * Draws one frame of the promo screen and advances its animation state, so each call moves the
	 * ticker and background by one step.
	 */
	private void paintPromo(final Graphics g) {
		clearScreen(g, 14873855);
		// The ticker moves 2 per frame while the background moves 1 per frame diagonally.
		scrollX += 2;
		bgOffsetY -= 1;
		bgOffsetX -= 1;
		// Both offsets fall together, so they reset together. At -369, which is 3 x 123, the tile
		// grid lines up again, and the jump back to 0 is not visible.
		if (bgOffsetY < -368) {
			this.bgOffsetY = 0;
			this.bgOffsetX = 0;
		}
		// scrolling tiled background
		for (int i = 0; i < 11; ++i) {
			for (int j = 0; j < 8; ++j) {
				g.drawImage2(this.getImage(44), this.bgOffsetX + i * 123, this.bgOffsetY + j * 123, 0);
			}
		}
		// restart the ticker once the whole text has scrolled past the left edge
		if (scrollX > GameScreen.screenWidth + "UC\u73a9\u5bb6\u90fd\u5728\u73a9\uff0c\u4f60\u4e5f\u6765\u8bd5\u8bd5\uff01\u4ee5\u4e0b\u6e38\u620f\u5168\u90e8\u514d\u8d39\u4e0b\u8f7d\uff01\uff08\u4e0d\u542b\u6d41\u91cf\u8d39\uff09".length() * GameScreen.charWidth) {
			scrollX = 0;
		}
		fillRectAlpha(g, 0, GameScreen.bannerY, GameScreen.screenWidth, GameScreen.lineHeight + 10, -872415232);
		// Reset every call, so the same two characters are drawn with 16711680 on every frame.
		int redCount = 0;
		for (int n = 0; n < "UC\u73a9\u5bb6\u90fd\u5728\u73a9\uff0c\u4f60\u4e5f\u6765\u8bd5\u8bd5\uff01\u4ee5\u4e0b\u6e38\u620f\u5168\u90e8\u514d\u8d39\u4e0b\u8f7d\uff01\uff08\u4e0d\u542b\u6d41\u91cf\u8d39\uff09".length(); ++n) {
			final char character = "UC\u73a9\u5bb6\u90fd\u5728\u73a9\uff0c\u4f60\u4e5f\u6765\u8bd5\u8bd5\uff01\u4ee5\u4e0b\u6e38\u620f\u5168\u90e8\u514d\u8d39\u4e0b\u8f7d\uff01\uff08\u4e0d\u542b\u6d41\u91cf\u8d39\uff09".charAt(n);
			// only the first two matching characters are drawn in red
			if ((character == '免' || character == '\u8d39') && redCount < 2) {
				g.setColor(16711680);
				++redCount;
			}
			else {
				g.setColor(16777215);
			}
			g.drawChar(character, GameScreen.screenWidth - scrollX + GameScreen.charWidth * n, 5 + GameScreen.bannerY, 0);
		}
		// Only promoGameIndex 0 to 2 have a picture here; any other value draws none, but the details
		// below still index gameTitles and gameDescriptions with it.
		switch (promoGameIndex) {
			case 0: {
				g.drawImage2(getImage(41), alignY((GameScreen.screenWidth - 120) / 2, 120, GameScreen.screenWidth), GameScreen.contentY, 0);
				break;
			}
			case 1: {
				g.drawImage2(getImage(42), alignY((GameScreen.screenWidth - 120) / 2, 120, GameScreen.screenWidth), GameScreen.contentY, 0);
				break;
			}
			case 2: {
				g.drawImage2(getImage(43), alignY((GameScreen.screenWidth - 120) / 2, 120, GameScreen.screenWidth), GameScreen.contentY, 0);
				break;
			}
		}
		// animStep delays the arrows and text for 6 frames after it is reset, then stays at 6.
		if (animStep != 6) {
			++animStep;
		}
		else {
			// blinkCounter is static, so the blink phase is shared across instances. It wraps to 0
			// once it passes 118.
			++GameScreen.blinkCounter;
			if (GameScreen.blinkCounter > 118) {
				GameScreen.blinkCounter = 0;
			}
			// The arrows toggle every 3 frames between 2 px closer and 2 px farther from the
			// 120-wide picture, which gives a pulsing effect.
			if (GameScreen.blinkCounter % 6 < 3) {
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 - 30, GameScreen.contentY + 60, 0, 0, 36, 50);
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 + 120 + 10, GameScreen.contentY + 60, 3, 0, 36, 50);
			}
			else {
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 - 32, GameScreen.contentY + 60, 0, 0, 36, 50);
				drawTileFrame(g, 0, getImage(61), (GameScreen.screenWidth - 120) / 2 + 120 + 12, GameScreen.contentY + 60, 3, 0, 36, 50);
			}
			// Wrapped to promoBoxWidth - 10 (230) so that 5 px of padding is left on each side inside
			// the promoBoxWidth-wide (240) box.
			final String[] lines = wrapText(GameScreen.gameDescriptions[promoGameIndex], GameScreen.font, GameScreen.promoBoxWidth - 10, '^');
			g.setColor(16777091);
			// The title box is 10 wider than the title and centered. It sits at contentY + 130
			// (210), and the fill is drawn before the outline.
			g.fillRect((GameScreen.screenWidth - (GameScreen.font.stringWidth(GameScreen.gameTitles[promoGameIndex]) + 10)) / 2, GameScreen.contentY + 120 + 10, GameScreen.font.stringWidth(GameScreen.gameTitles[promoGameIndex]) + 10, GameScreen.font.getHeight());
			g.setColor(0);
			g.drawRect((GameScreen.screenWidth - (GameScreen.font.stringWidth(GameScreen.gameTitles[promoGameIndex]) + 10)) / 2, GameScreen.contentY + 120 + 10, GameScreen.font.stringWidth(GameScreen.gameTitles[promoGameIndex]) + 10, GameScreen.font.getHeight());
			g.drawString(GameScreen.gameTitles[promoGameIndex], (GameScreen.screenWidth - GameScreen.font.stringWidth(GameScreen.gameTitles[promoGameIndex])) / 2, GameScreen.contentY + 120 + 10, 0);
			g.setColor(41181);
			// The description box starts at (800 - 240) / 2 = 280 and grows by one row per wrapped
			// line.
			g.fillRect((GameScreen.screenWidth - GameScreen.promoBoxWidth) / 2, GameScreen.contentY + 120 + 20 + GameScreen.font.getHeight(), GameScreen.promoBoxWidth, lines.length * GameScreen.font.getHeight());
			g.setColor(0);
			g.drawRect((GameScreen.screenWidth - GameScreen.promoBoxWidth) / 2, GameScreen.contentY + 120 + 20 + GameScreen.font.getHeight(), GameScreen.promoBoxWidth, lines.length * GameScreen.font.getHeight());
			for (int k = 0; k < lines.length; ++k) {
				if (k < lines.length) {
					// Each line is centered within the padded box width, then shifted by the 5 px
					// padding.
					g.drawString(lines[k], (GameScreen.screenWidth - GameScreen.promoBoxWidth) / 2 + (GameScreen.promoBoxWidth - 10 - GameScreen.font.stringWidth(lines[k])) / 2 + 5, GameScreen.contentY + 120 + 20 + GameScreen.font.getHeight() + GameScreen.font.getHeight() * k, 0);
				}
			}
		}
		if (downloading) {
			// Without downloadPromptLines the method returns before drawing the message box or the soft
			// keys.
			if (GameScreen.downloadPromptLines == null) {
				return;
			}
			// centered message box over the whole width
			final int boxHeight = GameScreen.lineHeight * GameScreen.downloadPromptLines.length + 10;
			final int boxWidth = GameScreen.screenWidth;
			final int boxY = GameScreen.centerY - boxHeight / 2;
			drawImageFrame(g, null, 0, boxY, boxWidth, boxHeight, 15393994, 16711552);
			for (int m = 0; m < GameScreen.downloadPromptLines.length; ++m) {
				// Subtraction binds tighter than >>, so this is (screenWidth - textWidth) / 2,
				// which centers the item horizontally.
				final int textX = GameScreen.screenWidth - GameScreen.font.stringWidth(GameScreen.downloadPromptLines[m]) >> 1;
				drawLabel(g, GameScreen.downloadPromptLines[m], textX, boxY + 5 + m * GameScreen.lineHeight, 2108462, 0);
			}
			paintSoftKeys(g, true, true);
		}
		else {
			// When not downloading, fixed labels are drawn in the two bottom corners. The right
			// one is inset by its own width plus 3, matching the 3 px left margin.
			g.setColor(16711680);
			g.drawString("\u4e0b\u8f7d", 3, GameScreen.screenHeight - GameScreen.font.getHeight(), 20);
			g.setColor(0);
			g.drawString("\u8fd4\u56de", GameScreen.screenWidth - GameScreen.font.stringWidth("\u8fd4\u56de") - 3, GameScreen.screenHeight - GameScreen.font.getHeight(), 20);
		}
	}

	/**
	 * Paints the upgrade screen: the item list, the stats of the selected item at its current and next level,
	 * its description, the upgrade confirmation and the "not enough gold" prompt.
	 * @param g Graphics context.
	 */
	private void paintUpgrade(Graphics g) {
		// Only the 960-wide layout uses the backgroundImage field; every other width uses
		// getImage(63). So backgroundImage must be set before the first paint at that width.
		if (GameScreen.screenWidth == 960) {
			g.drawImage2(this.backgroundImage, 0.0f, 0.0f, 0);
		} else {
			g.drawImage2(this.getImage(63), 0.0f, 0.0f, 0);
		}
		drawFrame(g, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		// There are three layouts. At 480 wide, the stat rows are spaced by lineHeight. The 960
		// layout and the fallback for every other width, including the starting 800, space them by
		// glyphSize.
		if (GameScreen.screenWidth == 480) {
			drawFrame(g, 73, 20, 400, 265);

			// The frame is one glyph wider than the title, minus 15 px. For example, a 4-character
			// title with glyphSize 20 gives (4 + 1) * 20 - 15 = 85.
			drawFrame(g,
					ResourceConfig.uiIconX + 102 + 15 - 8 - 22,
					44, (skillDescriptions[0][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			// The text y values 48, 118 and 188 are fixed, while the frames above them follow
			// uiIconHeight. They sit 4 px inside their frames only when uiIconHeight is 50 (44 +
			// 4, 50 + 64 + 4, 100 + 84 + 4). Change both together.
			drawWhiteText(g, skillDescriptions[0][0], 140, 48, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 102 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight + 30 + 20 + 14, (skillDescriptions[1][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[1][0], 140, 118, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 102 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 30 + 40 + 14, (skillDescriptions[2][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[2][0], 140, 188, 3, 0);

			// Levels are stored from zero. Below 4, a "next level" column is shown that reads row
			// level + 1, so each table needs rows 0 to 4. At 4 and above, only the current column
			// is painted.
			if (levelBytes[selectedSlot] < 4) {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);

				drawFrame(g, 310, 190, 67, 33);

				drawFrame(g, 222, 65, 115, 120);

				drawFrame(g, 347, 65, 115, 120);
				// The tile width is 540 divided by the length of statusLabels. A longer array
				// narrows every tile, and an empty one throws ArithmeticException here.
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				// The two tests are exclusive, so exactly one tile goes into the confirm button
				// spot: tile 4 while no confirmation is open, tile 13 while skillUpgradeConfirmOpen is true.
				if (!GameScreen.skillUpgradeConfirmOpen) {
					drawTileFrame(g, 4, getImage(54), 314, 194, 0, 0, 540 / statusLabels.length, 26);
				}
				if (GameScreen.skillUpgradeConfirmOpen) {
					drawTileFrame(g, 13, getImage(54), 314, 194, 0, 0, 540 / statusLabels.length, 26);
				}

				// The three item images sit 20 px apart, below rows of uiIconHeight. For example,
				// uiIconHeight 50 puts them at y 30, 100 and 170.
				g.drawImage2(getImage(92), 80.0f, 30, 0);

				g.drawImage2(getImage(94), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);

				g.drawImage2(getImage(96), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
				// The image for the selected slot goes to g.a after the three base images, at the
				// same coordinates as its base image (91 with 92, 93 with 94, 95 with 96). Keep
				// this order. A selectedSlot outside 0 to 2 adds no image here.
				switch (GameScreen.selectedSlot) {
				case 0:
					g.drawImage2(getImage(91), 80.0f, 30, 0);
					break;
				case 1:
					g.drawImage2(getImage(93), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);
					break;
				case 2:
					g.drawImage2(getImage(95), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
					break;
				default:
					break;
				}

				// Row 0 holds skillStatLabels[0]. Across all slots, indexes 0 to 5 are read, so
				// skillStatLabels needs at least six entries.
				drawWhiteText(g, skillStatLabels[0], 229, 75, 0, 0);

				// Slot 0 reads STORM_SKILL_TIERS: column 0 as a percent in row 1, column 2 as a plain
				// number in row 2, and column 1 as seconds in row 3.
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 229, (lineHeight * 1) + 80, 0, 0);
					// Every string given to drawDigits here uses only characters from
					// "0123456789/%s". That set has 13 characters, so digitStripWidth / 13 is passed
					// with it. A negative table value would bring in '-', which is not in the set.
					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							286, // x
							95, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							308, // x
							lineHeight * 2 + 86 + 4 - 13, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							306, // x
							lineHeight * 3 + 75 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					// Slot 1 reads SUMMON_SKILL_TIERS: column 0 as a number in row 1, column 2 as a
					// number in row 2, and column 1 as seconds in row 3.
					drawWhiteText(g, skillStatLabels[3], 229, (lineHeight * 1) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							308, // x
							lineHeight + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							308, // x
							lineHeight * 2 + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							308, // x
							lineHeight * 3 + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					// Slot 2 fills four rows from STRIKE_SKILL_TIERS: column 3 as seconds, column 2 as a
					// number, column 1 as seconds, and column 0 as a percent. Row 4 reuses
					// skillStatLabels[1], the label slot 0 puts beside its percent.
					drawWhiteText(g, skillStatLabels[5], 229, (lineHeight * 1) + 80, 0, 0);
					drawWhiteText(g, skillStatLabels[1], 229, (lineHeight * 4) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							309, // x
							lineHeight + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							309, // x
							lineHeight * 2 + 79 + 2, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							309, // x
							lineHeight * 3 + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							271, // x
							lineHeight * 4 + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				// The labels of rows 2 and 3 are shared by all three slots. Only the row 1 label,
				// and the row 4 label for slot 2, depend on the slot.
				drawWhiteText(g, skillStatLabels[2], 229, (lineHeight * 2) + 80, 0, 0);
				drawWhiteText(g, skillStatLabels[4], 229, (lineHeight * 3) + 80, 0, 0);
				// Adds one to the zero-based level for display. Stored 0 shows "1" here and "2" in
				// the next-level column.
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						284, // x
						73,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);

				// Three copies of image 60 are placed 15 px apart at y 105, 120 and 135, between
				// the current and next-level columns.
				for (int i = 0; i < 3; i++) {
					g.drawImage2(getImage(60), 336.0f, i * 15 + 105, 0);
				}

				// The next-level column repeats the current column's rows and label indexes. The
				// values come from row level + 1 of the same tables.
				drawWhiteText(g, "下一级:", 352, 75, 2, 0);
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 352, (lineHeight * 1) + 80, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							410, // x
							95,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							430, // x
							lineHeight * 2 + 86 + 4 - 13, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							430, // x
							lineHeight * 3 + 75 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 352, (lineHeight * 1) + 80, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][0],
							"0123456789/%s",
							433, // x
							lineHeight + 83 - 5,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							433, // x
							lineHeight * 2 + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							433, // x
							lineHeight * 3 + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 352, (lineHeight * 1) + 80, 2, 0);
					drawWhiteText(g, skillStatLabels[1], 352, (lineHeight * 4) + 80, 2, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][3] / 15) + "s",
							"0123456789/%s",
							433, // x
							lineHeight + 79,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							433, // x
							lineHeight * 2 + 79 + 2,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							433, // x
							lineHeight * 3 + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							392, // x
							lineHeight * 4 + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[4], 352, (lineHeight * 3) + 80, 2, 0);
				drawWhiteText(g, skillStatLabels[2], 352, (lineHeight * 2) + 80, 2, 0);
				// The next-level column shows the stored level plus 2, one more than the current
				// column.
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 2) + "",
						"0123456789/%s",
						433, // x
						73,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);
			} else {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				drawFrame(g, 285, 65, 115, 120);
				drawFrame(g, 5, 483, 115, 120);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);

				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);

				g.drawImage2(getImage(92), 80.0f, 30, 0);

				g.drawImage2(getImage(94), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);

				g.drawImage2(getImage(96), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.drawImage2(getImage(91), 80.0f, 30, 0);
					break;
				case 1:
					g.drawImage2(getImage(93), 80.0f, ResourceConfig.uiIconHeight + 30 + 20, 0);
					break;
				case 2:
					g.drawImage2(getImage(95), 80.0f, ResourceConfig.uiIconHeight * 2 + 30 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, skillStatLabels[0], 291, 75, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 291, (lineHeight * 1) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							348, // x
							95,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							370, // x
							lineHeight * 2 + 86 + 4 - 13, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							368, // x
							lineHeight * 3 + 75 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 291, (lineHeight * 1) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							370, // x
							lineHeight + 83 - 5,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							370, // x
							lineHeight * 2 + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							370, // x
							lineHeight * 3 + 83 - 5, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 291, (lineHeight * 1) + 80, 0, 0);
					drawWhiteText(g, skillStatLabels[1], 291, (lineHeight * 4) + 80, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							371, // x
							lineHeight + 79,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							371, // x
							lineHeight * 2 + 79 + 2,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							371, // x
							lineHeight * 3 + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							333, // x
							lineHeight * 4 + 79, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[2], 291, (lineHeight * 2) + 80, 0, 0);
				drawWhiteText(g, skillStatLabels[4], 291, (lineHeight * 3) + 80, 0, 0);

				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						346, // x
						73,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);
			}

			// The description text is inset 6 px inside this frame and is 10 px narrower than it.
			// Column 1 of skillDescriptions[selectedSlot] is the description, and column 0 is the title
			// painted above. So selectedSlot must be below the length of skillDescriptions.
			drawFrame(g, 90, 228, 365, 55);

			g.setColor(16644455);
			drawPagedText(g, 96, 234, 355, 150, skillDescriptions[selectedSlot][1], false);

			g.drawImage2(this.getImage(81), 90.0f, 290.0f, 0);
			// The leading space keeps the amount apart from image 81, which sits 20 px to the
			// left.
			drawWhiteText(g, " " + GameScreen.gold, 110, 290, 3, 0);

		} else if (GameScreen.screenWidth == 960) {
			drawFrame(g, 73, 20, 680, 401);

			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					79, (skillDescriptions[0][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[0][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					79, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, (skillDescriptions[1][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[1][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, (skillDescriptions[2][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[2][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, 3, 0);

			g.drawImage2(getImage(81), 270.0f, 344.0f, 0);
			drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			if (levelBytes[selectedSlot] < 4) {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);

				drawFrame(g, 153, 330, 67, 33);

				drawFrame(g, 290, 65, 150, 165);

				drawFrame(g, 500, 65, 150, 165);
				drawFrame(g, 5, 618, 150, 165);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				if (!GameScreen.skillUpgradeConfirmOpen) {
					drawTileFrame(g, 4, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}
				if (GameScreen.skillUpgradeConfirmOpen) {
					drawTileFrame(g, 13, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}

				// In the larger layouts, the column starts at y 65 with the same 20 px gaps. For
				// example, uiIconHeight 50 gives 65, 135 and 205.
				g.drawImage2(this.getImage(92), 103.0f, 65, 0);

				g.drawImage2(this.getImage(94), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.drawImage2(this.getImage(96), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.drawImage2(this.getImage(91), 103.0f, 65, 0);
					break;
				case 1:
					g.drawImage2(this.getImage(93), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.drawImage2(this.getImage(95), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, skillStatLabels[0], 301, 82, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							358, // x
							115,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 88 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							406, // x
							glyphSize * 3 + 88 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							408, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							408, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 301, (glyphSize * 1) + 87, 0, 0);
					drawWhiteText(g, skillStatLabels[1], 301, (glyphSize * 4) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							409, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							361, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[2], 301, (glyphSize * 2) + 87, 0, 0);
				drawWhiteText(g, skillStatLabels[4], 301, (glyphSize * 3) + 87, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						356, // x
						86,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);

				for (int i = 0; i < 3; i++) {
					g.drawImage2(this.getImage(60), 465.0f, i * 15 + 105, 0);
				}

				drawWhiteText(g, "下一级:", 510, 82, 2, 0);
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							616, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							616, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][0],
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 510, (glyphSize * 1) + 87, 2, 0);
					drawWhiteText(g, skillStatLabels[1], 510, (glyphSize * 4) + 87, 2, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][3] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[4], 510, (glyphSize * 3) + 87, 2, 0);
				drawWhiteText(g, skillStatLabels[2], 510, (glyphSize * 2) + 87, 2, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 2) + "",
						"0123456789/%s",
						591, // x
						85,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);
			} else {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);
				drawFrame(g, 290, 65, 150, 165);
				drawFrame(g, 5, 618, 150, 165);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);

				g.drawImage2(this.getImage(92), 95, 65, 0);

				g.drawImage2(this.getImage(94), 95, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.drawImage2(this.getImage(96), 95, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.drawImage2(this.getImage(91), 95, 65, 0);
					break;
				case 1:
					g.drawImage2(this.getImage(93), 95, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.drawImage2(this.getImage(95), 95, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, skillStatLabels[0], 300, 80, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 300, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							385, // x
							glyphSize + 71 + 20,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							405, // x
							glyphSize * 2 + 71 + 20, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize * 3 + 71 + 20, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 300, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							405, // x
							glyphSize + 71 + 20,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							405, // x
							glyphSize * 2 + 71 + 20, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize * 3 + 71 + 20, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 300, (glyphSize * 1) + 70 + 15, 0, 0);
					drawWhiteText(g, skillStatLabels[1], 300, (glyphSize * 4) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize + 71 + 20,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							405, // x
							glyphSize * 2 + 71 + 20,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							405, // x
							glyphSize * 3 + 71 + 20, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							375, // x
							glyphSize * 4 + 71 + 20, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[2], 300, (glyphSize * 2) + 70 + 15, 0, 0);
				drawWhiteText(g, skillStatLabels[4], 300, (glyphSize * 3) + 70 + 15, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						355, // x
						85,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);

				g.drawImage2(this.getImage(81), 270.0f, 344.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			}
			// The description frame here is 70 px tall, against 55 at 480 wide. The text starts 6
			// px right of and 5 px below its corner.
			drawFrame(g, 290, 246, 365, 70);

			g.setColor(16644455);
		drawPagedText(g, 296, 251, 355, 150, skillDescriptions[selectedSlot][1], false);
		} else {
			drawFrame(g, 73, 20, 680, 401);

			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					79, (skillDescriptions[0][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[0][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					79, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, (skillDescriptions[1][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[1][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight + 65 + 20 + 14, 3, 0);
			drawFrame(g,
					ResourceConfig.uiIconX + 125 + 15 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, (skillDescriptions[2][0].length() + 1) * glyphSize - 15,
					glyphSize + 4);
			drawWhiteText(g, skillDescriptions[2][0],
					ResourceConfig.uiIconX + 125 + 15 + 5 - 8 - 22,
					ResourceConfig.uiIconHeight * 2 + 65 + 40 + 14, 3, 0);

			g.drawImage2(getImage(81), 270.0f, 344.0f, 0);
			drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			if (levelBytes[selectedSlot] < 4) {
				drawFrame(g, 5, 63, 67, 33);

				drawFrame(g, 5, 116, 67, 33);

				drawFrame(g, 5, 169, 67, 33);

				drawFrame(g, 5, 222, 67, 33);

				drawFrame(g, 153, 330, 67, 33);

				drawFrame(g, 290, 65, 150, 165);

				drawFrame(g, 500, 65, 150, 165);
				drawFrame(g, 5, 618, 150, 165);
				drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 9, 121, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 9, 174, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 0, this.iconImage, 9, 227, 0, 0, 57, 26);
				if (!GameScreen.skillUpgradeConfirmOpen) {
					drawTileFrame(g, 4, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}
				if (GameScreen.skillUpgradeConfirmOpen) {
					drawTileFrame(g, 13, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
				}

				g.drawImage2(this.getImage(92), 103.0f, 65, 0);

				g.drawImage2(this.getImage(94), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.drawImage2(this.getImage(96), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.drawImage2(this.getImage(91), 103.0f, 65, 0);
					break;
				case 1:
					g.drawImage2(this.getImage(93), 103.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.drawImage2(this.getImage(95), 103.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, skillStatLabels[0], 301, 82, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							358, // x
							115,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 88 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							406, // x
							glyphSize * 3 + 88 + 4, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 301, (glyphSize * 1) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							408, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							408, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							408, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 301, (glyphSize * 1) + 87, 0, 0);
					drawWhiteText(g, skillStatLabels[1], 301, (glyphSize * 4) + 87, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							409, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							409, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							361, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[2], 301, (glyphSize * 2) + 87, 0, 0);
				drawWhiteText(g, skillStatLabels[4], 301, (glyphSize * 3) + 87, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						356, // x
						86,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);

				for (int i = 0; i < 3; i++) {
					g.drawImage2(this.getImage(60), 465.0f, i * 15 + 105, 0);
				}

				drawWhiteText(g, "下一级:", 510, 82, 2, 0);
				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							616, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							616, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 510, (glyphSize * 1) + 87, 2, 0);

					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][0],
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 510, (glyphSize * 1) + 87, 2, 0);
					drawWhiteText(g, skillStatLabels[1], 510, (glyphSize * 4) + 87, 2, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][3] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize + 90,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][2],
							"0123456789/%s",
							619, // x
							glyphSize * 2 + 90 + 2,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][1] / 15) + "s",
							"0123456789/%s",
							619, // x
							glyphSize * 3 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][0] + "0%",
							"0123456789/%s",
							568, // x
							glyphSize * 4 + 90, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[4], 510, (glyphSize * 3) + 87, 2, 0);
				drawWhiteText(g, skillStatLabels[2], 510, (glyphSize * 2) + 87, 2, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 2) + "",
						"0123456789/%s",
						591, // x
						85,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);
			} else {
				// In the max-level fallback, only three narrower frames (54 px) are painted. Their
				// tiles are shifted to x 17, and there is no iconImage tile.
				drawFrame(g, 5, 63, 54, 33);

				drawFrame(g, 5, 116, 54, 33);

				drawFrame(g, 5, 169, 54, 33);

				drawFrame(g, 370, 65, 150, 165);
				drawTileFrame(g, 3, getImage(54), 17, 72, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 7, getImage(54), 17, 126, 0, 0, 540 / statusLabels.length, 26);
				drawTileFrame(g, 10, getImage(54), 17, 179, 0, 0, 540 / statusLabels.length, 26);

				g.drawImage2(this.getImage(92), 125.0f, 65, 0);

				g.drawImage2(this.getImage(94), 125.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);

				g.drawImage2(this.getImage(96), 125.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
				switch (GameScreen.selectedSlot) {
				case 0:
					g.drawImage2(this.getImage(91), 125.0f, 65, 0);
					break;
				case 1:
					g.drawImage2(this.getImage(93), 125.0f, ResourceConfig.uiIconHeight + 65 + 20, 0);
					break;
				case 2:
					g.drawImage2(this.getImage(95), 125.0f, ResourceConfig.uiIconHeight * 2 + 65 + 40, 0);
					break;
				default:
					break;
				}

				drawWhiteText(g, skillStatLabels[0], 380, 80, 0, 0);

				if (GameScreen.selectedSlot == 0) {
					drawWhiteText(g, skillStatLabels[1], 380, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							STORM_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							420, // x
							glyphSize + 71 + 15,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STORM_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							440, // x
							glyphSize * 2 + 71 + 15, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STORM_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize * 3 + 71 + 15, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 1) {
					drawWhiteText(g, skillStatLabels[3], 380, (glyphSize * 1) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][0],
							"0123456789/%s",
							440, // x
							glyphSize + 71 + 15,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							440, // x
							glyphSize * 2 + 71 + 15, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(SUMMON_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize * 3 + 71 + 15, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				} else if (GameScreen.selectedSlot == 2) {
					drawWhiteText(g, skillStatLabels[5], 380, (glyphSize * 1) + 70 + 15, 0, 0);
					drawWhiteText(g, skillStatLabels[1], 380, (glyphSize * 4) + 70 + 15, 0, 0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][3] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize + 71 + 15,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							"" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][2],
							"0123456789/%s",
							440, // x
							glyphSize * 2 + 71 + 15,    // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							(STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][1] / 15) + "s",
							"0123456789/%s",
							440, // x
							glyphSize * 3 + 71 + 15, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
					drawDigits(
							g,
							this.getImage(83),
							STRIKE_SKILL_TIERS[levelBytes[selectedSlot]][0] + "0%",
							"0123456789/%s",
							410, // x
							glyphSize * 4 + 71 + 15, // y
							ResourceConfig.digitStripWidth / "0123456789/%s".length(),
							ResourceConfig.digitStripHeight,
							0,
							0,
							0);
				}

				drawWhiteText(g, skillStatLabels[2], 380, (glyphSize * 2) + 70 + 15, 0, 0);
				drawWhiteText(g, skillStatLabels[4], 380, (glyphSize * 3) + 70 + 15, 0, 0);
				drawDigits(
						g,
						this.getImage(83),
						(levelBytes[selectedSlot] + 1) + "",
						"0123456789/%s",
						415, // x
						80,    // y
						ResourceConfig.digitStripWidth / "0123456789/%s".length(),
						ResourceConfig.digitStripHeight,
						0,
						0,
						0);

				g.drawImage2(this.getImage(81), 270.0f, 344.0f, 0);
				drawWhiteText(g, " " + GameScreen.gold, 290, 339, 3, 0);
			}

			drawFrame(g, 290, 246, 365, 70);

			g.setColor(16644455);
		drawPagedText(g, 296, 251, 355, 150, skillDescriptions[selectedSlot][1], false);
		}
		// The confirmation price comes from the next-level row (level + 1). Slots 0 and 1 read
		// column 3 of their table; slot 2 reads column 5 of STRIKE_SKILL_TIERS. So rows of STRIKE_SKILL_TIERS
		// need at least six columns, and the other two tables at least four.
		if (GameScreen.skillUpgradeConfirmOpen) {
			// The box is glyphSize * 12 wide and sits borderWidth above the centre line. The text
			// below is placed 1 px right of and 2 px below the box corner.
			drawFrame2(g, GameScreen.centerX - 85,
					(GameScreen.centerY - GameScreen.borderWidth) + 6, GameScreen.glyphSize * 12, GameScreen.lineHeight + 6);

			g.setColor(0);
			if (GameScreen.selectedSlot == 0) {
				drawWhiteText(g, "需要金钱" + STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][3] + "是否升级?", GameScreen.centerX - 84, (GameScreen.centerY - GameScreen.borderWidth) + 8,
						3, 0);
			}
			if (GameScreen.selectedSlot == 1) {
				drawWhiteText(g, "需要金钱" + SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][3] + "是否升级?", GameScreen.centerX - 84, (GameScreen.centerY - GameScreen.borderWidth) + 8,
						3, 0);
			}
			if (GameScreen.selectedSlot == 2) {
				drawWhiteText(g, "需要金钱" + STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][5] + "是否升级?", GameScreen.centerX - 84, (GameScreen.centerY - GameScreen.borderWidth) + 8,
						3, 0);
			}
			// Soft keys are painted only with the confirmation. Without it, the navigation arrows
			// are painted instead, so the two never show together from this block.
			paintSoftKeys(g, true, true);
		} else {

			drawNavArrows(g, true, true);
		}
		// This block runs from inside paint and changes game state. promptFlags[3] and guideRunning
		// are both set before showDialog and enterState, so the next repaint fails the test and
		// the hint opens only once. Clearing either flag opens it again on the following paint.
		if (GameScreen.level == pattern[1] && !GameScreen.guideRunning && !GameScreen.promptFlags[3]) {
			GameScreen.promptFlags[3] = true;
			GameScreen.guideRunning = true;
			this.skillGuideActive = true;
			this.heroGuideActive = false;
			showDialog("提示", tutorialHints[2][6], 0, 0);
			enterState((byte) 16, 4, null);
		}

		// This prompt is painted last, after the confirmation and the hint, so it comes last in
		// paint order. The band spans the full screen width.
		if (GameScreen.goldDialogOpen) {
			drawFrame2(g, 0, (GameScreen.centerY - GameScreen.lineHeight / 2),
					GameScreen.screenWidth, GameScreen.charWidth + 8);
			g.setColor(0xffffff);
			// The text starts five glyph widths left of centre, for a 10-character message. For
			// example, with the starting centerX of 400 and a charWidth of 20, it starts at x 300.
			g.drawString("金钱不足,是否购买?",
					GameScreen.centerX - GameScreen.charWidth * 5, (GameScreen.centerY - GameScreen.lineHeight / 2), 0);
			paintSoftKeys(g, true, true);
		}
	}

	/**
	 * Draws the equipment panel for tabIndex 0 (weapons), 1 (armor) or 2 (accessories). A width of
	 * exactly 480 gets the compact layout; every other width uses the wide coordinates. This is
	 * not drawing only: each call also advances animStep and frameCounter and may open a one-time
	 * hint, so it must run once per frame.
	 */
	private void drawEquipmentPanel(Graphics g) {
		int i;

		// Only a width of exactly 960 uses backgroundImage. Every other width, including 480 and
		// 800, uses image 63.
		if (screenWidth == 960) {
			g.drawImage2(backgroundImage, 0f, 0f, 0);
		} else {
			g.drawImage2(getImage(63), 0f, 0f, 0);
		}

		drawFrame(g, 0, 0, screenWidth, screenHeight);
		// This runs on every repaint, before any of the weapon, armor or accessory unlocked arrays
		// are read below.
		unlockEquipment();
		if (screenWidth == 480) {
			drawFrame(g, 5, 63, 66, 33);
			drawFrame(g, 5, 116, 66, 33);
			drawFrame(g, 5, 169, 66, 33);
			drawFrame(g, 270, 180, 66, 33);
			drawFrame(g, 83, 30, 66, 33);
			drawFrame(g, 149, 30, 66, 33);
			drawFrame(g, 215, 30, 66, 33);
			drawFrame(g, 5, 222, 66, 33);
			// The selected tab gets its highlighted frame (11 weapon, 15 armor, 14 accessory) in
			// its own slot. The other slots keep their plain frames: 2 at x 88, 6 at x 154, 5 at x
			// 220.
			switch (tabIndex) {
			case 2:
				// The frame width is 540 / statusLabels.length, so the strip in image 54 is split
				// evenly; with 18 labels each frame would be 30 px wide. statusLabels must not be
				// empty, or this division throws ArithmeticException.
				drawTileFrame(g, 14, getImage(54), 220, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 88, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 154, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 0:
				drawTileFrame(g, 11, getImage(54), 88, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 154, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 220, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 1:
				drawTileFrame(g, 15, getImage(54), 154, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 88, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 220, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			}
			drawFrame(g, 250, 65, 100, 100);
			drawFrame(g, 360, 65, 105, 125);
			drawFrame(g, 73, 20, 400, 265);
			drawFrame(g, 5, 423, 95, 100);
			drawTileFrame(g, 0, iconImage, 9, 227, 0, 0, 57, 26);
			drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 16, getImage(54), 9, 121, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540
					/ statusLabels.length, 26);

			// When buyDialogOpen is set, both this and the next test pass. Frame 7 is then drawn
			// and immediately covered by frame 16 at the same spot, so frame 7 only shows while
			// neither equipConfirmOpen nor the buy dialog is active.
			if (!equipConfirmOpen || buyDialogOpen) {
				drawTileFrame(g, 7, getImage(54), 274, 184, 0, 0,
						540 / statusLabels.length, 26);
			}

			if (equipConfirmOpen || buyDialogOpen) {
				drawTileFrame(g, 16, getImage(54), 274, 184, 0, 0,
						540 / statusLabels.length, 26);

			}

			switch (tabIndex) {
			case 0:
				drawWhiteText(g, "当前装备", 263, lineHeight + 120, 0, 0);
				// animStep advances by one per frame and stops at 6. The same cap is repeated in
				// every tab.
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, weaponIndex, getImage(104), alignX(110, 220),
						70, 0, 0, 100, 100);
				// The left column (x 263) shows the equipped weapon through chosenIds[0]; the
				// right column (x 375) shows the browsed weaponIndex. SWORD_STATS columns: 0
				// attack, 1 price, 2 critical.
				drawWhiteText(g, "攻击:" + SWORD_STATS[chosenIds[0]][0], 263,
						110 - lineHeight * 1, 0, 0);
				drawWhiteText(g, "暴击:" + SWORD_STATS[chosenIds[0]][2], 263,
						115, 0, 0);
				if (flagsDA[weaponIndex]) {
					drawWhiteText(g, "攻击:" + SWORD_STATS[weaponIndex][0], 375,
							110 - lineHeight * 1, 0, 0);
					drawWhiteText(g, "暴击:" + SWORD_STATS[weaponIndex][2], 375,
							115, 0, 0);
				} else {
					drawWhiteText(g, "攻击:???", 375, 110 - lineHeight * 1, 0,
							0);
					drawWhiteText(g, "暴击:???", 375, 115, 0, 0);
				}
				// The width follows the name length. For a 4-character name with a lineHeight of
				// 26: (4 + 1) * 26 + 2 - 10 = 122.
				drawFrame(g, 83, 200,
						(swordItems[weaponIndex][0].length() + 1) * lineHeight
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(g, swordItems[weaponIndex][0], 89, 203, 3, 0);
				drawFrame(g, 83, 225, 374,
						55);
				drawPagedText(
						g,
						88,
						lineHeight + 199 + 10 + 5,
						365,
						150,
						swordItems[weaponIndex][1], false);
				g.drawImage2(getImage(81), 270f, 344f, 0);
				drawWhiteText(g, " " + gold, 290, 339, 3, 0);
				if (weaponOwned[weaponIndex]) {
					if (weaponEquipped[weaponIndex]) {
						drawWhiteText(g, "当前装备", 375, lineHeight + 120, 0,
								0);
					} else {
						if (equipConfirmOpen) {
							// The prompt "是否装备?" has 5 characters. With centerX 240 and charWidth
							// 24, x = 240 - 48 + 12 - 5 = 199 and the width is 5 * 24 + 6 = 126.
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), ("是否装备?")
									.length() * cjkWidth + 6, lineHeight + 6);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 375, lineHeight + 120, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						// "是否购买并装备?" has 8 glyphs, so starting at centerX - 4 glyph widths centers
						// it horizontally. The frame starts 5 px further left so it encloses the
						// text.
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, ("是否购买并装备?").length()
								* cjkWidth + 6, lineHeight + 6);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (flagsDA[weaponIndex]) {
						drawTileFrame(g, 1, getImage(87), 375,
								lineHeight * 2 + 120, 0, 0, 78, 14);
						// Index 0 never shows a price or an unlock level. A locked entry must have
						// index 2 or more, because the lookup below reads UNLOCK_LEVELS[weaponIndex
						// - 2]; a locked index 1 would read position -1 and throw
						// ArrayIndexOutOfBoundsException.
						if (weaponIndex != 0) {
							drawWhiteText(g,
									"价格:" + SWORD_STATS[weaponIndex][1], 375,
									lineHeight + 120, 0, 0);
						}
					} else {
						if (weaponIndex != 0) {
							// A two-digit unlock level is moved 10 px left so it fits the panel:
							// level 9 starts at x 375, level 12 at x 365.
							if (UNLOCK_LEVELS[weaponIndex - 2] < 10) {
								drawWhiteText(g,
										"开启等级:"
												+ UNLOCK_LEVELS[weaponIndex - 2],
										375, lineHeight * 2 + 123, 0, 0);
							} else {
								drawWhiteText(g,
										"开启等级:"
												+ UNLOCK_LEVELS[weaponIndex - 2],
										365, lineHeight * 2 + 123, 0, 0);
							}
							drawWhiteText(g, "价格:???", 375, lineHeight + 120,
									0, 0);
						}
					}
				}
				break;
			case 1:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, armorIndex, getImage(47), alignX(125, 220), 70,
						0, 0, 75, 75);
				// A health value of 1000 or more has one more digit, so it starts 16 px further
				// left (x 254 instead of 270).
				if (SHIELD_STATS[chosenIds[1]][0] < 1000) {
					drawWhiteText(g, "生命:" + SHIELD_STATS[chosenIds[1]][0],
							270, 140 - lineHeight * 3, 0, 0);
				} else {
					drawWhiteText(g, "生命:" + SHIELD_STATS[chosenIds[1]][0],
							254, 140 - lineHeight * 3, 0, 0);
				}
				// SHIELD_STATS columns: 0 health, 1 magic, 2 energy, 3 price.
				drawWhiteText(g, "魔法:" + SHIELD_STATS[chosenIds[1]][1], 270,
						140 - lineHeight * 2, 0, 0);
				drawWhiteText(g, "能量:" + SHIELD_STATS[chosenIds[1]][2], 270,
						140 - lineHeight * 1, 0, 0);

				if (armorUnlocked[armorIndex]) {
					drawWhiteText(g, "生命:" + SHIELD_STATS[armorIndex][0], 370,
							140 - lineHeight * 3, 0, 0);
					drawWhiteText(g, "魔法:" + SHIELD_STATS[armorIndex][1], 370,
							140 - lineHeight * 2, 0, 0);
					drawWhiteText(g, "能量:" + SHIELD_STATS[armorIndex][2], 370,
							140 - lineHeight * 1, 0, 0);
				} else {
					drawWhiteText(g, "生命:???", 370, 140 - lineHeight * 3,
							0, 0);
					drawWhiteText(g, "魔法:???", 370, 140 - lineHeight * 2,
							0, 0);
					drawWhiteText(g, "能量:???", 370, 140 - lineHeight * 1,
							0, 0);
				}

				drawFrame(g, 83, 200,
						(shieldItems[armorIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(g, shieldItems[armorIndex][0], 89, 203,
						3, 0);
				drawFrame(g, 83, 225, 374,
						55);

				drawPagedText(
						g,
						88,
						lineHeight + 199 + 10 + 5,
						365,
						150,
						shieldItems[armorIndex][1], false);
				drawWhiteText(g, "当前装备", 270, lineHeight + 120, 0,
						0);
				if (armorOwned[armorIndex]) {
					if (armorEquipped[armorIndex]) {

						drawWhiteText(g, "当前装备", 375, lineHeight + 120,
								0, 0);
					} else {
						if (equipConfirmOpen) {
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160),
									("是否装备?").length() * cjkWidth + 6,
									lineHeight + 6);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0,
									0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 375, 140, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, ("是否购买并装备?").length()
								* cjkWidth + 6, lineHeight + 6);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else {
						if (armorUnlocked[armorIndex]) {
							if (armorIndex != 0) {
								drawWhiteText(
										g,
										"价格:" + SHIELD_STATS[armorIndex][3],
										370, lineHeight + 120, 0, 0);
							}

							drawTileFrame(g, 1, getImage(87), 370,
									lineHeight * 2 + 120, 0, 0, 78, 14);

						} else {
							if (armorIndex != 0) {
								drawWhiteText(g, "价格:???", 370,
										lineHeight + 120, 0, 0);
								// Same rule as for weapons: a locked armor entry other than 0 must
								// have index 2 or more, or UNLOCK_LEVELS is read at -1.
								if (UNLOCK_LEVELS[armorIndex - 2] < 10) {
									drawWhiteText(
											g,
											"开启等级:"
													+ UNLOCK_LEVELS[armorIndex - 2],
											370, lineHeight * 2 + 120,
											0, 0);
								} else {
									drawWhiteText(
											g,
											"开启等级:"
													+ UNLOCK_LEVELS[armorIndex - 2],
											364, lineHeight * 2 + 120,
											0, 0);
								}
							}
						}

					}
				}
				break;
			case 2:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, accessoryIndex, getImage(38),
						alignX(134, 60), 70, 0, 0, 60, 60);
				// RING_STATS columns: 0 health regeneration, 1 energy regeneration, 2 magic
				// regeneration, 3 price.
				drawWhiteText(g, "回血:" + RING_STATS[chosenIds[2]][0], 263,
						140 - lineHeight * 3, 0, 0);
				drawWhiteText(g, "回气:" + RING_STATS[chosenIds[2]][1], 263,
						140 - lineHeight * 2, 0, 0);
				drawWhiteText(g, "回魔:" + RING_STATS[chosenIds[2]][2], 263,
						140 - lineHeight * 1, 0, 0);
				if (accessoryUnlocked[accessoryIndex]) {
					drawWhiteText(g, "回血:" + RING_STATS[accessoryIndex][0], 375,
							140 - lineHeight * 3, 0, 0);
					drawWhiteText(g, "回气:" + RING_STATS[accessoryIndex][1], 375,
							140 - lineHeight * 2, 0, 0);
					drawWhiteText(g, "回魔:" + RING_STATS[accessoryIndex][2], 375,
							140 - lineHeight * 1, 0, 0);
				} else {
					drawWhiteText(g, "回血:???", 375, 140 - lineHeight * 3, 0,
							0);
					drawWhiteText(g, "回气:???", 375, 140 - lineHeight * 2, 0,
							0);
					drawWhiteText(g, "回魔:???", 375, 140 - lineHeight * 1, 0,
							0);

				}

				drawFrame(g, 83, 200,
						(ringItems[accessoryIndex][0].length() + 1) * lineHeight
								+ 2 - 10, lineHeight + 4);
				drawWhiteText(g, ringItems[accessoryIndex][0], 89, 203,
						3, 0);
				drawFrame(g, 83, 225, 374,
						55);
				drawPagedText(
						g,
						93,
						lineHeight + 199 + 10 + 5,
						365,
						150,
						ringItems[accessoryIndex][1], false);
				drawWhiteText(g, "当前装备", 263, lineHeight + 120, 0, 0);
				if (accessoryOwned[accessoryIndex]) {
					if (accessoryEquipped[accessoryIndex]) {
						drawWhiteText(g, "当前装备", 375, lineHeight + 120, 0, 0);
					} else {
						if (equipConfirmOpen) {
							drawFrame2(g, centerX - lineHeight * 2 + lineHeight
									/ 2 - 5, (lineHeight + 160), ("是否装备?")
									.length() * cjkWidth + 6, lineHeight + 6);
							drawWhiteText(g, "是否装备?", centerX - lineHeight * 2
									+ lineHeight / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 375, 140, 0, 0);
						}

					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, ("是否购买并装备?").length()
								* cjkWidth + 6, lineHeight + 6);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (accessoryUnlocked[accessoryIndex]) {
						drawTileFrame(g, 1, getImage(87), 375,
								lineHeight * 2 + 120, 0, 0, 78, 14);
						if (accessoryIndex != 0) {
							drawWhiteText(
									g,
									"价格:" + RING_STATS[accessoryIndex][3], 375,
									lineHeight + 120, 0, 0);
						}
					} else {
						if (accessoryIndex != 0) {
							drawWhiteText(g, "价格:???", 375, lineHeight + 120,
									0, 0);
							// Accessory unlock levels come from RING_UNLOCK_LEVELS, not UNLOCK_LEVELS. A
							// locked accessory other than 0 must have index 2 or more.
							if (RING_UNLOCK_LEVELS[accessoryIndex - 2] < 10) {
								drawWhiteText(
										g,
										"开启等级:"
												+ RING_UNLOCK_LEVELS[accessoryIndex - 2],
										375, lineHeight * 2 + 120, 0, 0);
							} else {
								drawWhiteText(
										g,
										"开启等级:"
												+ RING_UNLOCK_LEVELS[accessoryIndex - 2],
										365, lineHeight * 2 + 120, 0, 0);
							}
						}
					}

				}
				break;

			}

			
			// Three image-60 markers are stacked 15 px apart, at y 95, 110 and 125 here and y 105,
			// 120 and 135 in the wide layout.
			for (i = 0; i < 3; i++) {
				g.drawImage2(getImage(60), 350f, 95 + i * 15, 0);
			}
			g.drawImage2(getImage(81), 90f, 290f, 0);
			drawWhiteText(g, " " + gold, 110, 290, 3, 0);

		} else {// wider screens

			// The wide layout draws the gold line once, for all tabs. The 480 layout draws it
			// again per tab, at 90,290 after the tab content.
			g.drawImage2(getImage(81), 270f, 344f, 0);
			drawWhiteText(g, " " + gold, 290, 339, 3, 0);

			drawFrame(g, 5, 63, 66, 33);
			drawFrame(g, 5, 116, 66, 33);
			drawFrame(g, 5, 169, 66, 33);
			drawFrame(g, 5, 222, 66, 33);
			drawFrame(g, 153, 330, 66, 33);
			drawFrame(g, 95, 30, 66, 33);
			drawFrame(g, 181, 30, 66, 33);
			drawFrame(g, 267, 30, 66, 33);
			switch (tabIndex) {
			case 2:
				drawTileFrame(g, 14, getImage(54), 272, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 100, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 186, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 0:
				drawTileFrame(g, 11, getImage(54), 100, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 6, getImage(54), 186, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 272, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			case 1:
				drawTileFrame(g, 15, getImage(54), 186, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 2, getImage(54), 100, 36, 0, 0, 540
						/ statusLabels.length, 26);
				drawTileFrame(g, 5, getImage(54), 272, 36, 0, 0, 540
						/ statusLabels.length, 26);
				break;
			}

			drawFrame(g, 290, 65, 150, 165);
			drawFrame(g, 500, 65, 165, 165);
			drawFrame(g, 73, 20, 680, 401);
			drawFrame(g, 5, 618, 150, 165);
			drawTileFrame(g, 0, iconImage, 9, 227, 0, 0, 57, 26);
			drawTileFrame(g, 3, getImage(54), 9, 67, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 16, getImage(54), 9, 121, 0, 0, 540
					/ statusLabels.length, 26);
			drawTileFrame(g, 1, getImage(54), 9, 174, 0, 0, 540
					/ statusLabels.length, 26);

			if (!equipConfirmOpen || buyDialogOpen) {
				drawTileFrame(g, 7, getImage(54), 157, 334, 0, 0,
						540 / statusLabels.length, 26);
			}

			if (equipConfirmOpen || buyDialogOpen) {
				drawTileFrame(g, 16, getImage(54), 157, 334, 0, 0,
						540 / statusLabels.length, 26);

			}

			switch (tabIndex) {
			case 0:
				drawWhiteText(g, "当前装备", 315, lineHeight + 120, 0, 0);
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, weaponIndex, getImage(104), alignX(130, 220),
						110, 0, 0, 100, 100);
				drawWhiteText(g, "攻击:" + SWORD_STATS[chosenIds[0]][0], 315,
						110 - lineHeight * 1, 0, 0);
				drawWhiteText(g, "暴击:" + SWORD_STATS[chosenIds[0]][2], 315,
						115, 0, 0);
				if (flagsDA[weaponIndex]) {
					drawWhiteText(g, "攻击:" + SWORD_STATS[weaponIndex][0], 520,
							110 - lineHeight * 1, 0, 0);
					drawWhiteText(g, "暴击:" + SWORD_STATS[weaponIndex][2], 520,
							115, 0, 0);
				} else {
					drawWhiteText(g, "攻击:???", 520, 110 - lineHeight * 1, 0,
							0);
					drawWhiteText(g, "暴击:???", 520, 115, 0, 0);
				}
				// This centers the name near x 189. For 4 characters with cjkWidth 24: (5 * 24 +
				// 2) / 2 = 61, so the frame x is 154 - 61 + 35 = 128. The text below uses 160
				// instead of 154 and starts 6 px inside, at 134.
				drawFrame(
						g,
						154 - ((swordItems[weaponIndex][0].length() + 1)
								* cjkWidth + 2) / 2 + 35,
						218,
						(swordItems[weaponIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(
						g,
						swordItems[weaponIndex][0],
						160
								- ((swordItems[weaponIndex][0].length() + 1)
										* cjkWidth + 2) / 2 + 35, 220, 3, 0);
				drawFrame(g, 290, 246, 374, 80);
				drawPagedText(g, 295, lineHeight + 216 + 10 + 5, 365, 150,
						swordItems[weaponIndex][1], false);
				if (weaponOwned[weaponIndex]) {
					if (weaponEquipped[weaponIndex]) {
						drawWhiteText(g, "当前装备", 520, lineHeight + 120, 0, 0);
					} else {
						if (equipConfirmOpen) {
							// In the wide layout the prompt frames have fixed sizes (120x40 here,
							// 190x40 for the buy prompt) rather than sizes derived from the text.
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), 120, 40);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 520, lineHeight + 120, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, 190, 40);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (flagsDA[weaponIndex]) {
						drawTileFrame(g, 1, getImage(87), 148, 372, 0, 0, 78, 14);
						if (weaponIndex != 0) {
							drawWhiteText(g,
									"价格:" + SWORD_STATS[weaponIndex][1], 520,
									lineHeight + 120, 0, 0);
						}
					} else {
						if (weaponIndex != 0) {
							drawWhiteText(g,
									"开启等级:" + UNLOCK_LEVELS[weaponIndex - 2],
									520, 175, 0, 0);
							drawWhiteText(g, "价格:???", 520, lineHeight + 120,
									0, 0);
						}
					}
				}
				break;
			case 1:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, armorIndex, getImage(47), alignX(145, 220),
						110, 0, 0, 75, 75);
				drawWhiteText(g, "生命:" + SHIELD_STATS[chosenIds[1]][0], 303,
						158 - cjkWidth * 3, 0, 0);
				drawWhiteText(g, "魔法:" + SHIELD_STATS[chosenIds[1]][1], 303,
						158 - cjkWidth * 2, 0, 0);
				drawWhiteText(g, "能量:" + SHIELD_STATS[chosenIds[1]][2], 303,
						158 - cjkWidth * 1, 0, 0);
				if (armorUnlocked[armorIndex]) {
					drawWhiteText(g, "生命:" + SHIELD_STATS[armorIndex][0], 513,
							158 - cjkWidth * 3, 0, 0);
					drawWhiteText(g, "魔法:" + SHIELD_STATS[armorIndex][1], 513,
							158 - cjkWidth * 2, 0, 0);
					drawWhiteText(g, "能量:" + SHIELD_STATS[armorIndex][2], 513,
							158 - cjkWidth * 1, 0, 0);
				} else {
					drawWhiteText(g, "生命:???", 513, 158 - cjkWidth * 3, 0, 0);
					drawWhiteText(g, "魔法:???", 513, 158 - cjkWidth * 2, 0, 0);
					drawWhiteText(g, "能量:???", 513, 158 - cjkWidth * 1, 0, 0);
				}
				drawFrame(
						g,
						154 - ((shieldItems[armorIndex][0].length() + 1)
								* cjkWidth + 2) / 2 + 35,
						218,
						(shieldItems[armorIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(
						g,
						shieldItems[armorIndex][0],
						160
								- ((shieldItems[armorIndex][0].length() + 1)
										* cjkWidth + 2) / 2 + 35, 220, 3, 0);
				drawFrame(g, 290, 246, 374, 80);
				drawPagedText(g, 295, lineHeight + 216 + 10 + 5, 365, 150,
						shieldItems[armorIndex][1], false);
				drawWhiteText(g, "当前装备", 303, lineHeight + 120 + 15, 0, 0);
				if (armorOwned[armorIndex]) {
					if (armorEquipped[armorIndex]) {
						drawWhiteText(g, "当前装备", 512, lineHeight + 120 + 15, 0,
								0);

					} else {
						if (equipConfirmOpen) {
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), 120, 40);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 512, lineHeight + 138, 0, 0);
						}
					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, 190, 40);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else {
						if (armorUnlocked[armorIndex]) {
							if (armorIndex != 0) {
								drawWhiteText(
										g,
										"价格:" + SHIELD_STATS[armorIndex][3],
										512, lineHeight + 120 + 15, 0, 0);

							}
							drawTileFrame(g, 1, getImage(87), 148, 372, 0, 0, 78, 14);
						} else {
							if (armorIndex != 0) {
								drawWhiteText(g, "价格:???", 512,
										lineHeight + 120 + 15, 0, 0);
								drawWhiteText(g, "开启等级:"
										+ UNLOCK_LEVELS[armorIndex - 2], 512, 190,
										0, 0);
							}
						}
					}
				}
				break;
			case 2:
				if (animStep != 6) {
					animStep += 1;
				}
				drawTileFrame(g, accessoryIndex, getImage(38),
						alignX(154, 60), 120, 0, 0, 60, 60);
				drawWhiteText(g, "生命恢复:" + RING_STATS[chosenIds[2]][0], 296,
						158 - charWidth * 3, 0, 0);
				drawWhiteText(g, "能量恢复:" + RING_STATS[chosenIds[2]][1], 296,
						158 - charWidth * 2, 0, 0);
				drawWhiteText(g, "魔法恢复:" + RING_STATS[chosenIds[2]][2], 296,
						158 - charWidth * 1, 0, 0);
				if (accessoryUnlocked[accessoryIndex]) {
					drawWhiteText(g, "生命恢复:" + RING_STATS[accessoryIndex][0],
							512, 158 - charWidth * 3, 0, 0);
					drawWhiteText(g, "能量恢复:" + RING_STATS[accessoryIndex][1],
							512, 158 - charWidth * 2, 0, 0);
					drawWhiteText(g, "魔法恢复:" + RING_STATS[accessoryIndex][2],
							512, 158 - charWidth * 1, 0, 0);
				} else {
					drawWhiteText(g, "生命恢复:???", 512, 158 - charWidth * 3, 0,
							0);
					drawWhiteText(g, "能量恢复:???", 512, 158 - charWidth * 2, 0,
							0);
					drawWhiteText(g, "魔法恢复:???", 512, 158 - charWidth * 1, 0,
							0);
				}
				drawFrame(
						g,
						154 - ((ringItems[accessoryIndex][0].length() + 1)
								* cjkWidth + 2) / 2 + 35,
						218,
						(ringItems[accessoryIndex][0].length() + 1) * cjkWidth
								+ 2 - 10, cjkWidth + 4);
				drawWhiteText(
						g,
						ringItems[accessoryIndex][0],
						160
								- ((ringItems[accessoryIndex][0].length() + 1)
										* cjkWidth + 2) / 2 + 35, 220, 3, 0);
				drawFrame(g, 290, 246, 374, 80);
				drawPagedText(g, 295, lineHeight + 216 + 10 + 5, 365, 150,
						ringItems[accessoryIndex][1], false);
				drawWhiteText(g, "当前装备", 295, lineHeight + 120 + 15, 0, 0);
				if (accessoryOwned[accessoryIndex]) {
					if (accessoryEquipped[accessoryIndex]) {
						drawWhiteText(g, "当前装备", 512, lineHeight + 120 + 15, 0,
								0);
					} else {
						if (equipConfirmOpen) {
							drawFrame2(g, centerX - charWidth * 2 + charWidth
									/ 2 - 5, (lineHeight + 160), 120, 40);
							drawWhiteText(g, "是否装备?", centerX - charWidth * 2
									+ charWidth / 2, (lineHeight + 165), 0, 0);
							paintSoftKeys(g, true, true);
						} else {
							drawWhiteText(g, "已购买", 512, 160, 0, 0);
						}

					}
				} else {
					if (buyDialogOpen) {
						drawFrame2(g, centerX - cjkWidth * 4 - 5, centerY
								- lineHeight / 2 - 10, 190, 40);
						drawWhiteText(g, "是否购买并装备?", centerX - cjkWidth
								* (4), centerY - lineHeight / 2, 0, 0);
						paintSoftKeys(g, true, true);
					} else if (accessoryUnlocked[accessoryIndex]) {

						drawTileFrame(g, 1, getImage(87), 148, 372, 0, 0, 78, 14);
						if (accessoryIndex != 0) {
							drawWhiteText(g,
									"价格:" + RING_STATS[accessoryIndex][3], 512,
									lineHeight + 120 + 15, 0, 0);
						}
					} else {
						if (accessoryIndex != 0) {
							drawWhiteText(g, "价格:???", 512, lineHeight + 120 + 15,
									0, 0);
							drawWhiteText(g, "开启等级:"
									+ RING_UNLOCK_LEVELS[accessoryIndex - 2], 512, 190,
									0, 0);
						}
					}
				}
				break;

			}
			for (i = 0; i < 3; i++) {
				g.drawImage2(getImage(60), 465f, 105 + i * 15, 0);
			}

		}

		// Navigation arrows are hidden while an equip or buy prompt is up.
		if (!buyDialogOpen && !equipConfirmOpen) {
			drawNavArrows(g, true, true);
		}

		// Of every 5 frames, 3 draw the arrow pair shifted one way by animOffset and 2 draw it
		// shifted the other way. The two images always move in opposite directions.
		frameCounter++;
		if (screenWidth == 480) {
			if (frameCounter % 5 < 3) {
				g.drawImage2(getImage(61), 93f + animOffset, 95f, 0);
				drawTileFrame(g, 0, getImage(61), 213 - animOffset, 95, 2, 0,
						36, 50);

			} else {
				g.drawImage2(getImage(61), 93 - animOffset, 95f, 0);
				drawTileFrame(g, 0, getImage(61), 213 + animOffset, 95, 2, 0,
						36, 50);
			}
		} else {
			if (frameCounter % 5 < 3) {
				g.drawImage2(getImage(61), 115f + animOffset, 135f, 0);
				drawTileFrame(g, 0, getImage(61), 235 - animOffset, 135, 2, 0,
						36, 50);

			} else {
				g.drawImage2(getImage(61), 115 - animOffset, 135f, 0);
				drawTileFrame(g, 0, getImage(61), 235 + animOffset, 135, 2, 0,
						36, 50);
			}

		}

		// One-time hint, shown once a hint is pending
		if (skillTabGuidePending && !tipShown && !canExit) {
			// tipShown is set before the title starts, because this block runs on every repaint
			// and would otherwise reopen the hint each frame.
			tipShown = true;
			enterState((byte) 16, 4, null);
			showDialog("提示", tutorialHints[2][10], 0, 0);
		}

		if (goldDialogOpen) {
			// The text "金钱不足,是否购买?" is 10 glyphs, so it starts at centerX - 5 glyph widths to be
			// centered. The frame spans the full screen width.
			drawFrame2(g, 0, centerY - lineHeight / 2, screenWidth, charWidth + 8);
			g.setColor(0xFFFFFF);
			g.drawString("金钱不足,是否购买?", centerX - charWidth * 5, centerY - lineHeight / 2, 0);
			paintSoftKeys(g, true, true);
		}

		// One-time hint for the level stored in pattern[1]
		if (level == pattern[1]) {
			// Both guideRunning and promptFlags[2] are set, so this hint fires at most once. The
			// three dialog flags are reset before the title is started.
			if (!guideRunning && !promptFlags[2]) {
				promptFlags[2] = true;
				guideRunning = true;
				equipGuideActive = true;
				skillGuideActive = false;
				heroGuideActive = false;
				showDialog("提示", tutorialHints[2][3], 0, 0);
				enterState((byte) 16, 4, null);
			}
		}
	}

    // Draws the four scrolling panels with their five slots each, the side arrows and the first-time hint.
    private void drawScene(Graphics g) {
        // Panels sit at levelMapOffsetX + screenWidth * i for i = 0..3, so -3 * screenWidth is the
        // leftmost allowed offset, where the last panel fills the screen. Clamping there also
        // clears every scroll and edge flag.
        if (levelMapOffsetX < -screenWidth * 3) {
            levelMapOffsetX = -screenWidth * 3;
            turningToNextPage = false;
            turningToPrevPage = false;
            swipingLeft = false;
            swipingRight = false;
            moveCounter = 0;
            swipePastThreshold = false;
        }

        // State changes come first. Snapping only runs when neither flag is set and no drag or
        // edge hold is active.
        if (turningToNextPage) {
            scrollBy(0);
        } else if (turningToPrevPage) {
            scrollBy(1);
        } else if (levelMapOffsetX % screenWidth != 0 && !Main.scrolling && !swipingLeft && !swipingRight) {
            System.out.println("updateX() = " + levelMapOffsetX);
            System.out.println("getDis() = " + findNearestGap());
            levelMapOffsetX -= findNearestGap();
        }

        // At width 480 the first background is pinned at x = 0 and does not scroll. The other
        // three still follow the offset.
        if (screenWidth == 480) {
            g.drawImage2(bgImages[0], 0.0F, 0.0F, 0);
            g.drawImage2(bgImages[1], levelMapOffsetX + 0 + screenWidth, 0.0F, 0);
            g.drawImage2(bgImages[2], levelMapOffsetX + 0 + screenWidth * 2, 0.0F, 0);
            g.drawImage2(bgImages[3], levelMapOffsetX + 0 + screenWidth * 3, 0.0F, 0);
        } else {
            g.drawImage2(bgImages[0], levelMapOffsetX + 0, 0.0F, 0);
            g.drawImage2(bgImages[1], levelMapOffsetX + 0 + screenWidth, 0.0F, 0);
            g.drawImage2(bgImages[2], levelMapOffsetX + 0 + screenWidth * 2, 0.0F, 0);
            g.drawImage2(bgImages[3], levelMapOffsetX + 0 + screenWidth * 3, 0.0F, 0);
        }

        drawFrame(g, 0, 0, screenWidth, screenHeight);

        // These sizes are rewritten on every draw and depend only on the width. Only 480 gets the
        // small set; every other width uses 150/16/8.
        if (screenWidth == 480) {
            cellSize = 100;
            labelOffset = 12;
            gap = 6;
        } else {
            cellSize = 150;
            labelOffset = 16;
            gap = 8;
        }

        // Slot layout within one panel at 800x480: gridWidth = 700 and gridHeight = 380. Slot
        // columns start at 50 + 140 - 75 = 115 and 50 + 560 - 75 = 535, with the middle one at
        // 325. Rows start at 50 + 76 - 75 = 51 and 279, with the middle one at 240 - 75 = 165.
        // Division happens before multiplying, so the fifths are truncated.
        gridWidth = screenWidth - 100;
        gridHeight = screenHeight - 100;
        margin = 50;

        for (int i = 0; i < 4; i++) {
            // Group title
            Image nameImg = getImage(77);
            // 72 is about half of the 145 passed as width, so each panel's title sits centred on
            // that panel (400 - 72 = 328 at width 800).
            int titleX = levelMapOffsetX + centerX - 72;
            drawTileFrame(g, i, nameImg, screenWidth * i + titleX, 10, 0, 0, 145, 35);

            // Slot frames
            g.drawImage2(levelShadowImage, (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2 + labelOffset, 0);
            // Each frame is drawn labelOffset down and right of its button's rest position.
            g.drawImage2(levelShadowImage, (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2 + labelOffset, 0);
            g.drawImage2(levelShadowImage, (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2 + labelOffset) + screenWidth * i, centerY - cellSize / 2 + labelOffset, 0);
            g.drawImage2(levelShadowImage, (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2 + labelOffset, 0);
            g.drawImage2(levelShadowImage, (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2 + labelOffset, 0);

            // Slot buttons; a pressed slot is drawn shifted by gap
            if (slotFlags[0]) {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + gap, 0);
            } else {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2, 0);
            }
            if (slotFlags[1]) {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + gap, 0);
            } else {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2, 0);
            }
            if (slotFlags[2]) {
                // When pressed, this icon is drawn before the button and the button paints over
                // it. When not pressed, it is drawn after the button and sits on top.
                g.drawImage2(getImage(76), (levelMapOffsetX + margin + gridWidth / 2 - 14) + screenWidth * i + gap, centerY - 12 - 5 - 32 + gap, 0);
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + gap, centerY - cellSize / 2 + gap, 0);
            } else {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i, centerY - cellSize / 2, 0);
                g.drawImage2(getImage(76), (levelMapOffsetX + margin + gridWidth / 2 - 14) + screenWidth * i, centerY - 12 - 5 - 32, 0);
            }
            if (slotFlags[3]) {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + gap, 0);
            } else {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2, 0);
            }
            if (slotFlags[4]) {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + gap, 0);
            } else {
                g.drawImage2(levelSelectImage, (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2, 0);
            }

            // Slot numbers (1-1, 1-2, 1-5, 1-3, 1-4, etc.)
            if (slotFlags[0]) {
                // The glyph width is 102 / 6 = 17, so a three-character label is 51 wide and -25
                // centres it horizontally. A height of 25 makes -12 centre it vertically.
                drawDigits(g, getImage(78), (i + 1) + "-1", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-1", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[1]) {
                drawDigits(g, getImage(78), (i + 1) + "-2", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-2", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[2]) {
                drawDigits(g, getImage(78), (i + 1) + "-5", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    centerY - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-5", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    centerY - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[3]) {
                drawDigits(g, getImage(78), (i + 1) + "-3", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-3", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[4]) {
                drawDigits(g, getImage(78), (i + 1) + "-4", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-4", "12345-",
                    ((levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }

            // Marker under slots whose collected flag is not set
            if (!collected[i * 5 + 0]) {
                if (slotFlags[0]) {
                    // The marker image is 80 at width 480 and 79 at every other width. The marker
                    // is placed 18 left of the slot centre and 21 below it.
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 1]) {
                if (slotFlags[1]) {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 4]) {
                if (slotFlags[2]) {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + gap + cellSize / 2 - 18, (centerY - cellSize / 2) + gap + cellSize / 2 + 21, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + gap + cellSize / 2 - 18, (centerY - cellSize / 2) + gap + cellSize / 2 + 21, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, centerY - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, centerY - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 2]) {
                if (slotFlags[3]) {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 3]) {
                if (slotFlags[4]) {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.drawImage2(getImage(80), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.drawImage2(getImage(79), (levelMapOffsetX + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
        }

        // Navigation arrows (left/right scroll buttons)
        if (frameCounter % 5 < 3) {
            // The offset stays between -3 * screenWidth and 0, so this division gives the current
            // panel index 0..3. The arrow at x = 30 is hidden on panel 3. The flipped arrow on the
            // right is hidden on panel 0.
            if (Math.abs(levelMapOffsetX) / screenWidth != 3) {
                g.drawImage2(getImage(61), animOffset + 30, centerY - 25, 0);
            }
            if (Math.abs(levelMapOffsetX) / screenWidth != 0) {
                drawTileFrame(g, 0, getImage(61), screenWidth - 30 - animOffset - 36, centerY - 25, 2, 0, 36, 50);
            }
        } else {
            if (Math.abs(levelMapOffsetX) / screenWidth != 0) {
                drawTileFrame(g, 0, getImage(61), screenWidth - 30 + animOffset - 36, centerY - 25, 2, 0, 36, 50);
            }
            if (Math.abs(levelMapOffsetX) / screenWidth != 3) {
                g.drawImage2(getImage(61), 30 - animOffset, centerY - 25, 0);
            }
        }

        // Hint shown while the first slot is collected and the second is not
        if (collected[0] && !collected[1] && !levelMapReady) {
            // The hint shifts 5 pixels between the two frame phases.
            if (frameCounter % 5 < 3) {
                g.drawImage2(getImage(15), centerX - 160, centerY / 2 - 13, 0);
            } else {
                g.drawImage2(getImage(15), centerX - 155, centerY / 2 - 13, 0);
            }
            // introStep only moves past 0 here, so the title opens once however many frames the
            // hint is drawn.
            switch (introStep) {
                case 0:
                    showDialog("\u63d0\u793a", tutorialHints[0][0], 0, 0);
                    introStep++;
                    break;
                default:
                    break;
            }
        } else {
            levelMapReady = true;
        }

        // The counter is incremented after the arrows and hint have used it, so they read the same
        // value within one draw.
        frameCounter++;

        drawNavArrows(g, true, true);

        // animStep counts up to 6 and then stays there.
        if (animStep != 6) {
            animStep++;
        }
    }

    // Draws the hero upgrade screen, laid out for the 480-wide screen or the larger one.
    private void paintUpgrade2(Graphics graphics) {
        // Only the 960-wide screen draws backgroundImage; every other width uses image 63. The
        // default 800 width falls through to the wide layout below.
        if (screenWidth == 960) {
            graphics.drawImage2(backgroundImage, 0.0F, 0.0F, 0);
        } else {
            graphics.drawImage2(getImage(63), 0.0F, 0.0F, 0);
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
                graphics.drawImage2(getImage(80), 114, 64, 0);
            }
            // Every name frame is sized from hero 5's name, so all six frames match. Example: a
            // 3-character name with glyphWidth 16 gives (3 + 1) × 16 − 8 = 56.
            drawFrame(graphics, 89, 95, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[0][0], 95, 98);
            if (flagsL[1]) {
                drawTileFrame(graphics, 1, getImage(97), 150, 42, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 1, getImage(97), 150, 42, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 161, 49, 0);
            }
            drawFrame(graphics, 150, 95, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[1][0], 156, 98);
            if (flagsL[2]) {
                drawTileFrame(graphics, 2, getImage(97), 90, 127, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 2, getImage(97), 90, 127, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 101, 134, 0);
            }
            drawFrame(graphics, 89, 177, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[2][0], 95, 180);
            if (flagsL[3]) {
                drawTileFrame(graphics, 3, getImage(97), 150, 127, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 3, getImage(97), 150, 127, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 161, 134, 0);
            }
            drawFrame(graphics, 150, 177, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[3][0], 156, 180);
            if (flagsL[4]) {
                drawTileFrame(graphics, 4, getImage(97), 90, 212, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 4, getImage(97), 90, 212, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 101, 219, 0);
            }
            drawFrame(graphics, 89, 261, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[4][0], 95, 264);
            if (flagsL[5]) {
                drawTileFrame(graphics, 5, getImage(97), 150, 212, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 5, getImage(97), 150, 212, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 161, 219, 0);
            }
            drawFrame(graphics, 150, 261, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[5][0], 156, 264);
            // The highlight sits 2 pixels left of and above the matching tile (88,40 against
            // 90,42). A selectedHero outside 0–5 draws no highlight, but the array lookups below
            // still index with it.
            switch (selectedHero) {
                case 0:
                    graphics.drawImage2(getImage(66), 88, 40, 0);
                    break;
                case 1:
                    graphics.drawImage2(getImage(66), 148, 40, 0);
                    break;
                case 2:
                    graphics.drawImage2(getImage(66), 88, 125, 0);
                    break;
                case 3:
                    graphics.drawImage2(getImage(66), 148, 125, 0);
                    break;
                case 4:
                    graphics.drawImage2(getImage(66), 88, 210, 0);
                    break;
                case 5:
                    graphics.drawImage2(getImage(66), 148, 210, 0);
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
                if (!heroUpgradeConfirmOpen) {
                    drawTileFrame(graphics, 4, getImage(54), 303, 167, 0, 0, 540 / statusLabels.length, 26);
                }
                if (heroUpgradeConfirmOpen) {
                    drawTileFrame(graphics, 13, getImage(54), 303, 167, 0, 0, 540 / statusLabels.length, 26);
                }
                // An unlocked hero (flagsL true) shows real numbers. Any other hero shows the same
                // labels with question marks and reads no stat arrays.
                if (flagsL[selectedHero]) {
                    drawText(graphics, "等级:", 215, 50);
                    drawText(graphics, "生命:", 215, lineHeight + 55);
                    // Hero 4 labels its second stat as healing instead of attack. The value still
                    // comes from UNIT_CONFIG index 1.
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:", 215, lineHeight * 2 + 55);
                    } else {
                        drawText(graphics, "攻击:", 215, lineHeight * 2 + 55);
                    }
                    drawText(graphics, "攻击速度:", 215, lineHeight * 3 + 55);
                    drawText(graphics, "移动速度:", 215, lineHeight * 4 + 55);
                    for (index = 0; index < 3; index++) {
                        graphics.drawImage2(getImage(60), 330.0F, index * 15 + 90, 0);
                    }

                    // Digit cell width is digitStripWidth split over the 13 glyphs of "0123456789/%s".
                    // Example: 130 / 13 = 10 pixels per glyph.
                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 261, 50, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0,
                        0);
                    // Each stat is base + stored level × growth, with base in
                    // UNIT_CONFIG[h][0][k] and growth in UNIT_CONFIG[h][1][k]. Example: base
                    // 100, growth 20, stored level 3 gives 100 + 3 × 20 = 160.
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][0] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][0]), "0123456789/%s", 261, lineHeight + 54,
                        ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][1] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][1]), "0123456789/%s", 261,
                        lineHeight * 2 + 54, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    // Attack speed comes straight from UNIT_ATTACK_SPEEDS, with no per-level growth, so
                    // both columns show the same value.
                    drawDigits(graphics, getImage(83), "" + UNIT_ATTACK_SPEEDS[selectedHero], "0123456789/%s", 296, lineHeight * 3 + 54, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                        ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][2] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][2]), "0123456789/%s", 296,
                        lineHeight * 4 + 54, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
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
                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 2), "0123456789/%s", 414, 50, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0,
                        0);
                    // The next-level column uses (stored level + 1). With base 100 and growth 20
                    // at stored level 3, this gives 100 + 4 × 20 = 180.
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][0] + (extraBytes[selectedHero] + 1) * UNIT_CONFIG[selectedHero][1][0]),
                        "0123456789/%s", 396, lineHeight + 54, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][1] + (extraBytes[selectedHero] + 1) * UNIT_CONFIG[selectedHero][1][1]),
                        "0123456789/%s", 396, lineHeight * 2 + 54, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + UNIT_ATTACK_SPEEDS[selectedHero], "0123456789/%s", 431, lineHeight * 3 + 54,
                        ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][2] + (extraBytes[selectedHero] + 1) * UNIT_CONFIG[selectedHero][1][2]), "0123456789/%s", 431,
                        lineHeight * 4 + 54, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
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

                drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 340, 53, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0,
                    0);
                drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][0] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][0]), "0123456789/%s", 340,
                    charWidth + 47 + 12, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][1] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][1]), "0123456789/%s", 340,
                    charWidth * 2 + 50 + 12, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + UNIT_ATTACK_SPEEDS[selectedHero], "0123456789/%s", 371, charWidth * 3 + 56 + 8, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                    ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][2] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][2]), "0123456789/%s", 371,
                    charWidth * 4 + 60 + 8, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            }
            drawFrame(graphics, 205, 200, 260, 70);
            // Hero 3's description starts 8 pixels higher, at 207 instead of 215, inside the same
            // 70-high frame.
            if (selectedHero == 3) {
                drawPagedText(graphics, 217, 207, 240, 60, unitTypes[selectedHero][1], false);
            } else {
                drawPagedText(graphics, 217, 215, 240, 60, unitTypes[selectedHero][1], false);
            }
            graphics.drawImage2(getImage(81), 90.0F, 290.0F, 0);
            // The leading space keeps the number clear of the coin image drawn 20 pixels to the
            // left.
            drawWhiteText(graphics, " " + gold, 110, 290, 3, 0);
        } else {
            if (flagsL[0]) {
                drawTileFrame(graphics, 0, getImage(97), 122, 49, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 0, getImage(97), 122, 49, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 146, 71, 0);
            }
            drawFrame(graphics, 113, 98, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[0][0], 121, 100);
            if (flagsL[1]) {
                drawTileFrame(graphics, 1, getImage(97), 202, 49, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 1, getImage(97), 202, 49, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 213, 56, 0);
            }
            drawFrame(graphics, 194, 98, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[1][0], 201, 100);
            if (flagsL[2]) {
                drawTileFrame(graphics, 2, getImage(97), 122, 134, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 2, getImage(97), 122, 134, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 133, 141, 0);
            }
            drawFrame(graphics, 113, 183, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[2][0], 121, 184);
            if (flagsL[3]) {
                drawTileFrame(graphics, 3, getImage(97), 202, 134, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 3, getImage(97), 202, 134, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 213, 141, 0);
            }
            drawFrame(graphics, 194, 183, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[3][0], 201, 184);
            if (flagsL[4]) {
                drawTileFrame(graphics, 4, getImage(97), 122, 219, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 4, getImage(97), 122, 219, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 133, 226, 0);
            }
            drawFrame(graphics, 113, 269, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[4][0], 121, 269);
            if (flagsL[5]) {
                drawTileFrame(graphics, 5, getImage(97), 202, 219, 0, 0, 270 / flagsL.length, 45);
            } else {
                drawTileFrame(graphics, 5, getImage(97), 202, 219, 0, 0, 270 / flagsL.length, 45);
                graphics.drawImage2(getImage(80), 213, 226, 0);
            }
            drawFrame(graphics, 194, 269, (unitTypes[5][0].length() + 1) * glyphWidth - 8, glyphWidth + 4);
            drawText(graphics, unitTypes[5][0], 201, 269);
            switch (selectedHero) {
                case 0:
                    graphics.drawImage2(getImage(66), 120, 47, 0);
                    break;
                case 1:
                    graphics.drawImage2(getImage(66), 200, 47, 0);
                    break;
                case 2:
                    graphics.drawImage2(getImage(66), 120, 132, 0);
                    break;
                case 3:
                    graphics.drawImage2(getImage(66), 200, 132, 0);
                    break;
                case 4:
                    graphics.drawImage2(getImage(66), 120, 217, 0);
                    break;
                case 5:
                    graphics.drawImage2(getImage(66), 200, 217, 0);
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
                if (!heroUpgradeConfirmOpen) {
                    drawTileFrame(graphics, 4, getImage(54), 157, 334, 0, 0, 540 / statusLabels.length, 26);
                }
                if (heroUpgradeConfirmOpen) {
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
                        graphics.drawImage2(getImage(60), 465.0F, index * 15 + 105, 0);
                    }

                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 385, 87, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                        ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][0] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][0]), "0123456789/%s", 385,
                        lineHeight + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][1] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][1]), "0123456789/%s", 385,
                        lineHeight * 2 + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + UNIT_ATTACK_SPEEDS[selectedHero], "0123456789/%s", 410, lineHeight * 3 + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                        ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][2] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][2]), "0123456789/%s", 410,
                        lineHeight * 4 + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawText(graphics, "下一级:", 517, 82);
                    drawText(graphics, "生命:", 517, lineHeight + 87);
                    if (selectedHero == 4) {
                        drawText(graphics, "治疗:", 517, lineHeight * 2 + 87);
                    } else {
                        drawText(graphics, "攻击:", 517, lineHeight * 2 + 87);
                    }
                    drawText(graphics, "攻击速度:", 517, lineHeight * 3 + 87);
                    drawText(graphics, "移动速度:", 517, lineHeight * 4 + 87);

                    drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 2), "0123456789/%s", 607, 87, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                        ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][0] + (extraBytes[selectedHero] + 1) * UNIT_CONFIG[selectedHero][1][0]),
                        "0123456789/%s", 595, lineHeight + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][1] + (extraBytes[selectedHero] + 1) * UNIT_CONFIG[selectedHero][1][1]),
                        "0123456789/%s", 595, lineHeight * 2 + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + UNIT_ATTACK_SPEEDS[selectedHero], "0123456789/%s", 620, lineHeight * 3 + 91,
                        ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                    drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][2] + (extraBytes[selectedHero] + 1) * UNIT_CONFIG[selectedHero][1][2]), "0123456789/%s", 620,
                        lineHeight * 4 + 91, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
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

                drawDigits(graphics, getImage(83), "" + (extraBytes[selectedHero] + 1), "0123456789/%s", 445, 84, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                    ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][0] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][0]), "0123456789/%s", 445,
                    charWidth + 75 + 15, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][1] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][1]), "0123456789/%s", 445,
                    charWidth * 2 + 80 + 15, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + UNIT_ATTACK_SPEEDS[selectedHero], "0123456789/%s", 485, charWidth * 3 + 79 + 15, ResourceConfig.digitStripWidth / "0123456789/%s".length(),
                    ResourceConfig.digitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), "" + (UNIT_CONFIG[selectedHero][0][2] + extraBytes[selectedHero] * UNIT_CONFIG[selectedHero][1][2]), "0123456789/%s", 485,
                    charWidth * 4 + 83 + 15, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            }
            drawFrame2(graphics, 290, 360, glyphWidth * 8, lineHeight + 6);
            // This line is outside the below-19 check, so it also runs at the top level. Each
            // UNIT_UPGRADE_COSTS row therefore needs an entry at index 19, not just up to 18.
            drawWhiteText(graphics, "升级需要金钱" + UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]], 296, 364, 3, 0);
            // Hero 3's description frame is 95 high instead of 70. The text area passed below is
            // 150 high in both cases.
            if (selectedHero == 3) {
                drawFrame(graphics, 290, 246, 365, 95);
            } else {
                drawFrame(graphics, 290, 246, 365, 70);
            }
            drawPagedText(graphics, 296, 251, 355, 150, unitTypes[selectedHero][1], false);
            graphics.drawImage2(getImage(81), 115.0F, 435.0F, 0);
            drawWhiteText(graphics, " " + gold, 135, 440, 3, 0);
        }
        // The upgrade confirmation replaces the navigation arrows with soft keys. The box is
        // placed relative to the screen centre, offset by borderWidth.
        if (heroUpgradeConfirmOpen) {
            drawFrame2(graphics, centerX - 85, centerY - borderWidth + 6, glyphWidth * 10, lineHeight + 6);
            graphics.setColor(0);
            // UNIT_UPGRADE_COSTS[selectedHero] is indexed by the stored level here too. The row must hold
            // an entry for every level at which this confirmation can be open.
            drawWhiteText(graphics, "需要金钱" + UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]] + "是否升级?", centerX - 84, centerY - borderWidth + 8, 3, 0);
            paintSoftKeys(graphics, true, true);
        } else {
            drawNavArrows(graphics, true, true);
        }
        // This is drawn after everything else, so it covers the upgrade dialog if both flags are
        // set. Both paths then draw soft keys.
        if (goldDialogOpen) {
            drawFrame2(graphics, 0, centerY - lineHeight / 2, screenWidth, charWidth + 8);
            graphics.setColor(16777215);
            // The prompt is 10 characters long, so starting 5 character widths left of centre
            // centres it. Example: 400 − 16 × 5 = 320.
            graphics.drawString("金钱不足,是否购买?", centerX - charWidth * 5, centerY - lineHeight / 2, 0);
            paintSoftKeys(graphics, true, true);
        }
        // The flags are set before enterState so the next repaint does not start the same
        // transition again. This fires at most once while guideRunning or promptFlags[1] stays set.
        if (level == pattern[1] && !guideRunning && !promptFlags[1]) {
            promptFlags[1] = true;
            guideRunning = true;
            heroGuideActive = true;
            enterState((byte) 16, 4, null);
        }
        // tipShown is set first so the hint opens only once per clear of that flag. It never opens
        // while canExit is true.
        if (equipTabGuidePending && !tipShown && !canExit) {
            tipShown = true;
            // This is set to false here but to true in the tutorial-level branch above, before the
            // same state 16 transition. Both branches can fire in one paint.
            heroGuideActive = false;
            enterState((byte) 16, 4, null);
            showDialog("提示", tutorialHints[2][9], 0, 0);
        }
    }

	public static void resetStopped() {
		showingHelp = false;
	}

	/**
	 * Bytes are read big-endian, so 0x01 0x2C gives 300. With len 4 and the top bit set the result
	 * is negative, and with more than four bytes the earliest ones are shifted out.
	 */
	public static final int readInt(byte[] b, int off, int len, boolean unsigned) {
		int i = 0;
		for (int j = 0; j < len; j++)
			i = i << 8 | b[off + j] & 0xFF;
		return i;
	}

	public static GameActor spawnActorAt(int layerType, int layerIndex, int frame, int direction) {
		GameActor scene = spawnActor(layerType, layerIndex, true);
		// frame and direction are stored as posX and posY.
		scene.posX = frame;
		scene.posY = direction;
		return scene;
	}

	public static GameScreen getInstance() {
		return Main.game;
	}

	public static Image createImage(int data[], int offset, int length) {
		return Image.fromArray(data, offset, length, true);
	}

	final public static void onHeaderRead(DataInputStream reader) {
	}

	/**
	 * Only the method tag is printed, not the exception.
	 */
	public static void logError(Exception e, String method) {
		System.out.println(method);
	}

	/**
	 * The high byte is not masked, so the result is signed: 0xFF 0x38 gives -200.
	 */
	static short readShort(byte[] b, int off) {
		return (short) ((b[off] << 8) + (b[off + 1] & 0xFF));
	}

	/**
	 * The parameter names don't match the fields: left fills speed, type fills col and direction
	 * fills active. damageNumbers must exist before the first call.
	 */
	public static void showDamageNumber(int type, int row, int left, boolean direction) {
		Sprite event = new Sprite();
		event.speed = left;
		event.col = type;
		event.row = row;
		event.active = direction;
		damageNumbers.add(event);
	}

	/**
	 * direction 0 and 1 scroll opposite ways, and other values do nothing. moveCounter holds
	 * the pixels still to go in pageScrollStep steps, while levelMapOffsetX takes the matching change.
	 * While moveCounter is 0 nothing moves.
	 */
	public static void scroll(int direction, boolean pastThreshold, int mode) {
		// A swipe past the first or last page leaves nothing to move; its flags end here, or
		// swipePastThreshold would hold every later swipe (Main.onScroll refuses while it is set).
		if (moveCounter == 0) {
			swipingLeft = false;
			swipingRight = false;
			swipePastThreshold = false;
		}
		if (direction == 0)
			switch (mode) {
			case 0:
				if (pastThreshold) {
					// Stepping up from 80 reaches exactly screenWidth (800) after nine steps. At
					// that point neither branch applies, so the counter stays at 800.
					if (moveCounter < screenWidth
							&& moveCounter != 0) {
						levelMapOffsetX -= pageScrollStep;
						moveCounter += pageScrollStep;
					} else if (moveCounter > screenWidth) {
						levelMapOffsetX += moveCounter - screenWidth;
						moveCounter = 0;
					}
				} else if (moveCounter > 0) {
					// Counting down by 80 can pass zero, and the negative remainder is then added
					// back. From 100 the counter goes to 20 and then -60, and levelMapOffsetX changes
					// by 80 + 80 - 60 = 100.
					levelMapOffsetX += pageScrollStep;
					moveCounter -= pageScrollStep;
				} else if (moveCounter < 0) {
					levelMapOffsetX += moveCounter;
					moveCounter = 0;
					swipingLeft = false;
				}
				break;
			case 1:
				if (pastThreshold) {
					if (moveCounter != 0)
						if (moveCounter + pageScrollStep > screenWidth) {
							levelMapOffsetX -= screenWidth - moveCounter;
							moveCounter = 0;
							swipePastThreshold = false;
							swipingLeft = false;
						} else {
							levelMapOffsetX -= pageScrollStep;
							moveCounter += pageScrollStep;
						}
				} else if (moveCounter != 0)
					if (moveCounter - pageScrollStep < 0) {
						swipingLeft = false;
						levelMapOffsetX += moveCounter;
						moveCounter = 0;
					} else {
						levelMapOffsetX += pageScrollStep;
						moveCounter -= pageScrollStep;
					}
				break;
			default:
				if (pastThreshold) {
					if (moveCounter < screenWidth
							&& moveCounter != 0) {
						levelMapOffsetX -= pageScrollStep;
						moveCounter += pageScrollStep;
					} else if (moveCounter > screenWidth) {
						levelMapOffsetX += moveCounter - screenWidth;
						moveCounter = 0;
					}
				} else if (moveCounter > 0) {
					levelMapOffsetX += pageScrollStep;
					moveCounter -= pageScrollStep;
				} else if (moveCounter < 0) {
					levelMapOffsetX += moveCounter;
					moveCounter = 0;
					swipingLeft = false;
				}
				break;
			}
		if (direction == 1)
			switch (mode) {
			case 0:
				if (pastThreshold) {
					if (moveCounter > 0) {
						levelMapOffsetX += pageScrollStep;
						moveCounter -= pageScrollStep;
					} else if (moveCounter < 0) {
						levelMapOffsetX += moveCounter;
						moveCounter = 0;
						swipingRight = false;
					}
				} else if (moveCounter > 0) {
					levelMapOffsetX -= pageScrollStep;
					moveCounter -= pageScrollStep;
				} else if (moveCounter < 0) {
					// This mirrors the x 0 case. From 100 the counter goes to 20 and then -60, and
					// levelMapOffsetX changes by -80 - 80 + 60 = -100.
					levelMapOffsetX -= moveCounter;
					moveCounter = 0;
					swipingRight = false;
				}
				break;
			case 1:
				if (pastThreshold) {
					if (moveCounter != 0)
						if (moveCounter - pageScrollStep < 0) {
							swipePastThreshold = false;
							swipingRight = false;
							levelMapOffsetX += moveCounter;
							moveCounter = 0;
						} else {
							levelMapOffsetX += pageScrollStep;
							moveCounter -= pageScrollStep;
						}
				} else if (moveCounter != 0)
					if (moveCounter - pageScrollStep < 0) {
						swipingRight = false;
						levelMapOffsetX -= moveCounter;
						moveCounter = 0;
					} else {
						levelMapOffsetX -= pageScrollStep;
						moveCounter -= pageScrollStep;
					}
				break;
			default:
				if (pastThreshold) {
					if (moveCounter > 0) {
						levelMapOffsetX += pageScrollStep;
						moveCounter -= pageScrollStep;
					} else if (moveCounter < 0) {
						levelMapOffsetX += moveCounter;
						moveCounter = 0;
					}
				} else if (moveCounter > 0) {
					levelMapOffsetX -= pageScrollStep;
					moveCounter -= pageScrollStep;
				} else if (moveCounter < 0) {
					levelMapOffsetX -= moveCounter;
					moveCounter = 0;
					swipingRight = false;
				}
				break;
			}
	}

	private void paintLayer(Graphics g) {
		drawIdle(g);
	}

	// 按 transitionType 选择过渡效果, 逐帧扩大裁剪区域绘制
	private void paintTransition(Graphics g) {
		// Every case follows the same pattern. The rectangle goes into transitionClipX,
		// transitionClipY, transitionClipWidth and transitionClipHeight (x, y, width, height) and to
		// g.setClip, the layer is painted, and then g.setClip gets the full screen back.
		g.setClip(0, 0, screenWidth, screenHeight);
		switch (transitionType) {
		case -1: {
			transitionClipX = 0;
			transitionClipY = 0;
			transitionClipWidth = screenWidth;
			transitionClipHeight = screenHeight;
			drawIdle(g);
		}
			break;
		case 0:
			// The extent grows by revealStep, which itself rises by one each frame, so the reveal
			// speeds up: 1, 3, 6, 10.
			if (offsetX < bandWidth) {
				offsetX += revealStep++;
				int i = bandCount;
				do {
					if (--i < 0)
						break;
					transitionClipX = bandWidth * i;
					transitionClipY = 0;
					transitionClipWidth = offsetX;
					transitionClipHeight = screenHeight;
					g.setClip(bandWidth * i, 0, offsetX, screenHeight);
					paintLayer(g);
					g.setClip(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			// Reaching the limit switches to case -1, which paints the whole screen from then on.
			transitionType = -1;
			break;
		case 1:
			// While a dialog is open, this case repaints the layer and the bands do not grow.
			// showDialog sets dialogActive right after choosing this case.
			if (dialogActive) {
				paintLayer(g);
				break;
			}
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				int j = bandCount;
				do {
					if (--j < 0)
						break;
					transitionClipX = 0;
					transitionClipY = bandHeight * j;
					transitionClipWidth = screenWidth;
					transitionClipHeight = revealHeight;
					g.setClip(0, bandHeight * j, screenWidth, revealHeight);
					paintLayer(g);
					g.setClip(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			transitionType = -1;
			break;
		case 2:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				int row = bandCount;
				do {
					if (--row < 0)
						return;
					int column = bandCount;
					do {
						if (--column < 0)
							break;
						transitionClipX = bandWidth * column;
						transitionClipY = bandHeight * row;
						transitionClipWidth = offsetX;
						transitionClipHeight = revealHeight;
						g.setClip(bandWidth * column, bandHeight * row, offsetX,
								revealHeight);
						paintLayer(g);
						g.setClip(0, 0, screenWidth, screenHeight);
					} while (true);
				} while (true);
			}
			transitionType = -1;
			break;
		case 3:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				// The box grows from the centre. With offsetX 30 and revealHeight 20 it starts at
				// 370,220 and is 60 by 40.
				transitionClipX = centerX - offsetX;
				transitionClipY = centerY - revealHeight;
				transitionClipWidth = offsetX << 1;
				transitionClipHeight = revealHeight << 1;
				g.setClip(centerX - offsetX, centerY
						- revealHeight, offsetX << 1,
						revealHeight << 1);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 4:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight;
				g.setClip(0, 0, screenWidth,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = 0;
				transitionClipY = screenHeight
						- revealHeight;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight;
				g.setClip(0, screenHeight
						- revealHeight, screenWidth,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = 0;
				transitionClipY = revealHeight;
				transitionClipWidth = offsetX;
				// The shift binds after the minus, so this is (centerY - revealHeight) * 2. With
				// centerY 240 and revealHeight 40 the side strip is 400 high, which is exactly the
				// gap left between the top and bottom bands.
				transitionClipHeight = centerY - revealHeight << 1;
				g.setClip(0, revealHeight, offsetX,
						centerY - revealHeight << 1);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = screenWidth - offsetX;
				transitionClipY = revealHeight;
				transitionClipWidth = offsetX;
				transitionClipHeight = centerY - revealHeight << 1;
				g.setClip(screenWidth - offsetX, revealHeight, offsetX,
						centerY - revealHeight << 1);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 5:
			if (offsetX < bandWidth) {
				offsetX += revealStep++;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = offsetX;
				transitionClipHeight = screenHeight;
				g.setClip(0, 0, offsetX, screenHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 6:
			if (offsetX < bandWidth) {
				offsetX += revealStep++;
				transitionClipX = screenWidth - offsetX;
				transitionClipY = 0;
				transitionClipWidth = offsetX;
				transitionClipHeight = screenHeight;
				g.setClip(screenWidth - offsetX, 0, offsetX,
						screenHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 7:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight;
				g.setClip(0, 0, screenWidth,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 8:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				transitionClipX = 0;
				transitionClipY = screenHeight
						- revealHeight;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight;
				g.setClip(0, screenHeight
						- revealHeight, screenWidth,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 9:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight;
				g.setClip(0, 0, screenWidth,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = 0;
				transitionClipY = screenHeight
						- revealHeight;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight;
				g.setClip(0, screenHeight
						- revealHeight, screenWidth,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 10:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				transitionClipX = 0;
				transitionClipY = bandHeight - revealHeight;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight << 1;
				g.setClip(0, bandHeight - revealHeight,
						screenWidth,
						revealHeight << 1);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 11:
			if (offsetX < bandWidth) {
				offsetX += revealStep++;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = offsetX;
				transitionClipHeight = screenHeight;
				g.setClip(0, 0, offsetX, screenHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = screenWidth - offsetX;
				transitionClipY = 0;
				transitionClipWidth = offsetX;
				transitionClipHeight = screenHeight;
				g.setClip(screenWidth - offsetX, 0, offsetX,
						screenHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 12:
			if (offsetX < bandWidth) {
				offsetX += revealStep++;
				transitionClipX = bandWidth - offsetX;
				transitionClipY = 0;
				transitionClipWidth = offsetX << 1;
				transitionClipHeight = screenHeight;
				g.setClip(bandWidth - offsetX, 0,
						offsetX << 1, screenHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 13:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				transitionClipX = 0;
				transitionClipY = bandHeight
						- revealHeight;
				transitionClipWidth = screenWidth;
				transitionClipHeight = revealHeight << 1;
				g.setClip(0, bandHeight - revealHeight,
						screenWidth,
						revealHeight << 1);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = bandWidth
						- offsetX;
				transitionClipY = 0;
				transitionClipWidth = offsetX << 1;
				transitionClipHeight = bandHeight - revealHeight;
				g.setClip(bandWidth - offsetX, 0,
						offsetX << 1, bandHeight
								- revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = bandWidth
						- offsetX;
				transitionClipY = bandHeight
						+ revealHeight;
				transitionClipWidth = offsetX << 1;
				transitionClipHeight = bandHeight - revealHeight;
				g.setClip(bandWidth - offsetX,
						bandHeight + revealHeight, offsetX << 1,
						bandHeight - revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 14:
			if (offsetX < bandWidth) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				int width = offsetX;
				int height = revealHeight;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = width;
				transitionClipHeight = height;
				g.setClip(0, 0, width, height);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = 0;
				transitionClipY = screenHeight
						- revealHeight;
				transitionClipWidth = width;
				transitionClipHeight = height;
				g.setClip(0, screenHeight
						- revealHeight, width, height);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = screenWidth - offsetX;
				transitionClipY = 0;
				transitionClipWidth = width;
				transitionClipHeight = height;
				g.setClip(screenWidth - offsetX, 0, width,
						height);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				transitionClipX = screenWidth - offsetX;
				transitionClipY = screenHeight
						- revealHeight;
				transitionClipWidth = width;
				transitionClipHeight = height;
				g.setClip(screenWidth - offsetX,
						screenHeight - revealHeight, width, height);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 15:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				transitionClipX = 0;
				transitionClipY = screenHeight
						- revealHeight;
				transitionClipWidth = offsetX;
				transitionClipHeight = revealHeight;
				g.setClip(0, screenHeight
						- revealHeight, offsetX, revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 16:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				transitionClipX = bandWidth
						- offsetX;
				transitionClipY = bandHeight
						- revealHeight;
				transitionClipWidth = offsetX;
				transitionClipHeight = revealHeight;
				g.setClip(bandWidth - offsetX, bandHeight
						- revealHeight, offsetX, revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 17:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				transitionClipX = 0;
				transitionClipY = 0;
				transitionClipWidth = offsetX;
				transitionClipHeight = revealHeight;
				g.setClip(0, 0, offsetX, revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;

		case 18:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				offsetX += revealStep++;
				transitionClipX = screenWidth - offsetX;
				transitionClipY = 0;
				transitionClipWidth = offsetX;
				transitionClipHeight = revealHeight;
				g.setClip(screenWidth - offsetX, 0, offsetX,
						revealHeight);
				paintLayer(g);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else {
				transitionType = -1;
			}
			break;
		case 19:
			if (offsetX < bandWidth) {
				offsetX += revealStep++;
				int strip = stripRows;
				do {
					if (--strip < 0)
						break;
					// Even strips grow in from the left edge and odd strips from the right.
					if ((strip & 1) == 0) {
						transitionClipX = 0;
						transitionClipY = bandHeight * strip;
						transitionClipWidth = offsetX;
						transitionClipHeight = bandHeight;
						g.setClip(0, bandHeight * strip, offsetX, bandHeight);
					} else {
						transitionClipX = screenWidth -
								offsetX;
						transitionClipY = bandHeight * strip;
						transitionClipWidth = offsetX;
						transitionClipHeight = bandHeight;
						g.setClip(screenWidth -
						offsetX, bandHeight * strip, offsetX, bandHeight);
					}
					paintLayer(g);
					g.setClip(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			transitionType = -1;
			break;
		case 20:
			if (revealHeight < bandHeight) {
				revealHeight += offsetY++;
				int strip = stripCols;
				do {
					if (--strip < 0)
						break;
					// Even columns grow down from the top and odd ones up from bandHeight.
					if ((strip & 1) == 0) {
						transitionClipX = bandWidth
								* strip;
						transitionClipY = 0;
						transitionClipWidth = bandWidth;
						transitionClipHeight = revealHeight;
						g.setClip(bandWidth * strip, 0, bandWidth,
								revealHeight);
					} else {
						transitionClipX = bandWidth
								* strip;
						transitionClipY = bandHeight - revealHeight;
						transitionClipWidth = bandWidth;
						transitionClipHeight = revealHeight;
						g.setClip(bandWidth * strip, bandHeight
								- revealHeight, bandWidth,
								revealHeight);
					}
					paintLayer(g);
					g.setClip(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			transitionType = -1;
			break;
		default:
			break;
		}
	}

	/**
	 * The current actor is always dropped, and sceneLocked and lockRequested always get the same
	 * value.
	 */
	static void changeScene(int sceneId, int sceneParam, boolean locked) {
		if (cameraFocus != null) {
			cameraFocus = null;
		}
		nextSceneId = sceneId;
		nextSceneParam = sceneParam;
		sceneLocked = locked;
		lockRequested = locked;
		updateScroll(locked);
	}

	// 停止音效, release 为真时同时释放播放器
	public static void stopSound(int index, boolean release) {
		// A negative index is ignored, but an index at or past the array length throws here,
		// outside the try.
		if (index >= 0 && soundPlayers != null && soundPlayers[index] != null) {
			try {
				soundPlayers[index].stop();
				if (release) {
					soundPlayers[index].dispose();
					soundPlayers[index] = null;
					currentSoundId = -1;
					currentSoundLoop = -1;
					currentSoundSlot = -1;
					System.gc();
				}
				// The stop time is recorded whether or not the player is released. The current
				// sound ids reset to -1 only on release.
				lastSoundTime = System.currentTimeMillis();
			} catch (Exception e) {
				logError(e, "sSd");
			}
		}
	}

	/**
	 * When actorLocked is set the current actor is kept, but the lock flags are still overwritten.
	 */
	static void setSceneActor(GameActor actor, boolean locked) {
		if (!actorLocked) {
			cameraFocus = actor;
		}
		sceneLocked = locked;
		lockRequested = locked;
		updateScroll(locked);
	}

	// 拆分对话文本: '@' 之间为高亮文字, 可用八位颜色码(如 0xff0000)开头
	public static void parseDialogText(String text) {
		StringBuffer source = new StringBuffer(text);
		StringBuffer plain = new StringBuffer();
		StringBuffer marked = new StringBuffer();
		StringBuffer colors = new StringBuffer();
		StringBuffer segments = new StringBuffer();
		int colorStarted = 0;
		int inMark = 0;
		int markIndex = 0;
		for (int pos = 0; pos < source.length(); pos++) {
			char ch = source.charAt(pos);
			if (inMark == 0) {
				if (ch == '@') {
					inMark = 1;
					continue;
				}
			} else if (ch == '@') {
				// An empty "@@" still advances markIndex without adding a code. An unclosed '@'
				// makes the rest of the text highlighted.
				markIndex++;
				colorStarted = 0;
				inMark = 0;
				continue;
			}
			// plain and marked stay equal in length. A normal character puts itself in plain and
			// the filler character in marked, while a highlighted one puts '&' in plain and itself
			// in marked.
			if (inMark == 0) {
				plain.append(ch);
				segments.append(ch);
				marked.append('\u6211');
			} else {
				if (ch == '0') {
					colorStarted = 1;
				}
				if (colorStarted != 0) {
					// colors holds eight characters per mark. While its length divided by 8 still
					// equals markIndex, the current mark's code is being collected, and after
					// eight characters the rest of the mark is text. For "@0x00ff00hi@" this gives
					// colors "0x00ff00", plain "&&", marked "hi" and segments "00".
					if (colors.length() / 8 == markIndex) {
						colors.append(ch);
					} else {
						// The mark index is appended in decimal, so from the eleventh mark on each
						// highlighted character adds two digits and segments grows longer than
						// plain.
						segments.append(markIndex);
						plain.append('&');
						marked.append(ch);
					}
				} else {
					// A mark whose first character is not '0' gets the default code "0xff0000",
					// and that character is kept as text. A mark that starts with '0' is always
					// read as a code.
					colors.append("0xff0000");
					segments.append(markIndex);
					plain.append('&');
					marked.append(ch);
					colorStarted = 1;
				}
			}
		}
		// textParts must already hold at least four slots; showDialog allocates it just before
		// the call.
		textParts[0] = plain.toString();
		textParts[1] = marked.toString();
		textParts[2] = colors.toString();
		textParts[3] = segments.toString();
	}

	public static void postMessage(String message, int type) {
		Sprite event = new Sprite();
		// commandType is a single static, so it holds only the latest message's type.
		commandType = (byte) type;
		event.label = message;
		messageQueue.add(event);
	}

	public static void showDialog(String speaker, String text, int portrait, int side) {
		int index = 0;
		// portrait is 1-based into portraitImageIds. A value of 0 loads nothing and leaves the previous
		// portraitImage in place, which still sets up the transition below.
		if (portrait != 0) {
			portraitImage = getImage(portraitImageIds[portrait - 1]);
		}
		dialogSide = side;
		if (player != null && player.getState() >= 4) {
			player.setAnimState(player.getState() - 4, true);
		}
		dialogState = 2;
		dialogStep = 0;
		dialogVariant = randomValue(0, 1, 2);
		dialogClosing = false;
		if (portraitImage != null) {
			// These are the settings for case 1 of paintTransition: bands 6 high, band count
			// portraitImage.c() / 6, and growth steps 1, 2, 3 and so on.
			transitionType = 1;
			bandHeight = 6;
			bandCount = portraitImage.getHeight() / 6;
			revealHeight = 0;
			offsetX = 0;
			bandWidth = 0;
			offsetY = 1;
		}
		dialogActive = true;
		dialogConfirmed = false;
		speakerName = speaker;
		portraitId = portrait;
		// A three-character name with charWidth 24 gives 92 px. Side 1 pins the box 5 px from the
		// left and side 0 pins it 5 px from the right; any other side keeps the old dialogBoxX and
		// dialogTitleX. A null speaker throws here.
		buttonWidth = charWidth * speaker.length() + 20;
		if (dialogSide == 1) {
			dialogBoxX = 5;
			dialogTitleX = dialogBoxX + (buttonWidth - font.stringWidth(speaker)) / 2;
		} else if (dialogSide == 0) {
			dialogBoxX = screenWidth - buttonWidth - 5;
			// Centring starts 3 px in instead of the box's 5, so the name sits 2 px right of the
			// box centre.
			dialogTitleX = screenWidth - buttonWidth - 3 + (buttonWidth - font.stringWidth(speaker)) / 2;
		}
		textParts = new String[4];
		textChars = new char[2][];
		charX = 0;
		charY = 0;
		textDone = false;
		parseDialogText(text);
		loadTextChunk();
		// With no highlighted text, highlightColors keeps the array from the previous dialog.
		if (!textParts[2].equals("")) {
			highlightColors = new int[textParts[2].length() / 8];
			for (; index < highlightColors.length; index++) {
				// Each code is "0x" plus six hex digits, and the substring skips the prefix, so
				// "0xff0000" gives 16711680. A non-hex character throws NumberFormatException.
				highlightColors[index] = Integer.parseInt(textParts[2].substring(index * 8 + 2, (index + 1) * 8), 16);
			}
		}
		prepareDialogBox();
	}

	// Hands the dialog that showDialog set up to drawDialogBox and updateTextPage: side 1 puts the
	// speaker on the left, where drawDialogBox's alignment 0 puts the portrait
	static void prepareDialogBox() {
		dialogTitle = speakerName;
		dialogIcon = portraitImage;
		dialogPortraitId = portraitId;
		alignment = dialogSide == 1 ? 0 : 1;
		finished = false;
		dialogVisible = true;
	}

	public static void drawColoredChar(Graphics g, char ch, int x, int y, int reserved, int color) {
		g.setColor(color);
		g.drawChar(ch, x, y, 20);
	}

	public static void drawMenuItems(Graphics graphics, int type) {
		if (messageBoxLines == null || messageBoxLines.length == 0) {
			return;
		}
		int y;
		int height;
		int width;

		switch (type) {
			case 0: // 主菜单
				height = lineHeight * (messageBoxLines.length + 1) + 10;
				width = screenWidth;
				y = centerY - borderWidth + 2;
				break;
			case 1: // 子菜单
				height = lineHeight + 4;
				width = charWidth * 4;
				y = centerY - borderWidth + 2;
				break;
			default:
				y = 0;
				height = 0;
				break;
		}
		
		// 绘制边框
		drawFrame2(graphics, 0, y + 2, screenWidth, height);

		// 绘制菜单项
		if (messageBoxLines != null && messageBoxLines.length != 0) {
			for (int k = 0; k < messageBoxLines.length; k++) {
				int textX;
				// Subtraction binds tighter than the shift, so this is (screenWidth - textWidth) /
				// 2, which centres the item.
				textX = screenWidth - font.stringWidth(messageBoxLines[k]) >> 1;
				++textX;
				
				if (messageBoxLines[k] != null) {
					drawLabel(graphics, messageBoxLines[k], textX, lineHeight * k + (y + 5), 0x202C2E, 0xffffff);
				}
			}
		}
	}

	public static void drawFrame(Graphics graphics, int x, int y, int w, int h) {
        // Draws one rectangle per colour except the last, each inset one more pixel on every side.
        for (int i = 0; i < colorPalette.length - 1; i++) {
            graphics.setColor(colorPalette[i]);
            graphics.drawRect(x + i, y + i, w - i * 2, h - i * 2);
        }
	}	

	public static void drawTileFrame(Graphics g, int frameId, Image image, int x, int y, int transform, int anchor, int ow, int oh) {
		if (frameId == -1)
			return;
		// Frames are numbered row by row. If image.b() is 100 and ow is 25 there are 4 per row, so
		// frame 5 is read from (25, oh).
		int tilesPerRow = image.getWidth() / ow;
		drawImageAnchored(g, image, (frameId % tilesPerRow) * ow, (frameId / tilesPerRow) * oh, ow, oh, transform, x, y, anchor, false, x, y);
	}

	public static void drawRewardInfo(Graphics g, Sprite sprite, int regionId, int x, int y, int offsetX, int offsetY) {
		switch (sprite.height) {
			case 0:
				if (level2 != 50) {
					drawTileFrame(g, 1, getImage(106), x, y - sprite.width, 0, 0, 25, 13);
					// The glyph strip is split evenly over the 11 charset characters: 88 / 11
					// gives 8-pixel cells.
					drawDigits(g, getImage(107), "+" + sprite.speed, "0123456789+", x + 30, y - sprite.width, 88 / "0123456789+".length(), 11, 0, 0, 0);
				}
				break;

			case 1:
				drawTileFrame(g, 0, getImage(106), x, y - sprite.width, 0, 0, 25, 13);
				drawDigits(g, getImage(4), "+" + sprite.speed, "0123456789+", x + 30, y - sprite.width, 88 / "0123456789+".length(), 11, 0, 0, 0);
				break;
		}
	}

	public static void drawWhiteText(Graphics g, String text, int x, int y, int textColorIndex, int shadowColorIndex) {
		g.setColor(0x00ffffff);
		g.drawString(text, x, y, 0);
	}

	public static void drawStripReveal(Graphics g, Image image, int x, int y) {
		// Each call while revealedRows is below revealStripHeight grows the revealed strips by one pixel.
		// revealedRows must drop below revealStripHeight again to replay the effect.
		if (revealedRows < revealStripHeight) {
			++revealedRows;

			for (int i = revealStripCount; --i >= 0;)
				drawImageRegion(g, image, x, y + revealStripHeight * i, 0, i * revealStripHeight, image.getWidth(), revealedRows);

			return;
		}

		lastShakeIndex = -1;

		g.drawImage2(image, x, y, 0);
	}

	public static void drawImageRegion(Graphics g, Image image, int x, int y, int ox, int oy, int w, int h) {
		g.setClip(x, y, w, h);
		g.drawImage2(image, x - ox, y - oy, 0);
		// The clip is reset to the full screen, not to whatever clip the caller had set.
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public static void drawImageAnchored(Graphics g, Image image, int srcX, int srcY, int w, int h, int transform, int dx, int dy, int anchor, boolean toCamera, int originX, int originY) {
		int anchorOffset = anchorOffsets(anchor, transform, w, h);
		// anchorOffsets packs the x anchor offset in the high 16 bits and the y offset in the low 16
		// bits. Subtracting them turns the anchored point into a top-left position, drawn with
		// fixed anchor 20.
		int topLeftX = dx - ((short)(anchorOffset >> 16) & 0xffff);
		int topLeftY = dy - (short)(anchorOffset & 0xffff);
		
		// For the camera buffer the position is taken relative to (originX, originY). It is then shifted
		// by half of cameraImage.b() and by cameraImage.c().
		if (toCamera)
			cameraGraphics.drawRegion(image, srcX, srcY, w, h, transform, topLeftX - originX + cameraImage.getWidth() / 2, topLeftY - originY + cameraImage.getHeight(), 20);
		else
			g.drawRegion(image, srcX, srcY, w, h, transform, topLeftX, topLeftY, 20);
	}

	static public void drawDigits(Graphics g, Image img, String digits, String charset, int x, int y, int w, int h, int anchor, int spacing, int minLength) {
		StringBuffer sb = new StringBuffer();
		sb.append(digits);
		// Pads with leading zeros up to minLength, so "7" with minLength 3 becomes "007". Longer
		// strings are never cut.
		for (int i = sb.length(); i < minLength; ++i)
			sb.insert(0, '0');
		digits = sb.toString();

		int len = digits.length();
		int anchorOffset = anchorOffsets(anchor, 0, len * w + spacing, h);
		int x2 = x - ((anchorOffset & 0xffff0000) >> 16);
		int y2 = y - (anchorOffset & 0xffff);

		for (int i = 0; i < len; ++i) {
			int index = charset.indexOf(digits.charAt(i));
			if (index != -1)
				drawImageAnchored(g, img, index * w, 0, w, h, 0, x2, y2, 0, false, 0, 0);
			// Characters missing from charset draw nothing but still take a cell, so the spacing
			// stays even.
			x2 += w + spacing;
		}
	}

	public static void drawDialogBox(Graphics g, boolean pauseTimeOut) {
		if (dialogVisible) {
			if (!pauseTimeOut) {
				if (dialogPortraitId != 0) {
					switch (alignment) {
						case 0:
							drawStripReveal(g, dialogIcon, 0,
									(dialogTop - dialogIcon.getHeight() + 5));
							break;
						case 1:
							drawStripReveal(g, dialogIcon, (screenWidth - dialogIcon.getWidth()),
									(dialogTop - dialogIcon.getHeight() + 5));
							break;
					}

				}
				drawFrame2(g, 0, dialogTop, screenWidth, dialogHeight);

				// A title equal to "提示" gets no title box or title text in this branch.
				if (dialogTitle.equals("提示")) {
					// 不做任何事
				} else {
					drawFrame2(g, dialogBoxX, dialogBoxY, buttonWidth, buttonHeight);
					drawWhiteText(g, dialogTitle, dialogTitleX, dialogTextY + 2, 3, 0);
				}
				// Character i goes to column i % columns and row i / columns of the text grid.
				for (int i = 0; i < dialogCharsShown; i++) {
					// An '&' in row 0 marks a coloured glyph. The character comes from
					// textChars[1], and the single digit at the same index of dialogDigits picks
					// the highlightColors entry.
					if (textChars[0][i] == '&') {
						char ch = textChars[1][i];
						drawColoredChar(
								g,
								ch,
								(i % columns) * (charWidth)
										+ (dialogLeft + 10),
								(i / columns) * (lineHeight) + dialogRowY + 2,
								16777215,
								highlightColors[Integer.parseInt(dialogDigits.substring(i, i + 1))]);
					} else {
						char ch = textChars[0][i];
						drawColoredChar(g, ch, (i % columns)
								* (charWidth) + (dialogLeft + 10),
								(i / columns) * (lineHeight) + dialogRowY + 2,
								16777215, 16644455);
					}
				}
				// Typewriter effect: one more character appears each time textTicks passes
				// textSpeed. It stops at the length of textChars[0].
				if (textTicks++ > textSpeed && dialogCharsShown < textChars[0].length) {
					dialogCharsShown++;
					textTicks = 0;
				}
				return;
			} else {

				// While paused, the panel slides in, 40 pixels a frame from the left up to
				// screenWidth, or 10 a frame from the bottom up to dialogHeight. Text is drawn
				// only once dialogSlideDone is set.
				if (dialogDirection == 0) {
					fillRectAlpha(g, 0, dialogTop, dialogSlide, dialogHeight, 0x500C5AFA);
					if (dialogSlide < screenWidth)
						dialogSlide += 40;
					else if (dialogSlide >= screenWidth)
						dialogSlideDone = true;

				} else if (dialogDirection == 1) {
					fillRectAlpha(g, 0, screenHeight - dialogSlide, screenWidth,
								dialogSlide, 0x500C5AFA);
					if (dialogSlide < dialogHeight)
						dialogSlide += 10;
					else if (dialogSlide >= dialogHeight)
						dialogSlideDone = true;
				}

				if (dialogSlideDone) {
					if (dialogPortraitId != 0) {
						switch (alignment) {
						case 0:
							drawStripReveal(g, dialogIcon, 0,
											(dialogTop - dialogIcon.getHeight() + 5));
							break;
						case 1:
							drawStripReveal(g, dialogIcon, (screenWidth - dialogIcon.getWidth()),
											(dialogTop - dialogIcon.getHeight() + 5));
							break;
						case 2:
							drawStripReveal(g, dialogIcon, (screenWidth - dialogIcon.getWidth()),
											(dialogTop - dialogIcon.getHeight() + 5));
							break;
						}

					}

					drawLabel(g, dialogTitle, dialogTitleX, dialogTextY, 2108462,16777215);	
					for (int i = 0; i < dialogCharsShown; i++) {
						if (textChars[0][i] == '&') {
							char ch = textChars[1][i];
							drawColoredChar(
										g,
										ch,
										(i % columns) * (charWidth)
												+ (dialogLeft + 10),
										(i / columns) * (lineHeight) + dialogRowY + 2,
										2359296,
										highlightColors[Integer.parseInt(dialogDigits
												.substring(i, i + 1))]);
						} else {
							char ch = textChars[0][i];
							drawColoredChar(g,ch,
										(i % columns) * (charWidth)
												+ (dialogLeft + 10),
										(i / columns) * (lineHeight) + dialogRowY + 2,
										2108462, 16777215);	
						}
					}
					if (textTicks++ > textSpeed
									&& dialogCharsShown < textChars[0].length) {
						dialogCharsShown++;
						textTicks = 0;
					}
					return;
				}
				return;
			}
		}
	}

	public static void removeCachedImage(Image resource) {
		if (resource != null) {
			for (int i = 0; i < assetImages.length; i++) {
				// Only the first slot equal to the resource is cleared.
				if (resource.equals(assetImages[i])) {
					assetImages[i] = null;
					return;
				}
			}
		}
	}

	static void updateScroll(boolean immediate) {
		int x, y;

		if (cameraFocus != null) {
			cameraTargetX = cameraFocus.posX;
			cameraTargetY = cameraFocus.posY;
		}

		x = cameraTargetX - leftPanelX;
		y = cameraTargetY - baseY;

		// clamp the camera to the bounds, or to the map when no bounds are set
		x=(x<(!hasBounds?0:cameraBounds[0])?(!hasBounds?0:cameraBounds[0]):
			(x>=(!hasBounds?(mapWidth - screenWidth):cameraBounds[2])?
					(!hasBounds?(mapWidth - screenWidth):cameraBounds[2])-1:x));

		// Unlike x, the upper y limit is floored at 0, so a map shorter than the view pins the
		// camera at the top.
		y=(y<(!hasBounds?0:cameraBounds[1])?(!hasBounds?0:cameraBounds[1]):
			(y>=(!hasBounds?(mapHeight - viewHeight):cameraBounds[3])?
					Math.max((!hasBounds?(mapHeight - viewHeight):cameraBounds[3])-1, 0): y));

		// The shake alternates cameraY2 by +4 and -4 per call before the move below. In immediate
		// mode cameraY2 is overwritten, so the shake is lost.
		if (shakeTicks > 0) {
			GameScreen.cameraY2 += (shakeTicks % 2 == 1 ? 4 : -4);
			--shakeTicks;
		}

		if (immediate) {
			cameraTargetX = leftPanelX + (cameraX2 = x);
			cameraTargetY = baseY + (GameScreen.cameraY2 = y);
		} else {
			int deltaY;
			int deltaX = x - cameraX2;
			deltaY = y - GameScreen.cameraY2;

			int absDeltaX = Math.abs(deltaX);
			int absDeltaY = Math.abs(deltaY);
			// move at most 30 pixels per step along the longer axis
			if (absDeltaX > absDeltaY ? absDeltaX > 30 :
					(absDeltaX < absDeltaY ? absDeltaY > 30 : false)) {
				int rate;
				if (absDeltaX > absDeltaY) {
					// Past 30 pixels the step is scaled in 8.8 fixed point so the camera keeps its
					// heading. For deltaX 100 and deltaY 50, rate is (50 << 8) / 100 = 128, deltaX
					// becomes 30 and deltaY becomes (30 * 128) >> 8 = 15.
					rate = (deltaY << 8) / deltaX;
					deltaX = deltaX > 0 ? 30 : -30;
					deltaY = (deltaX * rate) >> 8;
				} else {
					rate = (deltaX << 8) / deltaY;
					deltaY = deltaY > 0 ? 30 : -30;
					deltaX = (deltaY * rate) >> 8;
				}
			}

			cameraX2 += deltaX;
			GameScreen.cameraY2 += deltaY;

		}
		// Only the horizontal axis is tested. X counts as settled once target and camera fall in
		// the same 4-pixel cell or in adjacent cells, so x 100 and cameraX2 97 (cells 25 and 24)
		// settle.
		if((x>>2) == (cameraX2 >>2) || ((x>>2) - 1 == (cameraX2 >>2) || 
				((x>>2) == ((cameraX2 >>2)) - 1))){
			cameraSettled = true;
		}
	}

	/**
	 * Most waiting commands run in two phases. With pendingCommand set they start their action and
	 * clear the flag. Later calls poll a completion flag and call advanceStep only once it holds.
	 */
	public static void handleScriptCommand(short[] cmd) {
		switch (cmd[0]) {
			case 5:
				short arg = cmd[4];

				if (pendingCommand) {
					switch (arg) {
						case 0:
							showDialog(readString(cmd[1]), readString(cmd[2]), cmd[3], 1);
							break;

						case 1:
							showBanner(readString(cmd[2]));
							break;

						case 2:
							showMessageList(readString(cmd[2]));
							break;
					}

					pendingCommand = false;
				} else {
					switch (arg) {
						case 0:
							if (finished) {
								closeDialog();
								advanceStep();
							}

							break;

						case 1:
							if (bannerDone) {
								closeBanner();
								advanceStep();
							}

							break;

						case 2:
							if (messageListDone) {
								closeMessageList();
								advanceStep();
							}

							break;
					}
				}

				break;

			case 6:
				if (pendingCommand) {
					setSceneIndex(cmd[1]);
					logMessage("1111111111111111111111111");
					pendingCommand = false;
				} else if (inputEnabled) {
					advanceStep();
				}

				break;

			case 7:
				arg = cmd[1];

				if (pendingCommand) {
					switch (arg) {
						case 0:
							startBlink(cmd[2]);
							break;

						case 1:
							startShake(cmd[2]);
							break;

						case 2:
							setStateB(cmd[2]);
							break;

						case 3:
							countdownTicks = 0;
							countdownActive = true;
							// cmd[2] must be non-zero, since integer division by zero throws. A
							// value of 4 gives a length of 30.
							countdownLength = 120 / cmd[2];
							break;

						case 4:
							countdownActive = false;
							break;

						case 5:
							effectActive = true;
							effectActor = spawnActor(cmd[2], 0, false);
							break;

						case 6:
							effectActive = false;
							break;
					}

					pendingCommand = false;
				} else {
					switch (arg) {
						case 0:
							if (blinkDone) {
								endBlink();
								advanceStep();
							}

							break;

						case 1:
							if (shakeDone) {
								endShake();
								advanceStep();
							}

							break;

						case 2:
							if (hasPendingB) {
								resetSelection2();
								advanceStep();
							}

							break;

						case 3:
							if (countdownActive && countdownTicks >= 120)
								advanceStep();

							break;

						case 4:
							if (!countdownActive && countdownTicks <= 0)
								advanceStep();

							break;

						case 5:
							advanceStep();
							break;

						case 6:
							advanceStep();
							break;
					}
				}

				break;

			case 8:
				if (pendingCommand) {
					attackActive = false;
					dialogActive = false;
					setSceneIndex(1);		
					
					pendingCommand = false;
				} else if (fadeLevel >= 8) {
					enterLevelAt(cmd[1], cmd[2], cmd[3], cmd[4]);
				}

				break;

			case 9:
				arg = cmd[1];

				if (cmd[2] == 0) {
					stopCurrentTrack();
					playMusic(arg, -1, true);
				} else {
					stopCurrentTrack();
				}

				advanceStep();
				break;

			case 10:
				scriptTargetActor = findEntity(cmd[1]);

				// Entities of kind -1 or 4 stand for the player, so the command then acts on
				// player instead.
				if (scriptTargetActor.kind == -1 || scriptTargetActor.kind == 4) {
					scriptTargetActor = player;
				}

				// Flag 8 is set when cmd[2] is non-zero and flag 16 when cmd[3] is zero.
				scriptTargetActor.setStatusFlag(8, cmd[2] != 0);
				scriptTargetActor.setStatusFlag(16, cmd[3] == 0);
				advanceStep();
				break;

			case 11:
				if (pendingCommand) {
					GameActor p = findEntity(cmd[1]);
					short p4 = cmd[2];
					setSceneActor(p.kind == -1 || p.kind == 4 ? player : p, p4 == 1);
					pendingCommand = false;
					cameraLocked = true;
					scrollRequested = true;
				} else if (cameraSettled) {
					cameraLocked = false;
					advanceStep();
				}

				break;
		}
	}

	public static boolean isAsciiChar(char ch) {
		// Codes below 255 count as ASCII here, so 255 itself does not.
		return (short)ch < 255;
	}

	static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
		// Edges that only touch count as overlap. A box at x 0 with width 10 overlaps one starting
		// at x 10.
		return !(bx > ax + aw 
				|| by + bh < ay
				|| by > ay + ah
				|| bx + bw < ax);
	}

	static byte[] copyBytes(byte[] src, int offset, byte[] dst) {
		// Copies dst.length bytes, so src must hold at least offset + dst.length bytes.
		System.arraycopy(src, offset, dst, 0, dst.length);
		return dst;
	}

	public static String[] wrapText(String s, Font fnt, int maxLineW, char delimiter) {
		Vector vStr = new Vector();

		try {
			// The trailing delimiter forces the last line out through the same path as any
			// explicit break.
			String ss = s + delimiter;
			int begPos = 0;
			int index = 0;
			int posB = 0;

			for (posB = 0; posB < ss.length(); posB++) {
				char char1 = ss.charAt(posB);
				boolean isNewLine = (char1) == delimiter;
				if (((char1 == ' ') || (char1 == ',')) && isAsciiChar(char1) || isNewLine || !isAsciiChar(char1))
					index = posB;

				boolean exceedW = fnt.stringWidth(ss.substring(begPos, posB + 1)) > maxLineW;
				if (exceedW || isNewLine) {
					// On overflow the line ends before the character that overflowed, and that
					// character starts the next line.
					index = exceedW ? posB : index;
					vStr.addElement(ss.substring(begPos, index));

					// At a delimiter the delimiter itself is dropped from both lines.
					begPos = isNewLine ? index + 1 : index;
				}
			}
		} catch (Exception e) {
			// Any exception ends wrapping, and the lines gathered so far are returned.
			logError(e, "subS");
		}

		String[] aStr = new String[vStr.size()];
		vStr.copyInto(aStr);

		return aStr;
	}

	public static void endShake() {
		shakeActive = false;
		shakeDone = true;
		shakeFrame = -1;
		shakeLength = -1;
	}

	static void resetScroll() {
		cameraX2 = 0;
		cameraY2 = 0;
		// With no focus, updateScroll follows cameraTargetX and cameraTargetY as they were left.
		cameraFocus = null;
	}

	public static void clearLevelData() {
		imageTimes = null;
		layerRows = null;
		layerCols = null;
		layerTileWidths = null;
		layerTileHeights = null;
		levelTiles = null;
	}

	static void releaseAllData() {
		// Unlike clearLevelData, this also drops imageCache and the level map image but keeps
		// imageTimes.
		levelTiles = null;
		imageCache = null;
		layerRows = null;
		layerCols = null;
		layerTileWidths = null;
		layerTileHeights = null;
		
		
		levelMapImage = null;
		levelMapGraphics = null;
		
		System.gc();
	}

	/**
	 * Layout: a 1-byte section count and that many bytes, then a 2-byte table count and its 2-byte
	 * entries, then a 2-byte sprite count and the sprite records. Returns the offset just past the
	 * last record.
	 */
	public static int parseOriginData() {
		int pos = 0;
		logMessage("s_originData = " + originData);
		originSectionCount = readByte(originData, pos++);
		originSections = new byte[originSectionCount];

		for (int i = 0; i < originSectionCount; ++i)
			originSections[i] = readByte(originData, pos++);

		originTableCount = readInt(originData, pos, 2, true);
		pos += 2;
		mapTable = new short[originTableCount];

		int i = 0;
		while (i < originTableCount) {
			mapTable[i++] = (short)readInt(originData, pos, 2, true);
			pos += 2;
		}

		originSpriteCount = readInt(originData, pos, 2, true);
		pos += 2;
		originSpriteOffsets = new int[originSpriteCount];
		originSpriteRectA = new short[originSpriteCount * 4];
		originSpriteRectB = new short[originSpriteCount * 4];
		// Each record spans 16 bytes plus the 2-byte length stored at its start. A length field of
		// 40 puts the next record 56 bytes on.
		for (i = 0; i < originSpriteCount; pos += 16 + readInt(originData, pos, 2, true), ++i) {
			originSpriteOffsets[i] = pos;
			readInt(originData, pos + 4, 4, true);
			// Rect A takes the four 2-byte values at record offsets 16 to 22 and rect B those at
			// 24 to 30.
			originSpriteRectA[i * 4] = (short)readInt(originData, pos + 12 + 3 + 1, 2, true);
			originSpriteRectA[i * 4 + 1] = (short)readInt(originData, pos + 14 + 3 + 1, 2, true);
			originSpriteRectA[i * 4 + 2] = (short)readInt(originData, pos + 16 + 3 + 1, 2, true);
			originSpriteRectA[i * 4 + 3] = (short)readInt(originData, pos + 18 + 3 + 1, 2, true);
			readInt(originData, pos + 4, 4, true);
			originSpriteRectB[i * 4] = (short)readInt(originData, pos + 20 + 3 + 1, 2, true);
			originSpriteRectB[i * 4 + 1] = (short)readInt(originData, pos + 22 + 3 + 1, 2, true);
			originSpriteRectB[i * 4 + 2] = (short)readInt(originData, pos + 24 + 3 + 1, 2, true);
			originSpriteRectB[i * 4 + 3] = (short)readInt(originData, pos + 26 + 3 + 1, 2, true);
		}

		scrollY = originSpriteCount;
		return pos;
	}

	public static void loadImages() {
		if (spriteImages == null) {
			spriteImages = new Image[SpriteTables.imageNames.length];
		}

		// Only the first 31 names are loaded, so imageNames needs at least 31 entries. The array
		// is allocated only on the first call.
		for (int i = 0; i < 31; i++) {
			logMessage("iamge num = " + i);
			spriteImages[i] = loadImage(resourcePath + "/" + SpriteTables.imageNames[i]);
		}
	}

	public static void stopCurrentTrack() {
		stopSound(currentTrack, false);
	}

	public static void releaseAllSounds() {
		if (soundPlayers != null) {
			for (int i = 0; i < soundPlayers.length; i++) {
				stopSound(i, true);
			}
		}
	}

	public static void resetFlags() {
		// keysPressed is folded into keysReleased before it is cleared, so those bits outlive the
		// reset.
		keysReleased |= keysPressed;
		lastKeys = 0;
		keysRepeatHeld = 0;
		keysPressed = 0;
		keysHeld = 0;
		keyHoldFrames = 0;
		keysDown = 0;

		// flagArray must hold at least 32 entries.
		for (int i = 0; i < 32; i++) {
			flagArray[i] = 0;
		}

		valueE = 0;
		valueD = 0;
	}

	public static int getKeysDown()
	{
		return keysDown;
	}

   /**
    * Called once per frame. A fresh press of exactly the same key set, at most three frames after
    * the previous fresh press, is reported in keysRepeatHeld. lastKeys is then cleared so a third
    * press starts a new pair.
    */
   public static void updateKeyState() {
      int keys = getKeysDown();
      // bits that went down and bits that went up since the last frame
      keysPressed = ~keysHeld & keys;
      keysReleased = keysHeld & ~keys;
      keysHeld = keys;
      ++keyHoldFrames;
      if (keysPressed != 0) {
         if (lastKeys != 0 && keyHoldFrames < 4 && lastKeys == keysPressed) {
            keysRepeatHeld = keysPressed;
            lastKeys = 0;
         } else {
            keyHoldFrames = 0;
            keysRepeatHeld = 0;
            lastKeys = keysPressed;
         }
      } else if (keysRepeatHeld != 0) {
         keysRepeatHeld = 0;
      }

   }

   private void onIdle() {
   }

   private void releaseResultPanelImages() {
      clearImage(50);
      clearImage(49);
      clearImage(89);
      clearImage(99);
      clearImage(55);
   }

   private void releaseSkillSelectImage() {
      clearImage(90);
   }

   private void releaseUnitsImage() {
      clearImage(103);
   }

   private void releaseEquipImages() {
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

   private void releaseIntroduceImage() {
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
            enterState((byte)13, 7, null);
         } else {
            enterState((byte)8, 2, null);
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
               postMessage("\u8be5\u529f\u80fd\u5df2\u5f00\u542f,\u65e0\u9700\u91cd\u590d\u8d2d\u4e70", 0);
            }
            break;
         case 2:
            if (flags2[3] == 0) {
               mainActivity.startPurchase(3);
            } else {
               postMessage("\u8be5\u529f\u80fd\u5df2\u5f00\u542f,\u65e0\u9700\u91cd\u590d\u8d2d\u4e70", 0);
            }
            break;
         case 3:
            mainActivity.startPurchase(5);
         }
      }

   }

   /**
    * Two-step confirm: the first press builds the prompt, and the second opens gameUrls[promoGameIndex].
    * The flag is cleared whether the open succeeds, fails or throws.
    */
   private void handleExitInput() {
      if (!isKeyPressed(513) && !isKeyPressed(1026)) {
         if (isKeyPressed(176)) {
            if (downloading) {
               try {
                  mainActivity.openUrl(gameUrls[promoGameIndex]);
                     stopSound(currentTrack, true);
                     mainActivity.exitGame();
               } catch (Exception e) {
                  e.printStackTrace();
               }

               downloading = false;
            } else {
               downloadPromptLines = wrapText("\u662f\u5426\u9000\u51fa\u6e38\u620f\u8fdb\u5165\u5230\u4e0b\u8f7d\u9875\u9762\uff1f", font, screenWidth - 10, '~');
               downloading = true;
            }
         } else if (isKeyPressed(64)) {
            // The back key cancels an open prompt before it would leave the screen.
            if (!downloading) {
               enterState(backScreenId, 2, null);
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
               postMessage("\u91d1\u94b1\u4e0d\u8db3", 0);
            }

            return;
         }
         return;
      }

      if (skillUpgradeConfirmOpen) {
         if (isKeyPressed(64)) {
            skillUpgradeConfirmOpen = false;
         } else if (isKeyPressed(176)) {
            if (selectedSlot == 0) {
               // Cost of the next level is column 3 of row level + 1. Slot 2 reads column 5 of
               // STRIKE_SKILL_TIERS instead. Gold 500 with cost 300 leaves 200.
               if (gold >= STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][3]) {
                  gold -= STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][3];
                  ++levelBytes[selectedSlot];
                  saveGame();
               } else if (flags2[6] == 1) {
                  if (flags2[1] == 0) {
                     goldDialogOpen = true;
                  }
               } else {
                  postMessage("\u91d1\u94b1\u4e0d\u8db3", 0);
               }
            } else if (selectedSlot == 1) {
               if (gold >= SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][3]) {
                  gold -= SUMMON_SKILL_TIERS[levelBytes[selectedSlot] + 1][3];
                  ++levelBytes[selectedSlot];
                  saveGame();
               } else if (flags2[6] == 1) {
                  if (flags2[1] == 0) {
                     goldDialogOpen = true;
                  }
               } else {
                  postMessage("\u91d1\u94b1\u4e0d\u8db3", 0);
               }
            } else if (selectedSlot == 2) {
               if (gold >= STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][5]) {
                  gold -= STRIKE_SKILL_TIERS[levelBytes[selectedSlot] + 1][5];
                  ++levelBytes[selectedSlot];
                  saveGame();
               } else if (flags2[6] == 1) {
                  if (flags2[1] == 0) {
                     goldDialogOpen = true;
                  }
               } else {
                  postMessage("\u91d1\u94b1\u4e0d\u8db3", 0);
               }
            }

            // The confirmation closes after every attempt, whether or not gold was spent.
            skillUpgradeConfirmOpen = false;
         }
      } else if (isKeyPressed(513)) {
         if (--selectedSlot < 0) {
            selectedSlot = 2;
         }
      } else if (isKeyPressed(1026)) {
         selectedSlot = (byte)((selectedSlot + 1) % 3);
      } else if (isKeyPressed(64)) {
         enterState((byte)18, 6, null);
      } else if (isKeyPressed(144)) {
         // Levels stop at 4, so the cost lookup never reads a row above 4.
         if (levelBytes[selectedSlot] < 4) {
            skillUpgradeConfirmOpen = true;
         }
      } else if (isKeyPressed(32)) {
         enterState((byte)22, 6, null);
      }

   }

   public static void stopScript() {
      scriptRunning = false;
      // -1 in the script fields marks that no script is active.
      scriptStep = -1;
      scriptGroup = -1;
      pendingCommand = false;
      scriptStart = -1;
   }

   public static void repeatCurrentStep() {
      if (scriptRunning) {
         runScript(scriptSteps[scriptGroup][scriptStep]);
      }

   }

   /**
    * Only steps below length - 1 are ever run, so the last entry of each group is never run;
    * reaching it ends the script. With five entries, steps 1 to 3 run and step 4 calls stopScript.
    */
   public static void advanceStep() {
      pendingCommand = true;
      ++scriptStep;
      if (scriptStep < scriptSteps[scriptGroup].length - 1) {
         runScript(scriptSteps[scriptGroup][scriptStep]);
      } else {
         stopScript();
      }

   }

   public static void clearDialogue() {
      textShown = false;
      textLines = null;
      textLoaded = true;
      removeCachedImage(pendingDialog);
      pendingDialog = null;
   }

   public static void closeDialog() {
      dialogVisible = false;
      finished = true;
      dialogTitle = null;
      dialogIcon = null;
      // dialogPortraitId is one-based into portraitImageIds, and 0 means no image to release.
      if (dialogPortraitId != 0) {
         clearImage(portraitImageIds[dialogPortraitId - 1]);
      }

      textParts = null;
      textChars = null;
      dialogDigits = null;
   }

   public static void updateTextPage() {
      if (isKeyPressed(208)) {
         lastShakeIndex = -1;

         // The first press shows the whole current page. A later press either ends the text, once
         // the last window is loaded, or loads the next window.
         if (dialogCharsShown < textChars[0].length) {
            dialogCharsShown = textChars[0].length;
         } else if (textDone) {
            finished = true;
            if (guideRunning) {
               logMessage("over ....");
            }

            if (level == storyLevels[1] && gameStage == 3 && !bossDefeated[1]) {
               logMessage("aaaaaaaaaaa");
               stageCleared = true;
            }

            // State is kept while a script runs or after the ending, so those callers clear it
            // themselves.
            if (!scriptRunning && !guideRunning) {
               closeDialog();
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
      int length = messageBoxLines.length;
      messageBoxLines = null;
      pageDone = true;
      pageIndex = 0;
      // Drops the head event only if one is queued.
      if (!messageQueue.isEmpty()) {
         messageQueue.removeAt(0);
      }

   }

   public static void closeBanner() {
      messageActive = false;
      bannerVisible = false;
      bannerText = null;
      bannerDone = true;
      dialogTimer = 0;
   }

   /**
    * Closes on a key or by timeout. The post-increment means the timeout fires on the 32nd call
    * without a key.
    */
   public static void updateTipTimer() {
      if (isKeyPressed(208)) {
         resetFlags();
         closeBanner();
      } else if (dialogTimer++ > 30) {
         closeBanner();
      }

   }

   public static void clearHintState() {
      hintActive = false;
      hintText = null;
      hintReady = true;
      hintTimer = 0;
   }

   public static void closeMessageList() {
      listVisible = false;
      messageListDone = true;
      listScroll = 0;
      listItems = null;
      listY = 0;
   }

   /**
    * The first key press jumps to the end of the scroll, and a second press marks the list done.
    */
   public static void updateScrollTimer() {
      if (isKeyPressed(144)) {
         if (listScroll < listHeight) {
            listScroll = listHeight;
         } else {
            messageListDone = true;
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
      messageY = 0;
      bannerX = 0;
      bannerY = 0;
      messageLines = null;
      tipReady = true;
      showingInventory = false;
      // Only in state 11 are the attack flags dropped before switching screens.
      if (gameState == 11) {
         attackPending = false;
         comboPending = false;
         attackActive = false;
         getInstance().enterState((byte)3, 6, null);
      }

   }

   public static void maybeResetStage() {
      // The key is ignored until messageTimer passes 20.
      if (messageTimer > 20 && isKeyPressed(144)) {
         resetStageState();
      }

   }

   public static void endBlink() {
      blinkActive = false;
      blinkDone = true;
      blinkFrame = -1;
      blinkLength = -1;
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

   public static GameActor spawnActor(int id, int param, boolean flag) {
      getAnimationData(id);
      GameActor actor = new GameActor();
      actor.createActor(0, id, param, 0);
      actor.initByKind();
      spriteList.add(actor);
      return actor;
   }

   public static final DataInputStream openResource(String name, int entry) throws IOException {
      int offset = 0;
      String path = GameScreen.resourcePath;
      DataInputStream stream = new DataInputStream(Canvas.current.getClass()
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
      stream.skipBytes(offset);
      return stream;
   }

   public static void addExperience(int amount) {
      if (cheatMode) {
         // cheatMode doubles every gain.
         difficulty += amount * 2;
      } else {
         difficulty += amount;
      }

      // At most one level is gained per call, and the excess carries over. With a limit of 100 at
      // 90, adding 30 raises level2 by one and leaves 20.
      if (difficulty >= player.nextLevelExp) {
         ++level2;
         difficulty -= player.nextLevelExp;
         recomputePlayerStats();
         spawnActorAt(31, 0, player.posX, player.posY);
         soundManager.playSound(7, 0);
         saveGame();
      }

   }

   /**
    * Only records the position; nothing runs here. Step 0 runs through repeatCurrentStep, while
    * advanceStep would start at step 1.
    */
   public static void startScript(int group, int start) {
      scriptRunning = true;
      scriptGroup = group;
      scriptStep = 0;
      pendingCommand = true;
      scriptStart = start;
   }

   public static void enterLevelAt(int newLevel, int x, int y, int z) {
      level = newLevel;
      playerSpawnX = x;
      playerSpawnY = y;
      cameraZ = z;
      Main.game.enterState((byte)8, 7, null);
   }

   public static void showMessage(String text) {
      canExit = true;
      messageBoxLines = wrapText(text, font, screenWidth - 10, '~');
      pageDone = false;
      pageIndex = 0;
      resetFlags();
   }

   public static void clearScreen(Graphics g, int color) {
      g.setColor(color);
      g.fillRect(0, 0, screenWidth, screenHeight);
   }

   /**
    * Draws one rectangle per colorPalette entry except the last, each inset one pixel further, then
    * fills the inside. With three entries at (10,10) sized 100x50, the fill is (12,12) sized
    * 97x47.
    */
   public static void drawFrame2(Graphics g, int x, int y, int width, int height) {
      for(int i = 0; i < colorPalette.length - 1; ++i) {
         g.setColor(colorPalette[i]);
         g.drawRect(x + i, y + i, width - i * 2, height - i * 2);
      }

      g.setColor(colorPalette[colorPalette.length - 1]);
      fillRectAlpha(g, colorPalette.length + x - 1, colorPalette.length + y - 1, width - (colorPalette.length - 1) * 2 + 1, height - (colorPalette.length - 1) * 2 + 1, -869188255);
   }

   /**
    * Empty or negative sizes and zero alpha draw nothing. Full alpha uses a plain fill; any other
    * alpha builds a width * height pixel buffer.
    */
   public static final void fillRectAlpha(Graphics g, int x, int y, int width, int height, int argb) {
      if (width > 0 && height > 0) {
         if ((argb & -16777216) == -16777216) {
            g.setColor(argb);
            g.fillRect(x, y, width, height);
         } else if ((argb & -16777216) != 0) {
            int[] pixels = new int[width * height];
            pixels[0] = argb;

            // fill the buffer by copying the filled part onto itself, doubling it each pass
            for(int filled = 1; filled < pixels.length; filled += filled + filled > pixels.length ? pixels.length - filled : filled) {
               // The last pass copies only the remainder. For 10 pixels the filled count grows 1,
               // 2, 4, 8, 10.
               System.arraycopy(pixels, 0, pixels, filled, filled + filled > pixels.length ? pixels.length - filled : filled);
            }

            g.drawRGB(pixels, 0, width, x, y, width, height, true);
         }
      }

   }

   public static void drawNumberCounter(Graphics g, Sprite sprite, int index, int x, int y, int width, int height) {
      if (sprite.active) {
         // Cell width is the strip width divided by the character count: 100 / 10 = 10, and 120 /
         // 11 = 10 after integer division.
         drawDigits(g, getImage(86), "" + sprite.speed, "0123456789", x + 30, y - sprite.width, 100 / "0123456789".length(), 14, 0, 0, 0);
      } else {
         drawDigits(g, getImage(84), "" + sprite.speed, "0123456789/", x + 30, y - sprite.width, 120 / "0123456789/".length(), 14, 0, 0, 0);
      }

   }

   public static void drawLabel(Graphics g, String text, int x, int y, int textColor, int outlineColor) {
      g.setColor(16777215);
      g.drawString(text, x, y, 20);
   }

   public static void drawImageFrame(Graphics g, Image image, int x, int y, int width, int height, int anchorX, int anchorY) {
      drawFrame2(g, x, y, width, height);
   }

   static void loadImages(boolean packed) {
      // The cache is built only while null, so clearing imageCache is what forces a reload for
      // another level.
      if (imageCache == null) {
         imageCache = new Image[SpriteTables.levelBackgroundIds[level].length];
         imageTimes = new byte[imageCache.length];

         for(int i = 0; i < imageCache.length; ++i) {
            try {
               int assetId = SpriteTables.levelBackgroundIds[level][i];
               // A repeated asset id reuses the previous image instead of loading it again.
               if (i > 0 && SpriteTables.levelBackgroundIds[level][i - 1] == assetId) {
                  imageCache[i] = imageCache[i - 1];
               } else if (!packed) {
                  if (level >= 43 && level <= 47 || level == 50 || level == 51 || level == 53 || level == 59 || level == 62 || level == 68) {
                     imageCache[i] = invertColors(Image.load("/" + SpriteTables.backgroundNames[assetId]));
                  } else {
                     imageCache[i] = Image.load("/" + SpriteTables.backgroundNames[assetId]);
                  }
               } else {
                  DataInputStream stream = null;

                  try {
                     stream = openResource(ResourceConfig.assetPaths[2], assetId);
                     int length = stream.readUnsignedShort();
                     byte[] data = new byte[length];
                     stream.readFully(data);
                     imageCache[i] = Image.fromBytes(data, 0, length);
                     onHeaderRead(stream);
                  } catch (Exception e) {
                     try {
                        onHeaderRead(stream);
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
               logError(e, "!!! /" + SpriteTables.backgroundNames[SpriteTables.levelBackgroundIds[level][i]]);
            }

            // layerTileWidths must hold a nonzero entry for every cached image.
            imageTimes[i] = (byte)(imageCache[i].getWidth() / layerTileWidths[i]);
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
         handleScriptCommand(command);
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

   public static int[] imageToPixels(Image image) {
      int width = image.getWidth();
      int height = image.getHeight();
      int[] pixels = new int[width * height];
      image.getPixels(pixels, 0, width, 0, 0, width, height);
      return pixels;
   }

	/**
	 * Runs one script step per call for the level whose slot matches. Row k of dialogueScript
	 * belongs to storyLevels[k], and gameStage picks the step.
	 */
	private void updateStage() {
		if (level == storyLevels[0]) { // 关卡1
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[0][0][0], dialogueScript[0][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[0][1][0], dialogueScript[0][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				showDialog(dialogueScript[0][2][0], dialogueScript[0][2][1], 2,
						1);
				gameStage++;
				break;
			case 3:
				showDialog(dialogueScript[0][3][0], dialogueScript[0][3][1], 1,
						0);
				gameStage++;
				break;
			case 4:
				enterState((byte) 8, 2, null);
				bossDefeated[0] = true;
				break;
			case 5:
				showDialog(dialogueScript[0][4][0], dialogueScript[0][4][1], 1,
						0);
				gameStage++;
				break;
			case 6:
				showDialog(dialogueScript[0][5][0], dialogueScript[0][5][1], 0,
						1);
				gameStage++;
				break;
			case 7:
				showDialog(dialogueScript[0][6][0], dialogueScript[0][6][1], 1,
						0);
				gameStage++;
				break;	
			case 8:
				showDialog(dialogueScript[0][7][0], dialogueScript[0][7][1], 3,
						1);
				gameStage++;
				break;
			case 9:
				spawnStoryBlasts();
				storyWaitTicks++;
				System.out.println("SkillTime = " + storyWaitTicks);
		        if (storyWaitTicks > 50) {
		        	storyWaitTicks = 0;
		            gameStage++;
		            resetSpriteStates();
		        }
		        // Actors with actorId -1 are skipped. An exception from one actor is swallowed, so
		        // the remaining actors still update this pass.
		        for (int i = 0; i < spriteList.size; i++) {
	                GameActor sprite = (GameActor) spriteList.get(i);
	                if (sprite != null && (sprite.actorId != -1)) { 
	                    try {
	                        sprite.updateActor(); 
	                    } catch (Exception e) {
	                    }
	                }
	            }
				gameStage=11;
				break;
			case 11:
				gameStage = 0;
				bossDefeated[0] = true;
				saveGame();
				enterState((byte) 8, 2, null);
				break;
			case 12:
				gameStage = 0;
				enterState((byte) 3, 6, null);
				break;
			}
		} else if (level == storyLevels[1]) { // 关卡2
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[1][0][0], dialogueScript[1][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[1][1][0], dialogueScript[1][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				showDialog(dialogueScript[1][2][0], dialogueScript[1][2][1], 3,
						1);
				// 99 is a wait step: the level holds there until flags2[6] becomes 1, then resumes
				// at step 5.
				gameStage = 99;
				break;
			case 3:
				showDialog(dialogueScript[1][3][0], dialogueScript[1][3][1], 1,
						0);
				gameStage = 4;
				break;
			case 4:
				showDialog(dialogueScript[1][4][0], dialogueScript[1][4][1], 3,
						1);
				gameStage = 7;
				break;
			case 5:
				showDialog(dialogueScript[1][5][0], dialogueScript[1][5][1], 1,
						0);
				gameStage = 6;
				break;
			case 6:
				gameStage = 0;
				bossDefeated[1] = true;
				saveGame();
				enterState((byte) 8, 2, null);
				break;
			case 7:
				gameStage = 0;
				resetSession();
				enterState((byte) 3, 7, null);
				break;
			case 99:
				// 等待标志位开启后继续
				if (flags2[6] == 1) {
					gameStage = 5;
				} else {
                     // endingShown limits startPurchase(6) to one request, however many passes are
                     // spent waiting.
                     if(!endingShown){
                        endingShown = true;
	                    mainActivity.startPurchase(6);
                     }
				}
				break;
			}
		} else if (level == storyLevels[2]) { // 关卡3
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[2][0][0], dialogueScript[2][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[2][1][0], dialogueScript[2][1][1], 3,
						1);
				gameStage++;
				break;
			case 2:
				showDialog(dialogueScript[2][2][0], dialogueScript[2][2][1], 1,
						0);
				gameStage++;
				break;
			case 3:
                gameStage=0;
				bossDefeated[2] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == storyLevels[3]) { // 关卡4
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[3][0][0], dialogueScript[3][0][1], 2,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[3][1][0], dialogueScript[3][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[3] = true;
				enterState((byte) 8, 2, null);
				break;
			case 3:
				showDialog(dialogueScript[3][2][0], dialogueScript[3][2][1], 0,
						0);
				gameStage++;
				break;
			case 4:
				showDialog(dialogueScript[3][3][0], dialogueScript[3][3][1], 1,
						0);
				gameStage++;
				break;
			case 5:
				gameStage = 0;
				bossDefeated[3] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == storyLevels[4]) { // 关卡5
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[4][0][0], dialogueScript[4][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[4][1][0], dialogueScript[4][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[4] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == storyLevels[5]) { // 关卡6
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[5][0][0], dialogueScript[5][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[5][1][0], dialogueScript[5][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[5] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == storyLevels[6]) { // 关卡7
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[6][0][0], dialogueScript[6][0][1], 0,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[6][1][0], dialogueScript[6][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				showDialog(dialogueScript[6][2][0], dialogueScript[6][2][1], 0,
						0);
				gameStage++;
				break;
			case 3:
				showDialog(dialogueScript[6][3][0], dialogueScript[6][3][1], 1,
						0);
				gameStage++;
				break;
			case 4:
				gameStage = 0;
				bossDefeated[6] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == storyLevels[7]) { // 关卡8
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[7][0][0], dialogueScript[7][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[7][1][0], dialogueScript[7][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[7] = true;
				enterState((byte) 8, 2, null);
				break;
			case 3:
				showDialog(dialogueScript[7][2][0], dialogueScript[7][2][1], 0,
						0);
				gameStage++;
				break;
			case 4:
				showDialog(dialogueScript[7][3][0], dialogueScript[7][3][1], 1,
						0);
				gameStage++;
				break;
			case 5:
				gameStage = 0;
				bossDefeated[7] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		} else if (level == storyLevels[8]) { // 关卡9
			switch (gameStage) {
			case 0:
				showDialog(dialogueScript[8][0][0], dialogueScript[8][0][1], 3,
						1);
				gameStage++;
				break;
			case 1:
				showDialog(dialogueScript[8][1][0], dialogueScript[8][1][1], 1,
						0);
				gameStage++;
				break;
			case 2:
				gameStage = 0;
				bossDefeated[8] = true;
				enterState((byte) 8, 2, null);
				break;
			case 3:
				showDialog(dialogueScript[8][2][0], dialogueScript[8][2][1], 0,
						0);
				gameStage++;
				break;
			case 4:
				showDialog(dialogueScript[8][3][0], dialogueScript[8][3][1], 1,
						0);
				gameStage++;
				break;
			case 5:
				gameStage = 0;
				bossDefeated[8] = true;
				enterState((byte) 8, 2, null);
				break;
			}
		}
	}

	/**
	 * Both key checks poll code 64, so which state is entered depends on which one the caller
	 * runs.
	 */
	private void handleIntroSkipKey() {
		if (isKeyPressed(64)) {
			enterState((byte) 13, 7, null);
		}
	}

	private void handleStatusBackKey() {
		if (isKeyPressed(64)) {
			enterState((byte) 12, 2, null);
		}
	}

	/**
	 * Packs par1 into the high 16 bits and par2 into the low 16 bits. Mode bit 0x04 swaps them
	 * first, and flag bit 0x40 is rejected. For each half, its own bit (0x01 or 0x02) halves it;
	 * otherwise 0x08 or 0x20 keeps it, and otherwise it becomes 0. For example, par1=100, par2=40,
	 * flags=0x21 gives 0x00320028.
	 */
	public static int anchorOffsets(int flags, int mode, int par1, int par2) {
		if ((mode & 0x04) != 0) {
			{
				int temp = par1;
				par1 = par2;
				par2 = temp;
			}
		}
		if ((flags & 0x40) != 0) {
			throw new IllegalArgumentException();
		}

		if ((flags & 0x01) != 0) {
			par1 >>= 1;
		} else if ((flags & 0x08) == 0) {
			par1 = 0;
		}

		if ((flags & 0x02) != 0) {
			par2 >>= 1;
		} else if ((flags & 0x20) == 0) {
			par2 = 0;
		}
		// par2 is not masked, so a negative value or one above 0xFFFF also sets bits in par1's
		// half.
		return par2 | (par1 << 16);
	}

	/**
	 * Inverts RGB and keeps each pixel's alpha. Opaque white is first made transparent white, so
	 * after inversion it comes out as 0x00000000.
	 */
	public static Image invertColors(Image originalImage) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		int[] rgb = imageToPixels(originalImage);
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				if (rgb[j * width + i] == 0xFFFFFFFF) {
					rgb[j * width + i] = 0x00FFFFFF;
				}
				int old = rgb[j * width + i];
				// The shift sign-extends when alpha is 0x80 or more (0xFF gives -1), but alpha <<
				// 24 below restores the same top byte.
				int alpha = (old & 0xFF000000) >> 24;
				int red = (old & 0x00FF0000) >> 16;
				int green = (old & 0x0000FF00) >> 8;
				int blue = old & 0x000000FF;
				red = 255 - red;
				green = 255 - green;
				blue = 255 - blue;
				rgb[j * width + i] = ((alpha << 24) | (red << 16)
						| (green << 8) | blue);
			}
		}
		return createImage(rgb, width, height);
	}

	/**
	 * op 0 returns value unchanged, and an unknown op returns operand. Ops 1 and 6 both add. Ops 4
	 * and 5 throw ArithmeticException when value is 0.
	 */
	public static short applyOp( int operand, int op, int value) {
		switch (op) {

		case 0:
			break;

		case 1:
			value += operand;
			break;

		case 2:
			value = operand - value;
			break;

		case 3:
			value *= operand;
			break;

		case 4:
			value = operand / value;
			break;

		case 5:
			value = operand % value;
			break;

		case 6:
			value += operand;
			break;

		case 7:
			value = Math.abs(value);
			break;

		case 8:
			value &= operand;
			break;

		case 9:
			value |= operand;
			break;

		case 10:
			value ^= operand;
			break;

		case 11:
			value = ~value;
			break;

		case 12:
			value = operand << value;
			break;

		case 13:
			value = operand >> value;
			break;

		default:
			value = operand;
			break;
		}
		// Only the upper bound is checked; results below -32768 are narrowed by the short cast
		// without an error.
		if (value > 32767L)
			throw new NumberFormatException("数据溢出");
		return (short) value;
	}

	/**
	 * The Sprite only carries the event: code goes in height and arg in speed.
	 */
	public static void showRewardPopup(int code, int arg) {
		Sprite ev = new Sprite();
		ev.height = code;
		ev.speed = arg;
		rewardPopups.add(ev);
	}

	/**
	 * A negative index is ignored. The level fields are recorded before the playback check, so
	 * they change even when images are disabled or isActive is set. previousTrack keeps the
	 * previous currentTrack.
	 */
	public static void playMusic(int index, int loops, boolean cls) {
		if (index < 0) {
			return;
		}

		previousTrack = currentTrack;
		currentTrackLoops = loops;
		currentTrack = index;
		if (!(soundOn && !isActive)) {
			return;
		}

		if (soundPlayers == null) {
			try {
				// The stream for assetPaths[46] is opened and closed only as a probe. The array is
				// sized from animationTotal, which loadAnimations sets. If the probe throws,
				// soundPlayers stays null and nothing is played.
				openResource(ResourceConfig.assetPaths[46], 0).close();
				soundPlayers = new SoundPlayer[animationTotal];

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		loadMusic(index);
		if (soundPlayers[index] == null
				|| soundPlayers[index].getState() == SoundPlayer.STOPPED) {
			stopCurrentTrack();
		}

		try {
			// Waits 100 ms when the previous load was under 100 ms ago.
			if (System.currentTimeMillis() - lastLoadTime < 100) {
				Thread.sleep(100);
			}
			// currentTrack already equals index here, so previousTrack becomes index as well.
			previousTrack = currentTrack;
			currentTrackLoops = loops;
			currentTrack = index;
			soundPlayers[index].setLooping(loops);
			soundPlayers[index].play();
		} catch (Exception e) {
			logError(e, "pSd");
		}
	}

	public static void showBanner(String text) {
		bannerVisible = true;
		bannerText = text;
		bannerDone = false;
		dialogTimer = 0;
		// Centres the banner: if font.a(text) is 200 on an 800-wide screen, x is 300. A longer
		// text gives a negative x.
		bannerTextX = (screenWidth - font.stringWidth(text)) / 2;
		resetFlags();
	}

	private void drawIntro(Graphics g, int cutType) {
		//剧情动画
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		//按屏幕宽度选择布局
		if(screenWidth==480){
			g.drawImage2(introImage, 0.0F, 0.0F, 0);
		   g.setColor(0xffffff);
		   drawPagedText(g,250,20,200,600,"诺德王国是个美丽而富饶的国度，这里的人们一直过着和平安逸的生活。直到有一天，一支魔族军队突然出现并一举攻陷了王国首都巴尔克，国王卡修也在乱战中不幸逝世了，之后王国陷入一片混乱之中，魔军顺势占领了王国大部分领土。本在王国边境游玩的艾露公主，集合了当地的仅存的战力，肩负起了保卫祖国的重任。",false);
		}else{
		   g.drawImage2(getImage(24), 0.0F, 60.0F, 0);
		   g.setColor(0xffffff);
		   drawPagedText(g,375,100,400,600,"诺德王国是个美丽而富饶的国度，这里的人们一直过着和平安逸的生活。直到有一天，一支魔族军队突然出现并一举攻陷了王国首都巴尔克，国王卡修也在乱战中不幸逝世了，之后王国陷入一片混乱之中，魔军顺势占领了王国大部分领土。本在王国边境游玩的艾露公主，集合了当地的仅存的战力，肩负起了保卫祖国的重任。",false);
		}
		
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawString("跳过", screenWidth-font.charWidth('中')*2,
				screenHeight - lineHeight, 0);
	}

	/**
	 * Sorts indices in place, so the caller's array is reordered. Reads only the requested records
	 * from assetPaths[0] and stores each in animCache at its own index. indices must be non-empty;
	 * an empty array throws before the stream is opened.
	 */
	public static AnimationData[] loadAnimations(short[] indices) {
		DataInputStream dis = null;

		int index;
		int gap;
		//排序
		int last = indices.length - 1; 
		for (int i = 0; i < indices.length - 1; i++) {
			for (int j = 0; j < last - i; j++) {
				if (indices[j] > indices[j + 1]) {
					short inter = indices[j];
					indices[j] = indices[j + 1];
					indices[j + 1] = inter;
				}
			}
		}
		//获取间隔
		int[] intervals = new int[indices.length];
		// intervals holds how many records to skip before each requested one. For example, indices
		// {2,5,6} gives {2,2,0}. A repeated index gives -1 and is passed over.
		intervals[0] = indices[0];
		for (int i = 0; i < intervals.length - 1; i++) {
			intervals[i + 1] = indices[i + 1] - indices[i] - 1;
		}

		try {
			dis = openResource(ResourceConfig.assetPaths[0]);
			// The header (a count, then 6 bytes per record) is read only while animCache is null,
			// and skipped once it exists.
			if (animCache == null) {
				animTotal = dis.readShort();
				animCache = new AnimationData[animTotal];
				animDurations = new int[animTotal];
				animationTotal = animTotal;
				animationData = new byte[animationTotal * 6];
				dis.readFully(animationData, 0, animationTotal * 6);
			} else {
				dis.skipBytes(2 + animCache.length * 6);
			}
			
			for(int i=0;i<intervals.length;i++){
				if (intervals[i] == 0) { //无间隔数据帧
					index = indices[i]; 
					if (animCache[index] == null) {
						dis.readUnsignedShort();
						AnimationData data = new AnimationData();
						data.load(dis);
						animCache[index] = data;
						animDurations[index] = data.typeFlags;

					} else {
						dis.skipBytes(dis.readUnsignedShort());
					}
				} else if(intervals[i]>0) { //有间隔数据帧
					gap = intervals[i];
					for (int k = 0; k < gap; k++) {
						// Each record starts with an unsigned short length, so skipping a record
						// costs that read plus skip(n).
						int n = dis.readUnsignedShort();
						dis.skipBytes(n);
					}
				    index = indices[i];
					dis.readUnsignedShort();
					AnimationData data = new AnimationData();
					data.load(dis);
					animCache[index] = data;
					animDurations[index] = data.typeFlags;
				}

			}
		} catch (Exception e) {
			logError(e, e.toString() + "anim");
		} finally {
			try {
				if (dis != null) {
					dis.close();
					// The header table is released once the stream is closed, on success or
					// failure.
					animationData = null;
					System.gc();
					dis = null;
				}

			} catch (IOException e) {
			}
		}
		return animCache;
	}

	/**
	 * Returns 0 when both h and y are 0 or less, and for any x other than 0 to 3. Otherwise h must
	 * differ from y, or the modulo throws ArithmeticException.
	 */
	public static int randomValue(int x, int y, int h) {
		int min = 0;
		// 上下限都不为正时直接返回 0
		if (h <= 0 && y <= 0) {
			return min;
		}
		// The unsigned shift drops the sign, so rand is never negative.
		int rand = random.nextInt() >>> 1;
		switch (x) {
		case 0:
			// Range y to h-1; for example, y=10, h=30 gives 10..29.
			min = rand % (h - y) + y;
			break;
		case 1:
			// Mirror of case 0: y=10, h=30 gives -29..-10.
			min = -rand % (h - y) - y;
			break;
		case 2:
			min = random.nextInt();
			// A negative draw gives -29..-10 for y=10, h=30, and a non-negative one gives 10..29.
			min = min < 0 ? min % (h - y) - y : min % (h - y) + y;
			break;
		case 3:
			// Sign and value come from separate draws, so the ranges mix: with y=10, h=30 the
			// result can be anywhere from -29 to 29.
			min = random.nextInt() < 0 ? random.nextInt() % (h - y) - y
					: random.nextInt() % (h - y) + y;
			break;

		}
		return min;
	}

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
            layerCount = stream.readUnsignedByte();
            mapIds = new byte[layerCount];
            layerRows = new short[layerCount];
            layerCols = new short[layerCount];
            layerTileWidths = new byte[layerCount];
            layerTileHeights = new byte[layerCount];
            levelTiles = new short[layerCount][][];

            for (int n = 0; n < layerCount; ++n) {
                mapIds[n] = stream.readByte();
                // Width comes before height in the stream. The grid below is indexed
                // [row][column], which is [layerRows][layerCols].
                layerCols[n] = stream.readShort();
                layerRows[n] = stream.readShort();
                layerTileWidths[n] = stream.readByte();
                layerTileHeights[n] = stream.readByte();
                levelTiles[n] = new short[layerRows[n]][layerCols[n]];
                int i;
                int j;
                // the last layer is stored as bytes, the others as shorts
                if (n + 1 == layerCount) {
                    for (i = 0; i < layerRows[n]; ++i) {
                        for (j = 0; j < layerCols[n]; ++j) {
                            // readByte is signed, so stored values above 127 arrive negative and
                            // keep that sign in the short.
                            levelTiles[n][i][j] = stream.readByte();
                        }
                    }
                } else {
                    for (i = 0; i < layerRows[n]; ++i) {
                        for (j = 0; j < layerCols[n]; ++j) {
                            levelTiles[n][i][j] = stream.readShort();
                        }
                    }
                }
            }

            onHeaderRead(stream);
        } catch (Exception e) {
            logError(e, "plfd");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void showMessageList(String s) {
        listItems = wrapText(s, font, listWrapWidth, '^');
        // Centres the block vertically. With viewHeight 480, three lines and lineHeight 16: (480 -
        // 3 * 18) >> 1 = 213.
        listY = viewHeight - listItems.length * (lineHeight + 2) >> 1;
        listHeight = listItems.length * (lineHeight + 2);
        listCount = listItems.length;
        listScroll = 0;
        listVisible = true;
        messageListDone = false;
        resetFlags();
    }

    // Returns the two map coordinates packed as (high << 16) + low.
    public static int toScreenPos(int x, int y) {
        int mapX = mapWidth + x;
        int mapY = mapHeight + (viewHeight3 >> 1) + y;
        // With viewScale 32, v is 16. For mapX 40 and mapY 100, shift is 20, high is 120 / 16 = 7,
        // low is 80 / 16 = 5, and the result is (7 << 16) + 5.
        int v = viewScale >> 1;
        int shift = mapX >> 1;
        int high = (mapY + shift) / v;
        // The low part is added, not masked. A negative (mapY - shift) truncates toward zero and
        // borrows from the high half, so unpacking must allow for a signed low part.
        return (mapY - shift) / v + (high << 16);
    }

    public static Image loadImage(String path) {
        Image img = null;

        try {
            img = Image.load(path);
        } catch (Exception e) {
            logError(e, e.toString() + "图片加载错误" + path);
        }

        return img;
    }

    // Parses the block at offset in originData and returns the offset after it.
    public static int parseScriptBlock(int offset) {
        scriptBlockOffset = offset;
        // Offset 0 means there is no block. It returns 1 and keeps the previous scriptSteps,
        // scriptOwnerIds and scriptCount.
        if (scriptBlockOffset == 0) {
            ++offset;
            return offset;
        } else {
            scriptCount = readByte(originData, offset);
            scriptSteps = new short[scriptCount][][];
            scriptOwnerIds = new short[scriptCount];
            ++offset;

            for (int i = 0; i < scriptSteps.length; ++i) {
                scriptOwnerIds[i] = readShort(originData, offset);
                offset += 2;
                short num = readShort(originData, offset);
                offset += 2;
                scriptSteps[i] = new short[num][];

                for (int n = 0; n < num; ++n) {
                    short flag = readByte(originData, offset);
                    ++offset;
                    // The stored length excludes slot 0, which holds the flag. A stored 3 gives a
                    // 4-slot array and consumes 2 + 3 * 2 = 8 bytes for the entry.
                    short len = (short) (readByte(originData, offset) + 1);
                    ++offset;
                    scriptSteps[i][n] = new short[len];
                    scriptSteps[i][n][0] = flag;

                    for (int k = 1; k < len; ++k) {
                        scriptSteps[i][n][k] = readShort(originData, offset);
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
        return new DataInputStream(Canvas.current.getClass().getResourceAsStream("/assets" + resourcePath + id));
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

    public static void startBlink(int y) {
        blinkActive = true;
        blinkDone = false;
        blinkFrame = 0;
        blinkLength = y;
    }

    public static void setStateB(int count) {
        pendingReset = true;
        hasPendingB = false;
        outroFrame = 0;
        outroLength = count;
    }

    public static void startShake(int maxLength) {
        shakeActive = true;
        shakeDone = false;
        shakeFrame = 0;
        shakeLength = maxLength;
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
                logError(e, "s");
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
            logError(e, "scene");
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
    public static int parseAnimSetBlock(int offset) {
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
                    copyBytes(originData, offset, animData[i][k]);
                    offset += animData[i][k].length;
                }
            }

            return offset;
        }
    }

    // Writes the game state into the "DiabloAlliance" record store.
    public static void saveGame() {
        try {
            RecordStore store = RecordStore.openRecordStore("DiabloAlliance", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The write order below is the save layout. Array lengths are not written, so whatever
            // reads the record must use the same order and the same array sizes.
            out.writeBoolean(fadeActive);
            out.writeBoolean(fadeOut);
            out.writeBoolean(cheatMode);
            out.writeInt(coins);
            out.writeInt(frameX);
            out.writeInt(level2);
            out.writeInt(difficulty);
            out.writeInt(gold);
            out.writeInt(animFrame);
            for (int i = 0; i < collected.length; i++) {
                out.writeBoolean(collected[i]);
            }
            for (int i = 0; i < bossDefeated.length; i++) {
                out.writeBoolean(bossDefeated[i]);
            }
            for (int i = 0; i < levelBytes.length; i++) {
                out.writeByte(levelBytes[i]);
            }
            for (int i = 0; i < firstTimeFlags.length; i++) {
                out.writeBoolean(firstTimeFlags[i]);
            }
            for (int i = 0; i < optionChecked.length; i++) {
                out.writeBoolean(optionChecked[i]);
            }
            for (int i = 0; i < promptFlags.length; i++) {
                out.writeBoolean(promptFlags[i]);
            }
            for (int i = 0; i < flagsDA.length; i++) {
                out.writeBoolean(flagsDA[i]);
            }
            for (int i = 0; i < armorUnlocked.length; i++) {
                out.writeBoolean(armorUnlocked[i]);
            }
            for (int i = 0; i < accessoryUnlocked.length; i++) {
                out.writeBoolean(accessoryUnlocked[i]);
            }
            for (int i = 0; i < achievements.length; i++) {
                out.writeBoolean(achievements[i]);
            }
            for (int i = 0; i < flagsL.length; i++) {
                out.writeBoolean(flagsL[i]);
            }
            for (int i = 0; i < chosenIds.length; i++) {
                out.writeInt(chosenIds[i]);
            }
            for (int i = 0; i < weaponEquipped.length; i++) {
                out.writeBoolean(weaponEquipped[i]);
            }
            for (int i = 0; i < armorEquipped.length; i++) {
                out.writeBoolean(armorEquipped[i]);
            }
            for (int i = 0; i < accessoryEquipped.length; i++) {
                out.writeBoolean(accessoryEquipped[i]);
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
            for (int i = 0; i < extraBytes.length; i++) {
                out.writeByte(extraBytes[i]);
            }
            byte[] data = bytes.toByteArray();
            // An existing record is overwritten in place. A new record is added only when the
            // store reports none.
            if (store.getNumRecords() > 0) {
                if (store.getNextRecordID() == 1) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
                }
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e, "save");
        }
    }

    public static AnimationData getAnimationData(int id) {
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
                animDurations[id] = bfr.typeFlags;
            }
        } catch (Exception e) {
            logError(e, "anim");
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

    public static Image getImage(int id) {
        // loadImage returns null on failure, so a failed id stays empty and is retried on the next
        // call.
        if (assetImages[id] == null) {
            try {
                assetImages[id] = loadImage(resourcePath + ResourceConfig.assetPaths[id]);
            } catch (Exception e) {
                logError(e, "!!! " + ResourceConfig.assetPaths[id]);
            }
        }

        return (Image) assetImages[id];
    }

    public static void clearImage(int id) {
        assetImages[id] = null;
    }

    public static GameActor findEntity(int id) {
        for (int i = 0; i < actorList.length; ++i) {
            // Returns the first actor with a matching id, or null. Every slot in actorList must be
            // non-null.
            if (id == actorList[i].actorId) {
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

    public static void drawTitle(Graphics g) {
        drawLabel(g, titleText, titleTextX, titleTextY, 16777215, 0);
    }

    static void loadMusic(int id) {
        DataInputStream is = null;
        // Only uncached ids are loaded, and only then is lastLoadTime updated, even when loading
        // failed.
        if (soundPlayers[id] == null) {
            try {
                is = openResource(ResourceConfig.assetPaths[46], id);
                // The whole clip is read into memory before being handed over as MIDI, so the
                // resource stream can be closed in the finally block.
                byte[] bts = new byte[readSceneOffset(id)];
                is.readFully(bts);
                InputStream bais = new ByteArrayInputStream(bts);
                soundPlayers[id] = PlayerFactory.create(bais, "audio/midi");
                // The port's player is already prepared when it is created.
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

    public static void drawBanner(Graphics g) {
        drawFrame2(g, 0, bannerBoxY, bannerBoxWidth, bannerBoxHeight);
        drawLabel(g, bannerText, bannerTextX, bannerTextY, 16777215, 0);
    }

    public static void drawStatus(Graphics g) {
        // The box extends 10 pixels past the text on each side.
        drawFrame2(g, hudTextX - 10, 0, font.stringWidth(hintText) + 20, buttonHeight);
        drawLabel(g, hintText, hudTextX, 5, 16777215, 0);
        // The post-increment compares the old value. From a timer of 0, the hint clears on the
        // 47th frame.
        if (hintTimer++ > 45) {
            clearHintState();
        }

    }

    public static boolean isKeyHeld(int flag) {
        // True when any bit of the mask is set, not all of them.
        return (keysHeld & flag) != 0;
    }

    public static void drawMessageList(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
        g.setClip(0, listY, screenWidth, listScroll);

        for (int i = 0; i < listCount; ++i) {
            g.drawString(listItems[i], 12, listY + (lineHeight + 2) * i, 0);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static boolean isKeyPressed(int key) {
        return (keysPressed & key) != 0;
    }

    public static void updatePlayer() {
        // Each stat is a base from row 0, plus the chosen item's value, plus (level2 - 1) times
        // the growth in row 1. At level 1 the growth term is zero.
        player.attackPower = HERO_STATS[0][10] + SWORD_STATS[chosenIds[0]][0] + (level2 - 1) * HERO_STATS[1][10];
        player.maxHealth = HERO_STATS[0][0] + SHIELD_STATS[chosenIds[1]][0] + (level2 - 1) * HERO_STATS[1][0];
        player.maxMana = HERO_STATS[0][1] + SHIELD_STATS[chosenIds[1]][1] + (level2 - 1) * HERO_STATS[1][1];
        player.maxEnergy = HERO_STATS[0][2] + SHIELD_STATS[chosenIds[1]][2] + (level2 - 1) * HERO_STATS[1][2];
        player.healthRegen = RING_STATS[chosenIds[2]][0];
        player.manaRegen = HERO_STATS[0][3];
        player.energyRegen = HERO_STATS[0][4];
        // At level 3 this is (9 + 3) * 10 = 120.
        player.nextLevelExp = (level2 * level2 + level2) * 10;
        // Recomputing stats also refills health and mana to their new maximums.
        player.health = player.maxHealth;
        player.mana = player.maxMana;
    }

    public static void drawMessageScreen(Graphics g) {
        clearScreen(g, 0);
        if (bannerImage != null) {
            g.drawImage2(bannerImage, bannerX, bannerY, 20);
        }
        if (messageVisible) {
            g.setColor(16777215);
            for (int i = 0; i < messageLines.length; i++) {
                g.drawString(messageLines[i], 10, messageY + (lineHeight + 2) * i, 20);
            }
        }
        messageTimer++;
        // From a timer of 0, the message clears after the 61st frame.
        if (messageTimer > 60) {
            resetStageState();
        }
    }

    // Recomputes the player's maximum stats from base values, equipped items and level
    public static void recomputePlayerStats() {
        // Base row 0 plus the equipped item's value plus (level2 - 1) times the per-level row 1,
        // so at level2 = 1 only base and item count. Weapon feeds attack, armor feeds the three
        // pools, and the accessory alone sets healthRegen. Example: levelXp at level2 = 3 is (9 +
        // 3) * 10 = 120. chosenIds entries must stay inside the item tables, and player must be
        // non-null, since this method has no null check.
        player.attackPower = HERO_STATS[0][10] + SWORD_STATS[chosenIds[0]][0] + (level2 - 1) * HERO_STATS[1][10];
        player.maxHealth = HERO_STATS[0][0] + SHIELD_STATS[chosenIds[1]][0] + (level2 - 1) * HERO_STATS[1][0];
        player.maxMana = HERO_STATS[0][1] + SHIELD_STATS[chosenIds[1]][1] + (level2 - 1) * HERO_STATS[1][1];
        player.maxEnergy = HERO_STATS[0][2] + SHIELD_STATS[chosenIds[1]][2] + (level2 - 1) * HERO_STATS[1][2];
        player.healthRegen = RING_STATS[chosenIds[2]][0];
        player.manaRegen = HERO_STATS[0][3];
        player.moveSpeed = HERO_STATS[0][4];
        player.nextLevelExp = (level2 * level2 + level2) * 10;
    }

    public static final void addFlags(int flags) {
        // keysDown is used as a bit set. Setting a bit that is already set, or clearing one that
        // is already clear, changes nothing.
        keysDown |= flags;
    }

    // Blinks the whole screen white every other frame until the counter passes its limit
    public static void drawBlink(Graphics g) {
        // White fills the view only on odd counts, so the screen blinks every other frame.
        if (blinkFrame % 2 != 0) {
            g.setColor(16777215);
            g.fillRect(0, 0, screenWidth, viewHeight);
        }
        // The comparison uses the value before the increment. With blinkLength = 10, blinkDone is
        // first set on the 12th call and is set again on every later call.
        if (blinkFrame++ > blinkLength) {
            blinkDone = true;
        }
    }

    // Same as recomputePlayerStats, but also refills the current values to the new maximums
    public static void syncPlayerStats() {
        if (player != null) {
            player.attackPower = HERO_STATS[0][10] + SWORD_STATS[chosenIds[0]][0] + (level2 - 1) * HERO_STATS[1][10];
            player.maxHealth = HERO_STATS[0][0] + SHIELD_STATS[chosenIds[1]][0] + (level2 - 1) * HERO_STATS[1][0];
            player.maxMana = HERO_STATS[0][1] + SHIELD_STATS[chosenIds[1]][1] + (level2 - 1) * HERO_STATS[1][1];
            player.maxEnergy = HERO_STATS[0][2] + SHIELD_STATS[chosenIds[1]][2] + (level2 - 1) * HERO_STATS[1][2];
            player.healthRegen = RING_STATS[chosenIds[2]][0];
            player.manaRegen = HERO_STATS[0][3];
            player.moveSpeed = HERO_STATS[0][4];
            player.nextLevelExp = (level2 * level2 + level2) * 10;
            // Refilling comes after the maximums are recomputed, so health, mana and energy
            // start full at the new caps. Swapping the order would fill to the old caps.
            player.health = player.maxHealth;
            player.mana = player.maxMana;
            player.energy = player.maxEnergy;
        }
    }

    public static final void clearFlags(int flags) {
        keysDown &= ~flags;
    }

    public static void advanceOutro(Graphics g) {
        // Same post-increment limit test as drawBlink. pendingReset becomes true once outroFrame
        // before the increment exceeds outroLength.
        if (outroFrame++ > outroLength) {
            pendingReset = true;
        }
    }

    // Shakes the view by alternating translations until the counter passes its limit
    public static void applyShake(Graphics g) {
        // Only indices 0 and 1 of shakeOffsetsX and shakeOffsetsY are read, so the offset alternates between
        // two positions. The final translate(0, 0) runs after the limit is passed, leaving later
        // drawing unshifted.
        g.translate(shakeOffsetsX[shakeFrame % 2], shakeOffsetsY[shakeFrame % 2]);
        if (shakeFrame++ > shakeLength) {
            shakeDone = true;
            shakeActive = false;
            g.translate(0, 0);
        }
    }

    public void startNewGame() {
        spriteList.clear();
        cameraOffsetX = 0;
        currentTrack = 1;
        resetCooldowns();
        unlockUnitSlots();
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
        rewardPopups.clear();
        damageNumbers.clear();
        loadSceneData(level);
        parseScriptBlock(parseAnimSetBlock(parseOriginData()));
        loadMapData(0, level);
        configureLayout();
        // The cache is dropped before loadAnimations, so animations are rebuilt from the new
        // mapTable.
        animCache = null;
        loadAnimations(mapTable);
        isInitialized = true;
        loadImages();
        scrollX2 = 0;
        scrollY = 0;
        pendingAE = 0;
        GameActor newPlayer = spawnActor(4, 1, true);
        newPlayer.posX = 150;
        // The player's start row depends on screen width: 190 at 480, 313 at 960 and 270 for any
        // other width.
        if (screenWidth == 480) {
            newPlayer.posY = 190;
        } else if (screenWidth == 960) {
            newPlayer.posY = 313;
        } else {
            newPlayer.posY = 270;
        }
        // player is assigned before initPlayer, updatePlayer and setSceneActor run.
        player = newPlayer;
        initPlayer();
        updatePlayer();
        setSceneActor(player, true);
        inputLocked2 = true;
        spawnActorAt(26, 0, 100, centerY + 50);
        spawnActorAt(25, 0, mapWidth - 35, centerY + 50);
        spawnTick = 1;
        roundNumber = 1;
        newGamePending = false;
        hasSkillA = false;
        skillGuideActive = false;
        // A camera value of -1 on either axis means no stored position. Otherwise targetY and posY
        // are set equal, so the player starts already at its target row.
        if (playerSpawnX != -1 && playerSpawnY != -1) {
            player.posX = playerSpawnX;
            player.targetY = playerSpawnY;
            player.posY = player.targetY;
        }
        selectedIndexA = -1;
        selectedIndexB = -1;
        inputLocked2 = true;
        needsRefresh = false;
        newGamePending = false;
        hasSkillA = false;
        skillGuideActive = false;
        // Kill and death tallies are zeroed for each new game.
        for (int i = 0; i < liveEnemyCounts.length; i++) {
            liveEnemyCounts[i] = 0;
        }
        for (int i = 0; i < liveUnitCounts.length; i++) {
            liveUnitCounts[i] = 0;
        }
    }

    public void releaseStatWordImages() {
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
                // refills current health, mana and energy.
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
                weaponOwned[0] = true;
                armorOwned[0] = true;
                accessoryOwned[0] = true;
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
        saveData();
        saveGame();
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
        stopScript();
        System.gc();
    }

    public void handleInput() {
        // Overlays are checked in this fixed order, and only the first open one gets input on a
        // call. The per-state switch runs only when none of the blocking flags is set.
        if (dialogOpen) {
            if (isKeyPressed(64)) {
                dialogOpen = false;
                playMusic(currentTrack, currentTrackLoops, true);
            }
        } else if (showSplash) {
            updateTipTimer();
        } else if (canExit) {
            handleDismiss();
        } else if (showingHelp) {
            handleSaveKeys();
        } else if (showingInventory) {
            maybeResetStage();
        } else if (!inputLocked
                && !showLogs
                && !dialogVisible
                && !isBusy
                && !popupOpen
                && !turningToNextPage) {
            switch (gameState) {
                case 2:
                    if (isKeyPressed(32)) {
                        enterState((byte) 3, 7, null);
                        soundOn = true;
                        menuMode = 3;
                        // A currentTrack of -1 is raised to 0 before it reaches playMusic.
                        if (currentTrack == -1) {
                            currentTrack = 0;
                        }
                        stopCurrentTrack();
                        playMusic(currentTrack, currentTrackLoops, true);
                    } else if (isKeyPressed(64)) {
                        enterState((byte) 3, 7, null);
                        soundOn = false;
                        menuMode = 0;
                    }
                    break;
                case 3:
                    handleMainMenuInput();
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
                            quitRequested = true;
                            break;
                        }
                        quitRequested = true;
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
                    handleMenuSelection();
                    break;
                case 13:
                    handleLevelKeys();
                    break;
                case 14:
                    handleVictoryConfirm();
                    break;
                case 15:
                    handleDefeatConfirm();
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
                    handleStatusBackKey();
                    break;
                case 22:
                    handleEquipShop();
                    break;
                case 23:
                    handleIntroSkipKey();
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
        // is set) or posts the not-enough-money notice. Any other key is consumed by the dialog.
        if (goldDialogOpen) {
            if (isKeyPressed(64)) {
                goldDialogOpen = false;
                return;
            }
            if (isKeyPressed(176)) {
                goldDialogOpen = false;
                if (flags2[6] == 1) {
                    mainActivity.startPurchase(1);
                    return;
                }
                postMessage("金钱不足", 0);
                return;
            }
            return;
        }
        switch (tabIndex) {
            case 0:
                if (buyDialogOpen) {
                    if (isKeyPressed(176)) {
                        // Weapon price is column 1 of SWORD_STATS, armor price is SHIELD_STATS
                        // column 3 and accessory price is RING_STATS column 3. The same column must
                        // be used for both the check and the deduction.
                        gold -= SWORD_STATS[weaponIndex][1];
                        weaponOwned[weaponIndex] = true;
                        weaponEquipped[weaponIndex] = true;
                        selectExclusive(weaponEquipped, weaponIndex);
                        chosenIds[0] = weaponIndex;
                        postMessage("购买成功", 0);
                        buyDialogOpen = false;
                        saveGame();
                        return;
                    }
                    break;
                }
                if (equipConfirmOpen) {
                    if (isKeyPressed(176)) {
                        selectExclusive(weaponEquipped, weaponIndex);
                        weaponEquipped[weaponIndex] = true;
                        chosenIds[0] = weaponIndex;
                        equipConfirmOpen = false;
                        saveGame();
                        return;
                    }
                    if (isKeyPressed(64)) {
                        equipConfirmOpen = false;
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
                    if (weaponOwned[weaponIndex]) {
                        if (!weaponEquipped[weaponIndex]) {
                            equipConfirmOpen = true;
                        }
                        break;
                    }
                    // Entry 0 of each tab is never bought with gold. It is requested through
                    // payment 4 until flags2[4] is set, and applyReward(4) sets that flag and
                    // grants entry 0 in all three tabs at once.
                    if (weaponIndex == 0) {
                        if (flags2[4] == 0) {
                            mainActivity.startPurchase(4);
                        }
                        break;
                    }
                    // Gold is only checked here, when the buy dialog opens. The price is
                    // subtracted later, when the purchase is confirmed.
                    if (gold >= SWORD_STATS[weaponIndex][1]) {
                        if (isKeyPressed(176)) {
                            buyDialogOpen = true;
                        }
                        break;
                    }
                    if (flags2[6] == 1) {
                        goldDialogOpen = true;
                        break;
                    }
                    postMessage("金钱不足", 0);
                }
                break;
            case 1:
                if (buyDialogOpen) {
                    if (isKeyPressed(64)) {
                        buyDialogOpen = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        gold -= SHIELD_STATS[armorIndex][3];
                        armorOwned[armorIndex] = true;
                        armorEquipped[armorIndex] = true;
                        postMessage("购买成功", 0);
                        selectExclusive(armorEquipped, armorIndex);
                        chosenIds[1] = armorIndex;
                        saveGame();
                        buyDialogOpen = false;
                        return;
                    }
                    break;
                }
                if (equipConfirmOpen) {
                    if (isKeyPressed(64)) {
                        equipConfirmOpen = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        selectExclusive(armorEquipped, armorIndex);
                        chosenIds[1] = armorIndex;
                        armorEquipped[armorIndex] = true;
                        equipConfirmOpen = false;
                        saveGame();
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
                    equipConfirmOpen = false;
                    break;
                }
                if (isKeyPressed(144) && armorUnlocked[armorIndex]) {
                    if (armorOwned[armorIndex]) {
                        if (!armorEquipped[armorIndex]) {
                            equipConfirmOpen = true;
                        }
                        break;
                    }
                    if (armorIndex == 0) {
                        if (flags2[4] == 0) {
                            mainActivity.startPurchase(4);
                        }
                        break;
                    }
                    if (gold >= SHIELD_STATS[armorIndex][3]) {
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
                    postMessage("金钱不足", 0);
                }
                break;
            case 2:
                if (buyDialogOpen) {
                    if (isKeyPressed(64)) {
                        buyDialogOpen = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        gold -= RING_STATS[accessoryIndex][3];
                        accessoryOwned[accessoryIndex] = true;
                        selectExclusive(accessoryEquipped, accessoryIndex);
                        accessoryEquipped[accessoryIndex] = true;
                        chosenIds[2] = accessoryIndex;
                        postMessage("购买成功", 0);
                        buyDialogOpen = false;
                        saveGame();
                        return;
                    }
                    break;
                }
                if (equipConfirmOpen) {
                    if (isKeyPressed(64)) {
                        equipConfirmOpen = false;
                        return;
                    }
                    if (isKeyPressed(176)) {
                        selectExclusive(accessoryEquipped, accessoryIndex);
                        chosenIds[2] = accessoryIndex;
                        equipConfirmOpen = false;
                        saveGame();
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
                    if (accessoryOwned[accessoryIndex]) {
                        if (!accessoryEquipped[accessoryIndex]) {
                            equipConfirmOpen = true;
                        }
                        break;
                    }
                    if (accessoryIndex == 0) {
                        if (flags2[4] == 0) {
                            mainActivity.startPurchase(4);
                        }
                        break;
                    }
                    if (gold >= RING_STATS[accessoryIndex][3]) {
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
                    postMessage("金钱不足", 0);
                }
                break;
            default:
                break;
        }
        // Switching tabs is blocked while a buy or equip dialog is open, and it resets all three
        // selections to entry 0.
        if (isKeyPressed(260) && !buyDialogOpen && !equipConfirmOpen) {
            if (--tabIndex < 0) {
                tabIndex = 2;
            }
            weaponIndex = 0;
            armorIndex = 0;
            accessoryIndex = 0;
        } else if (isKeyPressed(2056) && !buyDialogOpen && !equipConfirmOpen) {
            tabIndex = (byte) ((tabIndex + 1) % 3);
            weaponIndex = 0;
            armorIndex = 0;
            accessoryIndex = 0;
        } else if (isKeyPressed(64)) {
            if (!buyDialogOpen && !equipConfirmOpen) {
                enterState((byte) 17, 6, null);
                weaponIndex = 0;
                armorIndex = 0;
                accessoryIndex = 0;
            } else if (isKeyPressed(64)) {
                buyDialogOpen = false;
                equipConfirmOpen = false;
            }
        } else if (isKeyPressed(32)) {
            saveGame();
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
            postMessage("已开启新装备", 1);
        }
        if (level2 >= 3 && !achievements[1] && level2 < 4) {
            achievements[1] = true;
            accessoryUnlocked[2] = true;
            flagsDA[3] = true;
            armorUnlocked[3] = true;
            postMessage("已开启新装备", 1);
        }
        if (level2 >= 5 && !achievements[2] && level2 < 9) {
            achievements[2] = true;
            for (i = 0; i < 2; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            postMessage("已开启新装备", 1);
        }
        if (level2 >= 9 && !achievements[3] && level2 < 10) {
            achievements[3] = true;
            for (i = 0; i < 3; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            postMessage("已开启新装备", 1);
        }
        if (level2 >= 10 && !achievements[4] && level2 < 11) {
            achievements[4] = true;
            for (i = 0; i < 3; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            postMessage("已开启新装备", 1);
        }
        if (level2 >= 13 && !achievements[5] && level2 < 17) {
            achievements[5] = true;
            for (i = 0; i < 4; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            postMessage("已开启新装备", 1);
        }
        if (level2 >= 17 && !achievements[6] && level2 < 20) {
            achievements[6] = true;
            for (i = 0; i < 5; i++) {
                flagsDA[i + 2] = true;
                armorUnlocked[i + 2] = true;
            }
            accessoryUnlocked[2] = true;
            accessoryUnlocked[3] = true;
            postMessage("已开启新装备", 1);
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
            postMessage("已开启新装备", 1);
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
            postMessage("已开启新装备", 1);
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
            postMessage("已开启新装备", 1);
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
            postMessage("已开启新装备", 1);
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
            postMessage("已开启新装备", 1);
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
            postMessage("已开启新装备", 1);
        }
    }

    public void handleMenuSelect() {
        // Toggling only happens on a call with no direction key pressed. soundOn and
        // autoBattle flip together, and a level change is made only when images were just turned
        // on.
        if (!isKeyPressed(260) && !isKeyPressed(2056) && !isKeyPressed(513) && !isKeyPressed(1026)) {
            if (isKeyPressed(64)) {
                enterState(backScreenId, 6, null);
            } else if (isKeyPressed(176)) {
                soundOn = !soundOn;
                autoBattle = !autoBattle;
                if (soundOn) {
                    if (currentTrack == -1) {
                        currentTrack = 0;
                    }
                    stopCurrentTrack();
                    playMusic(currentTrack, currentTrackLoops, true);
                } else {
                    stopCurrentTrack();
                }
            }
        }
    }

    public void handleVictoryConfirm() {
        if (isKeyPressed(32)) {
            // The state change is requested before resetSession drops the level data. needsReset
            // is cleared and upgrades are refreshed while that data still exists.
            enterState((byte) 13, 7, null);
            needsReset = false;
            saveGame();
            resetSession();
        }
    }

    public void handleDefeatConfirm() {
        if (isKeyPressed(32)) {
            enterState((byte) 13, 7, null);
            loading = false;
            resetSession();
        }
    }

    /**
     * Returns the smallest distance from the scroll offset to one of the first three
     * page boundaries, or 0 when no single one is nearest.
     */
    public int findNearestGap() {
        // Distances to 1, 2 and 3 screen widths, ignoring the sign of the offset. With width 800
        // and offset -900 they are 100, 700 and 1500, so 100 is returned; ties return 0.
        int num1 = Math.abs(screenWidth - Math.abs(levelMapOffsetX));
        int num2 = Math.abs(screenWidth * 2 - Math.abs(levelMapOffsetX));
        int num3 = Math.abs(screenWidth * 3 - Math.abs(levelMapOffsetX));
        System.out.println("num1=" + num1);
        System.out.println("num2=" + num2);
        System.out.println("num3=" + num3);
        int nearestDistance = 0;
        if (num1 < num2 && num1 < num3)
            nearestDistance = num1;
        else if (num2 < num1 && num2 < num3)
            nearestDistance = num2;
        else if (num3 < num1 && num3 < num2)
            nearestDistance = num3;
        return nearestDistance;
    }

    /**
     * Calls clearImage for the menu keys 1, 79, 78 and 77.
     */
    public void releaseLevelMapImages() {
        clearImage(1);
        clearImage(79);
        clearImage(78);
        clearImage(77);
    }

    public void handleLevelKeys() {
        if (isKeyPressed(513)) {
            // Resetting animStep to 0 restarts the slide; cursorDir picks the side the level card
            // enters from.
            this.animStep = 0;
            cursorDir = 0;
            // Level selection wraps within 0-19 in both directions.
            level--;
            if (level < 0)
                level = 19;
        } else if (isKeyPressed(1026)) {
            this.animStep = 0;
            cursorDir = 1;
            level = (byte) ((level + 1) % 20);
        } else if (isKeyPressed(64)) {
            enterState((byte) 3, 7, null);
        } else if (isKeyPressed(176)) {
            // In demo mode only level 0 can start. Otherwise only levels up to the highest
            // unlocked one start, and higher ones ignore the key.
            if (demoVersion && level > 0)
                postMessage("DEMO版本结束", 0);
            else if (level <= animFrame)
                enterState((byte) 18, 7, null);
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
                    postMessage("金钱不足", 0);
                heroUpgradeConfirmOpen = false;
            }
        } else if (heroUpgradeConfirmOpen) {
            if (isKeyPressed(64)) {
                heroUpgradeConfirmOpen = false;
            } else if (isKeyPressed(176)) {
                // The upgrade cost is indexed by hero and the hero's current level, so each level
                // has its own price.
                if (gold >= UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]]) {
                    gold = gold
                            - UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]];
                    extraBytes[selectedHero]++;
                    heroUpgradeConfirmOpen = false;
                    sellMode = false;
                    saveGame();
                    postMessage("升级成功", 0);
                } else {
                    // When gold is short, flags2[6] == 1 opens the gold purchase dialog; any other
                    // value only shows the message.
                    if (flags2[6] == 1)
                        goldDialogOpen = true;
                    else
                        postMessage("金钱不足", 0);
                    heroUpgradeConfirmOpen = false;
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
                        if (extraBytes[selectedHero] < 19) {
                            heroUpgradeConfirmOpen = true;
                        } else {
                            heroUpgradeConfirmOpen = false;
                            sellMode = false;
                            postMessage("等级已到上限", 0);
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
            if (extraBytes[selectedHero] < 19 && flagsL[selectedHero]) {
                heroUpgradeConfirmOpen = true;
            }
        } else if (isKeyPressed(64)) {
            enterState((byte) 13, 7, null);
        } else if (isKeyPressed(176)) {
            enterState((byte) 17, 6, null);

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
                    // and resets guideStep and guideRunning so the sequence can run again.
                    case 0:
                        showDialog("提示", tutorialHints[1][0], 0, 0);
                        break;
                    case 1:
                        showDialog("提示", tutorialHints[1][1], 0, 0);
                        break;
                    case 2:
                        showDialog("提示", tutorialHints[1][2], 0, 0);
                        break;
                    case 3:
                        showDialog("提示", tutorialHints[1][3], 0, 0);
                        break;
                    case 4:
                        showDialog("提示", tutorialHints[1][4], 0, 0);
                        break;
                    case 5:
                        setSceneActor(player, true);
                        enterState((byte) 8, 2, null);
                        guideStep = 0;
                        guideRunning = false;
                }
                break;
            case 1:
                // Both level 1 sequences share guideStep, and each one ends by resetting it to 0.
                if (heroGuideActive) {
                    switch (guideStep) {
                        case 0:
                            showDialog("提示", tutorialHints[2][0], 0, 0);
                            break;
                        case 1:
                            enterState((byte) 18, 2, null);
                            guideStep = 0;
                            heroGuideActive = false;
                            guideRunning = false;
                    }
                }
                if (equipGuideActive) {
                    switch (guideStep) {
                        case 0:
                            showDialog("提示", tutorialHints[2][0], 0, 0);
                            break;
                        case 1:
                            showDialog("提示", tutorialHints[2][1], 0, 0);
                            break;
                        case 2:
                            enterState((byte) 22, 2, null);
                            guideStep = 0;
                            equipGuideActive = false;
                            guideRunning = false;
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
            if (cooldownProgress1 < STORM_SKILL_TIERS[levelBytes[0]][1]) {
                cooldownProgress1++;
            } else {
                cooldownActive0 = false;
                cooldownProgress1 = 0;
            }
        }
        if (cooldownActive1) {
            if (cooldownProgress2 < SUMMON_SKILL_TIERS[levelBytes[1]][1]) {
                cooldownProgress2++;
            } else {
                cooldownActive1 = false;
                cooldownProgress2 = 0;
            }
        }
        if (cooldownActive2) {
            if (cooldownProgress3 < STRIKE_SKILL_TIERS[levelBytes[2]][1]) {
                cooldownProgress3++;
            } else {
                cooldownActive2 = false;
                cooldownProgress3 = 0;
            }
        }
    }

    /**
     * Resets cooldown timers for special abilities.
     */
    public void resetCooldowns() {
        cooldownActive0 = false;
        cooldownProgress1 = 0;
        cooldownActive1 = false;
        cooldownProgress2 = 0;
        cooldownActive2 = false;
        cooldownProgress3 = 0;
    }

    /**
     * Resets the wave counter and cleans up game objects.
     */
    public void resetWave() {
        // After a reset the wave and round counters start at 1, not 0.
        spawnTick = 1;
        roundNumber = 1;

        for (int i = 0; i < liveEnemyCounts.length; i++)
            liveEnemyCounts[i] = 0;
        for (int i = 0; i < liveUnitCounts.length; i++)
            liveUnitCounts[i] = 0;
        damageNumbers.clear();
        rewardPopups.clear();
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
                        // On level 0 actors of kind 17 are spared; the actors after them still
                        // get the flag.
                        break;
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

        // Deploys only while status is 8, fewer than UNIT_CAPS[0][0] units exist, the count is
        // not 9, and the player has at least 10 and at least the unit cost in energy.
        // updateGame calls this only on level 0.
        if (gameState == 8 && liveUnitCounts[0] != 9 && player.energy>=10&&liveUnitCounts[0] < UNIT_CAPS[0][0] && liveUnitCounts[0] < UNIT_CAPS[0][0] && player.energy >= UNIT_CONFIG[towerType[0] - 5][0][3])
        {
            // Tower types start at 5, so the cost row is towerType - 5; energy is spent as the
            // deploy currency.
            player.energy -= UNIT_CONFIG[towerType[0] - 5][0][3];
            // A 960-wide screen uses row 1 of SPAWN_POSITIONS, any other width row 0. The spawn y is
            // column 2 plus a random offset within plus or minus column 3.
            if (screenWidth == 960)
                spawnActorAt(towerType[0], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                        + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
            else
                spawnActorAt(towerType[0], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                        + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

            liveUnitCounts[0]++;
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
            if (this.level == storyLevels[0] && !bossDefeated[0]) {
                if (level == storyLevels[0])
                    enterState((byte) 24, 4, null);
            } else if (this.level == storyLevels[1] && !bossDefeated[1]
                    && !needsReset) {
                if (level == storyLevels[1])
                    enterState((byte) 24, 4, null);
            } else if (this.level == storyLevels[2] && !bossDefeated[2]
                    && !needsReset) {
                if (level == storyLevels[2])
                    enterState((byte) 24, 4, null);
            } else if (this.level == storyLevels[3] && !bossDefeated[3]
                    && !needsReset) {
                if (level == storyLevels[3])
                    enterState((byte) 24, 4, null);
            } else if (this.level == storyLevels[4] && !bossDefeated[4]
                    && !needsReset) {
                if (level == storyLevels[4])
                    enterState((byte) 24, 4, null);
            } else if (this.level == storyLevels[5] && !bossDefeated[5]
                    && !needsReset) {
                if (level == storyLevels[5])
                    enterState((byte) 24, 4, null);

            } else if (this.level == storyLevels[6] && !bossDefeated[6]
                    && !needsReset) {
                if (level == storyLevels[6])
                    enterState((byte) 24, 4, null);

            } else if (this.level == storyLevels[7] && !bossDefeated[7]
                    && !needsReset) {
                if (level == storyLevels[7])
                    enterState((byte) 24, 4, null);

            } else if (this.level == storyLevels[8] && !bossDefeated[8]
                    && !needsReset) {
                if (level == storyLevels[8])
                    enterState((byte) 24, 4, null);
            } else {
                // The hint for level pattern[0] is shown once; promptFlags[0] stays set, so later
                // entries skip straight to the game update.
                if (this.level == pattern[0] && !guideRunning && !promptFlags[0]) {
                    promptFlags[0] = true;
                    guideRunning = true;
                    showDialog("提示", tutorialHints[1][0], 0, 0);
                    enterState((byte) 16, 4, null);
                } else {
                    regenHealth(player);
                    regenMana(player);
                    regenEnergy(player);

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

                    if (!rewardPopups.isEmpty()) {
                        for (int i = 0; i < rewardPopups.size; i++) {
                            // Each effect widens by one per update up to 15. Once any entry is at
                            // 15, the entry at index 0 is removed, not entry i.
                            if (((Sprite) this.rewardPopups.get(i)).width < 15)
                                ((Sprite) this.rewardPopups.get(i)).width++;
                            else
                                this.rewardPopups.removeAt(0);
                        }
                    }


                    if (!damageNumbers.isEmpty()) {

                        for (int i = 0; i < damageNumbers.size; i++) {
                            // Bullets widen by 2 per update, so one starting at 0 reaches 16 after
                            // 8 updates; removal again takes index 0.
                            if (((Sprite) this.damageNumbers.get(i)).width < 15) {
                                ((Sprite) this.damageNumbers.get(i)).width += 2;
                            } else {
                                this.damageNumbers.removeAt(0);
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
                        if (animFrame < 20) {
                            collected[animFrame] = true;
                        }
                        System.out.println("IsFirstMoney[Level]"
                                + optionChecked[level]);
                        // optionChecked[level] selects the reward row: row 0 of LEVEL_REWARDS when
                        // set, row 1 otherwise.
                        if (optionChecked[level]) {
                            gold = gold
                                    + LEVEL_REWARDS[0][level];
                        } else {
                            gold = gold
                                    + LEVEL_REWARDS[1][level];
                        }
                        // needsReset stops spawnWave and the boss-slot checks for slots 1-8 until
                        // it is cleared.
                        needsReset = true;
                        saveGame();
                        player.stateCode = 0;
                        enterState((byte) 14, 4, null);
                    }
                    if (loseFlag) {
                        loseFlag = false;
                        enterState((byte) 15, 4, null);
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
    public void spawnStoryBlasts() {
        for (int i = 0; i < spriteList.size; i++) {
            GameActor sprite = (GameActor) spriteList.get(i);
            switch (sprite.kind) {
                case 17:
                    player.spawnBlastAt(sprite, sprite.posX, sprite.posY);
                    player.spawnBlastAt(sprite, sprite.posX - 10, sprite.posY - 20);
                    player.spawnBlastAt(sprite, sprite.posX - 20, sprite.posY + 20);
                    player.spawnBlastAt(sprite, sprite.posX + 10, sprite.posY - 20);
                    player.spawnBlastAt(sprite, sprite.posX + 20, sprite.posY + 20);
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
        if (!canExit && !isLoading && !scriptRunning) {
            if (isKeyPressed(64)) {
                // Marks the pause screen as opened; updateGame clears the flag again on every
                // update.
                compactLayout = true;
                enterState((byte) 20, 4, null);
            } else if (isKeyPressed(32)) {
                enterState((byte) 12, 4, null);
                resetFlags();
            } else if (isKeyPressed(4096) || isKeyPressed(8192)
                    || isKeyPressed(128)) {

            } else if (isKeyPressed(0x4000)) {
                // Each of the six spawn keys follows the same rule: the type must be unlocked,
                // under its cap of UNIT_CAPS[slot][0], and affordable. The cost is then deducted
                // and liveUnitCounts counts the deployment.
                if (flagsL[0] && liveUnitCounts[0] < UNIT_CAPS[0][0]
                        && player.energy >= UNIT_CONFIG[towerType[0] - 5][0][3]) {
                    player.energy -= UNIT_CONFIG[towerType[0] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            spawnActorAt(towerType[0], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                                    + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
                        else
                            spawnActorAt(towerType[0], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                                    + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

                    }
                    liveUnitCounts[0]++;
                }
            } else if (isKeyPressed(2048)) {
                if (flagsL[1] && liveUnitCounts[1] < UNIT_CAPS[1][0]
                        && player.energy >= UNIT_CONFIG[towerType[1] - 5][0][3]) {
                    player.energy -= UNIT_CONFIG[towerType[1] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            spawnActorAt(towerType[1], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                                    + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
                        else
                            spawnActorAt(towerType[1], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                                    + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

                    }
                    liveUnitCounts[1]++;
                }
            } else if (isKeyPressed(0x8000)) {
                if (flagsL[2] && liveUnitCounts[2] < UNIT_CAPS[2][0]
                        && player.energy >= UNIT_CONFIG[towerType[2] - 5][0][3]) {
                    player.energy -= UNIT_CONFIG[towerType[2] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            spawnActorAt(towerType[2], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                                    + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
                        else
                            spawnActorAt(towerType[2], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                                    + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

                    }
                    liveUnitCounts[2]++;
                }
            } else if (isKeyPressed(0x80000)) {
                if (flagsL[3] && liveUnitCounts[3] < UNIT_CAPS[3][0]
                        && player.energy >= UNIT_CONFIG[towerType[3] - 5][0][3]) {
                    player.energy -= UNIT_CONFIG[towerType[3] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            spawnActorAt(towerType[3], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                                    + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
                        else
                            spawnActorAt(towerType[3], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                                    + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

                    }
                    liveUnitCounts[3]++;
                }
            } else if (isKeyPressed(0x10000)) {
                if (flagsL[4] && liveUnitCounts[4] < UNIT_CAPS[4][0]
                        && player.energy >= UNIT_CONFIG[towerType[4] - 5][0][3]) {
                    player.energy -= UNIT_CONFIG[towerType[4] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            spawnActorAt(towerType[4], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                                    + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
                        else
                            spawnActorAt(towerType[4], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                                    + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

                    }
                    liveUnitCounts[4]++;
                }
            } else if (isKeyPressed(0x100000)) {
                if (flagsL[5] && liveUnitCounts[5] < UNIT_CAPS[5][0]
                        && player.energy >= UNIT_CONFIG[towerType[5] - 5][0][3]) {
                    player.energy -= UNIT_CONFIG[towerType[5] - 5][0][3];

                    {
                        if (screenWidth == 960)
                            spawnActorAt(towerType[5], 0, SPAWN_POSITIONS[1][0], SPAWN_POSITIONS[1][2]
                                    + randomInt(-SPAWN_POSITIONS[1][3],SPAWN_POSITIONS[1][3]));
                        else
                            spawnActorAt(towerType[5], 0, SPAWN_POSITIONS[0][0], SPAWN_POSITIONS[0][2]
                                    + randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));

                    }
                    liveUnitCounts[5]++;
                }
            } else if (!scriptRunning) {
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
            saveGame();
            // Confirming refreshes the upgrade data before showing the saved message; cancelling
            // only resumes.
            resetStopped();
            showBanner("保存成功");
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

	/**
	 * Event ids not listed here fall through to default and change nothing.
	 */
	public void handleEvent(byte event) {
		switch (event) {
		case 3:
			loadCover();
			resetGame();
			break;
		case 4:
			menuIndex = 0;
			break;
		case 5:
			menuIndex = 0;
			break;
		case 8:
			loadLevelBackgrounds();
			startNewGame();
			break;
		case 10:
			stopSound(currentTrack, false);
			inputLocked2 = false;
			break;
		case 11:
			inputLocked2 = false;
			break;
		case 12:
			pauseMenuIndex = 0;
			break;
		case 13:
			loadBackgrounds();
			break;
		case 14: {
			for (int i = 0; i < liveEnemyCounts.length; i++) {
				liveEnemyCounts[i] = 0;
			}
			for (int i = 0; i < liveUnitCounts.length; i++) {
				liveUnitCounts[i] = 0;
			}
			break;
		}
		case 18:
			if (level == 1) {
				flagsL[5] = true;
				flagsL[2] = true;
				// The firstTimeFlags entry makes each reward happen once. Replaying a level sets
				// flagsL again but grants no more gold and posts no second notice.
				if (!firstTimeFlags[0]) {
					firstTimeFlags[0] = true;
					gold += 300;
				}
			}
			if (level == 2) {
				flagsL[1] = true;
				if (!firstTimeFlags[1]) {
					firstTimeFlags[1] = true;
					postMessage("已开启新兵种", 1);
				}
			}
			if (level == 4) {
				flagsL[3] = true;
				if (!firstTimeFlags[2]) {
					firstTimeFlags[2] = true;
					postMessage("已开启新兵种", 1);
				}
			}
			if (level == 5) {
				flagsL[4] = true;
				if (!firstTimeFlags[3]) {
					firstTimeFlags[3] = true;
					postMessage("已开启新兵种", 1);
				}
			}
			// Runs for every level, including levels with no case above.
			saveGame();
			break;
		case 23:
			// 重置全部存档数据
			if (newGamePending) {
				animFrame = 0;
				level = 0;
				logMessage("clear");
				// Starting gold is 1500 when flags2b[6] is 1, and 0 otherwise.
				if (flags2[6] == 1) {
					gold = 1500;
				} else {
					gold = 0;
				}
				bottomY = screenHeight - 10;

				level2 = 1;
				difficulty = 0;
				guideStep = 0;
				gameStage = 0;
				for (int i = 0; i < levelBytes.length; i++) {
					levelBytes[i] = 0;
				}
				for (int i = 0; i < optionChecked.length; i++) {
					optionChecked[i] = true;
				}
				for (int i = 0; i < bossDefeated.length; i++) {
					bossDefeated[i] = false;
				}
				for (int i = 0; i < promptFlags.length; i++) {
					promptFlags[i] = false;
				}
				// Indices 0 and 1 start unlocked, but only index 1 starts owned and equipped. The
				// unlocked set therefore always covers the starting item.
				for (int i = 0; i < flagsDA.length; i++) {
					if (i == 0 || i == 1) {
						flagsDA[i] = true;// 开启武器
					} else {
						flagsDA[i] = false;// 开启武器
					}
				}
				for (int i = 0; i < armorUnlocked.length; i++) {
					if (i == 0 || i == 1) {
						armorUnlocked[i] = true;// 开启装备
					} else {
						armorUnlocked[i] = false;// 开启装备
					}
				}
				for (int i = 0; i < accessoryUnlocked.length; i++) {
					if (i == 0 || i == 1) {
						accessoryUnlocked[i] = true;// 开启饰品
					} else {
						accessoryUnlocked[i] = false;// 开启饰品
					}
				}
				for (int i = 0; i < achievements.length; i++) {
					achievements[i] = false;
				}
				for (int i = 0; i < flagsL.length; i++) {
					if (i == 0) {
						flagsL[i] = true;
					} else {
						flagsL[i] = false;
					}
				}
				for (int i = 0; i < chosenIds.length; i++) {
					chosenIds[i] = 1;
				}

				for (int i = 0; i < weaponEquipped.length; i++) {
					if (i == 1) {
						weaponEquipped[i] = true;
					} else {
						weaponEquipped[i] = false;
					}
				}
				for (int i = 0; i < armorEquipped.length; i++) {
					if (i == 1) {
						armorEquipped[i] = true;
					} else {
						armorEquipped[i] = false;
					}
				}
				for (int i = 0; i < accessoryEquipped.length; i++) {
					if (i == 1) {
						accessoryEquipped[i] = true;
					} else {
						accessoryEquipped[i] = false;
					}
				}
				for (int i = 0; i < weaponOwned.length; i++) {
					if (i == 1) {
						weaponOwned[i] = true;// 拥有武器
					} else {
						weaponOwned[i] = false;// 拥有武器
					}
				}
				for (int i = 0; i < armorOwned.length; i++) {
					if (i == 1) {
						armorOwned[i] = true;
					} else {
						armorOwned[i] = false;
					}
				}
				for (int i = 0; i < accessoryOwned.length; i++) {
					if (i == 1) {
						accessoryOwned[i] = true;
					} else {
						accessoryOwned[i] = false;
					}
				}
				for (int i = 0; i < extraBytes.length; i++) {
					extraBytes[i] = 0;
				}
			}

			break;
		case 50: {
			animStep = 0;
			getImage(40);
			getImage(41);
			getImage(42);
			getImage(43);
			getImage(44);
			break;
		}
		default:
			break;
		}
	}

	public void enterState(byte cmd, int flags, Object[] params) {
		// Command 18 keeps the previous flags. Every other command clears them first.
		if (cmd != 18) {
			resetFlags();
		}
		this.flags = flags;
		// Bit 8 of flags stops the current track, bit 1 sets hasParam and bit 4 sets hasFlagB. Other
		// bits are only stored in this.flags.
		if ((flags & 8) != 0) {
			stopCurrentTrack();
		}

		introTimer = 0;
		// 下一个游戏状态ID
		nextGameState = cmd;
		// 退到哪个游戏状态 ID
		backScreenId = gameState;
		// 是否带有其他参数
		hasParam = (flags & 1) != 0;
		hasFlagB = (flags & 4) != 0;

		this.params = params;
		startIntro();
	}

	public void setDialog(int line, String startKey, String text1, String text2, String text3, String text4) {
		textKey = startKey;
		// 多少行
		textCount = line;
		// 对话框
		this.texts = new String[line];
		if ((!text1.equals("") || text1 != null)) {
			if (line >= 1) {
				texts[0] = text1;
			}
		}
		if ((!text2.equals("") || text2 != null)) {
			if (line >= 2) {
				texts[1] = text2;
			}
		}
		if ((!text3.equals("") || text3 != null)) {
			if (line >= 3) {
				texts[2] = text3;
			}
		}
		if ((!text4.equals("") || text4 != null)) {
			if (line >= 4) {
				texts[3] = text4;
			}
		}
		// 定义第几行
		textIndex = 0;
		textReady = true;
	}

	public void handleCommand(int cmd) {
		switch (cmd) {
		case 3: {
			// Only the 480 and 960 layouts release the cover. The default 800 layout keeps it
			// loaded.
			if (screenWidth == 960 || screenWidth == 480) {
				releaseCover();
			}
			stopCurrentTrack();
			break;
		}
		case 4:
		case 5: {
			releaseStatWordImages();
			break;
		}
		case 8: {
			resetSession();
			releaseLevelBacks();
			break;
		}
		case 11: {
			releaseSkillSelectImage();
			break;
		}
		case 12: {
			releaseUnitsImage();
			break;
		}
		case 13: {
			releaseLevelMapImages();

			if (screenWidth == 960 || screenWidth == 480) {
				releaseImages();
			}
			break;
		}
		case 14:
		case 15: {
			releaseResultPanelImages();
			break;
		}
		case 16: {
			releaseEquipImages();
			break;
		}
		case 17: {
			releaseIntroduceImage();
			break;
		}
		case 18: {
			releaseMenuImages();
			break;
		}
		case 20: {
			releaseAllSounds();
			break;
		}
		case 21: {
			releaseTitleImages();
			break;
		}
		case 22: {
			onIdle();
			break;
		}
		case 23: {
			idleUpdate();
			break;
		}
		case 50:
			clearImage(40);
			clearImage(41);
			clearImage(42);
			clearImage(43);
			clearImage(44);

			break;
		default:
			break;
		}
	}

	/**
	 * energyRegenTicks is static and shared by every actor passed in. energy grows by energyRegen on
	 * every energyRegenDelay-th call and is clamped to maxEnergy. For example, with interval 3,
	 * increment 10 and max 25, calls 3, 6 and 9 give 10, 20 and 25. energyRegenDelay must not be 0.
	 */
	public void regenEnergy(GameActor actor) {
		if (actor.energy < actor.maxEnergy) {
			energyRegenTicks += 1;
			if (energyRegenTicks % actor.energyRegenDelay == 0) {
				actor.energy += actor.energyRegen;
				if (actor.energy > actor.maxEnergy) {
					actor.energy = actor.maxEnergy;
				}
			}
		} else {
			energyRegenTicks = 0;
		}

	}

	public void sortSprites(ObjectList list, int len) {
		// The list is only reordered when len differs from the previous call, so a list with the
		// same count is not resorted.
		if (sortedCount == len) {
			return;
		}
		sortedCount = len;
		System.out.println("sort =====");
		// The array holds all list.size entries, but only the first len take part in sorting.
		// Entries after len go back into the list in their old order.
		GameActor[] sorted = new GameActor[list.size];
		for (int i = 0; i < list.size; i++) {
			sorted[i] = (GameActor) list.get(i);
		}
		if (len > 1) {
			GameActor[] leftHalf = new GameActor[len >> 1];
			GameActor[] rightHalf = new GameActor[len - (len >> 1)];
			// 填充左和右
			for (int i = 0; i < len >> 1; i++) {
				leftHalf[i] = sorted[i];
			}
			for (int i = len >> 1; i < len; i++) {
				rightHalf[i - (len >> 1)] = sorted[i];
			}
			sortUnits(leftHalf, len >> 1);
			sortUnits(rightHalf, len - (len >> 1));
			if (smallLayout) {
				// 按屏幕区域重叠关系交换
				for (int i = 0; i < len; i++) {
					for (int j = i + 1; j < len; j++) {
						// toScreenPos packs two shorts into one int: the low 16 bits become x1 and
						// the high 16 bits become y1.
						int pos1 = toScreenPos(sorted[i].posX, sorted[i].targetY * sorted[i].scaleFactor);
						short x1 = (short) (pos1 & 0xffff);
						short y1 = (short) ((pos1 >> 16) & 0xffff);
						int right1 = sorted[i].boundsInit[2] + y1;
						int bottom1 = sorted[i].boundsInit[3] + x1;
						int pos2 = toScreenPos(sorted[j].posX, sorted[j].targetY * sorted[j].scaleFactor);
						short x2 = (short) (pos2 & 0xffff);
						short y2 = (short) ((pos2 >> 16) & 0xffff);
						int right2 = sorted[j].boundsInit[2] + y2;
						int bottom2 = sorted[j].boundsInit[3] + x2;
						// Swaps the pair when i's extent reaches past j's start on both axes, but
						// i starts at or beyond j's far edge on one axis.
						if (bottom1 > x2 && right1 > y2) {
							if (x1 >= bottom2 || y1 >= right2) {
								GameActor temp = sorted[j];
								sorted[j] = sorted[i];
								sorted[i] = temp;
							}
						}
					}
				}
			} else {
				mergeUnits(sorted, leftHalf, rightHalf, len >> 1, len - (len >> 1));
			}
		}
		list.clear();
		for (int k = 0; k < sorted.length; k++) {
			list.add(sorted[k]);
		}
	}

	/**
	 * There are three hard-coded layouts: 480 wide, 960 wide, and everything else (the 800
	 * default).
	 */
	public void paintFooter(Graphics g) {
		if (screenWidth == 480) {
			g.drawImage2(backImage, 0.0f, 0.0f, 0);
			// 底屏
			drawTileFrame(g, mainMenuIndex, frameImage, 192, 278, 0, 0, ResourceConfig.coverWordWidth, ResourceConfig.coverWordHeight / menuItems.length);
			// 逐帧
			frameCounter += 1;
			// Three frames out of every five draw the two arrows shifted inward by animOffset, and
			// the other two draw them shifted outward. The right arrow uses drawTileFrame so it
			// can be drawn with transform 2.
			if (frameCounter % 5 < 3) {
				g.drawImage2(getImage(40), (centerX - 75 - 18 + animOffset + 8), 278.0f, 0);
				drawTileFrame(g, 0, getImage(40), (centerX + 75 - animOffset - 9), 278, 2, 0, 18, 25);
			} else {
				g.drawImage2(getImage(40), (centerX - 75 - 18 - animOffset + 8), 278.0f, 0);
				drawTileFrame(g, 0, getImage(40), centerX + 75 + animOffset - 9, 278, 2, 0, 18, 25);
			}
		} else if (screenWidth == 960) {
			g.drawImage2(backImage, 0.0f, 0.0f, 0);
			// 底屏
			drawTileFrame(g, mainMenuIndex, getImage(6), centerX - getImage(6).getWidth() / 2, 455, 0, 0, ResourceConfig.coverWordWidth, ResourceConfig.coverWordHeight / menuItems.length);
			// 逐帧
			frameCounter += 1;
			if (frameCounter % 5 < 3) {
				g.drawImage2(getImage(40), (337 + animOffset + 20), 468.0f, 0);
				drawTileFrame(g, 0, getImage(40), (545 - animOffset + 45), 468, 2, 0, 18, 25);
			} else {
				g.drawImage2(getImage(40), (337 - animOffset + 20), 468.0f, 0);
				drawTileFrame(g, 0, getImage(40), (545 + animOffset + 45), 468, 2, 0, 18, 25);
			}
		} else {
			g.drawImage2(getImage(5), 0.0f, 0.0f, 0);
			// 底屏
			drawTileFrame(g, mainMenuIndex, getImage(6), 363, 404, 0, 0, ResourceConfig.coverWordWidth, ResourceConfig.coverWordHeight / menuItems.length);
			// 逐帧
			frameCounter += 1;
			if (frameCounter % 5 < 3) {
				g.drawImage2(getImage(40), (297 + animOffset + 20), 413.0f, 0);
				drawTileFrame(g, 0, getImage(40), (475 - animOffset + 45), 413, 2, 0, 18, 25);
			} else {
				g.drawImage2(getImage(40), (297 - animOffset + 20), 413.0f, 0);
				drawTileFrame(g, 0, getImage(40), (475 + animOffset + 45), 413, 2, 0, 18, 25);
			}
		}
		if (menuLocked) {
			if (messageBoxLines != null) {
				// Each item gets one line height, plus 5 px padding above and below, and the box
				// is centred vertically.
				int h = lineHeight * messageBoxLines.length + 10;
				int w = screenWidth;
				int y = centerY - h / 2;
				drawImageFrame(g, null, 0, y, w, h, 15393994, 16711552);
				for (int i = 0; i < messageBoxLines.length; i++) {
					// Subtraction binds tighter than >>, so this is (screenWidth - textWidth) / 2.
					int x = screenWidth - font.stringWidth(messageBoxLines[i]) >> 1;
					// 文字描边
					drawLabel(g, messageBoxLines[i], x, lineHeight * i + (y + 5), 2108462, 0);
				}
				paintSoftKeys(g, true, true);
			}
		}
	}

	public void paintBadge(Graphics g, int x, int y) {
		drawTileFrame(g, 0, getImage(98), x, y - 42, 0, 20, 44, 42);
	}

	public void paintUnitMarkers(Graphics g, int missionWidth, int gundongW, int va, int offy1, int y) {
		g.setColorRGB(0, 255, 0);
		// The scale is mapWidth / missionWidth, and positions below divide by width + 1, so a map
		// narrower than the strip still avoids division by zero. missionWidth itself must not be
		// 0. For example, mapWidth 2400 and missionWidth 240 give width 10, and posX 1100 maps to
		// 1100 / 11 = 100 px from the strip's left edge.
		int width = mapWidth / missionWidth;
		g.drawImage2(getImage(27), centerX - 130, y, 0);
		// 按单位类型绘制小地图标记
		g.setColor(MINIMAP_COLORS[1][1]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 11 || actor2.kind == 12 || actor2.kind == 13 || actor2.kind == 14 || actor2.kind == 15 || actor2.kind == 16 || actor2.kind == 18 || actor2.kind == 19 || actor2.kind == 20 || actor2.kind == 17) {
				g.drawImage2(getImage(31), (centerX - missionWidth / 2) + actor2.posX / (width + 1), y + 7, 0);
			}
		}
		g.setColor(MINIMAP_COLORS[0][1]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 5 || actor2.kind == 6 || actor2.kind == 7 || actor2.kind == 8 || actor2.kind == 9 || actor2.kind == 10) {
				g.drawImage2(getImage(29), (centerX - missionWidth / 2) + actor2.posX / (width + 1), y + 7, 0);
			}
		}
		g.setColor(MINIMAP_COLORS[0][2]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 26) {
				g.drawImage2(getImage(30), (centerX - missionWidth / 2) + actor2.posX / (width + 1), y + 7, 0);
			}
		}
		g.setColor(MINIMAP_COLORS[1][2]);
		for (int i2 = 0; i2 < spriteList.size; i2++) {
			GameActor actor2 = (GameActor) spriteList.get(i2);
			if (actor2.kind == 25) {
				g.drawImage2(getImage(32), (centerX - missionWidth / 2) + actor2.posX / (width + 1) - 10, y + 8, 0);
			}
		}
		// 玩家朝向不同时的标记
		if (player != null) {
			if (player.facing == 1) {
				drawTileFrame(g, 0, getImage(28), (centerX - missionWidth / 2) + player.posX / (width + 1), y + 6, 2, 0, 11, 17);
			} else if (player.facing == 2) {
				g.drawImage2(getImage(28), (centerX - missionWidth / 2) + player.posX / (width + 1), y + 6, 0);
			}
		}
	}

	/**
	 * The fill width is value * width / max. For example, value 30, max 120 and width 80 give
	 * 20 px. Nothing clamps value above max, and max must be nonzero whenever value > 0.
	 */
	public void drawBar(Graphics g, int value, int max, int x, int y, int width, int height, int color) {
		if (value > 0) {
			g.setColor(color);
			g.fillRect(x + 1, y - 1, value * width / max, height - 1);
		}
	}

	public void drawPagedText(Graphics g, int x, int y, int width, int height, String text, boolean center) {
		// States 5 and 4 use prepared label arrays. Other states rewrap the text only when it
		// changes or when those arrays are still shown, and a rewrap also resets the page to 0.
		if (gameState == 5) {
			// 已经分过页，直接取
			pageLines = helpText;
		} else if (gameState == 4) {
			pageLines = aboutText;
		} else {
			if (!lastText.equals(text) || pageLines == helpText || pageLines == aboutText) {
				lastText = text;
				pageLines = wrapText(text, font, width, '^');// ^强制换行
				menuIndex = 0;
			}
		}
		// height must be at least one font line, or linesPerPage is 0 and the divisions below
		// throw.
		linesPerPage = (byte) (height / font.getHeight());
		menuSize = (byte) (pageLines.length / linesPerPage);
		// This rounds the page count up. For example, 11 lines at 4 per page give 2 full pages
		// plus 1 more, so 3 pages.
		if (pageLines.length % linesPerPage != 0) {
			menuSize += 1;
		}
		g.setColor(16777215);
		for (int i = menuIndex * linesPerPage; i < (menuIndex + 1) * linesPerPage; i++) {
			if (i < pageLines.length) {
				if (center) {
					g.drawString(pageLines[i], (width - font.stringWidth(pageLines[i])) / 2 + x, i % linesPerPage * font.getHeight() + y, 0);
				} else {
					g.drawString(pageLines[i], x, i % linesPerPage * font.getHeight() + y, 0);
				}
			}
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		if (menuSize > 1) {
			if (gameState == 5 || gameState == 4) {
				String str = String.valueOf(menuIndex + 1) + "/" + String.valueOf(menuSize);
				int width1 = 120;
				// Each glyph is 120 / 12 = 10 px wide. The string "2/3" is 30 px wide, so x1 =
				// (screenWidth - 30) / 2.
				int x1 = (screenWidth - width1 / "0123456789:/".length() * str.length()) / 2;
				drawDigits(g, getImage(84), str, "0123456789:/", x1, y + height, width1 / "0123456789:/".length(), 14, 0, 0, str.length());
				blinkCounter = (byte) (blinkCounter + 1);
				// Wrapping at 100 keeps the byte counter below its limit of 127. The arrows
				// alternate between 8 px and 4 px gaps every 3 frames.
				if (blinkCounter > 100) {
					blinkCounter = 0;
				}
				if (blinkCounter % 6 < 3) {
					drawTileFrame(g, 0, getImage(59), x1 - 8 - 5, y + height, 3, 0, 5, 7);
					drawTileFrame(g, 0, getImage(59), x1 + 8 + str.length() * (width1 / "0123456789:/".length()), y + height, 0, 0, 5, 7);
				} else {
					drawTileFrame(g, 0, getImage(59), x1 - 4 - 5, y + height, 3, 0, 5, 7);
					drawTileFrame(g, 0, getImage(59), x1 + 4 + str.length() * (width1 / "0123456789:/".length()), y + height, 0, 0, 5, 7);
				}
			}
		}
	}

	public void drawText(Graphics g, String text, int x, int y) {
		g.setColor(16777215);
		g.drawString(text, x, y, 0);
	}

	public void paintSoftKeys(Graphics g, boolean soft1, boolean soft2) {
		int offY = 4;
		// Soft keys are hidden while events are queued, after game over, or while a dialog is
		// open. They are inset 4 px from the corners.
		if (messageQueue.isEmpty() && !turningToNextPage && !dialogOpen) {
			if (soft1) {
				paintBadge(g, offY, screenHeight - offY);
			}
			if (soft2) {
				drawCorner(g, screenWidth - offY, (screenHeight - offY));
			}
		}
	}

	/**
	 * 归并排序
	 * */
	public void sortUnits(GameActor[] actors, int len) {
		if (len > 1) {
			GameActor[] leftHalf = new GameActor[len >> 1];
			GameActor[] rightHalf = new GameActor[len - (len >> 1)];
			for (int i = 0; i < len >> 1; i++) {
				leftHalf[i] = actors[i];
			}
			for (int i = len >> 1; i < len; i++) {
				rightHalf[i - (len >> 1)] = actors[i];
			}
			sortUnits(leftHalf, len >> 1);
			sortUnits(rightHalf, len - (len >> 1));
			if (smallLayout) {
				// 按屏幕区域重叠关系交换
				for (int i = 0; i < len; i++) {
					for (int j = i + 1; j < len; j++) {
						int pos1 = toScreenPos(actors[i].posX, actors[i].targetY * actors[i].scaleFactor);
						short x1 = (short) (pos1 & 0xffff);
						short y1 = (short) ((pos1 >> 16) & 0xffff);
						int right1 = actors[i].boundsInit[2] + y1;
						int bottom1 = actors[i].boundsInit[3] + x1;
						int pos2 = toScreenPos(actors[j].posX, actors[j].targetY * actors[j].scaleFactor);
						short x2 = (short) (pos2 & 0xffff);
						short y2 = (short) ((pos2 >> 16) & 0xffff);
						int right2 = actors[j].boundsInit[2] + y2;
						int bottom2 = actors[j].boundsInit[3] + x2;
						if (bottom1 > x2 && right1 > y2) {
							if (x1 >= bottom2 || y1 >= right2) {
								GameActor temp = actors[j];
								actors[j] = actors[i];
								actors[i] = temp;
							}
						}
					}
				}
				return;
			}
			mergeUnits(actors, leftHalf, rightHalf, len >> 1, len - (len >> 1));
		}
	}

	public void mergeUnits(GameActor[] merged, GameActor[] tempL, GameActor[] tempR, int lenL, int lenR) {
		int iR = 0;
		int iL = 0;
		for (int i = 0; i < (lenL + lenR); i++) {
			// isBefore uses <=, so on ties the left element is taken first and the merge is
			// stable. lenL + lenR must not exceed merged.length.
			if (iL < lenL && iR < lenR && isBefore(tempL[iL], tempR[iR])) {
				merged[i] = tempL[iL];
				iL++;
			} else if (iL < lenL && iR < lenR && !isBefore(tempL[iL], tempR[iR])) {
				merged[i] = tempR[iR];
				iR++;
			} else if (iL >= lenL) {
				merged[i] = tempR[iR];
				iR++;
			} else if (iR >= lenR) {
				merged[i] = tempL[iL];
				iL++;
			}
		}
	}

	/**
	 * 只选中 group 一项
	 * */
	public void selectExclusive(boolean[] options, int index) {
		for (int i = 0; i < options.length; i++) {
			options[i] = false;
		}
		// index must be valid, or this throws after every flag has already been cleared.
		options[index] = true;

	}

	public boolean isBefore(GameActor a1, GameActor a2) {
		// Actors are ordered by posY scaled by scaleFactor, smallest first.
		return a1.posY * a1.scaleFactor <= a2.posY * a2.scaleFactor;
	}

    /**
     * Reads entries 0 and 2 of layerRows, layerCols, layerTileWidths and layerTileHeights, so each needs
     * at least three entries. layerCount must be at least 1 for the mapIds[layerCount - 1] lookup.
     */
    void configureLayout()
    {
        smallLayout = mapIds[layerCount - 1] == 1;
        layer0Rows = layerRows[0];
        layer0Cols = layerCols[0];
        layer0TileWidth = layerTileWidths[0];
        layer0TileHeight = layerTileHeights[0];
        mapWidth = layer0Cols * layer0TileWidth;
        mapHeight = layer0Rows * layer0TileHeight;

        layer2Rows = layerRows[2];
        layer2Cols = layerCols[2];
        layer2TileWidth = layerTileWidths[2];
        layer2TileHeight = layerTileHeights[2];
        layer2SpanX = layer2Cols * layer2TileWidth;
        layer2SpanY = layer2Rows * layer2TileHeight;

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
            levelMapImage = Image.create(mapCanvasW, mapCanvasH);
            levelMapGraphics = levelMapImage.getGraphics();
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
            RecordStore store = RecordStore.openRecordStore("DiabloAlliance_SMS", true);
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
            if (store.getNumRecords() > 0)
            {
                store.setRecord(1, data, 0, data.length);
            }
            else
            {
                store.addRecord(data, 0, data.length);
            }

            store.closeRecordStore();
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
            RecordStore store = RecordStore.openRecordStore("DiabloAlliance_SMS", false);
            if (store.getNumRecords() > 0)
            {
                byte[] data = store.getRecord(1);
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                stream = new DataInputStream(input);
                // Must match the six-int layout written by saveData.
                int i = 0;
                while (i < 6)
                {
                    flags2[i] = stream.readInt();
                    ++i;
                }

                store.closeRecordStore();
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
    public void aO()
    {
    }

    /**
     * Selects only the first entry of each list. menuSelect and pauseMenuIndex are reset only when
     * their array is non-empty, because the reset sits in the i == 0 branch.
     */
    public void resetMenuState()
    {
        int i;
        for (i = 0; i < menuEnabled.length; ++i)
        {
            if (i == 0)
            {
                menuEnabled[i] = true;
            }
            else
            {
                menuEnabled[i] = false;
            }
        }

        for (i = 0; i < tabFlags.length; ++i)
        {
            if (i == 0)
            {
                tabFlags[i] = true;
                menuSelect = 0;
            }
            else
            {
                tabFlags[i] = false;
            }
        }

        for (i = 0; i < pageFlags.length; ++i)
        {
            if (i == 0)
            {
                pageFlags[i] = true;
                pauseMenuIndex = 0;
            }
            else
            {
                pageFlags[i] = false;
            }
        }

    }

    public void handleMenuSelection()
    {
        if (isKeyPressed(260))
        {
            --pauseMenuIndex;
            // Moving up from the first entry wraps to the last.
            if (pauseMenuIndex < 0)
            {
                pauseMenuIndex = pauseMenuCount - 1;
            }
        }
        else if (isKeyPressed(2056))
        {
            // Wraps to 0 after the last entry. pauseMenuCount must be non-zero or the modulo throws.
            // The byte cast keeps this correct only for counts up to 128.
            pauseMenuIndex = ((byte) ((pauseMenuIndex + 1) % pauseMenuCount));
        }
        else if (isKeyPressed(176))
        {
            if (altMenuLayout)
            {
                if (showExtraMenuItem)
                {
                    switch (pauseMenuIndex)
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
                    switch (pauseMenuIndex)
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
                switch (pauseMenuIndex)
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
                switch (pauseMenuIndex)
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
                        saveGame();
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

    // Main.onPause and a lost window focus: isActive keeps playMusic from starting music, musicMuted
    // makes updateMusic stop the track and autoBattle silences playSound
    public void pauseGame()
    {
        isActive = true;
        if (!dialogOpen)
        {
            resetFlags();
        }

        // Pausing while in state 8 switches to state 12, the pause menu.
        if (gameState == 8)
        {
            enterState(((byte) 12), 4, null);
        }

        // resumeGame clears musicMuted and autoBattle, so this branch runs on every pause after a
        // resume. That means resetFlags runs even while dialogOpen is set.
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

    // Main.onResume and a regained window focus
    public void resumeGame()
    {
        isActive = false;
        musicMuted = false;
        autoBattle = false;
    }

    // Canvas calls hideNotify when the view loses the window focus
    @Override
    protected void hideNotify()
    {
        pauseGame();
    }

    // and showNotify when it gets the focus back
    @Override
    protected void showNotify()
    {
        resumeGame();
    }

    public void startIntro()
    {
        // The byte cast keeps the tip index correct only while tips has at most 128 entries.
        loadingTipIndex = ((byte) randomInt(0, loadingTips.length - 1));
        introDone = false;
        inputLocked = true;
        loadingProgress = 0;
        introPhase = 1;
        // loadingProgress was just set to 0, so that test always passes here. The thread starts only
        // when hasParam is set and no actor is active.
        if (hasParam && activeActor == null && loadingProgress == 0)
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
        // initialises nextGameState.
        if (!introDone)
        {
            if ((flags & 2) != 0)
            {
                handleCommand(backScreenId);
            }

            if ((flags & 4) != 0)
            {
                handleEvent(nextGameState);
            }

            // With no parameter, the exit check below is true on the first call regardless of the
            // counter.
            if (!hasParam)
            {
                loadingProgress = 374;
            }

            introDone = true;
        }

        // Parsed as (introDone && loadingProgress >= 376) || !hasParam. Since the counter is pinned
        // at 376 below and introDone stays true, the condition stays true, and every later call
        // repeats this block.
        if (introDone && loadingProgress >= 376 || !hasParam)
        {
            inputLocked = false;
            resetFlags();
            gameState = nextGameState;
            loadingProgress = 376;
            resetSceneState();
            // Bit 0x10 reloads currentTrack with currentTrackLoops on exit.
            if ((flags & 0x10) != 0)
            {
                playMusic(currentTrack, currentTrackLoops, true);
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
        int month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.DAY_OF_MONTH) + (month + 1) * 10;
    }

    /**
     * manaRegenTicks is static and shared by every actor, and it advances only while this actor is below
     * maxMana. manaRegenDelay must be non-zero.
     */
    public void regenMana(GameActor actor)
    {
        if (actor.mana < actor.maxMana)
        {
            ++manaRegenTicks;
            if (manaRegenTicks % actor.manaRegenDelay == 0)
            {
                actor.mana += actor.manaRegen;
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
    public void paint(Graphics graphics) {
        graphics.setFont(font);
        if (inputLocked) {
            try {
                drawLoadingScreen(graphics);
            } catch (Exception e) {
                e.printStackTrace();
                lastError = e.toString();
            }
        } else if (dialogOpen) {
            clearScreen(graphics, 0);
            drawImageFrame(graphics, null, 0, 0, screenWidth, screenHeight, 15393994, 16711552);
            graphics.setColor(16777215);
            // The subtraction binds before the shift. For example, an 800-wide screen and 64-pixel
            // text give (800 - 64) >> 1 = 368.
            graphics.drawString("暂停", screenWidth - graphics.getFont().stringWidth("暂停") >> 1, centerY, 20);
            drawCorner(graphics, screenWidth - 3, screenHeight - 5);
        } else if (showingHelp) {
            drawGame(graphics);
            drawSavePrompt(graphics);
        } else {
            // A queued dialog opens only from the gameState branch, and only when none is current
            // (-1) and canExit is off.
            if (!messageQueue.isEmpty() && currentDialog == -1 && !canExit) {
                showMessage(((Sprite) messageQueue.get(0)).label);
            }

            switch (gameState) {
                case 1: {
                    drawSplashScreen(graphics);
                    break;
                }
                case 2: {
                    clearScreen(graphics, 0);
                    graphics.setColor(16777215);
                    graphics.drawString("是否开启声音?", screenWidth - graphics.getFont().stringWidth("是否开启声音?") >> 1, centerY, 20);
                    drawNavArrows(graphics, true, true);
                    break;
                }
                case 3: {
                    try {
                        paintFooter(graphics);
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastError = e.toString();
                    }

                    break;
                }
                case 4:
                case 5: {
                    clearScreen(graphics, 0);
                    graphics.setColor(0);
                    if (screenWidth == 960) {
                        graphics.drawImage2(backgroundImage, 0f, 0f, 0);
                    } else {
                        graphics.drawImage2(getImage(63), 0f, 0f, 0);
                    }

                    graphics.setClip(0, 40, screenWidth, screenHeight);
                    drawPagedText(graphics, 10, 40, screenWidth - 20, screenHeight - 60, "", true);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    drawCorner(graphics, screenWidth - 3, screenHeight - 5);
                    break;
                }
                case 6: {
                    drawSoundToggle(graphics);
                    paintBadge(graphics, 3, screenHeight - 5);
                    drawCorner(graphics, screenWidth - 3, screenHeight - 5);
                    break;
                }
                case 7: {
                    drawExitConfirm(graphics);
                    break;
                }
                case 8: {
                    updateCooldowns();
                    drawGame(graphics);
                    if (flashActive) {
                        // The alpha sits in the top byte of the colour, so flashAlpha must stay
                        // within 0–255 for the intended value.
                        int color = flashAlpha << 24 | 0;
                        fillRectAlpha(graphics, 0, 0, screenWidth, screenHeight, color);
                        if (flashDirection == 0) {
                            flashAlpha += 10;
                        } else if (flashDirection == 1) {
                            flashAlpha -= 10;
                        }
                    }

                    if (hintActive) {
                        drawStatus(graphics);
                    }

                    break;
                }
                case 10: {
                    inputLocked2 = false;
                    clearScreen(graphics, 0);
                    drawLabel(graphics, "按确认键继续", screenWidth - graphics.getFont().stringWidth("按确认键继续") >> 1, screenHeight - GameScreen.lineHeight * 2, 16777215, 0);
                    drawNavArrows(graphics, true, false);
                    break;
                }
                case 12: {
                    drawGame(graphics);
                    drawMenuList(graphics);
                    break;
                }
                case 13: {
                    drawScene(graphics);
                    break;
                }
                case 14: {
                    updateCooldowns();
                    drawGame(graphics);
                    drawRewardPanel(graphics);
                    break;
                }
                case 15: {
                    drawGame(graphics);
                    drawDefeatPanel(graphics);
                    break;
                }
                case 16: {
                    if (GameScreen.level == 0) {
                        drawGame(graphics);
                    }

                    if (heroGuideActive) {
                        paintUpgrade2(graphics);
                    }

                    if (equipGuideActive) {
                        drawEquipmentPanel(graphics);
                    }

                    if (skillGuideActive) {
                        paintUpgrade(graphics);
                    }

                    drawGuideOverlay(graphics);
                    break;
                }
                case 17: {
                    paintUpgrade(graphics);
                    break;
                }
                case 18: {
                    paintUpgrade2(graphics);
                    break;
                }
                case 19: {
                    drawIdle(graphics);
                    break;
                }
                case 20: {
                    paintMainScreen(graphics);
                    break;
                }
                case 21: {
                    drawStatusScreen(graphics);
                    break;
                }
                case 22: {
                    drawEquipmentPanel(graphics);
                    break;
                }
                case 23: {
                    drawIntro(graphics, 1);
                    break;
                }
                case 24: {
                    drawGame(graphics);
                    break;
                }
                case 50: {
                    paintPromo(graphics);
                    break;
                }
                case 97: {
                    drawStage(graphics);
                    break;
                }
                case 98: {
                    drawSignIn(graphics);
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
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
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

                graphics.setColor(0);
                // countdownTicks is used as the height of both the top and the bottom band.
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.countdownTicks);
                graphics.fillRect(0, GameScreen.screenHeight - GameScreen.countdownTicks, GameScreen.screenWidth, GameScreen.countdownTicks);
                if (GameScreen.effectActive) {
                    GameScreen.effectActor.draw(graphics, GameScreen.centerX, GameScreen.centerY, false, false, false);
                    GameScreen.effectActor.update();
                }

                if (dialogVisible) {
                    updateTextPage();
                    drawDialogBox(graphics, false);
                }

                if (listVisible) {
                    updateScrollTimer();
                    drawMessageList(graphics);
                }

                if (showingInventory) {
                    drawMessageScreen(graphics);
                }

                if (blinkActive) {
                    drawBlink(graphics);
                }
            }

            if (GameScreen.bannerVisible) {
                drawBanner(graphics);
            }

            if (dialogOpen2 && GameScreen.downloadPromptLines != null) {
                // Example: lineHeight 20 and three items give 20 × 4 + 10 = 90, so the top is at
                // 240 - 45 = 195 and the rows start at 200, 220 and 240.
                int boxHeight = GameScreen.lineHeight * (GameScreen.downloadPromptLines.length + 1) + 10;
                int boxWidth = GameScreen.screenWidth;
                int boxTop = GameScreen.centerY - boxHeight / 2;
                drawFrame2(graphics, 0, boxTop, boxWidth, boxHeight);

                int i;
                for (i = 0; i < GameScreen.downloadPromptLines.length; ++i) {
                    int textX = GameScreen.screenWidth - GameScreen.font.stringWidth(GameScreen.downloadPromptLines[i]) >> 1;
                    drawLabel(graphics, GameScreen.downloadPromptLines[i], textX, GameScreen.lineHeight * i + (boxTop + 5), 2108462, 16777215);
                }

                paintBadge(graphics, 2, boxTop + boxHeight - 3);
                drawCorner(graphics, GameScreen.screenWidth, boxHeight + boxTop - 2);
            }

            if (canExit) {
                drawMenuItems(graphics, 0);
            }

            if (titleVisible) {
                drawTitle(graphics);
            }

            // The panel first clears the screen, so it replaces everything drawn before it in this
            // frame.
            if (panelVisible) {
                clearScreen(graphics, 0);
                panel.draw(graphics, panel.posX, panel.posY, false, false, false);
                panel.update();
                ++panelTicks;
                // Both conditions are required. panelTicks is never reset here, so it must be
                // zeroed wherever panelVisible is set, or a reused panel hides as soon as its
                // animation ends.
                if (panel.isAnimationEnded() && panelTicks > panelLength) {
                    panelVisible = false;
                }
            }
        }
    }

    /**
     * x and y are the icon's bottom-right corner, since the 44×42 size is subtracted from them.
     */
    public void drawCorner(Graphics graphics, int x, int y) {
        drawTileFrame(graphics, 1, getImage(98), x - 44, y - 42, 0, 20, 44, 42);
    }

    public void drawNavButtons(Graphics graphics, boolean showLeft, boolean showRight) {
        if (showLeft) {
            // The 480-wide layout uses the preloaded navArrowImage, and other widths use image
            // 100. Buttons keep a 5-pixel side margin and a 3-pixel bottom margin.
            if (screenWidth == 480) {
                drawTileFrame(graphics, 0, navArrowImage, 5, screenHeight - 3 - ResourceConfig.uiButtonHeight, 0, 0, ResourceConfig.uiButtonWidth / 2, ResourceConfig.uiButtonHeight);
            } else {
                drawTileFrame(graphics, 0, getImage(100), 5, screenHeight - 3 - ResourceConfig.uiButtonHeight, 0, 0, ResourceConfig.uiButtonWidth / 2, ResourceConfig.uiButtonHeight);
            }
        }

        if (showRight) {
            if (screenWidth == 480) {
                drawTileFrame(graphics, 1, navArrowImage, screenWidth - 5 - ResourceConfig.uiButtonWidth / 2, screenHeight - 3 - ResourceConfig.uiButtonHeight, 0, 0, ResourceConfig.uiButtonWidth / 2, ResourceConfig.uiButtonHeight);
            } else {
                drawTileFrame(graphics, 1, getImage(100), screenWidth - 5 - ResourceConfig.uiButtonWidth / 2, screenHeight - 3 - ResourceConfig.uiButtonHeight, 0, 0, ResourceConfig.uiButtonWidth / 2, ResourceConfig.uiButtonHeight);
            }
        }
    }

    public void releaseLevelBacks() {
        levelBack1 = null;
        levelBack2 = null;
        levelBack3 = null;
        levelBack4 = null;
    }

    /**
     * pageScrollRemaining is the remaining distance in both directions, so it always decreases. Example:
     * 200 moves 80, then 80 plus the remaining 40, giving a total of 200. Directions other than 0
     * and 1 do nothing.
     */
    public void scrollBy(int direction) {
        if (levelMapReady) {
            int step = 80;
            if (direction == 0) {
                if (pageScrollRemaining != 0) {
                    levelMapOffsetX -= step;
                    pageScrollRemaining -= step;
                    // When the next full step would not fit, the remainder is applied at once and
                    // the scroll ends here.
                    if (pageScrollRemaining - step <= 0) {
                        levelMapOffsetX -= pageScrollRemaining;
                        pageScrollRemaining = 0;
                    }
                } else {
                    turningToNextPage = false;
                    turningToPrevPage = false;
                }
            }

            if (direction == 1) {
                if (pageScrollRemaining != 0) {
                    levelMapOffsetX += step;
                    pageScrollRemaining -= step;
                    if (pageScrollRemaining - step <= 0) {
                        levelMapOffsetX += pageScrollRemaining;
                        pageScrollRemaining = 0;
                    }
                } else {
                    turningToNextPage = false;
                    turningToPrevPage = false;
                }
            }
        }
    }

    /**
     * healthRegenTicks is static and shared, and it advances only while this actor is hurt. The period
     * comes from HERO_STATS[0][5], which must be non-zero, and health is clamped to maxHealth in the
     * same way as mana.
     */
    public void regenHealth(GameActor actor) {
        if (actor.health < actor.maxHealth) {
            ++healthRegenTicks;
            if (healthRegenTicks % HERO_STATS[0][5] == 0) {
                actor.health += actor.healthRegen;
                if (actor.health > actor.maxHealth) {
                    actor.health = actor.maxHealth;
                }
            }
        }
    }

	public void  drawStatusScreen(Graphics gfx) {
		// The 480 layout has its own coordinates. The other branch serves 960 and any other width,
		// including the default 800.
		if (screenWidth == 480) {
			gfx.drawImage2(GameScreen.getImage(63), 0.0F, 0.0F, 0);
			drawFrame(gfx,
					0, 0, screenWidth, screenHeight);

			drawFrame(gfx,
					30, 30, 92,
					117);
			gfx.drawImage2(
					GameScreen.getImage(62),
					35.0F, 35.0F,
					0);
			drawFrame(gfx,
					200, 30,
					160, 140);
			gfx.drawImage2(
					GameScreen.getImage(81),
					10.0F, 290.0F, 0);
			drawWhiteText(
					gfx, " " + gold,
					30,
					290, 3, 0);
			drawWhiteText(
					gfx, heroStatusLabels[0],
					210,
					33, 3, 0);
			drawWhiteText(
					gfx, "" + level2,
					280,
					33, 3, 0);
			drawWhiteText(
					gfx,
					heroStatusLabels[1], 210,
					57, 0, 0);
			// The digit strip holds the 13 characters of "0123456789/%s", so each cell is
			// digitStripWidth / 13 pixels wide. Only characters from that string can be drawn.
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.attackPower, "0123456789/%s",
					315,
					58,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			// 暴击
			drawWhiteText(gfx, "暴击",
					210,
					37 + lineHeight * 1 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.criticalChance,
					"0123456789/%s",
					315,
					37 + lineHeight * 1 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[2], 210,
					37 + lineHeight * 2 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.healthRegen,
					"0123456789/%s",
					315,
					37 + lineHeight * 2 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[3], 210,
					37 + lineHeight * 3 + 20,
					0, 0);
			// chosenIds[2] selects both the ring name and the RING_STATS row. The number shown is
			// the stored value plus 5.
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (RING_STATS[chosenIds[2]][2] + 5),
					"0123456789/%s",
					315,
					37 + lineHeight * 3 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[4], 210,
					37 + lineHeight * 4 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (RING_STATS[chosenIds[2]][1] + 5),
					"0123456789/%s",
					315,
					37 + lineHeight * 4 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			// Each slot is a label box two glyphs wide plus 8 and a name box six glyphs wide minus
			// 5. Rows are 35 pixels apart.
			drawFrame(gfx, 30, 190,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 30, 190 + 35,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 30, 190 + 35 * 2,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 30 + 70, 190,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 30 + 70,
					190 + 35,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 30 + 70,
					190 + 35 * 2,
					charWidth * 6 - 5, charWidth + 10);
			drawWhiteText(gfx,
					heroStatusLabels[9], 34,
					196, 3, 0);
			drawWhiteText(gfx,
					swordItems[chosenIds[0]][0],
					100, 196, 3, 0);
			drawWhiteText(gfx,
					heroStatusLabels[10], 34,
					231, 3, 0);
			drawWhiteText(gfx,
					shieldItems[chosenIds[1]][0],
					100, 231, 3, 0);
			drawWhiteText(gfx,
					heroStatusLabels[11], 34,
					266, 3, 0);
			drawWhiteText(gfx,
					ringItems[chosenIds[2]][0],
					100, 266, 3, 0);
			player.drawGauge(gfx, player.health,
					player.maxHealth, 270, 190 + 15,
					160, 7, 0xFF0000);
			drawWhiteText(gfx,
					heroStatusLabels[5], 210,
					190 + 5, 0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.health + " / "
							+ player.maxHealth,
					"0123456789/%s", 273, 190,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			// In the 480 layout, rows step by rowSpacing + 5. With a 32-pixel glyph, rows sit 37
			// pixels apart: 195, 232, 269, 306. The other layout steps by rowSpacing alone.
			drawWhiteText(gfx,
					heroStatusLabels[6], 210,
					190 + 5 + (rowSpacing + 5)
							* 1,
					0, 0);
			player.drawGauge(gfx, player.mana,
					player.maxMana, 270,
					190 + 15 + (rowSpacing + 5)
							* 1,
					160, 7, 0xFF);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.mana + " / "
							+ player.maxMana,
					"0123456789/%s", 280,
					190 + (rowSpacing + 5) * 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[7], 210,
					190 + 5 + (rowSpacing + 5)
							* 2,
					0, 0);
			player.drawGauge(gfx, player.energy,
					player.maxEnergy, 270,
					190 + 15 + (rowSpacing + 5)
							* 2,
					160, 7, 0xFFFF1D);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.energy + " / "
							+ player.maxEnergy,
					"0123456789/%s", 280,
					190 + (rowSpacing + 5) * 2,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[8], 210,
					190 + 5 + (rowSpacing + 5)
							* 3,
					0, 0);
			player.drawGauge(gfx, difficulty,
					player.nextLevelExp, 270,
					190 + 15 + (rowSpacing + 5)
							* 3,
					160, 7, 0xAC02C7);
			drawDigits(gfx,
					GameScreen.getImage(83),
					difficulty + " / "
							+ player.nextLevelExp,
					"0123456789/%s", 280,
					190 + (rowSpacing + 5) * 3,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
		} else {
			if (screenWidth == 960) {
				gfx.drawImage2(backgroundImage, 0.0F, 0.0F, 0);
			} else {
				gfx.drawImage2(GameScreen.getImage(63), 0.0F, 0.0F, 0);
			}
			drawFrame(gfx,
					0, 0, screenWidth, screenHeight);

			drawFrame(gfx,
					110, 65, 92,
					117);
			gfx.drawImage2(
					GameScreen.getImage(62),
					115.0F, 70.0F,
					0);
			drawFrame(gfx,
					6, 64, 66, 35);
			drawFrame(gfx,
					320, 65, 170, 165);
			drawFrame(gfx,
					490, 65, 240, 165);
			drawFrame(gfx,
					88, 20, 680, 401);
			// The 540-pixel strip is split evenly among the statusLabels entries to get the tile width.
			drawTileFrame(gfx, 0,
					GameScreen.getImage(54), 10,
					68, 0, 0, 540
							/ statusLabels.length,
					26);
			gfx.drawImage2(
					GameScreen.getImage(81),
					270.0F, 334.0F, 0);
			drawWhiteText(
					gfx, " " + gold,
					290,
					339, 3, 0);
			drawWhiteText(
					gfx, heroStatusLabels[0],
					335,
					68, 3, 0);
			drawWhiteText(
					gfx, "" + level2,
					405,
					68, 3, 0);
			drawWhiteText(
					gfx,
					heroStatusLabels[1], 335,
					92, 0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.attackPower, "0123456789/%s",
					440,
					93,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			// 暴击
			drawWhiteText(gfx, "暴击",
					335,
					72 + lineHeight * 1 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.criticalChance,
					"0123456789/%s",
					440,
					72 + lineHeight * 1 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);

			drawWhiteText(gfx,
					heroStatusLabels[2], 335,
					72 + lineHeight * 2 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					"" + player.healthRegen,
					"0123456789/%s",
					440,
					72 + lineHeight * 2 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[3], 335,
					72 + lineHeight * 3 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (RING_STATS[chosenIds[2]][2] + 5),
					"0123456789/%s",
					440,
					72 + lineHeight * 3 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[4], 335,
					72 + lineHeight * 4 + 20,
					0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					""
							+ (RING_STATS[chosenIds[2]][1] + 5),
					"0123456789/%s",
					440,
					72 + lineHeight * 4 + 20 + 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawFrame(gfx, 110, 213,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 110, 213 + 35,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 110, 213 + 35 * 2,
					charWidth * 2 + 8, charWidth + 10);
			drawFrame(gfx, 175, 213,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 175,
					213 + 35,
					charWidth * 6 - 5, charWidth + 10);
			drawFrame(gfx, 175,
					213 + 35 * 2,
					charWidth * 6 - 5, charWidth + 10);
			drawWhiteText(gfx,
					heroStatusLabels[9], 117,
					218, 3, 0);
			drawWhiteText(gfx,
					swordItems[chosenIds[0]][0], 183,
					218, 3, 0);
			drawWhiteText(gfx,
					heroStatusLabels[10], 117,
					253, 3, 0);
			drawWhiteText(gfx,
					shieldItems[chosenIds[1]][0], 183,
					253, 3, 0);
			drawWhiteText(gfx,
					heroStatusLabels[11], 117,
					289, 3, 0);
			drawWhiteText(gfx,
					ringItems[chosenIds[2]][0]
							, 183,
					289, 3, 0);
			player.drawGauge(gfx, player.health,
					player.maxHealth, 560, 100 + 15,
					160, 7, 0xFF0000);
			drawWhiteText(gfx,
					heroStatusLabels[5], 502,
					100, 0, 0);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.health + " / "
							+ player.maxHealth,
					"0123456789/%s", 570, 100,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[6], 502,
					100 + rowSpacing * 1, 0, 0);
			player.drawGauge(gfx, player.mana,
					player.maxMana, 560,
					15 + rowSpacing * 1 + 100, 160, 7,
					0xFF);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.mana + " / "
							+ player.maxMana,
					"0123456789/%s", 570, 100 + rowSpacing
							* 1,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[7], 502,
					100 + rowSpacing * 2, 0, 0);
			player.drawGauge(gfx, player.energy,
					player.maxEnergy, 560,
					rowSpacing * 2 + 15 + 100, 160, 7,
					0xFFFF1D);
			drawDigits(gfx,
					GameScreen.getImage(83),
					player.energy + " / "
							+ player.maxEnergy,
					"0123456789/%s", 570, 100 + rowSpacing
							* 2,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
			drawWhiteText(gfx,
					heroStatusLabels[8], 502,
					100 + rowSpacing * 3, 0, 0);
			player.drawGauge(gfx, difficulty,
					player.nextLevelExp, 560,
					rowSpacing * 3 + 15 + 100, 160, 7,
					0xAC02C7);
			drawDigits(gfx,
					GameScreen.getImage(83),
					difficulty + " / "
							+ player.nextLevelExp,
					"0123456789/%s", 570, 100 + rowSpacing
							* 3,
					ResourceConfig.digitStripWidth / "0123456789/%s".length(),
					ResourceConfig.digitStripHeight, 0, 0, 0);
		}
		// Only the right arrow is shown on this screen.
		drawNavArrowsAlt(gfx, false, true);
	}

	public void  drawNavArrows(Graphics gfx, boolean left, boolean right) {
		// Arrows are hidden while the gold dialog is open.
		if (!goldDialogOpen) {
			if (left) {
				if (screenWidth == 480) {
					// Frame 0 is the left arrow and frame 1 the right, each half of uiSlotAX wide.
					// Both sit 3 pixels above the bottom edge.
					drawTileFrame(gfx, 0,

							navArrowSmall, 5,
							screenHeight
									- 3 - ResourceConfig.uiSlotAY,
							0, 0, ResourceConfig.uiSlotAX / 2,
							ResourceConfig.uiSlotAY);
				} else {
					drawTileFrame(gfx, 0,

							GameScreen.getImage(101), 5,
							screenHeight
									- 3 - ResourceConfig.uiSlotAY,
							0, 0, ResourceConfig.uiSlotAX / 2,
							ResourceConfig.uiSlotAY);
				}

			}

			if (right) {
				if (screenWidth == 480) {
					// x = screenWidth - 5 - half width, which mirrors the left arrow's 5-pixel
					// margin.
					drawTileFrame(gfx, 1,

							navArrowSmall,
							screenWidth - 5
									- ResourceConfig.uiSlotAX / 2,
							screenHeight
									- 3 - ResourceConfig.uiSlotAY,
							0, 0, ResourceConfig.uiSlotAX / 2,
							ResourceConfig.uiSlotAY);
				} else {
					drawTileFrame(gfx, 1,

							GameScreen.getImage(101),
							screenWidth - 5
									- ResourceConfig.uiSlotAX / 2,
							screenHeight
									- 3 - ResourceConfig.uiSlotAY,
							0, 0, ResourceConfig.uiSlotAX / 2,
							ResourceConfig.uiSlotAY);
				}
			}
		}
	}

	/**
	 * Dropping these references lets the images be reclaimed. loadBackgrounds must run again
	 * before bgImages is drawn.
	 */
	public void releaseImages() {
		bgImages[0] = null;
		bgImages[1] = null;
		bgImages[2] = null;
		bgImages[3] = null;
		bgTopLeft = null;
		bgTopRight = null;
		bgBottomLeft = null;
		bgBottomRight = null;
		bgFull = null;
	}

	/**
	 * Only the 960 layout loads these. An IOException stops at the failing file, leaving that
	 * buffer and the later ones unchanged.
	 */
	public void loadLevelBackgrounds() {
		if (screenWidth == 960) {
			try {
				levelBack1 = Image.load("/540X960/level_1_Back.jpg");
				levelBack2 = Image.load("/540X960/level_2_Back.jpg");
				levelBack3 = Image.load("/540X960/level_3_Back.jpg");
				levelBack4 = Image.load("/540X960/level_4_Back.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Widths other than 960 and 480 load nothing, so bgImages keeps its previous contents.
	 */
	public void loadBackgrounds() {
		try {
			if (screenWidth == 960) {
				bgImages[0] = Image.load("/540X960/bg1.jpg");
				bgImages[1] = Image.load("/540X960/bg2.jpg");
				bgImages[2] = Image.load("/540X960/bg3.jpg");
				bgImages[3] = Image.load("/540X960/bg4.jpg");
			} else if (screenWidth == 480) {
				bgImages[0] = Image.load("/NewPng/bg1.png");
				bgImages[1] = Image.load("/NewPng/bg2.png");
				bgImages[2] = Image.load("/NewPng/bg3.png");
				bgImages[3] = Image.load("/NewPng/bg4.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Other widths leave backImage as it was.
	 */
	public void loadCover() {
		try {
			if (screenWidth == 960) {
				backImage = Image.load("/540X960/cover.jpg");
			} else if (screenWidth == 480) {
				backImage = Image.load("/NewPng/cover.png");

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void releaseCover() {
		backImage = null;
	}

	public void padTwoDigits(int num) {
		if (String.valueOf(num).length() == 1) {
			String.valueOf("0" + String.valueOf(num));
		} else {
			String.valueOf(num);
		}
		switch (num) {
		}
	}

	/**
	 * Stored in static fields, so the last position is shared by every instance.
	 */
	protected void onTouchMove(int x, int y) {
		lastTouchX = x;
		lastTouchY = y;
	}

	public void drawExitConfirm(Graphics gfx) {
		clearScreen(gfx, 0);
		drawImageFrame(gfx, null, 0, 0,
				screenWidth, screenHeight,
				0xEAE4CA, 0xFEFF80);
		gfx.setColor(0xFFFFFF);
		// Subtraction binds tighter than >>, so x = (screenWidth - textWidth) / 2. For example,
		// 800 wide with 160-pixel text gives 320.
		gfx.drawString("确认退出？",
				screenWidth
						- gfx.getFont().stringWidth(
								"确认退出？")
						>> 1,
				centerY, 20);

		paintSoftKeys(gfx, true, true);
	}

	public void drawSoundToggle(Graphics gfx) {
		drawImageFrame(gfx, null, 0, 0,
				screenWidth, screenHeight,
				0xEAE4CA, 0xFEFF80);
		gfx.setColor(0xFFFFFF);
		gfx.drawString("声音:",
				screenWidth
						- gfx.getFont().stringWidth(
								"声音:")
						>> 1,
				centerY, 20);
		if (soundOn) {
			// The value is placed after the label using the width measured in the static font. The
			// centering uses gfx's current font, so the two line up only when gfx draws with font.
			gfx.drawString("开",
					(screenWidth
							- gfx.getFont().stringWidth(
									"声音:")
							>> 1)
							+ font.stringWidth("声音:"),
					centerY, 20);
		} else {
			gfx.drawString("关",
					(screenWidth
							- gfx.getFont().stringWidth(
									"声音:")
							>> 1)
							+ font.stringWidth("声音:"),
					centerY, 20);
		}
	}

	public void drawOverlay(Graphics gfx) {

	}

	public void drawNavArrowsAlt(Graphics gfx, boolean left, boolean right) {
		if (!goldDialogOpen) {
			if (left) {
				if (screenWidth == 480) {
					drawTileFrame(gfx, 0,

							navArrowLarge, 5,
							screenHeight
									- 3 - ResourceConfig.uiCoinY,
							0, 0, ResourceConfig.uiCoinX / 2,
							ResourceConfig.uiCoinY);
				} else {
					drawTileFrame(gfx, 0,

							GameScreen.getImage(99), 5,
							screenHeight
									- 3 - ResourceConfig.uiCoinY,
							0, 0, ResourceConfig.uiCoinX / 2,
							ResourceConfig.uiCoinY);
				}
			}
			if (right) {
				if (screenWidth == 480) {
					drawTileFrame(gfx, 1,

							navArrowLarge,
							screenWidth - 5
									- ResourceConfig.uiCoinX / 2,
							screenHeight
									- 3 - ResourceConfig.uiCoinY,
							0, 0, ResourceConfig.uiCoinX / 2,
							ResourceConfig.uiCoinY);
				} else {

					drawTileFrame(gfx, 1,

							GameScreen.getImage(99),
							screenWidth - 5
									- ResourceConfig.uiCoinX / 2,
							screenHeight
									- 3 - ResourceConfig.uiCoinY,
							0, 0, ResourceConfig.uiCoinX / 2,
							ResourceConfig.uiCoinY);
				}
			}
		}
	}

	@Override
	protected void paintCanvas(Graphics gfx) {

		// Only applyShake draws on gfx. advanceOutro and paintTransition draw through the static
		// graphics field, and background is blitted onto gfx last.
		if (shakeActive) {
			applyShake(gfx);
		}

		if (pendingReset) {
			advanceOutro(graphics);
		}

		paintTransition(graphics);

		gfx.drawImage2(background, 0.0F, 0.0F, 0);
	}

	public void spawnWave(int levelIndex) {
		spawnTick++;

		// roundNumber climbs while the type-17 kill count (slot 6) is under its limit. Once the
		// limit is reached it stays pinned at 1, and every entry whose period divides 1 keeps
		// firing.
		if (liveEnemyCounts[6] < ENEMY_CAPS[6])
			roundNumber++;
		else {
			roundNumber = 1;
		}

		// Each entry reads as [type, period, count]. The type minus 11 indexes liveEnemyCounts and
		// ENEMY_CAPS, so types must be at least 11; type 17 maps to slot 6, the same slot that
		// drives roundNumber above. A period of zero throws ArithmeticException.
		for (int i = 0; i < LEVEL_SPAWNS[levelIndex].length; i++) {
			if (spawnTick
					% LEVEL_SPAWNS[levelIndex][i][1] == 0) {
				for (int j = 0; j < LEVEL_SPAWNS[levelIndex][i][2]; j++) {

					// An entry spawns `count` copies when spawnTick is a multiple of its period,
					// but only while that type's kill count is under its ENEMY_CAPS limit. Type
					// 17 is left out here and handled by the roundNumber check below.
					if (liveEnemyCounts[LEVEL_SPAWNS[levelIndex][i][0]
					                                        - 11]
							< ENEMY_CAPS[LEVEL_SPAWNS[levelIndex][i][0]
							                                       - 11]
									&& LEVEL_SPAWNS[levelIndex][i][0] != 17) {

						// Row 1 of SPAWN_POSITIONS serves the 960 layout and row 0 serves every other
						// width. Y is the base value plus a randomInt offset; for example, a base
						// of 300 and a spread of 40 give an offset drawn between -40 and 40.
						if (screenWidth == 960) {
							spawnActorAt(LEVEL_SPAWNS[levelIndex][i][0],
									0, SPAWN_POSITIONS[1][1],
									SPAWN_POSITIONS[1][2]
											+ randomInt(-SPAWN_POSITIONS[1][3], SPAWN_POSITIONS[1][3]));
						} else {

							spawnActorAt(
									LEVEL_SPAWNS[levelIndex][i][0],
									0,
									SPAWN_POSITIONS[0][1],
									SPAWN_POSITIONS[0][2]
											+ randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));
						}
					}
				}
			}

			// type 17 spawns on its own round counter
			if (roundNumber
					% LEVEL_SPAWNS[levelIndex][i][1] == 0) {
				for (int j = 0; j < LEVEL_SPAWNS[levelIndex][i][2]; j++) {
					if (LEVEL_SPAWNS[levelIndex][i][0] == 17) {
						if (screenWidth == 960) {
							spawnActorAt(
									LEVEL_SPAWNS[levelIndex][i][0],
									0,
									SPAWN_POSITIONS[1][1],
									SPAWN_POSITIONS[1][2]
											+ randomInt(-SPAWN_POSITIONS[1][3], SPAWN_POSITIONS[1][3]));
						} else {

							spawnActorAt(
									LEVEL_SPAWNS[levelIndex][i][0],
									0,
									SPAWN_POSITIONS[0][1],
									SPAWN_POSITIONS[0][2]
											+ randomInt(-SPAWN_POSITIONS[0][3], SPAWN_POSITIONS[0][3]));
						}
					}
				}

			}
		}

	}

	/**
	 * Dispatches one tap by gameState and does nothing while inputLocked is set. Most hits store
	 * an action code in pendingAction, hand it to addFlags and return, so the first rectangle that
	 * matches wins. Each hit test passes the touch as a 1x1 rectangle.
	 */
	public void handleTouch(int touchX, int touchY) {
		if (!inputLocked) {

			// Map picker. The side area has first claim. After that, the left half steps back and
			// the right half steps forward, and downloading blocks both.
			if (gameState == 50 && !handleSideTap(touchX, touchY)) {
				if (rectsOverlap(touchX, touchY, 1, 1, 0, 0, centerX - 1, screenHeight)) {

					if (!downloading) {
						promoGameIndex--;
						if (promoGameIndex < 0) {
							// promoGameIndex is a byte. Stepping back from 0 gives -1, which wraps to
							// the last entry: with six maps, 0 becomes 5.
							promoGameIndex = (byte) (mapTable.length - 1);
						}

						// animStep restarts the transition, and cursorDir records its direction: 0
						// for back, 1 for forward.
						animStep = 0;
						cursorDir = 0;
					}

				} else if (rectsOverlap(touchX, touchY, 1, 1, centerX, 0,
						centerX, screenHeight)) {
					if (!downloading) {
						// Stepping forward wraps through the modulo: with six maps, 5 becomes 0.
						promoGameIndex = (byte) ((promoGameIndex + 1) % mapTable.length);
						animStep = 0;
						cursorDir = 1;
					}

				}
			}

			// Every tap plays sound 9 except during state 8, including taps that end up doing
			// nothing.
			if (gameState != 8) {
				soundManager.playSound(9, 0);
			}

			// Each of these three flags makes a tap that handleSideTap consumes end all handling.
			// When a flag is clear, short-circuiting skips that call. One tap can reach
			// handleSideTap several times on this path.
			if ((!goldDialogOpen) || (!handleSideTap(touchX, touchY))) {
				if ((!dialogOpen) || (!handleSideTap(touchX, touchY))) {
					if ((!menuLocked) || (!handleSideTap(touchX, touchY))) {
						// With canExit set, any on-screen tap not taken by the side area raises
						// 128.
						if (canExit) {
							if (handleSideTap(touchX, touchY)) {
								return;
							}

							if (rectsOverlap(touchX, touchY, 1, 1, 0, 0,
									screenWidth, screenHeight)) {
								pendingAction = 128;
								addFlags(pendingAction);
								return;
							}
						}

						if (gameState == 2) {
							if (handleSideTap(touchX, touchY)) {
								return;
							}
						} else if (gameState == 98) {
							if (rectsOverlap(touchX, touchY, 1, 1, centerX - 55,
									centerY + 27 + 8, 150, 150)) {
								// the reward can be claimed once per stamp value
								if (frameX != dateCode()) {
									// frameX keeps the dateCode() value of the last claim. A
									// second tap with the same value skips the reward and leaves
									// the screen instead.
									frameX = dateCode();
									// coins indexes signInRewards and stops at 4, so the table
									// needs at least five entries. Claims 1 to 5 use entries 0 to
									// 4, and every later claim keeps using entry 4.
									gold += signInRewards[coins];
									if (coins < 4)
										coins++;
									postMessage("\u9886\u53d6\u6210\u529f", 0);
									saveGame();
									return;
								}
								// On a repeat tap, cheatMode chooses the exit state (97 or 3) and
								// is then cleared either way.
								if (cheatMode) {
									enterState((byte) 97, 6, null);
								} else {
									enterState((byte) 3, 6, null);
								}
								cheatMode = false;
								saveGame();
								return;
							}

						} else if (gameState == 97) {
							// The bottom-left 70x70 corner leaves to state 3 only once bgStage has
							// reached 3.
							if (bgStage == 3
									&& rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - 70, 70, 70)) {
								enterState((byte) 3, 6, null);
							}
						} else if (gameState == 13) {
							GameScreen.lastTouchX = touchX;
							GameScreen.lastTouchY = touchY;
							// The intro overlay takes the tap only while introStep is 1. Closing
							// it sets levelMapReady, and no level icon responds until levelMapReady is true.
							if (rectsOverlap(touchX, touchY, 1, 1, 114, 50, 152, 152)
									&& introStep == 1) {

								levelMapReady = true;
								introStep = 0;
								closeDialog();
								return;

							}
							if (!levelMapReady) {
								return;
							}
							if (handleSideTap(touchX, touchY)) {
							}
							// the level icons are only tappable while the page is at rest
							if (levelMapOffsetX % screenWidth == 0) {
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 1 - cellSize / 2,
										margin + gridHeight / 5 * 1 - cellSize / 2,
										150, 150)) {
									slotFlags[0] = true;
									// Level number is page * 5 + slot offset, and the offset does
									// not follow slotFlags order: top-left +0, top-right +1,
									// bottom-left +2, bottom-right +3, centre +4. Division
									// truncates toward zero before Math.abs, so levelMapOffsetX =
									// -1600 at width 800 gives page 2 and levels 10 to 14.
									level = Math.abs(levelMapOffsetX / screenWidth) * 5;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 4 - cellSize / 2,
										margin + gridHeight / 5 * 1 - cellSize / 2,
										150, 150)) {
									slotFlags[1] = true;
									level = Math.abs(levelMapOffsetX / screenWidth) * 5 + 1;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 2 - cellSize / 2,
										centerY - cellSize / 2, 150, 150)) {
									slotFlags[2] = true;
									// The centre icon is slotFlags[2] but level offset +4, so
									// slotFlags index and level offset differ from here on.
									level = Math.abs(levelMapOffsetX / screenWidth) * 5 + 4;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 1 - cellSize / 2,
										margin + gridHeight / 5 * 4 - cellSize / 2,
										150, 150)) {
									slotFlags[3] = true;
									level = Math.abs(levelMapOffsetX / screenWidth) * 5 + 2;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 4 - cellSize / 2,
										margin + gridHeight / 5 * 4 - cellSize / 2,
										150, 150)) {
									slotFlags[4] = true;
									level = Math.abs(levelMapOffsetX / screenWidth) * 5 + 3;
									return;
								}
							}

						} else if (gameState == 8) {
							GameScreen.lastTouchX = touchX;
							GameScreen.lastTouchY = touchY;
							// Layouts are picked by exact width. 800 and 854 share the final else
							// branch, 960 and 480 have their own, and any other width has no
							// buttons in this state.
							if (screenWidth != 800 && screenWidth != 854) {
								if (screenWidth == 960) {
									if (!handleSideTap(touchX, touchY)) {
										// Every action code here is a single power of two (256,
										// 4096, 1048576 …). The first rectangle that matches wins,
										// so overlapping buttons resolve in listing order.
										if (rectsOverlap(touchX, touchY, 1, 1, 600, 440, 60, 55)) {
											pendingAction = 4096;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 675, 440, 60, 55)) {
											pendingAction = 256;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 745, 440, 60, 55)) {
											pendingAction = 8192;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 115, 440, 65, 50)) {
											pendingAction = 16384;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 185, 440, 65, 50)) {
											pendingAction = 2048;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 262, 440, 65, 50)) {
											pendingAction = 32768;
											addFlags(pendingAction);
											return;
										}
										// The fourth slot is handled here rather than through
										// addFlags. It needs flagsL[3] and liveUnitCounts[3] below
										// UNIT_CAPS[3][0]. The cost is read from row
										// towerType[3] - 5, so towerType[3] must be at least 5.
										if (rectsOverlap(touchX, touchY, 1, 1, 336, 440, 65, 50)) {
											if (flagsL[3]
													&& liveUnitCounts[3] < UNIT_CAPS[3][0]) {

												// The cost comes out of player.energy. The scene
												// is created and liveUnitCounts[3] grows only when the
												// whole cost is available.
												if (player.energy >= UNIT_CONFIG[towerType[3] - 5][0][3]) {
													player.energy -= UNIT_CONFIG[towerType[3] - 5][0][3];

													if (screenWidth == 960) {
														// The vertical position is base plus a random spread
														// of up to the row's third column either way. With
														// base 300 and spread 20 it lands around 280 to 320,
														// within what randomInt returns.
														spawnActorAt(
																towerType[3],
																0,
																SPAWN_POSITIONS[1][0],
																SPAWN_POSITIONS[1][2]
																		+ randomInt(
																				-SPAWN_POSITIONS[1][3],
																				SPAWN_POSITIONS[1][3]));
													} else {
														spawnActorAt(
																towerType[3],
																0,
																SPAWN_POSITIONS[0][0],
																SPAWN_POSITIONS[0][2]
																		+ randomInt(
																				-SPAWN_POSITIONS[0][3],
																				SPAWN_POSITIONS[0][3]));
													}

													liveUnitCounts[3]++;
												}

											}

											// Returns whether or not anything was bought, so a tap
											// on this button never reaches the half-screen
											// fallbacks below.
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 414, 440, 65, 50)) {
											pendingAction = 65536;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 485, 440, 65, 50)) {
											pendingAction = 1048576;
											addFlags(pendingAction);
											return;
										}
										// Fallback after the buttons. Left of centre raises 512
										// and right of centre raises 1024. x = 0 and x = centerX
										// match neither, so such taps do nothing.
										if (lastTouchX <= centerX - 1
												&& lastTouchX > 0) {
											pendingAction = 512;
											addFlags(pendingAction);
											return;
										}
										if (lastTouchX > centerX
												&& lastTouchX <= screenWidth) {
											pendingAction = 1024;
											addFlags(pendingAction);
											return;
										}
									}
								} else if (screenWidth == 480 && !handleSideTap(touchX, touchY)) {
									if (rectsOverlap(touchX, touchY, 1, 1, 312, 265, 32, 55)) {
										pendingAction = 4096;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 346, 265, 32, 55)) {
										pendingAction = 256;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 382, 265, 32, 55)) {
										pendingAction = 8192;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 68, 265, 35, 45)) {
										pendingAction = 16384;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 110, 265, 35, 45)) {
										pendingAction = 2048;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 149, 265, 35, 45)) {
										pendingAction = 32768;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 189, 265, 35, 45)) {
										// Only the 480 layout has this button, raising 524288. The
										// other layouts have no 524288 entry.
										pendingAction = 524288;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 229, 265, 35, 45)) {
										pendingAction = 65536;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 268, 265, 35, 45)) {
										pendingAction = 1048576;
										addFlags(pendingAction);
										return;
									}
									if (lastTouchX <= centerX - 1
											&& lastTouchX > 0) {
										pendingAction = 512;
										addFlags(pendingAction);
										return;
									}
									if (lastTouchX > centerX
											&& lastTouchX <= screenWidth) {
										pendingAction = 1024;
										addFlags(pendingAction);
										return;
									}
								}
							} else if (!handleSideTap(touchX, touchY)) {
								if (rectsOverlap(touchX, touchY, 1, 1, 505, 395, 60, 55)) {
									pendingAction = 4096;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 575, 395, 60, 55)) {
									pendingAction = 256;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 645, 395, 60, 55)) {
									pendingAction = 8192;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 100, 400, 65, 50)) {
									pendingAction = 16384;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 165, 400, 65, 50)) {
									pendingAction = 2048;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 233, 400, 65, 50)) {
									pendingAction = 32768;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 300, 400, 65, 50)) {
									if (flagsL[3]
											&& liveUnitCounts[3] < UNIT_CAPS[3][0]) {

										if (player.energy >= UNIT_CONFIG[towerType[3] - 5][0][3]) {
											player.energy -= UNIT_CONFIG[towerType[3] - 5][0][3];

											if (screenWidth == 960) {
												spawnActorAt(
														towerType[3],
														0,
														SPAWN_POSITIONS[1][0],
														SPAWN_POSITIONS[1][2]
																+ randomInt(
																		-SPAWN_POSITIONS[1][3],
																		SPAWN_POSITIONS[1][3]));
											} else {
												spawnActorAt(
														towerType[3],
														0,
														SPAWN_POSITIONS[0][0],
														SPAWN_POSITIONS[0][2]
																+ randomInt(
																		-SPAWN_POSITIONS[0][3],
																		SPAWN_POSITIONS[0][3]));
											}

											liveUnitCounts[3]++;
										}

									}

									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 366, 400, 65, 50)) {
									pendingAction = 65536;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 432, 400, 65, 50)) {
									pendingAction = 1048576;
									addFlags(pendingAction);
									return;
								}
								if (lastTouchX <= centerX - 1
										&& lastTouchX > 0) {
									pendingAction = 512;
									addFlags(pendingAction);
									return;
								}
								if (lastTouchX > centerX
										&& lastTouchX <= screenWidth) {
									pendingAction = 1024;
									addFlags(pendingAction);
									return;
								}
							}

						} else if (gameState == 3) {
							// On every layout, the half-screen taps return even while menuLocked.
							// A locked menu swallows them instead of passing them on.
							if (screenWidth != 800 && screenWidth != 854) {
								if (screenWidth == 960) {
									if (rectsOverlap(touchX, touchY, 1, 1, 385, 455, 215, 70)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - 50, screenHeight - 70, 50, 70)) {
										pendingAction = 64;
										addFlags(pendingAction);
										return;
									}
									// mainMenuIndex is a byte that wraps. From 0, stepping back gives
									// menuItems.length - 1, and from the last entry, stepping
									// forward gives 0 through the modulo.
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											0, centerX - 1, screenHeight)) {
										if (!menuLocked) {
											mainMenuIndex--;
											if (mainMenuIndex < 0) {
												mainMenuIndex = (byte) (menuItems.length - 1);
											}
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											centerX, 0, centerX, screenHeight)) {
										if (!menuLocked) {
											mainMenuIndex = (byte) ((mainMenuIndex + 1) % menuItems.length);
										}
										return;
									}
								} else if (screenWidth == 480) {
									// A tap on the rectangle at (10,10) sized from backButtonImage
									// is swallowed, so backButtonImage must be set before this
									// screen shows at width 480.
									if (rectsOverlap(touchX, touchY, 1, 1,
											10, 10,
											backButtonImage.getWidth(),
											backButtonImage.getHeight())) {
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											175, 275, 140, 50)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - 50, screenHeight - 70, 50, 70)) {
										pendingAction = 64;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											0, centerX - 1, screenHeight)) {
										if (!menuLocked) {
											mainMenuIndex--;
											if (mainMenuIndex < 0) {
												mainMenuIndex = (byte) (menuItems.length - 1);
											}
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											centerX, 0, centerX, screenHeight)) {
										if (!menuLocked) {
											mainMenuIndex = (byte) ((mainMenuIndex + 1) % menuItems.length);
										}
										return;
									}
								}
							} else {
								if (rectsOverlap(touchX, touchY, 1, 1, 345, 405, 175, 40)) {
									pendingAction = 128;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1,
										screenWidth - 50, screenHeight - 70, 50, 70)) {
									pendingAction = 64;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 0,
										0, centerX - 1, screenHeight)) {
									if (!menuLocked) {
										mainMenuIndex--;
										if (mainMenuIndex < 0) {
											mainMenuIndex = (byte) (menuItems.length - 1);
										}
									}
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1,
										centerX, 0, centerX, screenHeight)) {
									if (!menuLocked) {
										mainMenuIndex = (byte) ((mainMenuIndex + 1) % menuItems.length);
									}
									return;
								}
							}
						} else if (gameState != 5 && gameState != 4) {
							// The next-level button enters state 13 first. It then raises level,
							// which stops at 19, resets the session, and clears optionChecked for
							// the level before the new one.
							if (gameState == 14) {
								if (rectsOverlap(touchX, touchY, 1, 1, 0,
										screenHeight - 40, 60, 40)) {
									enterState((byte) 13, 7, null);
									needsReset = false;
									if (level < 19) {
										level++;
									}
									saveGame();
									resetSession();
									optionChecked[level - 1] = false;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, 0, 0,
										centerX - 1, screenHeight)) {
									pendingAction = 512;
									addFlags(pendingAction);
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1,
										centerX, 0, centerX, screenHeight)) {
									pendingAction = 1024;
									addFlags(pendingAction);
									return;
								}
							} else if (gameState == 3) {
								if (!handleSideTap(touchX, touchY)) {
									if (rectsOverlap(touchX, touchY, 1, 1, 260, 300, 130, 30)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0, 0,
											centerX - 1, screenHeight)) {
										pendingAction = 512;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											centerX, 0, centerX, screenHeight)) {
										pendingAction = 1024;
										addFlags(pendingAction);
										return;
									}
								}
							} else if (gameState == 18) {
								if (screenWidth == 480) {
									// While heroUpgradeConfirmOpen is set, this screen works as a modal. The
									// left bar half confirms with 128, the right half cancels, and
									// every other tap is swallowed by the return.
									if (heroUpgradeConfirmOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											heroUpgradeConfirmOpen = false;
										}
										return;
									}
									// Hero portraits form two columns by three rows, numbered
									// across each row: 0 1 / 2 3 / 4 5.
									if (rectsOverlap(touchX, touchY, 1, 1, 89, 39, 47, 47)) {
										selectedHero = 0;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 150, 39, 47, 47)) {
										selectedHero = 1;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 89, 126, 47, 47)) {
										selectedHero = 2;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 150, 126, 47, 47)) {
										selectedHero = 3;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 89, 211, 47, 47)) {
										selectedHero = 4;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 150, 211, 47, 47)) {
										selectedHero = 5;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 299, 163, 54, 33)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										enterState((byte) 22, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										enterState((byte) 17, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 202, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
									// The bottom bar splits into two halves, each uiCoinX / 2
									// wide: the left one goes to state 8 and the right one to
									// state 13.
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 13, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
								} else {
									if (heroUpgradeConfirmOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											heroUpgradeConfirmOpen = false;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 122, 49, 47, 47)) {
										selectedHero = 0;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 202, 49, 47, 47)) {
										selectedHero = 1;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 122, 133, 47, 47)) {
										selectedHero = 2;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 202, 133, 47, 47)) {
										selectedHero = 3;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 122, 218, 47, 47)) {
										selectedHero = 4;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 202, 218, 47, 47)) {
										selectedHero = 5;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 153, 330, 54, 33)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										enterState((byte) 22, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										enterState((byte) 17, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 13, 7, null);
										return;
									}
								}
							} else if (gameState == 17) {
								if (screenWidth == 480) {
									// skillUpgradeConfirmOpen makes the same modal as heroUpgradeConfirmOpen on state 18.
									// Only the two bar halves respond.
									if (skillUpgradeConfirmOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											skillUpgradeConfirmOpen = false;
										}
										return;
									}
									// Slots 0 to 2 stack 70 pixels apart and use the shared slot
									// icon size.
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 30,
											ResourceConfig.uiIconWidth, ResourceConfig.uiIconHeight)) {
										selectedSlot = 0;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 100,
											ResourceConfig.uiIconWidth, ResourceConfig.uiIconHeight)) {
										selectedSlot = 1;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 170,
											ResourceConfig.uiIconWidth, ResourceConfig.uiIconHeight)) {
										selectedSlot = 2;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 310, 190, 65, 35)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 62, 65, 36)) {
										enterState((byte) 18, 6, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										enterState((byte) 22, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 13, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
								} else {
									if (skillUpgradeConfirmOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											skillUpgradeConfirmOpen = false;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 125, 65,
											ResourceConfig.uiIconWidth, ResourceConfig.uiIconHeight)) {
										selectedSlot = 0;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 125, 135,
											ResourceConfig.uiIconWidth, ResourceConfig.uiIconHeight)) {
										selectedSlot = 1;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 125, 205,
											ResourceConfig.uiIconWidth, ResourceConfig.uiIconHeight)) {
										selectedSlot = 2;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 153, 330, 54, 33)) {
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 62, 65, 36)) {
										enterState((byte) 18, 6, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										enterState((byte) 22, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										enterState((byte) 13, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
								}
							} else if (gameState == 22) {
								if (screenWidth == 480) {
									// A dialog on this screen does not block taps outside its two
									// bar halves. Every later button checks !equipConfirmOpen &&
									// !buyDialogOpen instead, except the confirm button.
									if (buyDialogOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											buyDialogOpen = false;
											return;
										}
									}

									if (equipConfirmOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											equipConfirmOpen = false;
											return;
										}
									}

									if (rectsOverlap(touchX, touchY, 1, 1, 82, 30, 70, 35)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											tabIndex = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 150, 30, 70, 35)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											tabIndex = 1;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 215, 30, 70, 35)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											tabIndex = 2;
										}
										return;
									}
									// Weapon and armour cycle through 0 to 10 and accessories
									// through 0 to 5. The owned and equipped arrays need at least
									// 11 and 6 entries. Stepping back from 0 gives 10 (or 5), and
									// stepping forward from 10 gives 0.
									if (rectsOverlap(touchX, touchY, 1, 1, 75, 65, 65, 135)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											switch (tabIndex) {
											case 0:
												weaponIndex--;
												if (weaponIndex < 0) {
													weaponIndex = 10;
												}
												break;
											case 1:
												armorIndex--;
												if (armorIndex < 0) {
													armorIndex = 10;
												}
												break;
											case 2:
												accessoryIndex--;
												if (accessoryIndex < 0) {
													accessoryIndex = 5;
												}
												break;
											default:
												break;
											}
											cursorDir = 0;
											animStep = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 187, 65, 65, 135)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											switch (tabIndex) {
											case 0:
												weaponIndex = (byte) ((weaponIndex + 1) % 11);
												break;
											case 1:
												armorIndex = (byte) ((armorIndex + 1) % 11);
												break;
											case 2:
												accessoryIndex = (byte) ((accessoryIndex + 1) % 6);
												break;
											default:
												break;
											}
											cursorDir = 1;
											animStep = 0;
										}
										return;
									}
									// On every tab, and whether or not the item is owned and
									// equipped, this button raises 128.
									if (rectsOverlap(touchX, touchY, 1, 1, 270, 180, 65, 35)) {
										switch (tabIndex) {
										case 0:
											if (weaponOwned[weaponIndex] && weaponEquipped[weaponIndex]) {
												pendingAction = 128;
												addFlags(pendingAction);
												return;
											}
											break;
										case 1:
											if (armorOwned[armorIndex] && armorEquipped[armorIndex]) {
												pendingAction = 128;
												addFlags(pendingAction);
												return;
											}
											break;
										case 2:
											if (accessoryOwned[accessoryIndex] && accessoryEquipped[accessoryIndex]) {
												pendingAction = 128;
												addFlags(pendingAction);
												return;
											}
											break;
										default:
											break;
										}
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 62, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 18, 6, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 22, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 17, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 8, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 13, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 20, 4, null);
										}
										return;
									}
								} else {
									if (buyDialogOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											buyDialogOpen = false;
											return;
										}
									}

									if (equipConfirmOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiCoinY,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiCoinY)) {
											equipConfirmOpen = false;
											return;
										}
									}

									if (rectsOverlap(touchX, touchY, 1, 1, 77, 24, 95, 65)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											tabIndex = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 170, 30, 90, 65)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											tabIndex = 1;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 259, 30, 90, 65)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											tabIndex = 2;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 70, 100, 150)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											switch (tabIndex) {
											case 0:
												weaponIndex--;
												if (weaponIndex < 0) {
													weaponIndex = 10;
												}
												break;
											case 1:
												armorIndex--;
												if (armorIndex < 0) {
													armorIndex = 10;
												}
												break;
											case 2:
												accessoryIndex--;
												if (accessoryIndex < 0) {
													accessoryIndex = 5;
												}
												break;
											default:
												break;
											}
											cursorDir = 0;
											animStep = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 177, 70, 100, 150)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											switch (tabIndex) {
											case 0:
												weaponIndex = (byte) ((weaponIndex + 1) % 11);
												break;
											case 1:
												armorIndex = (byte) ((armorIndex + 1) % 11);
												break;
											case 2:
												accessoryIndex = (byte) ((accessoryIndex + 1) % 6);
												break;
											default:
												break;
											}
											cursorDir = 1;
											animStep = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 180, 330, 65, 35)) {
										switch (tabIndex) {
										case 0:
											if (weaponOwned[weaponIndex] && weaponEquipped[weaponIndex]) {
												pendingAction = 128;
												addFlags(pendingAction);
												return;
											}
											break;
										case 1:
											if (armorOwned[armorIndex] && armorEquipped[armorIndex]) {
												pendingAction = 128;
												addFlags(pendingAction);
												return;
											}
											break;
										case 2:
											if (accessoryOwned[accessoryIndex] && accessoryEquipped[accessoryIndex]) {
												pendingAction = 128;
												addFlags(pendingAction);
												return;
											}
											break;
										default:
											break;
										}
										pendingAction = 128;
										addFlags(pendingAction);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 62, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 18, 6, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 22, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 17, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 8, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiCoinY,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiCoinY)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 13, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										if (!equipConfirmOpen && !buyDialogOpen) {
											enterState((byte) 20, 4, null);
										}
										return;
									}
								}
							} else if (gameState == 12) {
								// For width 960 a miss here falls into the next block, which has
								// no 960 case, so the tap does nothing.
								if (screenWidth == 960) {
									if (rectsOverlap(touchX, touchY, 1, 1, 385, 90,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 8, 2, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 385, 140,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 21, 6, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 385, 200,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 6, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 385, 255,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 5, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 385, 315,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										// The session is reset before entering state 3.
										resetSession();
										enterState((byte) 3, 7, null);
										return;
									}
								}
								if (screenWidth != 800 && screenWidth != 854) {
									if (screenWidth == 480) {
										if (rectsOverlap(touchX, touchY, 1, 1, 170, 18, 130, 40)) {
											enterState((byte) 8, 2, null);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 170, 60, 130, 40)) {
											enterState((byte) 21, 6, null);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 170, 100, 130, 40)) {
											enterState((byte) 6, 4, null);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 170, 140, 130, 40)) {
											enterState((byte) 5, 4, null);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1, 170, 180, 130, 40)) {
											resetSession();
											enterState((byte) 3, 7, null);
											return;
										}
									}
								} else {
									if (rectsOverlap(touchX, touchY, 1, 1, 305, 85,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 8, 2, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 305, 147,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 21, 6, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 305, 203,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 6, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 305, 259,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										enterState((byte) 5, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 305, 317,
											ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
										resetSession();
										enterState((byte) 3, 7, null);
										return;
									}
								}
							} else if (gameState == 21) {
								if (rectsOverlap(touchX, touchY, 1, 1,
										screenWidth - ResourceConfig.uiCoinX / 2,
										screenHeight - ResourceConfig.uiCoinY,
										ResourceConfig.uiCoinX / 2,
										ResourceConfig.uiCoinY)) {
									enterState((byte) 12, 6, null);
									return;
								}
							} else if (gameState == 20) {
								if (handleSideTap(touchX, touchY)) {
									return;
								}
								// Four options in a 2x2 grid, 40 pixels either side of centerX,
								// numbered across each row: 0 1 / 2 3.
								if (rectsOverlap(touchX, touchY, 1, 1,
										centerX - ResourceConfig.menuButtonWidth - 40, 90,
										ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
									selectedIndex = 0;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, centerX + 40, 90,
										ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
									selectedIndex = 1;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1,
										centerX - ResourceConfig.menuButtonWidth - 40, 160,
										ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
									selectedIndex = 2;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, centerX + 40, 160,
										ResourceConfig.menuButtonWidth, ResourceConfig.menuButtonHeight)) {
									selectedIndex = 3;
									return;
								}
								// The side tabs are offered only when compactLayout is false. This
								// screen has no tab back to itself.
								if (!compactLayout) {
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 62, 65, 36)) {
										enterState((byte) 18, 6, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										enterState((byte) 22, 4, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										enterState((byte) 17, 4, null);
										return;
									}
								}
							} else if (gameState != 16
									&& gameState != 24 && !dialogVisible) {
								if (handleSideTap(touchX, touchY)) {
								}

							} else {
								// States 16 and 24 and any visible dialog come here. Outside state
								// 16, any on-screen tap raises 128.
								System.out.println("IsDialog = " + dialogVisible);
								if (gameState == 16) {
									System.out.println("Level = " + level);
									System.out.println("GuideNum = " + guideStep);
									// The scripted guide exists only for levels 0 and 1. Other
									// levels in state 16 ignore taps.
									switch (level) {
									case 0:
										switch (guideStep) {
										case 0:
											if (rectsOverlap(touchX, touchY, 1, 1,
													centerX, 0, centerX,
													screenHeight)) {
												guideStep++;
												showDialog("\u63d0\u793a", tutorialHints[1][1], 0, 0);
												return;
											}
											break;
										case 1:
											// This step accepts a tap in the left 400 pixels. That
											// is the left half only when screenWidth is 800.
											if (rectsOverlap(touchX, touchY, 1, 1,
													0, 0, 400,
													screenHeight)) {
												guideStep++;
												showDialog("\u63d0\u793a", tutorialHints[1][2], 0, 0);
												return;
											}
											break;
										case 2:
											// Steps 2 and 3 advance on any tap, even outside the
											// screen rectangle.
											guideStep++;
											showDialog("\u63d0\u793a", tutorialHints[1][3], 0, 0);
											break;
										case 3:
											guideStep++;
											showDialog("\u63d0\u793a", tutorialHints[1][4], 0, 0);
											break;
										case 4:
											// The last step starts play. closeDialog and
											// setSceneActor run before entering state 8, and the guide
											// counters return to 0.
											if (rectsOverlap(touchX, touchY, 1, 1,
													0, 0, screenWidth,
													screenHeight)) {
												closeDialog();
												setSceneActor(player, true);
												enterState((byte) 8, 2, null);
												guideStep = 0;
												guideRunning = false;
											}
											break;
										default:
											break;
										}
										break;
									case 1:
										// Each tip tab works once: the tap clears its own flag and
										// tipShown.
										if (equipTabGuidePending && rectsOverlap(touchX, touchY, 1, 1,
												0, 115, 120, 80)) {
											enterState((byte) 22, 2, null);
											equipTabGuidePending = false;
											tipShown = false;
										}
										if (skillTabGuidePending && rectsOverlap(touchX, touchY, 1, 1,
												0, 165, 120, 80)) {
											enterState((byte) 17, 2, null);
											skillTabGuidePending = false;
											tipShown = false;
										}
										// heroGuideActive, equipGuideActive and skillGuideActive each pick a
										// guided flow, but all of them step the same guideStep.
										// Whichever flags are set on one tap act on the same
										// counter in this order.
										if (heroGuideActive) {
											switch (guideStep) {
											case 0:
												// The step 0 text is re-posted on every tap. Only a
												// tap on (120,45) moves on to step 1.
												showDialog("\u63d0\u793a", tutorialHints[2][0], 0, 0);
												if (rectsOverlap(touchX, touchY, 1, 1,
														120, 45, 120, 80)) {
													guideStep++;
													showDialog("\u63d0\u793a", tutorialHints[2][1], 0, 0);
												}
												break;
											case 1:
												if (screenWidth == 480) {
													if (rectsOverlap(touchX, touchY,
															1, 1, 295, 160, 120, 80)) {
														showDialog("\u63d0\u793a", tutorialHints[2][2], 0, 0);
														guideStep++;
														heroUpgradeConfirmOpen = true;
													}
													break;
												}
												if (rectsOverlap(touchX, touchY,
														1, 1, 151, 330, 120, 80)) {
													showDialog("\u63d0\u793a", tutorialHints[2][2], 0, 0);
													guideStep++;
													heroUpgradeConfirmOpen = true;
												}
												break;
											case 2:
												closeDialog();
												guideStep++;
												break;
											case 3:
												guideStep = 0;
												guideRunning = false;
												enterState((byte) 18, 2, null);
												// The upgrade needs gold of at least the cost
												// UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]].
												// With cost 500, gold 499 is refused and gold 500
												// leaves 0 and raises the hero's extraBytes by one.
												if (gold >= UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]]) {
													gold -= UNIT_UPGRADE_COSTS[selectedHero][extraBytes[selectedHero]];
													extraBytes[selectedHero]++;
													heroUpgradeConfirmOpen = false;
													sellMode = false;
													saveGame();
													postMessage("\u5347\u7ea7\u6210\u529f", 0);
												} else {
													// The shortage message is skipped when flags2[6] is
													// 1. heroUpgradeConfirmOpen is cleared on both outcomes.
													if (flags2[6] != 1)
														postMessage("\u91d1\u94b1\u4e0d\u8db3", 0);
													heroUpgradeConfirmOpen = false;
												}
												// equipTabGuidePending is set whether the upgrade succeeded
												// or not. That arms the tab tap at (0,115) that
												// opens state 22 for the next guided flow.
												equipTabGuidePending = true;
												break;
											default:
												break;
											}
										}
										if (equipGuideActive) {
											switch (guideStep) {
											case 0:
												if (rectsOverlap(touchX, touchY, 1, 1,
														225, 65, 65, 150)) {
													guideStep++;
													weaponIndex = 2;
													showDialog("\u63d0\u793a", tutorialHints[2][4], 0, 0);
												}
												break;
											case 1:
												if (screenWidth == 480) {
													if (rectsOverlap(touchX, touchY,
															1, 1, 295, 160, 120, 80)) {
														guideStep++;
														buyDialogOpen = true;
														showDialog("\u63d0\u793a", tutorialHints[2][5], 0, 0);
													}
													break;
												}
												if (rectsOverlap(touchX, touchY,
														1, 1, 150, 330, 120, 80)) {
													guideStep++;
													buyDialogOpen = true;
													showDialog("\u63d0\u793a", tutorialHints[2][5], 0, 0);
												}
												break;
											case 2:
												closeDialog();
												guideStep++;
												break;
											case 3:
												if (rectsOverlap(touchX, touchY, 1, 1,
														0, screenHeight - 70, 72,
														72)) {
													// Buys the item at weaponIndex, which the first step
													// of this flow sets to 2. It is marked owned and
													// equipped, and chosenIds[0] records it.
													gold -= SWORD_STATS[weaponIndex][1];
													weaponOwned[weaponIndex] = true;
													weaponEquipped[weaponIndex] = true;
													selectExclusive(weaponEquipped,
															weaponIndex);
													chosenIds[0] = weaponIndex;
													postMessage("\u8d2d\u4e70\u6210\u529f", 0);
													buyDialogOpen = false;
													enterState((byte) 22, 2, null);
													guideStep = 0;
													equipGuideActive = false;
													guideRunning = false;
													saveGame();
													// skillTabGuidePending arms the tap at (0,165) that opens
													// state 17 for the last guided flow.
													skillTabGuidePending = true;
												}
												break;
											default:
												break;
											}
										}
										if (skillGuideActive) {
											switch (guideStep) {
											case 0:
												if (rectsOverlap(touchX, touchY, 1, 1,
														100, 63, 80, 80)) {
													guideStep++;
													showDialog("\u63d0\u793a", tutorialHints[2][7], 0, 0);
												}
												break;
											case 1:
												if (screenWidth == 480) {
													if (rectsOverlap(touchX, touchY,
															1, 1, 310, 190, 120, 80)) {
														guideStep++;
														showDialog("\u63d0\u793a", tutorialHints[2][8], 0, 0);
														skillUpgradeConfirmOpen = true;
													}
													break;
												}
												if (rectsOverlap(touchX, touchY,
														1, 1, 150, 327, 80, 80)) {
													guideStep++;
													showDialog("\u63d0\u793a", tutorialHints[2][8], 0, 0);
													skillUpgradeConfirmOpen = true;
												}
												break;
											case 2:
												// closeDialog runs on every tap in this step,
												// including taps that miss the button.
												closeDialog();
												if (rectsOverlap(touchX, touchY, 1, 1,
														0, screenHeight - 70, 70, 70)) {
													enterState((byte) 17, 2, null);
													// The price is the row for the next level,
													// levelBytes[selectedSlot] + 1, column 3. A slot at
													// level 2 reads row 3. Here gold equal to the price
													// is enough.
													if (gold >= STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][3]) {
														gold -= STORM_SKILL_TIERS[levelBytes[selectedSlot] + 1][3];
														levelBytes[selectedSlot]++;
														skillUpgradeConfirmOpen = false;
														postMessage("\u5347\u7ea7\u6210\u529f", 0);
														saveGame();
													}

													guideStep = 0;
													guideRunning = false;
												}
												break;
											default:
												break;
											}
										}
										break;
									default:
										break;
									}
								} else if (rectsOverlap(touchX, touchY, 1, 1, 0, 0,
										screenWidth, screenHeight)) {
									pendingAction = 128;
									addFlags(pendingAction);
									return;
								}
							}
						} else if (!handleSideTap(touchX, touchY)) {
							// States 4 and 5 only page. After the side area, the left half raises
							// 512 and the right half raises 1024.
							if (rectsOverlap(touchX, touchY, 1, 1, 0, 0,
									centerX - 1, screenHeight)) {
								pendingAction = 512;
								addFlags(pendingAction);
								return;
							}
							if (rectsOverlap(touchX, touchY, 1, 1,
									centerX, 0, centerX, screenHeight)) {
								pendingAction = 1024;
								addFlags(pendingAction);
								return;
							}
						}
						// Reached by every tap that no branch returned from. It prints the guide
						// step.
						System.out.println("GuideNum = " + guideStep);
					}
				}
			}
		}
	}

    public void drawRewardPanel(Graphics g) {
    drawFrame2(g, centerX - 80, 91, 160, 110);
    drawTileFrame(g, 0, getImage(52), centerX - 54, 75, 0, 0, 108, 33);
    g.drawImage2(getImage(53), centerX - 75, 170.0F, 0);
    drawWhiteText(g, "过关奖励", centerX - charUnit * 2, 118, 3, 0);
    g.drawImage2(getImage(81), centerX - 25, 150.0F, 0);
    g.setColor(0xffffff);
    // optionChecked[level] picks row 0 or row 1 of LEVEL_REWARDS, so both arrays must have an entry
    // for the current level.
    if (optionChecked[level]) {
      // The cell width is digitStripWidth divided by 13, the length of "0123456789/%s". The strip in
      // image 83 must follow this character order, and changing the string changes the divisor.
      drawDigits(g, getImage(83), "" + LEVEL_REWARDS[0][level], "0123456789/%s",
              centerX, 146, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
    } else {
      drawDigits(g, getImage(83), "" + LEVEL_REWARDS[1][level], "0123456789/%s",
              centerX, 146, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
    }
    drawNavArrows(g, true, false);
  }

  public void loadImages2() {
    try {
      logoImage = Image.load("/Logo/cp.png");
        // The 960-wide layout uses its own jpg set. Every other width loads the 800 backs and
        // bgImages here, and the 480 block below then replaces levelBack1 to levelBack4.
        if (screenWidth == 960) {

            bgFull = Image.load("/540X960/back.jpg");
            bottomBarImage = Image.load("/540X960/Prop_Bar854.jpg");
            backgroundImage = Image.load("/540X960/ui_background.jpg");
        } else {
            levelBack1 = Image.load("/480X800/level_1_Back.png");
            levelBack2 = Image.load("/480X800/level_2_Back.png");
            levelBack3 = Image.load("/480X800/level_3_Back.png");
            levelBack4 = Image.load("/480X800/level_4_Back.png");
            bgImages[0]=Image.load("/NewPng/bg1.png");
            bgImages[1]=Image.load("/NewPng/bg2.png");
            bgImages[2]=Image.load("/NewPng/bg3.png");
            bgImages[3]=Image.load("/NewPng/bg4.png");
        }

      if (screenWidth == 480) {
        bgTopLeft = Image.load("/Reward/320/image_back0.png");
        bgTopRight = Image.load("/Reward/320/image_back1.png");
        bgBottomLeft = Image.load("/Reward/320/image_back2.png");
        bgBottomRight = Image.load("/Reward/320/image_back3.png");
      } else if (screenWidth == 960) {
        bgTopLeft = Image.load("/540X960/image_back0.png");
        bgTopRight = Image.load("/540X960/image_back1.png");
        bgBottomLeft = Image.load("/540X960/image_back2.png");
        bgBottomRight = Image.load("/540X960/image_back3.png");
      } else {
        bgTopLeft = Image.load("/Reward/image_back0.png");
        bgTopRight = Image.load("/Reward/image_back1.png");
        bgBottomLeft = Image.load("/Reward/image_back2.png");
        bgBottomRight = Image.load("/Reward/image_back3.png");
      }
      dayLabels = Image.load("/Reward/mark-day.png");
      panelImage = Image.load("/Reward/mark-everyday.png");
      markRewardImage = Image.load("/Reward/mark-reward.png");
      coinIcon = Image.load("/Reward/mark-right.png");
      leaveButton = Image.load("/Reward/mark-leave.png");
      claimButton = Image.load("/Reward/mark-get.png");
      day5Label = Image.load("/Reward/mark_day5.png");
      backButtonImage = Image.load("/Reward/cover_moregame.png");
      guideArrowImage = Image.load("/Reward/guide_arrow.png");
      iconImage = Image.load("/NewPng/stat_word3.png");
      levelSelectImage = Image.load("/NewPng/ui_level_select.png");
      levelShadowImage = Image.load("/NewPng/ui_level_shadow.png");
        if (screenWidth == 854) {
            bottomBar854Image = Image.load("/NewPng/Prop_Bar854.png");
        }
      // This must stay after the shared loads above, because it replaces levelSelectImage, levelShadowImage
      // and levelBack1 to levelBack4 with the 480 versions. Fields assigned only here keep their
      // previous values on other widths.
      if (screenWidth == 480) {
        navArrowLarge = Image.load("/NewPng/ui_yesno_02.png");
        yesNoImage3 = Image.load("/NewPng/ui_yesno_03.png");

        navArrowSmall = Image.load("/NewPng/ui_yesno_04.png");
        yesNoImage5 = Image.load("/NewPng/ui_yesno_05.png");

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
        levelSelectImage = Image.load("/NewPng/ui_level_select_l.png");
        levelShadowImage = Image.load("/NewPng/ui_level_shadow_l.png");
        //关卡UI资源
        levelBack1 = Image.load("/NewPng/level_1_Back.png");
        levelBack2 = Image.load("/NewPng/level_2_Back.png");
        levelBack3 = Image.load("/NewPng/level_3_Back.png");
        levelBack4 = Image.load("/NewPng/level_4_Back.png");

        backImage = Image.load("/NewPng/cover.png");
        bgFull = Image.load("/NewPng/back.png");
        bottomBarImage = Image.load("/NewPng/Prop_Bar.png");

        backgroundImage = Image.load("/NewPng/ui_background.png");
        digitFont = Image.load("/NewPng/ui_num1.png");

        emptySlotImage = Image.load("/NewPng/ui_lock1.png");
        skillIconReady1 = Image.load("/NewPng/ui_skill1.png");
        skillIconLocked1 = Image.load("/NewPng/ui_skill1_1.png");
        skillIconReady2 = Image.load("/NewPng/ui_skill2.png");
        skillIconLocked2 = Image.load("/NewPng/ui_skill2_1.png");
        skillIconReady3 = Image.load("/NewPng/ui_skill3.png");
        skillIconLocked3 = Image.load("/NewPng/ui_skill3_1.png");

        cooldownOverlayImage = Image.load("/NewPng/skill_cd.png");
        frameImage = Image.load("/NewPng/cover_word.png");
        menuIcon = Image.load("/NewPng/menu_word.png");
        buttonImage = Image.load("/NewPng/systembar.png");
        introImage = Image.load("/NewPng/Introduce.png");


        ResourceConfig.coverWordWidth = 0x61;
        ResourceConfig.coverWordHeight = 0x64;
        ResourceConfig.menuWordWidth = 0x61;
        ResourceConfig.menuWordHeight = 0x64;
        ResourceConfig.menuButtonWidth = 0x87;
        ResourceConfig.menuButtonHeight = 0x23;
      } else if (screenWidth == 960) {
        introImage = Image.load("/540X960/Introduce.jpg");
      }
      // The buffer takes the current screenWidth and screenHeight, so initLayout must already have
      // run for it to match the screen.
      background = Image.create(screenWidth, screenHeight);
      graphics = background.getGraphics();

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
      // Page taps count only in state 13 and only while levelMapReady is set.
      if (gameState == 13) {
          if (levelMapReady) {
              if (rectsOverlap(x, y, 1, 1, 30, centerY - 25, 50, 50)) {
                  //点击左侧
                  if (Math.abs(levelMapOffsetX) / screenWidth != 3) {
                      if (!turningToNextPage && !turningToPrevPage && !Main.scrolling) {
                          turningToNextPage = true;
                          // The move starts a full screen width away.
                          pageScrollRemaining = screenWidth;
                      }
                      System.out.println("点击左面");
                  }

              } else if (rectsOverlap(x, y, 1, 1, screenWidth - 30 - 36, centerY - 25, 50, 50)) {
                  //点击右侧
                  if (Math.abs(levelMapOffsetX) / screenWidth != 0) {
                      if (!Main.scrolling) {
                          if (!turningToNextPage && !turningToPrevPage) {
                              turningToPrevPage = true;
                              pageScrollRemaining = screenWidth;
                          }

                          System.out.println("点击右面");
                      }
                  }
              } else {
                  // five level slots per page: four corners and the centre
                  if (levelMapOffsetX % screenWidth == 0) {
                      // gridWidth / 5 is divided before the multiply, so integer truncation
                      // happens first. Each hit box is 150x150 from the cell's top-left.
                      if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (1) - cellSize / 2, margin + gridHeight / (5) * (1) - cellSize / 2, 150, 150)) {
                          // The slot index is page * 5 plus a position: 0 top-left, 1 top-right, 2
                          // bottom-left, 3 bottom-right, 4 centre. The centre slot of page 1 is
                          // index 9. The product is taken before abs, so a negative offset still
                          // gives a positive index.
                          if (collected[Math.abs(levelMapOffsetX / screenWidth * 5) + 0]) {
                              // Entry also requires collected[level], the current level. The
                              // tapped slot does not change level here.
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (4) - cellSize / 2, margin + gridHeight / (5) * (1) - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(levelMapOffsetX / screenWidth * 5) + 1]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (2) - cellSize / 2, centerY - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(levelMapOffsetX / screenWidth * 5) + 4]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (1) - cellSize / 2, margin + gridHeight / (5) * (4) - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(levelMapOffsetX / screenWidth * 5) + 2]) {
                              if (collected[level]) {
                                  enterState((byte) 18, 7, null);
                              }
                          }
                      } else if (rectsOverlap(x, y, 1, 1, margin + gridWidth / (5) * (4) - cellSize / 2, margin + gridHeight / (5) * (4) - cellSize / 2, 150, 150)) {
                          if (collected[Math.abs(levelMapOffsetX / screenWidth * 5) + 3]) {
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

    public void drawDefeatPanel(Graphics g) {
    drawFrame2(g, centerX - 65, 91, 130, 110);
    drawTileFrame(g, 1, getImage(52), centerX - 54, 75, 0, 0, 108, 33);
    g.drawImage2(getImage(53), centerX - 75, 175.0F, 0);

    drawNavArrows(g, true, false);
  }

  public void initLayout() {
      screenWidth = Main.screenWidth;
      screenHeight = Main.screenHeight;
    // Both copies of the screen size are kept in step with Main.
    Canvas.displayWidth = Main.screenWidth;
    Canvas.displayHeight = Main.screenHeight;
    viewHeight = screenHeight;
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
    // At 480 wide the font objects are not rebuilt, so charWidth and the other metrics keep their
    // class-load values.
    if (screenWidth == 480) {
      Font.defaultSize = 18;
      SPAWN_POSITIONS[0][2] = 190;
      leftPanelX = centerX;
    } else {
      Font.defaultSize = 24;
      // the battle camera (updateScroll) holds the player at screen x 400, as drawGame does the background
      leftPanelX = 400;
      // Each metric depends on the one before it, so the font must be rebuilt before widths are
      // measured and widths measured before lineHeight.
      fontLarge = Font.getFont(32, 0, 8);
      font = fontLarge;
      charWidth = font.charWidth('中');
      asciiCharWidth = font.charWidth('A');
      lineHeight = charWidth == font.getHeight() ? charWidth + 2 : font.getHeight();
      charUnit = charWidth;
    }
    // This counts how many wide characters fit after a 15-pixel margin.
    columns = (screenWidth - 15) / (charWidth);
    panelWidth = screenWidth;
    // With lineHeight 34 and viewHeight 480, dialogHeight is 80, dialogTop is 400, buttonHeight is
    // 44 and dialogBoxY is 353. That puts dialogTextY at 358, centring the text in the button.
    dialogHeight = lineHeight * 2 + 12;
    dialogLeft = 0;
    dialogTop = viewHeight - dialogHeight;
    buttonWidth = charWidth * 4 + 20;
    buttonHeight = lineHeight + 10;
    dialogBoxX = 5;
    dialogBoxY = viewHeight - dialogHeight - 3 - buttonHeight;
    dialogTextY = dialogBoxY + (buttonHeight - lineHeight) / 2;
    dialogRowY = dialogTop + 5;
  }

    public void drawGuideOverlay(Graphics g) {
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
              g.drawImage2(guideArrowImage, (screenWidth / 4) * 3, centerY - 29, 0);
            } else {
              g.drawImage2(guideArrowImage, (screenWidth / 4) * 3, centerY - 32, 0);
            }

            break;
          case 1:
            fillRectAlpha(g, centerX, 0, centerX, screenHeight, 0x88000000);
            if ((frameCounter % 5) < 3) {
              g.drawImage2(guideArrowImage, (screenWidth / 4) * 1, centerY - 29, 0);
            } else {
              g.drawImage2(guideArrowImage, (screenWidth / 4) * 1, centerY - 32, 0);
            }
            break;
          case 3:
            g.drawImage2(getImage(21), 10.0F, 285.0F, 0);
            g.drawImage2(getImage(18), screenWidth - 80, 285.0F, 0);
            break;
          case 4:
            // The offset rises 50 per frame and is capped at 1000, which takes 20 frames from 0.
            // changeScene runs on every frame of this step.
            if (scrollOffset4 < 1000) {
              scrollOffset4 += 50;
              if (scrollOffset4 > 1000) {
                scrollOffset4 = 1000;
              }
            }
            changeScene(scrollOffset4, 0, true);
            break;

        }
        break;
      case 1:
        // heroGuideActive, equipGuideActive and skillGuideActive are checked independently, so more than one
        // pointer can be drawn in the same frame.
        if (heroGuideActive) {
          // Only the 480 layout uses fixed positions. Other widths place the bottom pointer from
          // screenHeight, the image height and a 10-pixel gap.
          if(screenWidth==480){
            switch (guideStep) {
              case 0:
                g.drawImage2(getImage(15), 145.0F, 45.0F, 0);
                break;
              case 1:
                g.drawImage2(getImage(15), 350.0F, 185.0F, 0);
                break;
              case 3:
                g.drawImage2(getImage(15), 80.0F, 282.0F, 0);
                break;
            }
          }else {
            switch (guideStep) {
              case 0:
                g.drawImage2(getImage(15), 185.0F, 58.0F, 0);
                break;
              case 1:
                g.drawImage2(getImage(15), 228.0F, 334.0F, 0);
                break;
              case 3:
                g.drawImage2(getImage(15), 80.0F, screenHeight - getImage(15).getHeight() - 10, 0);
                break;
            }
          }
        }
        if (equipGuideActive) {
          if(screenWidth==480){
            switch (guideStep) {

              case 0:
                g.drawImage2(getImage(15), 250.0F, 145.0F, 0);
                break;
              case 1:
                g.drawImage2(getImage(15), 350.0F, 185.0F, 0);
                break;
              case 3:
                g.drawImage2(getImage(15), 80.0F, 282.0F, 0);
                break;
            }
          }else {
            switch (guideStep) {
              case 0:
                g.drawImage2(getImage(15), 280.0F, 145.0F, 0);
                break;
              case 1:
                g.drawImage2(getImage(15), 237.0F, 335.0F, 0);
                break;
              case 3:
                g.drawImage2(getImage(15), 90.0F, screenHeight - getImage(15).getHeight() - 10, 0);
                break;
            }
          }
        }
        if (skillGuideActive) {
          if(screenWidth==480){
            switch (guideStep) {
              case 0:
                g.drawImage2(getImage(15), 220.0F, 40.0F, 0);
                break;
              case 1:
                g.drawImage2(getImage(15), 390.0F, 194.0F, 0);
                break;
              // This pointer uses step 2 where the other two use step 3.
              case 2:
                g.drawImage2(getImage(15), 90.0F, 282.0F, 0);
                break;
            }
          }else {
            switch (guideStep) {
              case 0:
                g.drawImage2(getImage(15), 162.0F, 81.0F, 0);
                break;
              case 1:
                g.drawImage2(getImage(15), 236.0F, 335.0F, 0);
                break;
              case 2:
                g.drawImage2(getImage(15), 90.0F, screenHeight - getImage(15).getHeight() - 10, 0);
                break;
            }
          }
        }
        // equipTabGuidePending takes precedence, so the hint pointer shows only when it is clear.
        if (equipTabGuidePending) {
          g.drawImage2(getImage(15), 75.0F, 120.0F, 0);
        } else if (skillTabGuidePending) {
          g.drawImage2(getImage(15), 75.0F, 170.0F, 0);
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
    soundManager.loadSounds(context);
    // mediaPlayers must already hold at least 2 slots, and context must be set. The second sound
    // relies on the raw resource after mm3 having the next id.
    for (int i = 0;i<2;i++){
      mediaPlayers[i]= MediaPlayer.create(context,R.raw.mid0+i);
    }
  }

    // Draws the heads-up display for the three screen layouts: the bottom bar, the counters,
    // the cooldown slots and the stat bars.
    public void drawBattleHud(Graphics graphics) {
        // Layouts are keyed on the exact screen width: 480, 960, and every other width. The 480
        // layout uses the image fields on this instance. The others fetch images by index through
        // getImage.
        if (screenWidth == 480) {
            graphics.drawImage2(bottomBarImage, 0.0F, screenHeight - 58, 0);
            paintUnitMarkers(graphics, 260, 28, mapWidth, mapHeight, 240);
            graphics.drawImage2(getImage(22), 0.0F, 0.0F, 0);
            // The label font is 120 px across the 12 characters of "0123456789:/", so 10 px each.
            // Every extra digit moves the start 10 px left: 43 for one digit, 30 for two, 20 for
            // three, and 10 for four or more. Negative values take the one-digit case.
            int animLabelX = player.energy < 10 ? 43
                    : player.energy >= 10 && player.energy < 100 ? 40 - 120 / "0123456789:/".length()
                    : player.energy >= 100 && player.energy < 1000 ? 40 - 120 / "0123456789:/".length() * 2
                    : player.energy >= 1000 ? 40 - 120 / "0123456789:/".length() * 3 : 0;
            // Same shift for the mana label, from 43: 43, 33, 23 and 13 for one to four or more
            // digits.
            int manaLabelX = player.mana < 10 ? 43
                    : player.mana >= 10 && player.mana < 100 ? 43 - 120 / "0123456789:/".length()
                    : player.mana >= 100 && player.mana < 1000 ? 43 - 120 / "0123456789:/".length() * 2
                    : player.mana >= 1000 ? 43 - 120 / "0123456789:/".length() * 3 : 0;
            // The level counter moves left as it gains digits: x is 44 for one digit, 40 for two,
            // and 36 for three or more.
            if (level2 < 10) {
                drawDigits(graphics, digitFont, "" + level2, "0123456789/%s", 44, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else if (level2 > 99) {
                drawDigits(graphics, digitFont, "" + level2, "0123456789/%s", 36, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else if (level2 > 999) {
                drawDigits(graphics, digitFont, "" + level2, "0123456789/%s", 32, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                drawDigits(graphics, digitFont, "" + level2, "0123456789/%s", 40, 9, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            }
            // Stat bar frames sit at y 49 here, 389 at 960 and 329 otherwise. Their fills and
            // labels sit about 20 px lower.
            graphics.drawImage2(getImage(68), 5.0F, 49, 0);
            if (player.energy != 0) {
                try {
                    // The fill width scales to 115 px, e.g. 30 of 60 gives 57. A zero maxEnergy
                    // throws inside the try, so only this fill is skipped and the rest of the HUD
                    // still draws.
                    drawTileFrame(graphics, 0, getImage(69), 29, 70, 0, 0, player.energy * 115 / player.maxEnergy, 12);
                } catch (Exception e) {}
            }
            drawDigits(graphics, getImage(84), player.energy + "/" + player.maxEnergy, "0123456789:/", animLabelX + 10, 69, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            graphics.drawImage2(getImage(71), screenWidth - 5 - 141, 49, 0);
            if (player.mana != 0) {
                try {
                    Image manaBarImage = getImage(72);
                    int manaBarX = screenWidth - 146;
                    // The mana fill is right-aligned. Its left edge is manaBarX + 115 - width, so
                    // it grows leftward from screenWidth - 31. For mana 40 of 80 the width is 57
                    // and x is screenWidth - 88. A zero maxMana throws inside the try and skips
                    // only this fill.
                    drawTileFrame(graphics, 0, manaBarImage, 115 - player.mana * 115 / player.maxMana + manaBarX, 69, 0, 0, player.mana * 115 / player.maxMana, 12);
                } catch (Exception e) {}
            }
            // With width 800 and mana 250, the label starts at x = 800 + 23 - 131 = 692.
            drawDigits(graphics, getImage(84), player.mana + "/" + player.maxMana, "0123456789:/", screenWidth + manaLabelX - 131, 68, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            drawBar(graphics, player.health, player.maxHealth, 60, 11, 65, 7, 65280);
            drawBar(graphics, difficulty, player.nextLevelExp, 60, 18, 65, 4, 11272903);
            // There are six slots, so flagsL, liveUnitCounts, UNIT_CAPS and the first index of
            // UNIT_CONFIG each need at least six entries. A set flag draws the slot icon,
            // UNIT_CONFIG[i][0][3], and liveUnitCounts[i] over UNIT_CAPS[i][0]. A clear flag draws
            // emptySlotImage instead, except for slot 0, which draws nothing when clear.
            if (flagsL[0]) {
                graphics.drawImage2(getImage(70), 66, 300, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[0][0][3], "0123456789:/", 83, 303, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, digitFont, liveUnitCounts[0] + "/" + UNIT_CAPS[0][0], "0123456789/%s", 73, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            }
            if (flagsL[1]) {
                graphics.drawImage2(getImage(70), 105, 300, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[1][0][3], "0123456789:/", 122, 303, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, digitFont, liveUnitCounts[1] + "/" + UNIT_CAPS[1][0], "0123456789/%s", 114, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.drawImage2(emptySlotImage, 113.0F, 275.0F, 0);
            }
            if (flagsL[2]) {
                graphics.drawImage2(getImage(70), 146, 300, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[2][0][3], "0123456789:/", 165, 303, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, digitFont, liveUnitCounts[2] + "/" + UNIT_CAPS[2][0], "0123456789/%s", 154, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.drawImage2(emptySlotImage, 154.0F, 275.0F, 0);
            }
            if (flagsL[3]) {
                graphics.drawImage2(getImage(70), 184, 300, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[3][0][3], "0123456789:/", 203, 303, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, digitFont, liveUnitCounts[3] + "/" + UNIT_CAPS[3][0], "0123456789/%s", 194, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.drawImage2(emptySlotImage, 194.0F, 275.0F, 0);
            }
            if (flagsL[4]) {
                graphics.drawImage2(getImage(70), 228, 300, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[4][0][3], "0123456789:/", 247, 303, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, digitFont, liveUnitCounts[4] + "/" + UNIT_CAPS[4][0], "0123456789/%s", 235, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.drawImage2(emptySlotImage, 234.0F, 275.0F, 0);
            }
            if (flagsL[5]) {
                graphics.drawImage2(getImage(70), 266, 300, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[5][0][3], "0123456789:/", 284, 303, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, digitFont, liveUnitCounts[5] + "/" + UNIT_CAPS[5][0], "0123456789/%s", 274, 285, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            } else {
                graphics.drawImage2(emptySlotImage, 272.0F, 275.0F, 0);
            }
            // A skill shows its ready icon once mana reaches column [2] of its table row. The same
            // value is printed as its cost beside the slots further down.
            if (player.mana >= STORM_SKILL_TIERS[levelBytes[0]][2]) {
                // In this layout the three skill icons sit 35 px apart, measured back from
                // screenWidth.
                graphics.drawImage2(skillIconReady1, screenWidth - ResourceConfig.uiGemX / 2 - 105 - 7, 270.0F, 0);
            } else {
                graphics.drawImage2(skillIconLocked1, screenWidth - ResourceConfig.uiGemX / 2 - 105 - 7, 270.0F, 0);
            }
            if (player.mana >= SUMMON_SKILL_TIERS[levelBytes[1]][2]) {
                graphics.drawImage2(skillIconReady2, screenWidth - ResourceConfig.uiGemX / 2 - 70 - 7, 270.0F, 0);
            } else {
                graphics.drawImage2(skillIconLocked2, screenWidth - ResourceConfig.uiGemX / 2 - 70 - 7, 270.0F, 0);
            }
            if (player.mana >= STRIKE_SKILL_TIERS[levelBytes[2]][2]) {
                graphics.drawImage2(skillIconReady3, screenWidth - ResourceConfig.uiGemX / 2 - 35 - 7, 270.0F, 0);
            } else {
                graphics.drawImage2(skillIconLocked3, screenWidth - ResourceConfig.uiGemX / 2 - 35 - 7, 270.0F, 0);
            }
            // cooldownActive0, 1 and 2 pair with cooldownProgress1, 2 and 3, and with the
            // STORM_SKILL_TIERS, SUMMON_SKILL_TIERS and STRIKE_SKILL_TIERS rows, in that order.
            if (cooldownActive0) {
                // The overlay height shrinks as progress grows. With the 25 px slot, progress 10
                // of 20 leaves 25 - 12 = 13 px, and progress equal to the row's column [1] leaves
                // none. That column must be nonzero, because this division sits outside any try.
                drawTileFrame(graphics, 0, cooldownOverlayImage, screenWidth - ResourceConfig.uiGemX / 2 - 105 - 7, 270, 0, 0, cooldownWidth, cooldownHeight - cooldownProgress1 * cooldownHeight / STORM_SKILL_TIERS[levelBytes[0]][1]);
            }
            if (cooldownActive1) {
                drawTileFrame(graphics, 0, cooldownOverlayImage, screenWidth - ResourceConfig.uiGemX / 2 - 70 - 7, 270, 0, 0, cooldownWidth, cooldownHeight - cooldownProgress2 * cooldownHeight / SUMMON_SKILL_TIERS[levelBytes[1]][1]);
            }
            if (cooldownActive2) {
                drawTileFrame(graphics, 0, cooldownOverlayImage, screenWidth - ResourceConfig.uiGemX / 2 - 35 - 7, 270, 0, 0, cooldownWidth, cooldownHeight - cooldownProgress3 * cooldownHeight / STRIKE_SKILL_TIERS[levelBytes[2]][1]);
            }
            graphics.drawImage2(getImage(73), 313.0F, 298.0F, 0);
            drawDigits(graphics, digitFont, "" + STORM_SKILL_TIERS[levelBytes[0]][2], "0123456789/%s", 332, 300, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            graphics.drawImage2(getImage(73), 348.0F, 298.0F, 0);
            drawDigits(graphics, digitFont, "" + SUMMON_SKILL_TIERS[levelBytes[1]][2], "0123456789/%s", 367, 300, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
            graphics.drawImage2(getImage(73), 382.0F, 298.0F, 0);
            drawDigits(graphics, digitFont, "" + STRIKE_SKILL_TIERS[levelBytes[2]][2], "0123456789/%s", 401, 300, digitWidth / "0123456789/%s".length(), digitHeight, 0, 0, 0);
        } else if (screenWidth == 960) {
            // The bar is bottom-aligned using its own height, instead of the fixed 58 px offset of
            // the 480 layout.
            graphics.drawImage2(bottomBarImage, 0.0F, screenHeight - bottomBarImage.getHeight(), 0);
            paintUnitMarkers(graphics, 260, 28, mapWidth, mapHeight, 13);
            graphics.drawImage2(getImage(22), 0.0F, 0.0F, 0);
            int animLabelX = player.energy < 10 ? 43
                    : player.energy >= 10 && player.energy < 100 ? 40 - 120 / "0123456789:/".length()
                    : player.energy >= 100 && player.energy < 1000 ? 40 - 120 / "0123456789:/".length() * 2
                    : player.energy >= 1000 ? 40 - 120 / "0123456789:/".length() * 3 : 0;
            int manaLabelX = player.mana < 10 ? 43
                    : player.mana >= 10 && player.mana < 100 ? 43 - 120 / "0123456789:/".length()
                    : player.mana >= 100 && player.mana < 1000 ? 43 - 120 / "0123456789:/".length() * 2
                    : player.mana >= 1000 ? 43 - 120 / "0123456789:/".length() * 3 : 0;
            if (level2 < 10) {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 43, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            } else if (level2 > 99) {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 35, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            } else if (level2 > 999) {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 31, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            } else {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 39, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            }
            graphics.drawImage2(getImage(68), 5.0F, 389, 0);
            if (player.energy != 0) {
                try {
                    drawTileFrame(graphics, 0, getImage(69), 29, 410, 0, 0, player.energy * 115 / player.maxEnergy, 12);
                } catch (Exception e) {}
            }
            drawDigits(graphics, getImage(84), player.energy + "/" + player.maxEnergy, "0123456789:/", animLabelX + 10, 409, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            graphics.drawImage2(getImage(71), screenWidth - 5 - 141, 389, 0);
            if (player.mana != 0) {
                try {
                    Image manaBarImage = getImage(72);
                    int manaBarX = screenWidth - 146;
                    drawTileFrame(graphics, 0, manaBarImage, 115 - player.mana * 115 / player.maxMana + manaBarX, 409, 0, 0, player.mana * 115 / player.maxMana, 12);
                } catch (Exception e) {}
            }
            drawDigits(graphics, getImage(84), player.mana + "/" + player.maxMana, "0123456789:/", screenWidth + manaLabelX - 131, 408, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            drawBar(graphics, player.health, player.maxHealth, 60, 11, 65, 7, 65280);
            drawBar(graphics, difficulty, player.nextLevelExp, 60, 18, 65, 4, 11272903);
            if (flagsL[0]) {
                graphics.drawImage2(getImage(70), 120, 500, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[0][0][3], "0123456789:/", 146, 503, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[0] + "/" + UNIT_CAPS[0][0], "0123456789/%s", 130, 473, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            }
            if (flagsL[1]) {
                graphics.drawImage2(getImage(70), 194, 500, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[1][0][3], "0123456789:/", 215, 503, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[1] + "/" + UNIT_CAPS[1][0], "0123456789/%s", 206, 473, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 209.0F, 460.0F, 0);
            }
            if (flagsL[2]) {
                graphics.drawImage2(getImage(70), 270, 500, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[2][0][3], "0123456789:/", 295, 503, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[2] + "/" + UNIT_CAPS[2][0], "0123456789/%s", 280, 473, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 288.0F, 460.0F, 0);
            }
            if (flagsL[3]) {
                graphics.drawImage2(getImage(70), 343, 500, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[3][0][3], "0123456789:/", 368, 503, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[3] + "/" + UNIT_CAPS[3][0], "0123456789/%s", 355, 473, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 359.0F, 460.0F, 0);
            }
            if (flagsL[4]) {
                graphics.drawImage2(getImage(70), 420, 500, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[4][0][3], "0123456789:/", 443, 503, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[4] + "/" + UNIT_CAPS[4][0], "0123456789/%s", 430, 473, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 436.0F, 460.0F, 0);
            }
            if (flagsL[5]) {
                graphics.drawImage2(getImage(70), 491, 500, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[5][0][3], "0123456789:/", 516, 503, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[5] + "/" + UNIT_CAPS[5][0], "0123456789/%s", 503, 473, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 509.0F, 460.0F, 0);
            }
            if (player.mana >= STORM_SKILL_TIERS[levelBytes[0]][2]) {
                // Icons step by skillIconWidth + 20 back from a right anchor of 900. The
                // multipliers 3, 2 and 1 place the three skills left to right.
                graphics.drawImage2(getImage(91), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 3 + 15 - 10, 445.0F, 0);
            } else {
                graphics.drawImage2(getImage(92), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 3 + 15 - 10, 445.0F, 0);
            }
            if (player.mana >= SUMMON_SKILL_TIERS[levelBytes[1]][2]) {
                graphics.drawImage2(getImage(93), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 2 + 15 - 10, 445.0F, 0);
            } else {
                graphics.drawImage2(getImage(94), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 2 + 15 - 10, 445.0F, 0);
            }
            if (player.mana >= STRIKE_SKILL_TIERS[levelBytes[2]][2]) {
                graphics.drawImage2(getImage(95), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 1 + 15 - 10, 445.0F, 0);
            } else {
                graphics.drawImage2(getImage(96), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 1 + 15 - 10, 445.0F, 0);
            }
            if (cooldownActive0) {
                // This layout uses a fixed 51 px overlay instead of cooldownWidth and
                // cooldownHeight. Progress 10 of 20 leaves 51 - 25 = 26 px. The column [1] divisor
                // must be nonzero here as well.
                drawTileFrame(graphics, 0, getImage(48), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 3 + 15 - 10, 445, 0, 0, 51, 51 - cooldownProgress1 * 51 / STORM_SKILL_TIERS[levelBytes[0]][1]);
            }
            if (cooldownActive1) {
                drawTileFrame(graphics, 0, getImage(48), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 2 + 15 - 10, 445, 0, 0, 51, 51 - cooldownProgress2 * 51 / SUMMON_SKILL_TIERS[levelBytes[1]][1]);
            }
            if (cooldownActive2) {
                drawTileFrame(graphics, 0, getImage(48), 900 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 1 + 15 - 10, 445, 0, 0, 51, 51 - cooldownProgress3 * 51 / STRIKE_SKILL_TIERS[levelBytes[2]][1]);
            }
            graphics.drawImage2(getImage(73), 615.0F, 500.0F, 0);
            drawDigits(graphics, getImage(83), "" + STORM_SKILL_TIERS[levelBytes[0]][2], "0123456789/%s", 634, 502, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            graphics.drawImage2(getImage(73), 684.0F, 500.0F, 0);
            drawDigits(graphics, getImage(83), "" + SUMMON_SKILL_TIERS[levelBytes[1]][2], "0123456789/%s", 703, 502, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            graphics.drawImage2(getImage(73), 755.0F, 500.0F, 0);
            drawDigits(graphics, getImage(83), "" + STRIKE_SKILL_TIERS[levelBytes[2]][2], "0123456789/%s", 774, 502, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        } else {
            // This branch takes every width except 480 and 960, including the default 800. Only
            // 854 swaps in bottomBar854Image for the bottom bar.
            if (screenWidth == 854) {
                graphics.drawImage2(bottomBar854Image, 0.0F, screenHeight - 96, 0);
            } else if (screenWidth == 960) {
                graphics.drawImage2(bottomBarImage, 0.0F, screenHeight - bottomBarImage.getHeight(), 0);
            } else {
                graphics.drawImage2(getImage(37), 0.0F, screenHeight - 96, 0);
            }
            paintUnitMarkers(graphics, 260, 28, mapWidth, mapHeight, 13);
            graphics.drawImage2(getImage(22), 0.0F, 0.0F, 0);
            int animLabelX = player.energy < 10 ? 43
                    : player.energy >= 10 && player.energy < 100 ? 40 - 120 / "0123456789:/".length()
                    : player.energy >= 100 && player.energy < 1000 ? 40 - 120 / "0123456789:/".length() * 2
                    : player.energy >= 1000 ? 40 - 120 / "0123456789:/".length() * 3 : 0;
            int manaLabelX = player.mana < 10 ? 43
                    : player.mana >= 10 && player.mana < 100 ? 43 - 120 / "0123456789:/".length()
                    : player.mana >= 100 && player.mana < 1000 ? 43 - 120 / "0123456789:/".length() * 2
                    : player.mana >= 1000 ? 43 - 120 / "0123456789:/".length() * 3 : 0;
            if (level2 < 10) {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 43, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            } else if (level2 > 99) {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 35, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            } else if (level2 > 999) {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 31, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            } else {
                drawDigits(graphics, getImage(83), "" + level2, "0123456789/%s", 39, 5, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            }
            graphics.drawImage2(getImage(68), 5.0F, 329, 0);
            if (player.energy != 0) {
                try {
                    drawTileFrame(graphics, 0, getImage(69), 29, 350, 0, 0, player.energy * 115 / player.maxEnergy, 12);
                } catch (Exception e) {}
            }
            drawDigits(graphics, getImage(84), player.energy + "/" + player.maxEnergy, "0123456789:/", animLabelX + 10, 349, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            graphics.drawImage2(getImage(71), screenWidth - 5 - 141, 329, 0);
            if (player.mana != 0) {
                try {
                    Image manaBarImage = getImage(72);
                    int manaBarX = screenWidth - 146;
                    drawTileFrame(graphics, 0, manaBarImage, 115 - player.mana * 115 / player.maxMana + manaBarX, 349, 0, 0, player.mana * 115 / player.maxMana, 12);
                } catch (Exception e) {}
            }
            drawDigits(graphics, getImage(84), player.mana + "/" + player.maxMana, "0123456789:/", screenWidth + manaLabelX - 131, 348, 120 / "0123456789:/".length(), 14, 0, 0, 0);
            drawBar(graphics, player.health, player.maxHealth, 60, 11, 65, 7, 65280);
            drawBar(graphics, difficulty, player.nextLevelExp, 60, 18, 65, 4, 11272903);
            if (flagsL[0]) {
                graphics.drawImage2(getImage(70), 108, 447, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[0][0][3], "0123456789:/", 131, 450, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[0] + "/" + UNIT_CAPS[0][0], "0123456789/%s", 115, 420, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            }
            if (flagsL[1]) {
                graphics.drawImage2(getImage(70), 178, 447, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[1][0][3], "0123456789:/", 200, 450, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[1] + "/" + UNIT_CAPS[1][0], "0123456789/%s", 181, 420, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 185.0F, 405.0F, 0);
            }
            if (flagsL[2]) {
                graphics.drawImage2(getImage(70), 245, 447, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[2][0][3], "0123456789:/", 269, 450, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[2] + "/" + UNIT_CAPS[2][0], "0123456789/%s", 249, 420, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 253.0F, 405.0F, 0);
            }
            if (flagsL[3]) {
                graphics.drawImage2(getImage(70), 310, 447, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[3][0][3], "0123456789:/", 332, 450, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[3] + "/" + UNIT_CAPS[3][0], "0123456789/%s", 315, 420, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 320.0F, 405.0F, 0);
            }
            if (flagsL[4]) {
                graphics.drawImage2(getImage(70), 379, 447, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[4][0][3], "0123456789:/", 400, 450, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[4] + "/" + UNIT_CAPS[4][0], "0123456789/%s", 383, 420, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 387.0F, 405.0F, 0);
            }
            if (flagsL[5]) {
                graphics.drawImage2(getImage(70), 441, 447, 0);
                drawDigits(graphics, getImage(82), "" + UNIT_CONFIG[5][0][3], "0123456789:/", 461, 450, ResourceConfig.smallDigitStripWidth / "0123456789:/".length(), ResourceConfig.smallDigitStripHeight, 0, 0, 0);
                drawDigits(graphics, getImage(83), liveUnitCounts[5] + "/" + UNIT_CAPS[5][0], "0123456789/%s", 453, 420, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0,
                        0, 0);
            } else {
                graphics.drawImage2(getImage(80), 451.0F, 405.0F, 0);
            }
            if (player.mana >= STORM_SKILL_TIERS[levelBytes[0]][2]) {
                // Skill icons and their cost labels are placed from a fixed 800, not from
                // screenWidth, so wider screens in this branch keep the 800 positions.
                graphics.drawImage2(getImage(91), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 3 + 15 - 10, 395.0F, 0);
            } else {
                graphics.drawImage2(getImage(92), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 3 + 15 - 10, 395.0F, 0);
            }
            if (player.mana >= SUMMON_SKILL_TIERS[levelBytes[1]][2]) {
                graphics.drawImage2(getImage(93), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 2 + 15 - 10, 395.0F, 0);
            } else {
                graphics.drawImage2(getImage(94), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 2 + 15 - 10, 395.0F, 0);
            }
            if (player.mana >= STRIKE_SKILL_TIERS[levelBytes[2]][2]) {
                graphics.drawImage2(getImage(95), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 1 + 15 - 10, 395.0F, 0);
            } else {
                graphics.drawImage2(getImage(96), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 1 + 15 - 10, 395.0F, 0);
            }
            if (cooldownActive0) {
                drawTileFrame(graphics, 0, getImage(48), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 3 + 15 - 10, 395, 0, 0, 51, 51 - cooldownProgress1 * 51 / STORM_SKILL_TIERS[levelBytes[0]][1]);
            }
            if (cooldownActive1) {
                drawTileFrame(graphics, 0, getImage(48), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 2 + 15 - 10, 395, 0, 0, 51, 51 - cooldownProgress2 * 51 / SUMMON_SKILL_TIERS[levelBytes[1]][1]);
            }
            if (cooldownActive2) {
                drawTileFrame(graphics, 0, getImage(48), 800 - ResourceConfig.uiGemX / 2 - (ResourceConfig.uiIconX + 20) * 1 + 15 - 10, 395, 0, 0, 51, 51 - cooldownProgress3 * 51 / STRIKE_SKILL_TIERS[levelBytes[2]][1]);
            }
            graphics.drawImage2(getImage(73), 515.0F, 450.0F, 0);
            drawDigits(graphics, getImage(83), "" + STORM_SKILL_TIERS[levelBytes[0]][2], "0123456789/%s", 534, 452, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            graphics.drawImage2(getImage(73), 584.0F, 450.0F, 0);
            drawDigits(graphics, getImage(83), "" + SUMMON_SKILL_TIERS[levelBytes[1]][2], "0123456789/%s", 603, 452, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
            graphics.drawImage2(getImage(73), 655.0F, 450.0F, 0);
            drawDigits(graphics, getImage(83), "" + STRIKE_SKILL_TIERS[levelBytes[2]][2], "0123456789/%s", 674, 452, ResourceConfig.digitStripWidth / "0123456789/%s".length(), ResourceConfig.digitStripHeight, 0, 0, 0);
        }
        // Runs after whichever layout drew, and only while neither needsReset nor loading is set.
        if (!needsReset && !loading) {
            drawNavButtons(graphics, true, true);
        }
    }

    public void drawIdle(Graphics graphics) {
    }

    public boolean hasSaveData() {
        boolean found = false;
        try {
            // Any failure opening the store counts as no save. Only a positive value from b()
            // counts as a save.
            int recordCount = RecordStore.openRecordStore("DiabloAlliance", false).getNumRecords();
            if (recordCount > 0) {
                found = true;
            }
        } catch (Exception e) {
        }

        return found;
    }

    public void drawGame(Graphics graphics) {
        clearScreen(graphics, 0);
        // The wave reset runs at most once per request, before any sprite is drawn this frame.
        if (waveResetPending) {
            this.resetWave();
            waveResetPending = false;
        }

        int i;
        for (i = 0; i < spriteList.size; ++i) {
            GameActor sprite = (GameActor) spriteList.get(i);
            if (sprite.hasStatus(64)) {
                spriteList.remove(sprite);
                --i; // the next sprite has moved into this place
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
                graphics.drawImage2(this.levelBack1, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.drawImage2(this.levelBack1, this.levelBack1.getWidth() + this.cameraOffsetX, 0.0F, 0);
            } else if (level < 10 && level >= 5) {
                graphics.drawImage2(this.levelBack2, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.drawImage2(this.levelBack2, this.levelBack2.getWidth() + this.cameraOffsetX, 0.0F, 0);
            } else if (level < 15 && level >= 10) {
                graphics.drawImage2(this.levelBack3, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.drawImage2(this.levelBack3, this.levelBack2.getWidth() + this.cameraOffsetX, 0.0F, 0);
            } else {
                graphics.drawImage2(this.levelBack4, 0 + this.cameraOffsetX, 0.0F, 0);
                graphics.drawImage2(this.levelBack4, this.levelBack2.getWidth() + this.cameraOffsetX, 0.0F, 0);
            }
        } else if (level < 5) {
            graphics.drawImage2(this.levelBack1, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack1, this.levelBack1.getWidth() + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack1, this.levelBack1.getWidth() * 2 + this.cameraOffsetX, 0.0F, 0);
        } else if (level < 10 && level >= 5) {
            graphics.drawImage2(this.levelBack2, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack2, this.levelBack2.getWidth() + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack2, this.levelBack2.getWidth() * 2 + this.cameraOffsetX, 0.0F, 0);
        } else if (level < 15 && level >= 10) {
            graphics.drawImage2(this.levelBack3, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack3, this.levelBack2.getWidth() + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack3, this.levelBack2.getWidth() * 2 + this.cameraOffsetX, 0.0F, 0);
        } else {
            graphics.drawImage2(this.levelBack4, 0 + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack4, this.levelBack2.getWidth() + this.cameraOffsetX, 0.0F, 0);
            graphics.drawImage2(this.levelBack4, this.levelBack2.getWidth() * 2 + this.cameraOffsetX, 0.0F, 0);
        }

        // Drawing runs in three passes: all other kinds first, then kinds 21, 22, 28, 29, 32 and
        // 33, then kinds 23, 24 and 30 on top. Moving a kind between lists changes what covers
        // what. A sprite with null parts is logged in every pass, so it produces three log lines
        // per frame.
        for (i = 0; i < spriteList.size; ++i) {
            GameActor e = (GameActor) spriteList.get(i);
            if (e.parts != null) {
                if (e.kind != 23 && e.kind != 24 && e.kind != 30 && e.kind != 21 && e.kind != 22 && e.kind != 29 && e.kind != 28 && e.kind != 33 && e.kind != 32) {
                    e.drawActor(graphics);
                }
            } else {
                this.logError(null, e.kind + "精灵图片为空");
            }
        }

        for (i = 0; i < spriteList.size; ++i) {
            GameActor e = (GameActor) spriteList.get(i);
            if (e.parts != null) {
                if (e.kind == 21 || e.kind == 22 || e.kind == 29 || e.kind == 28 || e.kind == 33 || e.kind == 32) {
                    e.drawActor(graphics);
                }
            } else {
                this.logError(null, e.kind + "精灵图片为空");
            }
        }

        for (i = 0; i < spriteList.size; ++i) {
            GameActor e = (GameActor) spriteList.get(i);
            if (e.parts != null) {
                if (e.kind == 23 || e.kind == 24 || e.kind == 30) {
                    e.drawActor(graphics);
                }
            } else {
                this.logError(null, e.kind + "精灵图片为空");
            }
        }

        if (!needsRefresh) {
            this.drawOverlay(graphics);
        }

        this.drawBattleHud(graphics);
        if (!rewardPopups.isEmpty()) {
            for (i = 0; i < rewardPopups.size; ++i) {
                // Effect text is anchored to the player's screen position, shifted by -17 and -70.
                this.drawRewardInfo(graphics, (Sprite) rewardPopups.get(i), ((Sprite) rewardPopups.get(i)).speed, player.posX - cameraX2 - 17, player.posY - cameraY2 - 70, 10, ((Sprite) rewardPopups.get(i)).width);
            }
        }

        if (!damageNumbers.isEmpty()) {
            for (i = 0; i < damageNumbers.size; ++i) {
                // Counters are anchored to each sprite's own col and row in screen space, shifted
                // by -35 and -70.
                this.drawNumberCounter(graphics, (Sprite) damageNumbers.get(i), ((Sprite) damageNumbers.get(i)).speed, ((Sprite) damageNumbers.get(i)).col - cameraX2 - 35, ((Sprite) damageNumbers.get(i)).row - cameraY2 - 70, 10, ((Sprite) damageNumbers.get(i)).width);
            }
        }

    }

    // Restores the saved game state from the record store.
    public void loadGame() {
        DataInputStream dis = null;

        try {
            RecordStore rs = RecordStore.openRecordStore("DiabloAlliance", false);
            byte[] data = null;
            int recordCount = rs.getNextRecordID();
            // With a single record, id 1 is read; otherwise the id is one less than the value of
            // c().
            if (recordCount == 1) {
                data = rs.getRecord(1);
            } else {
                data = rs.getRecord(rs.getNextRecordID() - 1);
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
            frameX = dis.readInt();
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

            for (i = 0; i < flagsDA.length; ++i) {
                flagsDA[i] = dis.readBoolean();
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

            for (i = 0; i < flagsL.length; ++i) {
                flagsL[i] = dis.readBoolean();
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

            rs.closeRecordStore();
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

    public void drawSavePrompt(Graphics graphics) {
        this.drawImageFrame(graphics, null, 0, menuBoxY, menuWidth, menuBoxHeight, 15393994, 16711552);
        // Subtraction binds tighter than >>, so this centres the text: (screenWidth - textWidth) /
        // 2.
        this.drawLabel(graphics, "是否保存并替换原有存档？", screenWidth - font.stringWidth("是否保存并替换原有存档？") >> 1, menuTextY, 16777215, 0);
        this.paintSoftKeys(graphics, true, true);
    }

    public void unlockUnitSlots() {
        // Unlocks are cumulative and are never cleared here. Level 1 opens stages 0, 2 and 5;
        // level 2 adds 1; level 4 adds 3; level 5 adds 4. Levels 2 and 3 give the same set.
        if (level > 0) {
            flagsL[5] = true;
            flagsL[2] = true;
            flagsL[0] = true;
        }

        if (level > 1) {
            flagsL[1] = true;
            flagsL[5] = true;
            flagsL[2] = true;
            flagsL[0] = true;
        }

        if (level > 3) {
            flagsL[3] = true;
            flagsL[1] = true;
            flagsL[5] = true;
            flagsL[2] = true;
            flagsL[0] = true;
        }

        if (level > 4) {
            flagsL[4] = true;
            flagsL[3] = true;
            flagsL[1] = true;
            flagsL[5] = true;
            flagsL[2] = true;
            flagsL[0] = true;
        }

    }

    public void drawMenuList(Graphics graphics) {
        int i;
        if (screenWidth == 480) {
            for (i = 0; i < pauseMenu.length; ++i) {
                graphics.drawImage2(this.buttonImage, centerX - ResourceConfig.menuButtonWidth / 2, (ResourceConfig.menuButtonHeight + 5) * i + 20, 0);
                this.drawTileFrame(graphics, i, this.menuIcon, centerX - ResourceConfig.menuWordWidth / 2 - 2, (ResourceConfig.menuButtonHeight + 5) * i + 23, 0, 0, ResourceConfig.menuWordWidth, ResourceConfig.menuWordHeight / 5);
            }
        } else {
            for (i = 0; i < pauseMenu.length; ++i) {
                graphics.drawImage2(getImage(55), centerX - ResourceConfig.menuButtonWidth / 2, (ResourceConfig.menuButtonHeight + 5) * i + 40 + 50, 0);
                this.drawTileFrame(graphics, i, getImage(33), centerX - ResourceConfig.menuWordWidth / 2 - 2, (ResourceConfig.menuButtonHeight + 5) * i + 40 + 50, 0, 0, ResourceConfig.menuWordWidth, ResourceConfig.menuWordHeight / 5);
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
                this.onTouchMove(x, y);
                break;
            case 3:
            default:
                isTouch = false;
        }

        return isTouch;
    }

    public void releaseMenuImages() {
        clearImage(33);
        clearImage(55);
        clearImage(99);
    }

    public void drawSplashScreen(Graphics graphics) {
        ++introTimer;
        // The intro lasts 60 ticks. The first 30 always show the logo image.
        if (introTimer > 60) {
            // The day comparison uses whole day numbers. A gap of exactly one day keeps the coins,
            // a longer gap zeroes them, and both cases go to state 98.
            if (dateCode() > frameX) {
                if (dateCode() - frameX != 1) {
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
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (introTimer < 30) {
                Image logo = this.logoImage;
                graphics.drawImage2(this.logoImage, centerX - logo.getWidth() / 2, centerY - logo.getHeight() / 2, 0);
            } else if (screenWidth == 480) {
                graphics.drawImage2(this.logoImage, centerX - this.logoImage.getWidth() / 2, centerY - this.logoImage.getHeight() / 2, 0);
            } else {
                graphics.drawImage2(getImage(7), centerX - 229, centerY - 46, 0);
            }
        }

    }

    public void drawLoadingScreen(Graphics graphics) {
        if (hasParam) {
            if (screenWidth != 480 && screenWidth != 960) {
                graphics.drawImage2(getImage(63), 0.0F, 0.0F, 0);
            } else {
                graphics.drawImage2(this.backgroundImage, 0.0F, 0.0F, 0);
            }

            if (screenWidth == 480) {
                graphics.drawImage2(getImage(9), centerX - 121, 180.0F, 0);
                // The frame counter shifts both the drawn x and the source x by
                // loadingProgress*6/10. For example, a counter of 50 shifts both by 30.
                this.drawImageRegion(graphics, getImage(10), centerX - 121 + 17 + this.loadingProgress * 6 / 10 + 11, 218, this.loadingProgress * 6 / 10 + 0, 0, 187, 42);
                this.drawPagedText(graphics, 20, centerY - 24, screenWidth - 60, 100, GameScreen.loadingTips[GameScreen.loadingTipIndex], true);
            } else if (screenWidth == 960) {
                graphics.drawImage2(getImage(9), centerX - 121, 240.0F, 0);
                this.drawImageRegion(graphics, getImage(10), centerX - 121 + 17 + this.loadingProgress * 6 / 10 + 11, 278, this.loadingProgress * 6 / 10 + 0, 0, 187, 42);
                this.drawPagedText(graphics, 20, centerY - 60, screenWidth, 100, GameScreen.loadingTips[GameScreen.loadingTipIndex], true);
            } else {
                graphics.drawImage2(getImage(9), centerX - 121, 240.0F, 0);
                this.drawImageRegion(graphics, getImage(10), centerX - 121 + 17 + this.loadingProgress * 6 / 10 + 11, 278, this.loadingProgress * 6 / 10 + 0, 0, 187, 42);
                this.drawPagedText(graphics, 20, centerY - 24, screenWidth, 100, GameScreen.loadingTips[GameScreen.loadingTipIndex], true);
            }
        }

    }

    public void resetGame() {
        this.releaseAllSounds();
        this.playMusic(0, -1, true);
        menuCursor = 0;
        subCursor = 0;
        // The menu selection is kept when a save exists and reset to the first item when none
        // does.
        if (!this.hasSaveData()) {
            this.mainMenuIndex = 0;
        }

        animTick = 0;
        scrollOffset = 0;
    }

    @Override
    public void run() {
        while (!this.quitRequested) {
            try {
                frameStartTime = System.currentTimeMillis();
                if (inputLocked) {
                    this.updateIntro();
                    // The continue skips music, input, update, render and the frame sleep. Any
                    // pacing while locked comes only from updateIntro.
                    continue;
                }

                updateMusic();
                updateKeyState();
                this.handleInput();
                switch (gameState) {
                    case 13:
                        if (levelMapReady && !turningToNextPage && !turningToPrevPage) {
                            if (swipingLeft) {
                                this.scroll(0, swipePastThreshold, 1);
                            } else if (swipingRight) {
                                this.scroll(1, swipePastThreshold, 1);
                            } else if (levelMapOffsetX % screenWidth > centerX) {
                                this.scroll(0, swipePastThreshold, 1);
                            } else {
                                this.scroll(1, swipePastThreshold, 1);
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

        // This runs once, after quitRequested has been set, so the sound is released before the activity
        // exits.
        stopSound(currentTrack, true);
        mainActivity.exitGame();
    }

    // The per-frame logic of the current screen; only the battle has any (updateGame does not check the state).
    // Not in the frame whose input started a screen change: updateGame would clear what the input set for the next screen.
    public void updateFrame() {
        if (gameState == 8 && !inputLocked) {
            updateGame();
        }
    }

    // Draws the frame into the back buffer, which paintCanvas() blits, and asks the view to redraw
    public synchronized void renderFrame() {
        paint(graphics);
        repaint();
    }

    public void releaseTitleImages() {
        clearImage(56);
        clearImage(5);
        clearImage(6);
        clearImage(7);
        clearImage(78);
    }

    public void startGame() {
        newGamePending = true;
        this.skillGuideActive = true;
        enterState((byte) 23, 6, null);
    }

    public void handleMainMenuInput() {
        // The key masks combine bits from keyToBits. 513 is 512|1 (key 52 or game action -3), and
        // 1026 is 1024|2 (key 54 or game action -4).
        if (isKeyPressed(513)) {
            if (!this.menuLocked) {
                --this.mainMenuIndex;
                if (this.mainMenuIndex < 0) {
                    // Moving up from the first item wraps to the last. Moving down wraps back to 0
                    // through the modulo.
                    this.mainMenuIndex = (byte) (menuItems.length - 1);
                }
            }
        } else if (isKeyPressed(1026)) {
            if (!this.menuLocked) {
                this.mainMenuIndex = (byte) ((this.mainMenuIndex + 1) % menuItems.length);
            }
        } else if (isKeyPressed(176)) {
            if (this.menuLocked) {
                this.menuLocked = false;
                this.startGame();
            } else {
                switch (this.mainMenuIndex) {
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
                        saveGame();
                        this.enterState((byte) 7, 6, null);
                }
            }
        } else if (isKeyPressed(64) && this.menuLocked) {
            this.menuLocked = false;
        }

    }

    @Override
    public void keyPressed(int keyCode) {
        addFlags(this.keyToBits(keyCode));
    }

    public void initPlayer() {
        // Each stat is the base row 0, plus the chosen item's bonus, plus one row-1 growth step
        // per level above 1. At level2 1, no growth is added.
        player.maxHealth = HERO_STATS[0][0] + SHIELD_STATS[chosenIds[1]][0] + (level2 - 1) * HERO_STATS[1][0];
        player.maxMana = HERO_STATS[0][1] + SHIELD_STATS[chosenIds[1]][1] + (level2 - 1) * HERO_STATS[1][1];
        player.health = player.maxHealth;
        player.mana = player.maxMana;
        player.energy = 0;
        player.maxEnergy = HERO_STATS[0][2] + SHIELD_STATS[chosenIds[1]][2] + (level2 - 1) * HERO_STATS[1][2];
        player.healthRegen = RING_STATS[chosenIds[2]][0];
        player.attackRange = HERO_STATS[0][3];
        player.moveSpeed = HERO_STATS[0][4];
        player.manaRegenDelay = HERO_STATS[0][5] - RING_STATS[chosenIds[2]][2];
        player.energyRegenDelay = HERO_STATS[0][6] - RING_STATS[chosenIds[2]][1];
        player.attackPower = HERO_STATS[0][10] + SWORD_STATS[chosenIds[0]][0] + (level2 - 1) * HERO_STATS[1][10];
        player.criticalChance = HERO_STATS[0][9] + SWORD_STATS[chosenIds[0]][2] + (level2 - 1) * HERO_STATS[1][9];
        // For example, level2 3 gives (9+3)*10 = 120.
        player.nextLevelExp = (level2 * level2 + level2) * 10;
    }

    @Override
    public void keyReleased(int keyCode) {
        clearFlags(this.keyToBits(keyCode));
    }

    public void drawTransition(Graphics graphics) {
        if (sceneIndex != -1) {
            graphics.setColor(0);
            // This is a fixed-point fade level where 65536 means full. For example, fadeLevel 5
            // gives 32768, and any fadeLevel of 10 or more caps at 65536.
            int lvl = Math.min(fadeLevel * 65536 / 10, 65536);
            int cols = screenWidth >> 4;
            int rows = screenHeight >> 4;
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
                        int o = 2 * c * r;
                        int coverage = Math.min(lvl * o / 64 + lvl, 65536);
                        graphics.fillRect(x0 + 0, y0 + 0, w * coverage / 65536, h * coverage / 65536);
                    }
                }
            } else if (sceneIndex % 2 == 1) {
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
        }

    }

    // Maps a key code to its input bit; unknown keys fall back to the game action and then to the select keys.
    public int keyToBits(int keyCode) {
        int bit = 0;
        switch (keyCode) {
            case 35:
                return 1048576;
            case 42:
                return 524288;
            case 48:
                return 65536;
            case 49:
                return 4096;
            case 50:
                return 256;
            case 51:
                return 8192;
            case 52:
                return 512;
            case 53:
                return 128;
            case 54:
                return 1024;
            case 55:
                return 16384;
            case 56:
                return 2048;
            case 57:
                return 32768;
        }

        // An exception from the game-action lookup is ignored, so the soft-key fallback still
        // runs.
        try {
            switch (getGameAction(keyCode)) {
                case -4:
                    return 2;
                case -3:
                    return 1;
                case -2:
                    return 8;
                case -1:
                    return 4;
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
                soundManager.pauseSound(currentTrack);
            } else if (soundOn) {
                soundManager.loopSound(currentTrack);

                // This branch reads mediaPlayers.length without a null check, so the array must
                // exist whenever soundOn is set.
                for (j = 0; j < mediaPlayers.length; ++j) {
                    if (j != currentTrack) {
                        soundManager.pauseSound(j);
                    }
                }
            } else if (mediaPlayers != null) {
                for (j = 0; j < mediaPlayers.length; ++j) {
                    soundManager.pauseSound(j);
                }
            }
        }

    }
}
