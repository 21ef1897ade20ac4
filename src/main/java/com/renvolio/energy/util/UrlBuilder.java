/*
 * Builds a search URL by adding a "q" query parameter to a base URL.
 */
package com.renvolio.energy.util;

import android.net.Uri;

public final class UrlBuilder {

    public final String buildSearchUrl(String baseUrl, String query) {
        String uri = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("q", query)
                .build()
                .toString();
        return uri;
    }

    public final String buildSearchUrlOrNull(String baseUrl, String query) {
        // A null base gives null instead of a URL.
        return baseUrl != null ? buildSearchUrl(baseUrl, query) : null;
    }
}
