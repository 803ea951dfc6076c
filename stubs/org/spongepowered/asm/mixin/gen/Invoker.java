// Stand-in for Mixin (annotation only): not the real library.
package org.spongepowered.asm.mixin.gen;

public @interface Invoker {
    String value() default "";
}
