/*
 * Renders a single-cell collage from the first Uri in the image picker's selection list.
 * onCreateView inflates the layout, bindView wires the cell and its coloured background, and
 * setImages loads the picture and keeps its Uri in the view's tag. Once the view exists, public
 * setters change the background, margins, rotation and corner radius. A tap hands the tagged Uri
 * to ImageEditActivity through static fields on CollageEditingActivity, and onActivityResult reads
 * those fields to show the edited picture.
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

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_5 extends Fragment implements View.OnClickListener, View.OnDragListener{


    /**
     * The holder's parent must hand it FrameLayout.LayoutParams, or the cast in setOuterMargin
     * throws ClassCastException.
     */
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    public static final int SELECT_URI = 20;
    Uri u1, u2;

    TouchImageView ivImg1, ivImg2;

    GradientDrawable shapeDrawable1, shapeDrawable2;

    private View rootview;


    private static final String TAG = "Collage_1_5";

    /**
     * Static and shared by all instances; bindView points it at the picker's list object, so
     * changes through it reach that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    public Collage_1_5() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_5, container, false);
        // Runs ahead of setImages, which needs the ivImg1 and image_uris that bindView prepares.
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



        // This one drawable colours the cell and, on API 21 and up, sets the outline the picture
        // is clipped to, so setCorners changes only its radius.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }



    }

    public void setIvBackground(int pattern, int color) {

        ivBackground.setImageResource(pattern);
        ivBackground.setBackgroundColor(color);
    }


    /**
     * Every side gets half the value by integer division, e.g. 20 gives 10 and 15 gives 7.
     */
    public void setOuterMargin(int outer_marging) {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams());
        params.setMargins(outer_marging / 2, outer_marging / 2, outer_marging / 2, outer_marging / 2);
        fl_Container_Fragment.setLayoutParams(params);
    }

    /**
     * Applies the same halving to the cell in its LinearLayout; it replaces any margin setRotation
     * set, and setRotation replaces this one.
     */
    public void setInnerMargin(int inner_marging) {
        LinearLayout.LayoutParams params1 = ((LinearLayout.LayoutParams) ivImg1.getLayoutParams());
        params1.setMargins(inner_marging / 2, inner_marging / 2, inner_marging / 2, inner_marging / 2);
        ivImg1.setLayoutParams(params1);
    }

    /**
     * The margin equals the angle's size, e.g. -15 gives 15 on each side and a rotation of -15
     * degrees.
     */
    public void setRotation(int rotation) {
        int marg =Math.abs(rotation);
        LinearLayout.LayoutParams params1 = ((LinearLayout.LayoutParams) ivImg1.getLayoutParams());
        params1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(params1);

        ivImg1.setRotation(rotation);
    }

    public void setCorners(int corner_radius) {
        shapeDrawable1.setCornerRadius(corner_radius);
    }


    private void setImages() {
                    // Needs at least one selected Uri; an empty list throws
                    // IndexOutOfBoundsException. The Uri string is read as a file path and decoded
                    // to fit 700x700, with no_image shown if loading fails.
                    Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                            .resize(700,700).centerInside()
                            .placeholder(R.drawable.ic_add)
                            .error(R.drawable.no_image)
                            .into(ivImg1);
        // onClick reads the Uri back from this tag, and a drop swaps the tag together with the
        // drawable.
        ivImg1.setTag(image_uris.get(0));
    }




    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code SELECT_URI and a set isChanged flag lead to any change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // Replaces index 0 of the shared list, so the picker's list holds the
                            // edited Uri; setImageURI displays it without the 700x700 resize from
                            // setImages.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        // Resetting both flags stops the edit from being applied again by a later
                        // result; isChanged is reset even when SelectedImg named another cell.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Returning true from onLongClick consumes the press, so no click fires after the drag starts.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // The clip is empty since the view rides along as local state, readable only by
            // listeners in this activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            view.startDrag(data, dragShadowBuilder, passObj, 0);
            return true;
        }
    }


    /**
     * Answering true to every action, ACTION_DRAG_STARTED included, keeps this view receiving the
     * drag's later events.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap images and tags between the dragged view and the drop target
                ImageView View2 = (ImageView) view;
                PassObject passObj = (PassObject) dragEvent.getLocalState();
                ImageView View1 = (ImageView) passObj.view;
                Drawable drawable1 = null, drawable2 = null;
                drawable1 = View1.getDrawable();
                drawable2 = View2.getDrawable();
                View1.setImageDrawable(drawable2);
                View2.setImageDrawable(drawable1);
                // This local u1 hides the field; dropping a view onto itself makes both swaps a
                // no-op.
                Uri u1 = (Uri) view.getTag();
                view.setTag(View1.getTag());
                View1.setTag(u1);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
        }
        return true;
    }

    /**
     * Wraps the dragged view so onDrag can recover it from the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
