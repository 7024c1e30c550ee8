/*
 * Shows five picked photos in a fixed collage layout and lets the user restyle, edit and rearrange
 * them. onCreateView inflates the layout, bindView wires the five TouchImageView slots and gives
 * each its own GradientDrawable background, then setImages loads the first five entries of
 * image_uris into them. Each slot keeps the Uri it shows as its view tag, and index i of
 * image_uris matches slot i+1. Tapping, the edit result and drag-and-drop all update both
 * together. The public setters use the bound views, so they only work after onCreateView has run.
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
 * Serves as the click and drag listener for all five slots, so onClick tells them apart by view id
 * and onDrag by the view it is handed.
 */
public class Collage_5_11 extends Fragment implements View.OnClickListener,View.OnDragListener {

    /**
     * Static, so one list is shared by every instance of this fragment. bindView points it at the
     * same list object as ImagePickerActivity.mSelectedImages, so set and swap here change that
     * list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = Collage_5_11.class.getSimpleName();

    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    /**
     * One drawable per slot, kept as fields so setCorners can later change the radius of the very
     * objects the slots use as backgrounds.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4, shapeDrawable5;

    /**
     * Request code for ImageEditActivity; onActivityResult acts only on this code.
     */
    public static final int SELECT_URI = 20;
    Uri u1, u2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // bindView must run before setImages, which loads into the slot fields and reads the list
        // that bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_5_11, container, false);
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

        // Each drawable starts as a square-cornered rectangle in the primary colour, which shows
        // behind any part of a slot the image does not cover.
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

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag, a tap opens the editor, and the slot is also a drop target;
        // the same wiring repeats for every slot below.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // From API 21 a view's outline follows its background drawable, so clipping to it makes
        // the image take the corners set by setCorners; older versions round only the background.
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

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg5.setClipToOutline(true);
        }
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a packed colour value, not a
     * colour resource id; backgroundId is a drawable resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Each side gets half the requested margin by integer division, e.g. 9 gives 4 px on every
     * side. The cast needs the container's parent to be a FrameLayout.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr;
        pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    /**
     * Half the margin on each side of every slot means two slots side by side in one LinearLayout
     * are separated by the margin rounded down to even: 10 gives 5 each and a 10 px gap, 7 gives 3
     * each and a 6 px gap. This overwrites the margins setRotation sets, and setRotation
     * overwrites these, so the last call wins.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr;

        pr = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr);

        pr = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr);

        pr = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr);

        pr = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg4.setLayoutParams(pr);

        pr = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg5.setLayoutParams(pr);


    }

    /**
     * Turns every slot by the same number of degrees and sets each side's margin to the angle's
     * absolute value, e.g. -15 gives 15 px on every side, so a larger turn in either direction
     * gives a larger margin.
     */
    public void setRotation(int rotation) {
        int marg = Math.abs(rotation);
        LinearLayout.LayoutParams pr;

        pr = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr);
        ivImg1.setRotation(rotation);

        pr = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr);
        ivImg2.setRotation(rotation);

        pr = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr);
        ivImg3.setRotation(rotation);

        pr = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr);
        ivImg4.setRotation(rotation);

        pr = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr);
        ivImg5.setRotation(rotation);
    }

    /**
     * Sets the same pixel radius on all five background drawables in place; they are the live
     * backgrounds of the slots, so nothing needs reassigning.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }

    /**
     * Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path. Picasso shows ic_add while loading and no_image if
     * loading fails, and scales the picture to fit within 700 by 700 pixels, keeping its aspect
     * ratio.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        // Tags are set at once while Picasso loads in the background, so each slot holds its Uri
        // before its bitmap arrives; onClick and onDrag read these tags.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    /**
     * The slot name and its current Uri are handed over through static fields of
     * CollageEditingActivity, not the Intent; onActivityResult later reads SelectedImg to find
     * which slot to update.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri=(Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri=(Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled edit, another request code or an unchanged image leaves every slot as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    // selectedUri is read back from the same static field, so the slot gets
                    // whatever Uri it holds when the result arrives. The new image is shown with
                    // setImageURI, without Picasso's 700 pixel resize.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list index is fixed by slot position; a drag swap keeps image_uris
                            // in slot order.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing SelectedImg means a later result with no new tap matches no
                            // slot.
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
                        // Reset, so the next result updates a slot only if isChanged is true again
                        // by then.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }

    }

    // Drag and drop functionality

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty; the dragged slot travels as local state in a PassObject,
            // which onDrag reads on drop.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true marks the long press as handled, so releasing the finger does not
            // also fire onClick.
            return true;
        }

    }

    /**
     * Registered only on the five slots, so both v and the dragged view are slots. Returning true
     * for every action, ACTION_DRAG_STARTED included, keeps each slot receiving the rest of the
     * drag, ACTION_DROP among them.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();

                // Drawables, tags and image_uris entries are swapped. Dropping a
                // slot onto itself swaps it with itself and changes nothing.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Example with image_uris [A,B,C,D,E]: dragging slot 1 onto slot 3 makes Oldview
                // ivImg1 and v ivImg3. After the tag swap v holds A and Oldview holds C, indexOf
                // gives 0 and 2, and the swap yields [C,B,A,D,E], which matches the slots again.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
            case DragEvent.ACTION_DRAG_ENDED:
            default:
                break;
        }
        return true;
    }


    /**
     * Carries the view a drag started from, so onDrag can reach the source slot through
     * getLocalState.
     */
    class PassObject {

        View view;

        PassObject(View v) {
            view = v;
        }

    }

}
