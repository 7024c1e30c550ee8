/*
 * Shows a five-tile photo collage filled from the images chosen in ImagePickerActivity, and lets
 * the host change the background, margins, rotation and corner rounding through public setters.
 * onCreateView binds the views and shape drawables first, then loads the first five Uris into the
 * tiles, and each tile keeps its Uri as a view tag. Tapping a tile records its slot and Uri in
 * static fields of CollageEditingActivity and opens ImageEditActivity, and the result handler
 * reads those fields back to replace that tile. Long-pressing a tile starts a drag, and dropping
 * it on another tile swaps the pictures, the tags and the matching entries in image_uris.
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

public class Collage_5_4 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_5_4";
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult acts only on
     * results that carry it.
     */
    public static final int SELECT_URI = 20;

    private View                rootview;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;
    /**
     * Static, so every instance of this fragment shares one list; bindView points it at the
     * picker's selection list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    Uri u1,u2;
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5;

    LinearLayout fl_Container_Fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages writes into the tile views and
        // reads image_uris, and bindView sets both.
        rootview = inflater.inflate(R.layout.fragment_collage_5_4, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Plain reference assignment, so later set and swap calls on image_uris change the
        // picker's own list object as well.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Each tile gets its own drawable, all starting as square rectangles filled with
        // colorPrimary; setCorners later changes the radius on all five.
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

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1=(TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // Every tile gets the same three roles: long press starts a drag, click opens the editor,
        // and the tile accepts drops from other tiles.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists from API 21; there the shape background's outline clips the
        // photo, so rounded corners also round the image. Older devices show the image unclipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);}

        ivImg2=(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);}

        ivImg3=(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);}

        ivImg4=(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);}

        ivImg5=(TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);}


    }

    /**
     * colorId goes straight to setBackgroundColor as a color value, and it shows wherever the
     * background image leaves space.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Applies half the value on each side of the container, so a margin of 10 gives 5 pixels all
     * round; the cast needs the container's parent to be a FrameLayout.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each tile gets margin / 2 on every side, so two neighbouring tiles end up a full margin
     * apart: 10 gives 5 + 5. Integer division drops an odd remainder: 7 gives 3 each and a gap of
     * 6.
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
     * Turns every tile by the same angle and sets each tile's margin to the angle's absolute
     * value, so the turned corners have room. For example, -15 gives a margin of 15 on every side.
     * This replaces any margin from setInnerMargin, and a later setInnerMargin replaces it in
     * turn.
     */
    public void setRotation(int rotation) {

        int marg=Math.abs(rotation);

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
     * Only changes the five background drawables; the images follow the new radius through the
     * outline clipping turned on in bindView.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }
    /**
     * Needs at least five entries in image_uris, because get(0) to get(4) throw
     * IndexOutOfBoundsException otherwise. Each Uri's string form is read as a file path, scaled
     * down to fit within 700 by 700, and shown with ic_add while loading or no_image if loading
     * fails.
     */
    private void setImages()
    {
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

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);

        // The tags are the tiles' own record of which Uri they show; onClick, onActivityResult and
        // onDrag all read or swap them instead of looking up image_uris by position.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));

    }

    @Override
    public void onClick(View view) {
        // Each case stores the slot name and the tile's current tag in CollageEditingActivity's
        // static fields before opening the editor, because onActivityResult needs them to find
        // which tile to update.
        switch (view.getId()) {
            case R.id.iv_Image1:

                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri= (Uri)ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri= (Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri= (Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri= (Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri= (Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on an OK result with SELECT_URI, and only when
        // CollageEditingActivity.isChanged is set; otherwise the list and tiles stay as they were.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case SELECT_URI:
                    if(CollageEditingActivity.isChanged) {
                        // The slot name chosen in onClick picks the index: "img1" maps to 0 and
                        // "img5" to 4. The list entry, the image and the tag are updated together
                        // so they stay in step.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the edited Uri directly, without the Picasso
                            // resize used by setImages.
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
                        // Reset so a later result is not applied twice; SelectedImg is cleared
                        // only inside a branch that matched.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }

    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();

        // Returning true for every event, including ACTION_DRAG_STARTED, keeps each tile
        // subscribed to the drag so it later receives ACTION_DROP.
        switch (action) {

            case DragEvent.ACTION_DROP:

                // swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;

                // The local state is the PassObject built in onLongClick, which carries the tile
                // where the drag began.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The dragged tile's drawable is saved before it is overwritten, so the two images
                // trade places without reloading. Dropping a tile on itself leaves everything
                // unchanged.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());

                view.setImageDrawable(transitionDrawable);

                Uri imgUri=(Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                // Keep image_uris in the order now shown, so edits and rebuilds use the right slot.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Starts a drag on long press, with an empty ClipData and the pressed view as the drag shadow.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // The source view travels as the drag's local state, which onDrag reads back on drop.
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the tile's click listener does not also
            // open the editor.
            return true;
        }
    }

    /**
     * Holds the view where the drag began, so the drop handler can swap images and tags with it.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
