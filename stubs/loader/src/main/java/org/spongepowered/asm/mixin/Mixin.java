// Stand-in for the Mixin annotation: names the classes a mixin applies to.
package org.spongepowered.asm.mixin;

public @interface Mixin {
	/**
	 * Required here, whereas Mixin's value defaults to an empty array.
	 */
	Class<?>[] value();
}
