// Stand-in for Capacitor's PluginCall: one call from the web side with its JSON arguments. It keeps
// what the plugin answered (resolve or reject) so a caller can read it.
package com.getcapacitor;

public class PluginCall {

  private final JSObject data;
  /** The data the call was resolved with, or null while it is not resolved. */
  public JSObject resolved;
  /** The message the call was rejected with, or null while it is not rejected. */
  public String rejected;

  public PluginCall(JSObject data) {
    this.data = data;
  }

  /** Returns null when the argument is missing. */
  public String getString(String name) {
    return data.has(name) ? data.optString(name) : null;
  }

  /** Returns null when the argument is missing or not a number. */
  public Integer getInt(String name) {
    Object value = data.opt(name);
    return value instanceof Number ? ((Number) value).intValue() : null;
  }

  public void resolve(JSObject data) {
    resolved = data;
  }

  public void resolve() {
    resolve(new JSObject());
  }

  public void reject(String msg) {
    rejected = msg;
  }
}
