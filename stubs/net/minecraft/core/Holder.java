// Stand-in for the game's registry holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key) {
    public boolean is(ResourceKey<T> other) {
        return key.equals(other);
    }

    /**
     * Tag members here come only from TagKey.add.
     */
    public boolean is(TagKey<T> tag) {
        return tag.contains(key.location());
    }
}
