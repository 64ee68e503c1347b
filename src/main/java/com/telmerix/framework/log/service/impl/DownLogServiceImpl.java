/*
 * Scans WEB-INF/logs under the given root and gives each entry a random UUID key, kept in a static
 * map. It renders an HTML table with four columns grouped by name prefix: error, info, warn,
 * debug. downLog resolves a key through that map and sends the whole file as an attachment.
 * deleteLogs clears the map and deletes the directory's entries. Each listing clears and refills
 * the map, so a key works only until the next listing or deletion.
 */
package com.telmerix.framework.log.service.impl;

import com.telmerix.framework.log.service.DownLogService;
import com.telmerix.framework.log.vo.FileVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class DownLogServiceImpl implements DownLogService{
	
	/**
	 * Appended to root, e.g. root /srv/app gives /srv/app/WEB-INF/logs with Unix separators.
	 */
	private static final String EXPATH = File.separator + "WEB-INF"
    + File.separator + "logs";
	
	/**
	 * Static, so shared by every instance and request. Each single call is synchronized, but
	 * downLog's containsKey and get are two separate calls.
	 */
	private static Map<String,FileVO> map = Collections.synchronizedMap(new HashMap<String, FileVO>());

	@Override
	public String getLogList(String root,String row) {
		String path = root+EXPATH;
		File f = new File(path);
		// Clearing first drops the keys issued by earlier listings.
		map.clear();
		List<FileVO> debug = new ArrayList<FileVO>();
		List<FileVO> warn = new ArrayList<FileVO>();
		List<FileVO> info = new ArrayList<FileVO>();
		List<FileVO> error = new ArrayList<FileVO>();
		if(f.exists() && f.isDirectory()){
			// Every entry gets a key, but one whose name has none of the four prefixes lands in no
			// column.
			File[] files = f.listFiles();
			for(File fs :files){
				String uuid = UUID.randomUUID().toString();
				FileVO vo = new FileVO();
				vo.setKey(uuid);
				vo.setPath(fs.getPath());
				vo.setName(new File(fs.getPath()).getName());
				map.put(uuid, vo);
				if(vo.getName().startsWith("debug")){
					debug.add(vo);
				}else if(vo.getName().startsWith("warn")){
					warn.add(vo);
				}else if(vo.getName().startsWith("info")){
					info.add(vo);
				}else if(vo.getName().startsWith("error")){
					error.add(vo);
				}
			}
		}
		Collections.sort(debug, new MyComparator());
		Collections.sort(warn, new MyComparator());
		Collections.sort(info, new MyComparator());
		Collections.sort(error, new MyComparator());
		// 将排序后的最后一个文件移到首位
		if(debug.size()>0){
			// Example: debug.log, debug.log.1 and debug.log.2 sort descending to debug.log.2,
			// debug.log.1, debug.log. Moving the last one to the front gives debug.log,
			// debug.log.2, debug.log.1.
			debug.add(0, debug.get(debug.size()-1));
			debug.remove(debug.size()-1);
		}
		if(warn.size()>0){
			warn.add(0, warn.get(warn.size()-1));
			warn.remove(warn.size()-1);
		}
		if(info.size()>0){
			info.add(0, info.get(info.size()-1));
			info.remove(info.size()-1);
		}
		if(error.size()>0){
			error.add(0, error.get(error.size()-1));
			error.remove(error.size()-1);
		}
		StringBuffer sb = new StringBuffer();
		// rows is the longest column's size. dealFileVO pads shorter columns with empty cells so
		// each row has four cells.
		int rows = debug.size();
		if(warn.size()>rows){
			rows=warn.size();
		}
		if(info.size()>rows){
			rows=info.size();
		}
		if(error.size()>rows){
			rows=error.size();
		}
		for(int i=0;i<rows;i++){
			sb.append("<tr>");
			this.dealFileVO(error, i, sb,row);
			this.dealFileVO(info, i, sb,row);
			this.dealFileVO(warn, i, sb,row);
			this.dealFileVO(debug, i, sb,row);
			sb.append("</tr>\r\n");
		}
		return sb.toString();
	}

	@Override
	public void downLog(String id, HttpServletResponse response) {
		try { 
			// An unknown or null id returns without writing anything to the response.
			if(!map.containsKey(id)){
				return;
			}
			String path = map.get(id).getPath();
			File file = new File(path);
			if(!file.exists()) return;
			String fileName = file.getName();
			InputStream fis = new BufferedInputStream(new FileInputStream(path));
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			// The file is fully read into memory first. The reset then clears earlier headers and
			// buffered output before the download headers are set.
			response.reset();
			response.addHeader("Content-Disposition", "attachment;filename="+ new String(fileName.getBytes()));
			response.setContentType("application/octet-stream");
			OutputStream toClient = new BufferedOutputStream(response.getOutputStream());
			toClient.write(buffer);
			toClient.flush();
			toClient.close();
			} catch (IOException ex) {
			ex.printStackTrace();
			}
	}

	@Override
	public void deleteLogs(String root) {
		String path = root+EXPATH;
		File f = new File(path);
		map.clear();
		if(f.exists() && f.isDirectory()){
			File[] files = f.listFiles();
			for(File fs :files){
				// Deletes only the entries listed directly in the directory; it does not recurse.
				fs.delete();
			}
		}
	}
	
	/**
	 * Appends one cell: row formatted with the key and name at pos, or an empty cell when the list
	 * is shorter than pos+1.
	 */
	private void dealFileVO(List<FileVO> list,int pos,StringBuffer sb,String row){
		if(pos<list.size()){
			FileVO vo = list.get(pos);
			sb.append(MessageFormat.format(row, vo.getKey(),vo.getName()));
		}else{
			sb.append("<td>&nbsp;</td>");
		}
	}
	
	/**
	 * Orders names descending by swapping the operands of compareTo.
	 */
	private class MyComparator implements Comparator<FileVO>{

		@Override
		public int compare(FileVO o1, FileVO o2) {
			return o2.getName().compareTo(o1.getName());
		}
		
	}

}
