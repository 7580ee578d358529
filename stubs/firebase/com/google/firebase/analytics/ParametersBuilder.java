package com.google.firebase.analytics;

import android.os.Bundle;

/** Stand-in for Firebase Analytics' event parameter builder (see FirebaseAnalytics): holds the Bundle. */
public final class ParametersBuilder {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }
}
