/*
 * Plain data model for armor trims, shield banner layers and a custom shield image, serialized as
 * JSON, with field defaults, a deep copy and fixed lists of accepted identifiers. "none" marks an
 * unset trim pattern or material, and each constructor swaps a null string for its default.
 */
package com.github.dorraria.csat.config;

import java.util.ArrayList;
import java.util.List;

public class CsatConfig {
	public boolean enabled = true;

	// Dados de trim
	public TrimData helmetTrim = new TrimData("none", "none");
	public TrimData chestplateTrim = new TrimData("none", "none");
	public TrimData leggingsTrim = new TrimData("none", "none");
	public TrimData bootsTrim = new TrimData("none", "none");
	public ShieldData shieldData = new ShieldData();
	public ShieldImageData shieldImage = new ShieldImageData();

	public static class TrimData {
		public String pattern;
		public String material;

		public TrimData() {
			this("none", "none");
		}

		public TrimData(String pattern, String material) {
			this.pattern = pattern != null ? pattern : "none";
			this.material = material != null ? material : "none";
		}

		/**
		 * Needs a real value in both pattern and material, ignoring case: pattern "vex" with
		 * material "None" returns false.
		 */
		public boolean hasTrim() {
			return !"none".equalsIgnoreCase(this.pattern) && !"none".equalsIgnoreCase(this.material);
		}
	}

	public static class BannerLayer {
		public String pattern;
		public String color;

		public BannerLayer() {
			this("border", "orange");
		}

		public BannerLayer(String pattern, String color) {
			// A null pattern becomes "border" and a null color becomes "orange", both entries in
			// the static lists below.
			this.pattern = pattern != null ? pattern : "border";
			this.color = color != null ? color : "orange";
		}
	}

	public static class ShieldData {
		public boolean enabled = false;
		public String baseColor = "gray";
		public List<BannerLayer> layers = new ArrayList<>();

		public ShieldData() {
		}

		public ShieldData(boolean enabled, String baseColor, List<BannerLayer> layers) {
			this.enabled = enabled;
			this.baseColor = baseColor != null ? baseColor : "gray";
			// The list is copied, but its BannerLayer elements are shared. CsatConfig.copy
			// therefore rebuilds each layer before passing the list in.
			this.layers = layers != null ? new ArrayList<>(layers) : new ArrayList<>();
		}

		/**
		 * Depends on enabled alone, so it is true even with no layers.
		 */
		public boolean hasBanner() {
			return this.enabled;
		}
	}

	/**
	 * Scale, brightness and offsets are unchecked doubles here.
	 */
	public static class ShieldImageData {
		public boolean enabled = false;
		public String fileName = "";
		public double scale = 1.0;
		public double brightness = 1.0;
		public double offsetX = 0.0;
		public double offsetY = 0.0;

		public ShieldImageData() {
		}

		/**
		 * Brightness is not a parameter and stays 1.0 until copy sets it.
		 */
		public ShieldImageData(boolean enabled, String fileName, double scale, double offsetX, double offsetY) {
			this.enabled = enabled;
			this.fileName = fileName == null ? "" : fileName;
			this.scale = scale;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		public boolean hasImage() {
			// Returns false for a null or blank fileName even when enabled is true.
			return this.enabled && this.fileName != null && !this.fileName.isBlank();
		}

		public ShieldImageData copy() {
			ShieldImageData copy = new ShieldImageData(this.enabled, this.fileName, this.scale, this.offsetX, this.offsetY);
			copy.brightness = this.brightness;
			return copy;
		}
	}

	/**
	 * Every nested object is rebuilt, so changes to the copy leave this config untouched. Null
	 * shieldData yields a disabled banner with base "gray" and no layers, and null shieldImage
	 * yields defaults. The four trim fields must be non-null, or reading their pattern throws a
	 * NullPointerException.
	 */
	public CsatConfig copy() {
		CsatConfig copy = new CsatConfig();
		copy.enabled = this.enabled;
		copy.helmetTrim = new TrimData(this.helmetTrim.pattern, this.helmetTrim.material);
		copy.chestplateTrim = new TrimData(this.chestplateTrim.pattern, this.chestplateTrim.material);
		copy.leggingsTrim = new TrimData(this.leggingsTrim.pattern, this.leggingsTrim.material);
		copy.bootsTrim = new TrimData(this.bootsTrim.pattern, this.bootsTrim.material);

		List<BannerLayer> copiedLayers = new ArrayList<>();
		if (this.shieldData != null && this.shieldData.layers != null) {
			for (BannerLayer layer : this.shieldData.layers) {
				copiedLayers.add(new BannerLayer(layer.pattern, layer.color));
			}
		}
		copy.shieldData = new ShieldData(
			this.shieldData != null && this.shieldData.enabled,
			this.shieldData != null ? this.shieldData.baseColor : "gray",
			copiedLayers
		);
		copy.shieldImage = this.shieldImage == null ? new ShieldImageData() : this.shieldImage.copy();
		return copy;
	}

	/**
	 * Index 0 is "none", the TrimData sentinel that hasTrim treats as unset; MATERIALS opens the
	 * same way.
	 */
	public static final String[] PATTERNS = {
		"none", "sentry", "dune", "coast", "wild", "ward", "eye",
		"vex", "tide", "snout", "rib", "spire", "wayfinder",
		"shaper", "silence", "raiser", "host", "flow", "bolt"
	};

	public static final String[] MATERIALS = {
		"none", "amethyst", "copper", "diamond", "emerald", "gold",
		"iron", "lapis", "netherite", "quartz", "redstone", "resin"
	};

	/**
	 * Holds "gray" and "orange", the defaults that ShieldData and BannerLayer fall back to.
	 */
	public static final String[] DYE_COLORS = {
		"white", "orange", "magenta", "light_blue",
		"yellow", "lime", "pink", "gray",
		"light_gray", "cyan", "purple", "blue",
		"brown", "green", "red", "black"
	};

	public static final String[] BANNER_PATTERNS = {
		"base",
		"stripe_bottom", "stripe_top", "stripe_left", "stripe_right", "stripe_center",
		"stripe_middle", "stripe_downright", "stripe_downleft", "small_stripes",
		"cross", "straight_cross", "diagonal_left", "diagonal_right",
		"diagonal_up_left", "diagonal_up_right",
		"half_vertical", "half_vertical_right", "half_horizontal", "half_horizontal_bottom",
		"triangle_bottom", "triangle_top", "triangles_bottom", "triangles_top",
		"square_bottom_left", "square_bottom_right", "square_top_left", "square_top_right",
		"border", "curly_border", "circle", "rhombus", "gradient", "gradient_up",
		"bricks", "flower", "globe", "creeper", "skull", "mojang", "piglin", "flow", "guster"
	};
}
