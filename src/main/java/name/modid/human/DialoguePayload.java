package name.modid.human;

import java.util.List;

import name.modid.HardcoreWinter;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server to client: what the player at the door can say now. No options closes the dialogue. */
public record DialoguePayload(int entityId, String observation, boolean speaking, List<Option> options)
        implements CustomPacketPayload {
    public static final Type<DialoguePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "dialogue"));

    /** One row: the id sent back in {@link AskPayload}, its text, and the odds he answers (100 = certain). */
    public record Option(int id, String text, int percent) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Option> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Option::id,
                ByteBufCodecs.STRING_UTF8, Option::text,
                ByteBufCodecs.VAR_INT, Option::percent,
                Option::new);
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, DialoguePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DialoguePayload::entityId,
            ByteBufCodecs.STRING_UTF8, DialoguePayload::observation,
            ByteBufCodecs.BOOL, DialoguePayload::speaking,
            Option.CODEC.apply(ByteBufCodecs.list()), DialoguePayload::options,
            DialoguePayload::new);

    @Override
    public Type<DialoguePayload> type() {
        return TYPE;
    }
}
