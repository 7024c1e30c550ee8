/*
 * Shows two photo slots for the collage editor and lets the host restyle both together.
 * onCreateView runs bindView and then setImages, because loading needs the list and views that
 * bindView sets. A tap sends a slot's URI to ImageEditActivity through static fields on
 * CollageEditingActivity, and onActivityResult reads them back to replace that slot. A long press
 * drags one slot onto the other. The drop swaps their drawables, tags and list entries, so
 * image_uris stays in the same order as the slots. The setters change fields bound in bindView and
 * only work after onCreateView.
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

public class Collage_2_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_2_1";
    private View rootview;

    public static int REQ_IMAGE = 100;

    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    Uri u1, u2;
    /**
     * Static, so every instance of this fragment shares one list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    GradientDrawable shapeDrawable1, shapeDrawable2;
    TouchImageView ivImg1, ivImg2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_2_1,
                container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Copies the reference, so set() and Collections.swap here also reorder the picker's own
        // list.
        image_uris = ImagePickerActivity.mSelectedImages;
        // Each slot has its own background drawable. setCorners updates both, and on API 21+ the
        // outline clipping makes the photos take that rounded shape.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));
        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0f);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));
        fl_Container_Fragment = (LinearLayout) rootview
                .findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Both slots are drag sources, tap targets and drop targets, so either can be dropped on
        // the other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline is only available from Lollipop, so older devices round the background
        // but not the photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }
        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

    }

    /**
     * Sets the backdrop image and the colour drawn behind it.
     */
    public void setIvBackground(int background, int color) {
        ivBackground.setImageResource(background);
        ivBackground.setBackgroundColor(color);

    }

    /**
     * The container's parent must be a FrameLayout for this cast. Each side gets half the value,
     * rounded down: 20 gives 10, 7 gives 3.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment
                .getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Each slot gets half the value on every side, so the two slots end up the full value apart:
     * 10 gives 5 per side and a gap of 10 between them. The margins set by setRotation are
     * replaced, and setRotation replaces these.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

    }

    /**
     * Both slots turn by the same angle in degrees, and the absolute angle becomes their margin on
     * every side to give the corners room: -12 turns each photo 12 degrees anticlockwise with 12
     * px margins.
     */
    public void setRotation(int margin) {
        int marg = Math.abs(margin);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(margin);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(margin);

    }

    /**
     * The radius is in pixels and applies to both slots at once.
     */
    public void setCorners(int margin) {
        shapeDrawable1.setCornerRadius(margin);
        shapeDrawable2.setCornerRadius(margin);

    }

    private void setImages() {

        // Needs at least two picked URIs, or get(1) throws. Each URI string is read as a file path
        // and scaled to fit within 700×700, with ic_add shown while loading and no_image if
        // loading fails.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg2);
        // Tags link each slot to its URI; onClick and onDrag use them to know which URI a slot
        // shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                // The intent carries no extras, so the slot name and URI go through
                // CollageEditingActivity's static fields and are matched again in
                // onActivityResult.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(
                        new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            default:
                break;
        }
    }

    /**
     * Request code shared by both slots; SelectedImg tells the slots apart when the result
     * arrives.
     */
    public static final int SELECT_URI = 20;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when it is OK and isChanged is set. The slot name and flag are
        // then cleared so the edit is not applied again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The index is fixed per slot; drops keep image_uris in slot order.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg
                                .equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            // Loads the edited file directly, without the 700×700 resize that
                            // setImages applies.
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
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

            // Returning true consumes the long press, so releasing the finger does not also fire
            // onClick.
            return true;
        }
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, so the view keeps receiving
     * events up to ACTION_DROP.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:

                // Swap images and their URI tags between the dragged view and the drop target
                ImageView view1 = (ImageView) view;
                // view is the drop target and view2 is the dragged view from the PassObject.
                PassObject obj = (PassObject) dragEvent.getLocalState();
                ImageView view2 = (ImageView) obj.view;


                Drawable temp = view2.getDrawable();
                view2.setImageDrawable(view1.getDrawable());
                view1.setImageDrawable(temp);


                // The tags are swapped along with the drawables, so a later tap edits the URI that
                // is now visible in that slot.
                Uri tempuri =(Uri) view.getTag();

                view.setTag(view2.getTag());
                view2.setTag(tempuri);
                // Runs after the tag swap. With [A, B], ivImg1=A and ivImg2=B, dropping ivImg1 on
                // ivImg2 leaves view=A and view2=B, so indices 0 and 1 swap and the list becomes
                // [B, A], matching the slots. indexOf finds the first match, so equal URIs or a
                // self-drop swap one index with itself.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()),
                        image_uris.indexOf(view2.getTag()));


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
