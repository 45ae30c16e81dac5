package javax.microedition.b;

import android.content.DialogInterface;
import android.view.KeyEvent;

class h implements android.content.DialogInterface.OnKeyListener {
   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean handled = false;
      // Back, menu and search are consumed the same way e consumes them.
      switch(keyCode) {
      case 4:
      case 82:
      case 84:
         handled = true;
      default:
         return handled;
      }
   }
}
