/*
 * Binds a single photo slot to the first picked image and lets the host screen adjust its
 * background, margins, rotation and rounded corners. onCreateView runs bindView before setImages
 * and must finish before any setter is called, because the setters use the views and drawable it
 * stores. Taps start ImageEditActivity with the slot's Uri placed in CollageEditingActivity's
 * static fields, and onActivityResult reads those fields to apply the edit. A long-press drag and
 * drop swaps drawable and tag between two views.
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

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_14 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootview;
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private static final String TAG = "Collage_1_14";
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2;
    Uri u1, u2;
    GradientDrawable shapeDrawable1, shapeDrawable2;
    LinearLayout fl_Container_Fragment;

    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_14, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // The shared list is aliased rather than copied, so an edit stored in slot 0 here is
        // visible through ImagePickerActivity.mSelectedImages too.
        image_uris = ImagePickerActivity.mSelectedImages;

        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // Corner radius changes to this background reach the image only through the API 21 outline
        // clipping below.
        ivImg1.setBackground(shapeDrawable1);
        //The background shape's outline gives the rounded corners; clip the image to it.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }

    }

    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Each side gets half the value by integer division: 10 gives 5 px, 11 gives 5 px. The
     * container's parent must be a FrameLayout for the cast.
     */
    public void setOuterMargin(int seekProgressValue) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(seekProgressValue/2,seekProgressValue/2,seekProgressValue/2,seekProgressValue/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * The image's parent must be a LinearLayout for this cast; margins are half the value, as in
     * setOuterMargin.
     */
    public void setInnerMargin(int seekProgressValue1){
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(seekProgressValue1/2,seekProgressValue1/2,seekProgressValue1/2,seekProgressValue1/2);
        ivImg1.setLayoutParams(pr1);
    }

    /**
     * A 30 degree turn also sets 30 px margins on all sides, replacing whatever setInnerMargin set
     * before.
     */
    public void setRotation(int seekValue) {
        int marg = Math.abs(seekValue);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(seekValue);
    }

    /**
     * The radius is in pixels; 0 gives the square corners set in bindView.
     */
    public void setCorners(int seekValue){

        shapeDrawable1.setCornerRadius(seekValue);

    }

    private void setImages() {
         // Treats the first picked item's Uri.toString() as a file path and scales it to fit 700x700;
         // an empty list throws here.
         Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                  .error(R.drawable.no_image)
                .into(ivImg1);
        // The tag must match the shown image because onClick passes it to the editor and a drop
        // swaps it.
        ivImg1.setTag(image_uris.get(0));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Code 20 is SELECT_URI, so the reply lands in the case onActivityResult handles.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),20);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case Collage_1_14.SELECT_URI:
                    // Without isChanged set, even a RESULT_OK reply leaves the slot as it was.
                    if (CollageEditingActivity.isChanged) {

                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);

                            // The edited Uri is shown directly, without Picasso's 700x700 resize.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared whether or not SelectedImg matched, so a stale flag cannot apply
                        // a later result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }

    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Non-drop actions fall to default and still return true, which keeps this view in the
        // drag.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // Swap images and tags between the dragged view and the drop target
                ImageView vw = (ImageView) view;
                // The PassObject from onLongClick names the source; swapping with itself, as
                // ivImg1 alone can, changes nothing.
                PassObject passObj = (PassObject)event.getLocalState();
                ImageView Oldview = (ImageView)passObj.view;

                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(vw.getDrawable());
                vw.setImageDrawable(transitionDrawable);

                Uri imgUri = (Uri) view.getTag();
                view.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;

            default:
                break;
        }
        return true;
    }



    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            PassObject passObj = new PassObject(view);
            view.startDrag(data, shadowBuilder, passObj, 0);
            // True consumes the long press, so the click that would open the editor does not fire.
            return true;
        }
    }

    /**
     * Wraps the drag's source view so onDrag can fetch it through getLocalState.
     */
    class PassObject {
        View view;
        PassObject(View viewIn){
            view = viewIn;
        }
    }

}
