/*
 * Round-trips the profile: each field in PROFILE is changed and snapshotted, saved, and changed
 * again. A second start must restore every snapshot. The second test writes a two-byte store file
 * before starting and expects hasSaveData false while the game still reaches an input-ready state.
 */
package com.belrotra.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Issue 14: what saveGame saves, the next start's loadGame reads back; an unreadable store is no save. */
@RunWith(GameRunner.class)
public class SaveTest extends PlayHost {
    /** The profile's fields, in the order saveGame writes them and loadGame reads them. */
    static final String[] PROFILE = {"fadeActive", "fadeOut", "cheatMode", "coins", "frameX", "level2",
        "difficulty", "gold", "animFrame", "collected", "bossDefeated", "levelBytes", "firstTimeFlags",
        "optionChecked", "promptFlags", "flagsDA", "armorUnlocked", "accessoryUnlocked", "achievements",
        "flagsL", "chosenIds", "weaponEquipped", "armorEquipped", "accessoryEquipped", "weaponOwned",
        "armorOwned", "accessoryOwned", "extraBytes"};

    @Test
    public void aProfileTheGameWroteIsReadBackWholeByTheNextStart() throws Exception {
        start();
        Object[] saved = new Object[PROFILE.length];
        for (int i = 0; i < PROFILE.length; i++) {
            change(PROFILE[i]);
            // Arrays are copied because change edits them in place; without a copy the snapshot
            // would follow the later change and always compare equal.
            saved[i] = copy(field(PROFILE[i]).get(null));
        }
        GameScreen.saveGame();
        stopGame(); // its exit saves again
        // Changing again makes every field differ from its snapshot. A flag false→true is saved,
        // then goes back to false, and an int 0→1 is saved, then goes to 2, so only loadGame can
        // restore true or 1.
        for (String name : PROFILE) {
            change(name);
        }

        start();
        for (int i = 0; i < PROFILE.length; i++) {
            // deepEquals compares arrays element by element, and the field name is the failure
            // message.
            assertTrue(PROFILE[i], Objects.deepEquals(saved[i], field(PROFILE[i]).get(null)));
        }
    }

    @Test
    public void aStoreThatCantBeReadIsNoSave() throws Exception {
        // The store is written before start so that the game reads it during launch.
        try (FileOutputStream out = new FileOutputStream(RuntimeEnvironment.getApplication().getFilesDir() + "/DiabloAlliance.rms")) {
            out.write(new byte[] {0, 0});
        }
        start();
        assertFalse(Main.game.hasSaveData());
        assertTrue(waitFor(() -> GameScreen.gameState != 1 && !Main.game.inputLocked, 20000)); // the game goes on
    }

    static Field field(String name) throws Exception {
        Field f = GameScreen.class.getDeclaredField(name);
        // setAccessible lets reflection read and write the fields whatever their access.
        f.setAccessible(true);
        return f;
    }

    /** Gives the field another value: a flag flips, a number (or each element) grows by one. */
    static void change(String name) throws Exception {
        Field f = field(name);
        Object v = f.get(null);
        // Boolean flips and Integer grows by one; any other value is treated as an array, and a
        // non-array there makes Array.getLength throw IllegalArgumentException.
        if (v instanceof Boolean) {
            f.set(null, !(Boolean) v);
        } else if (v instanceof Integer) {
            f.set(null, (Integer) v + 1);
        } else {
            for (int i = 0; i < Array.getLength(v); i++) {
                Object e = Array.get(v, i);
                // Array elements follow the same rules, and a byte wraps through its cast, so 127
                // becomes -128.
                Array.set(v, i, e instanceof Boolean ? (Object) !(Boolean) e
                        : e instanceof Byte ? (Object) (byte) ((Byte) e + 1) : (Object) ((Integer) e + 1));
            }
        }
    }

    static Object copy(Object v) {
        // Null and non-array values are returned as they are; arrays are copied one level deep, so
        // inner arrays would be shared.
        if (v == null || !v.getClass().isArray()) {
            return v;
        }
        Object c = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
        System.arraycopy(v, 0, c, 0, Array.getLength(v));
        return c;
    }
}
