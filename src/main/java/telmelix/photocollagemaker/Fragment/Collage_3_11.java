/*
 * Shows three user-picked photos in the tiles of the fragment_collage_3_11 layout and lets the
 * host restyle and rearrange them. onCreateView binds the views, then loads the first three Uris
 * of the shared picker list into the tiles, tagging each tile with its Uri. The public setters
 * change outer and inner margins, rotation, corner radius and background. A tap passes the tile's
 * Uri to ImageEditActivity through static fields on CollageEditingActivity and writes the edited
 * Uri back on return. A long press starts a drag, and the drop swaps two tiles' images, tags and
 * list entries.
 */
package telmelix.photocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
 * One instance serves as click and drag listener for all three tiles, telling them apart by view
 * id or by the view passed in.
 */
public class Collage_3_11 extends Fragment implements View.OnClickListener, View.OnDragListener {


    private View rootview;

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3;

    /**
     * Static, so every instance of this class shares one list. bindView points it at the picker's
     * list object, so set and swap calls here change that same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    Uri u1, u2;
    /**
     * Request code for the edit screen; onActivityResult only reacts to results carrying it.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = Collage_3_11.class.getSimpleName();

    /**
     * One background drawable per tile, so setCorners reshapes all three and clipToOutline can
     * clip each image to its tile's shape.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages reads image_uris and the tile
        // views that bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_3_11, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // This assigns a reference, not a copy. Later edits and drag swaps here show up in
        // ImagePickerActivity.mSelectedImages as well.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Starts as a square-cornered rectangle in colorPrimary. setCorners later changes only the
        // radius.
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


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // Each tile uses the same wiring: a long press starts a drag, a tap opens the editor, and
        // the tile also accepts drops. Clipping to the background's outline exists only from
        // Lollipop, so older devices show square corners whatever the radius.
        ivImg1.setBackground(shapeDrawable1);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }
        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }
        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }
    }

    /**
     * Sets both an image and a colour on the backdrop view, so the colour shows wherever the
     * drawable is transparent or missing.
     */
    public void setIvBackground(int drawable, int color) {
        ivBackground.setImageResource(drawable);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * The margin is halved on every side. For example, 30 gives 15 px around the tile container,
     * and an odd 5 gives 2 through integer division.
     */
    public void setOuterMargin(int outerMargin) {
        // The cast assumes the container's parent lays out with FrameLayout params; other params
        // would throw ClassCastException.
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(outerMargin / 2, outerMargin / 2, outerMargin / 2, outerMargin / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    /**
     * Every tile gets half the value on each side, so two neighbouring tiles end up the full value
     * apart. For example, 20 leaves 10 px at the container edge and 20 px between tiles.
     */
    public void setInnerMargin(int innerMargin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg3.setLayoutParams(pr3);
    }

    /**
     * Overwrites the margins set by setInnerMargin, so whichever of the two runs last decides the
     * spacing.
     */
    public void setRotation(int rotation) {
        // The margin equals the size of the angle, so tilted tiles get room to turn in. For
        // example, -15 rotates each tile 15 degrees anticlockwise with a 15 px margin on each
        // side.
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
     * Only the shared background drawables change, and the tiles pick up the new shape through
     * them.
     */
    public void setCorners(int radious){
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }

    private void setImages() {
        // image_uris needs at least three entries, or get throws IndexOutOfBoundsException. Each
        // Uri string is read as a file path and decoded to fit 700x700, with ic_add while loading and
        // no_image on failure.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        // The tags are the link between tile and Uri. onClick reads them, and the drag swap and
        // onActivityResult update them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    /**
     * All three cases follow the same path: record which tile was tapped and its Uri in
     * CollageEditingActivity's static fields, then open the editor and expect a result under
     * SELECT_URI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

        // Cancelled results, other request codes and results where isChanged is false leave the
        // tiles untouched.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the new Uri directly rather than through Picasso,
                            // so the 700x700 resize used in setImages does not apply here.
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
                        // Cleared even when SelectedImg matched none of the three tiles, so a
                        // stale flag cannot trigger a later replacement.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Returning true for every action, including the drag start, keeps all tiles registered as
     * drop targets for the whole drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only a drop does any work; other drag events fall through.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // Swaps the drawables already shown, so the move needs no reload.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags are swapped to match the drawables. Each tile then carries the Uri of
                // the image it now shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Swaps by looking up the now-swapped tags in the list. For example, with [A,B,C],
                // dropping tile 1 (A) onto tile 3 (C) swaps indexes 0 and 2, giving [C,B,A]. If
                // both tags hold the same Uri, indexOf returns one index twice and the list stays
                // as it is.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
        }
        return true;
    }

    /**
     * Long-press handler that starts a drag carrying the pressed tile as local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty. The drop handler only uses the local state, which Android
            // delivers to drag listeners in the same activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            view.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the tile's click handler does not also
            // fire when the finger lifts.
            return true;
        }
    }

    /**
     * Carries the drag's source tile to onDrag through the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
