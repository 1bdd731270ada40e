/*
 * Response wrapper whose data is a single InviteItem of seven content strings and a link, all
 * reached through plain accessors.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

public class InviteCodeBean extends BaseBean implements Serializable {
	
    private InviteItem data;

	public InviteItem getData() {
		return data;
	}

	public void setData(InviteItem data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so every instance holds a reference to an enclosing InviteCodeBean
	 * and can only be created through one; serializing an InviteItem therefore also writes that
	 * outer bean.
	 */
	public class InviteItem implements Serializable{
        /**
         * The numbered content fields are independent strings that nothing here orders or
         * combines, and any of them stays null if never set.
         */
        private String content, content_1_1,content_1_2,content_1_3,content_2_1,content_2_2,content_2_3;
		public String getContent() {
			return content;
		}
		public String getContent_1_1() {
			return content_1_1;
		}
		public String getContent_1_2() {
			return content_1_2;
		}
		public String getContent_1_3() {
			return content_1_3;
		}
		public String getContent_2_1() {
			return content_2_1;
		}
		public String getContent_2_2() {
			return content_2_2;
		}
		public String getContent_2_3() {
			return content_2_3;
		}
		public String getLink() {
			return link;
		}
		private String link;
		public void setContent(String content) {
			this.content = content;
		}
		public void setContent_1_1(String content_1_1) {
			this.content_1_1 = content_1_1;
		}
		public void setContent_1_2(String content_1_2) {
			this.content_1_2 = content_1_2;
		}
		public void setContent_1_3(String content_1_3) {
			this.content_1_3 = content_1_3;
		}
		public void setContent_2_1(String content_2_1) {
			this.content_2_1 = content_2_1;
		}
		public void setContent_2_2(String content_2_2) {
			this.content_2_2 = content_2_2;
		}
		public void setContent_2_3(String content_2_3) {
			this.content_2_3 = content_2_3;
		}
		public void setLink(String link) {
			this.link = link;
		}
	}

}
