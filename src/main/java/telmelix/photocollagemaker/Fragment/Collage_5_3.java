/*
 * Shows five chosen photos as a collage slot layout, and lets the user edit one by tapping it or
 * exchange two by long-pressing one and dropping it on another. onCreateView inflates the layout,
 * then bindView wires the views and setImages loads the photos, so the fields the public setters
 * use only exist after that first pass. The static image_uris list refers to the same list object
 * as ImagePickerActivity.mSelectedImages, so edits and swaps made here change that list too. A tap
 * hands the slot name and its Uri to the editor through static fields on CollageEditingActivity,
 * and onActivityResult reads them back.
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
 * The fragment itself is the click and drag listener for all five image views, and it tells them
 * apart by view id on click and by the target view on drop.
 */
public class Collage_5_3 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_5_3";
    private View rootview;

    /**
     * Static, so every instance and any other class sees the same list; bindView replaces it each
     * time a view is created.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code for the editor; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int SELECT_URI = 20;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    Uri u1, u2;
    /**
     * One drawable per slot, kept as fields so setCorners can change their radius after the
     * backgrounds are set.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    GradientDrawable shapeDrawable5;
    /**
     * The container whose margins setOuterMargin changes; that method casts its params to
     * FrameLayout.LayoutParams, so its parent in the layout must be a FrameLayout.
     */
    LinearLayout fl_Container_Fragment;

    public Collage_5_3() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_5_3, container, false);
        // bindView must come first: setImages writes into the ivImg fields that bindView assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Plain reference assignment, so set and swap calls on image_uris change the picker's list
        // as well.
        image_uris = ImagePickerActivity.mSelectedImages;
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        // A radius of 0 gives square corners until setCorners is called.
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

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);


        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Each view is both a drag source, through the long-click listener, and a drop target,
        // through the drag listener, so any slot can be swapped with any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; with it, the photo is clipped to the
        // background's rounded outline, while older devices round only the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }

    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a resolved color value, not a
     * color resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * The margin is halved on every side with integer division: 20 gives 10 on each edge, and 15
     * gives 7.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each slot gets half the margin on all sides, so two neighbouring slots together leave the
     * full value between them: 20 gives 10 + 10 = 20 px. The container edges get only 10. The
     * casts require each view's parent to be a LinearLayout.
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

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg5.setLayoutParams(pr5);
    }

    /**
     * The same number serves as degrees of rotation and as pixels of margin: -15 rotates each slot
     * by -15 degrees and sets a margin of 15 on every side. This writes the same layout params as
     * setInnerMargin, so whichever of the two runs last decides the margins.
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

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);

    }

    /**
     * The views hold these same drawable instances as their backgrounds, so the new radius shows
     * on all five slots without setting the backgrounds again.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }

    /**
     * image_uris.get(4) throws if fewer than five images were picked. Each Uri's string form is
     * used as a file path, and images are resized to fit 700 x 700 px.
     */
    private void setImages() {
        // Picasso loads asynchronously. The placeholder shows until the load finishes, and the
        // error drawable shows if the file can't be read; centerInside keeps the aspect ratio
        // inside the 700 x 700 box.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        // The tags are set right away, not when loading finishes, and are what onClick and onDrag
        // read to learn which Uri a slot holds.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onClick(View view) {
        // Each case stores the slot name and its current Uri in static fields before launching the
        // editor, because the result code alone doesn't say which slot was tapped.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with SELECT_URI.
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
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the slots unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_URI:
                        // isChanged is set outside this class; if it's false the edited Uri is
                        // ignored and SelectedImg keeps its old value.
                        if (CollageEditingActivity.isChanged) {
                            // The stored slot name picks the index: img1 is 0 and img5 is 4. The
                            // new Uri replaces the list entry and the tag, so a later tap or drag
                            // uses the edited image. setImageURI loads the full image without
                            // Picasso's 700 px resize.
                            if (CollageEditingActivity.SelectedImg.equals("img1")) {
                                image_uris.set(0, CollageEditingActivity.selectedUri);
                                ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                                ivImg1.setTag(CollageEditingActivity.selectedUri);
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
                            }
                            // Cleared so a later result without an edit doesn't apply the same Uri
                            // again.
                            CollageEditingActivity.isChanged = false;
                        }
                        break;
                }
        }
    }


    /**
     * Wraps the dragged view as the drag's local state, which onDrag reads back to find the source
     * view.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty; the drop handler uses only the local state, which is
            // delivered only within the same activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the click listener doesn't also open the
            // editor.
            return true;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Only drops are handled. Other actions fall through to return true, and answering true to
        // the drag-started event is what lets each view receive the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // swap the images and their Uri tags between the dragged and the target view
                ImageView view = (ImageView) v;
                // Dropping a view on itself swaps its drawable and tag with itself and changes
                // nothing.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) (passObj.view);

                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags are swapped along with the drawables so that a later tap edits the Uri
                // actually shown, and image_uris follows them.
                Uri imgUri = ((Uri) ((View) v).getTag());
                ((ImageView) v).setTag(Oldview.getTag());
                ((ImageView) Oldview).setTag(imgUri);
                // After the tag swap, indexOf finds each Uri's first position in the list:
                // dragging slot 1 onto slot 4 exchanges entries 0 and 3. If both slots hold equal
                // Uris, both indexes match and the swap has no effect.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }
}
