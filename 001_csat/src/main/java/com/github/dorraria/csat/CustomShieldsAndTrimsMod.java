/*
 * Common entry point whose only work is logging one startup message; MOD_ID also names the shared
 * SLF4J logger.
 */
package com.github.dorraria.csat;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomShieldsAndTrimsMod implements ModInitializer {
	public static final String MOD_ID = "csat";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Custom Shields and Trims initialized!");
	}
}
