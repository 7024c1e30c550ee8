/*
 * Builds a three-tile photo collage from the fragment_collage_3_1 layout and lets the host change
 * background, margins, tilt and corner radius through public setters. It loads the first three
 * URIs of the picker's shared list into three TouchImageView tiles, and each tile's tag holds its
 * current URI. A tap stores the tile name and URI in static fields of CollageEditingActivity and
 * opens ImageEditActivity, and onActivityResult reads those same fields back to replace that tile.
 * A long press starts a drag, and a drop onto another tile swaps images, tags and list entries.
 * Tags and image_uris must stay in step, because the drop handler finds list positions by tag.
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
import java.util.Collections;

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

public class Collage_3_1 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code for the ImageEditActivity launch; onActivityResult acts only on results that
     * carry it.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_3_1";
    /**
     * Static, so every instance of this class shares one reference. bindView points it at
     * ImagePickerActivity.mSelectedImages, so the set and swap calls here change that same list
     * object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    Uri u1, u2;
    /**
     * One drawable per tile, kept as fields so that setCorners can change the radius after the
     * tiles are built.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    /**
     * Tiles follow list order: ivImg1 shows entry 0, ivImg2 entry 1 and ivImg3 entry 2.
     */
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: bindView needs rootview, and setImages needs both the bound tiles and
        // the image_uris reference that bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_3_1, container, false);
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void bindView() {

        // This assigns the reference and does not copy, so later edits here are also seen through
        // ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Each tile starts as a square-cornered rectangle filled with colorPrimary, which shows
        // behind and around the picture.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));


        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag, a tap opens the editor, and every tile is also a drop
        // target, so any tile can be dragged onto any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21. With it the picture is clipped to the
        // background's outline, so corner radii from setCorners also round the image. On older
        // versions only the background shape rounds.
        if(Build.VERSION.SDK_INT >= 21)
        {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if(Build.VERSION.SDK_INT >= 21)
        {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if(Build.VERSION.SDK_INT >= 21)
        {
            ivImg3.setClipToOutline(true);
        }
    }

    /**
     * Sets both the image resource and the background colour of the single view that sits behind
     * the tiles.
     */
    public void setIvBackground(int resource , int color) {
        ivBackground.setImageResource(resource);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * Each side gets half the value through integer division, so 20 gives 10 on every side and 7
     * gives 3. The cast assumes the container's parent supplies FrameLayout params.
     */
    public void setOuterMargin(int margin) {

        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Half the value goes on every side of each tile, so two neighbouring tiles end up a full
     * margin apart and the outer edge gets half. For example, margin 10 puts 5 on each side and
     * leaves a gap of 10 between tiles. A later setRotation call overwrites these margins.
     */
    public void setInnerMargin(int margin) {

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr3);


    }

    /**
     * Rotates all three tiles by the same angle and sets each tile's margin on every side to the
     * angle's absolute value. For example, -15 tilts each tile by -15 degrees with a margin of 15.
     * This replaces any margin from setInnerMargin.
     */
    public void setRotation(int degree) {
        int marg = Math.abs(degree);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(degree);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(degree);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(degree);
    }

    /**
     * Changes the radius on the drawables that the tiles already use as backgrounds, so all three
     * tiles take the new radius together.
     */
    public void setCorners(int corners) {
        shapeDrawable1.setCornerRadius(corners);
        shapeDrawable2.setCornerRadius(corners);
        shapeDrawable3.setCornerRadius(corners);
    }

    /**
     * image_uris needs at least three entries, or get throws IndexOutOfBoundsException. Each URI
     * string is read as a plain file path. Images are decoded to fit 700 by 700. ic_add shows while
     * loading and no_image if loading fails.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        // Tags carry each tile's current URI. onClick hands them to the editor and onDrag swaps
        // them, so they must match the entries in image_uris.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }

    @Override
    public void onClick(View view) {

        // The switch keys on the clicked view's id, so only the three tile ids react.
        switch (view.getId()) {


            case R.id.iv_Image1:
                // The tile name and its URI go into static fields of CollageEditingActivity before
                // the launch. onActivityResult reads the same fields to decide which tile to
                // replace.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is applied only when it is RESULT_OK, carries SELECT_URI and isChanged is set;
        // otherwise the tile stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {

                        // The name stored by onClick picks the slot: "img1" updates entry 0,
                        // "img2" entry 1 and "img3" entry 2. The new image is set with setImageURI
                        // directly, not through Picasso, so the 700 by 700 resize does not apply
                        // to it.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name keeps a later result from updating this tile
                            // again.
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        }
                        // Reset even when no name matched, so the next result starts from false.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Every event returns true, which keeps each tile receiving events for the rest of the
        // drag; only ACTION_DROP changes anything.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // Swap the images and their URI tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, which holds the view
                // where the drag began.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The views, tags and image_uris entries swap together.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, v holds the old view's URI and the old view holds v's URI.
                // indexOf finds their two list positions, and the swap keeps list order equal to
                // tile order. indexOf returns the first match, and both tags must be present in
                // the list. Dropping a tile on itself swaps one index with itself and changes
                // nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                return true;
        }
        return true;
    }

    /**
     * A long press begins a drag of the pressed tile.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty. The dragged view travels in the local state instead, which
            // only views in this activity can read.
            ClipData data = ClipData.newPlainText("", "");


            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);

            PassObject pasobject = new PassObject(v);
            v.startDrag(data, shadow, pasobject, 0);
            // Returning true consumes the long press, so the tile's click listener does not also
            // open the editor.
            return true;
        }

    }

    /**
     * Wraps the view being dragged so that onDrag can get it back from DragEvent.getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;

        }
    }
}
