// Stand-in for Minecraft's StateDefinition (every state of a block, built from its properties): not the real library.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    final Property<?>[] props;
    final int[] strides;
    private final List<S> states = new ArrayList<>();

    @SuppressWarnings("unchecked")
    StateDefinition(O owner, List<Property<?>> list) {
        list.sort(Comparator.comparing(Property::getName));
        props = list.toArray(new Property<?>[0]);
        strides = new int[props.length];
        int n = 1;
        for (int i = props.length - 1; i >= 0; i--) {
            strides[i] = n;
            n *= props[i].getPossibleValues().size();
        }
        for (int idx = 0; idx < n; idx++) {
            Comparable<?>[] vals = new Comparable<?>[props.length];
            for (int i = 0; i < props.length; i++)
                vals[i] = props[i].getPossibleValues().get(idx / strides[i] % props[i].getPossibleValues().size());
            states.add((S) new BlockState((net.minecraft.world.level.block.Block) owner, (StateDefinition<net.minecraft.world.level.block.Block, BlockState>) this, idx, vals));
        }
    }

    public S any() { return states.get(0); }

    public Property<?> getProperty(String name) {
        for (Property<?> p : props) if (p.getName().equals(name)) return p;
        return null;
    }

    S byIndex(int i) { return states.get(i); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> props = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... ps) {
            // A repeated property is skipped silently, whereas Minecraft's Builder throws
            // IllegalArgumentException for a duplicate name.
            for (Property<?> p : ps) if (!props.contains(p)) props.add(p);
            return this;
        }

        /**
         * Takes no state factory, unlike Minecraft's create, and always builds BlockState objects.
         */
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, props); }
    }
}
