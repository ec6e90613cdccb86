// Stand-in for the SO6 wallet (a billing service): every purchase answers unpaid
// (onWalletCancelled); only a test's own call to setPaidForTest makes it answer onWalletSuccess.
package vn.com.quadeno.so6wallet;

import android.app.Activity;

public class SO6Wallet {
	private static SO6WalletListener listener;
	private static boolean paid = false;

	public static void initialize(SO6WalletListener walletListener, boolean debug) {
		listener = walletListener;
	}

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static void show(Activity activity, String userID, String serverID, String amount,
			String productId, String itemDisplayName, String extData, String extra) {
		if (paid) {
			listener.onWalletSuccess();
		} else {
			listener.onWalletCancelled();
		}
	}
}
