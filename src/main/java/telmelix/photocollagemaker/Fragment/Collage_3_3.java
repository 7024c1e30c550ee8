/*
 * Lays out three picked photos as a collage and lets the host activity restyle, edit and rearrange
 * them. onCreateView inflates the layout. bindView gives every image view its own rectangle
 * background and click, long-click and drag handlers, and setImages loads the first three Uris
 * from the picker's shared list, tagging each view with its Uri. Clicking passes a view's Uri to
 * ImageEditActivity via static fields on CollageEditingActivity, and onActivityResult stores any
 * edited Uri back in that slot. Long-pressing starts a drag, and dropping on another view swaps
 * pictures, tags and list entries so view order and list order match.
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
 * This fragment listens for clicks and drags on all three image views, while a separate
 * dragTouchListener per view begins the drags.
 */
public class Collage_3_3 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * setOuterMargin casts this container's layout params to FrameLayout.LayoutParams, so its
     * parent must be a FrameLayout.
     */
    LinearLayout fl_Container_Fragment;
    /**
     * One background per image view; setCorners changes all three, and on API 21+ the photos are
     * clipped to them.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3;
    TouchImageView ivImg1, ivImg2, ivImg3;
    ImageView ivBackground;
    Uri u1, u2;
    /**
     * Request code used by onClick and checked in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    private static final String TAG = "Collage_3_3";
    /**
     * Static and shared by all instances; bindView points it at the picker's list object itself,
     * so set and swap here change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must exist before bindView finds them, and bindView must run before setImages,
        // which writes into the fields bindView sets.
        rootview = inflater.inflate(R.layout.fragment_collage_3_3, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // The reference is assigned without copying, so edits here appear in
        // ImagePickerActivity.mSelectedImages too.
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
        // Starts a drag on long press; because the listener returns true, the press does not also
        // trigger onClick.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        // Every image view accepts drops, so onDrag receives the target as v.
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // From API 21 the view clips to its background outline, so rounded corners also crop the
        // photo; earlier versions round only the background.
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
     * The color fills the view behind the resource and shows through its transparent parts.
     */
    public void setIvBackground(int background, int color) {
        ivBackground.setImageResource(background);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * Half of val goes on each side, e.g. 20 gives 10 px; integer division makes 15 give 7.
     */
    public void setOuterMargin(int val) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(val / 2, val / 2, val / 2, val / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each side gets val / 2, so adjacent images end up about val apart, e.g. 10 gives 5 per side
     * and 10 between two images. The parents must be LinearLayouts or the casts fail.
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
     * Turns each image by val degrees and sets a margin of |val| px on every side, e.g. -15 gives
     * 15 px, replacing any margin from setInnerMargin.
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
     * Updates only the background drawables, which the views display with the new radius.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }

    /**
     * At least three entries are required, since ArrayList.get throws IndexOutOfBoundsException
     * otherwise.
     */
    private void setImages() {

        // Each Uri's string is treated as a file path and decoded to fit 700x700, with ic_add while
        // loading and no_image on failure.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        // Each tag holds the Uri its view shows; onClick reads the tags and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    @Override
    public void onClick(View v) {
        // The view id sets the "img1".."img3" marker and the Uri in static fields, which
        // onActivityResult reads once ImageEditActivity finishes.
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
        // Nothing changes unless the result is OK and isChanged is set; the marker then selects
        // the list slot, view and tag to update.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // With the marker cleared, no slot can match again until the next
                            // click sets it.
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
                        // Cleared whether or not a slot matched.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action keeps the view getting this drag's events up to
        // ACTION_DROP, the only action that does work.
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
                // The PassObject made in onLongClick, holding the view where the drag started.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The source drawable is kept first so it is not lost when overwritten.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);


                // The tags are swapped the same way so each still names the picture it shows.
                Uri imgUri = (Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf locates both Uris and swap exchanges them. E.g.
                // [A,B,C], ivImg2 (B) dropped on ivImg1 (A): indexOf(B)=1, indexOf(A)=0, giving
                // [B,A,C]. A drop on the same view gives equal indexes and no change.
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
     * Passes the dragged view from onLongClick to onDrag as local state.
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

            // The clip data stays empty; only the local state is used on drop.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            Collage_3_3.PassObject passObj = new Collage_3_3.PassObject(v);

            // Local state is delivered only within this activity, where all three image views
            // live.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;

        }
    }
}
