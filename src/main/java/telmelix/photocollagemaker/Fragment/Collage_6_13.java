/*
 * Lays out six photos from the picker's shared selection as a collage, opens an editor when a cell
 * is tapped, and swaps two cells when one is long-pressed and dropped on another. onCreateView
 * inflates the layout, bindView finds the six TouchImageView cells and wires listeners, and
 * setImages loads the first six URIs and stores each URI as its cell's tag. The tags, the static
 * image_uris list and the static fields on CollageEditingActivity together tell the click, result
 * and drop handlers which cell holds which image. The public setters for background, margins,
 * rotation and corners are meant to be called after the view exists, since they use the fields
 * bindView fills.
 */
package telmelix.photocollagemaker.Fragment;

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

public class Collage_6_13 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_6_13";
    /**
     * Inflated view, kept so bindView can look up children after onCreateView has inflated it.
     */
    private View rootview;

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;
    /**
     * Static, so one list is shared by every instance of this fragment. Slot i holds the URI shown
     * in cell i+1, and the edit and drop handlers keep that pairing.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code passed to the editor and matched again in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * One drawable per cell, each set as that cell's background. setCorners changes these same
     * objects in place, so the cells pick up a new radius without any new background being
     * assigned.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    GradientDrawable shapeDrawable5;
    GradientDrawable shapeDrawable6;
    Uri u1,u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_6_13, container, false);
        // bindView must run before setImages, because setImages needs both the cell fields and
        // image_uris that bindView assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // This is a plain reference assignment, so image_uris and
        // ImagePickerActivity.mSelectedImages become the same list object. Swaps and edits made
        // here are therefore also seen through the picker's field.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Square-cornered rectangle in the primary color. It starts with radius 0, and setCorners
        // can round it later.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1 .setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2 .setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3 .setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4 .setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5 .setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6 .setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment=(LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=(ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1=(TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every cell gets the same three roles: a long press starts a drag, a tap opens the
        // editor, and the cell accepts drops. That lets any cell be both the source and the target
        // of a swap.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21. From that level the default outline comes from
        // the background, so the photo is clipped to the rounded shape drawable. Below 21 the
        // corners are not clipped.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2=(TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3=(TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg3.setBackground(shapeDrawable3);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4=(TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg4.setBackground(shapeDrawable4);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5=(TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg5.setBackground(shapeDrawable5);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg5.setClipToOutline(true);
        }

        ivImg6=(TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg6.setBackground(shapeDrawable6);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg6.setClipToOutline(true);
        }
    }

    /**
     * Shows the given resource as the image and paints borderColor as the view's background color.
     */
    public void setIvBackground(int background, int borderColor) {

        ivBackground.setImageResource(background);
        ivBackground.setBackgroundColor(borderColor);
    }

    /**
     * The cast assumes the container sits inside a FrameLayout. Each side gets margin/2, so a
     * value of 20 leaves 10 pixels around the container.
     */
    public void setOuterMargin(int margin) {

        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(margin/2, margin/2, margin/2, margin/2);
        fl_Container_Fragment.setLayoutParams(pr);
    }



    /**
     * Each cell gets margin/2 on every side, so two neighbouring cells end up a full margin apart:
     * 20 gives 10 + 10. Integer division drops odd remainders, so 5 gives 2 per side and 4 between
     * cells.
     */
    public void setInnerMargin(int margin) {

        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg1.setLayoutParams(pr);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg6.setLayoutParams(pr6);
    }

    /**
     * This replaces the margins set by setInnerMargin with |angle| on every side. For example,
     * angle -15 gives 15-pixel margins and rotates each cell by -15 degrees.
     */
    public void setRotation(int angle ) {
        // margin grows with the angle so rotated images stay inside their cell
        int offset=Math.abs(angle);
        LinearLayout.LayoutParams pr = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr.setMargins(offset, offset, offset, offset);
        ivImg1.setLayoutParams(pr);
        ivImg1.setRotation(angle);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(offset, offset, offset, offset);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(angle);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(offset, offset, offset, offset);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(angle);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(offset, offset, offset, offset);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(angle);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(offset, offset, offset, offset);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(angle);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(offset, offset, offset, offset);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(angle);

    }

    /**
     * Changes the radius on the six background drawables created in bindView. On API 21 and above
     * the photos are clipped to the new shape through those backgrounds.
     */
    public void setCorners(int radius) {

        shapeDrawable1.setCornerRadius(radius);
        shapeDrawable2.setCornerRadius(radius);
        shapeDrawable3.setCornerRadius(radius);
        shapeDrawable4.setCornerRadius(radius);
        shapeDrawable5.setCornerRadius(radius);
        shapeDrawable6.setCornerRadius(radius);

    }

    /**
     * The list must hold at least six entries, because each get(0) to get(5) is read directly.
     * Each URI's string is used as a file path. Picasso scales the image to fit inside 700x700
     * while keeping its aspect ratio, shows ic_add while loading and no_image if loading fails.
     */
    private void setImages()
    {
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error
                (R.drawable.no_image).into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error
                (R.drawable.no_image).into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error
                (R.drawable.no_image).into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error
                (R.drawable.no_image).into(ivImg4);

        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error
                (R.drawable.no_image).into(ivImg5);

        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error
                (R.drawable.no_image).into(ivImg6);
        // The tags hold the same Uri objects as the list. The drop handler later finds list slots
        // by matching these tags with indexOf.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));

    }


    /**
     * Before opening the editor, the cell's name and current URI are stored in static fields on
     * CollageEditingActivity. Only those fields tell onActivityResult which cell to update when
     * the editor returns.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg="img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg="img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg="img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

        }
    }

    /**
     * Acts only when the result is RESULT_OK, the request code is SELECT_URI and
     * CollageEditingActivity.isChanged is true. In that case the edited URI goes into the matching
     * list slot, the cell's image and the cell's tag, so all three stay in step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged)
                    {
                        // The branch is picked by the name onClick stored. For example, "img3"
                        // updates slot 2 and ivImg3. Any other value, including the empty string
                        // left by an earlier result, updates nothing.
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            int index=0;
                            image_uris.set(index, CollageEditingActivity.selectedUri) ;
                            // Unlike setImages, this sets the URI directly rather than going
                            // through Picasso, so the image gets no 700x700 resize, placeholder or
                            // error drawable.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name means a later result cannot reapply this edit to
                            // the same cell.
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            int index=1;
                            image_uris.set(index, CollageEditingActivity.selectedUri) ;
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            int index=2;
                            image_uris.set(index, CollageEditingActivity.selectedUri) ;
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4"))
                        {
                            int index=3;
                            image_uris.set(index, CollageEditingActivity.selectedUri) ;
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5"))
                        {
                            int index=4;
                            image_uris.set(index, CollageEditingActivity.selectedUri) ;
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img6"))
                        {
                            int index=5;
                            image_uris.set(index, CollageEditingActivity.selectedUri) ;
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // Reset so that a later OK result from an editor that changed nothing does
                        // not write the old selectedUri again.
                        CollageEditingActivity.isChanged = false;
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED. Android keeps sending the rest
     * of a drag's events to a view only if it accepts the start event. Only ACTION_DROP does any
     * work.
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
                // swap images and their uri tags between the dragged view and the drop target
                ImageView Newview = (ImageView) v;
                // The local state is the PassObject created by dragTouchListener, so the source
                // view travels inside the drag itself rather than in the clip data.
                PassObject passObj = (PassObject)event.getLocalState();
                View view = passObj.view;
                ImageView Oldview = (ImageView) view;
                // The drawables, tags and image_uris entries trade places, so each cell's index
                // still matches its image. Dropping a view onto itself swaps it with itself and
                // changes nothing.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(Newview.getDrawable());
                Newview.setImageDrawable(transitionDrawable);
                // The target's URI is saved before its tag is overwritten, so it can be handed to
                // the source view afterwards.
                Uri imgUri= (Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // This runs after the tags are exchanged, so it uses the new tags. For example,
                // dragging cell 1 (A, slot 0) onto cell 3 (C, slot 2) gives v the tag A (index 0)
                // and Oldview the tag C (index 2). swap(0, 2) turns [A, B, C, ...] into [C, B, A,
                // ...]. If both cells hold equal URIs, both lookups return the same index and the
                // list is unchanged.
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
     * Starts a drag on long press. Returning true consumes the press, so the tap that would open
     * the editor is not also fired.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty text because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);

            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the dragged view to onDrag through getLocalState. The drop handler casts view to
     * ImageView, so only image cells should be passed here.
     */
    class PassObject {
        View view;
        PassObject(View v){
            view = v;
        }
    }

}
