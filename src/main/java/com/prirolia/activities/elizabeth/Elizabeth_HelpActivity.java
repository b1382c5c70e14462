/*
 * Builds a fixed help list of voice commands with their responses and remarks, all read from
 * string resources, and shows it in a vertical RecyclerView. onCreate needs a device_id extra and
 * closes the page without it; with it, findView, localData and setData run in that order. The
 * device_id plays no part in the list itself. It is only forwarded to Elizabeth_MsgActivity when
 * the txt_right view is clicked.
 */
package com.prirolia.activities.elizabeth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jiachang.smart.R;
import com.prirolia.adapter.ElizabethHelpAdapter;
import com.prirolia.bean.ElizabethBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Help page listing the supported voice commands and their responses.
 */
public class Elizabeth_HelpActivity extends Activity implements View.OnClickListener{
	
	/**
	 * The activity itself, kept as a Context for the layout manager, resource lookups and intents.
	 */
	Context context = this;
	/**
	 * Set once from the launching intent. It stays null when the extra is absent, which makes
	 * onCreate close the page.
	 */
	String device_id;
	
	RecyclerView recyclerView;
	ElizabethHelpAdapter adapter;
	/**
	 * Backing list for the help entries: localData fills it and setData hands it to the adapter.
	 */
	List<ElizabethBean> elizabethBeanList = new ArrayList<ElizabethBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elizabeth_help);
		// Any exception while reading the extra is swallowed, leaving device_id null so the check
		// below treats it as missing.
		try {
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		if (device_id == null) {
			// With no device id the activity backs out instead of building the list.
			onBackPressed();
		} else {
			// findView must run first because it creates the adapter that setData uses; reversing
			// the order would reach a null adapter.
			findView();
			
			localData();
			setData();
		}
	}

	/**
	 * Looks up the RecyclerView in the layout set by onCreate, so it must run after
	 * setContentView; it also creates the adapter.
	 */
	public void findView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		
		// The adapter starts with an empty list so it can be attached before the entries exist;
		// setData supplies them afterward.
		adapter = new ElizabethHelpAdapter(context, new ArrayList<ElizabethBean>());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids other than the two cases below are ignored.
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right:
			// Opens the device message page and forwards the same device_id, which that page
			// requires or it closes itself.
			Intent intent = new Intent(context, Elizabeth_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hands the current contents of elizabethBeanList to the adapter and calls
	 * notifyDataSetChanged so the RecyclerView redraws; call it again whenever localData rebuilds
	 * the list.
	 */
	public void setData(){
		adapter.setData(elizabethBeanList);
		adapter.notifyDataSetChanged();
	}
	
	public void localData(){
		// Clearing first means repeated calls rebuild the list rather than appending a second copy
		// of every entry.
		elizabethBeanList.clear();
		// Each entry gets a fresh bean. respondNum matches how many response fields are set:
		// entries with 1 fill only respondOne and remarksOne, while entries with 2 also fill
		// respondTwo and remarksTwo.
		ElizabethBean elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		// The first entry uses the yilishabai string as its command, is special, and has one
		// response with its remark.
		elizabethBean.setCommand(context.getResources().getString(R.string.yilishabai));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond1));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks1));
		elizabethBeanList.add(elizabethBean);

		// This and the next four entries (command1 to command5) are two-response entries, each
		// with special set to false.
		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(2);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command1));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond2));
		elizabethBean.setRespondTwo(context.getResources().getString(R.string.respond3));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks2));
		// command1 and command2 reuse remarks2 for both remark slots.
		elizabethBean.setRemarksTwo(context.getResources().getString(R.string.remarks2));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(2);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command2));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond4));
		elizabethBean.setRespondTwo(context.getResources().getString(R.string.respond5));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks2));
		elizabethBean.setRemarksTwo(context.getResources().getString(R.string.remarks2));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(2);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command3));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond6));
		elizabethBean.setRespondTwo(context.getResources().getString(R.string.respond7));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks3));
		// The second remark is set to an empty string rather than left unset, while the first
		// carries remarks3.
		elizabethBean.setRemarksTwo("");
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(2);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command4));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond8));
		elizabethBean.setRespondTwo(context.getResources().getString(R.string.respond9));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks3));
		elizabethBean.setRemarksTwo("");
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(2);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command5));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond10));
		elizabethBean.setRespondTwo(context.getResources().getString(R.string.respond11));
		// The remark slots are swapped here: the first remark is empty and remarks3 sits in the
		// second slot, as for command6 below.
		elizabethBean.setRemarksOne("");
		elizabethBean.setRemarksTwo(context.getResources().getString(R.string.remarks3));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(2);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command6));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond12));
		elizabethBean.setRespondTwo(context.getResources().getString(R.string.respond13));
		elizabethBean.setRemarksOne("");
		elizabethBean.setRemarksTwo(context.getResources().getString(R.string.remarks3));
		elizabethBeanList.add(elizabethBean);

		// From here on every entry has a single response, and most are marked special.
		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command7));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond14));
		// Single-response entries set only the "One" fields; respondTwo and remarksTwo are never
		// touched on these beans.
		elizabethBean.setRemarksOne("");
		elizabethBeanList.add(elizabethBean);

		// command8 and command9 are the only single-response entries with special set to false.
		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command8));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond15));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks4));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(false);
		elizabethBean.setCommand(context.getResources().getString(R.string.command9));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond16));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks5));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command10));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond17));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks6));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command11));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond18));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks7));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command12));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond19));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks8));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command13));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond20));
		elizabethBean.setRemarksOne(context.getResources().getString(R.string.remarks9));
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command14));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond21));
		elizabethBean.setRemarksOne("");
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command15));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond22));
		elizabethBean.setRemarksOne("");
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command16));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond23));
		elizabethBean.setRemarksOne("");
		elizabethBeanList.add(elizabethBean);

		elizabethBean = new ElizabethBean();
		elizabethBean.setRespondNum(1);
		elizabethBean.setSpecial(true);
		elizabethBean.setCommand(context.getResources().getString(R.string.command17));
		elizabethBean.setRespondOne(context.getResources().getString(R.string.respond24));
		elizabethBean.setRemarksOne("");
		// After the last add the list holds 18 entries, in the order they were added here.
		elizabethBeanList.add(elizabethBean);

	}
}
