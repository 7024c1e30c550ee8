/*
 * Shows a four-image collage built from the picker's selected images and lets the user edit,
 * rearrange and restyle its slots. onCreateView inflates the layout, wires each image view, then
 * loads the first four URIs into the views. Each view's tag holds the Uri it currently shows, and
 * the static image_uris list keeps those Uris in slot order. Tapping a slot stores its name and
 * Uri in CollageEditingActivity's static fields, starts ImageEditActivity, and onActivityResult
 * reads those fields back to replace that slot. Long-pressing starts a drag, and dropping on
 * another slot swaps the two images, tags and list entries, while public setters change
 * background, margins, rotation and corner radius.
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

public class Collage_4_22 extends Fragment implements View.OnClickListener,View.OnDragListener {
    private static final String TAG = Collage_4_22.class.getSimpleName();

    /**
     * Request code for ImageEditActivity; onActivityResult acts only on results carrying it.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so it outlives any one fragment instance; bindView points it at the picker's list,
     * so every set and swap below changes that same list object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    Uri u1, u2;
    /**
     * One drawable per slot, used as that view's background; setCorners changes their radius, and
     * on API 21+ clipToOutline makes the image follow the rounded outline.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;
    LinearLayout fl_Container_Fragment;


    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_22, container, false);
        // bindView must run first: setImages needs the image views it finds and the list reference
        // it assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Plain reference assignment, so no copy is made and both names see the same entries.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Radius starts at 0, giving square slots, and colorPrimary shows wherever an image does
        // not fill its slot.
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
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21, so older devices keep square image corners
        // even after setCorners.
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
     * colorId goes straight to setBackgroundColor, so it must be a resolved ARGB color, while
     * backgroundId is a drawable resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {

        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);

    }

    public void setOuterMargin(int margin) {
        // The cast holds only while the container's parent is a FrameLayout; any other parent
        // throws ClassCastException.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        // Integer halving: a margin of 7 gives 3 pixels on each side.
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        // Each image gets half the margin on every side, so two neighbours add up to the full gap:
        // margin 10 gives 5 + 5 = 10 pixels between them.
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

    }

    public void setRotation(int rotation) {
        // The margin equals the tilt's magnitude: rotation -15 gives 15 pixels on every side and a
        // -15 degree turn, so slots shrink as the tilt grows. These margins overwrite any set by
        // setInnerMargin.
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

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

    }


    public void setCorners(int radious) {

        // The same radius, in pixels, is applied to all four backgrounds so every slot matches.
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);

    }

    private void setImages() {
        // The list must hold at least four entries or get() throws IndexOutOfBoundsException. Each
        // Uri's string form is used as a file path, and images are decoded to fit 700x700.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg4);

        // Tags record which Uri each slot shows; onClick reads them and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // The slot name and Uri are stored before the activity starts, and onActivityResult later
        // uses SelectedImg to pick the slot to update.
        switch (view.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri= (Uri) ivImg1.getTag();
                Intent intent1 = new Intent(getActivity(), ImageEditActivity.class);
                // Started through the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent1, SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri= (Uri) ivImg2.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent2, SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri= (Uri) ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent3, SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri= (Uri) ivImg4.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent4, SELECT_URI);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave every slot unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SELECT_URI:
                    // Without isChanged nothing is replaced, and SelectedImg keeps its value until
                    // the next tap overwrites it.
                    if (CollageEditingActivity.isChanged) {


                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI decodes the new image directly, without the 700x700
                            // resize used at startup.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name, and isChanged below, keeps a later result
                            // from being applied to this slot again.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched no slot.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

                default:
                    break;
            }

        }
    }

    // Long-click listener that starts dragging a collage image
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The ClipData carries nothing; the source view travels as local state instead, which
            // is delivered only within the same activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);

            // Returning true consumes the long click, so onClick does not also fire and open the
            // editor.
            return true;
        }
    }

    /**
     * Local-state wrapper that onDrag casts back to reach the view being dragged.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Returning true for ACTION_DRAG_STARTED is what registers this view for the later events
        // of the drag, including the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                break;

            // The drawables, tags and image_uris entries move here, so list index and slot keep
            // matching. Dropping a view on itself swaps it with itself
            // and changes nothing.
            case DragEvent.ACTION_DROP:

                // Swap images and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The drag listener is set only on the four image views, so both casts to
                // ImageView hold.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                Uri u = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(u);
                // After the tag swap, indexOf finds each Uri's first equal entry: dragging slot 1
                // onto slot 3 swaps list entries 0 and 2. A Uri absent from the list gives index
                // -1, and swap then throws IndexOutOfBoundsException.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;

            default:
                break;
        }

        // True for every event, so each slot accepts drops for the whole drag.
        return true;
    }
}
