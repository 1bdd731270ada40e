/*
 * Photo upload reply whose data holds the id the server assigned to the uploaded photo.
 */
package com.fentetix.tinder.task.bean;

/**
 * 上传照片的结果（photo/upload.do, user/uploadAnotherPhoto.do）
 */
public class UploadImageBean extends BaseBean {

	/**
	 * Null when the JSON has no data object.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * 服务器上的照片id
		 */
		private String photoId;

		public String getPhotoId() {
			return photoId;
		}

		public void setPhotoId(String photoId) {
			this.photoId = photoId;
		}
	}
}
