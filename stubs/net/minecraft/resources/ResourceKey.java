// Stand-in for the game's registry key; a registry's own key is typed by what the registry holds.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<T> registry, Identifier location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
