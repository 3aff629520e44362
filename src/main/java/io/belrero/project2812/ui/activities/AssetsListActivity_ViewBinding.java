/*
 * Wires the asset list screen: each layout id is found under a root view and assigned to the
 * matching activity field, and five views also get click listeners that call activity methods for
 * select, update-all, retry and the guardian-mode open and cancel actions. Construction must
 * follow setContentView, since every lookup is required and throws if the id is absent. The
 * binding holds the activity and the five clickable views until unbind, which nulls the activity's
 * fields and detaches those listeners; unbind may run only once.
 */
package io.belrero.project2812.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.belrero.project2812.R;

public class AssetsListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AssetsListActivity target;

  /**
   * Clickable views are kept here, apart from the activity fields, so unbind can remove their
   * listeners; btnCancelGuardianMode has no activity field, so the binding's field is its only
   * reference.
   */
  private View ivSelectView;
  private View llUpdateAllView;
  private View llTryAgainView;
  private View btnGuardianModeView;
  private View btnCancelGuardianModeView;

  @UiThread
  public AssetsListActivity_ViewBinding(AssetsListActivity target) {
    // Binds against the whole window's decor view, so ids anywhere in the content hierarchy are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsListActivity_ViewBinding(final AssetsListActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
    target.tvUpdateAll = Utils.findRequiredViewAsType(source, R.id.tvUpdateAll, "field 'tvUpdateAll'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.ivAction, "field 'ivAction'", ImageView.class);
    target.ivUpdateAll = Utils.findRequiredViewAsType(source, R.id.ivUpdateAll, "field 'ivUpdateAll'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    // For views that are both fields and click targets, the view is found once, cast for the field
    // and then given the listener, so field and listener share one instance; the message names
    // both uses so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ivSelect, "field 'ivSelect' and method 'onClickSelect'");
    target.ivSelect = Utils.castView(view, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    // Debouncing listener, so a quick double tap calls onClickSelect only once; the anonymous
    // class captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect();
      }
    });
    target.ivTransfer = Utils.findRequiredViewAsType(source, R.id.ivTransfer, "field 'ivTransfer'", ImageView.class);
    target.rvAssets = Utils.findRequiredViewAsType(source, R.id.rvAssets, "field 'rvAssets'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llUpdateAll, "field 'llUpdateAll' and method 'updateAll'");
    target.llUpdateAll = Utils.castView(view, R.id.llUpdateAll, "field 'llUpdateAll'", LinearLayout.class);
    llUpdateAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateAll();
      }
    });
    target.llTransfer = Utils.findRequiredViewAsType(source, R.id.llTransfer, "field 'llTransfer'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.llTryAgain, "field 'llTryAgain' and method 'refresh'");
    target.llTryAgain = Utils.castView(view, R.id.llTryAgain, "field 'llTryAgain'", LinearLayout.class);
    llTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGuardianMode, "field 'btnGuardianMode' and method 'onClickGuardianMode'");
    target.btnGuardianMode = Utils.castView(view, R.id.btnGuardianMode, "field 'btnGuardianMode'", TextView.class);
    btnGuardianModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuardianMode();
      }
    });
    target.containerGuardianMode = Utils.findRequiredViewAsType(source, R.id.containerGuardianMode, "field 'containerGuardianMode'", ConstraintLayout.class);
    target.guardianModeBottomBorder = Utils.findRequiredViewAsType(source, R.id.guardianModeBottomBorder, "field 'guardianModeBottomBorder'", ConstraintLayout.class);
    // Only a listener is bound here: the activity has no field for this button, so the view is
    // remembered solely in btnCancelGuardianModeView.
    view = Utils.findRequiredView(source, R.id.btnCancelGuardianMode, "method 'onClickCancelGuardianMode'");
    btnCancelGuardianModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelGuardianMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsListActivity target = this.target;
    // Nulling this.target first means any later unbind call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvAction = null;
    target.tvUpdateAll = null;
    target.tvTitle = null;
    target.ivAction = null;
    target.ivUpdateAll = null;
    target.ivRefresh = null;
    target.ivSelect = null;
    target.ivTransfer = null;
    target.rvAssets = null;
    target.refreshLayout = null;
    target.llAction = null;
    target.llUpdateAll = null;
    target.llTransfer = null;
    target.pb = null;
    target.llTryAgain = null;
    target.btnGuardianMode = null;
    target.containerGuardianMode = null;
    target.guardianModeBottomBorder = null;

    // Removing listeners drops the anonymous classes that hold the activity, so these views no
    // longer keep it reachable after unbind.
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
    llUpdateAllView.setOnClickListener(null);
    llUpdateAllView = null;
    llTryAgainView.setOnClickListener(null);
    llTryAgainView = null;
    btnGuardianModeView.setOnClickListener(null);
    btnGuardianModeView = null;
    btnCancelGuardianModeView.setOnClickListener(null);
    btnCancelGuardianModeView = null;
  }
}
