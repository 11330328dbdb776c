// Stand-in for the server's internal CommandExecute base class; empty.
package net.minecraft.server.v1_12_R1;

public abstract class CommandExecute {
}
