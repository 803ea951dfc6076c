package name.modid.human;

import java.util.List;
import java.util.UUID;

import name.modid.HardcoreWinter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/** Who a stranger is: the name over his head and in chat, his skin, and the id of his tab-list ghost. */
public record HumanIdentity(UUID id, String name, Identifier skin) {
    // The suffix says whose build the skin is, so the name matches it.
    private static final List<String> SKINS = List.of(
            "auger-m", "cooper-m", "fletcher-m", "tanner-m", "weaver-f", "miller-f", "thatcher-f", "chandler-f");
    private static final List<String> MEN = List.of(
            "Tomas", "Elias", "Marek", "Jonah", "Silas", "Anders", "Caleb", "Emmett",
            "Pavel", "Rowan", "Milo", "Henrik", "Abel", "Dorian", "Lukas", "Wade");
    private static final List<String> WOMEN = List.of(
            "Elsie", "Mara", "Ingrid", "Hanna", "Greta", "Nadia", "Ruth", "Vera",
            "Lena", "Ada", "Iris", "Freya", "Petra", "Maren", "Sofia", "Tess");

    public static HumanIdentity roll(RandomSource rng) {
        String skin = SKINS.get(rng.nextInt(SKINS.size()));
        List<String> names = skin.endsWith("-f") ? WOMEN : MEN;
        return new HumanIdentity(new UUID(rng.nextLong(), rng.nextLong()), names.get(rng.nextInt(names.size())),
                Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "textures/entity/human/" + skin + ".png"));
    }
}
