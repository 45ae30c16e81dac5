/*
 * Builds a SoundPlayer from a stream and its MIME-style type.
 */
package javax.microedition.media;

import java.io.InputStream;

public class PlayerFactory {
	static public SoundPlayer create(InputStream in, String type) {
		
		return new SoundPlayer(in, type);
	}

}
