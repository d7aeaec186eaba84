/*
 * Passes each Glide setup hook (options, components, manifest parsing) to the one
 * GlideConfiguration made in the constructor. It adds two fixed answers of its own: no module
 * classes are excluded, and request managers are built by GlideRequests' constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.miui.newhome.util.imageloader.GlideConfiguration;
import com.miui.newhome.util.imageloader.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide looks it up by this name: it applies {@link GlideConfiguration}
 * and makes every RequestManager a {@link GlideRequests}, as GlideApp casts them.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfiguration appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideConfiguration();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set removes no other Glide module.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory because GlideRequests' constructor takes the
        // same arguments the factory is given.
        return GlideRequests::new;
    }
}
