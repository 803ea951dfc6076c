// Stand-in for Mixin (annotation only): not the real library.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method() default {};
    At[] at();
    boolean cancellable() default false;
}
