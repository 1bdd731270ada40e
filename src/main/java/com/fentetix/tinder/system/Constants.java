package com.fentetix.tinder.system;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Constants {

	/**
	 * 外部存储上的应用目录（临时头像等文件存放于此）
	 */
	public static String FDIR = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "wowo";
}
