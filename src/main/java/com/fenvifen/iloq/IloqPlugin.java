/*
 * Connects a Capacitor web app to a lock SDK. JavaScript calls register a device from a
 * registration URL, authenticate it with a one-time code, validate or sync keys, list lock groups,
 * and arm NFC so a tapped lock can be opened or read. register stores the activation code,
 * authorizer URL and lock group id in fields that authenticate reads later, so authenticate needs
 * a successful register on the same plugin instance first. openLock and readLockInfo keep the
 * pending call in scanPluginCall and enable foreground dispatch. The tag then arrives in
 * handleOnNewIntent, which uses readAction to choose between reading lock info and opening the
 * lock.
 */
package com.fenvifen.iloq;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.evraren.mobile.sdk.data.CredentialSyncListener;
import com.evraren.mobile.sdk.data.IloqMobileApiProvider;
import com.evraren.mobile.sdk.data.IloqMobileApiResult;
import com.evraren.mobile.sdk.data.ValidateKeysListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import io.reactivex.rxjava3.functions.Consumer;

import kotlinx.coroutines.flow.FlowCollector;

import org.json.JSONArray;
import org.json.JSONException;

@CapacitorPlugin(name = "Iloq")
public class IloqPlugin extends Plugin {

  private Iloq implementation = new Iloq();
  /**
   * Set from register's result and read by authenticate, which rejects while this is still null.
   */
  private String activationCode = null;
  /**
   * Starts as "" rather than null, so only activationCode decides whether authenticate may
   * proceed.
   */
  private String activationUrl = "";
  private String lockGroupName = "";
  private String lockGroupId = null;
  /**
   * startNfc sets this and stopNfc clears it. openLock rejects a second scan while it is true, the
   * openLock timeout rejects only while it is still true, and stopNfc does nothing when it is
   * false.
   */
  private boolean scanInProgress = false;

  // Scan statuses sent to "androidscanning" listeners
  public static final String SCAN_STARTED = "SCAN_STARTED";
  public static final String SCAN_SUCCESS = "SCAN_SUCCESS";
  public static final String SCAN_FAILED = "SCAN_FAILED";
  /**
   * Assigned only in initIloq. It is null without NFC hardware or before initIloq runs, and
   * openLock, readLockInfo and nfcAvailable all check for that.
   */
  private NfcAdapter nfcAdapter;
  private PendingIntent pendingIntent;

  /**
   * Names the operation the next discovered tag is for. handleOnNewIntent reads lock info only for
   * READ_ACTION_LOCK_INFO; any other value, null included, goes down the open-lock path.
   */
  private String readAction = null;
  public static final String READ_ACTION_LOCK_INFO = "LOCK_INFO";
  public static final String READ_ACTION_OPEN_LOCK = "OPEN_LOCK";

  /**
   * The setLockOpenTime value is persisted under this file and key as a string, so it survives a
   * restart that resets secondsInitialized to false.
   */
  public static final String ILOQ_SETTINGS_CACHE = "iloqSettings";
  public static final String LOCKOPEN_TIME_KEY = "lockopenTime";

  /**
   * Key that handleOnNewIntent passes when it starts the SDK, separate from the apiKey that
   * initIloq receives from JavaScript.
   */
  private static final String API_KEY = "YOUR_ILOQ_API_KEY";

  /**
   * openLock also overwrites this value without setting secondsInitialized.
   */
  private int secondsOpen = 15;
  private boolean secondsInitialized = false; // Whether secondsOpen was set by setLockOpenTime

  private static final String TAG = "iLoQPlugin";

  public static final String RESULT_OPEN_OK = "RESULT_OPEN_OK";

  /**
   * The call that started the latest scan, which handleOnNewIntent resolves or rejects. Each
   * openLock or readLockInfo replaces it, and nothing here sets it back to null.
   */
  private PluginCall scanPluginCall;

  @Override
  public void load() {
    // Called when the plugin is first constructed in the bridge
    Log.d(TAG, "INIT PLUGIN");
  }

  @PluginMethod
  public void iloqEnabled(PluginCall call) {
    // Resolves true unconditionally, without checking the SDK or NFC.
    JSObject ret = new JSObject();
    ret.put("iloqEnabled", true);
    call.resolve(ret);
  }

  @PluginMethod()
  public void getVersion(PluginCall call) {
    JSObject ret = new JSObject();
    ret.put("version", IloqMobileApiProvider.getInstance(getActivity()).getVersionName());
    call.resolve(ret);
  }

  @PluginMethod()
  public void initIloq(PluginCall call) {
    Log.d(TAG, "INIT Iloq" + IloqMobileApiProvider.getInstance(getActivity()).getVersionName());
    // Left null on devices without an NFC adapter, which later makes the NFC methods reject.
    nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());

    String apiKey = call.getString("apiKey");
    // The call resolves as soon as start returns, without reporting any SDK outcome.
    IloqMobileApiProvider
        .getInstance(getActivity())
        .start(apiKey, getAppId(), new ArrayList<>());
    call.resolve();
  }

  @PluginMethod()
  public void register(PluginCall call) {
    String registrationUrl = call.getString("registrationUrl");
    // Rejects both a missing URL and an empty one.
    if (registrationUrl == null || registrationUrl.length() <= 0) {
      Log.d(TAG, "Expected registration url");
      call.reject("Expected registration url");
      return;
    }
    IloqMobileApiProvider
        .getInstance(getActivity())
        .registerDevice(
            registrationUrl,
            new Continuation<IloqMobileApiResult.LockGroupEntity>() {
              @Override
              public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
              }

              @Override
              public void resumeWith(Object result) {
                if (result instanceof IloqMobileApiResult.LockGroupEntity) {
                  IloqMobileApiResult.LockGroupEntity lockGroup =
                      (IloqMobileApiResult.LockGroupEntity) result;
                  // These fields are what authenticate later sends, so a second register replaces
                  // the lock group that authenticate targets.
                  activationCode = lockGroup.getActivationCode();
                  activationUrl = lockGroup.getAuthorizerUrl();
                  lockGroupName = lockGroup.getLockGroupName();
                  lockGroupId = lockGroup.getLockGroupId();
                  JSObject ret = new JSObject();

                  ret.put("lockGroupId", lockGroupId);
                  ret.put("authorizerUrl", activationUrl);
                  ret.put("activationCode", activationCode);

                  // A non-empty activation code means the one-time-code step is still pending. For
                  // example, a null or "" code gives authenticationFinished true.
                  if (activationCode != null && activationCode.length() > 0) {
                    ret.put("authenticationFinished", false);
                  } else {
                    ret.put("authenticationFinished", true);
                  }

                  ret.put("lockGroupName", lockGroupName);
                  call.resolve(ret);
                } else if (result instanceof IloqMobileApiResult.RegistrationNotFoundException) {
                  Log.d(TAG, "Error reg nog found");
                  call.reject("Error registration: Registration not found");
                } else {
                  Log.d(TAG, "Error reg nog found");
                  call.reject("Error registration: Registration not found");
                }
              }
            });
  }

  @PluginMethod()
  public void authenticate(PluginCall call) {
    String oneTimeCode = call.getString("oneTimeCode");
    if (activationUrl != null && activationCode != null) {
      // Resources are fetched here because inside the anonymous Continuation, getContext()
      // resolves to its own method returning a CoroutineContext, not the Android context.
      Resources res = getContext().getResources();

      IloqMobileApiProvider
          .getInstance(getActivity())
          .authenticate(
              activationUrl,
              activationCode,
              oneTimeCode,
              lockGroupId,
              new Continuation<IloqMobileApiResult.AuthenticationResult>() {
                @Override
                public CoroutineContext getContext() {
                  return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(Object result) {
                  if (result instanceof IloqMobileApiResult.AuthenticationResult) {
                    IloqMobileApiResult.AuthenticationResult authResult =
                        (IloqMobileApiResult.AuthenticationResult) result;
                    if (authResult instanceof IloqMobileApiResult.AuthenticationResult.AuthenticationOk) {
                      JSObject ret = new JSObject();
                      ret.put("authenticationFinished", true);
                      call.resolve(ret);
                      // Runs after the call has already resolved, so scheduling problems cannot
                      // affect the result JavaScript sees. It passes an icon resource and the
                      // updating_keys text for every lock group.
                      IloqMobileApiProvider
                          .getInstance(getActivity())
                          .scheduleCredentialSyncForAllLockGroups(
                              R.drawable.iloq_service_update,
                              res.getString(R.string.updating_keys));
                    } else {
                      // Covers an AuthenticationResult subtype other than AuthenticationOk.
                      call.reject("authenticationFinished false");
                    }
                  } else {
                    // The suspend call failed: the result is the failure that it ended with.
                    call.reject("Authentication failed. " + result);
                  }
                }
              });
    } else {
      call.reject(
          "Register failed. incorrect pin or authentication not started"
      );
    }
  }

  @PluginMethod()
  public void validateKeys(PluginCall call) {
    IloqMobileApiProvider
        .getInstance(getActivity())
        .validateCredentials(
            new ValidateKeysListener() {
              @Override
              public void keysValidated(List<IloqMobileApiResult.ValidateKeyResult> list) {
                JSObject results = new JSObject();
                // Keys the map by lock group id with a boolean validity. If a list holds a
                // duplicate id, the later entry overwrites the earlier one, and an empty list
                // resolves with an empty results object.
                for (IloqMobileApiResult.ValidateKeyResult result : list) {
                  results.put(result.getLockGroupId(), result.isKeyValid());
                }
                JSObject ret = new JSObject();
                ret.put("results", results);
                call.resolve(ret);
              }

              @Override
              public void keysValidateFailed(Throwable throwable) {
                call.reject("Validate keys failed:" + throwable.toString());
              }
            });
  }

  @PluginMethod()
  public void syncKeys(PluginCall call) {
    Log.d(TAG, IloqMobileApiProvider.getInstance(getActivity()).getVersionName());
    IloqMobileApiProvider
        .getInstance(getActivity())
        .syncCredentialsForAllLockGroups(
            new CredentialSyncListener() {
              @Override
              public void credentialsSynced(List<IloqMobileApiResult.SyncKeyResult> list) {
                JSObject results = new JSObject();
                for (IloqMobileApiResult.SyncKeyResult result : list) {
                  results.put(result.getLockGroupId(), result.getResult());
                }
                // "msg" shares the object with the lock group ids, so JavaScript has to skip this
                // key when it reads the results.
                results.put("msg", "Sync results");

                call.resolve(results);
              }

              @Override
              public void credentialsSyncFailed(Throwable throwable) {
                call.reject("Sync failed. " + throwable.toString());
              }
            });
  }

  @PluginMethod()
  public void setLockOpenTime(PluginCall call) throws JSONException {
    int seconds = call.getInt("seconds");
    Log.d(TAG, "Seconbds set " + seconds);
    SharedPreferences sharedPref = getContext().getSharedPreferences(ILOQ_SETTINGS_CACHE, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    // Stored as a string and parsed back with Integer.parseInt in handleOnNewIntent.
    editor.putString(LOCKOPEN_TIME_KEY, String.valueOf(seconds));
    editor.apply();
    secondsOpen = seconds;
    secondsInitialized = true;
    call.resolve();
  }

  @PluginMethod()
  public void openLock(PluginCall call) throws JSONException {
    int seconds = call.getInt("seconds");
    // Without an adapter (no NFC, or before initIloq) there is nothing to scan with.
    if (nfcAdapter == null) {
      call.reject("NFC not available");
      return;
    }
    if (scanInProgress) {
      call.reject("Scan already in progress");
      return;
    }
    readAction = READ_ACTION_OPEN_LOCK;
    Log.d(TAG, "OpenLock");
    // The open time is chosen later, in handleOnNewIntent. This value is used there unless
    // setLockOpenTime has not run this session and a preference is stored; in that case the stored
    // value wins.
    this.secondsOpen = seconds;
    // startNfc sets scanInProgress, which the timeout below relies on.
    startNfc();
    scanPluginCall = call;

    // 5sec timeout
    // The Handler posts to the Looper of the thread that calls openLock.
    new Handler()
      .postDelayed(
          new Runnable() {
            @Override
            public void run() {
              // Rejects whenever scanInProgress is still true after 5000 ms. Only a stopNfc in
              // between, for example from handleOnPause, prevents this.
              if (scanInProgress) {
                stopNfc();
                call.reject("FAILED to Open lock");
                readAction = null;
              }
            }
          },
          5000
        );
  }

  @Override
  protected void handleOnPause() {
    super.handleOnPause();
    stopNfc();
  }

  @Override
  protected void handleOnNewIntent(Intent intent) {
    super.handleOnNewIntent(intent);
    // Example: setLockOpenTime(20) ran in an earlier session and openLock(10) runs after a
    // restart. secondsInitialized is false and the preference "20" exists, so openTimeSeconds is
    // 20. The cap further down then lowers it to 15.
    final int openTimeSeconds;
    if (secondsInitialized) {
      openTimeSeconds = secondsOpen;
    } else {
      SharedPreferences sharedPref = getContext().getSharedPreferences(ILOQ_SETTINGS_CACHE, Context.MODE_PRIVATE);

      String lockOpenSecondsSetting = sharedPref.getString(LOCKOPEN_TIME_KEY, null);

      if (lockOpenSecondsSetting != null) {
        openTimeSeconds = Integer.parseInt(lockOpenSecondsSetting);
      } else {
        openTimeSeconds = secondsOpen;
      }
    }

    // Make sure the SDK is started before handling the tag
    IloqMobileApiProvider
        .getInstance(getActivity())
        .start(
            API_KEY,
            getAppId(),
            new ArrayList<>()
        );

    Log.d(TAG, "onNewIntent " + intent);

    // The SDK is started for every new intent, but only NDEF_DISCOVERED intents reach the lock
    // logic; any other action falls through to the final log.
    String action = intent.getAction();
    Log.d(TAG, "onNewIntent " + intent);
    Log.d(TAG, "onNewIntent " + intent.getScheme());

    Log.d(TAG, "onNewIntent " + action);
    if (
        action != null && action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)
    ) {
      if (readAction != null && readAction == READ_ACTION_LOCK_INFO) {
        // On success this path resolves scanPluginCall, stops NFC and clears readAction. Unlike
        // openLock, it has no timeout, so the call stays pending until a tag is read.
        IloqMobileApiProvider
            .getInstance(getActivity())
            .readLockInfo(
                    intent.getParcelableExtra(NfcAdapter.EXTRA_TAG),
                    new Continuation<IloqMobileApiResult.LockInfo>() {
                      @Override
                      public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                      }

                      @Override
                      public void resumeWith(Object result) {
                        if (result instanceof IloqMobileApiResult.LockInfo) {
                          IloqMobileApiResult.LockInfo lockInfo =
                              (IloqMobileApiResult.LockInfo) result;
                          JSObject ret = new JSObject();
                          ret.put("programmedState", lockInfo.getProgrammedState());
                          ret.put("serialNumber", lockInfo.getSerialNumber());
                          ret.put("swVersion", lockInfo.getSwVersion());
                          if (scanPluginCall != null) {
                            scanPluginCall.resolve(ret);
                            stopNfc();
                            readAction = null;
                          }
                        } else {
                          Log.d(TAG, "error on lock reading");
                          if (scanPluginCall != null) {
                            scanPluginCall.reject("error on lcok reading");
                          }
                        }
                      }
                    });
      } else {
        // Final because the FlowCollector captures it. The same object carries SCAN_STARTED and
        // then the final status, so its status field is overwritten.
        final JSObject ret = new JSObject();

        ret.put("status", SCAN_STARTED);
        notifyListeners("androidscanning", ret);
        int openTimeMaxIloqValidity = 15;

        Log.d(TAG, "iloq scanning intent started" + openTimeSeconds);

        // Caps the open time at 15 seconds. For example, 30 becomes 15, and 8 stays 8.
        int openTime = openTimeSeconds > openTimeMaxIloqValidity ? openTimeMaxIloqValidity : openTimeSeconds;

        Log.d(TAG, intent.toString());

        // openLock returns a Kotlin Flow. Each status is passed to emit, and the Continuation is
        // told when collection ends.
        IloqMobileApiProvider
                .getInstance(getActivity())
                .openLock(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG), intent, openTime)
                .collect(
                        new FlowCollector<IloqMobileApiResult.LockOpenStatus>() {
                          @Override
                          public Object emit(
                                  IloqMobileApiResult.LockOpenStatus lockOpenStatus,
                                  Continuation<? super Unit> continuation
                          ) {
                            Log.d(TAG, "EMIT" + lockOpenStatus.toString());

                            // An in-progress status sends no listener event and leaves
                            // scanPluginCall pending.
                            if (lockOpenStatus instanceof IloqMobileApiResult.LockOpenStatus.OpenInProgress) {
                              // Wait for the final status
                              return null;
                            } else if (
                                    lockOpenStatus instanceof IloqMobileApiResult.LockOpenStatus.OpenSuccessful
                            ) {
                              ret.put("status", SCAN_SUCCESS);
                              notifyListeners("androidscanning", ret);
                            } else {
                              Log.d(TAG, "NO TOK" + lockOpenStatus.toString());
                              ret.put("status", SCAN_FAILED);
                              notifyListeners("androidscanning", ret);
                            }

                            Log.d(TAG, lockOpenStatus.toString());
                            // A separate object from the captured ret above. Both success and
                            // failure resolve the call with the status's toString, so callers tell
                            // them apart by the listener status or that text.
                            JSObject ret = new JSObject();
                            ret.put("result", lockOpenStatus.toString());
                            if (scanPluginCall != null) {
                              scanPluginCall.resolve(ret);
                            }
                            return null;
                          }
                        },
                        new Continuation<Unit>() {
                          @Override
                          public CoroutineContext getContext() {
                            return EmptyCoroutineContext.INSTANCE;
                          }

                          @Override
                          public void resumeWith(Object result) {
                            // Completion is only logged; results already went out through emit.
                            Log.d(TAG, "RESUME" + result.toString());
                          }
                        }
                );
      }
    }
    Log.d(TAG, "BLA");
  }

  @PluginMethod()
  public void getLockGroups(PluginCall call) throws JSONException {
    IloqMobileApiProvider
        .getInstance(getActivity())
        .getLockGroupsRx()
        .subscribe(
            new Consumer<List<IloqMobileApiResult.LockGroupEntity>>() {
              @Override
              public void accept(List<IloqMobileApiResult.LockGroupEntity> list) {
                // Each lock group carries the same fields that register resolves with.
                JSONArray lockGroups = new JSONArray();
                for (IloqMobileApiResult.LockGroupEntity lockGroup : list) {
                  JSObject group = new JSObject();
                  group.put("lockGroupId", lockGroup.getLockGroupId());
                  group.put("lockGroupName", lockGroup.getLockGroupName());
                  group.put("authorizerUrl", lockGroup.getAuthorizerUrl());
                  group.put("activationCode", lockGroup.getActivationCode());
                  // Uses the same rule as register: a null or empty activation code counts as
                  // finished.
                  group.put("authenticationFinished",
                      lockGroup.getActivationCode() == null || lockGroup.getActivationCode().length() == 0);
                  lockGroups.put(group);
                }
                JSObject ret = new JSObject();
                ret.put("lockGroups", lockGroups);
                call.resolve(ret);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                call.reject("Get lock groups failed. " + throwable.toString());
              }
            });
  }

  @PluginMethod()
  public void readLockInfo(PluginCall call) throws JSONException {
    // Unlike openLock, this does not check scanInProgress, so it can replace a pending openLock's
    // call and action.
    if (nfcAdapter == null) {
      call.reject("NFC not available");
      return;
    }
    readAction = READ_ACTION_LOCK_INFO;
    scanPluginCall = call;
    startNfc();
  }

  // Simply return if NFC is available or not
  @PluginMethod()
  public void nfcAvailable(PluginCall call) {
    JSObject ret = new JSObject();
    // Reports whether the adapter is switched on. Before initIloq it reports false even on
    // NFC-capable hardware.
    if (nfcAdapter != null) {
      ret.put("nfcAvailable", nfcAdapter.isEnabled());
    } else {
      ret.put("nfcAvailable", false);
    }
    call.resolve(ret);
  }

  @PluginMethod()
  private void startNfc() {
    scanInProgress = true;
    // Targets this same activity class with SINGLE_TOP, so a tag is delivered as a new intent to
    // the running activity and reaches handleOnNewIntent.
    Intent intent = new Intent(getActivity(), getActivity().getClass());

    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // Mutable because the NFC system fills the tag extras into this intent when it fires.
    pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_MUTABLE);

    IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

    filter.addCategory(Intent.CATEGORY_DEFAULT);

    // Null filters and tech lists act as a wildcard, so the foreground activity receives every
    // tag.
    nfcAdapter.enableForegroundDispatch(getActivity(), pendingIntent, null, null);
  }

  @PluginMethod()
  public void stopNfc() {
    // The guard makes repeated calls harmless, which matters because the timeout, handleOnPause
    // and the lock-info path can all call this.
    if (scanInProgress) {
      scanInProgress = false;
      Log.d(TAG, "stopNfc");
      // Looks the adapter up again instead of using the field, so this works even if initIloq
      // never set nfcAdapter.
      NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
      if (mNfcAdapter != null) {
        try {
          mNfcAdapter.disableForegroundDispatch(getActivity());
        } catch (IllegalStateException ex) {
          // Assumed to happen when the activity is being terminated
          Log.w(TAG, "Illegal State Exception stopping NFC. Assuming application is terminating.");
          Log.w(TAG, ex.toString());
        }
      }
    }
  }
}
