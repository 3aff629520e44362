/*
 * Connects CheckOutActivity's layout views to its fields and routes their events to its handlers:
 * clicks on the check mark and the scan icon, and text changes on the assignee, return date and
 * notes fields. Each view that gets a listener is also kept here, along with its TextWatcher, so
 * unbind can detach those same listeners and null the activity's fields. The binding holds the
 * activity until unbind, which may run only once.
 */
package io.belrero.project2812.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class CheckOutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private CheckOutActivity target;

  /**
   * The views and watchers are held so unbind can remove the same listener instances the
   * constructor added.
   */
  private View ivCheckOutView;
  private TextWatcher acAssignToTextWatcher;
  private View acAssignToView;
  private TextWatcher etReturnDateTextWatcher;
  private View etReturnDateView;
  private View iconScanBarcodeView;
  private TextWatcher etNotesTextWatcher;
  private View etNotesView;

  @UiThread
  public CheckOutActivity_ViewBinding(CheckOutActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set for any
    // lookup to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckOutActivity_ViewBinding(final CheckOutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when a view is missing, so a layout
    // without one of these ids fails here rather than later on a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCheckOut, "field 'ivCheckOut' and method 'onClickCheckOut'");
    target.ivCheckOut = Utils.castView(view, R.id.ivCheckOut, "field 'ivCheckOut'", ImageView.class);
    ivCheckOutView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a quick double tap calls onClickCheckOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckOut();
      }
    });
    target.ivClearReturnDate = Utils.findRequiredViewAsType(source, R.id.ivClearReturnDate, "field 'ivClearReturnDate'", ImageView.class);
    target.tvAssignToLabel = Utils.findRequiredViewAsType(source, R.id.tvAssignToLabel, "field 'tvAssignToLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acAssignTo, "field 'acAssignTo' and method 'onAssignedToChanged'");
    target.acAssignTo = Utils.castView(view, R.id.acAssignTo, "field 'acAssignTo'", AutoCompleteTextView.class);
    acAssignToView = view;
    // Only onTextChanged forwards, passing the full current text, so the handler sees every edit,
    // including programmatic setText calls.
    acAssignToTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAssignedToChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(acAssignToTextWatcher);
    target.tvReturnDateLabel = Utils.findRequiredViewAsType(source, R.id.tvReturnDateLabel, "field 'tvReturnDateLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etReturnDate, "field 'etReturnDate' and method 'onReturnDateChanged'");
    target.etReturnDate = Utils.castView(view, R.id.etReturnDate, "field 'etReturnDate'", EditText.class);
    etReturnDateView = view;
    etReturnDateTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onReturnDateChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etReturnDateTextWatcher);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.svRoot, "field 'svRoot'", ScrollView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iconScanBarcode, "field 'iconScanBarcode' and method 'scanBarcode'");
    target.iconScanBarcode = Utils.castView(view, R.id.iconScanBarcode, "field 'iconScanBarcode'", AppCompatImageView.class);
    iconScanBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanBarcode();
      }
    });
    // Notes has a handler but no field in the activity, so the view is looked up only to attach
    // its watcher and later remove it.
    view = Utils.findRequiredView(source, R.id.etNotes, "method 'onNotesChanged'");
    etNotesView = view;
    etNotesTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNotesChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etNotesTextWatcher);
  }

  /**
   * Throws on a second call. It nulls the activity's view fields, then removes each click listener
   * and text watcher from the views held here, so later events no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCheckOut = null;
    target.ivClearReturnDate = null;
    target.tvAssignToLabel = null;
    target.acAssignTo = null;
    target.tvReturnDateLabel = null;
    target.etReturnDate = null;
    target.svRoot = null;
    target.pb = null;
    target.toolBar = null;
    target.iconScanBarcode = null;

    ivCheckOutView.setOnClickListener(null);
    ivCheckOutView = null;
    ((TextView) acAssignToView).removeTextChangedListener(acAssignToTextWatcher);
    acAssignToTextWatcher = null;
    acAssignToView = null;
    ((TextView) etReturnDateView).removeTextChangedListener(etReturnDateTextWatcher);
    etReturnDateTextWatcher = null;
    etReturnDateView = null;
    iconScanBarcodeView.setOnClickListener(null);
    iconScanBarcodeView = null;
    ((TextView) etNotesView).removeTextChangedListener(etNotesTextWatcher);
    etNotesTextWatcher = null;
    etNotesView = null;
  }
}
