package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

/**
 * Links SettingsActivity's fields and click methods to views in its layout, and undoes this in unbind.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View btnAddItemView;

  private View btnSearchBeaconsView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.sAuditMode = Utils.findRequiredViewAsType(source, R.id.sAuditMode, "field 'sAuditMode'", SwitchCompat.class);
    target.sShowImage = Utils.findRequiredViewAsType(source, R.id.sShowImage, "field 'sShowImage'", SwitchCompat.class);
    target.sHighResolutionImages = Utils.findRequiredViewAsType(source, R.id.sHighResolutionImages, "field 'sHighResolutionImages'", SwitchCompat.class);
    target.sRotateFullscreen = Utils.findRequiredViewAsType(source, R.id.sRotateFullscreen, "field 'sRotateFullscreen'", SwitchCompat.class);
    target.sHomeLocationOnCheckIn = Utils.findRequiredViewAsType(source, R.id.sHomeLocationOnCheckIn, "field 'sHomeLocationOnCheckIn'", SwitchCompat.class);
    target.sBeacons = Utils.findRequiredViewAsType(source, R.id.sBeacons, "field 'sBeacons'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btnSearchBeacons, "field 'btnSearchBeacons' and method 'onClickSearchNewBeacons'");
    target.btnSearchBeacons = Utils.castView(view, R.id.btnSearchBeacons, "field 'btnSearchBeacons'", Button.class);
    btnSearchBeaconsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchNewBeacons();
      }
    });
    target.rvFields = Utils.findRequiredViewAsType(source, R.id.rvFields, "field 'rvFields'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddItem, "field 'btnAddItem' and method 'onClickAddItem'");
    target.btnAddItem = Utils.castView(view, R.id.btnAddItem, "field 'btnAddItem'", Button.class);
    btnAddItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddItem();
      }
    });
    target.llCustomLayout = Utils.findRequiredViewAsType(source, R.id.llCustomLayout, "field 'llCustomLayout'", LinearLayout.class);
    target.rgItemLayout = Utils.findRequiredViewAsType(source, R.id.rgItemLayout, "field 'rgItemLayout'", RadioGroup.class);
    target.rbDefault = Utils.findRequiredViewAsType(source, R.id.rbDefault, "field 'rbDefault'", RadioButton.class);
    target.rbCustom = Utils.findRequiredViewAsType(source, R.id.rbCustom, "field 'rbCustom'", RadioButton.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.sAuditMode = null;
    target.sShowImage = null;
    target.sHighResolutionImages = null;
    target.sRotateFullscreen = null;
    target.sHomeLocationOnCheckIn = null;
    target.sBeacons = null;
    target.btnSearchBeacons = null;
    target.rvFields = null;
    target.btnAddItem = null;
    target.llCustomLayout = null;
    target.rgItemLayout = null;
    target.rbDefault = null;
    target.rbCustom = null;
    target.pb = null;
    target.scrollView = null;

    btnAddItemView.setOnClickListener(null);
    btnAddItemView = null;
    btnSearchBeaconsView.setOnClickListener(null);
    btnSearchBeaconsView = null;
  }
}
