/*
 * Plays a recorded camera file, named by the "path" intent extra, full screen with a tap-toggled
 * control bar and a progress bar. onCreate binds the views and attaches MyRender to the
 * GLSurfaceView. It then starts a background read of the file's trailing frame count and total
 * time, which the UI handler turns into the progress maximum. Pressing play starts PlayThread,
 * which reads the 4-byte type header and then frame records, sends H.264 frames through
 * NativeCaller to the renderer, and sleeps for each frame's time field. The thread and the UI
 * share fields and the activity's monitor: clearing isPlaying makes the thread wait, pVideo's
 * notifyAll resumes it, and clearing flag ends both the loop and the 300 ms progress runnable.
 */
package com.prirolia.activities.camera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.camera_config.MyRender;
import com.prirolia.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import vstc2.nativecaller.NativeCaller;

public class Camera_PreviewVideoActivcity extends Activity implements View.OnClickListener , GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {

	/**
	 * layout_black covers the surface until btn_start is pressed; the top and bottom layouts are
	 * the control bars that touches toggle.
	 */
	RelativeLayout layout_black;LinearLayout layout_buttom;RelativeLayout layout_top;
	/**
	 * Tracks whether the control bars are shown, so a touch on the surface knows which way to
	 * toggle.
	 */
	boolean isShowing = false;
	
		/**
		 * sumFrame is the frame count read from the file's trailer; it stays 0 until firstPicture
		 * has read it, and the progress runnable waits for it to be non-zero.
		 */
		TextView txt_title;int sumFrame;	
		ImageView img_retrun;
		String str_path;
		/**
		 * True when the next press of img_start must start playback from the file's beginning
		 * rather than resume; playback end and errors set it back to true.
		 */
		boolean isStart = true;
		ProgressBar progressBar;
		Button btn_start;
		/**
		 * Total play time from the trailer, in milliseconds: it is the progress maximum and is
		 * divided by 1000 for the total-time label.
		 */
		int videoSumTime;
		TextView txt_currenttime,txt_sumtime;
		boolean isView = false;
		/**
		 * Gate checked by PlayThread on each record; when false the thread waits on the activity's
		 * monitor until pVideo notifies it.
		 */
		boolean isPlaying = false;
		ImageView img_start;
		GLSurfaceView glSufaceView;
		int sumTime;
		/**
		 * Keeps PlayThread's loop and myProRunnable running; setting it false ends both.
		 */
		boolean flag = true;
		MyRender myRender;
		boolean isPause = false;
		int frameCout = 0;
        /**
         * Index of the most recently read frame, written by PlayThread and read by myProRunnable
         * to place the progress bar.
         */
        int middleFrame;
		int progress = 0;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// findView must come before initData, which writes to the title view and the surface;
			// firstPicture reads the trailer off the UI thread, and the delayed message 1 hides
			// the control bars after 3 seconds.
			setContentView(R.layout.activity_camera_preview_video);
			str_path=getIntent().getStringExtra("path");
			Utils.setHideStatusBar(Camera_PreviewVideoActivcity.this);
			findView();
			initData();
			firstPicture();
			mHandler.sendEmptyMessageDelayed(1, 3000);
			
		}

		public void findView() {
			glSufaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);	
			layout_buttom =  (LinearLayout) findViewById(R.id.layout_buttom);
			layout_top =  (RelativeLayout) findViewById(R.id.layout_top);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			txt_currenttime = (TextView) findViewById(R.id.txt_currenttime);
			txt_sumtime = (TextView) findViewById(R.id.txt_sumtime);
			txt_title = (TextView) findViewById(R.id.txt_title);
			img_retrun = (ImageView) findViewById(R.id.img_retrun);
			layout_black =  (RelativeLayout) findViewById(R.id.layout_black);
			btn_start = (Button) findViewById(R.id.btn_start);
			img_start = (ImageView) findViewById(R.id.img_start);
			glSufaceView.setOnTouchListener(this);
			btn_start.setOnClickListener(this);
			img_start.setOnClickListener(this);
			img_retrun.setOnClickListener(this);
		}

		public void initData() {
			// getContent takes the title from the file name, so str_path must not be null here.
			txt_title.setText(getContent(str_path));
			myRender = new MyRender(glSufaceView);
			glSufaceView.setRenderer(myRender);			
		}
		
		private Handler mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				// Auto-hide: fired 3 seconds after the bars are shown, and cleared and re-posted
				// on each touch that shows them.
				case 1:
					isShowing = false;
					if(layout_buttom.getVisibility() == View.VISIBLE)
					{
						layout_buttom.setVisibility(View.GONE);
					}
					if(layout_top.getVisibility() == View.VISIBLE)
					{
						layout_top.setVisibility(View.GONE);
					}
						break;
				// Sent by firstPicture once the trailer is read, so the progress range and the
				// total-time label are set on the UI thread.
				case 2:
					progressBar.setMax(videoSumTime);
					txt_sumtime.setText(getTime(videoSumTime/1000));
					break;
	
				}
			};
		};
		
		private Handler mProgressHandler = new Handler() {
			public void handleMessage(android.os.Message msg) 
			{
				switch(msg.what)
				{
				case 1:	
					progressBar.setProgress(progress);
					txt_currenttime.setText(getTime(progress));
					break;
				// Sent when playback ends or fails; after 1 second it shows the play icon again
				// and writes the current progress value.
				case 2:
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						
						@Override
						public void run() {
							progressBar.setProgress(progress);
							txt_currenttime.setText(getTime(progress));
							img_start.setImageResource(R.drawable.ic_player_player_btn);
						}
					}, 1000);
					break;
		
				}
			};
		};
		
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		/**
		 * Wakes PlayThread when it is blocked in wait() on the activity's monitor, either to
		 * resume playback or to let it see flag cleared and leave its loop.
		 */
		private void pVideo() 
		{
			synchronized(this) 
			{
				this.notifyAll();			
			}										
		}

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.img_retrun:
				isPlaying = false;
				flag = false;
				pVideo();
				onBackPressed();
				break;				
			case R.id.img_start:
				// Pausing only clears isPlaying; the thread finishes its current record and then
				// waits on the monitor at the top of its next pass.
				if(isPlaying)
				{
					img_start.setImageResource(R.drawable.ic_player_player_btn);
					isPlaying = false;
				}
				else
				{
					img_start.setImageResource(R.drawable.ic_stop_btn);
					// isStart is true before the first play and after playback has ended, so the
					// file is replayed from the start; otherwise the waiting thread is resumed.
					if(isStart)
					{
						startVideo();
					}
					else
					{
						isPlaying = true;
						pVideo();
					}				
					
				}
				break;	
			case R.id.btn_start:
				// Removes the cover over the surface and starts playback at once, whatever the
				// current state.
				layout_black.setVisibility(View.GONE);
				startVideo();
				img_start.setImageResource(R.drawable.ic_stop_btn);
				break;
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId())
			{
			case R.id.glsurfaceview:
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					// A touch on the surface toggles both bars; showing them also restarts the
					// 3-second auto-hide so they vanish if left alone.
					if(isShowing)
					{
						isShowing = false;
						layout_top.setVisibility(View.GONE);
						layout_buttom.setVisibility(View.GONE);
					}
					else
					{
						isShowing = true;
						layout_top.setVisibility(View.VISIBLE);
						layout_buttom.setVisibility(View.VISIBLE);
						mHandler.removeMessages(1);
						mHandler.sendEmptyMessageDelayed(1, 3000);
					}					
					break;
				}
				break;
			default:
				return false;	
			}	
			// Returning true consumes the touch on the surface; touches on other views return
			// false.
			return true;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Toggles the bars like onTouch, but without scheduling the auto-hide.
			if(isShowing)
			{
				isShowing = false;
				layout_buttom.setVisibility(View.GONE);
				layout_top.setVisibility(View.GONE);
			}
			else
			{
				isShowing = true;
				layout_buttom.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}	
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {	
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {	
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
			@Override
		    public void onBackPressed() {
		        // Clearing isPlaying and flag and then notifying lets a waiting PlayThread wake,
		        // fail its loop test and close the file before the activity finishes.
		        isPlaying = false;
		        flag = false;
		        pVideo();
		        super.onBackPressed();
		        finish();
		    }
			
		
		// Little-endian 4-byte integer
		public static int byteToInt(byte[] b) {
			int b0 = b[0] & 0xff;
			int b1 = b[1] & 0xff;
			int b2 = b[2] & 0xff;
			int b3 = b[3] & 0xff;
			return b0 | b1<<8 | b2<<16 | b3<<24;
		}
		
		private static byte[] readFrame(FileInputStream in, int length) throws IOException {
			// Rejects a negative length or one beyond the bytes left in the stream; the
			// IOException ends playback through the caller's catch block.
			if(length < 0 || length > in.available())
			{
				throw new IOException("invalid frame length: " + length);
			}
			byte[] data = new byte[length];
			in.read(data);
			return data;
		}
		
		private class PlayThread extends Thread
		{
			@Override
			public void run() {
				// Each record is read and played while holding the activity's monitor, so pVideo
				// and the wait() below use that same lock.
				String p = str_path;
				if(p != null)
				{
					File file = new File(p);						
					FileInputStream in = null;
					try
					{
						in = new FileInputStream(file);													
						Log.d("tag", in.available()+"");
						byte[] type = new byte[4];
						in.read(type);
						int fType = byteToInt(type);
						Log.d("tag", "fType:"+fType);	
						frameCout = 0;
						sumTime = 0;
						int pici = 0;
						flag = true;
						// Starts the 300 ms progress updates; they stop on their own once flag is
						// cleared.
						mProgressHandler.postDelayed(myProRunnable,0);
						while(in.available() != 0 && flag)
						{
							synchronized(Camera_PreviewVideoActivcity.this) 
							{
								Log.d("tag", "flag="+flag);
								if(isPlaying)
								{
									frameCout++;
									switch(fType)
									{
									// Type 1 records are a 4-byte size, a 4-byte type and a 4-byte
									// time, followed by size bytes of H.264 data.
									case 1:
										long startTiem = 0;
										startTiem = new Date().getTime();
										
										byte[] sizebyte = new byte[4];
										byte[] typebyte = new byte[4];
										byte[] timebyte = new byte[4];
										in.read(sizebyte);
										in.read(typebyte);
										in.read(timebyte);
										int length = byteToInt(sizebyte);
										pici++;
										middleFrame =  pici;
										// Playback ends when the size field equals the number of
										// frames read before this one; the state is reset so that
										// the next play press starts over.
										if(length == pici-1)
										{
											flag = false;
											isStart = true;
											isPlaying = false;
											mProgressHandler.sendEmptyMessage(2);	
											return;
										}
										int vType = byteToInt(typebyte);
										int time = byteToInt(timebyte);
				
										byte[] h264byte = readFrame(in, length);
										byte[] yuvbuff = new byte[1920*720];
										int[] wAndh = new int[2];
										// wAndh receives the decoded width and height; a result
										// above 0 means a frame was written into yuvbuff and can
										// be rendered.
										int ret = NativeCaller.DecodeH264Frame(h264byte,1,yuvbuff,length,wAndh);
										if(ret>0)
										{
											int width = wAndh[0];
											int height = wAndh[1];
											myRender.writeSample(yuvbuff, width, height);
											int comsumeTime = 0;
											comsumeTime = (int)(new Date().getTime()-startTiem);
											// The time field is taken as the frame's display time
											// in milliseconds, less the time spent reading and
											// decoding. For example, time 40 and 13 ms used give
											// 27: two 10 ms sleeps, then 7 ms, and sumTime grows
											// by 13+20+7=40.
											int sleepTime = time-comsumeTime;
											if(sleepTime>0)
											{
												sumTime = sumTime+comsumeTime;
												int count = sleepTime/10;
												int remainTime = sleepTime%10;
												for(int i = 0;i<count;i++)
												{
													sumTime = sumTime+10;
													Thread.sleep(10);
												}
												sumTime = sumTime+remainTime;
												Thread.sleep(remainTime);
											}
											else
											{
												// Decoding took at least the frame's time, so there
												// is no sleep, but sumTime still grows by the full
												// time field.
												sumTime = sumTime+time;
											}									
											
										}	
										break;
									// Type 2 records are a 4-byte length, a 4-byte time and length
									// bytes of image data; a zero length ends playback.
									case 2:
										long startTiem2 = 0;
										startTiem2 = new Date().getTime();
										
										byte[] lengthBytes = new byte[4];
										in.read(lengthBytes);	
										int length2 = byteToInt(lengthBytes);
										if(length2 ==0)
										{
											flag = false;										
											isStart = true;
											isPlaying = false;
											mProgressHandler.sendEmptyMessage(2);
											return;
										}
										pici++;
										middleFrame = pici;
										// Stops once the frame count from the trailer has been
										// played, for example on the 101st record when sumFrame is
										// 100.
										if(sumFrame == pici-1)
										{
											flag = false;
											isStart = true;
											isPlaying = false;
											mProgressHandler.sendEmptyMessage(2);
											return;
										}
										byte[] timeBytes = new byte[4];
										in.read(timeBytes);	
										int time2 = byteToInt(timeBytes);
										Log.d("vst", "time:"+time2);
										Log.e("vst", "length"+length2);	
										byte[] contentBytes = readFrame(in, length2);
										BitmapFactory.decodeByteArray(contentBytes, 0, contentBytes.length);
										
										int comsumeTime = 0;
										comsumeTime = (int)(new Date().getTime()-startTiem2);
										int sleepTime = time2-comsumeTime;
										if(sleepTime>0)
										{
											sumTime = sumTime+comsumeTime;
											int count = sleepTime/10;
											int remainTime = sleepTime%10;
											for(int i = 0;i<count;i++)
											{
												sumTime = sumTime+10;
												Thread.sleep(10);
											}
											sumTime = sumTime+remainTime;
											Thread.sleep(remainTime);
										}
										else
										{
											sumTime = sumTime+time2;
										}												
										break;
									}							
								}
								else
								{
									Log.d("tag", "wait 1");	
									isPause = true;
									// Releases the monitor until pVideo calls notifyAll; on
									// waking, progress updates restart, since the runnable may
									// have been stopped.
									Camera_PreviewVideoActivcity.this.wait();		
									Log.d("tag", "wait 2");
									isPause = false;
									mProgressHandler.postDelayed(myProRunnable, 0);
								}						
					
							}		
							
						}
						Log.d("tag", "");	
					}	
					catch(Exception e)
					{
						Log.d("tag", e.getMessage()+"");
						// Only the current thread resets the shared state; a thread replaced by
						// startVideo, and interrupted out of sleep or wait, must not stop the new
						// playback.
						if(playThread == this)
						{
							flag = false;
							isStart = true;
							isPlaying = false;
							mProgressHandler.sendEmptyMessage(2);
						}
					}
					finally
					{
						if(in != null)
						{
							try
							{
								in.close();
							}	
							catch(IOException e)
							{
								e.printStackTrace();
							}
						}
					}			
				}	
			}
		}
		
		private void startVideo()
		{		
			// Interrupting the old thread makes its sleep or wait throw, so it leaves through its
			// catch block while the new thread starts.
			if(playThread != null)
			{
				playThread.interrupt();
				playThread = null;			
			}		
			// isStart false makes the next img_start press pause and resume instead of restarting;
			// isPlaying must be true before the thread starts, or it would wait at once.
			isStart = false;
			isPlaying = true;
			progress = 0;
			progressBar.setProgress(progress);
			txt_currenttime.setText(getTime(progress));
			
			playThread = new PlayThread();
			playThread.start();
		}
		
		private PlayThread playThread;						
		
		private Runnable myProRunnable = new Runnable() {
			public void run() {		
				 if(flag)
				 {
					 // sumFrame is 0 until firstPicture has read the trailer; rescheduling avoids
					 // dividing by zero.
					 if(sumFrame == 0)
					 {
						 mProgressHandler.postDelayed(myProRunnable,300);
					 }
					 else
					 {
						 // Seconds reached = frame index times total milliseconds / 1000 / frame
						 // count, done in long so the product cannot overflow. For example, frame
						 // 50 of 100 with 120000 ms gives 60, so the bar is set to 60000 and the
						 // label to 00:01:00.
						 int time = (int)((long)middleFrame*videoSumTime/1000/sumFrame);
						 progressBar.setProgress(time*1000);
						 txt_currenttime.setText(getTime(time));
						 mProgressHandler.postDelayed(myProRunnable,300);
					 }		
				 }
			}
		};
	
		/**
		 * Formats seconds as zero-padded HH:MM:SS, for example 3725 gives "01:02:05"; hours above
		 * 99 print with more digits.
		 */
		private String getTime(int time)
		{
			String s = "";
			int seconds = time%60;
			int minut = time/60%60;
			int hour = time/3600;
			String hours, minute,  second;

			if(seconds<10)
			{
				second = "0"+seconds;
			}
			else
			{
				second = String.valueOf(seconds);
			}
			if(minut<10)
			{
				minute = "0"+minut;
			}
			else
			{
				minute = String.valueOf(minut);
			}
			if(hour<10)
			{
				hours = "0"+hour;
			}
			else
			{
				hours = String.valueOf(hour);
			}
			s = hours+":"+minute+":"+second;
			return s;
		}
		
		private String getContent(String content)
		{
			// Keeps the file name's text before the first underscore, for example
			// ".../video/cam_1.dat" gives "cam". content must not be null.
			content =new File(content).getName();
			String[] str = content.split("_");
			return str[0];
		}
		
		private void firstPicture()
		{
			if(str_path!=null)
			{
				new Thread(){
					public void run() {			
						File file = new File(str_path);						
						FileInputStream in = null;
						try
						{
							in = new FileInputStream(file);							
							int fileSumLength = in.available();
							byte[] type = new byte[4];
							in.read(type);
							int fType = byteToInt(type);
							Log.d("tag", "fType:"+fType);						
							switch(fType)
							{
							case 1:
								// After the 4 type bytes, these two skips leave the stream 8 bytes
								// before the end of the file. The trailer there holds the frame
								// count, then the total time in milliseconds.
								in.skip(fileSumLength-16);
								in.skip(4);
								byte[] sumFByte = new byte[4];
								in.read(sumFByte);
								int sumF = byteToInt(sumFByte);
								sumFrame = sumF;									
								byte[] sumByte = new byte[4];
								in.read(sumByte);
								videoSumTime = byteToInt(sumByte);
								Log.d("tag", "  videoSumTime:"+videoSumTime);
								mHandler.sendEmptyMessage(2);
								isView = true;
								break;
							case 2:									
								isView = false;
								//首帧信息
								byte[] lengthByte = new byte[4];
								in.read(lengthByte);
								byte[] timeByte = new byte[4];
								in.read(timeByte);
								int firstDataLength = byteToInt(lengthByte);
								int firstDataTime = byteToInt(timeByte);							
								byte[] firstData = readFrame(in, firstDataLength);
								BitmapFactory.decodeByteArray(firstData, 0, firstData.length);
								//到文件末尾
								int surplus = fileSumLength-(firstDataLength+16+4);
								in.skip(surplus);
								//组尾信息
								byte[] sumFByte2 = new byte[4];
								in.read(sumFByte2);
								int sumF2 = byteToInt(sumFByte2);	
								Log.e("vst", "SumFrame:"+sumF2);	
								sumFrame = sumF2;
								byte[] sumByte2 = new byte[4];
								in.read(sumByte2);
								videoSumTime = byteToInt(sumByte2);			
								Log.d("tag", "videoSumTime:"+videoSumTime);
								mHandler.sendEmptyMessage(2);
								break;
							}	
						}	
						catch(Exception e)
						{
							Log.d("tag", " "+e.getMessage());
						}
						finally
						{
							if(in != null)
							{
								try
								{
									in.close();
								}	
								catch(IOException e)
								{
									e.printStackTrace();
								}
							}
						}			
						
					};
				}.start();
							
			}
		}
		
}
