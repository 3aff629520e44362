package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

/**
 * Links AssetActivity's fields and click methods to views in its layout, and undoes this in unbind.
 */
public class AssetActivity_ViewBinding implements Unbinder {
  private AssetActivity target;

  private View llUpdateView;

  private View llMapView;

  private View llCopyView;

  private View llSwapView;

  private View llRefreshView;

  public AssetActivity_ViewBinding(AssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssetActivity_ViewBinding(final AssetActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.ivCopy, "field 'ivCopy'", ImageView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
    target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.ivUpdate, "field 'ivUpdate'", ImageView.class);
    target.ivSwap = Utils.findRequiredViewAsType(source, R.id.ivSwap, "field 'ivSwap'", ImageView.class);
    target.rlPicture = Utils.findRequiredViewAsType(source, R.id.rlPicture, "field 'rlPicture'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tvAssetId, "field 'tvAssetId'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvOtherType = Utils.findRequiredViewAsType(source, R.id.tvOtherType, "field 'tvOtherType'", TextView.class);
    target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tvSerial, "field 'tvSerial'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tvModel, "field 'tvModel'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvSubType = Utils.findRequiredViewAsType(source, R.id.tvSubType, "field 'tvSubType'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tvGroup, "field 'tvGroup'", TextView.class);
    target.tvPurchaseDate = Utils.findRequiredViewAsType(source, R.id.tvPurchaseDate, "field 'tvPurchaseDate'", TextView.class);
    target.tvOriginalCost = Utils.findRequiredViewAsType(source, R.id.tvOriginalCost, "field 'tvOriginalCost'", TextView.class);
    target.tvCurrentValue = Utils.findRequiredViewAsType(source, R.id.tvCurrentValue, "field 'tvCurrentValue'", TextView.class);
    target.tvWarrantyTerms = Utils.findRequiredViewAsType(source, R.id.tvWarrantyTerms, "field 'tvWarrantyTerms'", TextView.class);
    target.tvLastServiceDate = Utils.findRequiredViewAsType(source, R.id.tvLastServiceDate, "field 'tvLastServiceDate'", TextView.class);
    target.tvLastServiceNote = Utils.findRequiredViewAsType(source, R.id.tvLastServiceNote, "field 'tvLastServiceNote'", TextView.class);
    target.tvNextServiceDate = Utils.findRequiredViewAsType(source, R.id.tvNextServiceDate, "field 'tvNextServiceDate'", TextView.class);
    target.tvHomeLocation = Utils.findRequiredViewAsType(source, R.id.tvHomeLocation, "field 'tvHomeLocation'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.tvQuantityMinimum = Utils.findRequiredViewAsType(source, R.id.tvQuantityMinimum, "field 'tvQuantityMinimum'", TextView.class);
    target.tvDocumentation = Utils.findRequiredViewAsType(source, R.id.tvDocumentation, "field 'tvDocumentation'", TextView.class);
    target.tvAssignedTo = Utils.findRequiredViewAsType(source, R.id.tvAssignedTo, "field 'tvAssignedTo'", TextView.class);
    target.tvReturnDate = Utils.findRequiredViewAsType(source, R.id.tvReturnDate, "field 'tvReturnDate'", TextView.class);
    target.tvCheckState = Utils.findRequiredViewAsType(source, R.id.tvCheckState, "field 'tvCheckState'", TextView.class);
    target.tvSalvage = Utils.findRequiredViewAsType(source, R.id.tvSalvage, "field 'tvSalvage'", TextView.class);
    target.tvLifespanInYears = Utils.findRequiredViewAsType(source, R.id.tvLifespanInYears, "field 'tvLifespanInYears'", TextView.class);
    target.tvLastUpdated = Utils.findRequiredViewAsType(source, R.id.tvLastUpdated, "field 'tvLastUpdated'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    target.tvSwap = Utils.findRequiredViewAsType(source, R.id.tvSwap, "field 'tvSwap'", TextView.class);
    target.tvOtherAssetId = Utils.findRequiredViewAsType(source, R.id.tvOtherAssetId, "field 'tvOtherAssetId'", TextView.class);
    target.tvOtherAssetIdLabel = Utils.findRequiredViewAsType(source, R.id.tvOtherAssetIdLabel, "field 'tvOtherAssetIdLabel'", TextView.class);
    target.tvSerialLabel = Utils.findRequiredViewAsType(source, R.id.tvSerialLabel, "field 'tvSerialLabel'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
    target.tvModelLabel = Utils.findRequiredViewAsType(source, R.id.tvModelLabel, "field 'tvModelLabel'", TextView.class);
    target.tvRewardLabel = Utils.findRequiredViewAsType(source, R.id.tvRewardLabel, "field 'tvRewardLabel'", TextView.class);
    target.tvDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.tvDescriptionLabel, "field 'tvDescriptionLabel'", TextView.class);
    target.tvSubTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvSubTypeLabel, "field 'tvSubTypeLabel'", TextView.class);
    target.tvGroupLabel = Utils.findRequiredViewAsType(source, R.id.tvGroupLabel, "field 'tvGroupLabel'", TextView.class);
    target.tvPurchaseDateLabel = Utils.findRequiredViewAsType(source, R.id.tvPurchaseDateLabel, "field 'tvPurchaseDateLabel'", TextView.class);
    target.tvOriginalCostLabel = Utils.findRequiredViewAsType(source, R.id.tvOriginalCostLabel, "field 'tvOriginalCostLabel'", TextView.class);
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
    target.tvAssignedToLabel = Utils.findRequiredViewAsType(source, R.id.tvAssignedToLabel, "field 'tvAssignedToLabel'", TextView.class);
    target.tvReturnDateLabel = Utils.findRequiredViewAsType(source, R.id.tvReturnDateLabel, "field 'tvReturnDateLabel'", TextView.class);
    target.tvCheckStateLabel = Utils.findRequiredViewAsType(source, R.id.tvCheckStateLabel, "field 'tvCheckStateLabel'", TextView.class);
    target.tvSalvageLabel = Utils.findRequiredViewAsType(source, R.id.tvSalvageLabel, "field 'tvSalvageLabel'", TextView.class);
    target.tvLifespanInYearsLabel = Utils.findRequiredViewAsType(source, R.id.tvLifespanInYearsLabel, "field 'tvLifespanInYearsLabel'", TextView.class);
    target.llCustomValues = Utils.findRequiredViewAsType(source, R.id.llCustomValues, "field 'llCustomValues'", LinearLayout.class);
    target.llOtherAssetId = Utils.findRequiredViewAsType(source, R.id.llOtherAssetId, "field 'llOtherAssetId'", LinearLayout.class);
    target.llOtherType = Utils.findRequiredViewAsType(source, R.id.llOtherType, "field 'llOtherType'", LinearLayout.class);
    target.llSerial = Utils.findRequiredViewAsType(source, R.id.llSerial, "field 'llSerial'", LinearLayout.class);
    target.llModel = Utils.findRequiredViewAsType(source, R.id.llModel, "field 'llModel'", LinearLayout.class);
    target.llReward = Utils.findRequiredViewAsType(source, R.id.llReward, "field 'llReward'", LinearLayout.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.llDescription, "field 'llDescription'", LinearLayout.class);
    target.llSubType = Utils.findRequiredViewAsType(source, R.id.llSubType, "field 'llSubType'", LinearLayout.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.llGroup, "field 'llGroup'", LinearLayout.class);
    target.llPurchaseDate = Utils.findRequiredViewAsType(source, R.id.llPurchaseDate, "field 'llPurchaseDate'", LinearLayout.class);
    target.llOriginalCost = Utils.findRequiredViewAsType(source, R.id.llOriginalCost, "field 'llOriginalCost'", LinearLayout.class);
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
    target.llAssignedTo = Utils.findRequiredViewAsType(source, R.id.llAssignedTo, "field 'llAssignedTo'", LinearLayout.class);
    target.llReturnDate = Utils.findRequiredViewAsType(source, R.id.llReturnDate, "field 'llReturnDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llCopy, "field 'llCopy' and method 'copy'");
    target.llCopy = Utils.castView(view, R.id.llCopy, "field 'llCopy'", LinearLayout.class);
    llCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSwap, "field 'llSwap' and method 'swap'");
    target.llSwap = Utils.castView(view, R.id.llSwap, "field 'llSwap'", LinearLayout.class);
    llSwapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swap();
      }
    });
    target.llSalvage = Utils.findRequiredViewAsType(source, R.id.llSalvage, "field 'llSalvage'", LinearLayout.class);
    target.llLifespanInYears = Utils.findRequiredViewAsType(source, R.id.llLifespanInYears, "field 'llLifespanInYears'", LinearLayout.class);
    target.llLastUpdated = Utils.findRequiredViewAsType(source, R.id.llLastUpdated, "field 'llLastUpdated'", LinearLayout.class);
    target.llTryAgain = Utils.findRequiredViewAsType(source, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llUpdate, "method 'openUpdateActivity'");
    llUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUpdateActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMap, "method 'showOnMap'");
    llMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOnMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.llRefresh, "method 'refresh'");
    llRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    AssetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rlRoot = null;
    target.pb = null;
    target.sv = null;
    target.ivCopy = null;
    target.ivMap = null;
    target.ivRefresh = null;
    target.ivPicture = null;
    target.ivPlaceholder = null;
    target.ivUpdate = null;
    target.ivSwap = null;
    target.rlPicture = null;
    target.toolBar = null;
    target.tvAssetId = null;
    target.tvType = null;
    target.tvOtherType = null;
    target.tvSerial = null;
    target.tvModel = null;
    target.tvReward = null;
    target.tvDescription = null;
    target.tvSubType = null;
    target.tvGroup = null;
    target.tvPurchaseDate = null;
    target.tvOriginalCost = null;
    target.tvCurrentValue = null;
    target.tvWarrantyTerms = null;
    target.tvLastServiceDate = null;
    target.tvLastServiceNote = null;
    target.tvNextServiceDate = null;
    target.tvHomeLocation = null;
    target.tvStatus = null;
    target.tvQuantity = null;
    target.tvQuantityMinimum = null;
    target.tvDocumentation = null;
    target.tvAssignedTo = null;
    target.tvReturnDate = null;
    target.tvCheckState = null;
    target.tvSalvage = null;
    target.tvLifespanInYears = null;
    target.tvLastUpdated = null;
    target.tvCopy = null;
    target.tvSwap = null;
    target.tvOtherAssetId = null;
    target.tvOtherAssetIdLabel = null;
    target.tvSerialLabel = null;
    target.tvTypeLabel = null;
    target.tvModelLabel = null;
    target.tvRewardLabel = null;
    target.tvDescriptionLabel = null;
    target.tvSubTypeLabel = null;
    target.tvGroupLabel = null;
    target.tvPurchaseDateLabel = null;
    target.tvOriginalCostLabel = null;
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
    target.tvAssignedToLabel = null;
    target.tvReturnDateLabel = null;
    target.tvCheckStateLabel = null;
    target.tvSalvageLabel = null;
    target.tvLifespanInYearsLabel = null;
    target.llCustomValues = null;
    target.llOtherAssetId = null;
    target.llOtherType = null;
    target.llSerial = null;
    target.llModel = null;
    target.llReward = null;
    target.llDescription = null;
    target.llSubType = null;
    target.llGroup = null;
    target.llPurchaseDate = null;
    target.llOriginalCost = null;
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
    target.llAssignedTo = null;
    target.llReturnDate = null;
    target.llCopy = null;
    target.llSwap = null;
    target.llSalvage = null;
    target.llLifespanInYears = null;
    target.llLastUpdated = null;
    target.llTryAgain = null;

    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    llMapView.setOnClickListener(null);
    llMapView = null;
    llCopyView.setOnClickListener(null);
    llCopyView = null;
    llSwapView.setOnClickListener(null);
    llSwapView = null;
    llRefreshView.setOnClickListener(null);
    llRefreshView = null;
  }
}
