package mm.sms.purchasesdk;

import android.content.Context;

/**
 * STAND-IN for the SMS billing SDK, an outside service that can't be had here. It keeps the calls
 * that Main and PurchaseRunnable make and answers each order through the listener: always unpaid,
 * unless a test's own call to setPaid(true) says otherwise.
 */
public class c_2 {
   /** What the billing service tells the app. */
   public interface Listener {
      void onInitFinish(String result);

      void onBillingFinish(boolean paid, String payCode);
   }

   private static c_2 instance;
   private static boolean paid;
   private String appId;

   public static c_2 a() {
      if (instance == null) {
         instance = new c_2();
      }
      return instance;
   }

   /** For tests only: how the next orders are answered. */
   public static void setPaid(boolean answerPaid) {
      paid = answerPaid;
   }

   public void a(String appId, String appKey) {
      this.appId = appId;
   }

   public void a(Context context, Listener listener) {
      listener.onInitFinish("billing stand-in ready for " + this.appId);
   }

   public void a(Context context, String payCode, Listener listener) {
      listener.onBillingFinish(paid, payCode);
   }
}
