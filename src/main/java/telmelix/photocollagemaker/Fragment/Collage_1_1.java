/*
 * Shows one picked photo in the cell of the fragment_collage_1_1 layout and lets the user restyle,
 * edit or drag it. onCreateView binds the views and then loads the first entry of the shared
 * selection list, so that list needs at least one Uri or get(0) throws. A tap hands the cell and
 * its Uri to ImageEditActivity through static fields of CollageEditingActivity, and
 * onActivityResult reads those same fields back. The public setters need the view to exist first,
 * since they dereference fields that bindView fills.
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

public class Collage_1_1 extends Fragment implements  View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_1_1";
    public static final int SELECT_URI = 20;
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2;
    GradientDrawable shapeDrawable1,shapeDrawable2;
    Uri u1,u2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_1, container, false);
        // Must run before setImages, which reads image_uris and ivImg1 as filled here.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindView() {
        // Copies the reference, so image_uris.set in onActivityResult also changes the picker's
        // list.
        image_uris = ImagePickerActivity.mSelectedImages;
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
        // Outline clipping exists only from API 21; there the picture is clipped to the
        // background's rounded shape, so setCorners rounds the image too.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }



    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the dragged view travels as local state in a PassObject,
            // which onDrag casts back.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }


    public void setIvBackground(int backgroundId,int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }


    public void setOuterMargin(int margin) {
        // Half the margin goes on each side with integer division, so 15 gives 7 px. The cast
        // needs a FrameLayout parent.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams  pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);
    }

    public void setRotation(int rotation) {
        // Insets the image by the angle's absolute value so rotated corners stay in the cell: -10
        // gives 10 px margins and a -10 degree turn. This overwrites margins from setInnerMargin.
        int marg = Math.abs(rotation);
        LinearLayout.LayoutParams  pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);
    }

    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
    }



    private void setImages() {
        // Uses the Uri string as a file path; Picasso loads it asynchronously, shrinks it to fit
        // 700x700 keeping proportions, and shows ic_add while loading and no_image on failure.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        ivImg1.setTag(image_uris.get(0));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                // These static fields name the cell and its Uri for the edit screen and are
                // checked again in onActivityResult.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with isChanged set alters the cell; otherwise list, image and tag stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared even when another cell was selected, so a stale flag can't apply
                        // to a later result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            // Only the drop is handled, but returning true for every action, including drag start,
            // is what lets this view receive the drop.
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // Holds the source drawable before overwriting it, then swaps drawables and below
                // that tags, so each view's Uri keeps matching its picture.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(((ImageView) view).getDrawable());
                view.setImageDrawable(transitionDrawable);

                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;

        }
        return true;

    }

    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
