/*
 * Shows three picked photos in a collage layout and lets the host activity restyle, edit and
 * rearrange them. onCreateView inflates the layout. bindView then gives each image view its own
 * rectangle background plus click, long-click and drag handlers, and setImages loads the first
 * three entries of the picker's shared list, tagging each view with its Uri. A click hands that
 * Uri to ImageEditActivity through static fields on CollageEditingActivity, and onActivityResult
 * writes an edited Uri back into the same slot. A long press starts a drag, and a drop on another
 * view swaps pictures, tags and list entries so views and list stay aligned.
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
 * This fragment is itself the click and drag listener for all three image views, while a separate
 * dragTouchListener per view starts the drags.
 */
@SuppressWarnings("ALL")
public class Collage_3_2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * setOuterMargin changes this container's margins, so its parent must hand out
     * FrameLayout.LayoutParams or the cast there fails.
     */
    LinearLayout fl_Container_Fragment;
    /**
     * Each image view has its own background, and setCorners reshapes all three; on API 21+ the
     * photos are also clipped to these shapes.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    Uri u1, u2;
    /**
     * Request code sent by onClick and matched in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    private static final String TAG = "Collage_3_2";

    /**
     * Static, so it is shared by every instance; bindView replaces it with the picker's list
     * object, so set and swap here change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must exist before bindView looks them up, and bindView must run before
        // setImages because setImages uses the fields bindView fills.
        rootview = inflater.inflate(R.layout.fragment_collage_3_2, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Reference assignment: the picker's list is not copied, and later edits here are visible
        // through ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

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
        // The long-click listener starts a drag; returning true consumes the press, so a long
        // press does not also fire onClick.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        // Every image view is a drop target, so whichever view receives the drop runs onDrag with
        // itself as v.
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On API 21 and later the view is clipped to its background outline, so a corner radius
        // also crops the photo; older versions round only the background.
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
     * The color fills the background view behind the resource and shows wherever the resource is
     * transparent.
     */
    public void setIvBackground(int background, int color) {
        ivBackground.setImageResource(background);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * Each side gets half of val, e.g. 20 gives 10 px on all four sides; integer division drops
     * the remainder, so 15 gives 7.
     */
    public void setOuterMargin(int val) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(val / 2, val / 2, val / 2, val / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each side gets val / 2, so two neighbouring images end up about val apart, e.g. 10 gives 5
     * per side and 10 between them. The parents must be LinearLayouts or the casts fail.
     */
    public void setInnerMargin(int val) {

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(val / 2, val / 2, val / 2, val / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(val / 2, val / 2, val / 2, val / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(val / 2, val / 2, val / 2, val / 2);
        ivImg3.setLayoutParams(pr3);


    }

    /**
     * Rotates every image by val degrees and gives it a margin of |val| px on all sides, e.g. -15
     * gives 15 px margins. This overwrites any margin set by setInnerMargin.
     */
    public void setRotation(int val) {

        int marg = Math.abs(val);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(val);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(val);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(val);


    }

    /**
     * Only the three background drawables change; the views show the new radius through them.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }

    /**
     * image_uris needs at least three entries, since ArrayList.get throws
     * IndexOutOfBoundsException otherwise.
     */
    private void setImages() {

        // Each Uri's string form is used as a file path. Images are decoded to fit 700x700, showing
        // ic_add while loading and no_image if loading fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        // The tags record which Uri each view shows; onClick reads them and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    @Override
    public void onClick(View v) {
        // The view id picks the "img1".."img3" marker and the Uri, both passed through static
        // fields that onActivityResult reads after ImageEditActivity returns.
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
        // Only an OK result with isChanged set updates anything; the marker decides which list
        // slot, view and tag receive the new Uri.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker means a later result cannot match a slot until
                            // onClick sets it again.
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
                        // Reset whether or not the marker matched one of the three slots.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action keeps this view receiving the drag's events, including
        // ACTION_DROP, which is the only action that does work.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:

                break;
            case DragEvent.ACTION_DRAG_ENTERED:

                break;
            case DragEvent.ACTION_DRAG_EXITED:

                break;
            case DragEvent.ACTION_DROP: {

                // Swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, holding the view the
                // drag began on.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The source drawable is held first so it survives being overwritten.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);


                // The tags are exchanged the same way, keeping each tag matched to the picture now
                // shown.
                Uri imgUri = (Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf finds both Uris and swap exchanges their positions.
                // E.g. [A,B,C], dragging ivImg1 (A) onto ivImg3 (C): indexOf(A)=0, indexOf(C)=2,
                // giving [C,B,A]. Dropping a view on itself gives equal indexes and no change.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));


                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:

                break;
        }
        return true;
    }

    /**
     * Carries the dragged view from onLongClick to onDrag as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            super();
            this.view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            Collage_3_2.PassObject passObj = new Collage_3_2.PassObject(v);

            // Local state reaches only views in the same activity, which covers all three image
            // views here.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;

        }
    }
}
