/*
 * Carries an entity id and a tick count from server to client under the mod's "watch" type id.
 */
package name.modid.human;

import name.modid.HardcoreWinter;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server to client: the talk is over; watch the stranger go for {@code ticks}. */
public record WatchPayload(int entityId, int ticks) implements CustomPacketPayload {
    public static final Type<WatchPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "watch"));
    /**
     * Fields are written and read as variable-length ints in this order, entityId then ticks, so
     * both sides must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, WatchPayload::entityId,
            ByteBufCodecs.VAR_INT, WatchPayload::ticks,
            WatchPayload::new);

    @Override
    public Type<WatchPayload> type() {
        return TYPE;
    }
}
