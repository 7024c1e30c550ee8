/*
 * Shows a four-image collage and lets the user edit, reorder and style its images. onCreateView
 * inflates the layout and sets up the four TouchImageViews, each with a tap handler, a long-press
 * drag starter, a drop handler and its own solid rectangle background. It then loads the first
 * four Uris picked in ImagePickerActivity. The host calls the public setters to change the
 * background, margins, rotation and corner radius. A tap stores the slot name and its Uri in
 * CollageEditingActivity's static fields, then opens ImageEditActivity, and the result replaces
 * that slot; dropping one image on another swaps their pictures, tags and list entries.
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

public class Collage_4_1 extends Fragment implements  View.OnClickListener,View.OnDragListener
{
    /**
     * Kept after inflation so bindView can look up the child views.
     */
    private View rootview;
    private static final String TAG = "Collage_4_1";
    /**
     * Request code that onActivityResult matches to know the result came from ImageEditActivity.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance shares it; bindView points it at
     * ImagePickerActivity.mSelectedImages, so set and swap calls here change that same list
     * object.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    /**
     * Each image has its own drawable, so setCorners can change the radius of all four, and the
     * outline clipping in bindView makes the image follow that rounded shape.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4;
    Uri u1,u2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_1,container,false);
        // Must run before setImages, which needs both the bound views and the image_uris reference
        // that bindView assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void bindView() {
        image_uris= ImagePickerActivity.mSelectedImages;
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius((float) 0.0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius((float) 0.0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius((float) 0.0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius((float) 0.0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));
        fl_Container_Fragment=(LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground=(ImageView)rootview.findViewById(R.id.iv_Background);
        ivImg1=(TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The long press starts a drag, and the same view also listens for drag events, so every
        // image can be both a drag source and a drop target.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; below that the image is not clipped to the
        // rounded background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }
        ivImg2=(TouchImageView)rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }
        ivImg3=(TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }
        ivImg4=(TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }
    }
    /**
     * colorId goes straight to setBackgroundColor, so it must be an ARGB color value, not a color
     * resource id; backgroundId is a drawable resource.
     */
    public  void setIvBackground(int backgroundId, int colorId){
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }
    /**
     * Half the value is applied to each side of the container, e.g. 10 gives 5 px all round and an
     * odd 7 gives 3 px. The cast needs the container's parent to be a FrameLayout, or a
     * ClassCastException is thrown.
     */
    public  void setOuterMargin(int margin){
        FrameLayout.LayoutParams pr1 =(FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }
    /**
     * Each image gets margin/2 on every side, so neighbouring images end up a full margin apart
     * while the outer edges get half. For example, 20 gives 10 px per side and a 20 px gap between
     * neighbours.
     */
    public void setInnerMargin(int margin){

        LinearLayout.LayoutParams pr1 =(LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 =(LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 =(LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 =(LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);

    }
    /**
     * The margin equals the absolute rotation in pixels, so −15 rotates each image −15 degrees and
     * pads it by 15 px on every side. This overwrites margins set by setInnerMargin, and
     * setInnerMargin overwrites these in turn.
     */
    public  void setRotation(int rotation){
        int marg=Math.abs(rotation);
        LinearLayout.LayoutParams pr1 =(LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);



        LinearLayout.LayoutParams pr2 =(LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);


        LinearLayout.LayoutParams pr3 =(LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 =(LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

    }
    /**
     * Changes only the radius of the four background drawables; on API 21 and above the images are
     * clipped to the new rounded outline.
     */
    public void setCorners(int radious){

        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);

    }
    /**
     * Needs at least four uris, or get(3) throws IndexOutOfBoundsException. Each Uri's string form
     * is loaded as a file path, downscaled to fit 700x700, with the no_image drawable on failure.
     */
    private void setImages() {

        // Picasso loads these images asynchronously, so the ic_add placeholder shows until each
        // load finishes or fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg4);

        // Each view's tag holds its current Uri; onClick, onActivityResult and onDrag read and
        // update these tags to track which picture is in which slot.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // Each case records the slot name and tagged Uri before launching, and onActivityResult
        // later uses the slot name to decide which view and list index to update.
        switch (view.getId()) {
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
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slot is only updated when the result is RESULT_OK and
        // CollageEditingActivity.isChanged is set; any other outcome leaves the view, tag and list
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI decodes the edited image directly, without Picasso's
                            // 700x700 downscaling used in setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // The slot name is cleared after use, so a later result cannot match a
                            // stale slot.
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
                        }
                        // Reset so that a later RESULT_OK without an edit does not apply the
                        // previous Uri again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every drag event returns true, so each image keeps receiving events for the whole drag,
        // including ACTION_DROP. The drop swaps drawables, Uri tags and the
        // entries of image_uris.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView)v;
                // The local state is the PassObject built in onLongClick, and it carries the view
                // the drag started from.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

              // The drawables are swapped through a temporary variable, so each view shows the
              // other's current picture without a reload.
              Drawable  transitionDrawable =Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The tags are swapped the same way, so each view's tag still names the picture it
                // now shows.
                Uri imgUri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf finds each Uri's old position, and swapping those
                // positions makes the list order match the views again. For example, if A at index
                // 0 is dropped onto C at index 2, indexOf(A)=0 and indexOf(C)=2, giving [C, …, A].
                // Dropping a view onto itself gives equal indices, so nothing changes.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }
    /**
     * Holds the dragged view as the drag's local state, so the drop target can reach the source
     * view directly instead of going through the clip data.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;

        }
    }
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject pass = new PassObject(v);
            v.startDrag(data, shadowBuilder, pass, 0);
            // Returning true consumes the long press, so releasing the finger does not also fire
            // onClick and open the editor.
            return true;
        }

    }

}
