/*
 * Shows five picked photos in a five-slot collage and lets the user restyle, edit and rearrange
 * them. onCreateView inflates the layout, bindView gives each slot its own square background
 * drawable and click, long-click and drag listeners, then setImages loads the first five entries
 * of image_uris with Picasso and tags each slot with its uri. Public setters change the
 * background, margins, rotation and corner radius of the slots. A tap passes the slot's uri to
 * ImageEditActivity through static fields on CollageEditingActivity, and onActivityResult writes
 * any edited uri back. A long-press drag swaps two slots. Both paths keep image_uris index i equal
 * to the tag of slot i+1.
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
 * One instance is the click and drag listener for all five slots, and onClick and onDrag tell the
 * slots apart by view id or by the view passed in.
 */
public class Collage_5_2 extends Fragment implements  View.OnClickListener, View.OnDragListener {

    /**
     * Request code for the editor. onActivityResult acts only on this code, and only with
     * RESULT_OK.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_5_2";
    /**
     * Static, so it is shared by every instance of this fragment. bindView points it at the
     * picker's list, so changes made here also show in ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Each slot gets its own drawable because a drawable has one set of bounds, and the slots can
     * differ in size.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5;
    Uri u1,u2;
    LinearLayout fl_Container_Fragment;
    ImageView  ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5;

    private View rootview;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_5_2, container, false);

        // bindView must run first, because setImages reads image_uris and the ImageView fields
        // that bindView sets.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // This is a reference assignment, not a copy, so the swaps and set calls below change the
        // picker's list too.
        image_uris = ImagePickerActivity.mSelectedImages;

        // The radius starts at 0, so the slot begins square. The primary colour shows wherever the
        // centred image leaves the slot uncovered.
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


        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);




        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag that carries this view as local state, and onDrag reads it
        // from there.
        ivImg1.setOnLongClickListener(new dragTouchListener());

        ivImg1.setOnClickListener(this);
        // Every slot is both a drag source and a drop target, so any two slots can be swapped.
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // Clip-to-outline exists only from API 21 on. It clips the picture to the background's
        // outline, so setCorners also rounds the image itself.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);

        }



        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());

        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg2.setClipToOutline(true);

        }



        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());

        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg3.setClipToOutline(true);

        }

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());

        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg4.setClipToOutline(true);

        }

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());

        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg5.setClipToOutline(true);

        }
    }

    public void setIvBackground(int drawableid,int color){
        ivBackground.setImageResource(drawableid);
        ivBackground.setBackgroundColor(color);
    }

    public void setOuterMargin(int size){
        // The cast requires the container's parent to be a FrameLayout. With any other parent it
        // throws ClassCastException.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        // Half the size goes on each side. For example, size 10 gives 5 px on each edge.
        pr1.setMargins(size/2, size/2, size/2, size/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int size){

        // Each slot gets half the size per side, so two neighbouring slots end up the full size
        // apart. For example, size 10 gives 5 + 5 = 10. Integer division drops odd remainders, so
        // 9 gives 4 + 4 = 8.
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(size/2, size/2, size/2, size/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(size/2, size/2, size/2, size/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(size/2, size/2, size/2, size/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(size/2, size/2, size/2, size/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(size/2, size/2, size/2, size/2);
        ivImg5.setLayoutParams(pr5);

    }

    public void setRotation(int rotation) {

        // The size of the angle becomes the margin, so a tilt of -15 or 15 gives 15 px on each
        // side. This replaces any margin set by setInnerMargin, and it leaves room for the rotated
        // corners.
        int marg = Math.abs(rotation);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);

        // All slots turn by the same angle about their own centres.
        ivImg1.setRotation(rotation);
        ivImg2.setRotation(rotation);
        ivImg3.setRotation(rotation);
        ivImg4.setRotation(rotation);
        ivImg5.setRotation(rotation);
    }

    public void setCorners(int radious) {
        // The drawables are the slot backgrounds, so on API 21+ this radius also clips each image
        // through its outline.
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }

    private void setImages() {
            // The list must hold at least five entries, or get throws IndexOutOfBoundsException.
            // Each uri's string is used as a file path. resize with centerInside fits the image
            // within 700x700 and keeps its shape, so 1400x700 becomes 700x350. The ic_add
            // placeholder shows while loading, and no_image shows on failure.
            Picasso.with(getActivity()).
                    load(new File(image_uris.get(0).toString()))
                    .resize(700,700).centerInside()
                    .placeholder(R.drawable.ic_add).error(R.drawable.no_image)
                    .into(ivImg1);
        Picasso.with(getActivity()).
                load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity()).
                load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity()).
                load(new File(image_uris.get(3).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image)
                .into(ivImg4);
        Picasso.with(getActivity()).
                load(new File(image_uris.get(4).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image)
                .into(ivImg5);

        // The tags record which uri each slot shows. onClick hands a tag to the editor, and onDrag
        // swaps the tags.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onClick(View view) {

        // Only the five slot ids start the editor. Any other view that uses this listener falls
        // through to default.
        switch (view.getId()) {

            case R.id.iv_Image1:
                // The slot name and uri go through static fields that ImageEditActivity and
                // onActivityResult read later. The intent carries no extras.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // This fragment's startActivityForResult is used so that the result comes back to
                // this fragment's onActivityResult.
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

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves every slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged is the only sign that the editor produced a new uri. SelectedImg
                    // picks the slot, and an unknown name changes no slot.
                    if (CollageEditingActivity.isChanged){
                        // The index is the slot number. Drops keep image_uris in slot order, so
                        // this is the entry the slot currently shows.
                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg =  "";
                        }else if (CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg =  "";
                        }else if (CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg =  "";
                        }else if (CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg =  "";
                        }else if (CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg =  "";
                        }

                        // The flag is cleared even when no slot matched, so a later result cannot
                        // apply a stale edit. SelectedImg is cleared only in the branch that
                        // matched.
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
        // Only ACTION_DROP does work. The other drag actions fall through.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                // Swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Drags started by dragTouchListener carry a PassObject that holds the source
                // view. The casts rely on every slot being a TouchImageView.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The drawables and tags change places, and image_uris follows so it stays in
                // slot order.
                Drawable drawable1 = Oldview.getDrawable();
                // drawable1 holds the source image, so the target's image can be written into the
                // source before the source's old image goes to the target.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(drawable1);
                // The target's uri is saved first because the next line overwrites it.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, this puts the list back in slot order. Example: slot 1 (A,
                // index 0) is dropped on slot 3 (C, index 2). The tags become C and A, so swap(0,
                // 2) gives a list with C at index 0 and A at index 2. Dropping a slot on itself
                // swaps an index with itself.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));


                break;
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, means each slot keeps
        // receiving events for the drag and accepts the drop.
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the source view travels as local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Local state reaches only the listeners in this activity, which is why the PassObject
            // can hold a live view reference.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Holds the dragged view so that onDrag can find the source of the drop.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }

}
