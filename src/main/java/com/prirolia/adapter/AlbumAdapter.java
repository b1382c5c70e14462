/*
 * Fills a square grid from AlbumBean entries. A recording shows a play overlay and no picture,
 * while a snapshot is decoded at cell width. A tap opens either the video player Activity or a
 * dialog with the picture at screen width, and a long press asks for confirmation, deletes the
 * file and tells UpdataListener the position. The adapter never removes the entry itself, so the
 * listener's owner must update datas and redraw.
 */
package com.prirolia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera.Camera_AlbumActivity.AlbumBean;
import com.prirolia.activities.camera.Camera_PreviewVideoActivcity;
import com.prirolia.dialog.DialogWithOkAndCancel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a camera's snapshots and recordings, each cell width x width. Tapping a snapshot shows it
 * large, tapping a recording plays it, and a long press deletes the file after confirmation and
 * reports the position through UpdataListener.
 */
public class AlbumAdapter extends BaseAdapter {

	Context context;
	List<AlbumBean> datas;
	/**
	 * Side of each grid cell in pixels, also used as the target width for decoding snapshots.
	 */
	int width;
	UpdataListener updatalistener;

	public AlbumAdapter(Context context, List<AlbumBean> datas, int width) {
		this.context = context;
		this.datas = datas;
		this.width = width;
	}

	/**
	 * Replaces the list without redrawing; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setDatas(ArrayList<AlbumBean> datas) {
		this.datas = datas;
	}

	public void setUpdatalistener(UpdataListener updatalistener) {
		this.updatalistener = updatalistener;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
			// Square size is set only when a cell is first inflated; recycled cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		final AlbumBean bean = datas.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		ImageView img_play = (ImageView) convertView.findViewById(R.id.img_play);
		TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		txt_time.setText(bean.getTime());
		// Only the exact type "video" counts as a recording; any other type is treated as a
		// picture file.
		boolean isVideo = "video".equals(bean.getType());
		img_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		// Passing null for a recording clears a picture left by a recycled cell.
		img.setImageBitmap(isVideo ? null : decode(bean.getPath(), width));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("video".equals(bean.getType())) {
					context.startActivity(new Intent(context, Camera_PreviewVideoActivcity.class).putExtra("path", bean.getPath()));
				} else {
					showPicture(bean.getPath());
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
						context.getResources().getString(R.string.album_delete_file),
						context.getResources().getString(R.string.str_cancel),
						context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
					@Override
					public void Callback() {
						// The result of the delete is not checked, so the listener is told even if
						// the file could not be removed.
						new File(bean.getPath()).delete();
						if (updatalistener != null) {
							// The position was captured at bind time, so it refers to the list as
							// it was when this cell was drawn.
							updatalistener.callback(position);
						}
					}
				}).show();
				// Returning true consumes the long press, so the ordinary click handler does not
				// also fire.
				return true;
			}
		});
		return convertView;
	}

	private void showPicture(String path) {
		final Dialog dialog = new Dialog(context);
		ImageView view = new ImageView(context);
		// The full view decodes against the screen width, not the cell width, so it stays sharp
		// when enlarged.
		view.setImageBitmap(decode(path, context.getResources().getDisplayMetrics().widthPixels));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/** The picture scaled down by powers of two until its width is at most about size. */
	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a picture 4000 wide with size 900 gives sample 2 (2000 ≥ 900), then 4 (1000 ≥
		// 900), then stops because 500 < 900, so it decodes 1000 wide; a size of zero or less
		// keeps sample 1.
		while (size > 0 && options.outWidth / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Called after a confirmed deletion, with the position of the deleted cell.
	 */
	public interface UpdataListener {
		void callback(int position);
	}
}
