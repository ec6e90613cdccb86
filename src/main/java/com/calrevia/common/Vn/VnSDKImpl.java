/*
 * Connects a Unity game to login, wallet payment, customer-support and Facebook photo-share
 * libraries, and to a few device queries, through the ACommonSDKPlatform hooks. Init registers the
 * login and wallet listeners once, and their callbacks return results to the game as JSON strings
 * through OnLogin and OnCloseUI. SendGameExtData runs commands chosen by a type string with JSON
 * content, and GetSDKConfig answers queries as strings. Brightness commands scale against
 * screen_lightness, which Start reloads from the system once Init has run. Purchases use the
 * userID saved by the last successful login.
 */
package com.calrevia.common.Vn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.util.Log;

import com.android.m6.guestlogin.M6_LoginManager;
import com.android.m6.guestlogin.helper.ELoginOption;
import com.android.m6.guestlogin.listener.M6_FBShareTaskCompleted;
import com.android.m6.guestlogin.ui.CustomerSupport;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.bralatix.sdk.tools.LightnessControl;
import com.calrevia.itf.ACommonSDKPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.quadeno.fbsocial.FBSocialManagement;
import vn.com.quadeno.so6wallet.SO6Wallet;
import vn.com.quadeno.so6wallet.SO6WalletListener;

public class VnSDKImpl extends ACommonSDKPlatform {
	
	/**
	 * Type strings matched in SendGameExtData (the two brightness commands) and in GetSDKConfig
	 * (the remaining queries).
	 */
	private static final String SET_SCREEN_LIGHTNESS = "set_screen_lightness" ;
	private static final String RESET_SCREEN_LIGHTNESS = "reset_screen_lightness";
	private static final String GET_BATTERY_LEVEL = "get_battery_level";
	private static final String GET_SD_TOTAL_SIZE = "get_sd_total_size";
	private static final String GET_SD_AVAILABLE_SIZE = "get_sd_available_size";
	private static final String IS_HAS_SOME_PERMISSION = "is_has_some_permission";
	private static final String SEND_REQUEST_PERMISSION = "send_request_permission";
	
	/**
	 * Overwritten on every Init call, including calls that skip the one-time registration.
	 */
	public static String staticNotificationObjectName = null;
	/**
	 * Static and created lazily by the first permission request that is not already granted, then
	 * reused by later requests.
	 */
	public static Handler  permissionHandler = null;
	
	/**
	 * Reference brightness on the 0–255 scale. It starts at 255 and is replaced in Start by the
	 * system value. SET scales percentages from it and RESET writes it back.
	 */
	private int      screen_lightness = 255;
	
	/**
	 * Guards the one-time listener registration. Nothing in this class sets it back to false.
	 */
	private boolean   isInit = false;
	/**
	 * Stays empty until a login succeeds, and is passed to the wallet as the user id.
	 */
	private String    userID = "";
	
	/**
	 * 构造函数
	 */
	public VnSDKImpl(Context ctx) {
		super(ctx);
	}
	
	@Override
	public void Init(int appId,String appKey,boolean logEnable, boolean isLongConnect,
			boolean rechargeEnable, int rechargeAmount, String closeRechargeAlertMsg,
			String notificationObjectName, boolean isOriPortrait, boolean isOriLandscapeLeft,
			boolean isOriLandscapeRight, boolean isOriPortraitUpsideDown) {
		super.Init(appId, appKey, logEnable, isLongConnect, rechargeEnable, rechargeAmount, closeRechargeAlertMsg,
				notificationObjectName, isOriPortrait, isOriLandscapeLeft,
				isOriLandscapeRight, isOriPortraitUpsideDown);
		staticNotificationObjectName = notificationObjectName;
		// Only the first Init registers the login listener and initializes the wallet. Later calls
		// still forward to super and update the notification object name.
		if(isInit==false) {
			M6_LoginManager.getInstance().registerLoginListener(_sdk_login_listener);
			SO6Wallet.initialize(_sdk_pay_listener, false);
			isInit = true;
		}
	}
	
	@Override
	public void Login(String username, String password ,String params) {
		super.Login(username,password,params);
	}
	
	/**
	 * The type argument is ignored and an automatic login is started. The result arrives through
	 * _sdk_login_listener.
	 */
	public void Login(int type) {
		M6_LoginManager.getInstance().login((Activity)mDefaultCtx,ELoginOption.AUTO_LOGIN);
	}
	
	@Override
	public void Logout() {
		super.Logout();
		// OnLogout("") is sent only when the logout listener completes, after super.Logout has
		// already run.
		M6_LoginManager.getInstance().Logout((Activity)mDefaultCtx, new M6_LoginManager.M6_LogoutListener() {
			
			@Override
			public void onComplete() {
				Log.v(LOG_TAG_SDK, "Logout onComplete");
				OnLogout("");
			}
		});
	}
	
	@Override
	public void SendGameExtData(String type, String content) {
		super.SendGameExtData(type, content);
		Log.i(LOG_TAG_SDK, "SendGameExtData type:"+type+" content:"+content);
		// Types that match no branch below get only the super call and the log line.
		if(type.equals(SET_SCREEN_LIGHTNESS)){
			try {
				JSONObject data = new JSONObject(content);
				int per = data.getInt("percent");
				// Percentages outside 0–100 are silently ignored. Integer math truncates: with
				// screen_lightness 200 and percent 33, value is 200 * 33 / 100 = 66.
				if(per>=0&&per<=100){
					int value = screen_lightness * per / 100;
					// Manual mode is set first because in automatic mode the screen does not
					// follow the stored SCREEN_BRIGHTNESS value.
					if (LightnessControl.isAutoBrightness((Activity) mDefaultCtx)) {
						LightnessControl.switchAutoBrightnessOff((Activity) mDefaultCtx);
					}
					// Only the system setting is written, not the window attributes. A missing
					// "percent" key throws JSONException before any setting changes.
					LightnessControl.SaveToSys((Activity) mDefaultCtx,value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals(RESET_SCREEN_LIGHTNESS)) {
			if(LightnessControl.isAutoBrightness((Activity)mDefaultCtx)){
				LightnessControl.switchAutoBrightnessOff((Activity)mDefaultCtx);
			}
			// Writes back the value Start read, or 255 if Start has not read one.
			LightnessControl.SaveToSys((Activity) mDefaultCtx,screen_lightness);
		}else if(type.equals("XIAP_BUY")) {
			try {
				JSONObject data = new JSONObject(content);
				// All five keys are required. Any missing key throws JSONException, and the wallet
				// is not shown.
				String productId = data.getString("productId");
				String extData = data.getString("extData");
				
				Log.i(LOG_TAG_SDK, "XIAP_BUY buy productId:"+productId+" extData:"+extData);
				String serverID = data.getString("vn.serverID");
				String amount = data.getString("vn.price");
				String itemdisplayname = data.getString("vn.price.unit");
				// userID is empty if no login has succeeded yet. The "vn.price.unit" value is
				// passed in the item display name position.
				SO6Wallet.show((Activity) mDefaultCtx, userID,
						serverID,
						amount,
						productId,
						itemdisplayname,
						extData,
						"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals("vn.show.custom.service"))
		{
			try {
				JSONObject data = new JSONObject(content);
				
				// Declared final so the Runnable below can capture them.
				final String roleName= data.getString("roleName");
				final String level= data.getString("level");
				final String guild= data.getString("guild");
				final String _content= data.getString("content");
				final String serverID= data.getString("serverID");
				
				// Runs on the UI thread of UnityPlayer.currentActivity, but the support screen is
				// opened with mDefaultCtx.
				UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
					@Override
					public void run() {
						CustomerSupport.show((Activity)mDefaultCtx,roleName,level,guild,_content,serverID,null);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals(Facebook_Img_Share)){
			
			JSONObject data;
			
			try {
				data = new JSONObject(content);
				String filePath = data.getString("filePath");
				Log.v(LOG_TAG_SDK, "Facebook Share Photo Start");
				// The caption is the fixed text "Caption". The share callbacks only log and send
				// nothing back to the game.
				FBSocialManagement.sharePhotoToFacebook((Activity)mDefaultCtx, filePath,"Caption",new M6_FBShareTaskCompleted() {
			        @Override
			        public void onSuccess(Sharer.Result result) {
			            Log.v(LOG_TAG_SDK, "Facebook Share Photo Success");
			        }
			        @Override
			        public void onError(FacebookException ex) {
			        	Log.v(LOG_TAG_SDK, "Facebook Share Photo Error");
			        }

					@Override
					public void onCancel() {
						Log.v(LOG_TAG_SDK, "Facebook Share Photo Cancel");
					}
			    });
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The 8809 reply with flag "Success" sits outside the share's try block. It is sent
			// right after the share starts, whatever the share's outcome and even if reading
			// filePath failed.
			JSONObject obj = new JSONObject();
			try {
				obj.put(key_api_id, 8809);
				JSONObject dataObj = new JSONObject();
				try {
					dataObj.put("flag","Success");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				obj.put(key_api_retData, dataObj);
				OnCloseUI(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean CheckStatus(String type, String content) {
		// Passes straight through to the base class.
		return super.CheckStatus(type, content);
	}
	
	@Override
	public String GetSDKConfig(String type, String content) {
		String ret = "";
		if(type.equals(GET_BATTERY_LEVEL)){
			// Returns the inherited batteryLevel string unchanged.
			ret = batteryLevel;
		} else if(type.equals(GET_SD_TOTAL_SIZE)) {
			File path = Environment.getExternalStorageDirectory(); 
	        StatFs stat = new StatFs(path.getPath());
	        // Block size and count are held as long before multiplying, so large cards do not
	        // overflow int. For example, 4096 × 1,000,000 = 4,096,000,000 bytes, which Formatter
	        // turns into a readable size string.
	        long blockSize = stat.getBlockSize();
	        long totalBlocks = stat.getBlockCount();
			ret = Formatter.formatFileSize(mDefaultCtx, blockSize*totalBlocks);
		} else if(type.equals(GET_SD_AVAILABLE_SIZE)) {
			File path = Environment.getExternalStorageDirectory(); 
	        StatFs stat = new StatFs(path.getPath());
	        long blockSize = stat.getBlockSize();
	        // Uses the count of blocks available to the app rather than the total.
	        long availableBlocks = stat.getAvailableBlocks();
			ret = Formatter.formatFileSize(mDefaultCtx, blockSize*availableBlocks);
		} else if(type.equals(IS_HAS_SOME_PERMISSION)) {
			// The content string is itself the permission name, for example
			// android.permission.CAMERA.
			String permission = content;
			Log.v(LOG_TAG_SDK, "has permission 6.0"+permission+" start");
			boolean hasPermission = false;
			try {
				// On API 23 and above this checks the runtime grant. Older versions use
				// PackageManager's install-time check for this package.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int result = ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
					hasPermission = result == PackageManager.PERMISSION_GRANTED;
					Log.v(LOG_TAG_SDK, "has permission 6.0"+permission+" "+ result);
				} else {
					PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
					int result = pm.checkPermission(permission,UnityPlayer.currentActivity.getPackageName());//读取的权限配置文件中的权利
					hasPermission = result == PackageManager.PERMISSION_GRANTED;
					Log.v(LOG_TAG_SDK, "has permission 5.0"+permission+" "+ result);
				}
				// The answer is the string "true" or "false". Any exception in the check also
				// yields "false".
				ret = hasPermission?"true":"false";
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(LOG_TAG_SDK, "Error has permission "+permission+e.getMessage());
				ret = "false";
			} 
		} else if(type.equals(SEND_REQUEST_PERMISSION)) {
			Log.v(LOG_TAG_SDK, "send permission "+content+" start ");
			// The expected format is
			// code|permission|title|message|positive|negative|isOpenSetting, with the fields after
			// permission optional. For example, "7|android.permission.CAMERA|T|M|OK|No|false"
			// gives what = 7 and isOpenSetting "false". This parsing sits outside the try, so a
			// non-numeric code or a missing second field throws to the caller.
			final String[] slist = content.split("\\|");
			int code_id = Integer.parseInt(slist[0]);
			String permission = slist[1];
			Message tempMsg = new Message();
			tempMsg.what = code_id;
			Bundle bundle = new Bundle(); 
			bundle.putString("permission",permission);
			// Title is stored only when a third field exists. Message, positive and negative are
			// null if their fields are absent. isOpenSetting needs seven or more fields.
			if(slist.length>2) {
				bundle.putString("title",slist[2]);
				bundle.putString("message",slist.length>3?slist[3]:null);
				bundle.putString("positive",slist.length>4?slist[4]:null);
				bundle.putString("negative",slist.length>5?slist[5]:null);
			}
			if(slist.length>6) {
				bundle.putString("isOpenSetting",slist[6]);
			}
			tempMsg.setData(bundle);
			try {
				// On API 23 and above, an already granted permission returns "PERMISSION_GRANTED"
				// without a dialog. Below API 23 this branch is skipped and the dialog path runs.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission)==PackageManager.PERMISSION_GRANTED) {
					ret = "PERMISSION_GRANTED";
				} else {
					if(permissionHandler==null) {
						// The Handler is bound to the main looper, so handleMessage builds and
						// shows the dialog on the UI thread whichever thread calls GetSDKConfig.
						permissionHandler = new Handler(UnityPlayer.currentActivity.getMainLooper()) {
							public void handleMessage(Message msg) {
								Log.v(LOG_TAG_SDK, "send permission handle "+msg.what);
								Bundle bundle = msg.getData();
								final int code_id = msg.what;
								final String permission = bundle.getString("permission");
								int version = Build.VERSION.SDK_INT;
								String title = bundle.getString("title");
								String message = bundle.getString("message");
								String positive = bundle.getString("positive");
								String negative = bundle.getString("negative");
								// A missing value, or any value other than "false", enables
								// opening the settings screen.
								boolean isOpenSetting = !"false".equals(bundle.getString("isOpenSetting"));
								Log.v(LOG_TAG_SDK, "send permission handle "+code_id+" "+permission+" "+isOpenSetting);
								Log.v(LOG_TAG_SDK, "send permission handle "+title+" "+message+" "+positive+" "+negative);
								
								AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
								builder.setTitle(title);  
								builder.setMessage(message);  
								builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {  
								    public void onClick(DialogInterface dialog, int which) {
								    	Log.v(LOG_TAG_SDK, "send permission Positive");
								        // shouldShowRequestPermissionRationale is false both
								        // before the first request and after "don't ask again". In
								        // those cases the user is sent to app settings if
								        // isOpenSetting allows it; otherwise the permission is
								        // requested again.
								        if (version >= Build.VERSION_CODES.M && ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, permission)){
								        	Log.v(LOG_TAG_SDK, "send permission request"+code_id+" "+permission);
								        	ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{permission}, code_id);
								        }else if(isOpenSetting){
								        	Intent localIntent = new Intent();
									        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									        // GINGERBREAD and later open the app-details settings
									        // action. FROYO and earlier open the settings
									        // component directly by class name.
									        if (version >= Build.VERSION_CODES.GINGERBREAD) {
									            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									            localIntent.setData(Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null));
									        } else if (version <= Build.VERSION_CODES.FROYO) {
									            localIntent.setAction(Intent.ACTION_VIEW);
									            localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
									            localIntent.putExtra("com.android.settings.ApplicationPkgName", UnityPlayer.currentActivity.getPackageName());
									        }
									        UnityPlayer.currentActivity.startActivity(localIntent);
									        Log.v(LOG_TAG_SDK, "send permission Positive Intent");
								        }
								        
								    }  
								});
								builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {  
								    public void onClick(DialogInterface dialog, int which) {
								    	Log.v(LOG_TAG_SDK, "send permission Negative");
										// Cancelling replies {"apiId": code_id, "<permission>":
										// -1}. The positive button sends no reply from here.
										JSONObject obj = new JSONObject();
										try {
											obj.put(key_api_id, code_id);
											obj.put(permission, -1);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										try {
											// If OnCloseUI throws, the error is caught and logged
											// along with the payload.
											OnCloseUI(obj.toString());
										} catch(Exception e) {
											Log.v(LOG_TAG_SDK, "RequestPermission "+obj.toString());
											e.printStackTrace();
										}
								    }  
								});
								Log.v(LOG_TAG_SDK, "send permission handle show");
								builder.show();
							}
						};
					}
					// The message is queued and the dialog appears later, so "PERMISSION_SETTINGS"
					// returns before the user chooses anything.
					permissionHandler.sendMessage(tempMsg);  //执行
					ret = "PERMISSION_SETTINGS";
		        }  
			}catch(Exception e){
				e.printStackTrace();
				Log.v(LOG_TAG_SDK, "Error request permission "+code_id+" "+permission+e.getMessage());
				// Any exception while checking or queuing makes the answer "false".
				ret = "false";
			}
		}
		// Unrecognized types return an empty string.
		return ret;
	}
	
	@Override
	public void Resume() {
		super.Resume();
	}
	
	@Override
	public void Release() {
		super.Release();
	}
	
	@Override
	public void Pause() {
		super.Pause();
	}
	
	@Override
	public void Start() {
		super.Start();
		if(isInit){
			// The system brightness is read only after Init has run, and -1 is stored if the
			// setting is missing.
			screen_lightness = LightnessControl.GetSysLightness((Activity)mDefaultCtx);
		}
	}
	
	@Override
	public void Stop() {
		super.Stop();
	}
	
	@Override
	public void Restart() {
		super.Restart();
	}
	
	/**
	 * Cancel and failure both call OnLogin(""), so the game receives the same empty payload for
	 * both.
	 */
	private M6_LoginManager.OnLoginListener _sdk_login_listener = new M6_LoginManager.OnLoginListener() {
		
		@Override
		public void onLoginCanceled() {
			Log.v(LOG_TAG_SDK, "onLoginCanceled");
			OnLogin("");
		}
		
		@Override
		public void onLoginFailed(int code, String message) {
			Log.v(LOG_TAG_SDK, "onLoginFailed with ret code = "+code + " && ret msg = " + message);
			OnLogin("");
		}
		
		@Override
		public void onLoginSuccessful(String userID, String userName,
				String sessionID, String loginType, String countryCode,
				String accessToken, String token_expirationtime,
				String GGAuthcode, String socialID) {
			JSONObject obj = new JSONObject();
			try {
				// userID is stored before the JSON is built, so purchases can use it even if
				// building the JSON throws.
				VnSDKImpl.this.userID = userID;
				obj.put("userID", userID);
				obj.put("userName", userName);
				obj.put("sessionID", sessionID);
				obj.put("loginType", loginType);
				obj.put("countryCode", countryCode);
				obj.put("accessToken", accessToken);
				obj.put("token_expirationtime", token_expirationtime);
				obj.put("GGAuthcode", GGAuthcode);
				obj.put("socialID", socialID);
				OnLogin(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Cancel, failure and processing each send apiId 8805 with err_code -1 and the callback's name
	 * as err_msg. Success sends apiId 8806 with no other fields.
	 */
	private SO6WalletListener _sdk_pay_listener = new SO6WalletListener() {

		@Override
		public void onWalletCancelled() {
			Log.v(LOG_TAG_SDK, "VNPay onWalletCancelled");
			try {
				JSONObject obj = new JSONObject();
				obj.put(key_api_id, 8805);
				obj.put("err_code", -1);
				obj.put("err_msg", "onWalletCancelled");
				OnCloseUI(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWalletFailure() {
			Log.v(LOG_TAG_SDK, "VNPay onWalletFailure");
			try {
				JSONObject obj = new JSONObject();
				obj.put(key_api_id, 8805);
				obj.put("err_code", -1);
				obj.put("err_msg", "onWalletFailure");
				OnCloseUI(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWalletProcessing() {
			Log.v(LOG_TAG_SDK, "VNPay onWalletProcessing");
			try {
				JSONObject obj = new JSONObject();
				obj.put(key_api_id, 8805);
				obj.put("err_code", -1);
				obj.put("err_msg", "onWalletProcessing");
				OnCloseUI(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWalletSuccess() {
			Log.v(LOG_TAG_SDK, "VNPay onWalletSuccess");
			try {
				JSONObject obj = new JSONObject();
				obj.put(key_api_id, 8806);
				OnCloseUI(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * Type string for the photo-share command in SendGameExtData.
	 */
	private static final String Facebook_Img_Share="Vn_fb_img_share";
	/**
	 * JSON keys used in every OnCloseUI payload built in this class.
	 */
	private static final String key_api_id="apiId";
	private static final String key_api_retData = "data";
}
