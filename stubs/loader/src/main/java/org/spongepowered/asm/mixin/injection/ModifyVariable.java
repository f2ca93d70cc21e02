// Stand-in for the Mixin annotation ModifyVariable: a handler that replaces a local or argument of the named methods.
package org.spongepowered.asm.mixin.injection;

public @interface ModifyVariable {
	String[] method();

	At at();

	boolean argsOnly() default false;

	int ordinal() default -1;
}
