package javax.microedition.b;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Each construction replaces E_, so only the newest instance is tracked. Display settings are
 * statics shared by all instances.
 */
public abstract class b extends View {
   public static boolean B_;
   public static boolean C_;
   private static boolean m = true;
   private static boolean n = false;
   private static boolean o_2 = true;
   long H_;
   public static int c_3 = 0;
   public static boolean D_;
   private static int B;
   private static long A = 0L;
   public static b E_;
   public static int F_;
   public static int G_;
   public static float i = 1.0F;
   public static float I_ = 1.0F;
   private static boolean p;
   private static boolean q;
   private Graphics v;
   private Graphics w;
   private Image x;
   public static int k = 0;
   public static int l_2 = 0;
   private int y;
   private int z;
   private int r = 0;
   private int s = 0;
   private int t = 240;
   private int u = 320;
   private static ProgressDialog C;

   public b(Context ctx) {
      super(ctx);
      E_ = this;
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      this.a(B_, C_, m, n, o_2, p, q, this.r, this.s, this.t, this.u);
   }

   // Derives the scale factors, the back buffer and the centring offsets for the given size
   private void a(int w, int h) {
      // A locked axis scales against the fixed r or s. Otherwise scaling applies only when drawing
      // goes through the back buffer; for example, F_ 480 over w 240 gives 2.0.
      if (p) {
         i = (float)this.r / (float)w;
      } else if (!m) {
         i = (float)F_ / (float)w;
      }

      if (q) {
         I_ = (float)this.s / (float)h;
      } else if (!m) {
         I_ = (float)G_ / (float)h;
      }

      this.v = new Graphics();
      // The back buffer exists only when not drawing directly, and onDraw tests the same flag.
      if (!m) {
         this.x = Image.create(w, h);
         this.w = this.x.getGraphics();
      }

      if (n) {
         if (p) {
            // Shift binds looser than minus, so this halves the difference: F_ 480 and r 320 give
            // an offset of 80.
            this.y = F_ - this.r >> 1;
         } else if (m) {
            this.y = F_ - w >> 1;
         }

         if (q) {
            this.z = G_ - this.s >> 1;
         } else if (m) {
            this.z = G_ - h >> 1;
         }
      }

   }

   /**
    * Types 1 and 3 build alert dialogs and type 2 a progress dialog kept in C; any other type
    * shows nothing.
    */
   public static void a(int dialogType, String title, String message, String positiveButton, String negativeButton, int requestCode) {
      switch(dialogType) {
      case 1:
         (new AlertDialog.Builder(MIDlet.u)).setTitle(title).setMessage(message).setPositiveButton(positiveButton, new c(requestCode)).setNegativeButton(negativeButton, new d(requestCode)).setOnKeyListener(new e()).show();
         if (requestCode == 1) {
            MIDlet.u.e();
         }
         break;
      case 2:
         C = ProgressDialog.show(E_.getContext(), title, message, true);
         break;
      case 3:
         (new AlertDialog.Builder(MIDlet.u)).setTitle(title).setMessage(message).setPositiveButton(positiveButton, new f(requestCode)).setNegativeButton(negativeButton, new g(requestCode)).setOnKeyListener(new h()).show();
         if (requestCode == 1) {
            MIDlet.u.e();
         }
      }

   }

   public int C(int keyCode) {
      return keyCode;
   }

   /**
    * w1 and h1 drive the geometry recomputation, so call this again after changing any setting.
    */
   public void a(boolean useInvalidate, boolean portrait, boolean direct, boolean isCentered, boolean softKeys, boolean scaleXLock, boolean scaleYLock, int w0, int h0, int w1, int h1) {
      B_ = useInvalidate;
      C_ = portrait;
      m = direct;
      n = isCentered;
      o_2 = softKeys;
      p = scaleXLock;
      q = scaleYLock;
      this.r = w0;
      this.s = h0;
      this.t = w1;
      this.u = h1;
      this.a(this.t, this.u);
   }

   public abstract void aO();

   /**
    * invalidate must be called from the UI thread; postInvalidate may be called from any thread.
    */
   public void aP() {
      if (B_) {
         this.invalidate();
      } else {
         this.postInvalidate();
      }

   }

   public void aQ() {
   }

   protected abstract void af();

   protected abstract void ag();

   protected abstract void d(Graphics var1);

   @Override
   public void onDraw(Canvas canvas) {
      long start = System.currentTimeMillis();
      // D_ suppresses all drawing, including the translation.
      if (n && !D_) {
         canvas.translate((float)this.y, (float)this.z);
      }

      this.v.setCanvas(canvas);
      // In direct mode d receives v; otherwise d receives w, and x is handed to v afterwards.
      if (m) {
         if (!D_) {
            this.d(this.v);
         }
      } else if (!D_) {
         this.d(this.w);
         this.v.drawScaledImage(this.x);
      }

      // Soft-key areas in the two bottom corners
      if (o_2 && !D_) {
         // The -y and -z terms cancel the translation above, placing the 50 by 40 boxes at the
         // bottom corners of the screen.
         this.v.setClip(-this.y, -this.z, F_, G_);
         this.v.setColor(65280);
         this.v.fillRoundRect(-this.y, G_ - this.z - 40, 50, 40, 5, 5);
         this.v.fillRoundRect(F_ - this.y - 50, G_ - this.z - 40, 50, 40, 5, 5);
      }

      // H_ is how long this frame took to draw.
      this.H_ = System.currentTimeMillis() - start;
      // Sends the delayed release of the pending key once more than two frame times have passed
      if (A > 0L && start - A > this.H_ * 2L) {
         // A is cleared before w is called, so the release is sent only once.
         A = 0L;
         this.w(B);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // While D_ is set, every key is reported as handled without being forwarded.
      if (!D_) {
         // Android codes map to MIDP codes: digits become their characters ('0' is 48, '*' 42, '#'
         // 35), directions become -1 to -5, and the soft keys -6 and -7. Digit keys 2, 4, 6 and 8
         // are unmapped and go to the system.
         switch(keyCode) {
         case 1:
            this.v(-6);
            handled = true;
            break;
         case 2:
            this.v(-7);
            handled = true;
            break;
         case 4:
            // Back asks for confirmation instead of leaving; request code 1 ties the buttons to
            // the exit handling in c and d.
            a(1, "退出", "确定退出？", "确定", "返回", 1);
            MIDlet.w = true;
            handled = true;
            break;
         case 7:
            this.v(48);
            handled = true;
            break;
         case 8:
            this.v(49);
            handled = true;
            break;
         case 10:
            this.v(51);
            handled = true;
            break;
         case 12:
            this.v(53);
            handled = true;
            break;
         case 14:
            this.v(55);
            handled = true;
            break;
         case 16:
            this.v(57);
            handled = true;
            break;
         case 17:
            this.v(42);
            handled = true;
            break;
         case 18:
            this.v(35);
            handled = true;
            break;
         case 19:
            this.v(-1);
            handled = true;
            break;
         case 20:
            this.v(-2);
            handled = true;
            break;
         case 21:
            this.v(-3);
            handled = true;
            break;
         case 22:
            this.v(-4);
            handled = true;
            break;
         case 23:
            this.v(-5);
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
      // Releases are forwarded even while D_ is set, so a key pressed before D_ was set still gets
      // its release.
      boolean handled = false;
      switch(keyCode) {
      case 1:
         this.w(-6);
         handled = true;
         break;
      case 2:
         this.w(-7);
         handled = true;
         break;
      // Back and search releases are consumed without forwarding.
      case 4:
      case 84:
         handled = true;
         break;
      case 7:
         this.w(48);
         handled = true;
         break;
      case 8:
         this.w(49);
         handled = true;
         break;
      case 10:
         this.w(51);
         handled = true;
         break;
      case 12:
         this.w(53);
         handled = true;
         break;
      case 14:
         this.w(55);
         handled = true;
         break;
      case 16:
         this.w(57);
         handled = true;
         break;
      case 17:
         this.w(42);
         handled = true;
         break;
      case 18:
         this.w(35);
         handled = true;
         break;
      case 19:
         this.w(-1);
         handled = true;
         break;
      case 20:
         this.w(-2);
         handled = true;
         break;
      case 21:
         this.w(-3);
         handled = true;
         break;
      case 22:
         this.w(-4);
         handled = true;
         break;
      case 23:
         this.w(-5);
         handled = true;
      }

      return handled;
   }

   protected abstract void v(int var1);

   protected abstract void w(int var1);

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      // Gaining focus calls ag, and losing it calls af.
      if (hasFocus) {
         this.ag();
      } else {
         this.af();
      }

   }
}
