package name.modid.flora;

import net.minecraft.world.level.block.MultifaceSpreadeableBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.state.BlockBehaviour;

// A thin frosty patch on block faces that spreads like other multiface blocks.
public class FrozenGrowthBlock extends MultifaceSpreadeableBlock {
    /**
     * The spreader is built from this block, so spreading places more of the same block.
     */
    private final MultifaceSpreader spreader = new MultifaceSpreader(this);

    public FrozenGrowthBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    @Override
    public MultifaceSpreader getSpreader() {
        return this.spreader;
    }
}
