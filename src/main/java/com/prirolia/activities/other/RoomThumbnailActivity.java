/*
 * Shows the rooms in a grid, leaving out rooms marked as initial, with an "add room" entry placed
 * first. Tapping that entry opens Add_RoomActivity. Tapping any other room posts a
 * RoomThumbnailEvent through EventBus with that room's place in the list and closes the screen
 * with a slide-out animation. initData has to fill roomList before findView hands it to the
 * adapter.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.prirolia.adapter.RoomThumbnailAdapter;
import com.prirolia.bean.Room;
import com.prirolia.event.RoomThumbnailEvent;
import com.prirolia.global.GlobalData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomThumbnailActivity extends Activity implements View.OnClickListener {

	Context context = this;
	RoomThumbnailAdapter adapter;
	GridView gridView;
	ImageView img;
	List<Room> roomList = new ArrayList<Room>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_thumbnail);

		initData();
		findView();
	}

	public void findView() {
		gridView = (GridView) findViewById(R.id.gridView);
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);

		adapter = new RoomThumbnailAdapter(context, roomList);
		gridView.setAdapter(adapter);

		adapter.setUpdatalistener(new RoomThumbnailAdapter.upDataListener() {

			@Override
			public void CallBack(int position) {
				// Position 0 is the add entry, so a room's index is position - 1, e.g. tapping
				// position 3 posts index 2.
				if (position > 0) {
					EventBus.getDefault().post(new RoomThumbnailEvent(position - 1));
					finish();
					overridePendingTransition(0, R.anim.out_to_left);
				} else {
					context.startActivity(new Intent(context, Add_RoomActivity.class));

				}
			}
		});
	}

	public void initData() {
		for (int i = 0; i < GlobalData.rooms.size(); i++) {
			Room room = GlobalData.rooms.get(i);
			if (!room.isInitialRoom()) {
				roomList.add(room);
			}
		}
		// A placeholder Room that only drives the add entry; it is not added to GlobalData.rooms.
		Room addRoom = new Room(R.drawable.img_add_room, null, context.getResources().getString(R.string.add_room), new ArrayList(), true);
		roomList.add(0, addRoom);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img:
			onBackPressed();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the same exit animation as closing the screen after a room is picked.
		overridePendingTransition(0, R.anim.out_to_left);
	}
}
