package javax.microedition.midlet;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import javax.microedition.lcdui.Canvas;

/**
 * The J2ME application as an Android Activity: current is the running one, the Context that the port's
 * dialogs and record stores use.
 */
public abstract class MIDlet extends Activity {
   public static MIDlet current;
   /** Set while the exit dialog is showing. */
   public static boolean exitDialogShowing;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      current = this;
      super.onCreate(savedInstanceState);
   }

   /**
    * Called once the exit dialog shows. The dialog takes the window focus, and the canvas pauses
    * itself on that (Canvas.hideNotify), so nothing more is needed here.
    */
   public void notifyPaused() {
   }

   /** Called when the exit dialog is cancelled: the canvas draws again. */
   public void notifyResumed(boolean resume) {
      if (resume && Canvas.current != null) {
         Canvas.current.repaint();
      }
   }

   /** The program ends. */
   public void notifyDestroyed() {
      this.finish();
   }

   protected abstract void b();

   public abstract boolean optionsItemSelected(MenuItem item);

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return this.optionsItemSelected(item);
   }
}
