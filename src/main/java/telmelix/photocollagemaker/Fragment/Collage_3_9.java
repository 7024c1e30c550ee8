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

public class Collage_3_9 extends Fragment implements View.OnClickListener, View.OnDragListener {
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_3_9";
    /**
     * Shared by every instance because it is static. bindView makes it the same list object as
     * ImagePickerActivity.mSelectedImages, so edits and swaps here change the picker's list as
     * well. Positions 0 to 2 map to ivImg1 to ivImg3.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3;
    /**
     * There is one shape per slot. They act as the slot backgrounds, and on API 21+ as their clip
     * outlines.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3;
    Uri u1,u2;
    private View rootview;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to container.
        rootview = inflater.inflate(R.layout.fragment_collage_3_9, container, false);

        // Order matters: setImages reads image_uris and the slot views, and bindView assigns both.
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the views and gives each slot a square colorPrimary background. It makes this fragment
     * the click and drag listener and adds a long-press listener that starts the drag.
     */
    private void bindView() {

        image_uris = ImagePickerActivity.mSelectedImages;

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

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);

        // Because the long-press handler returns true, the press that begins a drag does not also
        // reach onClick.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // Outline clipping is available only from API 21. On older devices the images stay square
        // whatever setCorners sets.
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
    }

    /**
     * The first argument is a drawable resource for ivBackground. The second is used directly as a
     * color value, so callers must pass a resolved color and not a color resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Puts half the value on each side of the container, with integer division: 11 gives 5 per
     * side. The cast assumes the container's parent is a FrameLayout.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each slot gets margin / 2 on every side, so adjacent slots are about margin apart: 8 gives 4
     * + 4. The casts need a LinearLayout parent. setRotation later overwrites these same margin
     * values.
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
     * Turns every slot by rotation degrees and uses the absolute value as each margin in pixels,
     * so the turned slot has space around it. For example, -20 and 20 both give margins of 20.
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
     * Sets all three background corner radii in pixels. Where clipping is on, the images take the
     * same rounded shape.
     */
    public void setCorners(int radious) {

        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }

    /**
     * image_uris must hold at least three entries, or get throws IndexOutOfBoundsException. The
     * tags written at the end are what onClick and onDrag use to know each slot's Uri.
     */
    private void setImages() {

        // The Uri's string form is used as a plain file path. Images are scaled to fit 700x700. ic_add
        // shows while loading and no_image if loading fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        // Tags are set immediately while Picasso is still loading in the background, so a tap made
        // during loading still has a Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));

    }

    /**
     * Passes the tapped slot to ImageEditActivity through static fields: SelectedImg holds "img1"
     * to "img3" and selectedUri holds the slot's tag. SELECT_URI identifies the reply in
     * onActivityResult.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image2 :
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri =(Uri) ivImg2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
            case R.id.iv_Image3 :
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri =(Uri) ivImg3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
                break;
        }
    }

    /**
     * Acts only when the result is RESULT_OK, the code is SELECT_URI and isChanged is true. It
     * then updates the list entry, the image and the tag of the slot named by SelectedImg, clears
     * SelectedImg and resets isChanged, so a repeated result without a new edit has no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI decodes the Uri directly, bypassing the 700x700 Picasso
                            // resize and placeholder used in setImages.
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

    /**
     * True is returned for all actions, since accepting ACTION_DRAG_STARTED is what makes the view
     * eligible for the drop. Only the drop swaps anything.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // This is the PassObject created in onLongClick, which names the slot the drag
                // started from.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                //swap the image uris kept in the tags
                Uri imgUri = ((Uri) v.getTag());
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tags swap, the list entries are found by Uri and swapped too, so list
                // positions keep matching slots. Example: with [A,B,C], dragging slot 2 onto slot
                // 1 gives tags B and A, indexOf(B)=1 and indexOf(A)=0, and the list becomes
                // [B,A,C]. Dropping a slot on itself leaves everything unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Holds the drag's source view so onDrag can reach it through getLocalState.
     */
    class PassObject {

        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Begins a drag on long press. The ClipData carries nothing because the drop handler uses only
     * the PassObject.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // The drag shadow is drawn from the slot itself. Flags 0 keep the drag within this
            // app.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }


}
