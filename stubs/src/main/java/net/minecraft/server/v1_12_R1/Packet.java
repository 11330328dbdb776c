// Stand-in for the server's internal packet type.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
