/*
 * Photo list response; data wraps a single photoList array of PhotoInfo entries.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

/**
 * 相册照片列表（album/userPhotoList.do）
 */
public class PhotoListBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		/**
		 * Null if photoList is absent from the JSON.
		 */
		private ArrayList<PhotoInfo> photoList;

		public ArrayList<PhotoInfo> getPhotoList() {
			return photoList;
		}

		public void setPhotoList(ArrayList<PhotoInfo> photoList) {
			this.photoList = photoList;
		}
	}
}
