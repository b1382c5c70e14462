/*
 * Shows decoded YUV frames through two threads that share one buffer under the object's lock.
 * writeSample copies the caller's frame into frame and requests a render. onDrawFrame, on the GL
 * thread, copies that buffer into three direct plane buffers, uploads them as textures on units 0
 * to 2 and draws a four-vertex triangle strip. onSurfaceCreated must run before the first draw,
 * since it builds the shader program and the textures.
 */
package com.prirolia.camera_config;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws YUV420 planar frames on a GLSurfaceView (OpenGL ES 2.0): the three planes go into luminance
 * textures and a shader turns them into RGB, stretched over the whole view. writeSample may be
 * called from any thread; each call asks for one redraw.
 */
public class MyRender implements GLSurfaceView.Renderer {

	private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
			+ "void main() { gl_Position = aPos; vTex = aTex; }";
	private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
			+ "uniform sampler2D ty; uniform sampler2D tu; uniform sampler2D tv;"
			+ "void main() { float y = 1.1643 * (texture2D(ty, vTex).r - 0.0625);"
			+ " float u = texture2D(tu, vTex).r - 0.5; float v = texture2D(tv, vTex).r - 0.5;"
			+ " gl_FragColor = vec4(y + 1.5958 * v, y - 0.3917 * u - 0.8129 * v, y + 2.017 * u, 1.0); }";
	/**
	 * Four vertices interleaved as x, y, s, t. Positions run bottom-left, bottom-right, top-left,
	 * top-right, and t is 1 at the bottom, so the first frame row lands at the top of the view.
	 */
	private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

	private final GLSurfaceView view;
	private final FloatBuffer quad;
	private final int[] textures = new int[3];
	private int program;
	/**
	 * Latest frame, written by writeSample and read by onDrawFrame only while holding this. It is
	 * reused while its size stays the same.
	 */
	private byte[] frame;
	private int width, height;
	/**
	 * Direct buffers handed to glTexImage2D, used only on the GL thread and reallocated when the Y
	 * size changes.
	 */
	private ByteBuffer yPlane, uPlane, vPlane;

	public MyRender(GLSurfaceView view) {
		this.view = view;
		view.setEGLContextClientVersion(2);
		quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
	}

	/** Keeps a copy of the frame (width x height Y, then U and V at a quarter each) for the next draw. */
	public void writeSample(byte[] yuv, int width, int height) {
		// A 640x480 frame needs 640*480*3/2 = 460800 bytes: 307200 of Y, then 76800 of U and 76800
		// of V. Shorter arrays are dropped and longer ones are cut to that size.
		if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
			return;
		}
		synchronized (this) {
			int size = width * height * 3 / 2;
			if (frame == null || frame.length != size) {
				frame = new byte[size];
			}
			System.arraycopy(yuv, 0, frame, 0, size);
			this.width = width;
			this.height = height;
		}
		view.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// From here on, frames are drawn only when writeSample requests a render.
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		GLES20.glGenTextures(3, textures, 0);
		for (int t : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		GLES20.glViewport(0, 0, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		int w, h;
		synchronized (this) {
			// Until the first frame arrives, the view stays cleared to black.
			if (frame == null) {
				return;
			}
			w = width;
			h = height;
			int ySize = w * h;
			if (yPlane == null || yPlane.capacity() != ySize) {
				yPlane = ByteBuffer.allocateDirect(ySize);
				uPlane = ByteBuffer.allocateDirect(ySize / 4);
				vPlane = ByteBuffer.allocateDirect(ySize / 4);
			}
			yPlane.clear();
			// Each buffer is put back to position 0 because glTexImage2D reads from the current
			// position.
			yPlane.put(frame, 0, ySize).position(0);
			uPlane.clear();
			uPlane.put(frame, ySize, ySize / 4).position(0);
			vPlane.clear();
			vPlane.put(frame, ySize + ySize / 4, ySize / 4).position(0);
		}
		GLES20.glUseProgram(program);
		// Rows of the half-width chroma planes are w/2 bytes, e.g. 50 for a 100-pixel-wide frame,
		// which is not a multiple of the default 4-byte alignment. With 1, GL reads the rows
		// tightly packed.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		upload(0, "ty", yPlane, w, h);
		upload(1, "tu", uPlane, w / 2, h / 2);
		upload(2, "tv", vPlane, w / 2, h / 2);
		int pos = GLES20.glGetAttribLocation(program, "aPos");
		int tex = GLES20.glGetAttribLocation(program, "aTex");
		// Both attributes read the same buffer with a 16-byte stride, and the texture coordinates
		// start two floats in.
		quad.position(0);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(pos);
		quad.position(2);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(tex);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void upload(int unit, String name, ByteBuffer plane, int w, int h) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
		// The sampler can be set here because onDrawFrame has already made program current.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
	}

	private static int shader(int type, String source) {
		int s = GLES20.glCreateShader(type);
		GLES20.glShaderSource(s, source);
		GLES20.glCompileShader(s);
		return s;
	}
}
