/*
 * Looks up the activity's zoomable image view and placeholder image by id and stores them in its
 * fields, then clears those fields on unbind. The one-argument constructor searches the window's
 * decor view, so it must run after the content view is set, or the required lookups throw.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ortiz.touchview.TouchImageView;

import io.belrero.project2812.R;

public class AssetImageActivity_ViewBinding implements Unbinder {
  private AssetImageActivity target;

  @UiThread
  public AssetImageActivity_ViewBinding(AssetImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetImageActivity_ViewBinding(AssetImageActivity target, View source) {
    this.target = target;

    target.ivAssetImage = Utils.findRequiredViewAsType(source, R.id.ivAssetImage, "field 'ivAssetImage'", TouchImageView.class);
    target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetImageActivity target = this.target;
    // A second unbind finds target already null and fails here rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAssetImage = null;
    target.ivPlaceholder = null;
  }
}
