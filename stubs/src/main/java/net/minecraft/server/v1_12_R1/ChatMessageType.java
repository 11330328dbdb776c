// Stand-in for the server's internal chat position: the third is the action bar.
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType {
	CHAT, SYSTEM, GAME_INFO
}
