/*
 * Shows a four-cell photo collage and lets the host screen restyle it and the user rearrange or
 * edit its images. onCreateView inflates the layout, binds the four TouchImageViews and loads the
 * first four entries of the picked-image list into them. The public setters (background, margins,
 * rotation, corners) use the views bound there, so they only work after onCreateView has run. A
 * tap passes the cell key and its Uri through static fields on CollageEditingActivity to
 * ImageEditActivity, and onActivityResult reads the same statics back. A long-press drag onto
 * another cell swaps the two images, their Uri tags and their positions in the shared list.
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

public class Collage_4_8 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_4_8";
    /**
     * Static and shared: bindView points it at the same list object as
     * ImagePickerActivity.mSelectedImages, so the set() and swap() calls below change that list
     * too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * Request code for the editor launch in onClick; onActivityResult only acts when it sees this
     * code.
     */
    public static final int SELECT_URI = 20;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    LinearLayout fl_Container_Fragment;

    /**
     * One background per cell, kept as fields so setCorners can change their radius later; with
     * clipToOutline on, the image is clipped to this background's outline.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;

    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_8, container, false);
        // Must run before setImages, which loads into the ivImg fields that bindView assigns.
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Assigns the reference, not a copy; every later change to image_uris is visible through
        // mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        // A square rectangle in the primary color that shows wherever the image does not cover the
        // cell.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0f);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0f);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0f);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Long press starts a drag, a tap opens the editor, and the drag listener lets this cell
        // accept drops from the other cells.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21, so older devices keep square image corners
        // whatever setCorners is given.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg4.setClipToOutline(true);
        }

    }

    /**
     * colorId goes straight to setBackgroundColor, so it is used as an ARGB color value, not
     * looked up as a resource.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Each side gets half the value with integer division, e.g. 20 gives 10 per side and 5 gives
     * 2. The cast requires the container's parent to use FrameLayout.LayoutParams.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets margin/2 on every side, so two neighbouring cells end up a full margin apart:
     * with 20, that is 10 + 10. This writes the same layout params as setRotation, so whichever
     * runs last decides the margins.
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

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * The margin in pixels equals the absolute angle in degrees: -15 rotates each cell by -15 and
     * gives 15 on every side. This shrinks the cells so their rotated corners stay closer to their
     * slots. It overwrites any margin from setInnerMargin.
     */
    public void setRotation(int rotation) {
        int marg = Math.abs(rotation);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);
    }

    /**
     * Changes the drawables that are already the cell backgrounds, so the rounding reaches the
     * images through the outline clipping set in bindView.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }

    /**
     * The list needs at least four entries; with fewer, get() throws IndexOutOfBoundsException.
     * Each Uri's string form is used as a file path, and each image is decoded to fit 700x700.
     */
    private void setImages() {

        /* 1st image  */
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        /* 2nd image  */
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        /* 3rd image  */
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        /* 4th image  */
        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        // The tag holds the Uri each cell shows. onClick hands it to the editor, and onDrag swaps
        // it along with the drawable.
        ivImg1.setTag(Collage_4_8.image_uris.get(0));
        ivImg2.setTag(Collage_4_8.image_uris.get(1));
        ivImg3.setTag(Collage_4_8.image_uris.get(2));
        ivImg4.setTag(Collage_4_8.image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The key and Uri are left in statics because the result intent is not read;
                // onActivityResult uses SelectedImg to find the cell to update.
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
        // A cancelled editor, or one that returns without isChanged, leaves the cell, its tag and
        // the list as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list index is the cell number minus one. setImageURI shows the
                            // new Uri directly, without the 700x700 Picasso resize used in
                            // setImages.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Cleared so a stale key can't match a later result.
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
                        // Reset so that a later OK result with no edit doesn't apply this Uri
                        // again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    /**
     * Starts a drag on long press. The clip carries no data; the source view travels as local
     * state, which only views in this same activity can read.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        /**
         * Signals that a user has long pressed on a View.
         *
         * @param v The View that was clicked.  @return true if the callback consumed the long click, false otherwise.
         */
        @Override
        public boolean onLongClick(View v) {

            // The drop handler never reads this clip; startDrag just needs one to be passed.
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Flags 0 means no special drag flags are set. Returning true consumes the long press,
            // so the tap handler does not also open the editor.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }

    }

    /**
     * Carries the dragged source view to the drop target through the DragEvent local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Called to handle a drag event.
     *
     * @param v     The View that received the drag event.
     * @param event The {@link android.view.DragEvent} object for the drag event.
     * @return {@code true} if the drag event was handled successfully, or {@code false}
     * if the drag event was not handled.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        // It returns true for every action, including ACTION_DRAG_STARTED. That is what keeps each
        // cell receiving the later ACTION_DROP.
        int dragevent = event.getAction();

        switch (dragevent) {
            // Only the drop is handled. Enter, exit and end events fall through without changing
            // anything.
            case DragEvent.ACTION_DROP:
                // Gets the item containing the dragged data
                PassObject passObj = (PassObject) event.getLocalState();
                // The local state must be the PassObject set in onLongClick, and its view must be
                // an ImageView for this cast.
                ImageView Oldview = (ImageView) passObj.view;

                // Swap drawables and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // A three-step swap through a temporary variable, so neither drawable is lost when
                // the first setImageDrawable runs.
                Drawable transitionDrawable = (Drawable) Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The tags are swapped too, so each cell's Uri keeps matching the image it now
                // shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Runs after the tag swap, and indexOf matches by equals, to find where each Uri
                // sits in the list. Example: cell 1 (A at index 0) dropped on cell 3 (C at index
                // 2) leaves v tagged A and Oldview tagged C. The swap of indexes 0 and 2 gives [C,
                // B, A, D], matching the cells. Dropping a cell onto itself swaps an index with
                // itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }
}
