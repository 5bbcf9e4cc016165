/*
 * Hosts the native engine on an OpenGL ES 2 surface. The view is its own renderer: the GL thread
 * calls onSurfaceChanged to size the engine and onDrawFrame every frame. A nonzero code returned
 * by step() there is sent to the handler set by setHandler. Touches go straight to the engine from
 * onTouchEvent.
 */
package com.player.boxplayer.karaok;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the native engine's screen (OpenGL ES 2) and passes on its messages and the user's
 * touches.
 */
public class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private Handler mHandler;

	public GL2JNIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must come before setRenderer, because GLSurfaceView rejects EGL settings once a renderer
		// is set.
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		JNILib.touch(event.getAction(), event.getX(), event.getY());
		return true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		JNILib.init(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		int code = JNILib.step();
		// setHandler must have been called before the first frame whose step() returns a nonzero
		// code.
		if (code != 0)
			mHandler.sendEmptyMessage(code);
	}
}
