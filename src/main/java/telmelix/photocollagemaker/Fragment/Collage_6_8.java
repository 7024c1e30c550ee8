/*
 * Shows six picked photos as a collage, lets the host restyle it, and lets the user edit or
 * rearrange the photos. It reads its photo list from ImagePickerActivity.mSelectedImages and
 * writes back into that same list object. Every slot's view tag holds the Uri it currently shows,
 * and taps, edits and drags all read or swap that tag. Editing a slot is a handoff through
 * CollageEditingActivity's static fields SelectedImg, selectedUri and isChanged: onClick sets the
 * first two, the editor sets isChanged, and onActivityResult reads all three. onCreateView must
 * run before any public setter, because the setters use views that bindView looks up.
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
 * One fragment acts as click and drag listener for all six slots, and each handler tells the slots
 * apart by view id or by the view it is handed.
 */
public class Collage_6_8 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_6_8";
    /**
     * After bindView this is the same list object as ImagePickerActivity.mSelectedImages, so each
     * set and swap here also changes the picker's list, index 0 to 5 matching slots 1 to 6.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    /**
     * Slots 1 to 6, in the same order as image_uris indices 0 to 5.
     */
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * Request code for ImageEditActivity, checked again in onActivityResult.
     */
    public static final int SELECT_URI=20;
    Uri u1,u2;
    /**
     * One background per slot, kept as fields so setCorners can change the radius of the drawables
     * already attached to the views.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_8, container, false);

        // bindView has to come first: setImages loads into the ivImg fields, and they stay null
        // until bindView looks them up.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // This copies the reference, not the elements, so the two names point to one list from
        // here on.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Each slot starts as a square-cornered rectangle in the primary colour, which shows
        // behind the photo wherever the photo does not fill the slot.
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

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        // Each slot gets the same wiring: a long press starts a drag, a tap opens the editor, it
        // accepts drops, and it gets its own background shape.
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline needs API 21. With the default outline taken from the background, it
        // clips the photo to the rounded shape; on older devices only the background gets rounded
        // corners.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg6.setClipToOutline(true);
        }
    }

    /**
     * The first argument is a drawable resource id and the second a colour int; the colour shows
     * through wherever that drawable is transparent or does not cover the view.
     */
    public void setIvBackground(int nextInt,int nextBackground) {
        ivBackground.setImageResource(nextInt);
        ivBackground.setBackgroundColor(nextBackground);
    }

    /**
     * Each side gets m/2 by integer division, so m = 15 gives 7 px on all four sides. The cast
     * works only while the container's parent is a FrameLayout.
     */
    public void setOuterMargin(int m) {
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(m/2, m/2, m/2, m/2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    /**
     * Each slot gets half of m on every side, so two neighbours end up about m apart: m = 15 gives
     * 7 + 7 = 14 px between them and 7 px to the container edge. Every slot's parent must be a
     * LinearLayout for the cast.
     */
    public void setInnerMargin(int m) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(m/2, m/2, m/2, m/2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(m/2, m/2, m/2, m/2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(m/2, m/2, m/2, m/2);
        ivImg3.setLayoutParams(pr3);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(m/2, m/2, m/2, m/2);
        ivImg4.setLayoutParams(pr4);
        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(m/2, m/2, m/2, m/2);
        ivImg5.setLayoutParams(pr5);
        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(m/2, m/2, m/2, m/2);
        ivImg6.setLayoutParams(pr6);
    }

    /**
     * m is an angle in degrees for setRotation, and its absolute value is also used as a margin in
     * pixels, so m = -10 tilts every slot 10 degrees anticlockwise and sets a 10 px margin on each
     * side. This margin overwrites any margin from setInnerMargin, and a later setInnerMargin call
     * overwrites it in turn.
     */
    public void setRotation(int m){
        int marg = Math.abs(m);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(m);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(m);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(m);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(m);
        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(m);
        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg, marg, marg, marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(m);
    }

    /**
     * Only the corner radius on the shared background drawables changes. On API 21 and later,
     * clipToOutline makes the photos follow the new shape; 0 gives square corners again.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
    }

    /**
     * This needs at least six entries in image_uris, or get() throws IndexOutOfBoundsException.
     * Each Uri's string form is used directly as a file path, so a loaded photo must be stored as
     * a plain path.
     */
    private void setImages() {

        // centerInside with resize(700,700) scales the photo to fit inside a 700 x 700 box and
        // keeps its aspect ratio, so 1400 x 700 becomes 700 x 350. ic_add shows while the photo
        // loads, and no_image shows if the load fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg5);
        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg6);

        // The tags let onClick pass the current Uri to the editor, and they let onDrag keep the
        // Uris paired with the images the slots show.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onClick(View view) {
        // Each case stores the slot's name and current Uri in CollageEditingActivity's statics and
        // opens the editor, and onActivityResult uses that name to find which slot to update.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri=(Uri)ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri=(Uri)ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri=(Uri)ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the result is not RESULT_OK, or isChanged is false, nothing is reset here, so
        // SelectedImg keeps the name onClick stored until the next tap overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged){
                        // The edited Uri replaces the list entry, the shown image and the tag
                        // together, so a later drag or tap works on the edited photo. Clearing
                        // SelectedImg stops a later result from going to the same slot again.
                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI skips Picasso, so the edited image loads without the 700
                            // px resize or the placeholder that setImages uses.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }else if (CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4")){
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5")){
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img6")){
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // Cleared so that a later return from the editor without changes does not
                        // replace a slot again.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every event returns true, including ACTION_DRAG_STARTED, and Android delivers a drop
        // only to views that returned true for that first event. This is what lets all six slots
        // act as drop targets.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                ImageView view = (ImageView) v;

                // The local state is the PassObject built in onLongClick, so Oldview is the slot
                // where the drag started.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                // The two drawables are swapped through a temporary one, so the photos change
                // places without reloading from disk.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags are swapped with the drawables so a later tap edits the image now shown.
                // image_uris is swapped too, so it stays in slot order.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf finds each Uri at its old index, and swapping those
                // indices keeps the list in slot order. For example, dragging slot 1 (A at 0) onto
                // slot 3 (C at 2) turns [A,B,C,...] into [C,B,A,...]. A drop on the source slot
                // swaps an index with itself. If a Uri appears twice, indexOf returns its first
                // index.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * A long press on any slot starts the drag, and the slot it came from travels along as the
     * drag's local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty because the drop handler reads the source view from the local
            // state, not from the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // With flags 0 the drag stays inside this app's window, and the shadow is a copy of
            // the pressed slot's current image.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the drag's source view to onDrag through DragEvent.getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
