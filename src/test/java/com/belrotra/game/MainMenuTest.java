/*
 * Drives the main menu through PlayHost's inputs. menu starts the game, waits for it to leave
 * state 1 with input unlocked, then enters state 3 with a chosen item index. Key 23 picks that
 * item, and "until N" waits for the state it leads to: 23 and 13 for start, 6 for settings, 5 and
 * 4 for the two text pages, and 7 for exit. Back (key 2) returns to 3. Android Back (key 4) is
 * tested separately through Robolectric's dialog and process shadows.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import com.game.GameText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Issue 7: the main menu's items, and Android Back's exit dialog. */
@RunWith(GameRunner.class)
public class MainMenuTest extends PlayHost {
    /** Starts the game and shows the main menu with the given item chosen. */
    GameScreen menu(int item) {
        start();
        // The wait fails the test if the start is still in state 1, or input is still locked,
        // after 20 s.
        assertTrue(waitFor(() -> GameScreen.gameState != 1 && !Main.game.inputLocked, 20000));
        SignInDayTest.enter(3, 3);
        // The item is set directly rather than stepped to with keys, so each test starts on its
        // item whatever the default is.
        Main.game.mainMenuIndex = (byte) item;
        return Main.game;
    }

    @Test
    public void startWithoutASaveShowsTheStoryWhichSkipsToTheMap() throws Exception {
        GameScreen game = menu(0);
        assertFalse(game.hasSaveData());
        play("key 23 120; until 23 5000");
        assertEquals(23, GameScreen.gameState);
        // After 1.5 s on the story, a tap near the bottom-right corner of the 800×480 screen skips
        // to the map.
        play("wait 1500; tap 770 450; until 13 10000");
        assertEquals(13, GameScreen.gameState);
        closeMapHint();
    }

    /** Taps the map's first-time hint away, as a player does. */
    void closeMapHint() throws Exception {
        play("wait 500; tap 190 126");
        assertFalse(GameScreen.dialogVisible);
    }

    @Test
    public void startWithASaveGoesToTheMapAtTheSavedLevel() throws Exception {
        menu(0);
        // A frame of 3 saved and then zeroed before the restart means the level of 3 seen on the
        // map can only come from the loaded save.
        GameScreen.animFrame = 3;
        GameScreen.saveGame();
        stopGame();
        GameScreen.animFrame = 0;
        menu(0);
        play("key 23 120; until 13 10000");
        assertEquals(13, GameScreen.gameState);
        assertEquals(3, GameScreen.level);
        closeMapHint();
    }

    @Test
    public void settingsSwitchTheSoundAndTheMusicAndGoBack() throws Exception {
        menu(1);
        // Sound is forced off first, so the state after key 1 shows the switch turning it on, and
        // the current track's player playing with it.
        GameScreen.soundOn = false;
        play("key 23 120; until 6 5000; key 1 120; wait 300");
        assertTrue(GameScreen.soundOn);
        assertTrue(GameScreen.mediaPlayers[GameScreen.currentTrack].isPlaying());
        play("tap 30 450; wait 300");
        assertFalse(GameScreen.soundOn);
        assertFalse(GameScreen.mediaPlayers[GameScreen.currentTrack].isPlaying());
        play("key 2 120; until 3 5000");
        assertEquals(3, GameScreen.gameState);
    }

    @Test
    public void settingsOpenedFromThePauseMenuGoBackToIt() throws Exception {
        menu(0);
        GameScreen.level = 3; // a level without a story before its battle
        GameScreen.animFrame = 3;
        SignInDayTest.enter(8, 8);
        play("key 1 120; until 12 5000; tap 380 215; until 6 5000");
        assertEquals(6, GameScreen.gameState);
        // Back from settings lands in 12 rather than 3, so settings returns to whichever screen
        // opened it.
        play("key 2 120; until 12 5000");
        assertEquals(12, GameScreen.gameState);
    }

    @Test
    public void helpAndAboutShowTheirTextInPagesAndGoBack() throws Exception {
        GameScreen game = menu(2);
        play("key 23 120; until 5 5000; wait 200");
        // assertSame checks that the page holds the very array GameText.helpText, not an equal
        // copy.
        assertSame(GameText.helpText, game.pageLines);
        play("tap 600 200");
        // One tap advances the page index by one, wrapping at menuSize; with a single page 1 % 1
        // gives 0.
        assertEquals(1 % GameScreen.menuSize, GameScreen.menuIndex);
        play("key 2 120; until 3 5000");
        game.mainMenuIndex = 3;
        play("key 23 120; until 4 5000; wait 200");
        assertSame(GameText.aboutText, game.pageLines);
        play("tap 770 450; until 3 5000");
        assertEquals(3, GameScreen.gameState);
    }

    @Test
    public void exitSavesAsksAndEndsTheGameAndTheActivity() throws Exception {
        GameScreen game = menu(4);
        GameScreen.gold = 1234;
        play("key 23 120; until 7 5000");
        assertTrue(game.hasSaveData());
        // The first exit visit already saved. Back, then exit again with key 1, ends the game, and
        // waitFor sees Main.game cleared.
        play("key 2 120; until 3 5000; key 23 120; until 7 5000; key 1 120");
        assertTrue(waitFor(() -> Main.game == null, 5000));
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        // Gold is zeroed and then reloaded through the ended game's instance, so 1234 can only
        // come from the stored save.
        GameScreen.gold = 0;
        game.loadGame();
        assertEquals(1234, GameScreen.gold);
    }

    @Test
    public void androidBackAsksCancelGoesOnAndConfirmSavesAndEnds() throws Exception {
        GameScreen game = menu(0);
        play("key 4");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Key 22 after cancel moves the item from 0 to 1, showing that the menu still takes input;
        // no save has been written.
        play("dialog cancel; key 22 120");
        assertFalse(dialog.isShowing());
        assertEquals(1, game.mainMenuIndex);
        assertFalse(game.hasSaveData());
        play("key 4; dialog ok");
        assertTrue(game.hasSaveData());
        // Robolectric's process shadow records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
