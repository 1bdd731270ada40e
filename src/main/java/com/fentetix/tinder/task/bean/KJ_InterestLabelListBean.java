/*
 * Serializable response wrapper whose data is a LabelList, and that LabelList's list holds
 * InterestLabelItem entries.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KJ_InterestLabelListBean extends BaseBean implements Serializable
{
	
	
	private static final long serialVersionUID = -8042877038622185572L;

	private LabelList data;
	
	
	public LabelList getData()
	{
		return data;
	}

	public void setData(LabelList data)
	{
		this.data = data;
	}


	/**
	 * Non-static inner class; serializing it also writes the enclosing bean, which is Serializable
	 * too, so the whole chain can be serialized.
	 */
	public class LabelList implements Serializable
	{
		private static final long serialVersionUID = -2158962189180913553L;
		
		private ArrayList<InterestLabelItem> list;

		public ArrayList<InterestLabelItem> getList()
		{
			return list;
		}

		public void setList(ArrayList<InterestLabelItem> list)
		{
			this.list = list;
		}
	}
	
}
