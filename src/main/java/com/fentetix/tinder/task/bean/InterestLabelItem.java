/*
 * Serializable value object for one interest label. It holds a name, an integer type id, three
 * icon resource names and a selection flag, all set and read through plain accessors with no
 * checks.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

/**
 * 通用标签item
 */
public class InterestLabelItem implements Serializable
{
	/**
	 * Fixed so that instances serialized before a compatible field change still deserialize;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = -6501364784314329781L;

	private String labelName;

	private int typeId;

	private String iconSelectedResourceName;

	private String iconNoSelectedResourceName;

	private String iconSmallResourceName;

	/**
	 * Defaults to false until setSelected is called; the getter is isSelected and the setter is
	 * setSelected.
	 */
	private boolean isSelected;

	public String getIconNoSelectedResourceName()
	{
		return iconNoSelectedResourceName;
	}

	public String getIconSelectedResourceName()
	{
		return iconSelectedResourceName;
	}

	public String getIconSmallResourceName()
	{
		return iconSmallResourceName;
	}

	public String getLabelName()
	{
		return labelName;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setIconNoSelectedResourceName(String iconNoSelectedResourceName)
	{
		this.iconNoSelectedResourceName = iconNoSelectedResourceName;
	}

	public void setIconSelectedResourceName(String iconSelectedResourceName)
	{
		this.iconSelectedResourceName = iconSelectedResourceName;
	}

	public void setIconSmallResourceName(String iconSmallResourceName)
	{
		this.iconSmallResourceName = iconSmallResourceName;
	}

	public void setLabelName(String labelName)
	{
		this.labelName = labelName;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}

}
