/*
 * A base for statistics platforms that subclasses extend. Most event and account methods only
 * write their arguments to the debug log while mDebugEnabled is set. onPay and the game pause and
 * resume hooks do nothing at all, so a subclass overrides just the calls it needs. The two init
 * methods also keep the ids they receive in protected fields for subclasses to read. The
 * string-based account setters convert their text to an enum and forward it to the enum setters,
 * so overrides of those setters see both paths.
 */
package com.calrevia.itf;

import android.content.Context;
import android.util.Log;

public abstract class AStatisticalData implements IStatisticalData {
	/**
	 * Only isStandaloneGame and setStandaloneGame read or write this flag; nothing else in this
	 * class consults it.
	 */
	protected boolean mStandardaloneGame = false;
	/**
	 * Gates every debug log line below. setLogEnable is the only method that changes it.
	 */
	protected boolean mDebugEnabled = true; // enable by default
	// for cpa
	protected String mCpaAppId = "";
	/**
	 * Both CPA ids stay empty strings until initAppCPA stores them. This class only keeps them and
	 * never reads them back.
	 */
	protected String mChannelId = "";
	// for game
	protected String mGameAppId = "";
	/**
	 * Empty until initStatisticalGame runs; this class only stores the game ids.
	 */
	protected String mGameParentId = "";
	// for default context
	protected Context mDefaultCtx = null;
	public AStatisticalData(Context ctx) {
		this.mDefaultCtx = ctx;
	}
	@Override
	public void initAppCPA(String appID, String channelID) {
		if(mDebugEnabled) {
			String informStr = "interface Call: initAppCPA | arg = " + appID + "/" + channelID;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
		// The ids are stored whatever the log flag says, so turning logging off changes only the
		// output, never the state.
		this.mCpaAppId = appID;
		this.mChannelId = channelID;
	}

	@Override
	public void onRegister(String account) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onRegister | arg = " + account;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onLogin(String account) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onLogin | arg = " + account;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	/**
	 * Empty: unlike the other event methods it does not log either, so payments are recorded only
	 * if a subclass overrides it.
	 */
	@Override
	public void onPay(String eventID,
			String parameters,
			int payAmount,
			String currencyType)
	{
	}

	@Override
	public void setLogEnable(boolean bEnable) {
		// Writes the new value with Log.v on every call, even while logging is off, before the
		// flag changes.
		Log.v("SDK", String.valueOf(bEnable));
		mDebugEnabled = bEnable;
	}

	@Override
	public void initStatisticalGame(String appID, String parentID) {
		if(mDebugEnabled) {
			String informStr = "interface Call: initStatisticalGame | arg = " + appID + "/" + parentID;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}

		// store these key variables
		this.mGameAppId  = appID;
		this.mGameParentId = parentID;
	}

	// default empty implementation for these 2 methods
	@Override
	public void onGameResume() {}
	@Override
	public void onGamePause() {}

	@Override
	public boolean isStandaloneGame() {
		return mStandardaloneGame;
	}

	@Override
	public void setStandaloneGame(boolean isSG) {
		mStandardaloneGame = isSG;
	}

	@Override
	public void initAccount(String accountID) {
		if(mDebugEnabled) {
			String informStr = "interface Call: initAccount | arg = " + accountID;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void setAccountType(GameAccountType accountType) {
		if(mDebugEnabled) {
			// Calling toString on a null accountType throws NullPointerException, but only while
			// logging is on. With logging off, a null passes through without error.
			String informStr = "interface Call: setAccountType | arg = " + accountType.toString();
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void setAccountName(String accountName) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountName | arg = " + accountName;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void setAccountLevel(int accountLevel) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountLevel | arg = " + accountLevel;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void setAccountGameServer(String gameServer) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountGameServer | arg = " + gameServer;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void setAccountGender(GameGender gender) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountGender | arg = " + gender.toString();
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void setAccountAge(int accountAge) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountAge | arg = " + accountAge;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	private GameGender convertGenderFromStr(String gameGenderStr)
	{
		// Enum.valueOf needs the exact constant name, case included. Any other string throws
		// IllegalArgumentException and null throws NullPointerException. Neither is caught in this
		// class, so the ByString setters pass the exception to their caller.
		return GameGender.valueOf(gameGenderStr);
	}

	private GameAccountType convertAccountFromStr(String typeStr)
	{
		return GameAccountType.valueOf(typeStr);
	}

	@Override
	public void setAccountTypeByString(String accountTypeStr) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountTypeByString | arg = " + accountTypeStr;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
		// The raw string is logged before conversion, so a rejected value still appears in the log
		// before the exception.
		// Goes through the overridable setAccountType, so subclasses only ever handle the enum
		// form. With logging on, this produces a second log line.
		this.setAccountType(convertAccountFromStr(accountTypeStr));
	}

	@Override
	public void setAccountGenderByString(String accountGenderStr) {
		if(mDebugEnabled) {
			String informStr = "interface Call: setAccountGenderByString | arg = " + accountGenderStr;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
		// Same shape as setAccountTypeByString: a rejected string is logged first and then throws,
		// while valid input reaches the overridable setAccountGender.
		this.setAccountGender(convertGenderFromStr(accountGenderStr));
	}

	@Override
	public void accountPay(String messageID,
			String status,
			String accountID,
			String orderID,
			double currencyAmount,
			String currencyType,
			double virtualCurrencyAmount,
			long chargeTime,
			String iapID,
			String paymentType,
			String gameServer,
			String gameVersion,
			int level,
			String mission) {
		if(mDebugEnabled) {
			// Null string arguments concatenate as the text null, so this line does not fail on
			// null input. Values are joined with slashes in parameter order.
			String informStr = "interface Call: accountPay | arg = " + messageID
					+ "/" + status
					+ "/" + accountID
					+ "/" + orderID
					+ "/" + Double.toString(currencyAmount)
					+ "/" + currencyType
					+ "/" + Double.toString(virtualCurrencyAmount)
					+ "/" + Long.toString(chargeTime)
					+ "/" + iapID
					+ "/" + paymentType
					+ "/" + gameServer
					+ "/" + gameVersion
					+ "/" + Integer.toString(level)
					+ "/" + mission;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onAccountPurchase(String item, int number, double priceInVirtualCurrency) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onAccountPurchase | arg = " + item
					+ "/" + Integer.toString(number)
					+ "/" + Double.toString(priceInVirtualCurrency);
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onAccountUse(String item, int number) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onAccountUse | arg = " + item
					+ "/" + Integer.toString(number);
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onAccountMissionBegin(String mission) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onAccountMisssionBegin | arg = " + mission;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onAccountMissionCompleted(String mission) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onAccountMissionCompleted | arg = " + mission;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onAccountMissionFailed(String mission, String cause) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onAccountMissionFailed | arg = " + mission
					+ "/" + cause;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	@Override
	public void onAccountCurrencyReward(double reward, String source) {
		if(mDebugEnabled) {
			String informStr = "interface Call: onAccountCurrencyReward | arg = " + Double.toString(reward)
					+ "/" + source;
			Log.d("CALREVIA SDK StatisticalData DEBGU", informStr);
		}
	}

	/**
	 * Static factory; AssistMethod alone decides which concrete platform comes back.
	 */
	public static IStatisticalData newStatisticalPlatform(Context ctx){
		return AssistMethod.newStatisticalPlatform(ctx);
	}
}
