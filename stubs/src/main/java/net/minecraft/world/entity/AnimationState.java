// Stand-in for Minecraft's AnimationState: when a keyframe animation started and how far it has run.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;

    public void m_216977_(int tickCount) {
        lastTime = tickCount * 1000L / 20L;
        accumulatedTime = 0L;
    }

    public void m_216973_() {
        lastTime = Long.MAX_VALUE;
    }

    public void m_216974_(float ageInTicks, float speed) {
        if (lastTime == Long.MAX_VALUE) return;
        long now = (long) (ageInTicks * 50.0F);
        accumulatedTime += (long) ((now - lastTime) * speed);
        lastTime = now;
    }

    public void m_216979_(Consumer<AnimationState> action) {
        if (lastTime != Long.MAX_VALUE) action.accept(this);
    }

    public long m_216981_() {
        return accumulatedTime;
    }
}
