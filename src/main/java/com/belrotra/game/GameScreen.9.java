package com.belrotra.game;

import com.game.StringTable;
import java.util.Vector;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
	static GameActor player;
	static javax.microedition.b.j cameraImage;
	static javax.microedition.b.i cameraGraphics;
	static boolean gameFlag;
	public static boolean dialogActive;
	public static boolean attackActive;
	public static boolean dialogVisible;
	public static String dialogTitle;
	public static int dialogIconCount;
	static String dialogDigits;
	static int dialogCharsShown;
	public static boolean pendingCommand;
	static GameActor currentPage;
	static int shakeStep;
	static int progressY;
	public static String[] menuItems2;
	static int textTicks;
	static int dialogSlide;
	static int dialogDirection;
	static boolean dialogSlideDone;
	static int[] teamColors;
	public static int dialogTitleX;
	public static javax.microedition.b.j dialogIcon;
	public static int alignment;
	static int lastShakeIndex;
	static int shakeLayers;
	static int fadeLevel;
	static boolean hasPendingA;
	static boolean hasPendingB;
	static boolean rewindFlag;
	static boolean endFlag;
	static int flashFrame;
	static int flashLength;
	public static boolean dialogReady;
	public static boolean hasPendingD;
	static boolean cameraLocked;
	static short[][][] levelTiles;
	static javax.microedition.b.j[] imageCache;
	static byte[] imageTimes;
	static boolean scrollRequested;
	static short[] levelIndexA;
	static short[] levelIndexB;
	static byte[] imageScale;
	static byte[] levelFlagsB;
	static javax.microedition.b.j levelMapImage;
	static javax.microedition.b.i levelMapGraphics;
	static int cameraX2;
	static int cameraY2;
	static int cameraTargetX;
	static int cameraTargetY;
	static int shakeTicks;
	static GameActor cameraFocus;
	static boolean cameraSettled;
	static int countdownTicks;
	static boolean effectActive;
	static GameActor effectPage;
	static boolean countdownActive;
	static javax.microedition.b.j[] imageCache2;
	public static int scrollY;
	static int mapWidth;
	static int cameraY3;
	public static byte[] originData;
	static int originSectionCount;
	static byte[] originSections;
	static int originSpriteCount;
	static int originTableCount;
	static short[] mapTable;
	static int[] originSpriteOffsets;
	static short[] originSpriteRectA;
	static short[] originSpriteRectB;
	static javax.microedition.c.c[] cachedImages;
	public static int flagBitsA;
	public static int flagBitsB;
	public static int flagsAccum;
	public static int keysRepeatHeld;
	public static int lastKeys;
	public static int keyHoldFrames;
	public static int scoreCount;
	public static int valueD;
	public static int valueE;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static int centerY = screenHeight >> 1;
	public static javax.microedition.b.a font = fontLarge;
	public static int charWidth = font.a('中');
	public static int lineHeight = (charWidth == font.a()) ? charWidth + 2 : font.a();
	public static int offsetBottomBar = 240;
	static int layerNum = 0;
	public static ObjectList mainMenu;
	public static ObjectList firstMenu;
	static int cameraOffsetX;
	static int cameraOffsetY;
	static int cameraOffsetSteps;
	public static boolean stateActive;
	static int stateCounter;
	static int stateIndex;
	static int[] stateValues;
	static boolean[] stateFlags;
	static int stateCount;
	public static String resourcePath;
	static int level2;
	public static byte borderWidth;
	public static boolean finished;
	static char[][] textChars;
	static int columns;
	static int textSpeed;
	public static int dialogBottom;
	public static int dialogLeft;
	public static int dialogTop;
	public static int buttonWidth;
	public static int buttonHeight;
	public static int dialogBoxX;
	public static int dialogBoxY;
	public static int dialogTextY;
	public static int dialogRowY;
	static boolean inputEnabled;
	static boolean hasBounds;
	static short[] cameraBounds;
	static final int viewHeight;
	static int leftPanelX;
	static int baseY;
	public static int countdownLength;
	static final Object[] imageCache3;
	public static int currentLevel;
	public static int[] flagArray;
	javax.microedition.b.j bufferImage;
	ObjectList menuList = new ObjectList();

	
	
	public static void drawMenuItems(javax.microedition.b.i graphics, int type) {
		if (menuItems2 == null || menuItems2.length == 0) {
			return;
		}
		int y;
		int height;
		int width;

		switch (type) {
			case 0: // 主菜单
				height = lineHeight * (menuItems2.length + 1) + 10;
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
		if (menuItems2 != null && menuItems2.length != 0) {
			for (int k = 0; k < menuItems2.length; k++) {
				int startWord;
				// Subtraction binds tighter than the shift, so this is (screenWidth - textWidth) /
				// 2, which centres the item.
				startWord = screenWidth - font.a(menuItems2[k]) >> 1;
				++startWord;
				
				if (menuItems2[k] != null) {
					drawLabel(graphics, menuItems2[k], startWord, lineHeight * k + (y + 5), 0x202C2E, 0xffffff);
				}
			}
		}
	}
	
	public static void drawFrame(javax.microedition.b.i graphics, int x, int y, int w, int h) {
        // Draws one rectangle per colour except the last, each inset one more pixel on every side.
        for (int i = 0; i < frameColors.length - 1; i++) {
            graphics.a(frameColors[i]);
            graphics.b(x + i, y + i, w - i * 2, h - i * 2);
        }
	}	

	
	public static void drawTileFrame(javax.microedition.b.i g, int frameId, javax.microedition.b.j image, int x, int y, int transform, int anchor, int ow, int oh) {
		if (frameId == -1)
			return;
		// Frames are numbered row by row. If image.b() is 100 and ow is 25 there are 4 per row, so
		// frame 5 is read from (25, oh).
		int tilesPerRow = image.b() / ow;
		drawImageAnchored(g, image, (frameId % tilesPerRow) * ow, (frameId / tilesPerRow) * oh, ow, oh, transform, x, y, anchor, false, x, y);
	}

	
	public static void drawRewardInfo(javax.microedition.b.i g, Sprite sprite, int regionId, int x, int y, int offsetX, int offsetY) {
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

	
	public static void drawWhiteText(javax.microedition.b.i g, String text, int x, int y, int textColorIndex, int shadowColorIndex) {
		g.a(0x00ffffff);
		g.a(text, x, y, 0);
	}

	
	public static void drawShaking(javax.microedition.b.i g, javax.microedition.b.j image, int x, int y) {
		// Each call while progressY is below shakeStep grows the revealed strips by one pixel.
		// progressY must drop below shakeStep again to replay the effect.
		if (progressY < shakeStep) {
			++progressY;

			for (int i = shakeLayers - 1; --i >= 0;)
				drawImageRegion(g, image, x, y + shakeStep * i, 0, i * shakeStep, image.b(), progressY);

			return;
		}

		lastShakeIndex = -1;

		g.a(image, x, y, 0);
	}

	
	public static void drawImageRegion(javax.microedition.b.i g, javax.microedition.b.j image, int x, int y, int ox, int oy, int w, int h) {
		g.a(x, y, w, h);
		g.a(image, x - ox, y - oy, 0);
		// The clip is reset to the full screen, not to whatever clip the caller had set.
		g.a(0, 0, screenWidth, screenHeight);
	}

	

	
	public static void drawImageAnchored(javax.microedition.b.i g, javax.microedition.b.j image, int ax, int ay, int w, int h, int transform, int dx, int dy, int anchor, boolean toCamera, int dx2, int dy2) {
		int anchorOffset = mergeFlags(anchor, transform, w, h);
		// mergeFlags packs the x anchor offset in the high 16 bits and the y offset in the low 16
		// bits. Subtracting them turns the anchored point into a top-left position, drawn with
		// fixed anchor 20.
		int dx3 = dx - ((short)(anchorOffset >> 16) & 0xffff);
		int dy3 = dy - (short)(anchorOffset & 0xffff);
		
		// For the camera buffer the position is taken relative to (dx2, dy2). It is then shifted
		// by half of cameraImage.b() and by cameraImage.c().
		if (toCamera)
			cameraGraphics.a(image, ax, ay, w, h, transform, dx3 - dx2 + cameraImage.b() / 2, dy3 - dy2 + cameraImage.c(), 20);
		else
			g.a(image, ax, ay, w, h, transform, dx3, dy3, 20);
	}


	
	static public void drawDigits(javax.microedition.b.i g, javax.microedition.b.j img, String digits, String charset, int x, int y, int w, int h, int anchor, int spacing, int minLength) {
		StringBuffer sb = new StringBuffer();
		sb.append(digits);
		// Pads with leading zeros up to minLength, so "7" with minLength 3 becomes "007". Longer
		// strings are never cut.
		for (int i = sb.length(); i < minLength; ++i)
			sb.insert(0, '0');
		digits = sb.toString();

		int len = digits.length();
		int anchorOffset = mergeFlags(anchor, 0, len * w + spacing, h);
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
	public static void drawDialogBox(javax.microedition.b.i g, boolean pauseTimeOut) {
		if (dialogVisible) {
			if (!pauseTimeOut) {
				if (dialogIconCount != 0) {
					switch (alignment) {
						case 0:
							drawShaking(g, dialogIcon, 0,
									(dialogTop - dialogIcon.c() + 5));
							break;
						case 1:
							drawShaking(g, dialogIcon, (screenWidth - dialogIcon.b()),
									(dialogTop - dialogIcon.c() + 5));
							break;
					}

				}
				drawFrame2(g, 0, dialogTop, screenWidth, dialogBottom);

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
					// the teamColors entry.
					if (textChars[0][i] == '&') {
						char onecWord = textChars[1][i];
						drawGlyph(
								g,
								onecWord,
								(i % columns) * (charWidth)
										+ (dialogLeft + 10),
								(i / columns) * (lineHeight) + dialogRowY + 2,
								16777215,
								teamColors[Integer.parseInt(dialogDigits.substring(i, i + 1))]);
					} else {
						char onecWord = textChars[0][i];
						drawGlyph(g, onecWord, (i % columns)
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
				// screenWidth, or 10 a frame from the bottom up to dialogBottom. Text is drawn
				// only once dialogSlideDone is set.
				if (dialogDirection == 0) {
					fillRectAlpha(g, 0, dialogTop, dialogSlide, dialogBottom, 0x500C5AFA);
					if (dialogSlide < screenWidth)
						dialogSlide += 40;
					else if (dialogSlide >= screenWidth)
						dialogSlideDone = true;

				} else if (dialogDirection == 1) {
					fillRectAlpha(g, 0, screenHeight - dialogSlide, screenWidth,
								dialogSlide, 0x500C5AFA);
					if (dialogSlide < dialogBottom)
						dialogSlide += 10;
					else if (dialogSlide >= dialogBottom)
						dialogSlideDone = true;
				}

				if (dialogSlideDone) {
					if (dialogIconCount != 0) {
						switch (alignment) {
						case 0:
							drawShaking(g, dialogIcon, 0,
											(dialogTop - dialogIcon.c() + 5));
							break;
						case 1:
							drawShaking(g, dialogIcon, (screenWidth - dialogIcon.b()),
											(dialogTop - dialogIcon.c() + 5));
							break;
						case 2:
							drawShaking(g, dialogIcon, (screenWidth - dialogIcon.b()),
											(dialogTop - dialogIcon.c() + 5));
							break;
						}

					}

					drawLabel(g, dialogTitle, dialogTitleX, dialogTextY, 2108462,16777215);	
					for (int i = 0; i < dialogCharsShown; i++) {
						if (textChars[0][i] == '&') {
							char onecWord = textChars[1][i];
							drawGlyph(
										g,
										onecWord,
										(i % columns) * (charWidth)
												+ (dialogLeft + 10),
										(i / columns) * (lineHeight) + dialogRowY + 2,
										2359296,
										teamColors[Integer.parseInt(dialogDigits
												.substring(i, i + 1))]);
						} else {
							char onecWord = textChars[0][i];
							drawGlyph(g,onecWord,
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

	public static void removeCachedImage(javax.microedition.b.j resource) {
		if (resource != null) {
			for (int i = 0; i < imageCache3.length; i++) {
				// Only the first slot equal to the resource is cleared.
				if (resource.equals(imageCache3[i])) {
					imageCache3[i] = null;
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
			(y>=(!hasBounds?(cameraY3 - viewHeight):cameraBounds[3])?
					Math.max((!hasBounds?(cameraY3 - viewHeight):cameraBounds[3])-1, 0): y));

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
				short p2 = cmd[4];

				if (pendingCommand) {
					switch (p2) {
						case 0:
							startTitle(readString(cmd[1]), readString(cmd[2]), cmd[3], 1);
							break;

						case 1:
							showTitle(readString(cmd[2]));
							break;

						case 2:
							setMessage2(readString(cmd[2]));
							break;
					}

					pendingCommand = false;
				} else {
					switch (p2) {
						case 0:
							if (finished) {
								resetLevelState();
								advanceStep();
							}

							break;

						case 1:
							if (dialogReady) {
								clearTipState();
								advanceStep();
							}

							break;

						case 2:
							if (hasPendingD) {
								resetScrollState();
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
				p2 = cmd[1];

				if (pendingCommand) {
					switch (p2) {
						case 0:
							setStateA(cmd[2]);
							break;

						case 1:
							setStateC(cmd[2]);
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
							effectPage = createLayer(cmd[2], 0, false);
							break;

						case 6:
							effectActive = false;
							break;
					}

					pendingCommand = false;
				} else {
					switch (p2) {
						case 0:
							if (hasPendingA) {
								resetHighlight();
								advanceStep();
							}

							break;

						case 1:
							if (endFlag) {
								resetSelection();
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
					setCameraOffset(cmd[1], cmd[2], cmd[3], cmd[4]);
				}

				break;

			case 9:
				p2 = cmd[1];

				if (cmd[2] == 0) {
					redrawTarget();
					changeLevel(p2, -1, true);
				} else {
					redrawTarget();
				}

				advanceStep();
				break;

			case 10:
				currentPage = findEntity(cmd[1]);

				// Entities of kind -1 or 4 stand for the player, so the command then acts on
				// player instead.
				if (currentPage.kind == -1 || currentPage.kind == 4) {
					currentPage = player;
				}

				// Flag 8 is set when cmd[2] is non-zero and flag 16 when cmd[3] is zero.
				currentPage.setStatusFlag(8, cmd[2] != 0);
				currentPage.setStatusFlag(16, cmd[3] == 0);
				advanceStep();
				break;

			case 11:
				if (pendingCommand) {
					GameActor p = findEntity(cmd[1]);
					short p4 = cmd[2];
					setScene(p.kind == -1 || p.kind == 4 ? player : p, p4 == 1);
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

	
	
	public static String[] wrapText(String s, javax.microedition.b.a fnt, int maxLineW, char delimiter) {
		Vector vStr = new Vector();

		try {
			// The trailing delimiter forces the last line out through the same path as any
			// explicit break.
			String ss = s + (char) (delimiter & 0xFFFF);
			int begPos = 0;
			int index = 0;
			int posB = 0;

			for (posB = 0; posB < ss.length(); posB++) {
				char char1 = ss.charAt(posB);
				boolean isNewLine = (char1) == delimiter;
				if (((char1 == ' ') || (char1 == ',')) && isAsciiChar(char1) || isNewLine || !isAsciiChar(char1))
					index = posB;

				boolean exceedW = fnt.a(ss.substring(begPos, posB + 1)) > maxLineW;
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
	
	public static void resetSelection() {
		rewindFlag = false;
		endFlag = true;
		flashFrame = -1;
		flashLength = -1;
	}


	static void resetScroll() {
		cameraX2 = 0;
		cameraY2 = 0;
		// With no focus, updateScroll follows cameraTargetX and cameraTargetY as they were left.
		cameraFocus = null;
	}

	public static void clearLevelData() {
		imageTimes = null;
		levelIndexA = null;
		levelIndexB = null;
		imageScale = null;
		levelFlagsB = null;
		levelTiles = null;
	}

	
	static void releaseAllData() {
		// Unlike clearLevelData, this also drops imageCache and the level map image but keeps
		// imageTimes.
		levelTiles = null;
		imageCache = null;
		levelIndexA = null;
		levelIndexB = null;
		imageScale = null;
		levelFlagsB = null;
		
		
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
		if (imageCache2 == null) {
			imageCache2 = new javax.microedition.b.j[SpriteTables.imageNames.length];
		}

		// Only the first 31 names are loaded, so imageNames needs at least 31 entries. The array
		// is allocated only on the first call.
		for (int i = 0; i < 31; i++) {
			logMessage("iamge num = " + i);
			imageCache2[i] = loadImage(resourcePath + "/" + SpriteTables.imageNames[i]);
		}
	}


	public static void redrawTarget() {
		releaseSound(currentLevel, false);
	}


	public static void redrawAllLayers() {
		if (cachedImages != null) {
			for (int i = 0; i < cachedImages.length; i++) {
				releaseSound(i, true);
			}
		}
	}

	public static void resetFlags() {
		// flagBitsB is folded into flagsAccum before it is cleared, so those bits outlive the
		// reset.
		flagsAccum |= flagBitsB;
		lastKeys = 0;
		keysRepeatHeld = 0;
		flagBitsB = 0;
		flagBitsA = 0;
		keyHoldFrames = 0;
		scoreCount = 0;

		// flagArray must hold at least 32 entries.
		for (int i = 0; i < 32; i++) {
			flagArray[i] = 0;
		}

		valueE = 0;
		valueD = 0;
	}
	public static int getScoreCount()
	{
		return scoreCount;
	}

}
