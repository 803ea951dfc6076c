// Stand-in for Minecraft (Merchant): not the real library.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void setTradingPlayer(Player player);
    Player getTradingPlayer();
    MerchantOffers getOffers();
    void overrideOffers(MerchantOffers offers);
    void notifyTrade(MerchantOffer offer);
    void notifyTradeUpdated(ItemStack stack);
    int getVillagerXp();
    void overrideXp(int xp);
    boolean showProgressBar();
    SoundEvent getNotifyTradeSound();
    boolean isClientSide();
    boolean stillValid(Player player);

    /** No trading menu here: the player just becomes this merchant's customer. */
    default void openTradingScreen(Player player, Component title, int level) {
        if (!getOffers().isEmpty()) player.tradingWith = this;
    }
}
