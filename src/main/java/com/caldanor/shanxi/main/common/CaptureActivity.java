/*
 * Barcode scanning screen built on a zxing camera pipeline. The camera opens only once a preview
 * surface exists: onResume opens it directly if the surface survived a pause, and otherwise waits
 * for surfaceCreated. Opening creates a CaptureActivityHandler, which drives decoding and reports
 * back through handleDecode. onPause stops that handler and closes the camera driver, so each
 * resume starts again. Text starting with "http" opens HyAppActivity, other non-empty text opens
 * CaptureResultActivity, and a RuntimeException while opening the camera brings up a dialog that
 * offers the system settings.
 */
package com.caldanor.shanxi.main.common;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.view.zxing.camera.CameraManager;
import com.caldanor.shanxi.base.view.zxing.decoding.CaptureActivityHandler;
import com.caldanor.shanxi.base.view.zxing.decoding.InactivityTimer;
import com.caldanor.shanxi.base.view.zxing.view.ViewfinderView;
import com.caldanor.shanxi.main.life.fragment.HyAppActivity;
import com.caldanor.shanxi.main.user.NoPermissionDialog;

import java.io.IOException;
import java.util.Vector;

public final class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * Null while paused; created in initCamera and handed to callers through getHandler.
	 */
	private CaptureActivityHandler captureHandler;
	 private ViewfinderView viewfinderView;
	 /**
	  * Set in surfaceCreated and cleared in surfaceDestroyed. onResume reads it to choose between
	  * opening the camera now and waiting for the surface callback.
	  */
	 private boolean hasSurface;
	 private Vector<BarcodeFormat> decodeFormats;
	 private String characterSet;
	 private InactivityTimer inactivityTimer;
	 private MediaPlayer mediaPlayer;
	 /**
	  * Recomputed on each resume from the ringer mode, and read by both initBeepSound and
	  * playBeepAndVibrate.
	  */
	 private boolean playBeep;
	 private boolean vibrate;
	private NoPermissionDialog permissionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		// CameraManager is a process-wide singleton; init must come before any
		// CameraManager.get(), including the one in ViewfinderView.onDraw.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Push-buffer type is the setting camera preview surfaces need on old Android
			// versions; newer versions ignore it.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is off in silent or vibrate ringer mode; vibration is turned on regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// The decode handler is stopped before the driver is closed, so decoding is not left
			// running on a closed camera. Nulling it lets the next initCamera build a new one.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// Releases the inactivity timer and the beep player; mediaPlayer may be null if beeping
		// was off or loading failed.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Resets the inactivity timer and gives beep and vibration feedback before the text is
		// handled.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = rawResult.getText();
		System.out.println("resultString=" + resultString);
		// Empty text shows a toast and closes the scanner. A non-empty result opens another screen
		// but keeps the scanner, and since onPause stops the decoder, coming back reopens the
		// camera.
		if (resultString.equals("")) {
			ToastUtil.showShortToast(CaptureActivity.this, getString(R.string.mipa_error));
			finish();
		}else {
			// Any text beginning with "http", which includes "https", is treated as a link and
			// opened in HyAppActivity with the scan-result title.
			if (resultString.startsWith("http") || resultString.startsWith("https")) {
				Intent intent = new Intent(CaptureActivity.this,HyAppActivity.class);
				intent.putExtra("name",getString(R.string.mipa_result));
				intent.putExtra("url", resultString);
				startActivity(intent);

			}else {
				// Any other text is passed as the "result" extra for CaptureResultActivity to
				// display.
				Intent intent = new Intent(CaptureActivity.this,CaptureResultActivity.class);
				intent.putExtra("name",getString(R.string.mipa_result));
				intent.putExtra("result", resultString);
				startActivity(intent);

			}
			
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// After an I/O failure the method returns without a decode handler, so nothing is
			// scanned.
			ioe.printStackTrace();
			return;
		} catch (RuntimeException e) {
			// A RuntimeException from opening the camera is handled as camera access being
			// unavailable: the viewfinder turns black and a dialog offers the settings screen. A
			// failure showing the dialog is only logged.
			viewfinderView.setBackgroundColor(getResources().getColor(
					R.color.black));
			try {
				permissionDialog = new NoPermissionDialog(this, listener, getString(R.string.camer_no_persion_tips));
				permissionDialog.showAtLocation((View) findViewById(R.id.captuer_fr), Gravity.CENTER, 0, 0);

			}catch (Exception e1){
				e1.printStackTrace();
			}
			e.printStackTrace();
			return;
		}
		// At most one handler exists per resume, since onPause clears it.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}

	}

	private void initialize() {
		hasSurface = false;
		initViews();
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the surface is reported again while already
		// marked present.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	/**
	 * Returns null while the activity is paused or the camera failed to open.
	 */
	public Handler getHandler() {
		return captureHandler;
	}
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}
	private void initBeepSound() {
		// The player is built once and kept across resumes. If beeping was off at the first
		// resume, a later resume in normal ringer mode creates it then.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// The beep is played from a region of the app's raw resource. The descriptor can be
			// closed after setDataSource, because the player keeps its own reference.
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Volume 0.1 on the 0–1 scale for both the left and right channels.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player on failure makes playBeepAndVibrate skip the beep.
				mediaPlayer = null;
			}
		}
	}
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms; this needs the VIBRATE permission.
			vibrator.vibrate(200);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 初始化视图
	 */
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText(getString(R.string.title_mapa));

		findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Handles the two buttons of the no-permission dialog. Both dismiss the dialog and close the
	 * scanner, and the confirm button first opens the system settings screen.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.tv_clear_ok:
					//进入手机【设置】界面
					permissionDialog.dismiss();
					Intent intent = new Intent("android.settings.SETTINGS");
					startActivity(intent);
					CaptureActivity.this.finish();
					break;
				case R.id.tv_clear_cancel:
					//取消
					permissionDialog.dismiss();
					CaptureActivity.this.finish();
					break;
			}
		}
	};
}
