/*
 * Declares the native engine's entry points as static methods. GL2JNIView drives init, step and
 * touch from its renderer, and the rest hand the engine assets, settings, back presses,
 * handwriting data, scanned text and typed text.
 */
package com.player.boxplayer.karaok;

import android.content.res.AssetManager;

/**
 * The Java side of the app's native engine, which draws the whole screen with OpenGL ES 2.
 */
public class JNILib {

	static {
		// Runs when the class is first used, so the library is loaded before any native method
		// here is linked; if it is absent, loading the class throws UnsatisfiedLinkError.
		System.loadLibrary("gl2jni");
	}

	/** Called by the renderer of GL2JNIView when its surface changes. */
	public static native void init(int width, int height);

	/** Draws one frame; returns the code of a message for the app, 0 for none. */
	public static native int step();

	/**
	 * GL2JNIView passes MotionEvent.getAction() as action, and x and y in pixels relative to the
	 * view.
	 */
	public static native void touch(int action, float x, float y);

	public static native void toAssetManager(AssetManager assetManager);

	public static native void setGlobalVersion(String version);

	public static native void setGlobalLanguage(int language);

	/**
	 * num -1: writes the handwriting stroke points into data and returns how many ints it wrote;
	 * num 0 or more: takes num recognized characters from data.
	 */
	public static native int Array(int[] data, int num);

	public static native void keyBack();

	public static native void qrSet(String text);

	public static native void inputSet(String text);
}
