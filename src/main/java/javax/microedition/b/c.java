package javax.microedition.b;

import android.content.DialogInterface;

import com.belrotra.game.Main;

class c implements android.content.DialogInterface.OnClickListener {
   private final int a;

   c(int code) {
      this.a = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Exit confirmed: refreshUpgrades runs first because killing the process ends everything
      // after it.
      switch(this.a) {
      case 1:
         Main.game.refreshUpgrades();
         android.os.Process.killProcess(android.os.Process.myPid());
      }

   }
}
