// Stand-in for the Mixin runtime's CallbackInfoReturnable: the target method's return value, which a cancellable handler may replace.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
	private R returnValue;

	public CallbackInfoReturnable(R returnValue) {
		this.returnValue = returnValue;
	}

	public R getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(R returnValue) {
		this.returnValue = returnValue;
	}
}
