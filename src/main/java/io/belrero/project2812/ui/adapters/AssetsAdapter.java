/*
 * Feeds a RecyclerView of assets. Each row is bound either to a fixed layout, showing a hyphenated
 * id plus checked state and type, or to a layout built at bind time from the user's chosen fields.
 * Rows also get beacon distance, an optional thumbnail, a selection highlight, and guardian-mode
 * and out-of-range labels. A row click does nothing in guardian mode, reports selection to the
 * list activity, or opens the asset screen after saving a window of up to 100 neighbouring assets.
 * The asset list is the caller's own list, so the replace and flag methods change rows in place
 * and then request a redraw.
 */
package io.belrero.project2812.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.belrero.project2812.AssetTrackingApplication;
import io.belrero.project2812.R;
import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.ui.activities.AssetActivity;
import io.belrero.project2812.ui.activities.AssetsListActivity;
import io.belrero.project2812.ui.adapters.helpers.OnFindingBeaconListener;
import io.belrero.project2812.utils.BeaconUtils;
import io.belrero.project2812.utils.CustomNameField;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AssetAdapter";

    /**
     * The constructor stores the caller's list itself, not a copy, so edits here and by the caller
     * affect the same rows.
     */
    private ArrayList<Asset> assets;
    private ArrayList<AssetBase> assetBases;
    private AssetsListActivity activity;
    /**
     * Maps a stored field key to its display name; bind looks entries up both by key and by value.
     */
    private Map<String, String> customFieldNames;
    private List<Asset> selectedAssets;
    /**
     * Becomes part of each thumbnail's cache key; changing it makes Glide treat the same URLs as
     * new images.
     */
    private String glideSignature = "";
    /**
     * When true, row clicks and long presses are ignored.
     */
    private boolean isGuardianMode = false;
    private OnFindingBeaconListener onFindingBeaconListener;

    public AssetsAdapter(ArrayList<Asset> assets, ArrayList<AssetBase> assetBases, Map customFieldNames, List<Asset> selectedAssets, AssetsListActivity activity) {
        this.assets = assets;
        this.assetBases = assetBases;
        this.customFieldNames = customFieldNames;
        this.selectedAssets = selectedAssets;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_list_item, parent, false);
        return new AssetItem(root, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Asset a = assets.get(i);
        AssetItem item = (AssetItem)viewHolder;
        if (GlobalValues.isDefaultItemLayout(activity)) {
            // Inserts a hyphen after the fourth character, so ABCD1234 shows as ABCD-1234. The id
            // needs at least four characters, because insert throws when the offset is past the
            // end.
            item.tvAssetId.setText(new StringBuilder(a.getAssetId()).insert(4, "-"));
            StringBuilder info = new StringBuilder();
            if (a.isCheckedOut())
                info.append(activity.getString(R.string.checked_out));
            else
                info.append(activity.getString(R.string.checked_in));
            info.append(" : ");
            if (TextUtils.isEmpty(a.getAssetTypeName()))
                info.append(a.getOtherType());
            else
                info.append(a.getAssetTypeName());

            item.tvInfo.setText(info);
            item.llDefaultLayout.setVisibility(View.VISIBLE);
            item.llCustomLayout.setVisibility(View.GONE);
        } else {
            // Recycled rows still hold the previous asset's text views, so they are cleared before
            // new ones are added.
            item.llCustomLayout.removeAllViews();

            for (String layoutItem : GlobalValues.getCustomLayoutItems(activity)) {
                String fieldContent = a.getFieldValue(layoutItem, activity);
                String fieldName = layoutItem;

                // Looks for the first display name equal to the layout item. A customName key
                // reads its value by that key; any other key reads it through the name that
                // CustomNameField derives from the key.
                for (Map.Entry<String, String> entry : customFieldNames.entrySet()) {
                    if (entry.getValue().equals(fieldName)) {
                        if (entry.getKey().contains("customName")) {
                            fieldName = entry.getValue();
                            fieldContent = a.getFieldValue(entry.getKey(), activity);
                        } else {
                            CustomNameField cnf = CustomNameField.fromField(entry.getKey());
                            fieldContent = a.getFieldValue(cnf.getName(), activity);
                        }
                        break;
                    }
                }

                // A customName item with no matching entry takes its label from the map by key.
                // The label may be null, and then the field is skipped below.
                if (fieldName.startsWith("customName"))
                    fieldName = customFieldNames.get(fieldName);

                if (fieldName != null) {

                    // A type of "other" with a filled-in other-type value is shown under the
                    // other-type label with that value instead.
                    if (fieldName.equals(activity.getString(R.string.type)) && fieldContent.equals(activity.getString(R.string.other)) && !TextUtils.isEmpty(a.getOtherType())) {
                        fieldName = activity.getString(R.string.other_type);
                        fieldContent = a.getOtherType();
                    }

                    // Skips empty values and the literal text null, so a row may show fewer lines
                    // than there are layout items.
                    if (!TextUtils.isEmpty(fieldContent) && !"null".equals(fieldContent)) {
                        TextView tv = new TextView(activity);
                        tv.setTextColor(ContextCompat.getColor(activity, R.color.gray_text));

                        Typeface font = ResourcesCompat.getFont(activity, R.font.montserrat_regular);
                        tv.setTypeface(font);

                        // The id gets the larger id size and no label; check in/out shows its bare
                        // value; every other field shows a bold "name:" before its value. Both
                        // parts are HTML-escaped so stored text is not read as markup.
                        if (fieldName.equals(activity.getString(R.string.asset_id_label))) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.id_field_size));
                            tv.setText(fieldContent);
                        } else {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.custom_field_size));
                            if (fieldName.equals(activity.getString(R.string.check_in_out)))
                                tv.setText(fieldContent);
                            else
                                tv.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(fieldName) + ":</b> " + TextUtils.htmlEncode(fieldContent)));
                        }

                        item.llCustomLayout.addView(tv);
                    }
                }
            }
            item.llDefaultLayout.setVisibility(View.GONE);
            item.llCustomLayout.setVisibility(View.VISIBLE);
        }


        // -1.0 marks an asset with no RSSI reading yet, which hides the distance.
        double lastRSSIValue = a.getPreviousFilteredRSSI();
        if (lastRSSIValue == -1.0){
            item.tvDistanceToBeacon.setVisibility(View.GONE);
        }else {
            int calculatedDistance = (int)BeaconUtils.calculateDistanceInFt(lastRSSIValue);
            // The cast truncates, so a computed 0.4 ft becomes 0 and is shown as 1 ft; any reading
            // under 1 ft displays as 1.
            if (calculatedDistance < 1)
                calculatedDistance = 1;

            item.tvDistanceToBeacon.setText(activity.getString(R.string.distance_to_beacon, calculatedDistance));
            item.tvDistanceToBeacon.setVisibility(View.VISIBLE);
        }

        // Cleared before loading so a recycled row does not keep the previous asset's full-size
        // link. It is set again only once this asset's thumbnail has loaded.
        item.ivImage.setOnClickListener(null);

        // When the activity is finishing, the image views are left as the recycled row had them.
        if (!activity.isFinishing()) {
            // Thumbnails off hides the image area (GONE); no picture keeps its space empty
            // (INVISIBLE); otherwise a placeholder shows while Glide loads a center-cropped,
            // round-cornered thumbnail.
            if (GlobalValues.isShowThumbnail(activity)) {
                if (a.hasPicture()) {
                    item.ivPlaceholder.setImageDrawable(new IconDrawable(activity, FontAwesomeIcons.fa_picture_o).color(ContextCompat.getColor(activity, R.color.dark_gray)));

                    String requestUrl = NetworkValues.getAssetThumbnailRequestUrl(activity, a.getAssetId());
                    String fullSizeURL = NetworkValues.getAssetPictureRequestUrl(activity, a.getAssetId());

                    Glide.with(activity)
                            .load(requestUrl)
                            .apply(new RequestOptions()
                                    .transforms(
                                            new CenterCrop(),
                                            new RoundedCorners((int)activity.getResources().getDimension(R.dimen.thumbnail_corner_radius))
                                    ))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    item.ivImage.setOnClickListener(null);
                                    // Returning false in both callbacks lets Glide go on to show
                                    // the image or its failure as usual.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    item.ivImage.setOnClickListener(view -> activity.showImage(fullSizeURL));
                                    return false;
                                }
                            })
                            .signature(new ObjectKey(glideSignature))
                            .into(item.ivImage);

                    item.rlImage.setVisibility(View.VISIBLE);
                } else {
                    item.rlImage.setVisibility(View.INVISIBLE);
                }
            } else {
                item.rlImage.setVisibility(View.GONE);
            }
        }

        // The lambda captures this bind's asset and position, so it must be replaced on every
        // bind, which is done here.
        item.llRoot.setOnClickListener(v -> {
            if (isGuardianMode) {
                // Do nothing
            } else if (activity.selectionModeEnabled) {
                activity.onAssetSelected(a);
            } else {
                Intent intent = new Intent(activity, AssetActivity.class);
                intent.putExtra(Asset.class.getCanonicalName(),a);

                ArrayList<Asset> assetsFromPrefs = GlobalValues.getListAssets(item.itemView.getContext());
                Log.d(TAG,"Assets size = " +assets.size() + " Assets prefs size = " + assetsFromPrefs.size());
                // With more than 100 saved assets, only a 100-item window around position i is
                // saved for the detail screen. With 300 assets: i=10 saves 0–99 at position 10;
                // i=280 saves 200–299 at position 80; i=150 saves 100–199 at position 50. The
                // window bounds assume i indexes the saved list.
                if (assetsFromPrefs.size() > 100) {
                    if (i < 50) {
                        ArrayList<Asset> assetsArrayList = new ArrayList<>(assetsFromPrefs.subList(0, 100));
                        GlobalValues.setListAssetsDetails(assetsArrayList, item.itemView.getContext());
                        intent.putExtra("position", i);
                    } else {
                        if (assetsFromPrefs.size() - i < 50) {
                            ArrayList<Asset> assetsArrayList = new ArrayList<>(assetsFromPrefs.subList(assetsFromPrefs.size() - 100, assetsFromPrefs.size()));
                            GlobalValues.setListAssetsDetails(assetsArrayList, item.itemView.getContext());
                            intent.putExtra("position", 100 - (assetsFromPrefs.size() - i));
                            intent.putExtra("originalPosition",i);
                        } else {
                            ArrayList<Asset> assetsArrayList = new ArrayList<>(assetsFromPrefs.subList(i - 50, i + 50));
                            GlobalValues.setListAssetsDetails(assetsArrayList, item.itemView.getContext());
                            intent.putExtra("position", 50);
                            intent.putExtra("originalPosition",i);
                        }
                    }
                } else {
                    // 100 or fewer saved assets are saved whole, and the position is passed
                    // unchanged.
                    GlobalValues.setListAssetsDetails(assetsFromPrefs, item.itemView.getContext());
                    intent.putExtra("position",i);
                }

                intent.putExtra("assetBaseList", assetBases);

                // Also attaches the AssetBase whose id equals this asset's id, compared
                // case-sensitively, if one exists.
                if (assetBases != null) {
                    for (AssetBase ab : assetBases) {
                        if (a.getAssetId().equals(ab.getAssetId())) {
                            intent.putExtra(AssetBase.class.getCanonicalName(), ab);
                            break;
                        }
                    }
                }

                // Started for a result so the list activity can react when the asset screen
                // closes.
                activity.startActivityForResult(intent, AssetsListActivity.ASSET_ACTIVITY_RESULT);
            }
        });

        // The highlight follows whether selectedAssets contains this asset, as decided by Asset's
        // equals.
        if (selectedAssets.contains(a))
            item.llRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_background_selected));
        else
            item.llRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_background_new));

        if (assetBases != null) {
            // Asks for confirmation before locating. OK passes the asset id to the listener, so
            // setOnFindingBeaconListener must be called before a user can confirm. Returning true
            // consumes the long press so no click follows it.
            item.llRoot.setOnLongClickListener(v -> {
                if (isGuardianMode) {
                    return true;
                }

                Context context = item.itemView.getContext();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.asset_list_dialog_locating_asset_message));
                builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> onFindingBeaconListener.onFindingBeacon(a.getAssetId()));
                builder.show();

                return true;
            });
        }

        item.labelGuardianMode.setVisibility(a.isSelectedGuardianMode()? View.VISIBLE : View.GONE);

        // Lost assets show when the beacon was lost; the text is cleared otherwise so a recycled
        // row never shows a stale date.
        if (a.isLostBeacon()) {
            item.textOutOfRangeBeacon.setVisibility(View.VISIBLE);
            item.textOutOfRangeBeacon.setText(item.itemView.getContext().getString(R.string.asset_list_out_of_range_date, a.getDateLostBeaconFormatted()));
        } else {
            item.textOutOfRangeBeacon.setVisibility(View.GONE);
            item.textOutOfRangeBeacon.setText("");
        }

    }

    /**
     * Only an empty list is guarded; position must still be a valid index, or set throws.
     */
    public void replaceItem(Asset a, int position) {
        if (!assets.isEmpty()) {
            assets.set(position, a);
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces only the first asset whose id matches, ignoring case; no match leaves the list
     * unchanged.
     */
    public void replaceItem(Asset a) {
        for (int i = 0; i < assets.size(); i++) {
            if (assets.get(i).getAssetId().equalsIgnoreCase(a.getAssetId())) {
                assets.set(i, a);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Flags every asset whose id matches one in the given list, ignoring case. Turning guardian
     * mode off also clears their lost state. The whole list is redrawn because any row may change.
     */
    public void setGuardianMode(boolean isGuardianMode, List<Asset> assetsGuardianMode) {
        this.isGuardianMode = isGuardianMode;

        for (Asset assetLocal : assets) {
            for(Asset assetGuardianMode : assetsGuardianMode) {
                if (assetLocal.getAssetId().equalsIgnoreCase(assetGuardianMode.getAssetId())) {
                    assetLocal.setSelectedGuardianMode(isGuardianMode);

                    if (!isGuardianMode)
                        assetLocal.setLostBeacon(false);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Marks every matching asset, not just the first, and stamps each with the current date and
     * time.
     */
    public void setLostBeacon(String assetId) {
        for (Asset assetLocal : assets) {
            if (assetLocal.getAssetId().equalsIgnoreCase(assetId)) {
                assetLocal.setLostBeacon(true);
                assetLocal.setDateLostBeaconFormatted(this.dateNowFormatted());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Uses the application context and the device's date and time formats, joined by one space.
     */
    private String dateNowFormatted() {
        Context context = AssetTrackingApplication.getInstance();
        Date date = new Date();

        String formattedDate = DateFormat.getDateFormat(context).format(date);
        String formattedTime = DateFormat.getTimeFormat(context).format(date);

        return formattedDate + " " + formattedTime;
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    /**
     * Takes effect only at later binds; no redraw is requested here.
     */
    public void setGlideSignature(String glideSignature) {
        this.glideSignature = glideSignature;
    }

    public void setOnFindingBeaconListener(OnFindingBeaconListener onFindingBeaconListener) {
        this.onFindingBeaconListener = onFindingBeaconListener;
    }

    /**
     * View holder for one row; its fields are filled by the generated binding when
     * ButterKnife.bind runs in the constructor.
     */
    public static class AssetItem extends RecyclerView.ViewHolder {

        @BindView(R.id.llRoot)LinearLayout llRoot;
        @BindView(R.id.tvAssetId)TextView tvAssetId;
        @BindView(R.id.tvInfo)TextView tvInfo;
        @BindView(R.id.tvDistanceToBeacon)TextView tvDistanceToBeacon;
        @BindView(R.id.llCustomLayout)LinearLayout llCustomLayout;
        @BindView(R.id.llDefaultLayout)LinearLayout llDefaultLayout;
        @BindView(R.id.ivImage)ImageView ivImage;
        @BindView(R.id.ivPlaceholder)ImageView ivPlaceholder;
        @BindView(R.id.rlImage)RelativeLayout rlImage;
        @BindView(R.id.tvOutOfRangeBeacon)TextView textOutOfRangeBeacon;
        @BindView(R.id.labelGuardianMode)TextView labelGuardianMode;

        public AssetItem(View root, Context context) {
            super(root);
            ButterKnife.bind(this, root);
        }

    }
}
