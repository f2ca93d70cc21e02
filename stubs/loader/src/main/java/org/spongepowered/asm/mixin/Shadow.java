// Stand-in for the Mixin annotation Shadow: a member of the target class.
package org.spongepowered.asm.mixin;

public @interface Shadow {
}
