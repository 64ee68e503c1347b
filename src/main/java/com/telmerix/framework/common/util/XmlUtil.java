/*
 * Reads XML from streams into dom4j documents, and writes a document's root element to a servlet
 * response in a chosen charset. The UTF-8 and GBK writers both delegate to writeXmlToOs, and
 * failures in reading or writing are logged rather than thrown.
 */
package com.telmerix.framework.common.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import com.telmerix.framework.constant.Constants;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：xml相关的操作工具类
 */
public class XmlUtil {
	
	private static Logger log = LoggerFactory.getLogger(XmlUtil.class);
	
	/**
	 * 功能描述：读取输入流
	 * @param is 输入流
	 * @return Document 文档
	 */
	public Document getReadDocument(InputStream is){
		SAXReader reader = new SAXReader();
		Document document = null;
		try {
			// 不解析外部实体和外部DTD
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Any failure, including an unsupported feature above, is logged and null is returned,
			// so callers must check for null.
			document = reader.read(is);
		} catch (Exception e) {
		    log.error("输入流出错", e);
		}
		return document;
	}
	/**
	 * 功能描述：获取写需要的document
	 * @return Document
	 */
	public Document getWriterDocument(){
		// The new document has no root, so one must be added before writeXmlToOs can serialise it.
		Document document = DocumentHelper.createDocument();
		return document;
	}
	
	/** 
	 * 功能描述：把xml写入输出流 
	 * @param document
	 * @param response
	 * @param charsetName 
	 */
	public void writeXmlToOs(Document document,HttpServletResponse response,String charsetName){
		try{
			document.setXMLEncoding(charsetName);
			Element root = document.getRootElement();
			// Only the root element is serialised, and it is encoded before anything is sent so
			// the content length matches the bytes written.
			byte[] bytes = root.asXML().getBytes(charsetName);
			response.setContentLength(bytes.length);
			OutputStream os  = response.getOutputStream();
			InputStream is = new ByteArrayInputStream(bytes);
            // Copies the bytes in 5120-byte chunks, then closes the response stream, so nothing
            // more can be written to this response.
            byte[] buffer = new byte[5120]; 
            int length;   
            while ((length = is.read(buffer)) != -1) {   
                os.write(buffer, 0, length);   
            }
            os.flush();
			os.close();
		}catch(Exception e){
			log.error("文档解析出错", e);
		}
	}
	
	/** 
	 * 功能描述：把用户的xml以UTF-8的方式输出流 
	 * @param document
	 * @param response 
	 */
	public void writeXmlToOsUTF(Document document,HttpServletResponse response){
		writeXmlToOs(document, response, Constants.CHARSET_UTF_8);
	}
	
	/** 
	 * 功能描述：把用户的xml以GBK的方式输出流 
	 * @param document
	 * @param response 
	 */
	public void writeXmlToOsGBK(Document document,HttpServletResponse response){
		writeXmlToOs(document, response, Constants.CHARSET_GBK);
	}
}
