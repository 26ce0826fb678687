package com.evraren.mobile.sdk.data;

import android.content.Context;

import androidx.startup.AppInitializer;

/**
 * Class to initialize the mobile API with the Android App Startup Library.
 * <p>
 * The {@link #getInstance(Context)} function can be used to initialize the mobile API and get a mobile API instance.
 * </p>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class IloqMobileApiProvider {

    /**
     * Initializes the API and provides its implementation.
     * The requested implementation will be created when this method is called first time.
     *
     * @param context - The Android Context.
     * @return Implementation of the Mobile API
     */
    public static IloqMobileApiImpl getInstance(Context context) {
        return (IloqMobileApiImpl) AppInitializer.getInstance(context).initializeComponent(IloqMobileApiInitializer.class);
    }

}
