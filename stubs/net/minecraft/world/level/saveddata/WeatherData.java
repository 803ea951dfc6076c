// Stand-in for Minecraft's WeatherData (rain and thunder state of a world; no weather cycle here): not the real library.
package net.minecraft.world.level.saveddata;

public class WeatherData {
    private boolean raining, thundering;

    public void setClearWeatherTime(int t) {}
    public void setRainTime(int t) {}
    public void setRaining(boolean b) { raining = b; }
    public void setThundering(boolean b) { thundering = b; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
}
