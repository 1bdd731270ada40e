/*
 * Carries a set of boolean switches inside a BaseBean response. It builds a debug string from the
 * inherited status and message plus the flags in Data.
 */
package com.fentetix.tinder.task.bean;

public class SystemPropertyBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Uses the inherited getStatus and getMsg. Data is concatenated directly, so a null payload
	 * prints as data=null rather than throwing.
	 */
	@Override
	public String toString() {
		return "status=" + getStatus() + ", msg=" + getMsg() + ", data="
				+ data;
	}

	/**
	 * Every flag starts false, so a flag that is never set stays off.
	 */
	public static class Data {
		private boolean isNewSizeAvatar = false;
		private boolean isNewSayHi = false;
		private boolean isSystemCorpImage = false;
		private boolean isQuestion = false;
		private boolean isAutoSayHi = false;
		private boolean isReplyControl = false;
		private boolean isHideMailNoPerButton = false;

		/**
		 * The getters and setters drop the is prefix of the field names, so JavaBeans
		 * introspection sees properties such as autoSayHi and newSayHi, not the field names.
		 */
		public boolean isAutoSayHi() {
			return isAutoSayHi;
		}

		public boolean isHideMailNoPerButton() {
			return isHideMailNoPerButton;
		}

		public boolean isNewSayHi() {
			return isNewSayHi;
		}

		public boolean isNewSizeAvatar() {
			return isNewSizeAvatar;
		}

		public boolean isQuestion() {
			return isQuestion;
		}

		public boolean isReplyControl() {
			return isReplyControl;
		}

		public boolean isSystemCorpImage() {
			return isSystemCorpImage;
		}

		public void setAutoSayHi(boolean isAutoSayHi) {
			this.isAutoSayHi = isAutoSayHi;
		}

		public void setHideMailNoPerButton(boolean isHideMailNoPerButton) {
			this.isHideMailNoPerButton = isHideMailNoPerButton;
		}

		public void setNewSayHi(boolean isNewSayHi) {
			this.isNewSayHi = isNewSayHi;
		}

		public void setNewSizeAvatar(boolean isNewSizeAvatar) {
			this.isNewSizeAvatar = isNewSizeAvatar;
		}

		public void setQuestion(boolean isQuestion) {
			this.isQuestion = isQuestion;
		}

		public void setReplyControl(boolean isReplyControl) {
			this.isReplyControl = isReplyControl;
		}

		public void setSystemCorpImage(boolean isSystemCorpImage) {
			this.isSystemCorpImage = isSystemCorpImage;
		}

		/**
		 * Prints five of the seven flags. isReplyControl and isHideMailNoPerButton are not
		 * included, so read them through their getters.
		 */
		@Override
		public String toString() {
			return "[isNewSizeAvatar=" + isNewSizeAvatar + ", isNewSayHi="
					+ isNewSayHi + ", isSystemCorpImage=" + isSystemCorpImage
					+ ", isQuestion=" + isQuestion + ", isAutoSayHi="
					+ isAutoSayHi + "]";
		}

	}

}
