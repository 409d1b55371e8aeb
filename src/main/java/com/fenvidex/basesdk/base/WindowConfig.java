/*
 * Mutable holder for window styling options: status bar color, action bar color and style, and two
 * hide flags. combine fills this object's unset fields from another config by reflection.
 * getBundle and parse round-trip only the status color through a Bundle. Every other field comes
 * back with its default after the round trip.
 */
package com.fenvidex.basesdk.base;

import android.os.Bundle;

import java.lang.reflect.Field;

public class WindowConfig {
  public boolean isHideStatusBar() {
    return hideStatusBar;
  }

  public void setHideStatusBar(boolean hideStatusBar) {
    this.hideStatusBar = hideStatusBar;
  }

  private boolean hideStatusBar;

  public boolean isHideActionBar() {
    return hideActionBar;
  }

  public void setHideActionBar(boolean hideActionBar) {
    this.hideActionBar = hideActionBar;
  }

  private boolean hideActionBar;

  private String actionbarColor;
  private String statusColor;

  public String getStatusColor() {
    return statusColor;
  }

  public void setStatusColor(String statusColor) {
    this.statusColor = statusColor;
  }


  public WindowConfig combine(WindowConfig windowConfig) {
    // Fields of the two arrays are paired by index, which matches only when both objects are the
    // same class.
    Field[] currentFields = this.getClass().getDeclaredFields();
    Field[] bundleFields = windowConfig.getClass().getDeclaredFields();

    for (int i = 0; i < currentFields.length; i++) {
      Field currentField = currentFields[i];
      Field bundleField = bundleFields[i];
      currentField.setAccessible(true);
      bundleField.setAccessible(true);
      try {
        Object currentData = currentField.get(this);
        // A field is copied only when it reads as null, so the String fields are filled in. The
        // boolean fields read as non-null boxed values and always keep this object's value.
        if (currentData == null) {
          currentField.set(this,bundleField.get(windowConfig));
        }

      } catch (IllegalArgumentException | IllegalAccessException e) {
        e.printStackTrace();
      }

    }
    // This object is modified in place and returned, which lets the call be chained.
    return this;
  }

  public String getActionbarColor() {
    return actionbarColor;
  }

  public void setActionbarColor(String actionbarColor) {
    this.actionbarColor = actionbarColor;
  }

  public Bundle getBundle(){
    Bundle bundle = new Bundle();
    // Only statusColor is written; parse reads the same key.
    bundle.putString("statusColor", this.statusColor );
    return bundle;
  }

  public static WindowConfig parse(Bundle bundle) {
    WindowConfig windowConfig = new WindowConfig();
    // If the key is missing, the status color stays null, which leaves it fillable by combine.
    windowConfig.setStatusColor(bundle.getString("statusColor", null));

    return windowConfig;
  }

  private String actionbarStyle ;

  public String getActionbarStyle() {
    return actionbarStyle;
  }

  public void setActionbarStyle(String actionbarStyle) {
    this.actionbarStyle = actionbarStyle;
  }
}
