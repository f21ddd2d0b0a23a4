// Stand-in for Minecraft's Packet: a vanilla packet (the stand-in's client mirrors the server instead).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
