/*
 * Shows three photos from the shared picked-image list in the fragment_collage_3_13 layout and
 * lets the user restyle, edit and rearrange them. onCreateView inflates the layout, bindView wires
 * each image view and points image_uris at ImagePickerActivity.mSelectedImages, then setImages
 * loads the first three entries and tags each view with its Uri. The public setters change
 * background, margins, rotation and corner radius once the view exists. A tap passes the slot and
 * its Uri to ImageEditActivity through static fields on CollageEditingActivity, and
 * onActivityResult writes the edited Uri back. A long press starts a drag, and the drop swaps the
 * two slots' pictures, tags and list positions.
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

public class Collage_3_13 extends Fragment
        implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_3_13";
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this class shares it. bindView replaces it with the picker's
     * own list object, so the set and swap calls here also change
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    private View rootview;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    /**
     * One background per image view. setCorners changes their radius, and on API 21+ outline
     * clipping gives the photos that same shape.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3;

    Uri u1,u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_13, container, false);
        // bindView must run first, because setImages reads image_uris and the image views that
        // bindView assigns.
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

        // A square-cornered rectangle filled with colorPrimary, drawn as the view's background
        // behind the photo.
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

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag, a tap opens the editor, and drops onto this view are handled
        // by onDrag.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // Outline clipping needs API 21. On older devices the photos keep square corners whatever
        // radius setCorners sets.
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

    }

    /**
     * colorId goes to setBackgroundColor, so it must be a colour value rather than a resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Halves the value with integer division, so 15 gives 7 px on every side of the container. The
     * cast requires the container's parent to be a FrameLayout; otherwise it throws
     * ClassCastException.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Each photo gets half the value on every side, so two neighbours end up the full value apart.
     * For example, margin 10 puts 5 px on each side and 10 px between photos. setRotation
     * overwrites these margins, so whichever method runs last wins.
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
     * Turns every photo by the given degrees and sets its margins to the absolute angle. For
     * example, -12 gives margins of 12 px on every side and a 12-degree counter-clockwise turn.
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
    }

    /**
     * The drawables are the views' live backgrounds, so a new radius shows without setting them on
     * the views again.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }


    /**
     * Needs at least three entries in image_uris, or get throws IndexOutOfBoundsException. Any
     * entries after the third are not shown.
     */
    private void setImages() {

        // The Uri's string form is used as a file path. Each image is scaled to fit 700 x 700. ic_add
        // shows while loading and no_image shows if the file cannot be read.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        // The tag holds each slot's current Uri. onClick, onActivityResult and onDrag read and
        // update it, so it has to stay in step with the picture and with image_uris.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    @Override
    public void onClick(View view) {
        // The Intent carries no extras. The tapped slot and its Uri reach the editor only through
        // CollageEditingActivity's static fields, so they are set before each launch.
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with isChanged set updates anything. Cancelling, or returning without
        // a change, leaves the slot, tag and list as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {

                        // SelectedImg picks the slot, and that slot's index in image_uris, its
                        // view and its tag all take the new Uri. Resetting SelectedImg and
                        // isChanged afterwards stops the same edit from being applied again on a
                        // later result.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the edited image directly, without Picasso's 700 x
                            // 700 resize or placeholder.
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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }

        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each view a drop
        // target for the whole drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DROP:
                final ImageView view = (ImageView) v;

                // The local state is the PassObject built in onLongClick, so Oldview is the view
                // the drag started from.
                PassObject passObj = (PassObject) event.getLocalState();
                final ImageView Oldview = (ImageView) passObj.view;

                final Drawable transitionDrawable = Oldview.getDrawable();

                // Drawables and tags are swapped together, so each slot's tag still matches its
                // picture, and image_uris follows. Dropping a view on itself changes nothing.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Example: image_uris is [A, B, C] and ivImg1 (A) is dropped on ivImg3 (C). After
                // the tag swap ivImg3 holds A and ivImg1 holds C, so indexOf gives 0 and 2, and
                // the list becomes [C, B, A] to match the slots.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;


            default:              //do nothing
                break;
        }
        return true;
    }

    final private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the drop reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // Hands the source view to onDrag as local state. Flag 0 keeps the drag inside this
            // app's window.
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the tap handler does not also fire.
            return true;
        }
    }

    /**
     * Holder that carries the dragged view from onLongClick to onDrag.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }


}
