package javax.microedition.midlet;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The J2ME application as an Android Activity: u is the running one, the Context that the port's
 * dialogs and record stores use.
 */
public abstract class MIDlet extends Activity {
   public static MIDlet u;
   /** Set while the exit dialog is showing. */
   public static boolean w;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      u = this;
      super.onCreate(savedInstanceState);
   }

   /**
    * Called once the exit dialog shows. The dialog takes the window focus, and the canvas pauses
    * itself on that (b.af), so nothing more is needed here.
    */
   public void e() {
   }

   /** Called when the exit dialog is cancelled: the canvas draws again. */
   public void a(boolean resume) {
      if (resume && javax.microedition.b.b.E_ != null) {
         javax.microedition.b.b.E_.aP();
      }
   }

   /** The program ends. */
   public void c() {
      this.finish();
   }

   protected abstract void b();

   public abstract boolean a(MenuItem item);

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return this.a(item);
   }
}
