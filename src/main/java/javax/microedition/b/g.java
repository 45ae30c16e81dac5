package javax.microedition.b;

import android.content.DialogInterface;

import javax.microedition.midlet.MIDlet;

class g implements android.content.DialogInterface.OnClickListener {
   private final int a;

   g(int code) {
      this.a = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // This handles the negative button of type 3 dialogs the same way d does.
      switch(this.a) {
      case 1:
         if (b.B_) {
            MIDlet.u.a(true);
         }

         MIDlet.w = false;
      }

   }
}
