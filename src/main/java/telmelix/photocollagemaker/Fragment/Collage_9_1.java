/*
 * Shows a nine-slot photo collage, with each TouchImageView filled from a shared static list of
 * image Uris that is taken from the multi-image picker when the view is created. A tap on a slot
 * writes that slot's key and Uri into static fields of CollageEditingActivity and opens
 * ImageEditActivity; on a successful result, onActivityResult reads those statics back and
 * replaces that slot's image, tag and list entry. A long press starts a drag, and dropping on
 * another slot swaps both images and keeps the list order matching the slots. The host calls
 * public setters to change background, margins, rotation and corner radius. bindView must run
 * before setImages, which writes into the views it binds.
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

/**
 * Acts as its own click and drag listener for all nine image views; long presses go to a separate
 * inner listener.
 */
public class Collage_9_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_9_1";

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult;
     * results with any other code are ignored.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so it outlives this fragment instance and is shared by any code reading it. Index i
     * holds the Uri for slot i+1; setImages, onActivityResult and onDrag all rely on that mapping.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * Root container of the slots; setOuterMargin casts its layout params to
     * FrameLayout.LayoutParams, so its parent in the layout must be a FrameLayout.
     */
    LinearLayout fl_Container_Fragment;

    ImageView ivBackground;

    /**
     * Slot views; each one's tag holds the Uri now shown in it, and onClick and onDrag read the
     * tag rather than the list.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7,
            ivImg8, ivImg9;

    private View rootview;

    Uri u1, u2;

    /**
     * Kept as fields, one per slot, because each is set as a slot's background and setCorners
     * changes their radius later. Each starts as a rectangle with a zero radius, filled with the
     * primary colour.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3,
            shapeDrawable4, shapeDrawable5, shapeDrawable6, shapeDrawable7,
            shapeDrawable8, shapeDrawable9;

    /**
     * Inflates the layout, binds and configures the slots, then loads the images. The order
     * matters: setImages dereferences the views that bindView assigns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater
                .inflate(R.layout.fragment_collage_9_1, container, false);

        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // Assigns a reference, so this field and the picker's field point at the same list; set
        // and swap calls below change what the picker's field sees as well.
        image_uris = ImagePickerActivity.mSelectedImages;


        // Each slot gets its own drawable instead of one shared instance, so every slot's
        // background is a separate object.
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

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable7 = new GradientDrawable();
        shapeDrawable7.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable7.setCornerRadius(0);
        shapeDrawable7.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable8 = new GradientDrawable();
        shapeDrawable8.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable8.setCornerRadius(0);
        shapeDrawable8.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable9 = new GradientDrawable();
        shapeDrawable9.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable9.setCornerRadius(0);
        shapeDrawable9.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = (LinearLayout) rootview
                .findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);




        // Every slot is wired the same way: a long press starts a drag, a tap opens the editor,
        // the slot accepts drops, and its own shape drawable becomes its background.
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A new listener instance is made per slot; the listener holds no state, so this only
        // costs allocations.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        // setClipToOutline exists from API 21; it clips the image to the background drawable's
        // outline, so a corner radius set through setCorners also rounds the photo. On older
        // versions only the background shape changes.
        if (Build.VERSION.SDK_INT >= 21)
            ivImg1.setClipToOutline(true);


        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg2.setClipToOutline(true);

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg3.setClipToOutline(true);
        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg4.setClipToOutline(true);

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg5.setClipToOutline(true);

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg6.setClipToOutline(true);


        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg7.setClipToOutline(true);


        ivImg8 = (TouchImageView) rootview.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);
        ivImg8.setBackground(shapeDrawable8);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg8.setClipToOutline(true);


        ivImg9 = (TouchImageView) rootview.findViewById(R.id.iv_Image9);
        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
        ivImg9.setBackground(shapeDrawable9);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg9.setClipToOutline(true);


    }

    /**
     * Sets both the image resource and a solid background colour on the same view, so the colour
     * shows wherever the resource is transparent or does not cover the view.
     */
    public void setIvBackground(int id, int color) {
        ivBackground.setImageResource(id);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * Each side gets half of the value, using integer division: marg 10 gives 5 on every side, and
     * marg 7 gives 3.
     */
    public void setOuterMargin(int marg) {
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment
                .getLayoutParams();
        pr.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    /**
     * Every slot gets half the value on each side, so two neighbouring slots are separated by the
     * full value: marg 10 gives 5 + 5 = 10 between them. The casts require each slot's parent to
     * be a LinearLayout.
     */
    public void setInnerMargin(int marg) {

        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg1.setLayoutParams(pr);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr1.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg2.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5
                .getLayoutParams();
        pr5.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6
                .getLayoutParams();
        pr6.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg6.setLayoutParams(pr6);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7
                .getLayoutParams();
        pr7.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg7.setLayoutParams(pr7);

        LinearLayout.LayoutParams pr8 = (LinearLayout.LayoutParams) ivImg8
                .getLayoutParams();
        pr8.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg8.setLayoutParams(pr8);

        LinearLayout.LayoutParams pr9 = (LinearLayout.LayoutParams) ivImg9
                .getLayoutParams();
        pr9.setMargins(marg / 2, marg / 2, marg / 2, marg / 2);
        ivImg9.setLayoutParams(pr9);
    }

    /**
     * Rotates every slot by the same angle and uses the absolute angle as a margin on all four
     * sides. Angle -15 gives rotation -15 and margin 15. This margin overwrites the one set by
     * setInnerMargin, and a later setInnerMargin call overwrites it in turn.
     */
    public void setRotation(int angle) {


        // The absolute value keeps the margin non-negative for negative angles, which setMargins
        // would otherwise take as negative spacing.
        int marg = Math.abs(angle);

        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr);
        ivImg1.setRotation(angle);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr1);
        ivImg2.setRotation(angle);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(angle);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(angle);
        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5
                .getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(angle);
        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6
                .getLayoutParams();
        pr6.setMargins(marg, marg, marg, marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(angle);
        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7
                .getLayoutParams();
        pr7.setMargins(marg, marg, marg, marg);
        ivImg7.setLayoutParams(pr7);
        ivImg7.setRotation(angle);
        LinearLayout.LayoutParams pr8 = (LinearLayout.LayoutParams) ivImg8
                .getLayoutParams();
        pr8.setMargins(marg, marg, marg, marg);
        ivImg8.setLayoutParams(pr8);
        ivImg8.setRotation(angle);
        LinearLayout.LayoutParams pr9 = (LinearLayout.LayoutParams) ivImg9
                .getLayoutParams();
        pr9.setMargins(marg, marg, marg, marg);
        ivImg9.setLayoutParams(pr9);
        ivImg9.setRotation(angle);
    }

    /**
     * Changes the radius on the drawables already used as slot backgrounds, so no view needs to be
     * rebound. The rounding also clips the photo only where setClipToOutline was enabled in
     * bindView.
     */
    public void setCorners(int corres) {
        shapeDrawable1.setCornerRadius(corres);
        shapeDrawable2.setCornerRadius(corres);
        shapeDrawable3.setCornerRadius(corres);
        shapeDrawable4.setCornerRadius(corres);
        shapeDrawable5.setCornerRadius(corres);
        shapeDrawable6.setCornerRadius(corres);
        shapeDrawable7.setCornerRadius(corres);
        shapeDrawable8.setCornerRadius(corres);
        shapeDrawable9.setCornerRadius(corres);

    }

    /**
     * Needs at least nine entries in image_uris, or get(8) throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a filesystem path, and each bitmap is resized to fit 700x700
     * whatever its aspect ratio.
     */
    private void setImages() {

        // Picasso loads in the background: the add icon shows until the load finishes, and the
        // no-image drawable is shown if it fails. The view is the only target, so nothing else is
        // told about a failure.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg4);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg5);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg6);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(6).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg7);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(7).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg8);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(8).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg9);

        // Tags are set right away, before the asynchronous loads finish, so a tap or drop during
        // loading already sees the right Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));
        ivImg9.setTag(image_uris.get(8));


    }

    /**
     * Each case does the same thing: it stores the slot key "imgN" and the slot's tagged Uri in
     * static fields of CollageEditingActivity, then opens ImageEditActivity with SELECT_URI.
     * onActivityResult depends on that key to know which slot to update.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:

                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();

                // Started from the fragment instead of the activity, so the result is sent to this
                // fragment's onActivityResult.
                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;


            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;


            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();

                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave every slot and the statics as they were, including the
        // stored slot key.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:

                    // Even with RESULT_OK, nothing is replaced unless the shared isChanged flag
                    // was set; the shown code only reads it here and clears it at the end of this
                    // block.
                    if (CollageEditingActivity.isChanged) {
                        // The key maps to a list index one lower than its number: "img1" goes to
                        // index 0, and "img9" goes to index 8.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            // Updates the list, the visible image and the tag together so that
                            // later taps, drops and list readers all see the same edited Uri.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the image directly on this thread, without
                            // Picasso's 700x700 resize, placeholder or error drawable.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key means a later result with no new tap matches no
                            // branch.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7, CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img9")) {
                            image_uris.set(8, CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset after any branch, and also when no key matched, so one change is
                        // used at most once.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;


                default:
                    break;
            }
        }

    }


    /**
     * Starts a drag from a long-pressed slot. Returning true marks the long press as handled, so
     * the same touch does not also fire onClick and open the editor.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty; the useful payload goes in the local state object, which is
            // only delivered to drag listeners inside the same activity.
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            // The flags are 0, so no global drag across apps is requested. The default shadow
            // builder draws a copy of the view under the finger.
            view.startDrag(data, shadowBuilder, passObj, 0);
            return true;

        }
    }

    /**
     * Holds a reference to the dragged view, so the drop handler can reach the source slot through
     * getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }

    }


    /**
     * Returns true for every action, including ACTION_DRAG_STARTED, which is what lets each slot
     * go on receiving events for that drag, including the drop. Every other action is ignored.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:

                // Swap the images and their Uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The cast works only for drags started by dragTouchListener; that is the only
                // code shown that sets this local state.
                PassObject passObj = (PassObject) event.getLocalState();

                ImageView Oldview = (ImageView) passObj.view;

                // The source's drawable is saved first, because the next line overwrites it with
                // the target's drawable.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);


                // Tags are swapped in the same way as the drawables, so each view's tag still
                // names the image it now shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Runs after the tag swap, so v's tag is now the dragged Uri and Oldview's tag is
                // the target's Uri. Example: dragging slot 2 (Uri B at index 1) onto slot 5 (Uri E
                // at index 4) gives indexOf(B)=1 and indexOf(E)=4, and swapping them puts E at 1
                // and B at 4, matching the slots. indexOf returns the first match, so when two
                // slots hold equal Uris the list may not follow the views. Dropping a slot on
                // itself swaps an index with itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;

        }
        // Returning true from every event also tells the system the drop was accepted.
        return true;
    }

}
