package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The level map (13): pages, swipes and arrows, unlocked and locked levels. Only level 0 is open at first. */
@RunWith(GameRunner.class)
public class LevelMapTest extends PlayHost {
    /**
     * Enters the map on its first page, as the menu's start does, and closes the first-time hint:
     * it lies on level 1-1's icon, so the finger slides off the icon before it lifts.
     */
    void openMap() throws IOException {
        start();
        GameScreen.levelMapOffsetX = 0;
        Main.game.enterState((byte) 13, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 13, 20000));
        if (!GameScreen.levelMapReady) {
            play("wait 300; drag 190 126 190 20");
        }
        assertTrue(GameScreen.levelMapReady && !GameScreen.dialogVisible);
        assertEquals(13, GameScreen.gameState);
    }

    /** The page is at rest at offset (a page move ends a frame after it reaches its page). */
    static boolean offsetIs(int offset) {
        return waitFor(() -> GameScreen.levelMapOffsetX == offset && !GameScreen.turningToNextPage && !GameScreen.turningToPrevPage
                && !GameScreen.swipingLeft && !GameScreen.swipingRight, 5000);
    }

    @Test
    public void tappingAnUnlockedLevelOpensTheCampForIt() throws IOException {
        openMap();
        play("tap 190 125");
        assertTrue(waitFor(() -> GameScreen.gameState == 18, 20000));
        assertEquals(0, GameScreen.level);
    }

    @Test
    public void aLockedLevelOpensNothingByTouchOrKeys() throws IOException {
        openMap();
        play("tap 610 125; wait 500");
        assertEquals(1, GameScreen.level);
        assertEquals(13, GameScreen.gameState);
        play("key 22 300; key 23 300; wait 500");
        assertEquals(2, GameScreen.level);
        assertEquals(13, GameScreen.gameState);
        play("key 21 300; key 21 300; key 23 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 18, 20000));
    }

    @Test
    public void swipesAndArrowsTurnWholePagesWithinTheFour() throws IOException {
        openMap();
        play("drag 600 240 100 240");
        assertTrue(offsetIs(-800));
        play("tap 55 240");
        assertTrue(offsetIs(-1600));
        play("drag 600 240 100 240");
        assertTrue(offsetIs(-2400));
        play("drag 600 240 100 240; wait 500");
        assertEquals(-2400, GameScreen.levelMapOffsetX);
        play("drag 100 240 700 240");
        assertTrue(offsetIs(-1600));
        play("drag 600 240 570 240");
        assertTrue(offsetIs(-1600));
        play("tap 750 240");
        assertTrue(offsetIs(-800));
    }

    @Test
    public void backReturnsToTheMainMenu() throws IOException {
        openMap();
        play("key 2 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 3, 20000));
    }
}
