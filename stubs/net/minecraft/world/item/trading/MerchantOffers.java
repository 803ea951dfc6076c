// Stand-in for Minecraft (MerchantOffers): not the real library.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
