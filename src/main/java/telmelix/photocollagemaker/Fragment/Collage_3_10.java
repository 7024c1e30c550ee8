/*
 * Builds a three-tile photo collage from the fragment_collage_3_10 layout, with public setters
 * that the host uses to change background, margins, tilt and corner radius. The first three URIs
 * of the picker's shared list are loaded into three TouchImageView tiles, and each tile's tag
 * keeps its current URI. A tap writes the tile name and URI into static fields of
 * CollageEditingActivity and starts ImageEditActivity, and onActivityResult reads the same fields
 * to replace that tile. Dragging one tile onto another after a long press swaps their images, tags
 * and list entries. Because the drop handler locates list positions by tag, tags and image_uris
 * must always agree.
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

public class Collage_3_10 extends Fragment implements View.OnClickListener ,View.OnDragListener{
    private static final String TAG = "Collage_3_10";
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Tiles map to list positions in order: ivImg1 to entry 0, ivImg2 to entry 1 and ivImg3 to
     * entry 2.
     */
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    Uri u1, u2;
    /**
     * Static, so all instances of this class share one reference. bindView makes it the same
     * object as ImagePickerActivity.mSelectedImages, so edits here change the picker's list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code used when launching ImageEditActivity; results with any other code are ignored.
     */
    public static final int SELECT_URI = 20;
    /**
     * Each tile gets its own background drawable, kept as a field so that setCorners can reshape
     * it later.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run after inflation because it looks views up in rootview, and setImages
        // must follow bindView, which binds the tiles and sets image_uris.
        rootview = inflater.inflate(R.layout.fragment_collage_3_10, container, false);
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void bindView() {

        // Only the reference is assigned, so no copy is made and both names refer to one list.
        image_uris = ImagePickerActivity.mSelectedImages;

        // All three backgrounds start as plain colorPrimary rectangles with a radius of 0.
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
        // Each tile can start a drag, open the editor on a tap, and accept drops from the other
        // tiles.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline is available only from API 21. It clips the picture to the rounded
        // background, so setCorners rounds the image as well; below API 21 only the background
        // rounds.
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
     * Sets both the resource and the background colour of the backdrop view behind the tiles.
     */
    public void setIvBackground(int resource , int color) {
        ivBackground.setImageResource(resource);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * Integer division splits the value, so 30 gives 15 on each side and 9 gives 4. The cast
     * depends on the container's parent using FrameLayout params.
     */
    public void setOuterMargin(int margin) {

        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Every tile gets half the value on each side, so neighbours sit a full margin apart and the
     * outer border gets half. For example, margin 12 gives 6 per side and a gap of 12 between
     * tiles. setRotation later replaces these margins.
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
     * All tiles get the same rotation, with each margin set to the angle's absolute value on every
     * side. For example, 20 degrees gives a margin of 20 and -20 degrees does too. Margins from
     * setInnerMargin are overwritten.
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
     * The drawables are the tiles' current backgrounds, so one call updates the radius on all
     * three tiles.
     */
    public void setCorners(int corners) {
        shapeDrawable1.setCornerRadius(corners);
        shapeDrawable2.setCornerRadius(corners);
        shapeDrawable3.setCornerRadius(corners);
    }

    /**
     * At least three URIs are required, or get throws IndexOutOfBoundsException. Each URI string
     * is treated as a file path and decoded to fit 700 by 700. ic_add is shown while loading and
     * no_image on failure.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        // Each tag holds the tile's current URI. onClick passes it to the editor and onDrag
        // exchanges it, so it must stay equal to the matching image_uris entry.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }

    @Override
    public void onClick(View view) {

        // Dispatches on view id, so views other than the three tiles do nothing.
        switch (view.getId()) {


            case R.id.iv_Image1:
                // The static name and URI tell onActivityResult, after ImageEditActivity returns,
                // which slot to update.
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

        // The tile changes only for a RESULT_OK result with the SELECT_URI code while isChanged is
        // true.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {

                        // The stored name selects the slot: "img1" maps to index 0, "img2" to 1
                        // and "img3" to 2. setImageURI loads the new picture without Picasso's 700
                        // by 700 resize.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // The name is cleared so that a later result cannot target this tile
                            // again by mistake.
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
                        // Cleared whether or not a name matched, so the next edit must set it
                        // again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Returning true for every event keeps each tile receiving the drag's events; only
        // ACTION_DROP acts.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // Swap the images and their URI tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Recovers the PassObject created in onLongClick, which holds the tile where the
                // drag started.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The views, their tags and their entries in image_uris are swapped.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // With the tags already exchanged, indexOf finds each URI's slot, and swapping
                // those slots keeps list order equal to tile order. indexOf returns the first
                // matching index, so both tags must be present in the list. A drop on the same
                // tile swaps an index with itself.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                return true;
        }
        return true;
    }

    /**
     * Starts a drag of the pressed tile in response to a long press.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // No data goes in the clip. The source view rides in the local state, which is visible
            // only within this activity.
            ClipData data = ClipData.newPlainText("","");


            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);

            PassObject pasobject = new PassObject(v);
            v.startDrag(data,shadow,pasobject , 0);
            // Consuming the long press stops the click listener from firing as well.
            return true;
        }

    }

    /**
     * Holder for the dragged view, read back in onDrag through getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;

        }
    }
}
