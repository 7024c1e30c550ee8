/*
 * Builds a five-photo collage screen, filling each slot with a picture from the picker's selected
 * list and letting the host restyle it. onCreateView wires the five TouchImageViews and then loads
 * the images, which must happen in that order. Each slot carries its Uri as a view tag. A tap
 * hands the slot and Uri to the editor through static fields on CollageEditingActivity, and
 * onActivityResult writes any edited Uri back. Long-press starts a drag, and a drop swaps both the
 * drawables and the Uri tags, keeping image_uris in step with what each slot shows.
 * setOuterMargin, setInnerMargin, setRotation, setCorners and setIvBackground restyle the layout.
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

public class Collage_5_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_5_1";
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    private View rootview;

    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * One rounded-rectangle background per slot, kept as fields so setCorners can change their
     * radius after the views are bound.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4, shapeDrawable5;
    Uri u1, u2;

    //  IMAGE LIST
    public static ArrayList<Uri> image_uris = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages reads image_uris and the ivImg
        // fields that bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_5_1, container, false);


        bindView();

        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void bindView() {

        // Shares the picker's list object rather than copying it, so the set and swap calls below
        // also reorder ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;


        // Filled with colorPrimary, which shows in any area centerInside leaves uncovered; the
        // radius starts at 0 and changes only through setCorners.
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
        // Every slot gets the same three listeners: long-press starts a drag, tap opens the
        // editor, and drag events arrive in onDrag.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above the image content is clipped to the background outline, so a
            // radius set by setCorners also rounds the photo, not just its backdrop.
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

    public void setIvBackground(int ivBackgroundId, int bgColor) {
        // The resource id supplies the frame image, and bgColor fills behind it where that image
        // is transparent.
        ivBackground.setImageResource(ivBackgroundId);
        ivBackground.setBackgroundColor(bgColor);

    }

    public void setOuterMargin(int margin) {

        // The container's parent must use FrameLayout params or this cast fails; each side gets
        // half the value by integer division, so margin 10 gives 5 per side and margin 7 gives 3.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    public void setInnerMargin(int margin) {

        // Half the margin on every side of each slot, so two neighbouring slots end up a full
        // margin apart: with 10, 5 plus 5 separates them.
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

    public void setRotation(int rotation) {

        // The margin matches the absolute angle, so -15 gives a 15-pixel margin on every side;
        // this overwrites any margin setInnerMargin set on the same params.
        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        // Each slot turns about its own centre by the same number of degrees, so the slots stay in
        // their places in the layout.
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

    public void setCorners(int radious) {

        // All five corners change together; the rounding shows on the photos themselves only where
        // setClipToOutline was applied in bindView.
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);

    }


    private void setImages() {

        // Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException. Each
        // Uri's string is used as a file path, and the decode is scaled to fit within 700 by 700
        // keeping its aspect ratio. Loading is asynchronous: ic_add shows until it finishes, and
        // no_image shows if it fails.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0)
                        .toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1)
                        .toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2)
                        .toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3)
                        .toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4)
                        .toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);

        //  SET TAGS
        ivImg1.setTag(image_uris.get(0));
        // The tags are set right away, without waiting for Picasso, so onClick and onDrag can read
        // each slot's Uri even while its image is still loading.
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_Image1:
                // The selection travels through static fields on CollageEditingActivity rather
                // than through Intent extras; onActivityResult reads SelectedImg back to know
                // which slot to update.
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

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing changes unless the editor returned RESULT_OK and also set isChanged, so a cancel
        // or an unchanged return leaves the slots as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {

                        // Each branch keeps three things in step for one slot: the list entry, the
                        // shown image and the tag. Clearing SelectedImg stops a later result from
                        // landing on the same slot.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI loads the edited image straight into the view, without
                            // Picasso's 700-pixel resize used at startup.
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

                        // Reset so that the next edit session starts from an unchanged state.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }

    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Only drops are handled; every other drag event falls through to return true, which keeps
        // each slot receiving events for the rest of the drag.
        switch (event.getAction()) {

            // swap image and uri tag between the dragged view and the drop target
            case DragEvent.ACTION_DROP: {
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in dragTouchListener, so Oldview is the
                // slot where the drag began and v is the slot it was dropped on.
                PassObject passObj = (PassObject) event.getLocalState();

                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags are swapped alongside the drawables so that a later tap on either slot
                // edits the image it now shows.
                Uri imgUri = (Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                // After the tag swap, indexOf looks up each slot's new Uri and swaps those
                // positions in the list. Dropping a slot on itself gives two equal indices, so
                // nothing changes. If a Uri appears twice, indexOf returns its first position.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            }

        }
        return true;
    }

    /**
     * Long-press starts the drag by passing the pressed view as local state, so onDrag can find
     * the drag's source without using the clip data.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip is empty because onDrag reads only the local state, never the clip
            // contents.
            ClipData data = ClipData.newPlainText("", "");

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);

            // Flags 0 keeps the drag inside this window, which is where the local-state object can
            // be read.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }

    /**
     * Carries the source view of a drag from onLongClick to the ACTION_DROP branch of onDrag.
     */
    class PassObject {

        View view;

        PassObject(View v) {
            view = v;
        }
    }


}
