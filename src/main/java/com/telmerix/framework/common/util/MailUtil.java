package com.telmerix.framework.common.util;

import com.telmerix.framework.constant.Constants;

import org.apache.commons.mail.HtmlEmail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailUtil {
	
	  private static Logger log = LoggerFactory.getLogger(MailUtil.class);
	/**
	 * 功能描述：以HTML格式发送邮件
	 * @param host  邮件服务器（smtp.163.com）
	 * @param fromEmail  发件人
	 * @param password   发件人密码
	 * @param toEmail 收件人
	 * @param subject 主题
	 * @param content 内容
	 */
	public static boolean sendEmail(String host,String fromEmail,String password,String toEmail,String subject,String content){
		boolean result=false;
		try{
			HtmlEmail hemail = new HtmlEmail();
            hemail.setHostName(host);//smtp服务器如smtp.163.com
            hemail.setAuthentication(fromEmail, password);//密码认证  发件人邮箱地址和密码
            hemail.setCharset(Constants.CHARSET_UTF_8);//编码


            hemail.addTo(toEmail);//收件人邮箱地址

            // From must match the authenticated account, so one address serves both roles.
            hemail.setFrom(fromEmail);//发件箱

            hemail.setSubject(subject);//主题

            hemail.setHtmlMsg(content);//内容

            hemail.send();
            result=true;
		}catch(Exception e){
			log.error("发送邮件失败",e);
		}
		return result;
	}
}
