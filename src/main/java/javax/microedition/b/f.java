package javax.microedition.b;

import android.content.DialogInterface;

class f implements android.content.DialogInterface.OnClickListener {
   private final int a;

   f(int code) {
      this.a = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // This is the positive button of type 3 dialogs; no request code has an action.
      switch(this.a) {
      }

   }
}
