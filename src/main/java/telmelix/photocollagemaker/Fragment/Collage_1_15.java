/*
 * Shows one picked image as a single collage tile that the host screen can restyle. onCreateView
 * runs bindView, which wires the tile and points image_uris at the picker's shared list, and then
 * setImages loads entry 0; the public setters need that view to exist. Tapping the tile passes its
 * Uri through CollageEditingActivity static fields to ImageEditActivity, and onActivityResult
 * reads them back. A long press starts a drag, and a drop swaps drawables and Uri tags between
 * source and target.
 */
package telmelix.photocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_15 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootview;
    /**
     * Request code sent with startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    TouchImageView ivImg1, ivImg2;
    ImageView ivBackground;
    GradientDrawable shapeDrawable1, shapeDrawable2;
    LinearLayout fl_Container_Fragment;
    Uri u1, u2;
    private static final String TAG = "Collage_1_15";
    /**
     * Static, so every instance shares it. bindView repoints it at
     * ImagePickerActivity.mSelectedImages, so the set(0, ...) in onActivityResult writes into that
     * same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_15, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the fields that the setters use, and registers this fragment for click and drag on the
     * tile.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // With clipToOutline on API 21 and above, the outline comes from this background, so
        // setCorners also rounds the picture.
        ivImg1.setBackground(shapeDrawable1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }
    }

    public void setIvBackground(int id, int col) {
        ivBackground.setImageResource(id);
        ivBackground.setBackgroundColor(col);
    }

    /**
     * Each side gets half the value by integer division, so 30 and 31 both give 15. The parent
     * must be a FrameLayout or the cast throws.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Same halving, applied to the tile; its parent must be a LinearLayout.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);
    }

    /**
     * The angle's magnitude becomes the margin: -12 gives 12 per side and a -12 degree turn. This
     * replaces any value set by setInnerMargin.
     */
    public void setRotation(int rotate) {
        int marg = Math.abs(rotate);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotate);
    }

    /**
     * Edits the drawable already set as the tile background; 0 restores the square corners that
     * bindView starts with.
     */
    public void setCorners(int corners) {
        shapeDrawable1.setCornerRadius(corners);
    }

    private void setImages() {
        // Needs at least one selected image, or get(0) throws. The Uri string is opened as a file
        // path and decoded to fit 700x700. no_image shows if the file can't be read.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        // The tag tracks the shown Uri; onClick, onActivityResult and the drop swap read or update
        // it.
        ivImg1.setTag(image_uris.get(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
            }
        }

    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DROP:
                // swap image and tag between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // With one tile, source and target are the same view, so the swap changes nothing.
                PassObject localState = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) localState.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // Tags move with the drawables; image_uris is not reordered.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;

            case DragEvent.ACTION_DRAG_ENDED:
            default:
                break;
        }
        return true;
    }

    /**
     * The clip data is empty; the payload is the PassObject sent as local state. Returning true
     * consumes the press so no click follows.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData draggedData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilderObj = new View.DragShadowBuilder(v);
            PassObject PassObj = new PassObject(v);
            v.startDrag(draggedData, shadowBuilderObj, PassObj, 0);
            return true;
        }
    }

    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
