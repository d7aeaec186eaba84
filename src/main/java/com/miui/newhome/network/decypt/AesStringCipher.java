package com.miui.newhome.network.decypt;

import android.text.TextUtils;

import com.miui.newhome.util.LogUtil;

/**
 * <P>这是对AES算法的加、解密操做的一个封装。</P>
 */

public class AesStringCipher
{
	/**
	 * <P>加密函数, 它对传入的内容进行加密。 </P>
	 *
	 * @param content 要加密的字符串
	 *
	 * @return 若是成功,则返回密文. 若是失败或内容为空, 返回为空串("").
	 */
	public static String encrypt(String content)
	{
		try
		{
		    if(TextUtils.isEmpty(content)) return "";
			return BackAES.encrypt(content);
		}
		catch (Exception e)
		{
			LogUtil.e("encode error,content={},",content,e);
		}
		return "";
	}
	/**
	 * <P>解密函数, 它对密文进行解密, 这与encrypt对应.</P>
	 *
	 * @param content 要解密的密文
	 *
	 * @return 若是成功,则返回解密后的结果. 若是失败或内容为空, 返回为空串("").
	 */
	public static String decrypt(String content)
	{
		try
		{
		    if(TextUtils.isEmpty(content)) return "";
			byte[] decodeContent = BackAES.decrypt(content);
			return new String(decodeContent);
		}
		catch (Exception e)
		{
			LogUtil.e("encode error,content={},",content,e);
		}
		return "";
	}
}
