// Stand-in for Minecraft (byte buffer with Minecraft's encodings): not the real library.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf extends ByteBuf {}
