/*
 * Runs MainActivity under Robolectric with ShadowJNILib and ShadowKpenchar in place of the engines
 * and checks the traffic between activity and engine. It covers what start-up and each resume hand
 * over and how keys and touches arrive. It also covers how the activity answers the engine's
 * message codes by finishing, recognizing handwriting, starting the QR scan or opening input
 * dialogs.
 */
package com.player.boxplayer.karaok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.handerwriting.engine.HWIMEInterface;
import com.welnetia.ShadowKpenchar;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GL2JNIView glView;

	@Before
	public void start() {
		// as in a new process: nothing left in the engines by an earlier test
		HWIMEInterface.getInterface().release();
		// The shadow's fields are static and outlive a test, so they are cleared before setup(),
		// which already calls into the engine.
		ShadowJNILib.reset();
		// setup() runs create, start, resume and visible, so start-up and the first resume have
		// reached the shadows before each test body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		glView = activity.findViewById(R.id.vgl);
	}

	/** The engine sends a message, as its screen does on a frame. */
	private void engineSends(int code) {
		ShadowJNILib.post(code);
		// onDrawFrame polls step(), which returns the posted code, and the view sends it to its
		// handler; GL10 is not used, so null is enough.
		glView.onDrawFrame(null);
		// Handler messages wait on the main looper, and idling it runs them before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowKpenchar penEngine() {
		return Shadow.extract(HWIMEInterface.getInterface().getmHWInterface());
	}

	@Test
	public void startShowsTheEngineAndOpensHandwriting() {
		assertEquals(View.VISIBLE, glView.getVisibility());
		// The test calls the renderer callback itself, and 800 by 480 must reach init unchanged.
		glView.onSurfaceChanged(null, 800, 480);
		assertEquals(800, ShadowJNILib.width);
		assertEquals(480, ShadowJNILib.height);
		assertTrue(ShadowJNILib.assets != null);
		assertEquals("jlinkphone_0008|", ShadowJNILib.version);
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/kpentest/kpenirs.irs",
				penEngine().path);
		assertEquals(2512, HWIMEInterface.getInterface().getHwVersion());
	}

	@Test
	public void languageIsSetAtEachResume() {
		// Robolectric's default locale yields 2, while zh-rCN yields 0 and zh-rTW yields 1 on a
		// fresh activity.
		assertEquals(2, ShadowJNILib.language);
		RuntimeEnvironment.setQualifiers("zh-rCN");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, ShadowJNILib.language);
		RuntimeEnvironment.setQualifiers("zh-rTW");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ShadowJNILib.language);
		RuntimeEnvironment.setQualifiers("en-rUS");
		// Resuming the first activity after the switch to en-rUS must set 2 again, so the language
		// is sent on every resume and not only on create.
		controller.pause().resume();
		assertEquals(2, ShadowJNILib.language);
	}

	@Test
	public void backKeyGoesToTheEngineWhoseMessageCloses() {
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(0, ShadowJNILib.keyBacks);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, ShadowJNILib.keyBacks);
		// Back only notifies the engine, and the activity closes only when the engine answers with
		// message 9999.
		assertFalse(activity.isFinishing());
		engineSends(9999);
		assertTrue(activity.isFinishing());
	}

	private void stroke(float... xy) {
		// xy holds x,y pairs: the first pair goes out as DOWN, the rest as MOVE, and an UP ends
		// the stroke.
		for (int i = 0; i < xy.length; i += 2)
			glView.dispatchTouchEvent(MotionEvent.obtain(0, 0,
					i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void handwritingIsRecognizedOnItsMessage() {
		// Two strokes, so the pen engine should offer 二. Message 1102 must run recognition and
		// return the result to the engine through JNILib.Array with a count of 0 or more.
		stroke(10, 10, 90, 10);
		stroke(0, 50, 100, 50);
		engineSends(1102);
		assertEquals("二", ShadowJNILib.recognized);
	}

	@Test
	public void closeReleasesTheHandwritingEngine() {
		HWIMEInterface ime = HWIMEInterface.getInterface();
		ShadowKpenchar pen = penEngine();
		// Destroying must close the pen engine and drop the interface, so the next getInterface
		// builds a new one whose engine is open again.
		controller.pause().stop().destroy();
		assertFalse(pen.open);
		assertNotSame(ime, HWIMEInterface.getInterface());
		assertTrue(penEngine().open);
	}

	@Test
	public void localIpAddressIsNeverLoopback() throws Exception {
		String ip = activity.getLocalIpAddress();
		// null passes because there may be no network address at all, but any address returned
		// must not be loopback.
		assertTrue(ip == null || !InetAddress.getByName(ip).isLoopbackAddress());
	}

	@Test
	public void scanResultReachesTheEngineOnlyWhenOk() {
		// Message 9994 must start the scan. A cancelled result must leave qrSet uncalled, and an
		// OK result must pass its qrCodeString extra on.
		engineSends(9994);
		ShadowActivity.IntentForResult started = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertNull(ShadowJNILib.qrText);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("qrCodeString", "room 7"));
		assertEquals("room 7", ShadowJNILib.qrText);
	}

	@Test
	public void inputMessagesOpenDialogs() {
		// With message 102, a second dialog replaces the first, which is dismissed.
		engineSends(102);
		Dialog first = ShadowDialog.getLatestDialog();
		engineSends(102);
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertEquals("Enter:", ((TextView) second.findViewById(R.id.dialogid)).getText().toString());
		// With message 103, dialogs stack: both stay open and the latest is a new one.
		engineSends(103);
		Dialog third = ShadowDialog.getLatestDialog();
		engineSends(103);
		assertTrue(third.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotSame(third, ShadowDialog.getLatestDialog());
		engineSends(104);
		assertTrue(ShadowDialog.getLatestDialog() instanceof InputDialog3);
	}

	@Test
	public void typedTextGoesToTheEngine() {
		engineSends(104);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_input)).setText("my song");
		dialog.findViewById(R.id.click_ok).performClick();
		assertEquals("my song", ShadowJNILib.inputText);
		assertFalse(dialog.isShowing());
	}
}
