package app.tzdata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

/**
 * Registers the time zone rules read from an asset file of the app.
 */
final class AssetZoneRulesProvider extends ZoneRulesInitializer {

	private final Context context;
	private final String assetName;

	AssetZoneRulesProvider(Context context, String assetName) {
		this.context = context;
		this.assetName = assetName;
	}

	@Override
	protected void initializeProviders() {
		// Starts null so the finally block closes only a stream that was actually opened.
		InputStream is = null;
		TzdbZoneRulesProvider provider;
		try {
			is = context.getAssets().open(assetName);
			provider = new TzdbZoneRulesProvider(is);
		} catch (IOException e) {
			// The override cannot declare a checked exception, so a failed open surfaces as an
			// unchecked one.
			throw new IllegalStateException(assetName + " missing from assets", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		// registered only after the asset stream has been closed
		ZoneRulesProvider.registerProvider(provider);
	}
}
