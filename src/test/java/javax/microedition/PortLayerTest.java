/*
 * Tests the port's MIDP layer under Robolectric: Canvas key translation and the back key, default
 * font measuring, SoundPlayer replay over MediaPlayer, and RecordStore persistence. Three of the
 * four tests build a Host activity first, since the Canvas takes MIDlet.current and a record store
 * needs the app's storage.
 */
package javax.microedition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Duration;
import javax.microedition.media.PlayerFactory;
import javax.microedition.media.SoundPlayer;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import com.belrotra.game.GameRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(GameRunner.class)
public class PortLayerTest {
    /** The plainest MIDlet, so that a record store has the app's storage to live in. */
    public static class Host extends MIDlet {
        protected void b() {
        }

        public boolean optionsItemSelected(MenuItem item) {
            return false;
        }
    }

    /** A canvas that records what the port's Canvas hands on. */
    static class Canvas extends javax.microedition.lcdui.Canvas {
        /**
         * A press is logged as "v" plus its code and a release as "w" plus its code, each followed
         * by a space, so the call order reads from one string.
         */
        final StringBuilder log = new StringBuilder();

        Canvas() {
            super(MIDlet.current);
        }

        /**
         * These bodies are empty because only the key hand-on is under test.
         */
        public void aO() {
        }

        protected void hideNotify() {
        }

        protected void showNotify() {
        }

        protected void paintCanvas(javax.microedition.graphics.Graphics g) {
        }

        protected void keyPressed(int key) {
            log.append("v").append(key).append(' ');
        }

        protected void keyReleased(int key) {
            log.append("w").append(key).append(' ');
        }
    }

    @Test
    public void androidKeysBecomeTheGamesCodesAndBackOpensTheExitDialog() {
        Robolectric.buildActivity(Host.class).setup();
        Canvas canvas = new Canvas();
        int[] keys = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_1,
                KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_SOFT_LEFT};
        for (int key : keys) {
            canvas.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            canvas.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The expected mapping is DPAD_LEFT to -3, DPAD_CENTER to -5, KEYCODE_1 to 49 and STAR to
        // 42 (the character codes of '1' and '*'), and SOFT_LEFT to -6. Each press comes before
        // its release.
        assertEquals("v-3 w-3 v-5 w-5 v49 w49 v42 w42 v-6 w-6 ", canvas.log.toString());

        // Back is expected to show a dialog and set the static exitDialogShowing flag.
        canvas.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MIDlet.exitDialogShowing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDefaultFontHasATextSize() {
        // This runs in native graphics mode so that the width comes from real text measuring.
        assertTrue(javax.microedition.lcdui.Font.getDefaultFont().stringWidth("0") > 0);
    }

    @Test
    public void aSoundPlaysAgainOnceStoppedOrEnded() {
        Robolectric.buildActivity(Host.class).setup();
        // Every source is reported as 1000 ms long with no preparation delay, so playback can end
        // on its own within a second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The listener keeps the MediaPlayer the factory makes, so the test can check its state
        // directly.
        ShadowMediaPlayer.setCreateListener((made, shadow) -> {
            player[0] = made;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        });
        SoundPlayer sound = PlayerFactory.create(new ByteArrayInputStream(new byte[] {1, 2}), "audio/midi");
        // A loop count of 0 plays once, which lets the sound finish on its own further down.
        sound.setLooping(0);
        sound.play();
        sound.stop();
        assertFalse(player[0].isPlaying());
        // A stopped MediaPlayer may not simply be started again, and EMULATE makes such a call
        // fail as a device would, so playing after stop is expected to bring the player back to
        // playing.
        sound.play();
        assertTrue(player[0].isPlaying());
        // Two seconds of looper time passes the 1000 ms length, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player[0].isPlaying());
        sound.play();
        assertTrue(player[0].isPlaying());
    }

    @Test
    public void aRecordStoreKeepsItsRecordsAcrossCloseAndReopen() throws IOException {
        Robolectric.buildActivity(Host.class).setup();
        try {
            // Without the create flag a missing store must throw IOException, and reaching fail()
            // means it opened anyway.
            javax.microedition.rms.RecordStore.openRecordStore("save", false);
            fail("a missing store opens only when asked to create it");
        } catch (IOException expected) {
        }
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("save", true);
        // Only offset 1, length 2 is stored, so record 1 holds {1, 2}. Ids start at 1 and count
        // up.
        assertEquals(1, store.addRecord(new byte[] {9, 1, 2}, 1, 2));
        assertEquals(2, store.addRecord(new byte[] {3}, 0, 1));
        // Record 1 is replaced with {7}, and the replaced bytes are what must survive the reopen.
        store.setRecord(1, new byte[] {7}, 0, 1);
        store.closeRecordStore();

        javax.microedition.rms.RecordStore reopened = javax.microedition.rms.RecordStore.openRecordStore("save", false);
        assertEquals(2, reopened.getNumRecords());
        // After two adds the next id is 3, so setRecord does not use up an id.
        assertEquals(3, reopened.getNextRecordID());
        assertArrayEquals(new byte[] {7}, reopened.getRecord(1));
        assertArrayEquals(new byte[] {3}, reopened.getRecord(2));
    }
}
