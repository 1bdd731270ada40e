/*
 * Serializable response wrapper whose Data holds both a LinkedList of LabelItem entries and a
 * separate labels string.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class KJ_LabelListBean extends BaseBean implements Serializable
{

	private static final long serialVersionUID = -8042877038622185572L;
	
	private Data data;
	
	public Data getData() {
		return data;
	}


	public void setData(Data data) {
		this.data = data;
	}


	public class Data implements Serializable
	{
		private static final long serialVersionUID = -2158962189180913553L;
		
		private LinkedList<LabelItem> list;
		
		/**
		 * Independent of list: setting one does not update the other, and nothing here keeps the
		 * two in step.
		 */
		private String labels;

		public String getLabels() {
			return labels;
		}


		public void setLabels(String labels) {
			this.labels = labels;
		}


		public LinkedList<LabelItem> getList()
		{
			return list;
		}


		public void setList(LinkedList<LabelItem> list)
		{
			this.list = list;
		}


	}
	
}
