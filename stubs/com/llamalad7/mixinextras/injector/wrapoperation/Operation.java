// Stand-in for MixinExtras (the wrapped original call): not the real library.
package com.llamalad7.mixinextras.injector.wrapoperation;

public interface Operation<R> {
    R call(Object... args);
}
