// Stand-in for MixinExtras (annotation only): not the real library.
package com.llamalad7.mixinextras.injector.wrapoperation;

public @interface WrapOperation {
    String[] method() default {};
    org.spongepowered.asm.mixin.injection.At[] at();
}
