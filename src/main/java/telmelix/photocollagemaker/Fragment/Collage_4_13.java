/*
 * Shows a four-cell photo collage: it inflates the layout, wires each of the four TouchImageViews
 * for tap, long-press drag and drop, and loads the first four entries of the shared picker list
 * into them. Public setters let the host change the background, margins, tilt and corner radius of
 * the cells after the view exists. Tapping a cell records the cell and its Uri in static fields of
 * CollageEditingActivity and starts ImageEditActivity, and onActivityResult reads the outcome back
 * from those same static fields. Dropping one cell on another swaps their drawables, their Uri
 * tags and their entries in image_uris, so list order keeps matching cell order.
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

public class Collage_4_13 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code sent with startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares it; bindView replaces it with the picker's
     * own list object, so set and swap calls here also change ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = "Collage_4_13";
    /**
     * One background drawable per cell, kept as fields so setCorners can change each radius later;
     * on API 21+ each cell is clipped to its drawable's outline.
     */
    GradientDrawable shapeDrawable2, shapeDrawable1, shapeDrawable3, shapeDrawable4;
    Uri u1, u2;
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_13, container, false);

        // bindView must run first, since setImages writes into the ivImg fields it assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

        // Every drawable starts as a square-cornered rectangle filled with the primary color,
        // which shows around and behind a cell's image.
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

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        // Its layout params are later cast to FrameLayout.LayoutParams in setOuterMargin, so this
        // container's parent in the layout must be a FrameLayout.
        fl_Container_Fragment = (LinearLayout) (rootview.findViewById(R.id.fl_Container_Fragment));
        ivBackground = (ImageView) (rootview.findViewById(R.id.iv_Background));

        ivImg1 = (TouchImageView) (rootview.findViewById(R.id.iv_Image1));
        // A long press starts a drag, a plain tap opens the editor, and the same cell also accepts
        // drops from the other cells; the three steps repeat for every cell.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21, so older devices draw the image without
        // clipping it to the rounded background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }


        ivImg2 = (TouchImageView) (rootview.findViewById(R.id.iv_Image2));
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }


        ivImg3 = (TouchImageView) (rootview.findViewById(R.id.iv_Image3));
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) (rootview.findViewById(R.id.iv_Image4));
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }
    }

    /**
     * recID is drawn as the image while ColorField fills the view behind it, so transparent parts
     * of the image show the color.
     */
    public void setIvBackground(int recID, int ColorField) {
        ivBackground.setImageResource(recID);
        ivBackground.setBackgroundColor(ColorField);
    }

    /**
     * Half the margin goes on each side with integer division; margin 20 gives 10 on every side,
     * margin 5 gives 2.
     */
    public void setOuterMargin(int margin) {
        android.widget.FrameLayout.LayoutParams pr1 = (android.widget.FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Each cell gets margin/2 per side, so two neighbouring cells end up margin apart; with the
     * same value passed to setOuterMargin, the edge gap is also margin/2 + margin/2.
     */
    public void setInnerMargin(int margin) {
        android.widget.LinearLayout.LayoutParams pr1 = (android.widget.LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);

        android.widget.LinearLayout.LayoutParams pr2 = (android.widget.LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

        android.widget.LinearLayout.LayoutParams pr3 = (android.widget.LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr3);

        android.widget.LinearLayout.LayoutParams pr4 = (android.widget.LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg4.setLayoutParams(pr4);

    }

    /**
     * Rotation is in degrees and applied to each cell; the margin becomes its absolute value, so
     * -15 gives 15 on every side, shrinking the cells as the tilt grows and replacing any margin
     * from setInnerMargin.
     */
    public void setRotation(int rotation) {
        int marg = Math.abs(rotation);
        android.widget.LinearLayout.LayoutParams pr1 = (android.widget.LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        android.widget.LinearLayout.LayoutParams pr2 = (android.widget.LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        android.widget.LinearLayout.LayoutParams pr3 = (android.widget.LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        android.widget.LinearLayout.LayoutParams pr4 = (android.widget.LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

    }

    /**
     * The drawables are the cells' backgrounds, so the new radius changes each cell's rounded
     * outline without rebinding any view.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }

    /**
     * The picker list must hold at least four entries, or get(3) throws IndexOutOfBoundsException.
     * Each Uri's string form is opened as a file path, and images are scaled to fit 700x700 before
     * display.
     */
    private void setImages() {
        // The placeholder shows while the file loads and the error drawable replaces it if loading
        // fails.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        // Each tag holds its cell's current Uri; onClick reads it, onDrag swaps it and
        // onActivityResult replaces it, so the tag is what links a cell to its entry in
        // image_uris.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {

        // Each case publishes the cell's key, "img1" to "img4", and its current Uri through static
        // fields, which onActivityResult later matches to pick the cell to update.
        switch (view.getId()) {
            case R.id.iv_Image1:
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
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);

                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing changes unless the result is RESULT_OK and isChanged is set; otherwise the cell
        // keeps its image and tag.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {

                        // The key picks both the list index and the view; setImageURI loads the
                        // edited image at full size, unlike the 700x700 Picasso load in setImages.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key means a later result that arrives without a new tap
                            // matches no cell.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";

                        }
                        // Reset so the next result needs its own change before any cell is
                        // updated.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Only ACTION_DROP does work, but true is returned for every event, including
        // ACTION_DRAG_STARTED, which keeps this view receiving the rest of the drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // v is the drop target and the local state carries the source view that
                // onLongClick packed into a PassObject.
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // After the tag swap, each index is found by its tag value; dragging cell 1
                // holding A onto cell 3 holding C finds A at 0 and C at 2, so the list becomes C,
                // B, A, D like the cells. Dropping a cell on itself swaps one index with itself
                // and changes nothing.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }

        return true;
    }

    /**
     * Starts a drag on long press, passing the pressed view so onDrag knows which cell to swap
     * with.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty because the payload travels as local state, which only
            // reaches views in the same activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);

            // Flags 0 start an ordinary drag; the shadow is a copy of the pressed cell.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }

    /**
     * Wraps the drag source view so onDrag can read it back from DragEvent.getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }


}
