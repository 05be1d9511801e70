package com.meldelix.chess;

/**
 * One row of the SettingsAdapter list: its view type (0 header, 1 item, 2 free-games row, 3 debug
 * item), its action id, and the string and drawable resources it shows. A -1 marks a resource the
 * row does not use.
 */
public class SettingsItem {

	final SettingsAdapter adapter;
	private final int type;
	private final int id;
	private final int titleResource;
	private final int descriptionResource;
	private final int iconResource;

	public SettingsItem(SettingsAdapter adapter, int type, int id, int titleResource, int descriptionResource, int iconResource) {
		this.adapter = adapter;
		this.type = type;
		this.id = id;
		this.titleResource = titleResource;
		this.descriptionResource = descriptionResource;
		this.iconResource = iconResource;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getTitleResource() {
		return titleResource;
	}

	public int getDescriptionResource() {
		return descriptionResource;
	}

	public int getIconResource() {
		return iconResource;
	}
}
