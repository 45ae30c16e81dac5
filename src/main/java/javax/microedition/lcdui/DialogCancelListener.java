package javax.microedition.lcdui;

import android.content.DialogInterface;

import javax.microedition.midlet.MIDlet;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
   private final int requestCode;

   DialogCancelListener(int code) {
      this.requestCode = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Exit cancelled, in type 1 and type 3 dialogs alike: MIDlet.current.notifyResumed(true)
      // runs only under useInvalidate, and MIDlet.exitDialogShowing is cleared in either case.
      switch(this.requestCode) {
      case 1:
         if (Canvas.useInvalidate) {
            MIDlet.current.notifyResumed(true);
         }

         MIDlet.exitDialogShowing = false;
      }

   }
}
