package com.belrotra.game;

import com.game.StringTable;
import com.belrotra.net.SoundManager;

public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {

	static GameActor player;
	public static boolean dialogOpen;
	public static SoundManager soundManager;
	static int level;
	public static boolean dialogVisible;
	public static byte gameState;
	public static boolean canExit;
	/**
	 * Holds the last action code handed to addFlags.
	 */
	static int pendingAction;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	/**
	 * centerX and centerY are computed from the default size at class initialisation, 400 and 240.
	 * Changing screenWidth or screenHeight does not move them unless they are assigned again.
	 */
	public static int centerX = GameScreen.screenWidth >> 1;
	public static int centerY = GameScreen.screenHeight >> 1;
	public static javax.microedition.b.a defaultFont = javax.microedition.b.a.b();
	static int animFrame = 0;
	static int gold;
	static boolean[] optionChecked;
	public static int frameX;
	public static int coins;
	static boolean cheatMode;
	static boolean shopOpen;
	static int selectedIndex;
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
	public static int[] chosenIds;
	static boolean[] slotFlags;
	static int scrollOffset3;
	public static boolean canFire;
	public static int introStep;
	static boolean endingSeen;
	static byte guideStep;
	public static boolean[] flagsL;
	public static byte[] extraBytes;
	public static byte[] levelBytes;
	public static byte selectedSlot;
	public static int[] towerType;
	public static byte selectedHero;
	public static boolean sellMode;
	public static boolean pendingSell;
	public static boolean pendingTip1;
	public static boolean pendingHint;
	public static boolean tipShown;
	static int[] deathCounts;
	public static boolean goldDialogOpen;
	public static int[] flags2;
	/**
	 * Written in states 13 and 8. State 8 uses lastTouchX for its left and right half fallbacks.
	 */
	static int lastTouchX;
	static int lastTouchY;
	javax.microedition.b.j backButtonImage;
	byte bgIndex;
	boolean menuLocked;
	byte mapIndex;
	boolean inputLocked;
	byte bgStage;
	boolean downloading;
	byte animStep;
	byte cursorDir;
	public boolean needsReset;
	int cellSize;
	int gridWidth;
	int gridHeight;
	int margin;
	boolean confirmed;
	boolean dialogOpen3;
	boolean exitRequested2;
	boolean compactLayout;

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
						mapIndex--;
						if (mapIndex < 0) {
							System.out.println("aaaaa11111" + mapIndex);
							// mapIndex is a byte. Stepping back from 0 gives -1, which wraps to
							// the last entry: with six maps, 0 becomes 5.
							mapIndex = (byte) (mapTable.length - 1);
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
						mapIndex = (byte) ((mapIndex + 1) % mapTable.length);
						System.out.println("aaaaaaaaaaa22222222222"
								+ mapIndex);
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
								if (frameX != currentDay()) {
									// frameX keeps the currentDay() value of the last claim. A
									// second tap with the same value skips the reward and leaves
									// the screen instead.
									frameX = currentDay();
									// coins indexes rewardCurves and stops at 4, so the table
									// needs at least five entries. Claims 1 to 5 use entries 0 to
									// 4, and every later claim keeps using entry 4.
									gold += rewardCurves[coins];
									if (coins < 4)
										coins++;
									postCommand("\u9886\u53d6\u6210\u529f", 0);
									refreshUpgrades();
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
								refreshUpgrades();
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
							// it sets canFire, and no level icon responds until canFire is true.
							if (rectsOverlap(touchX, touchY, 1, 1, 114, 50, 152, 152)
									&& introStep == 1) {

								canFire = true;
								introStep = 0;
								resetLevelState();
								return;

							}
							if (!canFire) {
								return;
							}
							if (handleSideTap(touchX, touchY)) {
							}
							// the level icons are only tappable while the page is at rest
							if (scrollOffset3 % screenWidth == 0) {
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 1 - cellSize / 2,
										margin + gridHeight / 5 * 1 - cellSize / 2,
										150, 150)) {
									slotFlags[0] = true;
									// Level number is page * 5 + slot offset, and the offset does
									// not follow slotFlags order: top-left +0, top-right +1,
									// bottom-left +2, bottom-right +3, centre +4. Division
									// truncates toward zero before Math.abs, so scrollOffset3 =
									// -1600 at width 800 gives page 2 and levels 10 to 14.
									level = Math.abs(scrollOffset3 / screenWidth) * 5;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 4 - cellSize / 2,
										margin + gridHeight / 5 * 1 - cellSize / 2,
										150, 150)) {
									slotFlags[1] = true;
									level = Math.abs(scrollOffset3 / screenWidth) * 5 + 1;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 2 - cellSize / 2,
										centerY - cellSize / 2, 150, 150)) {
									slotFlags[2] = true;
									// The centre icon is slotFlags[2] but level offset +4, so
									// slotFlags index and level offset differ from here on.
									level = Math.abs(scrollOffset3 / screenWidth) * 5 + 4;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 1 - cellSize / 2,
										margin + gridHeight / 5 * 4 - cellSize / 2,
										150, 150)) {
									slotFlags[3] = true;
									level = Math.abs(scrollOffset3 / screenWidth) * 5 + 2;
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1, margin
										+ gridWidth / 5 * 4 - cellSize / 2,
										margin + gridHeight / 5 * 4 - cellSize / 2,
										150, 150)) {
									slotFlags[4] = true;
									level = Math.abs(scrollOffset3 / screenWidth) * 5 + 3;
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
										// addFlags. It needs flagsL[3] and deathCounts[3] below
										// deathLimits[3][0]. The cost is read from row
										// towerType[3] - 5, so towerType[3] must be at least 5.
										if (rectsOverlap(touchX, touchY, 1, 1, 336, 440, 65, 50)) {
											if (flagsL[3]
													&& deathCounts[3] < deathLimits[3][0]) {

												// The cost comes out of player.animState. The scene
												// is created and deathCounts[3] grows only when the
												// whole cost is available.
												if (player.animState >= stageSettings[towerType[3] - 5][0][3]) {
													player.animState -= stageSettings[towerType[3] - 5][0][3];

													if (screenWidth == 960) {
														// The vertical position is base plus a random spread
														// of up to the row's third column either way. With
														// base 300 and spread 20 it lands around 280 to 320,
														// within what randomInt returns.
														createScene(
																towerType[3],
																0,
																sizeLimits[1][0],
																sizeLimits[1][2]
																		+ randomInt(
																				-sizeLimits[1][3],
																				sizeLimits[1][3]));
													} else {
														createScene(
																towerType[3],
																0,
																sizeLimits[0][0],
																sizeLimits[0][2]
																		+ randomInt(
																				-sizeLimits[0][3],
																				sizeLimits[0][3]));
													}

													deathCounts[3]++;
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
											&& deathCounts[3] < deathLimits[3][0]) {

										if (player.animState >= stageSettings[towerType[3] - 5][0][3]) {
											player.animState -= stageSettings[towerType[3] - 5][0][3];

											if (screenWidth == 960) {
												createScene(
														towerType[3],
														0,
														sizeLimits[1][0],
														sizeLimits[1][2]
																+ randomInt(
																		-sizeLimits[1][3],
																		sizeLimits[1][3]));
											} else {
												createScene(
														towerType[3],
														0,
														sizeLimits[0][0],
														sizeLimits[0][2]
																+ randomInt(
																		-sizeLimits[0][3],
																		sizeLimits[0][3]));
											}

											deathCounts[3]++;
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
									// bgIndex is a byte that wraps. From 0, stepping back gives
									// bgTable.length - 1, and from the last entry, stepping
									// forward gives 0 through the modulo.
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											0, centerX - 1, screenHeight)) {
										if (!menuLocked) {
											bgIndex--;
											if (bgIndex < 0) {
												bgIndex = (byte) (bgTable.length - 1);
											}
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											centerX, 0, centerX, screenHeight)) {
										if (!menuLocked) {
											bgIndex = (byte) ((bgIndex + 1) % bgTable.length);
										}
										return;
									}
								} else if (screenWidth == 480) {
									// A tap on the rectangle at (10,10) sized from backButtonImage
									// is swallowed, so backButtonImage must be set before this
									// screen shows at width 480.
									if (rectsOverlap(touchX, touchY, 1, 1,
											10, 10,
											backButtonImage.b(),
											backButtonImage.c())) {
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
											bgIndex--;
											if (bgIndex < 0) {
												bgIndex = (byte) (bgTable.length - 1);
											}
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											centerX, 0, centerX, screenHeight)) {
										if (!menuLocked) {
											bgIndex = (byte) ((bgIndex + 1) % bgTable.length);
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
										bgIndex--;
										if (bgIndex < 0) {
											bgIndex = (byte) (bgTable.length - 1);
										}
									}
									return;
								}
								if (rectsOverlap(touchX, touchY, 1, 1,
										centerX, 0, centerX, screenHeight)) {
									if (!menuLocked) {
										bgIndex = (byte) ((bgIndex + 1) % bgTable.length);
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
									refreshUpgrades();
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
									// While pendingSell is set, this screen works as a modal. The
									// left bar half confirms with 128, the right half cancels, and
									// every other tap is swallowed by the return.
									if (pendingSell) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingSell = false;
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
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 13, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
								} else {
									if (pendingSell) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingSell = false;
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
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 13, 7, null);
										return;
									}
								}
							} else if (gameState == 17) {
								if (screenWidth == 480) {
									// shopOpen makes the same modal as pendingSell on state 18.
									// Only the two bar halves respond.
									if (shopOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											shopOpen = false;
										}
										return;
									}
									// Slots 0 to 2 stack 70 pixels apart and use the shared slot
									// icon size.
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 30,
											ResourceConfig.slotIconWidth, ResourceConfig.slotIconHeight)) {
										selectedSlot = 0;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 100,
											ResourceConfig.slotIconWidth, ResourceConfig.slotIconHeight)) {
										selectedSlot = 1;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 170,
											ResourceConfig.slotIconWidth, ResourceConfig.slotIconHeight)) {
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
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 13, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										enterState((byte) 20, 4, null);
										return;
									}
								} else {
									if (shopOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											shopOpen = false;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 125, 65,
											ResourceConfig.slotIconWidth, ResourceConfig.slotIconHeight)) {
										selectedSlot = 0;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 125, 135,
											ResourceConfig.slotIconWidth, ResourceConfig.slotIconHeight)) {
										selectedSlot = 1;
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 125, 205,
											ResourceConfig.slotIconWidth, ResourceConfig.slotIconHeight)) {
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
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										enterState((byte) 8, 7, null);
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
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
									// bar halves. Every later button checks !canEquip &&
									// !buyDialogOpen instead, except the confirm button.
									if (buyDialogOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											buyDialogOpen = false;
											return;
										}
									}

									if (canEquip) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											canEquip = false;
											return;
										}
									}

									if (rectsOverlap(touchX, touchY, 1, 1, 82, 30, 70, 35)) {
										if (!canEquip && !buyDialogOpen) {
											tabIndex = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 150, 30, 70, 35)) {
										if (!canEquip && !buyDialogOpen) {
											tabIndex = 1;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 215, 30, 70, 35)) {
										if (!canEquip && !buyDialogOpen) {
											tabIndex = 2;
										}
										return;
									}
									// Weapon and armour cycle through 0 to 10 and accessories
									// through 0 to 5. The owned and equipped arrays need at least
									// 11 and 6 entries. Stepping back from 0 gives 10 (or 5), and
									// stepping forward from 10 gives 0.
									if (rectsOverlap(touchX, touchY, 1, 1, 75, 65, 65, 135)) {
										if (!canEquip && !buyDialogOpen) {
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
										if (!canEquip && !buyDialogOpen) {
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
											if (flagsD[weaponIndex] && weaponEquipped[weaponIndex]) {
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
											if (flagsDw[accessoryIndex] && accessoryEquipped[accessoryIndex]) {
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
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 18, 6, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 22, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 17, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 8, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 13, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 20, 4, null);
										}
										return;
									}
								} else {
									if (buyDialogOpen) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											buyDialogOpen = false;
											return;
										}
									}

									if (canEquip) {
										if (rectsOverlap(touchX, touchY, 1, 1, 0,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											pendingAction = 128;
											addFlags(pendingAction);
											return;
										}
										if (rectsOverlap(touchX, touchY, 1, 1,
												screenWidth - ResourceConfig.uiCoinX / 2,
												screenHeight - ResourceConfig.uiBottomBarHeight,
												ResourceConfig.uiCoinX / 2,
												ResourceConfig.uiBottomBarHeight)) {
											canEquip = false;
											return;
										}
									}

									if (rectsOverlap(touchX, touchY, 1, 1, 77, 24, 95, 65)) {
										if (!canEquip && !buyDialogOpen) {
											tabIndex = 0;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 170, 30, 90, 65)) {
										if (!canEquip && !buyDialogOpen) {
											tabIndex = 1;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 259, 30, 90, 65)) {
										if (!canEquip && !buyDialogOpen) {
											tabIndex = 2;
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 80, 70, 100, 150)) {
										if (!canEquip && !buyDialogOpen) {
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
										if (!canEquip && !buyDialogOpen) {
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
											if (flagsD[weaponIndex] && weaponEquipped[weaponIndex]) {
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
											if (flagsDw[accessoryIndex] && accessoryEquipped[accessoryIndex]) {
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
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 18, 6, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 115, 65, 36)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 22, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 170, 65, 36)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 17, 4, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 0,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 8, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1,
											screenWidth - ResourceConfig.uiCoinX / 2,
											screenHeight - ResourceConfig.uiBottomBarHeight,
											ResourceConfig.uiCoinX / 2,
											ResourceConfig.uiBottomBarHeight)) {
										if (!canEquip && !buyDialogOpen) {
											enterState((byte) 13, 7, null);
										}
										return;
									}
									if (rectsOverlap(touchX, touchY, 1, 1, 5, 223, 65, 36)) {
										if (!canEquip && !buyDialogOpen) {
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
										screenHeight - ResourceConfig.uiBottomBarHeight,
										ResourceConfig.uiCoinX / 2,
										ResourceConfig.uiBottomBarHeight)) {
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
												startTitle("\u63d0\u793a", guideLines[1][1], 0, 0);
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
												startTitle("\u63d0\u793a", guideLines[1][2], 0, 0);
												return;
											}
											break;
										case 2:
											// Steps 2 and 3 advance on any tap, even outside the
											// screen rectangle.
											guideStep++;
											startTitle("\u63d0\u793a", guideLines[1][3], 0, 0);
											break;
										case 3:
											guideStep++;
											startTitle("\u63d0\u793a", guideLines[1][4], 0, 0);
											break;
										case 4:
											// The last step starts play. resetLevelState and
											// setScene run before entering state 8, and the guide
											// counters return to 0.
											if (rectsOverlap(touchX, touchY, 1, 1,
													0, 0, screenWidth,
													screenHeight)) {
												resetLevelState();
												setScene(player, true);
												enterState((byte) 8, 2, null);
												guideStep = 0;
												endingSeen = false;
											}
											break;
										default:
											break;
										}
										break;
									case 1:
										// Each tip tab works once: the tap clears its own flag and
										// tipShown.
										if (pendingTip1 && rectsOverlap(touchX, touchY, 1, 1,
												0, 115, 120, 80)) {
											enterState((byte) 22, 2, null);
											pendingTip1 = false;
											tipShown = false;
										}
										if (pendingHint && rectsOverlap(touchX, touchY, 1, 1,
												0, 165, 120, 80)) {
											enterState((byte) 17, 2, null);
											pendingHint = false;
											tipShown = false;
										}
										// confirmed, dialogOpen3 and exitRequested2 each pick a
										// guided flow, but all of them step the same guideStep.
										// Whichever flags are set on one tap act on the same
										// counter in this order.
										if (confirmed) {
											switch (guideStep) {
											case 0:
												// The step 0 text is re-posted on every tap. Only a
												// tap on (120,45) moves on to step 1.
												startTitle("\u63d0\u793a", guideLines[2][0], 0, 0);
												if (rectsOverlap(touchX, touchY, 1, 1,
														120, 45, 120, 80)) {
													guideStep++;
													startTitle("\u63d0\u793a", guideLines[2][1], 0, 0);
													System.out.println("11111111111111111111");
												}
												break;
											case 1:
												if (screenWidth == 480) {
													if (rectsOverlap(touchX, touchY,
															1, 1, 295, 160, 120, 80)) {
														startTitle("\u63d0\u793a", guideLines[2][2], 0, 0);
														guideStep++;
														pendingSell = true;
													}
													break;
												}
												if (rectsOverlap(touchX, touchY,
														1, 1, 151, 330, 120, 80)) {
													startTitle("\u63d0\u793a", guideLines[2][2], 0, 0);
													guideStep++;
													pendingSell = true;
												}
												break;
											case 2:
												resetLevelState();
												guideStep++;
												break;
											case 3:
												guideStep = 0;
												endingSeen = false;
												enterState((byte) 18, 2, null);
												// The upgrade needs gold strictly greater than the
												// cost
												// speedCurves[selectedHero][extraBytes[selectedHero]].
												// With cost 500, gold 500 is refused and gold 501
												// leaves 1 and raises the hero's extraBytes by one.
												if (gold > speedCurves[selectedHero][extraBytes[selectedHero]]) {
													gold -= speedCurves[selectedHero][extraBytes[selectedHero]];
													extraBytes[selectedHero]++;
													pendingSell = false;
													sellMode = false;
													refreshUpgrades();
													postCommand("\u5347\u7ea7\u6210\u529f", 0);
												} else {
													// The shortage message is skipped when flags2[6] is
													// 1. pendingSell is cleared on both outcomes.
													if (flags2[6] != 1)
														postCommand("\u91d1\u94b1\u4e0d\u8db3", 0);
													pendingSell = false;
												}
												// pendingTip1 is set whether the upgrade succeeded
												// or not. That arms the tab tap at (0,115) that
												// opens state 22 for the next guided flow.
												pendingTip1 = true;
												break;
											default:
												break;
											}
										}
										if (dialogOpen3) {
											switch (guideStep) {
											case 0:
												if (rectsOverlap(touchX, touchY, 1, 1,
														225, 65, 65, 150)) {
													guideStep++;
													weaponIndex = 2;
													startTitle("\u63d0\u793a", guideLines[2][4], 0, 0);
												}
												break;
											case 1:
												if (screenWidth == 480) {
													if (rectsOverlap(touchX, touchY,
															1, 1, 295, 160, 120, 80)) {
														guideStep++;
														buyDialogOpen = true;
														startTitle("\u63d0\u793a", guideLines[2][5], 0, 0);
													}
													break;
												}
												if (rectsOverlap(touchX, touchY,
														1, 1, 150, 330, 120, 80)) {
													guideStep++;
													buyDialogOpen = true;
													startTitle("\u63d0\u793a", guideLines[2][5], 0, 0);
												}
												break;
											case 2:
												resetLevelState();
												guideStep++;
												break;
											case 3:
												if (rectsOverlap(touchX, touchY, 1, 1,
														0, screenHeight - 70, 72,
														72)) {
													// Buys the item at weaponIndex, which the first step
													// of this flow sets to 2. It is marked owned and
													// equipped, and chosenIds[0] records it.
													gold -= rewardTiers[weaponIndex][1];
													flagsD[weaponIndex] = true;
													weaponEquipped[weaponIndex] = true;
													selectExclusive(weaponEquipped,
															weaponIndex);
													chosenIds[0] = weaponIndex;
													postCommand("\u8d2d\u4e70\u6210\u529f", 0);
													buyDialogOpen = false;
													enterState((byte) 22, 2, null);
													guideStep = 0;
													dialogOpen3 = false;
													endingSeen = false;
													refreshUpgrades();
													// pendingHint arms the tap at (0,165) that opens
													// state 17 for the last guided flow.
													pendingHint = true;
												}
												break;
											default:
												break;
											}
										}
										if (exitRequested2) {
											switch (guideStep) {
											case 0:
												if (rectsOverlap(touchX, touchY, 1, 1,
														100, 63, 80, 80)) {
													guideStep++;
													startTitle("\u63d0\u793a", guideLines[2][7], 0, 0);
												}
												break;
											case 1:
												if (screenWidth == 480) {
													if (rectsOverlap(touchX, touchY,
															1, 1, 310, 190, 120, 80)) {
														guideStep++;
														startTitle("\u63d0\u793a", guideLines[2][8], 0, 0);
														shopOpen = true;
													}
													break;
												}
												if (rectsOverlap(touchX, touchY,
														1, 1, 150, 327, 80, 80)) {
													guideStep++;
													startTitle("\u63d0\u793a", guideLines[2][8], 0, 0);
													shopOpen = true;
												}
												break;
											case 2:
												// resetLevelState runs on every tap in this step,
												// including taps that miss the button.
												resetLevelState();
												if (rectsOverlap(touchX, touchY, 1, 1,
														0, screenHeight - 70, 70, 70)) {
													enterState((byte) 17, 2, null);
													// The price is the row for the next level,
													// levelBytes[selectedSlot] + 1, column 3. A slot at
													// level 2 reads row 3. Here gold equal to the price
													// is enough.
													if (gold >= upgradeBonuses[levelBytes[selectedSlot] + 1][3]) {
														gold -= upgradeBonuses[levelBytes[selectedSlot] + 1][3];
														levelBytes[selectedSlot]++;
														shopOpen = false;
														postCommand("\u5347\u7ea7\u6210\u529f", 0);
														refreshUpgrades();
													}

													guideStep = 0;
													endingSeen = false;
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
}
