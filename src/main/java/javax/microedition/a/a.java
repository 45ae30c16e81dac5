/*
 * Declares an IOException subtype with no members of its own.
 */
package javax.microedition.a;

import java.io.IOException;

@SuppressWarnings("serial")
public class a extends IOException {
}
