// Stand-in for the server's internal connection to a player: prints the action bar it is sent.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
	private final String name;

	public PlayerConnection(String name) { this.name = name; }
	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutChat && ((PacketPlayOutChat) packet).type == ChatMessageType.GAME_INFO) {
			System.out.println("[" + name + " action bar] " + ((PacketPlayOutChat) packet).component.getText());
		}
	}
}
