/*
 * A view that holds a camera preview surface and reads QR codes from it. The preview starts only
 * once both the camera is open and the surface exists. While spotting is on, the view asks the
 * camera for one preview frame at a time. Each frame is decoded on a background thread made on
 * first use, and the outcome is handled back on the main thread: the text goes to the delegate, or
 * the next frame is requested. onDestroy stops reading, releases the camera and ends the decoding
 * thread.
 */
package com.prirolia.scancode_config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Camera preview that reads QR codes (zxing). While spotting, each preview frame is decoded on a
 * worker thread; the first code found goes to the delegate on the main thread.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public interface Delegate {
		void onScanQRCodeSuccess(String result);

		void onScanQRCodeOpenCameraError();
	}

	private SurfaceView surfaceView;
	private Camera camera;
	private Delegate delegate;
	/**
	 * surfaceReady follows the surface callbacks; spotting gates both frame requests and delivered
	 * results; showRect only controls drawing the square.
	 */
	private boolean frontCamera, surfaceReady, spotting, showRect;
	private Paint paint = new Paint();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created on the first delivered frame and quit in onDestroy; decodeHandler posts work onto
	 * it.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;

	public QRCodeView(Context context) {
		this(context, null);
	}

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		setWillNotDraw(false);
	}

	/**
	 * frontCamera: use the front camera instead of the back one.
	 */
	public void initPreview(boolean frontCamera) {
		this.frontCamera = frontCamera;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Opens the camera; with none (or no access) the delegate hears onScanQRCodeOpenCameraError.
	 */
	public void startCamera() {
		// A second call while a camera is open does nothing.
		if (camera != null) {
			return;
		}
		try {
			int wanted = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			int id = -1;
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Keeps the last camera facing the wanted way. If none faces that way, id stays at
			// camera 0, so asking for the front camera on a phone with only a back one still opens
			// the back one.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (id == -1 || info.facing == wanted) {
					id = i;
				}
			}
			// Reached only when the device reports no cameras at all; the throw lands in the catch
			// below, so the delegate hears the error.
			if (id == -1) {
				throw new RuntimeException("no camera");
			}
			camera = Camera.open(id);
			// A fixed 90-degree rotation; the screen's current rotation is not consulted.
			camera.setDisplayOrientation(90);
			startPreview();
		} catch (Exception e) {
			// Releases a camera that opened but failed afterwards, so it is not left held; setting
			// it to null lets startCamera try again.
			if (camera != null) {
				camera.release();
			}
			camera = null;
			if (delegate != null) {
				delegate.onScanQRCodeOpenCameraError();
			}
		}
	}

	public void stopCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing. Setting camera to null lets
			// startCamera open a camera again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Shows the scan frame and starts reading codes.
	 */
	public void startSpotAndShowRect() {
		showRect = true;
		spotting = true;
		invalidate();
		// Does nothing yet if the camera or surface is not ready; startPreview asks for the first
		// frame once both are.
		requestFrame();
	}

	public void stopSpot() {
		spotting = false;
		if (camera != null) {
			// Drops the pending one-shot request. A frame already being decoded still finishes,
			// but its main-thread step sees spotting false and ignores the result.
			camera.setOneShotPreviewCallback(null);
		}
	}

	public void onDestroy() {
		stopSpot();
		stopCamera();
		// Clearing the delegate means no later callback reaches it; a queued result is dropped
		// anyway because spotting is now false.
		delegate = null;
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
	}

	private void startPreview() {
		// Called from both startCamera and surfaceCreated; whichever runs second actually starts
		// the preview, since each needs the other.
		if (camera != null && surfaceReady) {
			try {
				camera.setPreviewDisplay(surfaceView.getHolder());
				camera.startPreview();
				requestFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void requestFrame() {
		if (camera != null && spotting && surfaceReady) {
			// One-shot, so each frame needs a fresh request and at most one frame is being decoded
			// at a time. The chain continues from the main-thread step after a failed decode.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (!spotting || cam == null) {
			return;
		}
		// The preview size is read here and captured with the frame buffer for the worker thread.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		if (decodeThread == null) {
			decodeThread = new HandlerThread("QRCodeView");
			decodeThread.start();
			decodeHandler = new Handler(decodeThread.getLooper());
		}
		decodeHandler.post(new Runnable() {
			public void run() {
				final String text = decode(data, size.width, size.height);
				mainHandler.post(new Runnable() {
					public void run() {
						// Spotting may have been turned off while decoding; the result is then
						// dropped and no new frame is requested.
						if (!spotting) {
							return;
						}
						// After a success no frame is requested, so reading pauses while spotting
						// stays true, until startSpotAndShowRect runs again. With no delegate set,
						// a found code is ignored and scanning continues.
						if (text != null && delegate != null) {
							delegate.onScanQRCodeSuccess(text);
						} else {
							requestFrame();
						}
					}
				});
			}
		});
	}

	/**
	 * The QR code's text in an NV21 frame, or null when there is none.
	 */
	static String decode(byte[] data, int width, int height) {
		try {
			// The whole frame is the crop area, with no mirroring. zxing reads only the first
			// width*height bytes, which in NV21 are the luminance plane.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showRect) {
			// A centred square two thirds of the shorter side. On a 1080x1920 view: side 720, left
			// 180, top 600.
			int side = Math.min(getWidth(), getHeight()) * 2 / 3;
			int left = (getWidth() - side) / 2;
			int top = (getHeight() - side) / 2;
			canvas.drawRect(left, top, left + side, top + side, paint);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview stops but the camera stays open; surfaceCreated restarts it through
		// startPreview.
		surfaceReady = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
