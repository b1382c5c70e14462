package com.prirolia.custom_view.draglistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.activities.other.SaveSenceActivity;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD30_DelScene;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for scene rows that can switch between a drag-sorting mode and a normal mode. In
 * normal mode it adds a trailing "add" row. During a drag, the row being moved is kept in place
 * but hidden.
 */
public class DragListAdapter extends BaseAdapter {
	/**
	 * Mark for invisible item in listview
	 */
	private int invisilePosition = -1;

	/**
	 * Whether the drag state should be applied to the item views
	 */
	private boolean isChanged = true;

	/**
	 * Show dragged item which drop completely
	 */
	private boolean ShowItem = false;
	/**
	 * List shown by the adapter. exchange, addDragItem and pastList change it in place, so any
	 * caller holding the same list sees the new order.
	 */
	private List<SceneMode> datas;
	/**
	 * Holds references to the same SceneMode objects as datas, not copies of them.
	 */
	private ArrayList<SceneMode> mCopyList = new ArrayList<SceneMode>();// 用于保存修改前的一份数据拷贝
	private Context context;
	/**
	 * True selects drag mode: rows show the drag handle and there is no trailing "add" row.
	 */
	private boolean flag ;
	/**
	 * Whether the drag direction is the same as the last drag direction
	 */
	private boolean isSameDragDirection = true;
	/**
	 * Direction of the last exchange used for the item animation
	 */
	private int lastFlag = -1;
	/**
	 * Mark for empty item
	 */
	private int dragPosition = -1;

	public boolean isHidden;

	public UpdataListener updataListener;

	public UpdataListener getUpdataListener() {
		return updataListener;
	}

	public void setUpdataListener(UpdataListener updataListener) {
		this.updataListener = updataListener;
	}

	// This method was called when we touch up dragged item to make item in
	// dragged can be Seen
	public void showDropItem(boolean isShow) {
		ShowItem = isShow;
	}

	/**
	 * Record invisible item's position
	 * 
	 * @param position
	 */
	public void setInvisiblePosition(int position) {
		invisilePosition = position;
	}

	/**
	 * Construct view for DragListAdapter
	 * 
	 * @param context
	 * @param datas
	 */
	public DragListAdapter(Context context, List<SceneMode> datas,boolean flag) {
		this.context = context;
		this.datas = datas;
		this.flag = flag;
	}

	/**
	 * @param data
	 */
	public void setList(List<SceneMode> data) {
		datas = data == null ? new ArrayList<SceneMode>() : data;
		this.notifyDataSetChanged();
	}

	public void setflag(Boolean flag) {
		this.flag = flag;
		this.notifyDataSetChanged();
	}

	/**
	 * Return datas counts as item number, plus the "add" item when not in drag mode
	 */
	@Override
	public int getCount() {
		// In normal mode one extra row is counted for "add". For example, 3 scenes give a count of
		// 4, and position 3 is the "add" row.
		return flag ? datas.size() : datas == null ? 1 : datas.size() + 1;
	};

	/**
	 * Return every data item from datas by position
	 */
	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including the "add" row, return the Integer 0 rather than a
		// SceneMode. Callers must check the type before casting.
		return (position > -1 && position < datas.size()) ? datas.get(position)
				: 0;
	};

	@Override
	public boolean areAllItemsEnabled() {
		return flag;
	}

	/**
	 * Rows act as clickable list items only in drag mode. Otherwise clicks reach only the
	 * listeners set on child views in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return flag;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored. Visibility and
		// animation state set below therefore never carries over to another row.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_sence, null);
		TextView tv_sence_name = (TextView) convertView
				.findViewById(R.id.tv_sence_name);
		ImageView drag_list_item_image = (ImageView) convertView
				.findViewById(R.id.drag_list_item_image);
		LinearLayout layout_back = (LinearLayout) convertView
				.findViewById(R.id.layout_back);
		ImageView iv_sence = (ImageView) convertView
				.findViewById(R.id.iv_sence);
		ImageView iv_switch = (ImageView) convertView
				.findViewById(R.id.iv_switch);
		RelativeLayout ll_layout_add = (RelativeLayout) convertView
				.findViewById(R.id.layout_add);
		ImageView img_add = (ImageView) convertView
				.findViewById(R.id.img_add);
		
		if (flag) {
			tv_sence_name.setText(datas.get(position).getName());
			iv_sence.setBackgroundResource(GlobalData.senceIds[datas.get(position).getImageno() >= GlobalData.senceIds.length ? 0 : datas.get(position).getImageno()]);
			iv_switch.setVisibility(View.GONE);
			ll_layout_add.setVisibility(View.GONE);
			drag_list_item_image.setVisibility(View.VISIBLE);
		} else if (datas == null || position == datas.size()) {
			ll_layout_add.setVisibility(View.VISIBLE);
			layout_back.setVisibility(View.GONE);
			layout_back.setOnClickListener(null);
			layout_back.setOnLongClickListener(null);
			img_add.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Add_SenceActivity.class);
					// The next free position is passed as the new scene's order. For example, with
					// 3 scenes it is 3.
					intent.putExtra("order", datas.size());
					context.startActivity(intent);
				}
				
			});
		} else {
			ll_layout_add.setVisibility(View.GONE);
			layout_back.setVisibility(View.VISIBLE);
			tv_sence_name.setText(datas.get(position).getName());
			// An icon number past the table shows the first icon.
			if (datas.get(position).getImageno() >= GlobalData.senceIds.length) {
				iv_sence.setBackgroundResource(GlobalData.senceIds[0]);
			} else {
				iv_sence.setBackgroundResource(GlobalData.senceIds[datas
						.get(position).getImageno()]);
			}
			iv_switch.setVisibility(View.VISIBLE);
			drag_list_item_image.setVisibility(View.GONE);
			iv_switch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PublicCmdHelper.getInstance().isConnected()) {
						PublicCmdHelper
								.getInstance()
								.sendCmd(
										new CMD3C_QuerySceneModeDevices(datas
												.get(position).getId()));

					} else {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.er0));
					}
				}
			});
			layout_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							SaveSenceActivity.class);
					intent.putExtra("sence_name", (Serializable) (datas
							.get(position)));
					((Activity) context).startActivity(intent);
				}
			});
			layout_back.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final ArrayList<String> array_list = new ArrayList<String>();
					array_list.add(context.getResources().getString(
							R.string.modify_model));
					array_list.add(context.getResources().getString(
							R.string.del_scence));
					new DialogWithCheckType_List(context, array_list,
							new DialogWithCheckType_List.CallBackListener() {

								@Override
								public void callback(int num) {
									switch (num) {
									case 0:
										Intent intent = new Intent(context,
												Add_SenceActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("scene_mode",
												(Serializable) (datas
														.get(position)));
										intent.putExtras(bundle);
										context.startActivity(intent);
										break;
									case 1:
										if ((PublicCmdHelper.getInstance()
												.isConnected())) {
											CMD30_DelScene cmd30_DelScene = new CMD30_DelScene(
													datas.get(position).getId());
											PublicCmdHelper.getInstance()
													.sendCmd(cmd30_DelScene);
											if(updataListener != null){
												updataListener.callback(position);
										}
											}
										else {
											Util.showToast(
													context,
													context.getResources()
															.getString(
																	R.string.er0));
										}
										break;
									default:
										break;
									}

								}
							}).show();
					return true;
				}
			});

		}

		if (isChanged) {
			// Children are made INVISIBLE rather than GONE, so the row keeps its height and leaves
			// an empty slot where the dragged item will land.
			if (position == invisilePosition) {
				if (!ShowItem) {
					convertView.findViewById(R.id.tv_sence_name).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.drag_list_item_image)
							.setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.layout_back).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.iv_sence).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.iv_switch).setVisibility(
							View.INVISIBLE);
					convertView.findViewById(R.id.layout_add).setVisibility(
							View.INVISIBLE);
				}
			}
			// lastFlag -1 means no animation. With 1, rows below the empty slot slide up one row
			// height. With 0, rows above it slide down one row height.
			if (lastFlag != -1) {
				if (lastFlag == 1) {
					if (position > invisilePosition) {
						Animation animation = getFromSelfAnimation(0, -height);
						convertView.startAnimation(animation);
					}
				} else if (lastFlag == 0) {
					if (position < invisilePosition) {
						Animation animation = getFromSelfAnimation(0, height);
						convertView.startAnimation(animation);
					}
				}
			}
		}
		return convertView;
	}

	// Exchange items while dragging
	public void exchange(int startPosition, int endPosition) {
		// Handles both directions so that the moved item lands exactly at endPosition.
		Object obj = getItem(startPosition);
		if (startPosition < endPosition) {
			// Inserting after endPosition first leaves startPosition's index unchanged. For
			// example, [A,B,C,D] with 1→2 becomes [A,B,C,B,D], then removing index 1 gives
			// [A,C,B,D].
			datas.add(endPosition + 1, datas.get(startPosition));
			datas.remove(startPosition);
		} else {
			datas.add(endPosition, datas.get(startPosition));
			// The insertion shifted the original one place right. For example, [A,B,C,D] with 2→0
			// becomes [C,A,B,C,D], then removing index 3 gives [C,A,B,D].
			datas.remove(startPosition + 1);
		}
		isChanged = true;
	}

	/**
	 * Exchange item datas in the copy list when site changed
	 * 
	 * @param startPosition
	 * @param endPosition
	 */
	public void exchangeCopy(int startPosition, int endPosition) {
		// Get dragged item object by start position
		Object startObject = getCopyItem(startPosition);

		// Deal with every moved item when data changed
		if (startPosition < endPosition) {
			// Same index arithmetic as exchange, applied to the copy list.
			mCopyList.add(endPosition + 1, (SceneMode) startObject);
			mCopyList.remove(startPosition);

		} else {
			mCopyList.add(endPosition, (SceneMode) startObject);
			mCopyList.remove(startPosition + 1);
		}
		isChanged = true;
	}

	/**
	 * Return copy data item from mCopyList by position
	 * 
	 * @param position
	 * @return
	 */
	public Object getCopyItem(int position) {
		return mCopyList.get(position);
	}

	/**
	 * Replace the item at the given position with the dragged item
	 * 
	 * @param start
	 * @param obj
	 */
	public void addDragItem(int start, Object obj) {
		// Replaces the element at start with obj. The list size is unchanged.
		datas.remove(start);
		datas.add(start, (SceneMode) obj);

	}

	/**
	 * Copy dragged data to another arraylist when drag starts
	 */
	public void copyList() {
		// Snapshot taken when a drag starts. A null datas leaves the copy empty.
		mCopyList.clear();
		if (datas != null) {
			for (SceneMode item : datas) {
				mCopyList.add(item);
			}
		}
	}

	/**
	 * Move the copy data to datas when drag ended
	 */
	public void pastList() {
		// Overwrites datas in place with the copy's order. copyList must have run first, or datas
		// ends up empty.
		datas.clear();
		for (SceneMode item : mCopyList) {
			datas.add(item);
		}
	}

	/*
	 * Set drag status
	 */
	public void setIsSameDragDirection(boolean flag) {
		this.isSameDragDirection = flag;
	}

	/**
	 * Item height used as the distance of the exchange animation
	 */
	private int height;

	/**
	 * Set last flag when exchange empty item
	 * 
	 * @param flag
	 */
	public void setLastFlag(int flag) {
		lastFlag = flag;
	}

	/**
	 * Set height when drag item has exchanged
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * This field is dragged item's position show it is empty item
	 * 
	 * @param position
	 */
	public void setCurrentDragPosition(int position) {
		dragPosition = position;
	}

	/**
	 * Moves the view from its own place to the offset (x, y) over 100 ms. Fill-after keeps it at
	 * the offset when the animation ends.
	 */
	public Animation getFromSelfAnimation(int x, int y) {
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, x,
				Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, y);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}

	/**
	 * This animation means item will return to it's initial site
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Animation getToSelfAnimation(int x, int y) {
		// Reverse of getFromSelfAnimation: starts at offset (x, y) and ends back at the view's own
		// place.
		TranslateAnimation go = new TranslateAnimation(
				Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0f,
				Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF, 0f);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}

	public interface UpdataListener {
		public void callback(int position);
	}
}
