/*
 * Response wrapper whose MyVerification carries three integer flags, cardVerify, identity and
 * mobileVerify, read and written through plain accessors.
 */
package com.fentetix.tinder.task.bean;

public class KJ_MyVerificationBean extends BaseBean
{
	
	private MyVerification data;

	public MyVerification getData()
	{
		return data;
	}

	public void setData(MyVerification data)
	{
		this.data = data;
	}

	/**
	 * Non-static inner class, tied to an enclosing bean instance.
	 */
	public class MyVerification
	{

		/**
		 * 是否有身份信息验证
		 */
		private int cardVerify;

		/**
		 * Raw ints with no value mapping defined here, so unset values read as 0.
		 */
		private int identity;

		private int mobileVerify;

		public int getCardVerify()
		{
			return cardVerify;
		}

		public int getIdentity()
		{
			return identity;
		}

		public int getMobileVerify()
		{
			return mobileVerify;
		}

		public void setCardVerify(int cardVerify)
		{
			this.cardVerify = cardVerify;
		}

		public void setIdentity(int identity)
		{
			this.identity = identity;
		}

		public void setMobileVerify(int mobileVerify)
		{
			this.mobileVerify = mobileVerify;
		}

	}

}
