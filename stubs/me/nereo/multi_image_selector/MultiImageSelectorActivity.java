// Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity (image picker, not served):
// lists the device's images, may offer the camera, and returns the chosen paths as "select_result".
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    private boolean multi;
    private int maxCount;
    private ArrayList<String> selected;
    private ArrayList<String> images = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multi = intent.getIntExtra("select_count_mode", 1) == 1;
        maxCount = intent.getIntExtra("max_select_count", 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        selected = defaults == null ? new ArrayList<String>() : new ArrayList<>(defaults);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.getBooleanExtra("show_camera", false) && camera.resolveActivity(getPackageManager()) != null) {
            Button btnCamera = new Button(this);
            btnCamera.setText("拍摄照片");
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(camera, REQUEST_CAMERA);
                }
            });
            root.addView(btnCamera);
        }
        btnDone = new Button(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        if (multi) {
            root.addView(btnDone);
        }
        // Each image shows as its file path in a plain one-column list in this stub, unlike the
        // library, which shows a grid of thumbnails.
        listView = new ListView(this);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, images);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
        loadImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadImages();
    }

    private void loadImages() {
        images.clear();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            images.clear();
        }
        adapter.notifyDataSetChanged();
        showSelection();
    }

    private void onImageClick(int position) {
        String path = images.get(position);
        if (!multi) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < images.size(); i++) {
            listView.setItemChecked(i, selected.contains(images.get(i)));
        }
        btnDone.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This stub keeps only the small thumbnail bitmap the camera returns in the data extra and
        // saves it as a JPEG. The library instead hands the camera a file as its output and
        // returns that full-size picture.
        Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || !(bitmap instanceof Bitmap)) {
            return;
        }
        File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
                System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            return;
        }
        if (!multi) {
            selected.clear();
        }
        if (selected.size() < maxCount) {
            selected.add(file.getAbsolutePath());
        }
        finishWithResult();
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putStringArrayListExtra("select_result", selected);
        setResult(RESULT_OK, result);
        finish();
    }
}
