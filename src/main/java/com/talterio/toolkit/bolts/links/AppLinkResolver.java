package com.talterio.toolkit.bolts.links;

import android.net.Uri;

import com.talterio.toolkit.bolts.tasks.Task;

/**
 * An interface for a class which resolves App Links.
 */
public interface AppLinkResolver {
    /**
     * Resolution completes through the returned task instead of blocking the caller.
     */
    Task<AppLink> getAppLinkFromUrlInBackground(Uri url);
}
