/*
 * Connects an UpdateAssetActivity to the views of its layout. The constructor finds each view by
 * id, stores it in the activity field of the same name, and attaches click handlers that forward
 * taps to activity methods such as saveUpdates, changePicture and clearPurchaseDate. The eight
 * views that carry handlers are also kept in this object's own fields, so unbind can detach their
 * listeners later. unbind reverses the binding: it nulls every view field on the activity, removes
 * the eight listeners and marks the binding as cleared, so a second call throws. Binding has to
 * happen after the activity's content view is set, because every lookup starts from the window's
 * views and each one is required.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

/**
 * An Unbinder, so the activity can keep this object and call unbind when it no longer needs its
 * views. Between construction and that call, the activity's view fields point at live views of its
 * layout.
 */
public class UpdateAssetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and finding it null is how
   * unbind detects a repeat call.
   */
  private UpdateAssetActivity target;

  /**
   * The eight clickable views are kept here only so unbind can clear their listeners. unbind nulls
   * the activity's fields for these views before it removes the listeners, so these copies are the
   * only way left to reach the views at that point.
   */
  private View saveView;
  private View pictureView;
  private View clearPurchaseDateView;
  private View clearLastServiceDateView;
  private View clearNextServiceDateView;
  private View scanOtherAssetIdView;
  private View scanSerialView;
  private View selectImageView;

  /**
   * Searches the whole window, starting at the decor view, so any view in the activity's content
   * view can be found. If the content view has not been set yet, the first required lookup fails.
   */
  public UpdateAssetActivity_ViewBinding(UpdateAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses the required variant. If an id is missing from source, or the view found is
   * not of the requested class, Butter Knife throws an IllegalStateException built from the quoted
   * description, for example "field 'toolBar'". The constructor stops there, and any fields
   * assigned before the failure stay set.
   */
  public UpdateAssetActivity_ViewBinding(final UpdateAssetActivity target, View source) {
    this.target = target;

    // Holds the current clickable view between its lookup, its cast and its listener setup. It is
    // reused for each of the eight views that get a handler.
    View view;
    // Views without a handler are found and type-checked in one call, and the result goes straight
    // into the activity field.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.tvOtherAssetIdLabel = Utils.findRequiredViewAsType(source, R.id.tvOtherAssetIdLabel, "field 'tvOtherAssetIdLabel'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
    target.tvSerialLabel = Utils.findRequiredViewAsType(source, R.id.tvSerialLabel, "field 'tvSerialLabel'", TextView.class);
    target.tvModelLabel = Utils.findRequiredViewAsType(source, R.id.tvModelLabel, "field 'tvModelLabel'", TextView.class);
    target.tvRewardLabel = Utils.findRequiredViewAsType(source, R.id.tvRewardLabel, "field 'tvRewardLabel'", TextView.class);
    target.tvDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.tvDescriptionLabel, "field 'tvDescriptionLabel'", TextView.class);
    target.tvSubTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvSubTypeLabel, "field 'tvSubTypeLabel'", TextView.class);
    target.tvGroupLabel = Utils.findRequiredViewAsType(source, R.id.tvGroupLabel, "field 'tvGroupLabel'", TextView.class);
    target.tvPurchaseDateLabel = Utils.findRequiredViewAsType(source, R.id.tvPurchaseDateLabel, "field 'tvPurchaseDateLabel'", TextView.class);
    target.tvOriginalCostLabel = Utils.findRequiredViewAsType(source, R.id.tvOriginalCostLabel, "field 'tvOriginalCostLabel'", TextView.class);
    target.tvLifespanInYearsLabel = Utils.findRequiredViewAsType(source, R.id.tvLifespanInYearsLabel, "field 'tvLifespanInYearsLabel'", TextView.class);
    target.tvCurrentValueLabel = Utils.findRequiredViewAsType(source, R.id.tvCurrentValueLabel, "field 'tvCurrentValueLabel'", TextView.class);
    target.tvWarrantyTermsLabel = Utils.findRequiredViewAsType(source, R.id.tvWarrantyTermsLabel, "field 'tvWarrantyTermsLabel'", TextView.class);
    target.tvLastServiceDateLabel = Utils.findRequiredViewAsType(source, R.id.tvLastServiceDateLabel, "field 'tvLastServiceDateLabel'", TextView.class);
    target.tvLastServiceNoteLabel = Utils.findRequiredViewAsType(source, R.id.tvLastServiceNoteLabel, "field 'tvLastServiceNoteLabel'", TextView.class);
    target.tvNextServiceDateLabel = Utils.findRequiredViewAsType(source, R.id.tvNextServiceDateLabel, "field 'tvNextServiceDateLabel'", TextView.class);
    target.tvHomeLocationLabel = Utils.findRequiredViewAsType(source, R.id.tvHomeLocationLabel, "field 'tvHomeLocationLabel'", TextView.class);
    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tvStatusLabel, "field 'tvStatusLabel'", TextView.class);
    target.tvQuantityLabel = Utils.findRequiredViewAsType(source, R.id.tvQuantityLabel, "field 'tvQuantityLabel'", TextView.class);
    target.tvQuantityMinimumLabel = Utils.findRequiredViewAsType(source, R.id.tvQuantityMinimumLabel, "field 'tvQuantityMinimumLabel'", TextView.class);
    target.tvDocumentationLabel = Utils.findRequiredViewAsType(source, R.id.tvDocumentationLabel, "field 'tvDocumentationLabel'", TextView.class);
    target.tvSalvageLabel = Utils.findRequiredViewAsType(source, R.id.tvSalvageLabel, "field 'tvSalvageLabel'", TextView.class);
    target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tvAssetId, "field 'tvAssetId'", TextView.class);
    target.etOtherAssetId = Utils.findRequiredViewAsType(source, R.id.etOtherAssetId, "field 'etOtherAssetId'", EditText.class);
    target.etOtherType = Utils.findRequiredViewAsType(source, R.id.etOtherType, "field 'etOtherType'", EditText.class);
    target.etSerial = Utils.findRequiredViewAsType(source, R.id.etSerial, "field 'etSerial'", EditText.class);
    target.etModel = Utils.findRequiredViewAsType(source, R.id.etModel, "field 'etModel'", EditText.class);
    target.etReward = Utils.findRequiredViewAsType(source, R.id.etReward, "field 'etReward'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    target.etSubType = Utils.findRequiredViewAsType(source, R.id.etSubType, "field 'etSubType'", EditText.class);
    target.etGroup = Utils.findRequiredViewAsType(source, R.id.etGroup, "field 'etGroup'", EditText.class);
    target.etPurchaseDate = Utils.findRequiredViewAsType(source, R.id.etPurchaseDate, "field 'etPurchaseDate'", EditText.class);
    target.etOriginalCost = Utils.findRequiredViewAsType(source, R.id.etOriginalCost, "field 'etOriginalCost'", EditText.class);
    target.etSalvage = Utils.findRequiredViewAsType(source, R.id.etSalvage, "field 'etSalvage'", EditText.class);
    target.etLifespanInYears = Utils.findRequiredViewAsType(source, R.id.etLifespanInYears, "field 'etLifespanInYears'", EditText.class);
    target.etCurrentValue = Utils.findRequiredViewAsType(source, R.id.etCurrentValue, "field 'etCurrentValue'", EditText.class);
    target.etWarrantyTerms = Utils.findRequiredViewAsType(source, R.id.etWarrantyTerms, "field 'etWarrantyTerms'", EditText.class);
    target.etLastServiceDate = Utils.findRequiredViewAsType(source, R.id.etLastServiceDate, "field 'etLastServiceDate'", EditText.class);
    target.etLastServiceNote = Utils.findRequiredViewAsType(source, R.id.etLastServiceNote, "field 'etLastServiceNote'", EditText.class);
    target.etNextServiceDate = Utils.findRequiredViewAsType(source, R.id.etNextServiceDate, "field 'etNextServiceDate'", EditText.class);
    target.etHomeLocation = Utils.findRequiredViewAsType(source, R.id.etHomeLocation, "field 'etHomeLocation'", EditText.class);
    target.etStatus = Utils.findRequiredViewAsType(source, R.id.etStatus, "field 'etStatus'", EditText.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.etQuantity, "field 'etQuantity'", EditText.class);
    target.etQuantityMinimum = Utils.findRequiredViewAsType(source, R.id.etQuantityMinimum, "field 'etQuantityMinimum'", EditText.class);
    target.etDocumentation = Utils.findRequiredViewAsType(source, R.id.etDocumentation, "field 'etDocumentation'", EditText.class);
    // Views with a handler take two steps. findRequiredView fetches the untyped view, with a
    // description naming both the field and the method for error messages. castView then checks
    // the type before the activity field is assigned, so the untyped reference is still at hand
    // for the listener.
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'saveUpdates'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", ImageView.class);
    // Keeps the view so unbind can remove the listener after target.ivSave has already been set to
    // null.
    saveView = view;
    // DebouncingOnClickListener blocks further debounced clicks until a re-enable posted to the
    // main thread has run. A fast double tap on save therefore calls saveUpdates only once. The
    // block is shared by all such listeners, so a tap on another bound view in the same moment is
    // dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because each listener is tied to exactly one view
        // and one activity method.
        target.saveUpdates();
      }
    });
    // These two image views only display content, so they are stored without a listener.
    target.ivImageIcon = Utils.findRequiredViewAsType(source, R.id.ivImageIcon, "field 'ivImageIcon'", ImageView.class);
    target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
    // The picture itself is clickable and calls changePicture. This handler is separate from the
    // one on flSelectImage further down, which calls showImageSourceDialog.
    view = Utils.findRequiredView(source, R.id.ivPicture, "field 'ivPicture' and method 'changePicture'");
    target.ivPicture = Utils.castView(view, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePicture();
      }
    });
    // The first of three clear handlers, one for each date field: purchase, last service and next
    // service. Each one calls its own activity method.
    view = Utils.findRequiredView(source, R.id.ivClearPurchaseDate, "field 'ivClearPurchaseDate' and method 'clearPurchaseDate'");
    target.ivClearPurchaseDate = Utils.castView(view, R.id.ivClearPurchaseDate, "field 'ivClearPurchaseDate'", ImageView.class);
    clearPurchaseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPurchaseDate();
      }
    });
    // This id has no "Clear" in its name, yet it is wired to clearLastServiceDate;
    // ivNextServiceDate below is wired the same way to clearNextServiceDate. Renaming one of them
    // means changing the layout id, the activity field and this lookup together.
    view = Utils.findRequiredView(source, R.id.ivLastServiceDate, "field 'ivLastServiceDate' and method 'clearLastServiceDate'");
    target.ivLastServiceDate = Utils.castView(view, R.id.ivLastServiceDate, "field 'ivLastServiceDate'", ImageView.class);
    clearLastServiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearLastServiceDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextServiceDate, "field 'ivNextServiceDate' and method 'clearNextServiceDate'");
    target.ivNextServiceDate = Utils.castView(view, R.id.ivNextServiceDate, "field 'ivNextServiceDate'", ImageView.class);
    clearNextServiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearNextServiceDate();
      }
    });
    // Two scan handlers follow, one feeding the other-asset-id field and one feeding the serial
    // field. Both only call the activity methods; no scan result is handled here.
    view = Utils.findRequiredView(source, R.id.ivScanOtherAssetId, "field 'ivScanOtherAssetId' and method 'scanOtherAssetId'");
    target.ivScanOtherAssetId = Utils.castView(view, R.id.ivScanOtherAssetId, "field 'ivScanOtherAssetId'", ImageView.class);
    scanOtherAssetIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanOtherAssetId();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScanSerial, "field 'ivScanSerial' and method 'scanSerial'");
    target.ivScanSerial = Utils.castView(view, R.id.ivScanSerial, "field 'ivScanSerial'", ImageView.class);
    scanSerialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanSerial();
      }
    });
    // The spinners are only looked up and stored. This class attaches no selection listener to
    // them.
    target.spType = Utils.findRequiredViewAsType(source, R.id.spType, "field 'spType'", Spinner.class);
    target.spModel = Utils.findRequiredViewAsType(source, R.id.spModel, "field 'spModel'", Spinner.class);
    target.spSubType = Utils.findRequiredViewAsType(source, R.id.spSubType, "field 'spSubType'", Spinner.class);
    target.spGroup = Utils.findRequiredViewAsType(source, R.id.spGroup, "field 'spGroup'", Spinner.class);
    target.spHomeLocation = Utils.findRequiredViewAsType(source, R.id.spHomeLocation, "field 'spHomeLocation'", Spinner.class);
    target.spStatus = Utils.findRequiredViewAsType(source, R.id.spStatus, "field 'spStatus'", Spinner.class);
    // Unlike the other seven handler views, this one is a FrameLayout rather than an ImageView, so
    // the cast on the next line checks for FrameLayout. A layout that turns it into another type
    // fails here with IllegalStateException.
    view = Utils.findRequiredView(source, R.id.flSelectImage, "field 'flSelectImage' and method 'showImageSourceDialog'");
    target.flSelectImage = Utils.castView(view, R.id.flSelectImage, "field 'flSelectImage'", FrameLayout.class);
    selectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImageSourceDialog();
      }
    });
    // The containers below match the label and edit fields above by name. This class only stores
    // them and sets no visibility or content on them.
    target.rlPicture = Utils.findRequiredViewAsType(source, R.id.rlPicture, "field 'rlPicture'", RelativeLayout.class);
    target.llAssetId = Utils.findRequiredViewAsType(source, R.id.llAssetId, "field 'llAssetId'", LinearLayout.class);
    target.llOtherAssetId = Utils.findRequiredViewAsType(source, R.id.llOtherAssetId, "field 'llOtherAssetId'", LinearLayout.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.llType, "field 'llType'", LinearLayout.class);
    target.llOtherType = Utils.findRequiredViewAsType(source, R.id.llOtherType, "field 'llOtherType'", LinearLayout.class);
    target.llSubType = Utils.findRequiredViewAsType(source, R.id.llSubType, "field 'llSubType'", LinearLayout.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.llGroup, "field 'llGroup'", LinearLayout.class);
    target.llSerial = Utils.findRequiredViewAsType(source, R.id.llSerial, "field 'llSerial'", LinearLayout.class);
    target.llModel = Utils.findRequiredViewAsType(source, R.id.llModel, "field 'llModel'", LinearLayout.class);
    target.llReward = Utils.findRequiredViewAsType(source, R.id.llReward, "field 'llReward'", LinearLayout.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.llPurchaseDate = Utils.findRequiredViewAsType(source, R.id.llPurchaseDate, "field 'llPurchaseDate'", LinearLayout.class);
    target.llOriginalCost = Utils.findRequiredViewAsType(source, R.id.llOriginalCost, "field 'llOriginalCost'", LinearLayout.class);
    target.llSalvage = Utils.findRequiredViewAsType(source, R.id.llSalvage, "field 'llSalvage'", LinearLayout.class);
    target.llLifespanInYears = Utils.findRequiredViewAsType(source, R.id.llLifespanInYears, "field 'llLifespanInYears'", LinearLayout.class);
    target.llCurrentValue = Utils.findRequiredViewAsType(source, R.id.llCurrentValue, "field 'llCurrentValue'", LinearLayout.class);
    target.llWarrantyTerms = Utils.findRequiredViewAsType(source, R.id.llWarrantyTerms, "field 'llWarrantyTerms'", LinearLayout.class);
    target.llLastServiceDate = Utils.findRequiredViewAsType(source, R.id.llLastServiceDate, "field 'llLastServiceDate'", LinearLayout.class);
    target.llLastServiceNote = Utils.findRequiredViewAsType(source, R.id.llLastServiceNote, "field 'llLastServiceNote'", LinearLayout.class);
    target.llNextServiceDate = Utils.findRequiredViewAsType(source, R.id.llNextServiceDate, "field 'llNextServiceDate'", LinearLayout.class);
    target.llHomeLocation = Utils.findRequiredViewAsType(source, R.id.llHomeLocation, "field 'llHomeLocation'", LinearLayout.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
    target.llQuantity = Utils.findRequiredViewAsType(source, R.id.llQuantity, "field 'llQuantity'", LinearLayout.class);
    target.llQuantityMinimum = Utils.findRequiredViewAsType(source, R.id.llQuantityMinimum, "field 'llQuantityMinimum'", LinearLayout.class);
    target.llDocumentation = Utils.findRequiredViewAsType(source, R.id.llDocumentation, "field 'llDocumentation'", LinearLayout.class);
    // llCustomValues has no matching label or edit field in this binding, so whatever goes into it
    // comes from the activity.
    target.llCustomValues = Utils.findRequiredViewAsType(source, R.id.llCustomValues, "field 'llCustomValues'", LinearLayout.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.svRoot, "field 'svRoot'", ScrollView.class);
    // Lookups run in this order, so a failure on an early id leaves every later field unassigned.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  /**
   * Must be called at most once, after binding has succeeded. The anonymous click listeners
   * capture the activity, so skipping this call leaves the views holding references to it.
   */
  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method still reaches the
    // activity while this binding already counts as cleared.
    UpdateAssetActivity target = this.target;
    // A second unbind finds null here and throws, for example when unbind runs in two lifecycle
    // callbacks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view hierarchy be released together with this binding. Any later
    // use of one of these fields by the activity then fails with a NullPointerException instead of
    // touching views of a dismissed layout.
    target.toolBar = null;
    target.tvOtherAssetIdLabel = null;
    target.tvTypeLabel = null;
    target.tvSerialLabel = null;
    target.tvModelLabel = null;
    target.tvRewardLabel = null;
    target.tvDescriptionLabel = null;
    target.tvSubTypeLabel = null;
    target.tvGroupLabel = null;
    target.tvPurchaseDateLabel = null;
    target.tvOriginalCostLabel = null;
    target.tvLifespanInYearsLabel = null;
    target.tvCurrentValueLabel = null;
    target.tvWarrantyTermsLabel = null;
    target.tvLastServiceDateLabel = null;
    target.tvLastServiceNoteLabel = null;
    target.tvNextServiceDateLabel = null;
    target.tvHomeLocationLabel = null;
    target.tvStatusLabel = null;
    target.tvQuantityLabel = null;
    target.tvQuantityMinimumLabel = null;
    target.tvDocumentationLabel = null;
    target.tvSalvageLabel = null;
    target.tvAssetId = null;
    target.etOtherAssetId = null;
    target.etOtherType = null;
    target.etSerial = null;
    target.etModel = null;
    target.etReward = null;
    target.etDescription = null;
    target.etSubType = null;
    target.etGroup = null;
    target.etPurchaseDate = null;
    target.etOriginalCost = null;
    target.etSalvage = null;
    target.etLifespanInYears = null;
    target.etCurrentValue = null;
    target.etWarrantyTerms = null;
    target.etLastServiceDate = null;
    target.etLastServiceNote = null;
    target.etNextServiceDate = null;
    target.etHomeLocation = null;
    target.etStatus = null;
    target.etQuantity = null;
    target.etQuantityMinimum = null;
    target.etDocumentation = null;
    target.ivSave = null;
    target.ivImageIcon = null;
    target.ivPlaceholder = null;
    target.ivPicture = null;
    target.ivClearPurchaseDate = null;
    target.ivLastServiceDate = null;
    target.ivNextServiceDate = null;
    target.ivScanOtherAssetId = null;
    target.ivScanSerial = null;
    target.spType = null;
    target.spModel = null;
    target.spSubType = null;
    target.spGroup = null;
    target.spHomeLocation = null;
    target.spStatus = null;
    target.flSelectImage = null;
    target.rlPicture = null;
    target.llAssetId = null;
    target.llOtherAssetId = null;
    target.llType = null;
    target.llOtherType = null;
    target.llSubType = null;
    target.llGroup = null;
    target.llSerial = null;
    target.llModel = null;
    target.llReward = null;
    target.llDescription = null;
    target.llPurchaseDate = null;
    target.llOriginalCost = null;
    target.llSalvage = null;
    target.llLifespanInYears = null;
    target.llCurrentValue = null;
    target.llWarrantyTerms = null;
    target.llLastServiceDate = null;
    target.llLastServiceNote = null;
    target.llNextServiceDate = null;
    target.llHomeLocation = null;
    target.llStatus = null;
    target.llQuantity = null;
    target.llQuantityMinimum = null;
    target.llDocumentation = null;
    target.llCustomValues = null;
    target.svRoot = null;
    target.pb = null;

    // Listeners are removed through the saved views, because the activity fields were nulled
    // above. Each listener's anonymous class holds the activity, so leaving one on its view would
    // keep the activity reachable from that view.
    saveView.setOnClickListener(null);
    saveView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    clearPurchaseDateView.setOnClickListener(null);
    clearPurchaseDateView = null;
    clearLastServiceDateView.setOnClickListener(null);
    clearLastServiceDateView = null;
    clearNextServiceDateView.setOnClickListener(null);
    clearNextServiceDateView = null;
    scanOtherAssetIdView.setOnClickListener(null);
    scanOtherAssetIdView = null;
    scanSerialView.setOnClickListener(null);
    scanSerialView = null;
    selectImageView.setOnClickListener(null);
    selectImageView = null;
  }
}
