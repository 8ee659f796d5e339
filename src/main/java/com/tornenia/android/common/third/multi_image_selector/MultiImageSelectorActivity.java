/*
 * Lets the user pick images from the device's media store, or take a photo, then uploads them and
 * returns both the local paths and the server's list. onCreate reads the extras and any
 * preselected paths, loads the image list and binds the grid. Taps go to openCamera or
 * selectImage. In single mode a tap commits at once; in multi mode taps toggle entries in selected
 * until the commit button is pressed. images and selected are shared by the adapter, the tap
 * handlers and the camera result, and each change calls notifyDataSetChanged to redraw the grid.
 */
package com.tornenia.android.common.third.multi_image_selector;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.personal.info.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：列出相册里的图片（可选第一格拍照），选好后上传，结果放在
 * "select_result"（本地路径）和 "upload_result"（服务器返回的地址）里
 * <p>
 * Intent参数：show_camera、max_select_count、select_count_mode、default_list、data（原样放回结果）
 */
public class MultiImageSelectorActivity extends BaseActivity {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_UPLOAD_RESULT = "upload_result";

    private static final int REQUEST_CAMERA = 100;

    private boolean showCamera;
    private int maxCount;
    private int mode;
    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private ImageGridAdapter adapter;
    private TextView tvCommit;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        // Defaults are: camera cell shown, at most 9 images, multi mode.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // Preselected paths count toward the limit and are uploaded even if they do not appear in
        // the grid.
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            selected.addAll(defaults);
        }

        findViewById(R.id.mis_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tvCommit = (TextView) findViewById(R.id.mis_commit);
        // Single mode has no commit button, because selectImage commits directly.
        tvCommit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        loadImages();
        GridView gridView = (GridView) findViewById(R.id.mis_grid);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell at position 0, grid positions shift by one: position 3 maps
                // to images[2].
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    selectImage(images.get(showCamera ? position - 1 : position));
                }
            }
        });
        updateCommitText();
    }

    /**
     * 相册里的图片，最新的在前
     */
    private void loadImages() {
        // The list is cleared first; on a query error, paths read before the failure stay in it.
        images.clear();
        Cursor cursor = null;
        try {
            // Reads only the file path column, newest first by date added; entries whose file no
            // longer exists are skipped.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as missing storage permission, only shows a toast; the grid then
            // shows whatever was loaded.
            Toast.makeText(this, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output location, the camera returns a Bitmap under the "data" extra; any
            // other value is ignored.
            Object photo = data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                // A timestamped name in the app cache keeps a new capture from overwriting an
                // earlier one.
                File file = new File(getCacheDir(), "mis_camera_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    if (!((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        // A false return from compress is sent down the same failure path as an
                        // I/O error.
                        throw new Exception("compress");
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    // finally still runs after this return, so the stream is closed on every path.
                    return;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // The new photo goes first, matching the newest-first order, and is then selected.
                // In single mode that commits at once; in multi mode the limit may refuse it,
                // though it stays in the grid.
                images.add(0, file.getAbsolutePath());
                adapter.notifyDataSetChanged();
                selectImage(file.getAbsolutePath());
            }
        }
    }

    /**
     * 单选时选中即提交；多选时切换选中，超过上限时提示
     */
    private void selectImage(String path) {
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            commit();
            return;
        }
        // Removal is always allowed, while adding stops at maxCount: with 9 of 9 chosen, tapping a
        // chosen image drops the count to 8, but tapping a new one only shows the limit toast.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.mis_msg_amount_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommitText();
    }

    private void updateCommitText() {
        // Disabled when nothing is chosen; the text takes the count and the limit, e.g. 3 and 9.
        tvCommit.setEnabled(selected.size() > 0);
        tvCommit.setText(getString(R.string.mis_action_done, selected.size(), maxCount));
    }

    /**
     * 上传选中的图片，成功后带着本地路径和服务器地址返回
     */
    private void commit() {
        // With nothing selected, no upload starts.
        if (selected.isEmpty()) {
            return;
        }
        // Files follow the selection order.
        List<File> files = new ArrayList<File>();
        for (String path : selected) {
            files.add(new File(path));
        }
        // Each commit creates a new dialog, and the field keeps only the latest one for
        // dismissLoading.
        loadingDialog = DialogFactory.buildAnimationDialog(this, getString(R.string.mis_uploading), null);
        loadingDialog.show();
        new ImageHelper(this).uploadFiles(files, new UploadCallback() {
            @Override
            public void onUploadSuccess(String result) {
                dismissLoading();
                ArrayList<String> uploaded = new ArrayList<String>();
                Response<List<String>> response = null;
                try {
                    // Parsing failures are swallowed and leave response null, which leads to the
                    // failure branch below.
                    response = JsonUtils.fromJson(result, new TypeToken<Response<List<String>>>() {
                    }.getType());
                } catch (Exception e) {
                    // 不是约定的格式：当作上传失败
                }
                // Only a response that Response.successData accepts counts as success; otherwise
                // the activity stays open so the user can retry.
                if (response != null && Response.successData(response)) {
                    uploaded.addAll(response.getData());
                } else {
                    Toast.makeText(MultiImageSelectorActivity.this, R.string.mis_upload_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                // select_result carries the local paths in selection order, upload_result the
                // server's list, and data echoes whatever string the caller passed, or null.
                data.putStringArrayListExtra(EXTRA_RESULT, selected);
                data.putStringArrayListExtra(EXTRA_UPLOAD_RESULT, uploaded);
                data.putExtra(EXTRA_DATA, getIntent().getStringExtra(EXTRA_DATA));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onUploadFailed(Throwable error) {
                // The activity stays open after a failed upload, with the selection kept.
                dismissLoading();
                Toast.makeText(MultiImageSelectorActivity.this, R.string.mis_upload_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissLoading() {
        // Guards against a dialog that was never created or is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private final class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one extra cell for the camera when it is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no item, hence null.
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep camera cells and image cells from being recycled into each
            // other.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell height is a third of the grid's width; before the grid has a width, the cell
            // wraps its content.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (getItemViewType(position) == 0) {
                // A recycled view is reused only if it is already a TextView.
                TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(MultiImageSelectorActivity.this);
                camera.setText(R.string.mis_tip_take_photo);
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.parseColor("#555555"));
                camera.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.mis_list_item_image, parent, false);
            }
            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            String path = (String) getItem(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.mis_image);
            imageLoaderManager.imageLoader.displayImage("file://" + path, imageView, imageLoaderManager.displayOptions);
            TextView checkmark = (TextView) view.findViewById(R.id.mis_checkmark);
            // In multi mode every cell shows the mark area, while in single mode only selected
            // images do; the mark's text and selected state follow membership in selected.
            checkmark.setVisibility(mode == MODE_MULTI || selected.contains(path) ? View.VISIBLE : View.GONE);
            checkmark.setSelected(selected.contains(path));
            checkmark.setText(selected.contains(path) ? "✓" : "");
            return view;
        }
    }
}
