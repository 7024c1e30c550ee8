/*
 * Shows three picked photos in a collage layout, lets the user swap two of them with a long-press
 * drag, and opens the editor for one when it is tapped. It also has setters the host calls to
 * restyle the collage. onCreateView inflates the layout, bindView wires the three image views and
 * their background shapes, and setImages loads the first three URIs from the picker's shared list.
 * Entry i of the static image_uris list is kept equal to the tag of the (i+1)th image view,
 * through drag swaps and editor results. An edit passes through static fields of
 * CollageEditingActivity between onClick and onActivityResult.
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

public class Collage_3_6 extends Fragment implements View.OnClickListener,View.OnDragListener{

    private static final String TAG = "Collage_3_6";

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3;
    private View rootview;

    /**
     * One background shape per image view. All three start as square colorPrimary rectangles, and
     * setCorners later rounds all three at once.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3;
    Uri u1,u2;

    /**
     * After bindView this holds the same list object as ImagePickerActivity.mSelectedImages, so
     * setting or swapping entries here changes the picker's list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code for the editor launched from onClick; onActivityResult acts only on this code.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview =inflater.inflate(R.layout.fragment_collage_3_6, container, false);
        // bindView must run first, because it fills image_uris and the view fields that setImages
        // reads.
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

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1= rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag and a tap opens the editor. Because this fragment also
        // handles drops, any of the three views can be both the drag source and the drop target.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21. With it on, the photo is clipped to the
        // background's outline, so rounded corners from setCorners also cut the picture.
        if (Build.VERSION.SDK_INT >= 21){
            ivImg1.setClipToOutline(true);
        }

        ivImg2= rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21){
            ivImg2.setClipToOutline(true);
        }

        ivImg3= rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21){
            ivImg3.setClipToOutline(true);
        }
    }

    /**
     * Takes a drawable resource id and a color int, and applies both to the same view.
     */
    public void setIvBackground(int path,int Color) {
        ivBackground.setImageResource(path);
        ivBackground.setBackgroundColor(Color);
    }

    /**
     * Half the value goes on each side, and integer division drops an odd remainder, so 9 gives 4
     * per side. The cast requires the container's parent to give it FrameLayout params.
     */
    public void setOuterMargin(int margin){
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Each view gets half the margin on all sides, so neighbouring cells end up a full margin
     * apart while the outer edges get half: 10 gives 5 at the edges and 10 between cells. These
     * margins overwrite those set by setRotation and the reverse, so the last call wins.
     */
    public void setInnerMargin(int margin){
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr3);
    }

    /**
     * Rotates all three views by the same number of degrees. For example, angle -15 gives every
     * view a margin of 15 on each side and a rotation of -15.
     */
    public void setRotation(int angle){
        // margin grows with the angle so rotated images stay inside their cells
        int marg =Math.abs(angle);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(angle);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(angle);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(angle);
    }

    /**
     * The drawables are already the views' backgrounds, so changing their radius reshapes the
     * backgrounds in place without setting them again.
     */
    public void setCorners(int radious){
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
    }

    /**
     * image_uris needs at least three entries, or get throws IndexOutOfBoundsException. The string
     * form of each entry is read as a file path. centerInside keeps proportions within 700 by 700,
     * so a 1400 by 1000 photo arrives as 700 by 500. ic_add shows while the image loads and
     * no_image shows if the load fails.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        // Tags are set right away, while Picasso loads in the background. After a drag swap, the
        // tags and image_uris both record which URI each view shows.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
    }

    @Override
    public void onClick(View view) {
        // Each branch stores the slot name and the view's current tag. After a drag swap, the
        // editor therefore gets the picture now shown in that slot, not the one first loaded
        // there.
        switch (view.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg ="img1";
                CollageEditingActivity.selectedUri = (Uri)ivImg1.getTag();
                Intent intent = new Intent(getActivity(),ImageEditActivity.class);
                startActivityForResult(intent,SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg ="img2";
                CollageEditingActivity.selectedUri = (Uri)ivImg2.getTag();
                Intent intent2 = new Intent(getActivity(),ImageEditActivity.class);
                startActivityForResult(intent2,SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg ="img3";
                CollageEditingActivity.selectedUri = (Uri)ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(),ImageEditActivity.class);
                startActivityForResult(intent3,SELECT_URI);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A slot is updated only when the result is RESULT_OK, the request code matches and
        // CollageEditingActivity.isChanged is set; otherwise it keeps its image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if(CollageEditingActivity.isChanged){
                        // The slot string saved in onClick picks which index, view and tag to
                        // update. Index and view stay paired because drag swaps move list entries
                        // along with tags.
                        if(CollageEditingActivity.SelectedImg.equals("img1")){
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // This loads the edited URI directly, without Picasso's 700-pixel
                            // resize.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg ="";
                        }
                        // Clearing the flag, after the branch has cleared the slot name, keeps a
                        // later result from being applied again.
                        CollageEditingActivity.isChanged =false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()){
            case DragEvent.ACTION_DROP:
                // swap image and URI tag between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, and it names the source
                // view. It is available only to drags started in the same activity.
                PassObject passObj= (PassObject)event.getLocalState();
                ImageView Oldview =(ImageView)passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Dropping a view on itself swaps each value with itself and leaves everything
                // unchanged.
                Uri imgUri =(Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // The tags are already swapped, so indexOf on the new tags finds the two entries
                // to exchange. Example: with [A, B], dropping ivImg2 (tagged B) on ivImg1 (tagged
                // A) leaves ivImg1 tagged B, ivImg2 tagged A and the list [B, A]. Each tag must be
                // present in the list, and a URI listed twice resolves to its first copy.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }

        return true;
    }

    /**
     * A long press starts a drag of the pressed view. The ClipData is an empty placeholder because
     * the source view travels in the local state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj= new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true marks the long press as handled, so the tap handler does not also
            // fire.
            return true;
        }
    }

    /**
     * Carries the dragged view from onLongClick to onDrag as the drag's local state.
     */
    class PassObject{
        View view;
        PassObject(View v){
            view = v;
        }
    }


}
