/*
 * Checks, under the plain Robolectric runner, that ids in R resolve to the app's resource entries
 * of the same names, and that a drawable and a raw clip actually open.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourcesLoadUnderTheIdsThatRGives() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        assertEquals("hello", res.getResourceEntryName(R.string.hello));
        assertEquals("exit_cancel", res.getResourceEntryName(R.string.exit_cancel));
        assertEquals("Bule", res.getResourceEntryName(R.color.Bule));
        assertEquals("adView", res.getResourceEntryName(R.id.adView));
        assertEquals("main", res.getResourceEntryName(R.layout.main));
        // Decoding the launcher icon checks that the drawable's content loads, beyond its name.
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.ic_launcher));
        assertEquals("g_game_title", res.getResourceEntryName(R.drawable.g_game_title));
        // the two music tracks lie side by side, as the code adds 0 and 1 to the first
        assertEquals("mid1", res.getResourceEntryName(R.raw.mid0 + 1));
        // The raw clip is opened as a stream, and try-with-resources closes it.
        try (InputStream in = res.openRawResource(R.raw.pickupcoin)) {
            assertNotNull(in);
        }
    }
}
