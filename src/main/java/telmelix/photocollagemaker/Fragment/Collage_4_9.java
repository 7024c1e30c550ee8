/*
 * Shows a four-image collage and lets the user edit, swap and style the images. On creation it
 * points the shared static `image_uris` at the picker's selected list. It gives each of four
 * TouchImageViews its own rectangular GradientDrawable background, loads images with Picasso and
 * tags each view with its URI. A tap stores the slot name and URI in static fields of
 * CollageEditingActivity and opens ImageEditActivity; `onActivityResult` reads those fields back
 * to replace that slot's list entry, picture and tag. A long press starts a drag, and dropping on
 * another view swaps drawables, tags and list entries. The public setters for background, margins,
 * rotation and corners touch the views, so they need `onCreateView` to have run.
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

public class Collage_4_9 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_4_9";
    /**
     * Static, so it is shared by every instance of this fragment. After `bindView` it refers to
     * the same list object as `ImagePickerActivity.mSelectedImages`, so `set` and `swap` here
     * change that list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code for ImageEditActivity; `onActivityResult` acts on no other code.
     */
    public static final int SELECT_URI = 20;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;

    private View rootview;
    /**
     * Each view gets its own drawable so `setCorners` can reshape all four backgrounds. On API 21+
     * the clip-to-outline call makes the rounded background also clip the image.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, because the container adds it. `bindView` must
        // run before `setImages`, which reads `image_uris` and the image fields that `bindView`
        // fills.
        rootview = inflater.inflate(R.layout.fragment_collage_4_9, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // This is a reference assignment, not a copy.
        image_uris = ImagePickerActivity.mSelectedImages;
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0.0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0.0f);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0.0f);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0.0f);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each view takes three roles: a long press starts a drag, a tap opens the editor, and the
        // view is also a drop target for the other views.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // `setClipToOutline` exists only from API 21. On older devices the corner radius shapes
        // only the background colour, not the image.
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
     * `id` is a drawable resource drawn in the background view, and `color` fills behind it.
     */
    public void setIvBackground(int id, int color) {
        ivBackground.setImageResource(id);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * The cast needs the container's parent layout to be a FrameLayout. Each side gets half the
     * value with integer division, so 20 gives 10 per side and 15 gives 7.
     */
    public void setOuterMargin(int leftright) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        p.setMargins(leftright / 2, leftright / 2, leftright / 2, leftright / 2);
        fl_Container_Fragment.setLayoutParams(p);
    }

    /**
     * Each image gets half the value on every side, so two neighbours add up to the full gap: 20
     * gives 10 + 10 between images but only 10 at the container edge. This overwrites margins set
     * by `setRotation`, and the reverse is also true.
     */
    public void setInnerMargin(int leftright) {
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        p1.setMargins(leftright / 2, leftright / 2, leftright / 2, leftright / 2);
        ivImg1.setLayoutParams(p1);

        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        p2.setMargins(leftright / 2, leftright / 2, leftright / 2, leftright / 2);
        ivImg2.setLayoutParams(p2);

        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        p3.setMargins(leftright / 2, leftright / 2, leftright / 2, leftright / 2);
        ivImg3.setLayoutParams(p3);

        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        p4.setMargins(leftright / 2, leftright / 2, leftright / 2, leftright / 2);
        ivImg4.setLayoutParams(p4);
    }

    /**
     * The margin equals the absolute rotation value in pixels, so -15 gives a 15 px margin on
     * every side and a -15 degree rotation of every image.
     */
    public void setRotation(int maxRotation) {
        int marg = Math.abs(maxRotation) ;
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        p1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(p1);
        ivImg1.setRotation(maxRotation);

        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        p2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(p2);
        ivImg2.setRotation(maxRotation);

        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        p3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(p3);
        ivImg3.setRotation(maxRotation);

        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        p4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(p4);
        ivImg4.setRotation(maxRotation);
    }

    /**
     * The radius is applied to all four background drawables at once. The radius in `bindView`
     * starts at 0, which gives square corners.
     */
    public void setCorners(int rad) {
        shapeDrawable1.setCornerRadius(rad);
        shapeDrawable2.setCornerRadius(rad);
        shapeDrawable3.setCornerRadius(rad);
        shapeDrawable4.setCornerRadius(rad);
    }

    /**
     * Needs at least four entries in image_uris; get(0) to get(3) throw IndexOutOfBoundsException
     * on a shorter list. Each entry's string form is opened as a file and scaled to fit 700x700.
     * ic_add shows while loading and no_image on failure.
     */
    private void setImages() {

        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);


        // Tags are set at once, not after loading. They hold the URIs that `onClick` hands to the
        // editor and that `onDrag` swaps.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // The slot name and URI pass to the editor through static fields of
        // CollageEditingActivity, not through intent extras. `onActivityResult` later reads
        // `SelectedImg` to know which view to update.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and so are OK results where the editor left `isChanged`
        // false.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The slot string picks both the list index and the view; for example
                        // "img3" updates index 2 and ivImg3. `setImageURI` loads the result
                        // straight into the view without Picasso's 700x700 resize.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a stale value cannot pick a view on a
                            // later result.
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
                        // This is reset whether or not a slot matched, so one edit is applied at
                        // most once.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }

        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Every action returns true. Returning true for ACTION_DRAG_STARTED is what makes the view
        // receive the later ACTION_DROP.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap images and their URI tags between the dragged view and the drop target
                ImageView newView = (ImageView) view;
                // The local state is the PassObject built in `dragTouchListener`; its `view` is
                // the view being dragged.
                PassObject poldView = (PassObject) event.getLocalState();
                ImageView oldView = (ImageView) poldView.view;

                Drawable dragimage = oldView.getDrawable();
                oldView.setImageDrawable(newView.getDrawable());
                newView.setImageDrawable(dragimage);


                // After the tags are exchanged, `indexOf` finds each URI's current position and
                // swaps the entries so list order matches view order. For example, dragging ivImg1
                // (A) onto ivImg3 (C) puts A on ivImg3 and C on ivImg1. Then `indexOf(A)` is 0 and
                // `indexOf(C)` is 2, and swapping those gives C at index 0 and A at index 2. A
                // drop on the dragged view itself swaps an index with itself and changes nothing.
                Uri tempTag;
                tempTag = (Uri) view.getTag();
                view.setTag(oldView.getTag());
                oldView.setTag(tempTag);
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()),
                        image_uris.indexOf(oldView.getTag()));
                break;
        }
        return true;
    }


    /**
     * The ClipData is empty because the source view travels as the local state. With flags 0 the
     * drag is not global, and its local state is only available inside this activity.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject obj = new PassObject(view);
            view.startDrag(data, shadowBuilder, obj, 0);
            return true;
        }
    }

    /**
     * Wraps the source view so `onDrag` can read it from `getLocalState`.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
