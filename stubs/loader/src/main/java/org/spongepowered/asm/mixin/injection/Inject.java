// Stand-in for the Mixin annotation Inject: a handler called at the injection points of the named methods.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
	String[] method();

	At[] at();

	boolean cancellable() default false;
}
