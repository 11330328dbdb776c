// Stand-in for the server's internal chat text, made from its JSON form.
package net.minecraft.server.v1_12_R1;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public interface IChatBaseComponent {
	String getText();

	class ChatSerializer {
		public static IChatBaseComponent a(String json) {
			String text = String.valueOf(new Yaml().<Map<String, Object>>load(json).get("text"));
			return () -> text;
		}
	}
}
