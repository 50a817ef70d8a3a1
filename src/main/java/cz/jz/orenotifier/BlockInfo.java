/*
 * Holds one watched block type from the plugin configuration: its single-character code, display
 * name, numeric block id, chat colour and a message template. OreNotifier builds one per entry of
 * the blocks section, Config and PlayerInfo index them by id, and PlayerInfo fills the template
 * through getChatText when announcing nearby finds.
 */
package cz.jz.orenotifier;

import org.bukkit.ChatColor;

public class BlockInfo {
	/**
	 * Placeholders that getChatText replaces in the template; each is passed to replaceAll as a
	 * regular expression, which matches literally because none contains a regex metacharacter.
	 */
	public static final String VAR_CODE = "<code>";
	public static final String VAR_COUNT = "<count>";
	public static final String VAR_NAME = "<name>";
	public static final String VAR_RANGE = "<range>";
	private String code;
	private ChatColor color;
	private String chat_text;
	private int id;
	private String name;
	
	public BlockInfo(String code, String name, int id, String color, String chat_text) {
		this.code = code;
		this.name = name;
		this.id = id;
		this.chat_text = chat_text;
		// The colour name is resolved once here and the raw string is not kept.
		setColorFromString(color);
	}
	
	public String getCode() {
		return code;
	}
	
	public ChatColor getColor() {
		return color;
	}
	
	/**
	 * Replaces every occurrence of each placeholder in turn; the default template "<count>x <name>
	 * (<range>y)" with name "Diam.", count 3 and range 5 gives "3x Diam. (5y)".
	 */
	public String getChatText(int range, int count) {
		return chat_text
				.replaceAll(VAR_CODE, this.code)
				.replaceAll(VAR_COUNT, String.valueOf(count))
				.replaceAll(VAR_NAME, this.name)
				.replaceAll(VAR_RANGE, String.valueOf(range));
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Matches the name case-insensitively against the sixteen listed chat colours and stops at the
	 * first hit; a name matching none of them leaves color null.
	 */
	private void setColorFromString(String color) {
		if(color.equalsIgnoreCase("AQUA")) {
			this.color = ChatColor.AQUA;
			return;
		}
		
		if(color.equalsIgnoreCase("BLACK")) {
			this.color = ChatColor.BLACK;
			return;
		}
		
		if(color.equalsIgnoreCase("BLUE")) {
			this.color = ChatColor.BLUE;
			return;
		}
		
		if(color.equalsIgnoreCase("DARK_AQUA")) {
			this.color = ChatColor.DARK_AQUA;
			return;
		}
		
		if(color.equalsIgnoreCase("DARK_BLUE")) {
			this.color = ChatColor.DARK_BLUE;
			return;
		}
		
		if(color.equalsIgnoreCase("DARK_GRAY")) {
			this.color = ChatColor.DARK_GRAY;
			return;
		}
		
		if(color.equalsIgnoreCase("DARK_GREEN")) {
			this.color = ChatColor.DARK_GREEN;
			return;
		}
		
		if(color.equalsIgnoreCase("DARK_PURPLE")) {
			this.color = ChatColor.DARK_PURPLE;
			return;
		}
		
		if(color.equalsIgnoreCase("DARK_RED")) {
			this.color = ChatColor.DARK_RED;
			return;
		}
		
		if(color.equalsIgnoreCase("GOLD")) {
			this.color = ChatColor.GOLD;
			return;
		}
		
		if(color.equalsIgnoreCase("GRAY")) {
			this.color = ChatColor.GRAY;
			return;
		}
		
		if(color.equalsIgnoreCase("GREEN")) {
			this.color = ChatColor.GREEN;
			return;
		}
		
		if(color.equalsIgnoreCase("LIGHT_PURPLE")) {
			this.color = ChatColor.LIGHT_PURPLE;
			return;
		}
		
		if(color.equalsIgnoreCase("RED")) {
			this.color = ChatColor.RED;
			return;
		}
		
		if(color.equalsIgnoreCase("WHITE")) {
			this.color = ChatColor.WHITE;
			return;
		}
		
		if(color.equalsIgnoreCase("YELLOW")) {
			this.color = ChatColor.YELLOW;
			return;
		}
	}
}
