/*
 * Shows a four-cell collage, filling each TouchImageView cell through Picasso from the first four
 * entries of the picker's shared image list and tagging each cell with its Uri. Tapping a cell
 * stores the cell name and Uri in static fields of CollageEditingActivity and opens
 * ImageEditActivity. On an OK result with the change flag set, the matching cell and list slot
 * take the new Uri. Long-pressing a cell starts a drag, and dropping it on another cell swaps
 * their drawables, tags and list slots. The public setters change background, margins, rotation
 * and corners, and they need onCreateView to have run first because they use the views bound
 * there.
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

public class Collage_4_17 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_4_17";
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    /**
     * bindView points this at the same list object as ImagePickerActivity.mSelectedImages, so the
     * set and swap calls below change the picker's list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * Request code sent with the edit activity and matched again in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    Uri u1, u2;
    /**
     * One background per cell, kept as fields so setCorners can change their radius after they are
     * attached.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_17, container, false);
        // bindView must run before setImages, which writes into the views it looks up.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the views and gives each cell its own rectangle in colorPrimary with zero radius.
     * It also wires the click, long-click and drag listeners of every cell to this fragment.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;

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

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On Lollipop and later, clipping to the outline makes the image follow the background's
        // shape, so corners set by setCorners cut the picture too. Older versions keep square
        // image corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }


        // Cells two to four are set up the same way as cell one, each with its own drawable.
        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }
    }

    /**
     * Bg is a drawable resource shown as the image, and color fills behind it, showing through any
     * transparent parts.
     */
    public void setIvBackground(int Bg, int color) {
        ivBackground.setImageResource(Bg);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * The cast needs the container's parent to be a FrameLayout. Each side gets half the value in
     * pixels, with integer division, so 15 gives 7 per side.
     */
    public void setOuterMargin(int mergin) {
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(mergin / 2, mergin / 2, mergin / 2, mergin / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }
    /**
     * Every cell gets half the value on each side, so two neighbouring cells leave a full gap
     * between them: 20 gives 10 + 10. Each cell's parent must be a LinearLayout for the cast.
     */
    public void setInnerMargin(int mergin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(mergin / 2, mergin / 2, mergin / 2, mergin / 2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(mergin / 2, mergin / 2, mergin / 2, mergin / 2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(mergin / 2, mergin / 2, mergin / 2, mergin / 2);
        ivImg3.setLayoutParams(pr3);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(mergin / 2, mergin / 2, mergin / 2, mergin / 2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * Rotates each cell by the given degrees about its own centre and sets all its margins to the
     * absolute value. A rotation of -15 gives 15-pixel margins, replacing whatever setInnerMargin
     * set.
     */
    public void setRotation(int mergin) {

        int marg = Math.abs(mergin);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(mergin);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(mergin);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(mergin);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(mergin);
    }

    /**
     * These drawables are the cells' backgrounds, so on Lollipop and later, with outline clipping
     * on, the radius shapes both the frame and the image.
     */
    public void setCorners(int corner) {
        shapeDrawable1.setCornerRadius(corner);
        shapeDrawable2.setCornerRadius(corner);
        shapeDrawable3.setCornerRadius(corner);
        shapeDrawable4.setCornerRadius(corner);
    }

    /**
     * The list needs at least four entries, or get() throws. Each Uri's string form is used as a
     * file path, and every image is scaled to fit 700 x 700.
     */
    private void setImages() {

        // Picasso loads in the background and shows ic_add until the image is ready, or no_image
        // if loading fails. centerInside keeps the aspect ratio within the 700 box.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        // Tags are set right away, whether or not loading succeeds, and onClick and onDrag read
        // each cell's Uri from here.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    /**
     * The intent carries no extras, so the cell name and Uri go through static fields of
     * CollageEditingActivity, which onActivityResult reads back.
     */
    @Override
    public void onClick(View view) {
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
        // Only OK results are handled, and a cancelled edit leaves SelectedImg as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Even on an OK result, nothing changes unless the edit activity set
                    // isChanged.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Unlike setImages, the view loads this Uri itself, without Picasso's
                            // 700 x 700 resize.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name stops a later result from matching this cell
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset after handling, whether or not any cell name matched.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every event, ACTION_DRAG_STARTED included, lets each cell keep
        // getting events for the drag, but only ACTION_DROP does anything.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap drawables and uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, holding the cell the
                // drag started from. Dropping a cell onto itself swaps it with itself, so nothing
                // changes.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags are swapped along with the drawables, so each cell's Uri still matches
                // the picture it shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf on v's new tag finds the source's old slot, and the
                // reverse. For example, dragging cell 1 (A, index 0) onto cell 3 (C, index 2)
                // gives swap(0, 2), so the list reads C, _, A. If the same Uri is in the list
                // twice, indexOf returns the first match, so both indexes can name the same slot.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }

    /**
     * Carries the dragged view as the drag's local state, which only code in this app's process
     * can read.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Starts a drag on long press. The ClipData is empty because the drop handler reads only the
     * local state, and the shadow is drawn from the pressed cell.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Flags 0 keeps the drag within this app's window.
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so lifting the finger does not also trigger
            // onClick.
            return true;
        }
    }
}
