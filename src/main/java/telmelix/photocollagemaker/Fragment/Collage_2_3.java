/*
 * Shows a two-slot collage whose slots take the first two URIs of the picker's selection list, and
 * lets the host change the background, margins, rotation and corner radius. onCreateView inflates
 * the layout, bindView wires listeners and backgrounds, then setImages fills both slots, so the
 * public setters only work once the view exists. Tapping a slot stores its slot name and URI in
 * static fields of CollageEditingActivity and then opens ImageEditActivity; onActivityResult reads
 * those fields back. A long press starts a drag, and the drop swaps the pictures, tags and list
 * order of the two slots.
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

public class Collage_2_3 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private static final String TAG = "Collage_2_3";

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    /**
     * bindView points this at the picker's own list object, so the set and swap calls here change
     * that shared list too. Slot 1 maps to index 0 and slot 2 to index 1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    TouchImageView ivImg1,ivImg2;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    /**
     * One drawable per slot, used as that view's background; setCorners changes both radii
     * together.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;

    private View rootview;
    Uri u1 , u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_2_3, container, false);
        // bindView must come first, because setImages reads image_uris and draws into the views
        // that bindView finds.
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
        // A flat rectangle in the primary color, with radius 0 until setCorners is called.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));


        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On API 21 and up the image is clipped to the background's outline, so a rounded radius
        // also rounds the picture; on older versions only the background shape changes.
        if (Build.VERSION.SDK_INT >= 21){
            ivImg1.setClipToOutline(true);
        }
        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21){
            ivImg2.setClipToOutline(true);
        }

    }

    public void setIvBackground(int backgroundId,int colorId) {

        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    public void setOuterMargin(int margin) {

        // The cast requires the container to sit in a FrameLayout. Each side gets half the value
        // by integer division, so a margin of 15 gives 7 px on all four edges.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2, margin/2, margin/2, margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {

        // Each slot gets half the value on every side, so the gap where the two slots meet is the
        // full value: 20 gives 10 + 10 = 20. setRotation writes these same params, so whichever
        // call runs later wins.
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
       pr1.setMargins(margin/2, margin/2, margin/2, margin/2);
      ivImg1.setLayoutParams(pr1);

      LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2, margin/2, margin/2, margin/2);
        ivImg2.setLayoutParams(pr2);
    }

    public void setRotation(int rotation) {

         // The margin equals the size of the angle, which leaves room around a tilted slot: a
         // rotation of -15 gives 15 px margins and a -15 degree tilt. This replaces any inner
         // margin set earlier.
         int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);
    }

    public void setCorners(int radious) {

        // Changes both backgrounds at once; the picture follows the curve only where bindView
        // enabled clipping to the outline.
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);

    }

    private void setImages() {

        // Needs at least two entries in image_uris. The URI text is read as a file path. Picasso
        // scales the image to fit inside 700 x 700 and keeps its aspect ratio, so 1400 x 1050
        // becomes 700 x 525. It shows ic_add while loading and no_image if loading fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        // The tag holds each slot's current URI; onClick, onActivityResult and the drop swap all
        // read or rewrite it.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_Image1:
                // The static slot name and URI tell ImageEditActivity and onActivityResult which
                // slot is being edited.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri)ivImg1.getTag();
                Intent i1 = new Intent(getActivity() , ImageEditActivity.class);
                startActivityForResult(i1 , SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
                Intent i2 = new Intent(getActivity() , ImageEditActivity.class);
                startActivityForResult(i2 , SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for this request code while isChanged is set; in every
        // other case the slots stay as they are.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged){
                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // The edited URI is shown with setImageURI directly, without Picasso's
                            // 700 x 700 resize.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1 , CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Clearing the flag, and the slot name above, stops a later result from
                        // being applied to a slot again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {
            // Returning true on start signs this view up for the rest of the drag's events,
            // including the drop.
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                return true;
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, so the source view is
                // known without reading the empty clip data.
                PassObject passObj = (PassObject)event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                Uri imgUri = (Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // The indexes are looked up after the tags are swapped. With a list of [A, B] and
                // slot 1 dropped on slot 2, the tags become B and A, the lookups give 1 and 0, and
                // the swap yields [B, A], which matches the slots again. If both slots hold equal
                // URIs, both lookups return the same index and the list stays as it is.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

            // The drop case has no return of its own, so it falls through here to the shared
            // return true.
            case DragEvent.ACTION_DRAG_ENDED:

            default:
                break;
        }
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip carries no data; the drop handler uses only the local state.
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data ,//data to be dragged
                    shadowBuilder, //drag shadow
                    passObj, //  local data about the drag and drop operation
                    0   //flags
            );
            // Returning true consumes the long press, so the slot's click handler does not also
            // open the editor.
            return true;
        }

    }

    /**
     * Holds the view a drag started from. It is passed as local state so the drop target can swap
     * with it.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
