package com.belrotra.game;

import com.game.StringTable;

/**
 * Screen size and centre are static and shared by every instance. centerX and centerY are computed
 * once from the initial 800x480 when the class loads (400, 240), so assigning screenWidth later
 * does not move them.
 */
public class GameScreen extends javax.microedition.b.b implements StringTable, GameEventHandler, Runnable {
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    public static int centerX = GameScreen.screenWidth >> 1;
    public static int centerY = GameScreen.screenHeight >> 1;
    static boolean[] collected;
    static int animOffset;
    static int frameCounter;
    static boolean[] slotFlags;
    static int scrollOffset3;
    public static boolean canFire;
    public static int introStep;
    static int moveCounter;
    static boolean gameOver2;
    static boolean paused;
    static boolean atTopEdge;
    static boolean atBottomEdge;
    static boolean atEdgeLimit;
    javax.microedition.b.j buttonImage2;
    javax.microedition.b.j frameImage2;
    javax.microedition.b.j[] bgImages = new javax.microedition.b.j[4];
    byte animStep;
    int cellSize;
    int gridWidth;
    int gridHeight;
    int margin;
    int labelOffset;
    int gap;

    // Draws the four scrolling panels with their five slots each, the side arrows and the first-time hint.
    private void drawScene(javax.microedition.b.i g) {
        // Panels sit at scrollOffset3 + screenWidth * i for i = 0..3, so -3 * screenWidth is the
        // leftmost allowed offset, where the last panel fills the screen. Clamping there also
        // clears every scroll and edge flag.
        if (scrollOffset3 < -screenWidth * 3) {
            scrollOffset3 = -screenWidth * 3;
            gameOver2 = false;
            paused = false;
            atTopEdge = false;
            atBottomEdge = false;
            moveCounter = 0;
            atEdgeLimit = false;
        }

        // State changes come first. Snapping only runs when neither flag is set and no drag or
        // edge hold is active.
        if (gameOver2) {
            setState(0);
        } else if (paused) {
            setState(1);
        } else if (scrollOffset3 % screenWidth != 0 && !Main.scrolling && !atTopEdge && !atBottomEdge) {
            System.out.println("updateX() = " + scrollOffset3);
            System.out.println("getDis() = " + getDistance());
            scrollOffset3 -= getDistance();
        }

        // At width 480 the first background is pinned at x = 0 and does not scroll. The other
        // three still follow the offset.
        if (screenWidth == 480) {
            g.a(bgImages[0], 0.0F, 0.0F, 0);
            g.a(bgImages[1], scrollOffset3 + 0 + screenWidth, 0.0F, 0);
            g.a(bgImages[2], scrollOffset3 + 0 + screenWidth * 2, 0.0F, 0);
            g.a(bgImages[3], scrollOffset3 + 0 + screenWidth * 3, 0.0F, 0);
        } else {
            g.a(bgImages[0], scrollOffset3 + 0, 0.0F, 0);
            g.a(bgImages[1], scrollOffset3 + 0 + screenWidth, 0.0F, 0);
            g.a(bgImages[2], scrollOffset3 + 0 + screenWidth * 2, 0.0F, 0);
            g.a(bgImages[3], scrollOffset3 + 0 + screenWidth * 3, 0.0F, 0);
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
            javax.microedition.b.j nameImg = getImage(77);
            // 72 is about half of the 145 passed as width, so each panel's title sits centred on
            // that panel (400 - 72 = 328 at width 800).
            int titleX = scrollOffset3 + centerX - 72;
            drawTileFrame(g, i, nameImg, screenWidth * i + titleX, 10, 0, 0, 145, 35);

            // Slot frames
            g.a(frameImage2, (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2 + labelOffset, 0);
            // Each frame is drawn labelOffset down and right of its button's rest position.
            g.a(frameImage2, (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2 + labelOffset, 0);
            g.a(frameImage2, (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2 + labelOffset) + screenWidth * i, centerY - cellSize / 2 + labelOffset, 0);
            g.a(frameImage2, (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2 + labelOffset, 0);
            g.a(frameImage2, (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2 + labelOffset) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2 + labelOffset, 0);

            // Slot buttons; a pressed slot is drawn shifted by gap
            if (slotFlags[0]) {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + gap, 0);
            } else {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2, 0);
            }
            if (slotFlags[1]) {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + gap, 0);
            } else {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 1 - cellSize / 2, 0);
            }
            if (slotFlags[2]) {
                // When pressed, this icon is drawn before the button and the button paints over
                // it. When not pressed, it is drawn after the button and sits on top.
                g.a(getImage(76), (scrollOffset3 + margin + gridWidth / 2 - 14) + screenWidth * i + gap, centerY - 12 - 5 - 32 + gap, 0);
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + gap, centerY - cellSize / 2 + gap, 0);
            } else {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i, centerY - cellSize / 2, 0);
                g.a(getImage(76), (scrollOffset3 + margin + gridWidth / 2 - 14) + screenWidth * i, centerY - 12 - 5 - 32, 0);
            }
            if (slotFlags[3]) {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + gap, 0);
            } else {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2, 0);
            }
            if (slotFlags[4]) {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + gap, 0);
            } else {
                g.a(buttonImage2, (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i, margin + gridHeight / 5 * 4 - cellSize / 2, 0);
            }

            // Slot numbers (1-1, 1-2, 1-5, 1-3, 1-4, etc.)
            if (slotFlags[0]) {
                // The glyph width is 102 / 6 = 17, so a three-character label is 51 wide and -25
                // centres it horizontally. A height of 25 makes -12 centre it vertically.
                drawDigits(g, getImage(78), (i + 1) + "-1", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-1", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[1]) {
                drawDigits(g, getImage(78), (i + 1) + "-2", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-2", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[2]) {
                drawDigits(g, getImage(78), (i + 1) + "-5", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    centerY - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-5", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    centerY - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[3]) {
                drawDigits(g, getImage(78), (i + 1) + "-3", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-3", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }
            if (slotFlags[4]) {
                drawDigits(g, getImage(78), (i + 1) + "-4", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25 + gap,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12 + gap,
                    102 / "12345-".length(), 25, 0, 0, 0);
            } else {
                drawDigits(g, getImage(78), (i + 1) + "-4", "12345-",
                    ((scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i) + cellSize / 2 - 25,
                    margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 - 12,
                    102 / "12345-".length(), 25, 0, 0, 0);
            }

            // Marker under slots whose collected flag is not set
            if (!collected[i * 5 + 0]) {
                if (slotFlags[0]) {
                    // The marker image is 80 at width 480 and 79 at every other width. The marker
                    // is placed 18 left of the slot centre and 21 below it.
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 1]) {
                if (slotFlags[1]) {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 1 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 4]) {
                if (slotFlags[2]) {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + gap + cellSize / 2 - 18, (centerY - cellSize / 2) + gap + cellSize / 2 + 21, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + gap + cellSize / 2 - 18, (centerY - cellSize / 2) + gap + cellSize / 2 + 21, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, centerY - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 2 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, centerY - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 2]) {
                if (slotFlags[3]) {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 1 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
            if (!collected[i * 5 + 3]) {
                if (slotFlags[4]) {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18 + gap, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21 + gap, 0);
                    }
                } else {
                    if (screenWidth == 480) {
                        g.a(getImage(80), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    } else {
                        g.a(getImage(79), (scrollOffset3 + margin + gridWidth / 5 * 4 - cellSize / 2) + screenWidth * i + cellSize / 2 - 18, margin + gridHeight / 5 * 4 - cellSize / 2 + cellSize / 2 + 21, 0);
                    }
                }
            }
        }

        // Navigation arrows (left/right scroll buttons)
        if (frameCounter % 5 < 3) {
            // The offset stays between -3 * screenWidth and 0, so this division gives the current
            // panel index 0..3. The arrow at x = 30 is hidden on panel 3. The flipped arrow on the
            // right is hidden on panel 0.
            if (Math.abs(scrollOffset3) / screenWidth != 3) {
                g.a(getImage(61), animOffset + 30, centerY - 25, 0);
            }
            if (Math.abs(scrollOffset3) / screenWidth != 0) {
                drawTileFrame(g, 0, getImage(61), screenWidth - 30 - animOffset - 36, centerY - 25, 2, 0, 36, 50);
            }
        } else {
            if (Math.abs(scrollOffset3) / screenWidth != 0) {
                drawTileFrame(g, 0, getImage(61), screenWidth - 30 + animOffset - 36, centerY - 25, 2, 0, 36, 50);
            }
            if (Math.abs(scrollOffset3) / screenWidth != 3) {
                g.a(getImage(61), 30 - animOffset, centerY - 25, 0);
            }
        }

        // Hint shown while the first slot is collected and the second is not
        if (collected[0] && !collected[1] && !canFire) {
            // The hint shifts 5 pixels between the two frame phases.
            if (frameCounter % 5 < 3) {
                g.a(getImage(15), centerX - 160, centerY / 2 - 13, 0);
            } else {
                g.a(getImage(15), centerX - 155, centerY / 2 - 13, 0);
            }
            // introStep only moves past 0 here, so the title opens once however many frames the
            // hint is drawn.
            switch (introStep) {
                case 0:
                    startTitle("\u63d0\u793a", menuText[0][0], 0, 0);
                    introStep++;
                    break;
                default:
                    break;
            }
        } else {
            canFire = true;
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
}
