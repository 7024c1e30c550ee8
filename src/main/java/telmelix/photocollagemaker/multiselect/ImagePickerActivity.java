/*
 * Lists every .jpg, .jpeg and .png file under the public DCIM and Pictures folders in a grid once
 * read access is held. Grid taps become an ordered list of at most nine picks kept in a static
 * field. Done opens the collage screen, which reads that list's size and order itself. The adapter
 * reads the same list on each redraw to frame picked thumbnails, so every change to it is followed
 * by notifyDataSetChanged.
 */
package telmelix.photocollagemaker.multiselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.R;

/**
 * The launcher: lists the pictures under DCIM and Pictures, lets the user pick 1 to 9 of them and
 * opens the collage with the picks in the order picked.
 */
public class ImagePickerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /** The picked pictures in the order picked; each Uri's string form is a file path. */
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    /** Collage layouts exist for 1 to 9 pictures. */
    private static final int MAX_IMAGES = 9;
    private static final int REQUEST_READ_IMAGES = 1;
    private final ArrayList<File> images = new ArrayList<>();
    private ImageAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        tvEmpty = (TextView) findViewById(R.id.tv_Empty);
        adapter = new ImageAdapter();
        GridView gvImages = (GridView) findViewById(R.id.gv_Images);
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(this);
        findViewById(R.id.btn_Done).setOnClickListener(this);

        // From API 33 images need READ_MEDIA_IMAGES; below that the storage read permission covers
        // them.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 permissions are granted at install, so the files load at once.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from an interrupted request, leaves the grid unloaded.
        if (requestCode == REQUEST_READ_IMAGES && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Cleared first so that a second load does not list each file twice.
        images.clear();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Adds the .jpg, .jpeg and .png files under dir, subfolders included. */
    private void collect(File dir) {
        // listFiles gives null for a folder that is missing or unreadable, which skips it.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Files come in path order, so each load lists them in the same order.
        Arrays.sort(files);
        for (File file : files) {
            // Lowercased with the root locale so that, for example, PHOTO.JPG matches in every
            // device language.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri = Uri.parse(images.get(position).getPath());
        // remove returns true when the tapped file was picked, which unpicks it; any other file is
        // added at the end unless nine are picked, so a tenth new tap only shows the limit message
        // while unpicking still works. Uris parsed from equal paths are equal, which lets remove
        // and contains find a pick.
        if (!mSelectedImages.remove(uri)) {
            if (mSelectedImages.size() >= MAX_IMAGES) {
                Toast.makeText(this, R.string.picker_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            mSelectedImages.add(uri);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Collage layouts exist for one to nine pictures, so an empty list never opens it.
        if (mSelectedImages.isEmpty()) {
            Toast.makeText(this, R.string.picker_none, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, CollageEditingActivity.class));
        }
    }

    /** The grid's thumbnails; a picked one is framed in the selection colour. */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public File getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView thumb = (ImageView) convertView;
            if (thumb == null) {
                thumb = new ImageView(ImagePickerActivity.this);
                // 110 dp in pixels, for example 220 at a density of 2.
                int size = (int) (110 * getResources().getDisplayMetrics().density);
                thumb.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            File file = images.get(position);
            boolean selected = mSelectedImages.contains(Uri.parse(file.getPath()));
            // The frame is a twelfth of the height, 18 px for a 220 px thumbnail, and shows as
            // background colour around the picture; unpicked thumbnails reset padding and colour
            // to zero so a reused view drops its old frame.
            int frame = selected ? thumb.getLayoutParams().height / 12 : 0;
            thumb.setPadding(frame, frame, frame, frame);
            thumb.setBackgroundColor(selected ? getResources().getColor(R.color.colorSelected) : 0);
            // Picasso loads a 200 by 200 crop, showing ic_add until then and no_image if the file
            // can't be decoded.
            Picasso.with(ImagePickerActivity.this).load(file).resize(200, 200).centerCrop()
                    .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(thumb);
            return thumb;
        }
    }
}
