package javax.microedition.b;

import android.content.DialogInterface;

import javax.microedition.midlet.MIDlet;

class d implements android.content.DialogInterface.OnClickListener {
   private final int a;

   d(int code) {
      this.a = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Exit cancelled: MIDlet.u.a(true) runs only under B_, and MIDlet.w is cleared in either
      // case.
      switch(this.a) {
      case 1:
         if (b.B_) {
            MIDlet.u.a(true);
         }

         MIDlet.w = false;
      }

   }
}
