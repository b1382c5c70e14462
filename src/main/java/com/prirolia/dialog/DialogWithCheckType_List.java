/*
 * Builds a fresh titleless dialog on each show call and lists the items in a plain one-line
 * ListView. A tap dismisses the dialog, then passes the tapped position to callBackListener. The
 * ArrayAdapter shows the items in list order, so the index is the position in items.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiachang.smart.R;

import java.util.ArrayList;

/**
 * Menu dialog of a long-pressed row: one line per item; a tap closes it and reports the item's
 * index.
 */
public class DialogWithCheckType_List {

	Context context;
	Dialog dialog;
	ArrayList<String> items;
	/**
	 * Read at tap time, so it can be swapped after construction; null means a tap only closes the
	 * dialog.
	 */
	public CallBackListener callBackListener;

	public DialogWithCheckType_List(Context context, ArrayList<String> items, CallBackListener callBackListener) {
		this.context = context;
		this.items = items;
		this.callBackListener = callBackListener;
	}

	public void show() {
		// Each call makes a new dialog; the field keeps the latest so the click listener dismisses
		// the one on screen.
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Requested before the content is set, or the window rejects it.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_type_list, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The dialog closes even when no listener is set.
				dialog.dismiss();
				if (callBackListener != null) {
					callBackListener.callback(position);
				}
			}
		});
		window.setContentView(view);
		// Back or a touch outside closes the dialog without any callback.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public interface CallBackListener {
		void callback(int index);
	}
}
