/*
 * Shows the pictures whose URLs come in the launching intent's extras in a swipeable, zoomable
 * gallery, and saves the selected one to a cache directory on request. onCreate reads the list and
 * start position, stores the screen size in static fields read by ZoomImageGallery and
 * ZoomImageView, and gives the adapter the list and the handler. The selection listener keeps
 * currentPosition and the page counter current, and the download button uses currentPosition.
 * DownloadThread fetches off the main thread and reports only through handler messages, which
 * become toasts.
 */
package com.tornenia.android.common.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ImageLoaderManager;
import com.tornenia.android.common.util.AppUtils;
import com.tornenia.android.common.util.EncryptUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PictureShowActivity extends BaseActivity {

	private ImageButton backButton; // 返回按钮
	TextView instructionText; // 图片附带的内容
	TextView numberText; // 显示页码
	private ImageButton downloadButton;

	private ZoomImageGallery gallery;
	List<String> pictureList = new ArrayList<String>();
	/**
	 * Static so ZoomImageGallery and ZoomImageView can read them for their bounds and fit scale;
	 * both stay 0 until an onCreate fills them from the default display.
	 */
	public static int screenWidth; // 屏幕宽度
	public static int screenHeight; // 屏幕高度

	/**
	 * Written only by the selection listener and read by the download button, so a download takes
	 * the page shown at the time of the tap.
	 */
	int currentPosition = 0; // 当前显示的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show);
		backButton = (ImageButton) findViewById(R.id.btBack);
		instructionText = (TextView) findViewById(R.id.tvInstruction);
		numberText = (TextView) findViewById(R.id.tvNumber);
		gallery = (ZoomImageGallery) findViewById(R.id.galleryPictureSet);
		backButton.setOnClickListener(clickListener);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				currentPosition = position;
				// Positions are 0-based, so the third of five pictures shows "3/5".
				numberText.setText(String.valueOf(position + 1) + "/"
						+ pictureList.size());
				View viewSelected = gallery.getSelectedView();
				// On any page but the first, the selected page's image is zoomed back to its
				// fit-to-screen scale, so a page left zoomed is shown unzoomed when it is selected
				// again.
				if (position != 0 && viewSelected != null) {
					Object tag = viewSelected.getTag();
					if (tag instanceof PictureShowAdapter.ViewHolder) {
						PictureShowAdapter.ViewHolder holder = (PictureShowAdapter.ViewHolder) tag;
						holder.zoomImage.zoomTo(holder.zoomImage
								.getScaleRate());
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		downloadButton = (ImageButton) findViewById(R.id.btnDownload);
		downloadButton.setOnClickListener(clickListener);
		swipeEnabled = false;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The list from the extras replaces the field's initial empty list; the adapter and the
		// counter both use this instance.
		pictureList = ((ArrayList) bundle.getSerializable("pictureInfoList"));
		int position = bundle.getInt("position", 0);
		// Measured before the adapter is set because ZoomImageView reads these fields to compute
		// its fit scale when each bitmap arrives.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		gallery.setAdapter(new PictureShowAdapter(PictureShowActivity.this,
				pictureList, handler));
		gallery.setSelection(position);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btBack:
				finish();
				break;
			case R.id.btnDownload:
				// 检查存储权限
				AppUtils.requestStoragePermission(PictureShowActivity.this);
			    String picUrl = pictureList.get(currentPosition);
				// The extension includes the dot, e.g. ".jpg" from ".../b.jpg". A URL whose last
				// path segment has no "." gets an empty extension.
				int dotIndex = picUrl.lastIndexOf(".");
				String extensionName = dotIndex > picUrl.lastIndexOf("/") ? picUrl.substring(dotIndex) : "";
				// The existence check below only finds an earlier download if encrypt maps the
				// same URL to the same name.
				String fileName = EncryptUtils.encrypt(picUrl);
				String displayName = fileName + extensionName;
				String path = ImageLoaderManager.cacheDirPath;
				File destDir = new File(path);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				// Concatenated directly, so cacheDirPath must already end with a path separator.
				String savePath = ImageLoaderManager.cacheDirPath + displayName;
				//资源已经下载了，不需要再去下载
				if (new File(savePath).exists()) {

					// Already on disk: the finished message is sent straight away with the same
					// label, and no thread is started.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "SDCard/udu/" + displayName;
					handler.sendMessage(msg);
				} else {
					new DownloadThread(picUrl, savePath, "SDCard/udu/" + displayName).start();

				}
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Created on the main thread, so DownloadThread's messages show their toasts on the UI thread.
	 * what 1 means started; what 2 means finished, with obj as the path label; what 3 means failed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(PictureShowActivity.this,
						R.string.start_download_image, Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				String path = (String) msg.obj;
				Toast.makeText(PictureShowActivity.this,
						getText(R.string.download_image_finish) + path, Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				Toast.makeText(PictureShowActivity.this,
						R.string.download_image_fail, Toast.LENGTH_LONG)
						.show();
				break;
			}

		}
	};

	/**
	 * Message 2 is sent only after the whole stream is written. On any exception the partial file is
	 * deleted, so a later tap downloads again, and message 3 is sent.
	 */
	public final class DownloadThread extends Thread {
		private String url;
		private String savePath;
		private String displayName;

		public DownloadThread(String url, String savePath, String displayName) {
			this.url = url;
			this.savePath = savePath;
			this.displayName = displayName;
		}

		public final void run() {
			HttpURLConnection conn = null;
			RandomAccessFile accessFile = null;
			InputStream inStream = null;
			try {
				// Sent before the URL is even parsed, so a malformed URL still shows the start
				// toast, then the failure toast.
				handler.sendEmptyMessage(1);
				URL urlObj = new URL(url);
				conn = (HttpURLConnection) urlObj
						.openConnection();
				// The 20 000 ms limit covers only establishing the connection.
				conn.setConnectTimeout(20000);
				conn.setRequestMethod("GET");
				// Mode "rwd" writes each block's content to storage synchronously; writing starts
				// at offset 0.
				accessFile = new RandomAccessFile(savePath,
						"rwd");
				accessFile.seek(0);
				inStream = conn.getInputStream();
				byte[] buffer = new byte[1024 * 64];
				int offset = 0;
				// read returns the count filled or -1 at end of stream; only that many bytes are
				// written, since the last read usually fills the 64 KiB buffer only partly.
				while ((offset = inStream.read(buffer)) != -1) {
					accessFile.write(buffer, 0, offset);
				}
				Message msg = new Message();
				msg.what = 2;
				msg.obj = displayName;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				new File(savePath).delete();
				handler.sendEmptyMessage(3);
			} finally {
				// Runs on success and failure alike; each close goes through closeQuietly so a
				// failing close cannot skip the disconnect.
				closeQuietly(inStream);
				closeQuietly(accessFile);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * Null is ignored and an IOException from close is printed, not rethrown.
		 */
		private void closeQuietly(Closeable closeable) {
			if (closeable == null) {
				return;
			}
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
