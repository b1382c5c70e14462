/*
 * Lists the brands carried in the BrandResult intent extra under a title taken from the "name"
 * extra, then returns the tapped brand to the caller. The adapter's callback puts the chosen Brand
 * in the result intent under "data", sets result code 1, and finishes the screen.
 */
package com.prirolia.activities.omnipotent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.OmnipotentSelectBrandAdapter;
import com.prirolia.ykan.model.Brand;
import com.prirolia.ykan.model.BrandResult;

public class Omnipotent_selectBrandActivity extends Activity implements View.OnClickListener{
	RecyclerView recyclerView;
	BrandResult brandResult;
	OmnipotentSelectBrandAdapter adapter;
	TextView tv_room;
	String str_name;
	Context context=this;
	@Override
	protected void onResume() { 
		super.onResume();
		MobclickAgent.onPageStart("选择品牌");
		MobclickAgent.onResume(context); 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_brand_list);
		brandResult=(BrandResult)getIntent().getSerializableExtra("brandResult");
		str_name=getIntent().getStringExtra("name");
		findView();
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择品牌");
		MobclickAgent.onPause(context);
	}
	private void findView() {
		tv_room=(TextView)findViewById(R.id.tv_room);
		recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
		tv_room.setText(str_name);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		//固定长度 优化
		recyclerView.setHasFixedSize(true);
		// With no BrandResult or a null brand list, no adapter is set, the list stays empty, and
		// no result is returned.
		if(brandResult!=null&&brandResult.getRs()!=null){
			adapter=new OmnipotentSelectBrandAdapter(context,brandResult.getRs());
			recyclerView.setAdapter(adapter);
			adapter.setCallBackListener(new OmnipotentSelectBrandAdapter.CallBackListener() {
				@Override
				public void CallBack(Brand data) {
					Intent intent=new Intent();
					intent.putExtra("data",data);
					// Result code 1 is returned rather than RESULT_OK, so callers must test for 1
					// to read "data".
					Omnipotent_selectBrandActivity.this.setResult(1,intent);
					Omnipotent_selectBrandActivity.this.finish();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			this.onBackPressed();
			break;
		}
	}
}
