package io.belrero.project2812;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.activities.UpdateAssetActivity;
import io.belrero.project2812.utils.GlobalValues;

/**
 * Helpers shared by the asset screens' tests: lists, detail and update screens as the app opens
 * them, and the stand-in server's view of an asset.
 */
@Config(shadows = AssetScreens.FileImageDecoder.class)
public abstract class AssetScreens extends AppTest {

    /** Robolectric's decoder lacks the file source ImageView.setImageURI uses on this SDK. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source source) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], source);
        }
    }

    /**
     * Clicks as a user would, some time after the last click: ButterKnife takes one click per turn
     * of the main looper, and a turn a former test left undone would block its clicks for good.
     */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at position, laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of a text search, started as the main screen starts it, once it has loaded. */
    AssetsListActivity list(String searchText) {
        Intent intent = new Intent(context, AssetsListActivity.class)
                .putExtra("searchText", searchText).putExtra("search", true);
        AssetsListActivity list = Robolectric.buildActivity(AssetsListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvAssets);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps the row and opens the detail screen it starts. */
    AssetActivity open(AssetsListActivity list, int position) {
        click(row(list.findViewById(R.id.rvAssets), position).findViewById(R.id.llRoot));
        return loaded(Robolectric.buildActivity(AssetActivity.class, waitForStart(list)).setup().get());
    }

    static AssetActivity loaded(AssetActivity detail) {
        waitFor(() -> detail.findViewById(R.id.pb).getVisibility() != View.VISIBLE);
        return detail;
    }

    /** Opens the update screen the given screen has started, once its form is built. */
    static UpdateAssetActivity form(Activity from) {
        UpdateAssetActivity form = Robolectric.buildActivity(UpdateAssetActivity.class, waitForStart(from)).setup().get();
        waitFor(() -> form.findViewById(R.id.ivSave).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A JPEG of the given size in the gallery. */
    Uri picture(int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), "gallery.jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    /** Picks the picture from storage in the update form and crops it as the cropper does. */
    static void choosePicture(UpdateAssetActivity form, Uri picture) {
        click(form.findViewById(R.id.flSelectImage));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llStorage));
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        crop(form);
    }

    /** Runs the cropper the form has started and hands its result back. */
    static void crop(UpdateAssetActivity form) {
        Intent crop = shadowOf(form).getNextStartedActivity();
        returnResult(Robolectric.buildActivity(CropImageActivity.class, crop).create().get(), form);
    }

    /** Sets one field on the server, as another user would. */
    void serverUpdate(String assetId, String parameter, String value) throws Exception {
        new URL(server.baseUrl() + "UpdateAsset?Auth=" + GlobalValues.getAuth(context) + "&AssetId=" + assetId
                + "&" + parameter + "=" + URLEncoder.encode(value, "UTF-8")).openStream().close();
    }

    /** The picture's size the server answers for the url, as width x height. */
    static String pictureSize(String url) throws Exception {
        BufferedImage image = ImageIO.read(new URL(url));
        return image.getWidth() + "x" + image.getHeight();
    }
}
