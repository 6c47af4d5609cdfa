/*
 * Exposes a layout's login and pay buttons, its rows of RelativeLayouts, the user labels and a VIP
 * area as final fields. A subclass passes every view positionally to the protected constructor,
 * which copies the views into fields; nothing else is stored.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMineBinding extends ViewDataBinding {
  /**
   * Assigned from the btGoPay argument, so the field name and the parameter name differ.
   */
  @NonNull
  public final Button goPayButton;

  /**
   * Filled from the btLogin argument.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds the ivVipIcon argument, not the later vipIcon one.
   */
  @NonNull
  public final ImageView vipIconView;

  /**
   * The seven RelativeLayout rows share one type, so swapping two of them in the constructor call
   * compiles but binds the wrong rows.
   */
  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlExit;

  @NonNull
  public final RelativeLayout rlLogout;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlShareApp;

  @NonNull
  public final RelativeLayout rlSuggestion;

  @NonNull
  public final RelativeLayout rlUserAgreement;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserType;

  @NonNull
  public final ConstraintLayout vipContainer;

  /**
   * Views arrive in the order declared here; several share a type, so the argument order, not the
   * compiler, decides which view lands in which field.
   */
  protected ActivityMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout blackContainer, Button btGoPay, Button btLogin,
      ConstraintLayout container, FrameLayout flTop, FrameLayout flVipTop, ImageView ivUserIcon,
      ImageView ivVipIcon, RelativeLayout rlAbout, RelativeLayout rlExit, RelativeLayout rlLogout,
      RelativeLayout rlPrivacy, RelativeLayout rlShareApp, RelativeLayout rlSuggestion,
      RelativeLayout rlUserAgreement, TextView tvId, TextView tvUserName, TextView tvUserType,
      ConstraintLayout vipContainer, ImageView vipIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goPayButton = btGoPay;
    this.loginButton = btLogin;
    this.container = container;
    this.vipIconView = ivVipIcon;
    this.rlAbout = rlAbout;
    this.rlExit = rlExit;
    this.rlLogout = rlLogout;
    this.rlPrivacy = rlPrivacy;
    this.rlShareApp = rlShareApp;
    this.rlSuggestion = rlSuggestion;
    this.rlUserAgreement = rlUserAgreement;
    this.tvId = tvId;
    this.tvUserName = tvUserName;
    this.tvUserType = tvUserType;
    this.vipContainer = vipContainer;
  }
}
