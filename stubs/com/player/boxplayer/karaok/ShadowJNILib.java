package com.player.boxplayer.karaok;

import android.content.res.AssetManager;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Stand-in for the engine's native library (a renderer, not rebuilt here): a Robolectric shadow
 * of JNILib that records what the app hands it, keeps the touches as handwriting strokes and
 * returns from step() the message codes posted to it, one a frame.
 */
@Implements(JNILib.class)
public class ShadowJNILib {
	public static AssetManager assets;
	public static String version;
	public static int language = -1;
	public static String qrText;
	public static String inputText;
	public static String recognized;
	public static int keyBacks;
	public static int width;
	public static int height;
	private static final Queue<Integer> codes = new ArrayDeque<>();
	private static final List<Integer> strokes = new ArrayList<>();

	/** Posts a message code as the engine's own screen would. */
	public static void post(int code) {
		codes.add(code);
	}

	/** Forgets all; Robolectric calls no resetter of a shadow named in its config. */
	public static void reset() {
		assets = null;
		version = qrText = inputText = recognized = null;
		language = -1;
		keyBacks = width = height = 0;
		codes.clear();
		strokes.clear();
	}

	@Implementation
	protected static void init(int w, int h) {
		width = w;
		height = h;
	}

	@Implementation
	protected static int step() {
		Integer code = codes.poll();
		return code == null ? 0 : code;
	}

	/** Strokes as the recognizer reads them: x,y pairs; -1,0 ends a stroke. */
	@Implementation
	protected static void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_UP) {
			strokes.add(-1);
			strokes.add(0);
		} else {
			strokes.add((int) x);
			strokes.add((int) y);
		}
	}

	@Implementation
	protected static void toAssetManager(AssetManager assetManager) {
		assets = assetManager;
	}

	@Implementation
	protected static void setGlobalVersion(String v) {
		version = v;
	}

	@Implementation
	protected static void setGlobalLanguage(int l) {
		language = l;
	}

	/** num -1 hands out the strokes, ended by -1,-1; num 0 or more takes the result. */
	@Implementation
	protected static int Array(int[] data, int num) {
		if (num < 0) {
			int n = 0;
			for (int v : strokes)
				data[n++] = v;
			data[n++] = -1;
			data[n++] = -1;
			return n;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < num; i++)
			text.append((char) data[i]);
		recognized = text.toString();
		strokes.clear();
		return num;
	}

	@Implementation
	protected static void keyBack() {
		keyBacks++;
	}

	@Implementation
	protected static void qrSet(String text) {
		qrText = text;
	}

	@Implementation
	protected static void inputSet(String text) {
		inputText = text;
	}
}
