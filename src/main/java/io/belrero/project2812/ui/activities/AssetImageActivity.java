package io.belrero.project2812.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.ortiz.touchview.TouchImageView;

import io.belrero.project2812.R;

/**
 * Shows an asset's picture full screen, from the "imageURL" extra. The placeholder icon stays
 * behind it until the picture has loaded.
 */
public class AssetImageActivity extends BaseActivity {

    @BindView(R.id.ivAssetImage)
    TouchImageView ivAssetImage;
    @BindView(R.id.ivPlaceholder)
    ImageView ivPlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_image);

        ivPlaceholder.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_picture_o)
                .color(ContextCompat.getColor(this, R.color.dark_gray)));
        // Not cached, as on the asset screen: the URL stays the same when the picture is replaced.
        Glide.with(getApplicationContext())
                .load(getIntent().getStringExtra("imageURL"))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(ivAssetImage);
    }
}
