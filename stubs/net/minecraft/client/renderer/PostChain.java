// Stand-in for the game's post chain: the passes of assets/<namespace>/post_effect/<path>.json on the class path.
package net.minecraft.client.renderer;

import java.io.*;
import java.util.*;

import com.google.gson.*;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;

import net.minecraft.resources.Identifier;

public class PostChain implements AutoCloseable {
    public final List<PostPass> passes = new ArrayList<>();

    // Fails on a missing file, bad JSON, or a missing shader of the effect's own namespace.
    public static PostChain load(Identifier id) throws IOException {
        JsonObject json;
        // Reads from the class path, where the game goes through its resource manager.
        try (InputStream in = resource(id.namespace(), "post_effect/" + id.path() + ".json")) {
            json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        PostChain chain = new PostChain();
        for (JsonElement element : json.getAsJsonArray("passes")) {
            JsonObject pass = element.getAsJsonObject();
            for (String stage : List.of("vertex", "fragment")) {
                Identifier shader = Identifier.parse(pass.get(stage + "_shader").getAsString());
                if (shader.namespace().equals(id.namespace())) {
                    resource(id.namespace(), "shaders/" + shader.path() + (stage.equals("vertex") ? ".vsh" : ".fsh")).close();
                }
            }
            Map<String, GpuBuffer> uniforms = new HashMap<>();
            if (pass.has("uniforms")) {
                pass.getAsJsonObject("uniforms").asMap().forEach((block, values) ->
                        uniforms.put(block, new GpuBuffer(130, 16 * values.getAsJsonArray().size())));
            }
            chain.passes.add(new PostPass(id + "/" + chain.passes.size(), uniforms));
        }
        return chain;
    }

    private static InputStream resource(String namespace, String path) throws IOException {
        InputStream in = PostChain.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/" + path);
        if (in == null) throw new FileNotFoundException(path);
        return in;
    }

    public void addToFrame(FrameGraphBuilder frame) { passes.forEach(pass -> pass.addToFrame(frame)); }
    @Override public void close() { passes.forEach(PostPass::close); }
}
