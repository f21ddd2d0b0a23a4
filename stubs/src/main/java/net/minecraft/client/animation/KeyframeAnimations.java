// Stand-in for Minecraft's KeyframeAnimations: degrees to a rotation vector in radians.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public class KeyframeAnimations {
    public static Vector3f m_253186_(float x, float y, float z) {
        float toRadians = (float) Math.PI / 180.0F;
        return new Vector3f(x * toRadians, y * toRadians, z * toRadians);
    }
}
