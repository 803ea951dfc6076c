// Stand-in for Mixin (annotation only): not the real library.
package org.spongepowered.asm.mixin.gen;

public @interface Accessor {
    String value() default "";
}
