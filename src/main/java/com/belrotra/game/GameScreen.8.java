package com.belrotra.game;
import java.io.DataInputStream;
import com.game.StringTable;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
	// 对话文字位置
	static int charX;
	static int charY;
	static boolean textDone;

	static GameActor player;
	static javax.microedition.b.j backBuffer;
	static boolean showingHelp;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	/**
	 * These are computed once at class load from 800 x 480, giving 400 and 240. Later changes to
	 * screenWidth or screenHeight do not update them.
	 */
	public static int centerX = screenWidth >> 1;
	public static int centerY = screenHeight >> 1;

	public static javax.microedition.b.a defaultFont = javax.microedition.b.a.b();

	public static javax.microedition.b.a font = gameFont;
	/**
	 * This is measured once from one sample character, so font must be set above this line. The
	 * name box width depends on it.
	 */
	public static int charWidth = font.a('\u4e2d');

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

	public static GameActor createScene(int layerType, int layerIndex, int frame, int direction) {
		GameActor scene = createLayer(layerType, layerIndex, true);
		// frame and direction are stored as posX and posY.
		scene.posX = frame;
		scene.posY = direction;
		return scene;
	}

	public static GameScreen getInstance() {
		return Main.game;
	}

	public static javax.microedition.b.j createImage(int data[], int offset, int length) {
		return javax.microedition.b.j.a(data, offset, length, true);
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
	 * fills active. bulletList must exist before the first call.
	 */
	public static void postEvent(int type, int row, int left, boolean direction) {
		Sprite event = new Sprite();
		event.speed = left;
		event.col = type;
		event.row = row;
		event.active = direction;
		bulletList.add(event);
	}

	// 每次滚动的像素步长
	public static final int screenDepth = 80;
	public static ObjectList bulletList;
	public static ObjectList messageList;
	static int scrollSpeed;
	static byte commandType;

	static int moveCounter;
	static boolean atTopEdge;
	static boolean atBottomEdge;
	static boolean atEdgeLimit;

	/**
	 * x 0 and x 1 scroll in opposite directions, and other x values do nothing. moveCounter holds
	 * the pixels still to go in screenDepth steps, while scrollSpeed takes the matching change.
	 * While moveCounter is 0 nothing moves.
	 */
	public static void scroll(int x, boolean focus, int col) {
		if (x == 0)
			switch (col) {
			case 0:
				if (focus) {
					// Stepping up from 80 reaches exactly screenWidth (800) after nine steps. At
					// that point neither branch applies, so the counter stays at 800.
					if (moveCounter < screenWidth
							&& moveCounter != 0) {
						scrollSpeed -= screenDepth;
						moveCounter += screenDepth;
					} else if (moveCounter > screenWidth) {
						scrollSpeed += moveCounter - screenWidth;
						moveCounter = 0;
					}
				} else if (moveCounter > 0) {
					// Counting down by 80 can pass zero, and the negative remainder is then added
					// back. From 100 the counter goes to 20 and then -60, and scrollSpeed changes
					// by 80 + 80 - 60 = 100.
					scrollSpeed += screenDepth;
					moveCounter -= screenDepth;
				} else if (moveCounter < 0) {
					scrollSpeed += moveCounter;
					moveCounter = 0;
					atTopEdge = false;
				}
				break;
			case 1:
				if (focus) {
					if (moveCounter != 0)
						if (moveCounter + screenDepth > screenWidth) {
							scrollSpeed -= screenWidth - moveCounter;
							moveCounter = 0;
							atEdgeLimit = false;
							atTopEdge = false;
						} else {
							scrollSpeed -= screenDepth;
							moveCounter += screenDepth;
						}
				} else if (moveCounter != 0)
					if (moveCounter - screenDepth < 0) {
						atTopEdge = false;
						scrollSpeed += moveCounter;
						moveCounter = 0;
					} else {
						scrollSpeed += screenDepth;
						moveCounter -= screenDepth;
					}
				break;
			default:
				if (focus) {
					if (moveCounter < screenWidth
							&& moveCounter != 0) {
						scrollSpeed -= screenDepth;
						moveCounter += screenDepth;
					} else if (moveCounter > screenWidth) {
						scrollSpeed += moveCounter - screenWidth;
						moveCounter = 0;
					}
				} else if (moveCounter > 0) {
					scrollSpeed += screenDepth;
					moveCounter -= screenDepth;
				} else if (moveCounter < 0) {
					scrollSpeed += moveCounter;
					moveCounter = 0;
					atTopEdge = false;
				}
				break;
			}
		if (x == 1)
			switch (col) {
			case 0:
				if (focus) {
					if (moveCounter > 0 && moveCounter != 0) {
						scrollSpeed += screenDepth;
						moveCounter -= screenDepth;
					} else if (moveCounter < 0) {
						scrollSpeed += moveCounter;
						moveCounter = 0;
						atBottomEdge = false;
					}
				} else if (moveCounter > 0) {
					scrollSpeed -= screenDepth;
					moveCounter -= screenDepth;
				} else if (moveCounter < 0) {
					// This mirrors the x 0 case. From 100 the counter goes to 20 and then -60, and
					// scrollSpeed changes by -80 - 80 + 60 = -100.
					scrollSpeed -= moveCounter;
					moveCounter = 0;
					atBottomEdge = false;
				}
				break;
			case 1:
				if (focus) {
					if (moveCounter != 0)
						if (moveCounter - screenDepth < 0) {
							atEdgeLimit = false;
							atBottomEdge = false;
							scrollSpeed += moveCounter;
							moveCounter = 0;
						} else {
							scrollSpeed += screenDepth;
							moveCounter -= screenDepth;
						}
				} else if (moveCounter != 0)
					if (moveCounter - screenDepth < 0) {
						atBottomEdge = false;
						scrollSpeed -= moveCounter;
						moveCounter = 0;
					} else {
						scrollSpeed -= screenDepth;
						moveCounter -= screenDepth;
					}
				break;
			default:
				if (focus) {
					if (moveCounter > 0 && moveCounter != 0) {
						scrollSpeed += screenDepth;
						moveCounter -= screenDepth;
					} else if (moveCounter < 0) {
						scrollSpeed += moveCounter;
						moveCounter = 0;
					}
				} else if (moveCounter > 0) {
					scrollSpeed -= screenDepth;
					moveCounter -= screenDepth;
				} else if (moveCounter < 0) {
					scrollSpeed -= moveCounter;
					moveCounter = 0;
					atBottomEdge = false;
				}
				break;
			}
	}

	// 对话框
	public static boolean dialogActive;
	public static String speakerName;
	public static int portraitId;
	public static boolean dialogConfirmed;
	static String[] dialogParts;
	static char[][] dialogChars;
	static int dialogState;
	static int dialogStep;
	static int dialogVariant;
	static boolean dialogClosing;
	static int[] highlightColors;
	public static int nameBoxWidth;
	public static int nameBoxX;
	public static int nameTextX;
	public static javax.microedition.b.j portraitImage;
	public static int dialogSide;
	public static int[] portraitIds;

	// 过渡效果参数
	static int objX;
	static int count;
	static int currentLevel;
	static int offsetX;
	static int limitY;
	static int playingLevel;
	static int count2;
	static int offsetY;
	static int stripRows;
	static int stripCols;
	static int playingMusic;
	static int totalLen;
	static int mediaStream;
	static int streamCount;

	// 场景切换
	static int nextSceneId;
	static int nextSceneParam;
	static GameActor sceneActor;
	static boolean sceneLocked;
	static boolean lockRequested;
	static boolean actorLocked;

	// 音效
	static javax.microedition.c.c[] soundPlayers;
	public static long lastSoundTime;
	public static int currentSoundId;
	public static int currentSoundSlot;
	public static int currentSoundLoop;

	public static boolean stateFlag;
	static int animTick;

	boolean dirty;
	javax.microedition.b.j backBuffer2;

	private void paintLayer(javax.microedition.b.i g) {
		b(g);
	}

	// 按 objX 选择过渡效果, 逐帧扩大裁剪区域绘制
	private void paintTransition(javax.microedition.b.i g) {
		// Every piece follows the same pattern. The rectangle goes into playingMusic, totalLen,
		// mediaStream and streamCount (x, y, width, height) and to g.a, the layer is painted, and
		// then g.a gets the full screen back.
		g.a(0, 0, screenWidth, screenHeight);
		switch (objX) {
		case -1: {
			playingMusic = 0;
			totalLen = 0;
			mediaStream = screenWidth;
			streamCount = screenHeight;
			b(g);
		}
			break;
		case 0:
			// The extent grows by count2, which itself rises by one each frame, so the reveal
			// speeds up: 1, 3, 6, 10.
			if (offsetX < count) {
				offsetX += count2++;
				int i = currentLevel;
				do {
					if (--i < 0)
						break;
					playingMusic = count * i;
					totalLen = 0;
					mediaStream = offsetX;
					streamCount = screenHeight;
					g.a(count * i, 0, offsetX, screenHeight);
					paintLayer(g);
					g.a(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			// Reaching the limit switches to case -1, which paints the whole screen from then on.
			objX = -1;
			break;
		case 1:
			// While a dialog is open, this case repaints the layer and the bands do not grow.
			// showDialog sets dialogActive right after choosing this case.
			if (dialogActive) {
				paintLayer(g);
				break;
			}
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				int j = currentLevel;
				do {
					if (--j < 0)
						break;
					playingMusic = 0;
					totalLen = limitY * j;
					mediaStream = screenWidth;
					streamCount = playingLevel;
					g.a(0, limitY * j, screenWidth, playingLevel);
					paintLayer(g);
					g.a(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			objX = -1;
			break;
		case 2:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				int row = currentLevel;
				do {
					if (--row < 0)
						return;
					int column = currentLevel;
					do {
						if (--column < 0)
							break;
						playingMusic = count * column;
						totalLen = limitY * row;
						mediaStream = offsetX;
						streamCount = playingLevel;
						g.a(count * column, limitY * row, offsetX,
								playingLevel);
						paintLayer(g);
						g.a(0, 0, screenWidth, screenHeight);
					} while (true);
				} while (true);
			}
			objX = -1;
			break;
		case 3:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				// The box grows from the centre. With offsetX 30 and playingLevel 20 it starts at
				// 370,220 and is 60 by 40.
				playingMusic = centerX - offsetX;
				totalLen = centerY - playingLevel;
				mediaStream = offsetX << 1;
				streamCount = playingLevel << 1;
				g.a(centerX - offsetX, centerY
						- playingLevel, offsetX << 1,
						playingLevel << 1);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 4:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = screenWidth;
				streamCount = playingLevel;
				g.a(0, 0, screenWidth,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = 0;
				totalLen = screenHeight
						- playingLevel;
				mediaStream = screenWidth;
				streamCount = playingLevel;
				g.a(0, screenHeight
						- playingLevel, screenWidth,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = 0;
				totalLen = playingLevel;
				mediaStream = offsetX;
				// The shift binds after the minus, so this is (centerY - playingLevel) * 2. With
				// centerY 240 and playingLevel 40 the side strip is 400 high, which is exactly the
				// gap left between the top and bottom bands.
				streamCount = centerY - playingLevel << 1;
				g.a(0, playingLevel, offsetX,
						centerY - playingLevel << 1);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = screenWidth - offsetX;
				totalLen = playingLevel;
				mediaStream = offsetX;
				streamCount = centerY - playingLevel << 1;
				g.a(screenWidth - offsetX, playingLevel, offsetX,
						centerY - playingLevel << 1);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 5:
			if (offsetX < count) {
				offsetX += count2++;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = offsetX;
				streamCount = screenHeight;
				g.a(0, 0, offsetX, screenHeight);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 6:
			if (offsetX < count) {
				offsetX += count2++;
				playingMusic = screenWidth - offsetX;
				totalLen = 0;
				mediaStream = offsetX;
				streamCount = screenHeight;
				g.a(screenWidth - offsetX, 0, offsetX,
						screenHeight);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 7:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = screenWidth;
				streamCount = playingLevel;
				g.a(0, 0, screenWidth,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 8:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				playingMusic = 0;
				totalLen = screenHeight
						- playingLevel;
				mediaStream = screenWidth;
				streamCount = playingLevel;
				g.a(0, screenHeight
						- playingLevel, screenWidth,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 9:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = screenWidth;
				streamCount = playingLevel;
				g.a(0, 0, screenWidth,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = 0;
				totalLen = screenHeight
						- playingLevel;
				mediaStream = screenWidth;
				streamCount = playingLevel;
				g.a(0, screenHeight
						- playingLevel, screenWidth,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 10:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				playingMusic = 0;
				totalLen = limitY - playingLevel;
				mediaStream = screenWidth;
				streamCount = playingLevel << 1;
				g.a(0, limitY - playingLevel,
						screenWidth,
						playingLevel << 1);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 11:
			if (offsetX < count) {
				offsetX += count2++;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = offsetX;
				streamCount = screenHeight;
				g.a(0, 0, offsetX, screenHeight);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = screenWidth - offsetX;
				totalLen = 0;
				mediaStream = offsetX;
				streamCount = screenHeight;
				g.a(screenWidth - offsetX, 0, offsetX,
						screenHeight);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 12:
			if (offsetX < count) {
				offsetX += count2++;
				playingMusic = count - offsetX;
				totalLen = 0;
				mediaStream = offsetX << 1;
				streamCount = screenHeight;
				g.a(count - offsetX, 0,
						offsetX << 1, screenHeight);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 13:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				playingMusic = 0;
				totalLen = limitY
						- playingLevel;
				mediaStream = screenWidth;
				streamCount = playingLevel << 1;
				g.a(0, limitY - playingLevel,
						screenWidth,
						playingLevel << 1);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = count
						- offsetX;
				totalLen = 0;
				mediaStream = offsetX << 1;
				streamCount = limitY - playingLevel;
				g.a(count - offsetX, 0,
						offsetX << 1, limitY
								- playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = count
						- offsetX;
				totalLen = limitY
						+ playingLevel;
				mediaStream = offsetX << 1;
				streamCount = limitY - playingLevel;
				g.a(count - offsetX,
						limitY + playingLevel, offsetX << 1,
						limitY - playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 14:
			if (offsetX < count) {
				playingLevel += offsetY++;
				offsetX += count2++;
				int width = offsetX;
				int height = playingLevel;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = width;
				streamCount = height;
				g.a(0, 0, width, height);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = 0;
				totalLen = screenHeight
						- playingLevel;
				mediaStream = width;
				streamCount = height;
				g.a(0, screenHeight
						- playingLevel, width, height);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
				playingMusic = screenWidth - offsetX;
				totalLen = 0;
				mediaStream = width;
				streamCount = height;
				g.a(screenWidth - offsetX, 0, width,
						height);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenWidth);
				playingMusic = screenWidth - offsetX;
				totalLen = screenHeight
						- playingLevel;
				mediaStream = width;
				streamCount = height;
				g.a(screenWidth - offsetX,
						screenHeight - playingLevel, width, height);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 15:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				playingMusic = 0;
				totalLen = screenHeight
						- playingLevel;
				mediaStream = offsetX;
				streamCount = playingLevel;
				g.a(0, screenHeight
						- playingLevel, offsetX, playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 16:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				playingMusic = count
						- offsetX;
				totalLen = limitY
						- playingLevel;
				mediaStream = offsetX;
				streamCount = playingLevel;
				g.a(count - offsetX, limitY
						- playingLevel, offsetX, playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 17:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				playingMusic = 0;
				totalLen = 0;
				mediaStream = offsetX;
				streamCount = playingLevel;
				g.a(0, 0, offsetX, playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;

		case 18:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				offsetX += count2++;
				playingMusic = screenWidth - offsetX;
				totalLen = 0;
				mediaStream = offsetX;
				streamCount = playingLevel;
				g.a(screenWidth - offsetX, 0, offsetX,
						playingLevel);
				paintLayer(g);
				g.a(0, 0, screenWidth, screenHeight);
			} else {
				objX = -1;
			}
			break;
		case 19:
			if (offsetX < count) {
				offsetX += count2++;
				int strip = stripRows;
				do {
					if (--strip < 0)
						break;
					// Even strips grow in from the left edge and odd strips from the right.
					if ((strip & 1) == 0) {
						playingMusic = 0;
						totalLen = limitY * strip;
						mediaStream = offsetX;
						streamCount = limitY;
						g.a(0, limitY * strip, offsetX, limitY);
					} else {
						playingMusic = screenWidth -
								offsetX;
						totalLen = limitY * strip;
						mediaStream = offsetX;
						streamCount = limitY;
						g.a(screenWidth -
						offsetX, limitY * strip, offsetX, limitY);
					}
					paintLayer(g);
					g.a(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			objX = -1;
			break;
		case 20:
			if (playingLevel < limitY) {
				playingLevel += offsetY++;
				int strip = stripCols;
				do {
					if (--strip < 0)
						break;
					// Even columns grow down from the top and odd ones up from limitY.
					if ((strip & 1) == 0) {
						playingMusic = count
								* strip;
						totalLen = 0;
						mediaStream = count;
						streamCount = playingLevel;
						g.a(count * strip, 0, count,
								playingLevel);
					} else {
						playingMusic = count
								* strip;
						totalLen = limitY - playingLevel;
						mediaStream = count;
						streamCount = playingLevel;
						g.a(count * strip, limitY
								- playingLevel, count,
								playingLevel);
					}
					paintLayer(g);
					g.a(0, 0, screenWidth, screenHeight);
				} while (true);
				break;
			}
			objX = -1;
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
		if (sceneActor != null) {
			sceneActor = null;
		}
		nextSceneId = sceneId;
		nextSceneParam = sceneParam;
		sceneLocked = locked;
		lockRequested = locked;
		applySceneLock(locked);
	}

	// 停止音效, release 为真时同时释放播放器
	public static void stopSound(int index, boolean release) {
		// A negative index is ignored, but an index at or past the array length throws here,
		// outside the try.
		if (index >= 0 && soundPlayers != null && soundPlayers[index] != null) {
			try {
				soundPlayers[index].b();
				if (release) {
					soundPlayers[index].c();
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
			sceneActor = actor;
		}
		sceneLocked = locked;
		lockRequested = locked;
		applySceneLock(locked);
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
		// dialogParts must already hold at least four slots; showDialog allocates it just before
		// the call.
		dialogParts[0] = plain.toString();
		dialogParts[1] = marked.toString();
		dialogParts[2] = colors.toString();
		dialogParts[3] = segments.toString();
	}

	public static void postMessage(String message, int type) {
		Sprite event = new Sprite();
		// commandType is a single static, so it holds only the latest message's type.
		commandType = (byte) type;
		event.message = message;
		messageList.add(event);
	}

	public static void showDialog(String speaker, String text, int portrait, int side) {
		int index = 0;
		// portrait is 1-based into portraitIds. A value of 0 loads nothing and leaves the previous
		// portraitImage in place, which still sets up the transition below.
		if (portrait != 0) {
			portraitImage = loadImage(portraitIds[portrait - 1]);
		}
		dialogSide = side;
		if (player != null && player.getLayerCount() >= 4) {
			player.removeLayer(player.getLayerCount() - 4, true);
		}
		dialogState = 2;
		dialogStep = 0;
		dialogVariant = selectValue(0, 1, 2);
		dialogClosing = false;
		if (portraitImage != null) {
			// These are the settings for case 1 of paintTransition: bands 6 high, band count
			// portraitImage.c() / 6, and growth steps 1, 2, 3 and so on.
			objX = 1;
			limitY = 6;
			currentLevel = portraitImage.c() / 6;
			playingLevel = 0;
			offsetX = 0;
			count = 0;
			offsetY = 1;
		}
		dialogActive = true;
		dialogConfirmed = false;
		speakerName = speaker;
		portraitId = portrait;
		// A three-character name with charWidth 24 gives 92 px. Side 1 pins the box 5 px from the
		// left and side 0 pins it 5 px from the right; any other side keeps the old nameBoxX and
		// nameTextX. A null speaker throws here.
		nameBoxWidth = charWidth * speaker.length() + 20;
		if (dialogSide == 1) {
			nameBoxX = 5;
			nameTextX = nameBoxX + (nameBoxWidth - font.a(speaker)) / 2;
		} else if (dialogSide == 0) {
			nameBoxX = screenWidth - nameBoxWidth - 5;
			// Centring starts 3 px in instead of the box's 5, so the name sits 2 px right of the
			// box centre.
			nameTextX = screenWidth - nameBoxWidth - 3 + (nameBoxWidth - font.a(speaker)) / 2;
		}
		dialogParts = new String[4];
		dialogChars = new char[2][];
		charX = 0;
		charY = 0;
		textDone = false;
		parseDialogText(text);
		layoutDialogText();
		// With no highlighted text, highlightColors keeps the array from the previous dialog.
		if (!dialogParts[2].equals("")) {
			highlightColors = new int[dialogParts[2].length() / 8];
			for (; index < highlightColors.length; index++) {
				// Each code is "0x" plus six hex digits, and the substring skips the prefix, so
				// "0xff0000" gives 16711680. A non-hex character throws NumberFormatException.
				highlightColors[index] = Integer.parseInt(dialogParts[2].substring(index * 8 + 2, (index + 1) * 8), 16);
			}
		}
		prepareDialogBox();
	}

	public static void drawColoredChar(javax.microedition.b.i g, char ch, int x, int y, int reserved, int color) {
		g.a(color);
		g.a(ch, x, y, 20);
	}
}
