// Stand-in for Mixin (annotation only): not the real library.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
    String target() default "";
}
