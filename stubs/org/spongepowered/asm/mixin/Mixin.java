// Stand-in for Mixin (annotation only; nothing applies mixins here): not the real library.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value() default {};
}
