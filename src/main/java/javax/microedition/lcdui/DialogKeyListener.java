package javax.microedition.lcdui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {
   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean handled = false;
      // Back, menu and search fall through to the return with true, so the open dialog (type 1 or
      // type 3) consumes them.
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
