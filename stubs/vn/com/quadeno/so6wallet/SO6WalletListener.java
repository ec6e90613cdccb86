// Stand-in for the SO6 wallet's listener (a billing service).
package vn.com.quadeno.so6wallet;

public interface SO6WalletListener {
	void onWalletCancelled();
	void onWalletFailure();
	void onWalletProcessing();
	void onWalletSuccess();
}
