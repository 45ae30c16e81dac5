package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Each construction replaces current, so only the newest instance is tracked. Display settings
 * are statics shared by all instances.
 */
public abstract class Canvas extends View {
   public static boolean useInvalidate;
   public static boolean portrait;
   private static boolean directDraw = true;
   private static boolean centered = false;
   private static boolean showSoftKeys = true;
   long drawTime;
   public static int c_3 = 0;
   public static boolean displaySuspended;
   private static int releaseKey;
   private static long releaseTime = 0L;
   public static Canvas current;
   public static int displayWidth;
   public static int displayHeight;
   public static float scaleX = 1.0F;
   public static float scaleY = 1.0F;
   private static boolean lockScaleX;
   private static boolean lockScaleY;
   private Graphics screenGraphics;
   private Graphics bufferGraphics;
   private Image backBuffer;
   public static int k = 0;
   public static int l_2 = 0;
   private int centerOffsetX;
   private int centerOffsetY;
   private int lockedWidth = 0;
   private int lockedHeight = 0;
   private int drawWidth = 240;
   private int drawHeight = 320;
   private static ProgressDialog progressDialog;

   public Canvas(Context ctx) {
      super(ctx);
      current = this;
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      this.setDisplayMode(useInvalidate, portrait, directDraw, centered, showSoftKeys, lockScaleX, lockScaleY, this.lockedWidth, this.lockedHeight, this.drawWidth, this.drawHeight);
   }

   // Derives the scale factors, the back buffer and the centring offsets for the given size
   private void updateGeometry(int w, int h) {
      // A locked axis scales against the fixed lockedWidth or lockedHeight. Otherwise scaling
      // applies only when drawing goes through the back buffer; for example, displayWidth 480 over
      // w 240 gives 2.0.
      if (lockScaleX) {
         scaleX = (float)this.lockedWidth / (float)w;
      } else if (!directDraw) {
         scaleX = (float)displayWidth / (float)w;
      }

      if (lockScaleY) {
         scaleY = (float)this.lockedHeight / (float)h;
      } else if (!directDraw) {
         scaleY = (float)displayHeight / (float)h;
      }

      this.screenGraphics = new Graphics();
      // The back buffer exists only when not drawing directly, and onDraw tests the same flag.
      if (!directDraw) {
         this.backBuffer = Image.create(w, h);
         this.bufferGraphics = this.backBuffer.getGraphics();
      }

      if (centered) {
         if (lockScaleX) {
            // Shift binds looser than minus, so this halves the difference: displayWidth 480 and
            // lockedWidth 320 give an offset of 80.
            this.centerOffsetX = displayWidth - this.lockedWidth >> 1;
         } else if (directDraw) {
            this.centerOffsetX = displayWidth - w >> 1;
         }

         if (lockScaleY) {
            this.centerOffsetY = displayHeight - this.lockedHeight >> 1;
         } else if (directDraw) {
            this.centerOffsetY = displayHeight - h >> 1;
         }
      }

   }

   /**
    * Types 1 and 3 build alert dialogs and type 2 a progress dialog kept in progressDialog; any
    * other type shows nothing.
    */
   public static void showAlert(int dialogType, String title, String message, String positiveButton, String negativeButton, int requestCode) {
      switch(dialogType) {
      case 1:
         (new AlertDialog.Builder(MIDlet.current)).setTitle(title).setMessage(message).setPositiveButton(positiveButton, new DialogOkListener(requestCode)).setNegativeButton(negativeButton, new DialogCancelListener(requestCode)).setOnKeyListener(new DialogKeyListener()).show();
         if (requestCode == 1) {
            MIDlet.current.notifyPaused();
         }
         break;
      case 2:
         progressDialog = ProgressDialog.show(current.getContext(), title, message, true);
         break;
      case 3:
         (new AlertDialog.Builder(MIDlet.current)).setTitle(title).setMessage(message).setPositiveButton(positiveButton, new NoticeOkListener(requestCode)).setNegativeButton(negativeButton, new DialogCancelListener(requestCode)).setOnKeyListener(new DialogKeyListener()).show();
         if (requestCode == 1) {
            MIDlet.current.notifyPaused();
         }
      }

   }

   public int getGameAction(int keyCode) {
      return keyCode;
   }

   /**
    * w1 and h1 drive the geometry recomputation, so call this again after changing any setting.
    */
   public void setDisplayMode(boolean useInvalidate, boolean portrait, boolean direct, boolean isCentered, boolean softKeys, boolean scaleXLock, boolean scaleYLock, int w0, int h0, int w1, int h1) {
      useInvalidate = useInvalidate;
      portrait = portrait;
      directDraw = direct;
      centered = isCentered;
      showSoftKeys = softKeys;
      lockScaleX = scaleXLock;
      lockScaleY = scaleYLock;
      this.lockedWidth = w0;
      this.lockedHeight = h0;
      this.drawWidth = w1;
      this.drawHeight = h1;
      this.updateGeometry(this.drawWidth, this.drawHeight);
   }

   public abstract void aO();

   /**
    * invalidate must be called from the UI thread; postInvalidate may be called from any thread.
    */
   public void repaint() {
      if (useInvalidate) {
         this.invalidate();
      } else {
         this.postInvalidate();
      }

   }

   public void aQ() {
   }

   protected abstract void hideNotify();

   protected abstract void showNotify();

   protected abstract void paintCanvas(Graphics g);

   @Override
   public void onDraw(android.graphics.Canvas canvas) {
      long start = System.currentTimeMillis();
      // displaySuspended suppresses all drawing, including the translation.
      if (centered && !displaySuspended) {
         canvas.translate((float)this.centerOffsetX, (float)this.centerOffsetY);
      }

      this.screenGraphics.setCanvas(canvas);
      // In direct mode paintCanvas receives screenGraphics; otherwise it receives bufferGraphics,
      // and backBuffer is handed to screenGraphics afterwards.
      if (directDraw) {
         if (!displaySuspended) {
            this.paintCanvas(this.screenGraphics);
         }
      } else if (!displaySuspended) {
         this.paintCanvas(this.bufferGraphics);
         this.screenGraphics.drawScaledImage(this.backBuffer);
      }

      // Soft-key areas in the two bottom corners
      if (showSoftKeys && !displaySuspended) {
         // The -centerOffsetX and -centerOffsetY terms cancel the translation above, placing the
         // 50 by 40 boxes at the bottom corners of the screen.
         this.screenGraphics.setClip(-this.centerOffsetX, -this.centerOffsetY, displayWidth, displayHeight);
         this.screenGraphics.setColor(65280);
         this.screenGraphics.fillRoundRect(-this.centerOffsetX, displayHeight - this.centerOffsetY - 40, 50, 40, 5, 5);
         this.screenGraphics.fillRoundRect(displayWidth - this.centerOffsetX - 50, displayHeight - this.centerOffsetY - 40, 50, 40, 5, 5);
      }

      // drawTime is how long this frame took to draw.
      this.drawTime = System.currentTimeMillis() - start;
      // Sends the delayed release of the pending key once more than two frame times have passed
      if (releaseTime > 0L && start - releaseTime > this.drawTime * 2L) {
         // releaseTime is cleared before keyReleased is called, so the release is sent only once.
         releaseTime = 0L;
         this.keyReleased(releaseKey);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // While displaySuspended is set, every key is reported as handled without being forwarded.
      if (!displaySuspended) {
         // Android codes map to MIDP codes: digits become their characters ('0' is 48, '*' 42, '#'
         // 35), directions become -1 to -5, and the soft keys -6 and -7. Digit keys 2, 4, 6 and 8
         // are unmapped and go to the system.
         switch(keyCode) {
         case 1:
            this.keyPressed(-6);
            handled = true;
            break;
         case 2:
            this.keyPressed(-7);
            handled = true;
            break;
         case 4:
            // Back asks for confirmation instead of leaving; request code 1 ties the buttons to
            // the exit handling in DialogOkListener and DialogCancelListener.
            showAlert(1, "退出", "确定退出？", "确定", "返回", 1);
            MIDlet.exitDialogShowing = true;
            handled = true;
            break;
         case 7:
            this.keyPressed(48);
            handled = true;
            break;
         case 8:
            this.keyPressed(49);
            handled = true;
            break;
         case 10:
            this.keyPressed(51);
            handled = true;
            break;
         case 12:
            this.keyPressed(53);
            handled = true;
            break;
         case 14:
            this.keyPressed(55);
            handled = true;
            break;
         case 16:
            this.keyPressed(57);
            handled = true;
            break;
         case 17:
            this.keyPressed(42);
            handled = true;
            break;
         case 18:
            this.keyPressed(35);
            handled = true;
            break;
         case 19:
            this.keyPressed(-1);
            handled = true;
            break;
         case 20:
            this.keyPressed(-2);
            handled = true;
            break;
         case 21:
            this.keyPressed(-3);
            handled = true;
            break;
         case 22:
            this.keyPressed(-4);
            handled = true;
            break;
         case 23:
            this.keyPressed(-5);
            handled = true;
            break;
         // Search is swallowed.
         case 84:
            handled = true;
            break;
         default:
            handled = false;
         }
      }

      return handled;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Releases are forwarded even while displaySuspended is set, so a key pressed before it was
      // set still gets its release.
      boolean handled = false;
      switch(keyCode) {
      case 1:
         this.keyReleased(-6);
         handled = true;
         break;
      case 2:
         this.keyReleased(-7);
         handled = true;
         break;
      // Back and search releases are consumed without forwarding.
      case 4:
      case 84:
         handled = true;
         break;
      case 7:
         this.keyReleased(48);
         handled = true;
         break;
      case 8:
         this.keyReleased(49);
         handled = true;
         break;
      case 10:
         this.keyReleased(51);
         handled = true;
         break;
      case 12:
         this.keyReleased(53);
         handled = true;
         break;
      case 14:
         this.keyReleased(55);
         handled = true;
         break;
      case 16:
         this.keyReleased(57);
         handled = true;
         break;
      case 17:
         this.keyReleased(42);
         handled = true;
         break;
      case 18:
         this.keyReleased(35);
         handled = true;
         break;
      case 19:
         this.keyReleased(-1);
         handled = true;
         break;
      case 20:
         this.keyReleased(-2);
         handled = true;
         break;
      case 21:
         this.keyReleased(-3);
         handled = true;
         break;
      case 22:
         this.keyReleased(-4);
         handled = true;
         break;
      case 23:
         this.keyReleased(-5);
         handled = true;
      }

      return handled;
   }

   protected abstract void keyPressed(int keyCode);

   protected abstract void keyReleased(int keyCode);

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      // Gaining focus calls showNotify, and losing it calls hideNotify.
      if (hasFocus) {
         this.showNotify();
      } else {
         this.hideNotify();
      }

   }
}
