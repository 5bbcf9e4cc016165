/*
 * Opens the camera once the preview surface exists and takes every preview frame. It tries to
 * decode a QR code from each frame's luminance with ZXing. The first frame that decodes sets an OK
 * result with the text and finishes the activity. The camera is held from surfaceCreated until
 * onPause unhooks and releases it.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.player.boxplayer.karaok.R;

import java.io.IOException;

/**
 * Scans a QR code with the camera; an OK result carries its text as the extra "qrCodeString".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan);
		SurfaceView preview = findViewById(R.id.capturePreview);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// camera is null if the surface was never created or the camera is already released, so a
		// repeated pause does nothing.
		if (camera != null) {
			// The callback is cleared first so no frame reaches onPreviewFrame for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop is the whole frame, unmirrored, and only the first width*height bytes are read,
		// which form the Y plane of NV21 preview data: 307200 of 460800 bytes for 640 by 480.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("qrCodeString", text));
			finish();
		} catch (ReaderException e) {
			// no code in this frame: the preview goes on
		}
	}
}
