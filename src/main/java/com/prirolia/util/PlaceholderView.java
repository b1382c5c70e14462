package com.prirolia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.PlaceholderBean;

import java.util.ArrayList;

import vstc2.nativecaller.NativeCaller;

/**
 * The camera's preset panel, shown in the given layout over the video: five preset slots with their
 * thumbnails and the left-right and up-down cruise switches. Tapping an empty slot stores the
 * camera's current position there, tapping a stored one turns the camera to it, and a long press
 * clears it. PTZ codes: 26/27 start/stop the left-right cruise, 28/29 the up-down one, 30+2n
 * stores preset n and 31+2n turns to it.
 */
public class PlaceholderView {

	private static final int[] SLOT_IDS = {R.id.img_place_0, R.id.img_place_1, R.id.img_place_2,
			R.id.img_place_3, R.id.img_place_4};
	/** The slots of the panel on screen, for setImage. */
	private static ImageView[] slots;

	Activity activity;
	RelativeLayout layout;
	String did;
	boolean isLeftRight, isUpDown;
	ArrayList<PlaceholderBean> list;
	CallBackListener listener;

	public PlaceholderView(Activity activity, RelativeLayout layout, String did, boolean isLeftRight, boolean isUpDown,
			ArrayList<PlaceholderBean> list, CallBackListener listener) {
		this.activity = activity;
		this.layout = layout;
		this.did = did;
		this.isLeftRight = isLeftRight;
		this.isUpDown = isUpDown;
		this.list = list;
		this.listener = listener;
	}

	public void show() {
		layout.removeAllViews();
		View view = LayoutInflater.from(activity).inflate(R.layout.view_placeholder, layout, false);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(view, params);
		slots = new ImageView[SLOT_IDS.length];
		for (int i = 0; i < SLOT_IDS.length; i++) {
			final int place = i;
			slots[i] = (ImageView) view.findViewById(SLOT_IDS[i]);
			Bitmap bm = null;
			if (isSet(i) && list.get(i).getImg_url() != null && list.get(i).getImg_url().length() > 0) {
				byte[] png = Base64.decode(list.get(i).getImg_url(), Base64.DEFAULT);
				bm = BitmapFactory.decodeByteArray(png, 0, png.length);
			}
			setImage(activity, i, bm != null, bm);
			slots[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSet(place)) {
						ptz(31 + 2 * place);
					} else {
						ptz(30 + 2 * place);
						listener.callback(place, true, did, place, "");
					}
				}
			});
			slots[i].setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (isSet(place)) {
						listener.delcallback(place);
					}
					return true;
				}
			});
		}
		final TextView txt_cruise_lr = (TextView) view.findViewById(R.id.txt_cruise_lr);
		final TextView txt_cruise_ud = (TextView) view.findViewById(R.id.txt_cruise_ud);
		txt_cruise_lr.setSelected(isLeftRight);
		txt_cruise_ud.setSelected(isUpDown);
		txt_cruise_lr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLeftRight = !isLeftRight;
				txt_cruise_lr.setSelected(isLeftRight);
				ptz(isLeftRight ? 26 : 27);
				listener.h_vcruisecallback(isLeftRight, isUpDown);
			}
		});
		txt_cruise_ud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isUpDown = !isUpDown;
				txt_cruise_ud.setSelected(isUpDown);
				ptz(isUpDown ? 28 : 29);
				listener.h_vcruisecallback(isLeftRight, isUpDown);
			}
		});
		view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	public void close() {
		layout.removeAllViews();
		slots = null;
		listener.closecallback();
	}

	/** Shows bm in slot place of the panel on screen, or the empty-slot mark when isset is false. */
	public static void setImage(Context context, int place, boolean isset, Bitmap bm) {
		if (slots == null || place < 0 || place >= slots.length) {
			return;
		}
		if (isset && bm != null) {
			slots[place].setImageBitmap(bm);
		} else {
			slots[place].setImageResource(R.drawable.ph_image);
		}
	}

	/** A slot counts as stored only for the camera it was stored for. */
	private boolean isSet(int place) {
		return place < list.size() && list.get(place).isIsset() && did != null && did.equals(list.get(place).getStr_uid());
	}

	private void ptz(final int command) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NativeCaller.PPPPPTZControl(did, command);
			}
		}).start();
	}

	public interface CallBackListener {
		void h_vcruisecallback(boolean isLeftRight, boolean isUpDown);

		void delcallback(int place);

		void closecallback();

		void callback(int placeholderid, boolean isset, String str_uid, int num, String str_img_url);
	}
}
