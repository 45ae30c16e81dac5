package javax.microedition.lcdui;

import android.content.DialogInterface;

import com.belrotra.game.Main;

class DialogOkListener implements android.content.DialogInterface.OnClickListener {
   private final int requestCode;

   DialogOkListener(int code) {
      this.requestCode = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Exit confirmed: saveGame runs first because killing the process ends everything
      // after it.
      switch(this.requestCode) {
      case 1:
         Main.game.saveGame();
         android.os.Process.killProcess(android.os.Process.myPid());
      }

   }
}
