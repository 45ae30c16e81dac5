package com.belrotra.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, shared by Play and the tests: starts Main as a device would and plays inputs
 * (tap X Y [MS] | drag X1 Y1 X2 Y2 | key CODE [MS] | wait MS | until STATE [MS] | shot NAME |
 * dialog ok|cancel), letting the game's own threads run meanwhile.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class PlayHost {
    static final File SCREENS = new File(System.getProperty("play.screens", "target/screens"));
    static final File STORAGE = new File(System.getProperty("play.storage", "target/play-storage"));

    Main main;
    /** The activity's controller, and the game's view, which stays after the game ends and Main.game is cleared. */
    ActivityController<Main> controller;
    GameScreen view;

    /** Launches Main through its lifecycle, as Android does. */
    void start() {
        // Robolectric's media player plays any clip as a second of silence, as a device would play the tracks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(Main.class);
        // A device gives the activity the manifest's landscape orientation, which Main.onCreate reads
        // for the screen size; Robolectric leaves it unspecified.
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controller.setup();
        main = controller.get();
        view = Main.game;
        idle(0);
    }

    /** Plays inputs separated by ';'. */
    void play(String inputs) throws IOException {
        for (String command : inputs.split(";")) {
            run(command.trim().split("\\s+"));
        }
    }

    /** Lets the game run until the condition holds, or ms pass; says whether it holds. */
    static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        return condition.getAsBoolean();
    }

    /** Ends the game's loop, as its exit does, so that no thread outlives the test. */
    @After
    public void stopGame() {
        GameScreen game = Main.game;
        if (game != null) {
            game.quitRequested = true;
            idle(100);
        }
    }

    void run(String[] c) throws IOException {
        switch (c[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, num(c, 1), num(c, 2));
                idle(c.length > 3 ? num(c, 3) : 50);
                touch(MotionEvent.ACTION_UP, num(c, 1), num(c, 2));
                idle(50);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, num(c, 1), num(c, 2));
                for (int i = 1; i <= 10; i++) {
                    idle(20);
                    touch(MotionEvent.ACTION_MOVE, num(c, 1) + (num(c, 3) - num(c, 1)) * i / 10,
                            num(c, 2) + (num(c, 4) - num(c, 2)) * i / 10);
                }
                touch(MotionEvent.ACTION_UP, num(c, 3), num(c, 4));
                idle(50);
                break;
            case "key":
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, num(c, 1)));
                idle(c.length > 2 ? num(c, 2) : 50);
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, num(c, 1)));
                idle(50);
                break;
            case "wait":
                idle(num(c, 1));
                break;
            case "until":
                waitFor(() -> GameScreen.gameState == num(c, 1), c.length > 2 ? num(c, 2) : 20000);
                break;
            case "shot":
                shot(c[1]);
                break;
            case "dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(c[1].equals("ok")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                idle(50);
                break;
            default:
                throw new IllegalArgumentException("unknown input: " + c[0]);
        }
    }

    static int num(String[] c, int i) {
        return Integer.parseInt(c[i]);
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the game's own threads run for ms while the main thread handles what they post. */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The whole screen as a PNG. */
    void shot(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        synchronized (view) { // not in the middle of a frame (renderFrame holds the same lock)
            main.getWindow().getDecorView().draw(canvas);
        }
        Dialog dialog = ShadowDialog.getLatestDialog(); // a dialog is a window of its own: drawn over, centred
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            top.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            canvas.translate((800 - top.getWidth()) / 2f, (480 - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        SCREENS.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void copy(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
