// Stand-in for the Mixin runtime's CallbackInfo: what an Inject handler is handed at its injection point.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
}
