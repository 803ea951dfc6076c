// Stand-in for Mixin (injector callback state): not the real library.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    public void cancel() {}
}
