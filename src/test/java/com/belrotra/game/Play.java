package com.belrotra.game;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: plays the inputs that -Dplay.input (or the file -Dplay.file) gives,
 * separated by ';' or new lines, printing the game's state after each. Screenshots go to
 * -Dplay.screens (target/screens); the app's storage is kept in -Dplay.storage
 * (target/play-storage), so a later run finds what an earlier one saved.
 */
@RunWith(GameRunner.class)
public class Play extends PlayHost {
    @Test
    public void play() throws Exception {
        String input = System.getProperty("play.input", "");
        String file = System.getProperty("play.file");
        if (file != null) {
            input = new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
        }
        copy(STORAGE, RuntimeEnvironment.getApplication().getFilesDir());
        try {
            start();
            System.out.println("start -> state " + GameScreen.gameState);
            for (String command : input.split("[;\n]")) {
                if (!command.trim().isEmpty()) {
                    run(command.trim().split("\\s+"));
                    System.out.println(command.trim() + " -> state " + GameScreen.gameState);
                }
            }
        } finally {
            copy(RuntimeEnvironment.getApplication().getFilesDir(), STORAGE);
        }
    }

}
