package ads.banner;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Value wrapper over AdSize. equals and hashCode follow the wrapped AdSize.
 */
@Deprecated
public final class BannerSize {

	/** Mobile Marketing Association (MMA) leaderboard ad size (320x50 dp). */
	public static final BannerSize BANNER_320X50 = new BannerSize(320, 50, "mb");

	/** Interactive Advertising Bureau (IAB) medium rectangle ad size (300x250 dp). */
	public static final BannerSize LARGE_RECTANGLE = new BannerSize(300, 250, "as");

	/** Interactive Advertising Bureau (IAB) full banner ad size (468x60 dp). */
	public static final BannerSize FULL_BANNER = new BannerSize(468, 60, "as");

	/** Interactive Advertising Bureau (IAB) leaderboard ad size (728x90 dp). */
	public static final BannerSize LEADERBOARD = new BannerSize(728, 90, "as");

	/** Interactive Advertising Bureau (IAB) wide skyscraper ad size (160x600 dp). */
	public static final BannerSize WIDE_SKYSCRAPER = new BannerSize(160, 600, "as");

	/** Indicates that the ad should fit the width of the device. */
	public static final int MATCH_PARENT = -1;

	/** Indicates that the ad's height should be adjusted to fit the width of the device. */
	public static final int AUTO_HEIGHT = -2;

	public static final int SMART_BANNER_SMALL_HEIGHT_IN_DP = 32;

	public static final int SMART_BANNER_MEDIUM_HEIGHT_IN_DP = 50;

	public static final int SMART_BANNER_LARGE_HEIGHT_IN_DP = 90;

	/**
	 * Full device width, with the height derived from the width.
	 */
	public static final BannerSize ADAPTIVE_BANNER = new BannerSize(MATCH_PARENT, AUTO_HEIGHT, "mb");

	private final AdSize adSize;

	public BannerSize(int width, int height) {
		this(new AdSize(width, height));
	}

	private BannerSize(int width, int height, String event) {
		this(new AdSize(width, height));
	}

	public BannerSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Returns the size from the list that is approximately this size and whose area is closest to this size's area,
	 * or null if none matches.
	 */
	public final BannerSize findBestSize(BannerSize... sizes) {
		if (sizes == null) {
			return null;
		}
		// Starts at 0, so the first qualifying candidate with a positive area always replaces it.
		float ratio = 0;
		BannerSize bestAdSize = null;
		int width = getWidth();
		int height = getHeight();
		for (BannerSize size : sizes) {
			int sizeWidth = size.getWidth();
			int sizeHeight = size.getHeight();
			if (isApproximately(sizeWidth, sizeHeight)) {
				// Example with this size at 320x50 and a 300x50 candidate: 15000 / 16000 = 0.9375.
				// Had the candidate been the larger one, the ratio would be inverted to the same
				// scale.
				float curRatio = (float) (sizeWidth * sizeHeight) / (width * height);
				if (curRatio > 1.0f) {
					curRatio = 1.0f / curRatio;
				}
				if (curRatio > ratio) {
					ratio = curRatio;
					bestAdSize = size;
				}
			}
		}
		return bestAdSize;
	}

	/**
	 * Returns the height of the ad.
	 */
	public final int getHeight() {
		return adSize.getHeight();
	}

	/**
	 * Returns the height of the ad in pixels.
	 */
	public final int getHeightInPixels(Context context) {
		return adSize.getHeightInPixels(context);
	}

	/**
	 * Returns the width of the ad.
	 */
	public final int getWidth() {
		return adSize.getWidth();
	}

	/**
	 * Returns the width of the ad in pixels.
	 */
	public final int getWidthInPixels(Context context) {
		return adSize.getWidthInPixels(context);
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof BannerSize)) {
			return false;
		}

		BannerSize otherSize = (BannerSize) other;
		return adSize.equals(otherSize.adSize);
	}

	/**
	 * Returns whether the height of the ad is automatically determined by the width.
	 */
	public final boolean isAutoHeight() {
		return adSize.isAutoHeight();
	}

	/**
	 * Returns whether this size will adapt to the width of the device.
	 */
	public final boolean isFluid() {
		return false;
	}

	/**
	 * Returns whether this size will fill the width of the device.
	 */
	public final boolean isFullWidth() {
		return adSize.isFullWidth();
	}

	@Override
	public final int hashCode() {
		return adSize.hashCode();
	}

	/**
	 * Bounds are inclusive on both axes. For 320x50, width 256 to 400 and height 40 to 62.5
	 * qualify.
	 */
	public final boolean isApproximately(int width, int height) {
		int adSizeWidth = getWidth();
		int adSizeHeight = getHeight();
		return width <= adSizeWidth * 1.25f && width >= adSizeWidth * 0.8f && height <= adSizeHeight * 1.25f
				&& height >= adSizeHeight * 0.8f;
	}

	@Override
	public final String toString() {
		return adSize.toString();
	}
}
