// Stand-in for the Mixin annotation Final: the shadowed field is final in the target.
package org.spongepowered.asm.mixin;

public @interface Final {
}
