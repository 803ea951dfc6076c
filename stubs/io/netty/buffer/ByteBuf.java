// Stand-in for Netty (growable byte buffer with reader and writer index): not the real library.
package io.netty.buffer;

public class ByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex, writerIndex;

    public ByteBuf writeByte(int b) {
        // Grows without limit; Netty throws once maxCapacity would be exceeded.
        if (writerIndex == data.length) data = java.util.Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("read past end " + writerIndex);
        return data[readerIndex++];
    }
    public ByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public int readableBytes() { return writerIndex - readerIndex; }
    public boolean isReadable() { return readableBytes() > 0; }
}
