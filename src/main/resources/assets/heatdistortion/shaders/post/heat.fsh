#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

// As HeatFrame.write lays it out.
layout(std140) uniform HeatDistortionData {
    mat4 ClipToWorld;
    vec4 Timing;      // time, ambient strength, block strength, source count
    vec4 Ground;      // ground height relative to the camera, haze band height, zero-to-one depth, Nether
    vec4 Sources[64]; // two a source: camera-relative position, radius; height, strength, gentle, lava
};

in vec2 texCoord;
out vec4 fragColor;

vec2 wave(float speed) {
    float t = Timing.x * speed;
    return vec2(sin(texCoord.y * 90.0 + t * 6.0), cos(texCoord.x * 70.0 + t * 5.0));
}

void main() {
    float depth = texture(DepthSampler, texCoord).r;
    vec4 world = ClipToWorld * vec4(texCoord * 2.0 - 1.0, Ground.z > 0.5 ? depth : depth * 2.0 - 1.0, 1.0);
    vec3 pos = world.xyz / world.w;
    float dist = length(pos);
    vec3 dir = pos / max(dist, 0.0001);

    // Ambient haze in a band above the ground; everywhere in the Nether.
    float band = Ground.w > 0.5 ? 1.0 : 1.0 - smoothstep(0.0, Ground.y, abs(pos.y - Ground.x));
    vec2 offset = wave(1.0) * Timing.y * band;

    for (int i = 0; i < int(Timing.w); i++) {
        vec4 a = Sources[i * 2];
        vec4 b = Sources[i * 2 + 1];
        // Where the view ray, up to the pixel, passes nearest the plume's axis.
        float t = clamp(dot(a.xz, dir.xz) / max(dot(dir.xz, dir.xz), 0.0001), 0.0, dist);
        vec3 p = dir * t;
        float rise = (p.y - a.y) / max(b.x, 0.0001);
        float weight = (1.0 - smoothstep(0.0, a.w, length(p.xz - a.xz))) * step(0.0, rise) * (1.0 - clamp(rise, 0.0, 1.0));
        // Gentle sources (lava, magma) shimmer slower and softer.
        offset += wave(mix(1.0, 0.5, b.z)) * weight * b.y * Timing.z * mix(1.0, 0.6, b.z);
    }
    fragColor = texture(InSampler, texCoord + offset * 0.004);
}
