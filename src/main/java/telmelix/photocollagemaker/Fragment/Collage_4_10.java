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
 * Fragment for a four-slot collage: each TouchImageView slot is filled from the shared image_uris
 * list. A tap sends that slot's Uri to ImageEditActivity, and a long press starts a drag that
 * swaps two slots' images when dropped on another slot.
 */
public class Collage_4_10 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_4_10";
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult; results carrying any other code are ignored.
     */
    public static final int SELECT_URI = 20;
    /**
     * One drawable per slot so setCorners can round every slot's background; on API 21 and up each
     * slot also clips its content to this outline, so the picture itself gets the rounded corners.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;
    /**
     * Static, so every instance shares it; bindView replaces it with the picker's own list object,
     * which means the set() and swap calls below change that same list rather than a copy.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    LinearLayout fl_Container_Fragment;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    ImageView ivBackground;
    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment attaches the returned view itself; bindView
        // must run before setImages, since setImages writes into the views that bindView looks up.
        rootview = inflater.inflate(R.layout.fragment_collage_4_10, container, false);
        bindView();
        setImages();
        return rootview;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    private void bindView() {

        // Plain reference assignment, so any later change made by the picker to mSelectedImages is
        // seen here too, and the reverse.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Each drawable starts square-cornered and filled with colorPrimary, which shows wherever
        // the image does not cover its slot.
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
        // A long press starts a drag and the drag listener accepts drops, so any slot can be
        // dropped onto any other of the four.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; below that, corner values shape only the
        // background color, not the image.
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
     * BgId is given to setImageResource and ColorId to setBackgroundColor, so ColorId must be a
     * resolved color value, not a resource id.
     */
    public void setIvBackground(int BgId, int ColorId) {
        ivBackground.setImageResource(BgId);
        ivBackground.setBackgroundColor(ColorId);
    }

    /**
     * The cast needs the container's parent to be a FrameLayout, or getLayoutParams returns
     * another type and this throws ClassCastException; outerMargin 20 gives 10 on each side.
     */
    public void setOuterMargin(int outerMargin) {
        FrameLayout.LayoutParams pr;
        pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(outerMargin / 2, outerMargin / 2, outerMargin / 2, outerMargin / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    /**
     * Each slot gets half the value on every side, so two neighbouring slots add up to the full
     * gap: innerMargin 20 gives 10+10 = 20 between slots but 10 at the container edge.
     */
    public void setInnerMargin(int innerMargin) {
        LinearLayout.LayoutParams pr1;
        pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2;
        pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3;
        pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg3.setLayoutParams(pr3);
        LinearLayout.LayoutParams pr4;
        pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(innerMargin / 2, innerMargin / 2, innerMargin / 2, innerMargin / 2);
        ivImg4.setLayoutParams(pr4);


    }

    /**
     * The margin equals the absolute rotation taken as pixels: rotation -15 turns every slot -15
     * degrees and sets 15 on all sides, replacing whatever setInnerMargin set, and the reverse.
     */
    public void setRotation(int rotation) {
        int marg = Math.abs(rotation);
        LinearLayout.LayoutParams pr1;
        pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);
        LinearLayout.LayoutParams pr2;
        pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);
        LinearLayout.LayoutParams pr3;
        pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);
        LinearLayout.LayoutParams pr4;
        pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);


    }

    /**
     * Changes the drawables that bindView installed as slot backgrounds; 0 restores square
     * corners.
     */
    public void setCorners(int corners) {
        shapeDrawable1.setCornerRadius(corners);
        shapeDrawable2.setCornerRadius(corners);
        shapeDrawable3.setCornerRadius(corners);
        shapeDrawable4.setCornerRadius(corners);
    }

    /**
     * Needs at least four entries in image_uris, or get() throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path, and images are decoded to fit 700x700.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg4);

        // The tag keeps each slot's Uri; onClick reads it to tell the editor which image was
        // chosen, and onDrag swaps tags together with drawables so that image and Uri stay paired.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View v) {
        // SelectedImg records which slot was tapped, so onActivityResult knows where to put the
        // edited Uri when it returns.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Started from the Fragment, so the result comes back to this fragment's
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result does nothing; even with RESULT_OK, a slot is replaced only when the
        // static isChanged flag is true.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {

                        // Each branch writes the new Uri into the list, the view and the tag at
                        // that slot's index, then resets SelectedImg to "" so a later result
                        // cannot match a slot again without a new tap.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Loaded straight with setImageURI, bypassing Picasso's 700x700
                            // resize, placeholder and error image used in setImages.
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
                        }

                        // Cleared so the same edit is not applied again on a later result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Only ACTION_DROP does work; returning true for every action, including
        // ACTION_DRAG_STARTED, keeps this view receiving the drag's events up to the drop.
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView Newview = (ImageView) view;
                // Local state is the PassObject built in onLongClick, which carries the source
                // view; it is only delivered to views in the same activity as the drag.
                PassObject passObj = (PassObject) dragEvent.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                // Drawables swap through a temporary; dropping a slot onto itself makes both swaps
                // no-ops.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(Newview.getDrawable());
                Newview.setImageDrawable(transitionDrawable);
                Uri imgUri = (Uri) view.getTag();
                view.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, the two Uris trade list positions so the list order follows
                // the slots. Dragging slot 1 (A) onto slot 3 (C) in [A,B,C,D]: indexOf(A)=0 and
                // indexOf(C)=2, giving [C,B,A,D]. indexOf finds first matches only, so duplicate
                // Uris are not told apart.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the real payload travels as local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowbuilder = new View.DragShadowBuilder(
                    v);
            PassObject passObj = new PassObject(v);
            // Returning true consumes the long press, so the slot's onClick does not also fire
            // when the finger lifts.
            v.startDrag(data, shadowbuilder, passObj, 0);

            return true;
        }
    }

    /**
     * Holder that carries the dragged source view from onLongClick to onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
