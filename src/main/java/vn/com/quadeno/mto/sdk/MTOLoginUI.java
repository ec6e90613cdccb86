/*
 * Builds a login panel of provider buttons from a JSON channel list stored under
 * "list_channel_login" through ShareReference. initLoginForm parses the list into data_line and
 * sorts it by numeric line. It then turns each distinct line into a horizontal row, creating each
 * button through initButton, and may add a support footer at the end. Provider buttons report
 * clicks to the ILoginListener given at construction, passing the matching BTN_ constant. The
 * footer reports its own view id instead.
 */
package vn.com.quadeno.mto.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.m6.guestlogin.listener.ILoginListener;
import com.android.m6.guestlogin.model.M6_LoginChannelItem;
import com.android.m6.guestlogin.utils.ShareReference;
import com.android.m6.guestlogin.utils.Utilities;
import com.vng.mb.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTOLoginUI extends RelativeLayout implements View.OnClickListener {
	/**
	 * These values become the ids of the inflated button views, and are the ints that onClick
	 * passes to the listener.
	 */
	public static final int BTN_FB = 1003;
	public static final int BTN_GG = 1004;
	public static final int BTN_GUEST = 1000;
	public static final int BTN_ZM = 1005;
	public static final int BTN_ZL = 1007;
	private ILoginListener listener;
	
	/**
	 * These are matched exactly against each channel's "name" field; a name that matches none of
	 * them gives no button.
	 */
	private static final String GUEST = "GU";
	private static final String ZING = "ZM";
	private static final String FACEBOOK = "FB";
	private static final String GOOGLE = "GG";
	private static final String ZALO = "ZL";

	/**
	 * Rebuilt on every initLoginForm call, filled from the stored JSON and then sorted in place.
	 */
	private ArrayList<M6_LoginChannelItem> data_line;
	
	public MTOLoginUI(Context context, ILoginListener _listener) {
		super(context);
		listener = _listener;
	}

	public LinearLayout initLoginForm(Activity ctx) {
		
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(R.layout.mto_login_layout, null);
		LinearLayout layoutmain = (LinearLayout) layout.findViewById(R.id.id_login_layout);
		String isShowCS = "";
		// If parsing fails partway, the items added before the failure are kept.
		try {
			data_line = new ArrayList<M6_LoginChannelItem>();
			String data = ShareReference.get(ctx,"list_channel_login");
			JSONObject object = new JSONObject(data);
			JSONArray list = object.getJSONArray("list");
			// An absent "support" section leaves isShowCS "", so no support footer is shown.
			JSONObject supportdata = object.optJSONObject("support");
			if(supportdata != null)
				isShowCS = supportdata.getString("is_show");
			for (int i = 0; i < list.length(); i++) {
				JSONObject jsonObject = list.getJSONObject(i);
				// optString gives "" for a missing field, so an item without "line" gets "", which
				// the comparator treats as not a number.
				String _line =jsonObject.optString("line");
				String _index =jsonObject.optString("index");
				String _name =jsonObject.optString("name");
				data_line.add(new M6_LoginChannelItem(_line, _index, _name));
				ShareReference.set(ctx,_line,"checkingscale");
			}
		} catch (Exception e) {
			System.out.println("Error in Login Form: " + e.getMessage());
		}

		// A line value that is missing or not a number sorts after all the others.
		Collections.sort(data_line, new Comparator<M6_LoginChannelItem>()
        {
            public int compare(M6_LoginChannelItem obj1, M6_LoginChannelItem obj2) {
                return Integer.compare(lineOf(obj1), lineOf(obj2));
            }
            private int lineOf(M6_LoginChannelItem item) {
                try {
                    return Integer.parseInt(item.getLine());
                } catch (NumberFormatException e) {
                    return Integer.MAX_VALUE;
                }
            }
        });
		
		
		// One row of buttons per distinct line value
		String checktoignore = "";
		for(int i = 0;i < data_line.size(); i++){
			String line = data_line.get(i).getLine();
			if(!checktoignore.equalsIgnoreCase(line)){
				ArrayList<M6_LoginChannelItem> line_i = new ArrayList<M6_LoginChannelItem>();
				// Collects every item on this line from the whole sorted list, keeping their
				// sorted order.
				for(int k = 0;k < data_line.size(); k++){
					if(data_line.get(k).getLine().equalsIgnoreCase(line))
						line_i.add(new M6_LoginChannelItem(data_line.get(k).getLine(), data_line.get(k).getIndex(),data_line.get(k).getName()));
				}
				LinearLayout rowLinearLayout = new LinearLayout(ctx);
	        	rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
	        	rowLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	        	// The count includes channels with unknown names, so a lone unknown channel still
	        	// makes a known neighbour count as not single.
	        	int lineSize = line_i.size();
	        	if(lineSize > 0){
	        		for(int j = 0 ;j < lineSize;j++){
	        			RelativeLayout buttonLayout = null;
	        			switch (line_i.get(j).getName()) {
						case GUEST:
							buttonLayout = initButton(ctx, R.layout.mto_login_guest, R.id.guest_button, BTN_GUEST,lineSize == 1);
							break;
						case ZING:
							buttonLayout = initButton(ctx, R.layout.mto_login_zing, R.id.zing_button, BTN_ZM,lineSize == 1);
							break;
						case FACEBOOK:
							buttonLayout = initButton(ctx, R.layout.mto_login_facebook, R.id.facebook_button, BTN_FB,lineSize == 1);
							break;
						case GOOGLE:
							buttonLayout = initButton(ctx, R.layout.mto_login_google, R.id.google_button, BTN_GG,lineSize == 1);
							break;
						case ZALO:
							buttonLayout = initButton(ctx, R.layout.mto_login_zalo, R.id.zalo_button, BTN_ZL,lineSize == 1);
							break;
						default:
							break;
						}
	        			if(buttonLayout != null)
	        				rowLinearLayout.addView(buttonLayout);
	        		}
	        	}
	        	// The row is added even when none of its names matched, which leaves an empty row
	        	// in the panel.
	        	layoutmain.addView(rowLinearLayout);
			}
			checktoignore = line;
		}
		
		// The footer is shown only when support.is_show is "1", compared case-insensitively.
		if(isShowCS.equalsIgnoreCase("1") ){
			LinearLayout rowLinearLayout = new LinearLayout(ctx);
			rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			LayoutInflater inflaterFooter = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View viewFooter = inflaterFooter.inflate(R.layout.footer_login, null);
			RelativeLayout btnsupport = (RelativeLayout) viewFooter.findViewById(R.id.support);
				btnsupport.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Passes the support view's own id rather than a BTN_ constant.
						listener.onClick(v.getId());
					}
				});
			rowLinearLayout.addView(viewFooter);
			layoutmain.addView(rowLinearLayout);
		}

		return layoutmain;
	} 
	
	/**
	 * Inflates one provider layout and returns the RelativeLayout found by buttonID. That layout
	 * is sized at full width with weight 1 and a height of 60dp, so buttons in one row share its
	 * width equally.
	 */
	private RelativeLayout initButton(Activity ctx,int layoutID,int buttonID,int idOnClick,boolean isSingle){
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View buttonView = inflater.inflate(layoutID, null);
		RelativeLayout buttonLayout = (RelativeLayout) buttonView.findViewById(buttonID);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Utilities.convertDpToPixels(60, ctx),1));
		// The id and click listener go on the inflated root view, so its clicks reach onClick with
		// idOnClick as the view id.
		buttonView.setId(idOnClick);
		buttonView.setOnClickListener(this);
		// The cast requires the first child of buttonLayout to carry RelativeLayout parameters, or
		// it throws ClassCastException.
		RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) buttonLayout.getChildAt(0).getLayoutParams();
		// A lone button in its row has its first child shifted left
		if(isSingle)
			childParams.leftMargin = (int) Utilities.convertDpToPixels(16, ctx)*-1;
		return buttonLayout;
	}
	@Override
	public void onClick(View v) {
		// For provider buttons this id is the BTN_ constant set in initButton.
		listener.onClick(v.getId());
	}
}
