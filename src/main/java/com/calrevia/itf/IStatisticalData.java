/*
 * Defines the analytics calls a game makes: setup and install attribution, registration, login and
 * payment, pause and resume, then account profile fields and in-game item, mission and currency
 * events. All of them take typed values except the two ByString setters.
 */
package com.calrevia.itf;

public interface IStatisticalData {
	void initAppCPA(String appID, String channelID);
	void onRegister(String account);
	void onLogin(String account);
	void onPay(String eventID, String parameters, int payAmount, String currencyType);
	void setLogEnable(boolean bEnable);
	void initStatisticalGame(String appID, String parentID);
	void onGameResume();
	void onGamePause();
	boolean isStandaloneGame();
	void setStandaloneGame(boolean isSG);
	void initAccount(String accountID);
	void setAccountType(GameAccountType accountType);
	void setAccountName(String accountName);
	void setAccountLevel(int accountLevel);
	void setAccountGameServer(String gameServer);
	void setAccountGender(GameGender gender);
	void setAccountAge(int accountAge);
	/**
	 * Takes a GameAccountType constant name; AStatisticalData throws IllegalArgumentException for
	 * "GUEST".
	 */
	void setAccountTypeByString(String accountTypeStr);
	/**
	 * Takes a GameGender constant name; in AStatisticalData, "FEMALE" logs this call and then
	 * setAccountGender with FEMALE.
	 */
	void setAccountGenderByString(String accountGenderStr);
	void accountPay(String messageID, String status, String accountID, String orderID,
			double currencyAmount, String currencyType, double virtualCurrencyAmount,
			long chargeTime, String iapID, String paymentType, String gameServer,
			String gameVersion, int level, String mission);
	void onAccountPurchase(String item, int number, double priceInVirtualCurrency);
	void onAccountUse(String item, int number);
	void onAccountMissionBegin(String mission);
	void onAccountMissionCompleted(String mission);
	void onAccountMissionFailed(String mission, String cause);
	void onAccountCurrencyReward(double reward, String source);
}
