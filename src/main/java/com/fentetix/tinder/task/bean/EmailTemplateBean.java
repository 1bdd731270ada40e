/*
 * Response wrapper holding a list of EmailTemplate entries under data, where each entry carries
 * only a content string.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class EmailTemplateBean extends BaseBean {
	
	private ArrayList<EmailTemplate> data;
	
	public ArrayList<EmailTemplate> getData() {
		return data;
	}


	public void setData(ArrayList<EmailTemplate> data) {
		this.data = data;
	}


	public static class EmailTemplate{
		
		/**
		 * Package-private, so code in this package can read it directly as well as through the
		 * getter.
		 */
		String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
		
	}
	
}
