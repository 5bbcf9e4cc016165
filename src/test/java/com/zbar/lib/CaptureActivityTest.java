/*
 * Drives CaptureActivity with Robolectric's shadow camera. A uniform grey frame must not end the
 * scan. A frame whose luminance plane holds a QR code for "room 7" must finish with that text as
 * an OK result. Pausing must release the camera.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.player.boxplayer.karaok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void frameWithQrCodeEndsTheScanWithItsText() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric
				.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		// The test opens the camera by calling surfaceCreated itself with the preview's holder.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capturePreview)).getHolder());
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Sized as a YUV 4:2:0 frame: width*height luminance bytes plus half as many chroma bytes,
		// so 640 by 480 gives 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);

		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(activity.isFinishing());

		BitMatrix code = new QRCodeWriter().encode("room 7", BarcodeFormat.QR_CODE, size.width,
				size.height);
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("room 7", shadowOf(activity).getResultIntent().getStringExtra("qrCodeString"));

		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
