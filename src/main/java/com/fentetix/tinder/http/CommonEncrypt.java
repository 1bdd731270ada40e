/*
 * Builds the same signed, URL-encoded query as CommitEncrypt but never uses code. It DES-encrypts
 * the result with a key made of a fixed prefix plus the current time in milliseconds. It returns
 * two header pairs: timestamp carrying that time, then wowo carrying the ciphertext.
 */
package com.fentetix.tinder.http;

import com.fentetix.tinder.utility.DesUtil;
import com.fentetix.tinder.utility.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonEncrypt implements EncryptParams {

	@Override
	public String[] encrypt(String[] postParams, String code) {
		StringBuffer sb = new StringBuffer();
		String[] headers=new String[4];
		String str = null;
		for (int i = 0; i < postParams.length; i++) {
			
			try {
				str = URLEncoder.encode(postParams[i],"UTF-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append(str);
			if(i==postParams.length-1){
				break;
			}
			// 偶数下标为参数名，奇数下标为参数值
			if(i%2==0){
				sb.append("=");
			}else{
				sb.append("&");
			}
		}
		String result = sb.toString();
		
		String sign = MD5Utils.getMD5String(result + "SIGN_SALT_PLACEHOLDER");
		long timestamp=System.currentTimeMillis();
		String useCode=timestamp+"";
		String sources=sb.toString()+"&"+"sign="+sign;
		try {
			DesUtil d;
			// The key differs on every call, and the timestamp pair carries the exact suffix
			// appended here.
			d = new DesUtil("DES_KEY_PLACEHOLDER"+useCode);
			sources = d.encrypt(sources);
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		headers[0]="timestamp";
		headers[1]=useCode;
	headers[2]="wowo";
	headers[3]=sources;
		return headers;
	}

}
