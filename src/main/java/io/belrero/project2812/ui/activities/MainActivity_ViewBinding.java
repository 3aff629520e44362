/*
 * Binds MainActivity's annotated fields and click handlers to views in a given root view. The
 * constructor looks up each view by id, casts it and stores it in the target's field. Clickable
 * views get a debouncing listener that calls the matching target method. The clickable views are
 * also kept here, so unbind can later clear the target's fields and detach every listener. unbind
 * works once per binding.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View ivLogOutView;

  private View ivSettingsView;

  private View ivBeaconsView;

  private View btnSingleView;

  private View btnMultiView;

  private View tvAuditModeView;

  private View btnBarcodeView;

  private View btnSearchView;

  /**
   * Uses the window's decor view as the root, so any view in the activity's content can be found.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or has the wrong type. The quoted description names
   * the field or method in that error.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivLogOut, "field 'ivLogOut' and method 'logOut'");
    target.ivLogOut = Utils.castView(view, R.id.ivLogOut, "field 'ivLogOut'", ImageView.class);
    ivLogOutView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'openSettings'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBeacons, "field 'ivBeacons' and method 'showBeacons'");
    target.ivBeacons = Utils.castView(view, R.id.ivBeacons, "field 'ivBeacons'", ImageView.class);
    ivBeaconsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBeacons();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSingle, "field 'btnSingle' and method 'clickSingle'");
    target.btnSingle = Utils.castView(view, R.id.btnSingle, "field 'btnSingle'", TextView.class);
    btnSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMulti, "field 'btnMulti' and method 'clickMulti'");
    target.btnMulti = Utils.castView(view, R.id.btnMulti, "field 'btnMulti'", TextView.class);
    btnMultiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMulti();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAuditMode, "field 'tvAuditMode' and method 'auditMode'");
    target.tvAuditMode = Utils.castView(view, R.id.tvAuditMode, "field 'tvAuditMode'", TextView.class);
    tvAuditModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auditMode();
      }
    });
    target.tvSearchAssetsTitle = Utils.findRequiredViewAsType(source, R.id.tvSearchAssetsTitle, "field 'tvSearchAssetsTitle'", TextView.class);
    target.llSingleMulti = Utils.findRequiredViewAsType(source, R.id.llSingleMulti, "field 'llSingleMulti'", LinearLayout.class);
    // The barcode and search buttons have handlers but no fields, so only their views are kept,
    // for detaching later.
    view = Utils.findRequiredView(source, R.id.btnBarcode, "method 'scanBarcode'");
    btnBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanBarcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'searchText'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchText();
      }
    });
  }

  /**
   * Nulls the target's view fields and removes every listener set in the constructor, so the
   * activity's views are no longer referenced from here.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.ivLogOut = null;
    target.ivSettings = null;
    target.ivBeacons = null;
    target.etSearch = null;
    target.btnSingle = null;
    target.btnMulti = null;
    target.tvAuditMode = null;
    target.tvSearchAssetsTitle = null;
    target.llSingleMulti = null;

    ivLogOutView.setOnClickListener(null);
    ivLogOutView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    ivBeaconsView.setOnClickListener(null);
    ivBeaconsView = null;
    btnSingleView.setOnClickListener(null);
    btnSingleView = null;
    btnMultiView.setOnClickListener(null);
    btnMultiView = null;
    tvAuditModeView.setOnClickListener(null);
    tvAuditModeView = null;
    btnBarcodeView.setOnClickListener(null);
    btnBarcodeView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
