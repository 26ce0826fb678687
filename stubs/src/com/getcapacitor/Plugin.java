// Stand-in for Capacitor's Android plugin base class (com.getcapacitor.Plugin), whose runtime needs
// a WebView bridge that can't run here. It holds the host activity, keeps every event sent to the
// web side, and has only the members IloqPlugin uses.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Plugin {

  /** An event sent to the web side's listeners. */
  public static final class Event {
    public final String eventName;
    public final JSObject data;

    Event(String eventName, JSObject data) {
      this.eventName = eventName;
      this.data = data;
    }
  }

  private Activity activity;
  /** Every event sent through notifyListeners, in order. */
  public final List<Event> notified = new ArrayList<>();

  /** The bridge hands the plugin its host activity before calling load(). */
  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public Context getContext() {
    return activity;
  }

  public String getAppId() {
    return activity.getPackageName();
  }

  protected void notifyListeners(String eventName, JSObject data) {
    notified.add(new Event(eventName, data));
  }

  public void load() {}

  protected void handleOnPause() {}

  protected void handleOnNewIntent(Intent intent) {}
}
