/*
 * Shows one photo slot for the collage editor and lets the host restyle it. onCreateView runs
 * bindView and then setImages, in that order because loading the photo needs the list and views
 * that bindView sets. Tapping the slot passes its URI to ImageEditActivity through static fields
 * on CollageEditingActivity, and onActivityResult reads those fields back to swap in the edited
 * photo. The public setters change fields bound in bindView, so they only work after onCreateView
 * has run.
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

public class Collage_1_9 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_1_9";
    private View rootview;


    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;

    Uri u1,u2;
    /**
     * Static, so every instance of this fragment reads and writes the same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    GradientDrawable shapeDrawable1, shapeDrawable2;


    TouchImageView ivImg1, ivImg2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_9, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // Copies the reference, not the contents, so the set() in onActivityResult also changes
        // the picker's list.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Background of the slot. setCorners later changes its radius, and on Lollipop and above
        // the outline clipping below makes the photo follow the same shape.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));


        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);


        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag, a tap opens the editor, and the view also accepts drops.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        // setClipToOutline exists only from API 21, so older devices round the background but not
        // the photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

    }


    public void setIvBackground(int background, int color) {
        ivBackground.setImageResource(background);
        ivBackground.setBackgroundColor(color);

    }


    /**
     * The container's parent must be a FrameLayout or the cast throws. Each side gets half the
     * value with integer division: 20 gives 10, 5 gives 2.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Half the value goes on each side. This writes the same margins that setRotation sets, so
     * whichever is called last wins.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);


    }

    /**
     * Rotates by the value in degrees and uses its absolute value as the margin on every side,
     * giving the turned corners room: -15 turns the photo 15 degrees anticlockwise with 15 px
     * margins.
     */
    public void setRotation(int margin) {
        int marg = Math.abs(margin);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(margin);

    }

    public void setCorners(int margin) {
        shapeDrawable1.setCornerRadius(margin);


    }

    private void setImages() {

        // Needs at least one picked URI, or get(0) throws. The URI string is read as a file path,
        // and Picasso scales the file to fit within 700×700, shows ic_add while loading and
        // no_image if loading fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0)
                .toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);
        // The tag holds the slot's URI; onClick and onDrag read it from here, not from the list.
        ivImg1.setTag(image_uris.get(0));


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_Image1:
                // The intent carries no extras, so the slot name and URI travel through these
                // static fields and come back in onActivityResult.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            default:
                break;
        }
    }

    public static final int SELECT_URI = 20;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with isChanged set replaces the photo. The slot name and flag are then
        // cleared, so the same edit is not applied twice.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Loads the edited file directly, without the 700×700 resize used in
                            // setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        CollageEditingActivity.isChanged = false;
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {


            // The clip data is empty; the dragged view travels as local state, which only views in
            // the same activity can read.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passobj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passobj, 0);

            // Returning true consumes the long press, so lifting the finger does not also trigger
            // onClick.
            return true;
        }
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, which keeps the view registered
     * to receive the later ACTION_DROP.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:

                // Swap images and their URI tags between the dragged view and the drop target
                ImageView view1 = (ImageView) view;
                // view is the drop target and view2 the dragged view. If a slot is dropped on
                // itself, both are the same view and the swap changes nothing.
                PassObject obj = (PassObject) dragEvent.getLocalState();
                ImageView view2 = (ImageView) obj.view;


                Drawable temp = view2.getDrawable();
                view2.setImageDrawable(view1.getDrawable());
                view1.setImageDrawable(temp);


                // Swapping the tags along with the drawables means a later tap opens the URI now
                // shown in that slot.
                Uri tempuri =(Uri) view.getTag();

                view.setTag(view2.getTag());
                view2.setTag(tempuri);


                break;

        }

        return true;
    }

    /**
     * Carries the dragged view from onLongClick to onDrag through getLocalState.
     */
    class PassObject {

        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
