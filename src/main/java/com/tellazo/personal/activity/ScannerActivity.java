/*
 * Opens the camera once the preview surface exists and asks for one preview frame at a time. It
 * decodes each frame with zxing on an AsyncTask. A frame that yields no code re-arms the one-shot
 * callback for the next frame, so frames are decoded one after another and never in parallel. A
 * decoded code, or a camera that fails to open, ends the activity with a result. The camera is
 * released both when the surface is destroyed and when the activity is destroyed.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.LogUtils;

/**
 * Scans a QR code or bar code with the camera preview and decodes it with zxing. The result goes
 * back in a bundle: result_type 1 with result_string on success, result_type 2 when the camera
 * cannot be used. Back cancels with no result.
 */
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The result code is always RESULT_OK, so callers tell success from failure by the RESULT_TYPE
     * extra.
     */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True while a background decode runs. It is read and written only on the main thread, in
     * onPreviewFrame and onPostExecute.
     */
    private boolean decoding;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scanner);
        ((SurfaceView) findViewById(R.id.sv_scanner)).getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // This rotates only what is shown on screen. The frames handed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // A one-shot callback delivers just the next frame, so at most one frame is waiting at
            // any time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtils.e(e);
            // Any failure here, including an exception from a camera that could not be opened,
            // ends the screen with RESULT_FAILED and a null string.
            finishWith(RESULT_FAILED, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Once releaseCamera has set camera to null, a late frame is dropped.
        if (decoding || camera == null) {
            return;
        }
        decoding = true;
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The crop covers the whole frame. The luminance source reads the first width
                    // × height bytes as brightness, which is where the Y plane sits in the default
                    // preview format.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    // When no code is found this throws, and the catch turns that into a null
                    // result.
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    return result.getText();
                } catch (Exception e) {
                    return null;
                } finally {
                    // The reader is shared across frames, so its state is reset after every
                    // attempt. The decoding flag keeps two tasks from using it at once.
                    reader.reset();
                }
            }

            @Override
            protected void onPostExecute(String text) {
                // Runs on the main thread. The flag is cleared before the callback is re-armed, so
                // the next frame is not dropped.
                decoding = false;
                if (text != null) {
                    finishWith(RESULT_SUCCESS, text);
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(ScannerActivity.this);
                }
            }
        }.execute();
    }

    private void finishWith(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, type);
        bundle.putString(RESULT_STRING, text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame arrives for a camera that is being
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Safe to run after surfaceDestroyed, because releaseCamera does nothing once camera is
        // null.
        releaseCamera();
        super.onDestroy();
    }
}
