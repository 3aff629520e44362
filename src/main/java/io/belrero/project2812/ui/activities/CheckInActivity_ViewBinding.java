/*
 * Connects CheckInActivity's nine view fields to views found by id and wires two callbacks. Clicks
 * on ivCheckIn go to onClickCheckIn through a debouncing listener, and every text change in
 * etHomeLocation is forwarded to onHomeLocationChanged. unbind clears the fields, detaches both
 * callbacks and drops the target, and a second call throws.
 */
package io.belrero.project2812.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  private View ivCheckInView;

  private View etHomeLocationView;
  private TextWatcher etHomeLocationTextWatcher;

  public CheckInActivity_ViewBinding(CheckInActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The view is found once and then cast, so one id serves both the field and the click method.
    // The message names both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ivCheckIn, "field 'ivCheckIn' and method 'onClickCheckIn'");
    target.ivCheckIn = Utils.castView(view, R.id.ivCheckIn, "field 'ivCheckIn'", ImageView.class);
    ivCheckInView = view;
    // The debouncing listener filters rapid repeat taps before they reach onClickCheckIn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckIn();
      }
    });
    target.spHomeLocation = Utils.findRequiredViewAsType(source, R.id.spHomeLocation, "field 'spHomeLocation'", Spinner.class);
    target.tvHomeLocationLabel = Utils.findRequiredViewAsType(source, R.id.tvHomeLocationLabel, "field 'tvHomeLocationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etHomeLocation, "field 'etHomeLocation' and method 'onHomeLocationChanged'");
    target.etHomeLocation = Utils.castView(view, R.id.etHomeLocation, "field 'etHomeLocation'", EditText.class);
    etHomeLocationView = view;
    // Only onTextChanged forwards, passing the full current text; the before and after hooks do
    // nothing.
    etHomeLocationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onHomeLocationChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etHomeLocationTextWatcher);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.etNotes, "field 'etNotes'", EditText.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.svRoot, "field 'svRoot'", ScrollView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CheckInActivity target = this.target;
    // target is cleared first, so a later unbind fails at the check above instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCheckIn = null;
    target.spHomeLocation = null;
    target.tvHomeLocationLabel = null;
    target.etHomeLocation = null;
    target.etNotes = null;
    target.svRoot = null;
    target.pb = null;
    target.toolBar = null;

    ivCheckInView.setOnClickListener(null);
    ivCheckInView = null;

    ((TextView) etHomeLocationView).removeTextChangedListener(etHomeLocationTextWatcher);
    etHomeLocationTextWatcher = null;
    etHomeLocationView = null;
  }
}
