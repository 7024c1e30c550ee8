/*
 * Lays out five photos from the picker's selection on one collage screen, and lets the user
 * restyle, edit and rearrange them. onCreateView inflates the layout and bindView wires the five
 * TouchImageViews and their backgrounds. setImages then loads the first five selected Uris and
 * stores each one as its view's tag, so each tag records which Uri that view currently shows. A
 * tap hands the tag to ImageEditActivity through static fields on CollageEditingActivity, and
 * onActivityResult writes the edited Uri back into the view, its tag and image_uris. A long press
 * starts a drag, and a drop swaps pictures, tags and list entries between two views.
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
 * Acts as the click and drag listener for all five image views, so both callbacks work out from
 * the view they receive which slot is involved.
 */
public class Collage_5_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_5_5.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult acts only on
     * results that carry it.
     */
    public static final int SELECT_URI = 20;

    private View rootview;

    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    LinearLayout fl_Container_Fragment;
    /**
     * Static, so it is shared by every instance of this fragment; bindView replaces the initial
     * empty list with the picker's list object itself, so set and swap calls here also change
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    /**
     * Each view gets its own drawable instance, and setCorners updates all five together.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5;
    Uri u1,u2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages writes into the views that
        // bindView looks up; both run again each time the view is recreated.
        rootview = inflater.inflate(R.layout.fragment_collage_5_5, container, false);
        bindView();
        setImages();
        return rootview;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindView()
    {
        // setImages reads indexes 0 to 4 from this list, so it must hold at least five Uris by the
        // time the view is created, or get throws IndexOutOfBoundsException.
        image_uris= ImagePickerActivity.mSelectedImages;

        // Radius 0 makes each background start as a square-cornered colorPrimary fill behind its
        // photo; setCorners later changes the radius.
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


        // setOuterMargin casts this container's layout params to FrameLayout.LayoutParams, so its
        // parent must be a FrameLayout.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The same wiring repeats for each of the five views: a long press starts a drag, a tap
        // opens the editor, and the view accepts drops from the others.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        // setClipToOutline exists from API 21; it clips the photo to its background's outline, so
        // rounded corners from setCorners also trim the picture. Below API 21 the photo is not
        // clipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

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

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }

    }

    /**
     * Sets both layers of the backdrop view: the resource is drawn as its image, and colorBack
     * fills the area behind it.
     */
    public void setIvBackground(int imgBackground, int colorBack) {
        ivBackground.setImageResource(imgBackground);
        ivBackground.setBackgroundColor(colorBack);
    }

    /**
     * Half the value goes on each side, using integer division: margin 9 gives 4 pixels per side.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each image gets margin/2 on every side, so two neighbours end up a full margin apart: margin
     * 10 puts 5 on each view and 10 between them. Each view's params are cast to
     * LinearLayout.LayoutParams, so every image must be a direct child of a LinearLayout.
     * setRotation later overwrites these margins, and this method overwrites its margins in turn.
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
     * Tilts every image by the given number of degrees around its centre and sets its margins to
     * the absolute angle, replacing margins from setInnerMargin: rotation -15 gives 15 on each
     * side and a -15 degree tilt.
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
     * Changes the drawables in place; each view picks up the new radius because it holds that
     * drawable as its background.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }

    /**
     * Starts five asynchronous Picasso loads; ic_add shows in each view until its load finishes.
     */
    private void setImages()
    {
        // The Uri's string form is opened as a plain file path. If no readable file is found
        // there, Picasso shows no_image. The bitmap is scaled to fit 700 by 700 pixels,
        // whatever the photo's aspect ratio.
        Picasso.with(getActivity()).
                load(new File(image_uris.get(0).toString())).
                resize(700, 700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg1);

        Picasso.with(getActivity()).
                load(new File(image_uris.get(1).toString())).
                resize(700, 700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg2);

        Picasso.with(getActivity()).
                load(new File(image_uris.get(2).toString())).
                resize(700, 700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg3);

        Picasso.with(getActivity()).
                load(new File(image_uris.get(3).toString())).
                resize(700, 700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg4);

        Picasso.with(getActivity()).
                load(new File(image_uris.get(4).toString())).
                resize(700, 700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg5);

        // The tags are set right away, before the loads finish, so onClick and onDrag can read
        // each Uri even while a placeholder is still showing.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    /**
     * Each case stores the tapped slot as "img1" to "img5", plus that slot's Uri, in static fields
     * on CollageEditingActivity, then opens ImageEditActivity. onActivityResult uses the same
     * string to find the slot again. The Intent carries no extras, so those fields are the only
     * hand-off shown here.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri= (Uri)ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class) ,SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri= (Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class) ,SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri= (Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class) ,SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri= (Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class) ,SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri= (Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class) ,SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to SELECT_URI with isChanged set has any effect; otherwise the
        // view keeps its old image and the static fields stay as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The slot string selects which view and which image_uris index to update;
                        // for example, "img3" writes index 2 and ivImg3. Clearing SelectedImg
                        // afterwards stops a later result from matching this slot again.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI loads outside Picasso, so the replaced image is not
                            // scaled to fit 700 by 700 like the first load.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // Reset after any handled change, even if SelectedImg matched no slot, so
                        // the next edit starts from false.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    /**
     * Returns true for every event, which registers this view for the rest of the drag, so any of
     * the five views can be a drop target; only ACTION_DROP changes anything.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                final ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, so v is the drop target
                // and Oldview is the view whose long press started the drag.
                final PassObject passObj = (PassObject) event.getLocalState();
                final View Oldview = (View) passObj.view;

                ImageView selectedImage = ((ImageView) Oldview);
                Drawable oldDraw = selectedImage.getDrawable();

                // Set the dragged source imageview as dragged target item
                selectedImage.setImageDrawable(view.getDrawable());

                // Set the target item dragged from source to imageView dropped
                view.setImageDrawable(oldDraw);

                // Exchange the tag

                Uri imgUri=(Uri)v.getTag();
                // The drawables, tags and image_uris entries swap. Dropping
                // a view onto itself leaves it unchanged.
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag exchange, v holds the source's Uri and Oldview holds the target's,
                // so indexOf finds both list positions, and swapping them keeps image_uris in the
                // same order as the views. If the list holds duplicate Uris, indexOf returns the
                // first match.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;

        }
        return true;
    }

    /**
     * Wraps the view a drag started from, so onDrag can read it back from getLocalState.
     */
    class PassObject{
        View view;

        PassObject(View v){
            view = v;
        }
    }

    /**
     * One instance is installed on each of the five views in bindView.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty, because the drop only uses the local state, which is
            // delivered only to views in this same activity.
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);

            // Passing Object passObj
            v.startDrag(data, shadowBuilder, passObj, 0);

            // Returning true consumes the long press, so the touch that ends it is not also
            // delivered to onClick.
            return true;

        }

    }

}
