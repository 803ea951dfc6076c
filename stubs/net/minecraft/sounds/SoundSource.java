// Stand-in for Minecraft (sound categories): not the real library.
package net.minecraft.sounds;

public enum SoundSource {
    RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
