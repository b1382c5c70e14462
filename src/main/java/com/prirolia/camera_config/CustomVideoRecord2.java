package com.prirolia.camera_config;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.global.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the live video of one camera to <external storage>/<path_name>/video/<date>_<did>_<n>, in the
 * format Camera_PreviewVideoActivcity plays (all ints little-endian): the file type (1 H.264, 2 JPEG),
 * then per frame size, frame type, time (type 1) or size, time (type 2) and the data, then the frame
 * count and the total time in milliseconds. Frames reach it through the activity's setVideoRecord.
 */
public class CustomVideoRecord2 implements Camera_VideoActivity_v2.VideoRecorder {

	private static int count = 0;

	private final String did;
	private FileOutputStream out;
	private int type;
	private int frames;
	private int totalTime;

	public CustomVideoRecord2(Camera_VideoActivity_v2 activity, String did) {
		this.did = did;
		activity.setVideoRecord(this);
	}

	/** type 1: H.264 frames, 2: JPEG pictures. A recording still open is closed first. */
	@SuppressLint("SimpleDateFormat")
	public synchronized void startRecordVideo(int type) {
		stopRecordVideo();
		File dir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/video");
		dir.mkdirs();
		String date = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(new Date());
		count++;
		File file = new File(dir, date + "_" + did + "_" + count + (type == 1 ? ".h264" : ".mjpg"));
		try {
			out = new FileOutputStream(file);
			out.write(intToBytes(type));
			this.type = type;
			frames = 0;
			totalTime = 0;
		} catch (IOException e) {
			e.printStackTrace();
			close();
		}
	}

	/** Writes the frame count and total time and closes the file. */
	public synchronized void stopRecordVideo() {
		if (out == null) {
			return;
		}
		try {
			out.write(intToBytes(frames));
			out.write(intToBytes(totalTime));
		} catch (IOException e) {
			e.printStackTrace();
		}
		close();
	}

	/** For H.264 width holds the byte count and code the frame type; time is the gap to the last frame. */
	@Override
	public synchronized void VideoRecordData(int code, byte[] data, int width, int height, int time) {
		if (out == null || data == null) {
			return;
		}
		try {
			if (type == 1) {
				int size = Math.min(width, data.length);
				out.write(intToBytes(size));
				out.write(intToBytes(code));
				out.write(intToBytes(time));
				out.write(data, 0, size);
			} else {
				out.write(intToBytes(data.length));
				out.write(intToBytes(time));
				out.write(data);
			}
			frames++;
			totalTime += time;
		} catch (IOException e) {
			e.printStackTrace();
			close();
		}
	}

	private void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}

	private static byte[] intToBytes(int v) {
		return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}
}
