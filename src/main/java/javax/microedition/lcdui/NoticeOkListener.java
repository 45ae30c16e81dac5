/*
 * Listens for the positive button of Canvas.showAlert's type 3 notice dialog, holding the request
 * code given for that dialog.
 */
package javax.microedition.lcdui;

import android.content.DialogInterface;

class NoticeOkListener implements android.content.DialogInterface.OnClickListener {
   private final int requestCode;

   NoticeOkListener(int code) {
      this.requestCode = code;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch(this.requestCode) {
      }

   }
}
