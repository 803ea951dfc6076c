/*
 * Carries a dialogue choice from client to server as two integers, tagged on the wire with the
 * "ask" type id. Encounters.onAsk takes the same pair: it matches speakerId against each live
 * stranger's entity id and passes questionId to that conversation.
 */
package name.modid.human;

import name.modid.HardcoreWinter;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client to server: the player picked option {@code questionId} in the dialogue with {@code speakerId}. */
public record AskPayload(int speakerId, int questionId) implements CustomPacketPayload {
    public static final Type<AskPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "ask"));
    /**
     * Both fields are VarInts, written and read in this order, so an id from 0 to 127 takes one
     * byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AskPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AskPayload::speakerId,
            ByteBufCodecs.VAR_INT, AskPayload::questionId,
            AskPayload::new);

    @Override
    public Type<AskPayload> type() {
        return TYPE;
    }
}
