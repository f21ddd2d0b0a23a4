// Stand-in for Minecraft's AnimationChannel: the keyframes of one target (rotation) of a model part.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public record AnimationChannel(Target f_232211_, Keyframe... f_232212_) {

    public interface Target {
        void m_232247_(ModelPart part, Vector3f value);
    }

    public interface Interpolation {
        Vector3f m_232222_(Vector3f destination, float progress, Keyframe[] keyframes, int start, int end, float scale);
    }

    public static class Targets {
        public static final Target f_232251_ = (part, value) -> {
            part.f_104203_ += value.x();
            part.f_104204_ += value.y();
            part.f_104205_ += value.z();
        };
    }

    public static class Interpolations {
        public static final Interpolation f_232229_ = (destination, progress, keyframes, start, end, scale) ->
                keyframes[start].f_232284_().lerp(keyframes[end].f_232284_(), progress, destination).mul(scale);
    }
}
