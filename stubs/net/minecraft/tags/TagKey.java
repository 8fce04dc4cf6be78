// Stand-in for the game's tag key; no tag files ship, so members are added here, by tag id.
package net.minecraft.tags;

import java.util.*;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<T> registry, Identifier location) {
    private static final Map<Identifier, Set<Identifier>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<T> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public static void add(Identifier tag, Identifier member) {
        MEMBERS.computeIfAbsent(tag, t -> new HashSet<>()).add(member);
    }

    public boolean contains(Identifier member) {
        return MEMBERS.getOrDefault(location, Set.of()).contains(member);
    }
}
