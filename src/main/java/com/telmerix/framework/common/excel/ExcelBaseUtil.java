/*
 * Fills Excel templates read with jxl from a stream and writes the result to another stream. Every
 * public build method first has createWritableWorkbook recreate each template sheet through
 * copyStyle (cells, formats, row heights, column widths, merges), then runs bornOneSheet on chosen
 * sheets with a PaperDataVO. bornOneSheet collects ${key} placeholders, inserts rows under each
 * row whose values hold several elements, shifts the recorded placeholder rows to match, writes
 * one cell per value and finally deletes those placeholder rows. Text that passes isNum becomes a
 * number cell.
 */
package com.telmerix.framework.common.excel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellFeatures;
import jxl.CellType;
import jxl.DateCell;
import jxl.FormulaCell;
import jxl.Hyperlink;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.biff.formula.FormulaException;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableCellFormat;
import jxl.write.WritableHyperlink;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelBaseUtil {

    /**
    * 拷贝模板sheet表格及表格格式
    * @param shSource
    * @param shResult
    * @throws WriteException 
    */
    public static void copyStyle(WritableSheet shSource, WritableSheet shResult) throws WriteException {
    	// 行数   
    	for (int i = 0; i < shSource.getRows(); i++) {
    		// 获取前一结果模板行高
            int height = shSource.getRowView(i).getSize();
            // 设置后一结果模板行高
    		shResult.setRowView(i, height);

            // 列数
            for (int j = 0; j < shSource.getColumns(); j++) {
            	WritableCell writeCell = shSource.getWritableCell(j, i);
                // copyTo places a copy at the same position; it can yield null, which the checks
                // below handle.
                WritableCell targetCell = writeCell.copyTo(j, i);
                try {
					// For formula and error types a missing copy is rebuilt by parsing the formula
					// text again, but only when the source really is a FormulaCell.
					if(targetCell == null && (writeCell.getType() == CellType.NUMBER_FORMULA || 
							writeCell.getType() == CellType.STRING_FORMULA || 
							writeCell.getType() == CellType.BOOLEAN_FORMULA || 
							writeCell.getType() == CellType.DATE_FORMULA || 
							writeCell.getType() == CellType.FORMULA_ERROR || 
							writeCell.getType() == CellType.ERROR)){				
						
						if(writeCell instanceof FormulaCell) {
							FormulaCell nfc = (FormulaCell)writeCell;							
							targetCell = new Formula(j, i, nfc.getFormula());
						}				
					}
					if(targetCell == null) {
						// Any cell still without a copy becomes a text label, so the position is
						// not left empty.
						targetCell = new Label(j, i, "错误");
					}
					// The source format is copied without adding a border, together with any cell
					// features.
					setCellFormat(targetCell, writeCell, false);
					shResult.addCell(targetCell);
                    //保持隐藏列隐藏
                    if (shSource.getColumnView(j).isHidden()) {
                        shResult.getColumnView(j).setHidden(true);
                        // Hidden columns are both flagged hidden and given width 0.
                        shResult.setColumnView(j, 0);
                    }else{
                        // Widths are converted from 1/256-character units to whole characters,
                        // rounding up; the same width is set again on every row pass.
                        shResult.setColumnView(j,getColumnSize(shSource.getColumnView(j).getSize()));               	
                    }
				} catch (Exception ex) {
					// A failure inside this block is printed and the loop moves on, so one bad
					// cell does not stop the sheet copy.
					ex.printStackTrace();
				}
            }
        }
        copyMerged(shSource, shResult);
    }
    
    /**
     * 设置特殊格式：边框、数字格式等
     * @param targetCell
     * @param sourceCell
     * @param setBorder
     */
    public static void setCellFormat(WritableCell targetCell, WritableCell sourceCell,boolean setBorder){
        if(targetCell == null|| sourceCell == null){
            return;
        }
        CellFormat cf = sourceCell.getCellFormat();
        WritableCellFormat cff = null;
        try {
        	if (cf != null) {    
        		// The target gets its own WritableCellFormat built from the source format; a thin
        		// border on all four sides is added only when setBorder is true.
        		cff = new WritableCellFormat(cf);
        		if(setBorder){
        			cff.setBorder(Border.ALL, BorderLineStyle.THIN);   
        		}   
        	}   
        	if(cff!=null){
        		targetCell.setCellFormat(cff);
        	}
        	CellFeatures  f=sourceCell.getCellFeatures();
        	if(f!=null){
        		WritableCellFeatures wcf = new WritableCellFeatures(f);
        		targetCell.setCellFeatures(wcf);
        	}
 
        } catch (Exception e) {
                 // Errors are printed and swallowed, so the target keeps whatever was set before
                 // the failure.
                 e.printStackTrace();
        }  
    }

    /**
     * 设置计算公式
     * @param shResult
     * @param c
     * @param j
     * @param i
     * @param cff
     * @throws RowsExceededException
     * @throws WriteException
     */
    public static void setFormula(WritableSheet shResult,Cell c,int j, int i ,WritableCellFormat cff) throws RowsExceededException, WriteException{
    	// c must be a FormulaCell; any other cell throws ClassCastException, which this method
    	// does not catch.
    	FormulaCell nfc = (FormulaCell)c;
    	try {
			Formula lbl = new Formula(j, i, nfc.getFormula());
			if(cff != null){
				lbl.setCellFormat(cff);
			}
			shResult.addCell(lbl);
		} catch (FormulaException e) {
			// A formula that fails to parse is printed and no cell is added.
			e.printStackTrace();
		}
    	
    }
    
    /**
     * 日期单元格格式化为yyyy-MM-dd，非日期单元格返回原内容
     * @param formatecell
     * @return
     */
    public static String formatedata(Cell formatecell){  
        try{  
            // Non-date cells fail this cast, and the catch returns their raw text, so a text cell
            // abc returns abc while a date cell yields its day as yyyy-MM-dd.
            DateCell dateCell = (DateCell)formatecell;  
            Date mydate = dateCell.getDate();  
            // 对Date进行格式化，如果不进行格式化默认顺序为：dow mon dd hh:mm:ss zzz yyyy  
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );              
            return  formatter.format( mydate );            
        }catch(Exception e){  
            return formatecell.getContents();
        }  
   }  

    
    //列宽以1/256字符为单位，换算为字符数
    public static int getColumnSize(int sourceSize) {
        // Rounds up to whole characters: 2560 gives 10, 2561 gives 11, 0 gives 0.
        int size = (int)Math.ceil(sourceSize * 1.0 / 256);
        return size;
    }

    /**
     * 拷贝超链接
     * @param shSource
     * @param shResult
     */
    private static void copyLink(Sheet shSource,WritableSheet shResult){
    	   Hyperlink[] hy = shSource.getHyperlinks();  //为sheet中存在的超链接也拷贝到新的sheet中
           if(hy!=null){
        	   for (int i = 0; i < hy.length; i++) {   
                   // The sheet name, target file, URL and position of each link are printed to
                   // standard output.
                   System.out.println("--------------"+shSource.getName());
                   System.out.println("--------------"+hy[i].getFile());
                   System.out.println("--------------"+hy[i].getURL());
                   System.out.println("---------------"+hy[i].getColumn());
                   System.out.println("---------------"+hy[i].getRow());
                   new WritableHyperlink(hy[i], shResult);   
                   if(hy[i].isLocation()){
                	   System.out.println("true======================");
                   }
               }
           }
    }
    
    /**
     * 拷贝合并的单元格
     * @param shSource
     * @param shResult
     * @throws WriteException 
     * @throws RowsExceededException 
     */
    private static void copyMerged(Sheet shSource,WritableSheet shResult) throws RowsExceededException, WriteException{
          Range[] r = shSource.getMergedCells();   //为合并的单元格准确拷贝
          // Each merged range is recreated from its top-left and bottom-right corners, walking the
          // array from last to first.
          for (int i = r.length-1; i >=0; i--) {
              Cell tlc = r[i].getTopLeft();
              Cell brc = r[i].getBottomRight();
              shResult.mergeCells(tlc.getColumn(), tlc.getRow(), brc.getColumn(), brc.getRow());
          }
    }
    
    
    /**
     * 拷贝复制内容，输入数字
     * @param shResult
     * @param cell
     * @param row
     * @param col
     * @throws WriteException
     */
    private static void copyNumCell(WritableSheet shResult,Cell cell,int row,int col) throws WriteException{
            NumberFormat   nf=new   NumberFormat("#");
            WritableCellFormat   wcfN=new   WritableCellFormat(nf); //创建新的单元格格式 
            wcfN.setBorder(Border.ALL, BorderLineStyle.THIN); 
            // The cell's displayed text is parsed; text that is not a number throws
            // NumberFormatException out of the method.
            double value = Double.valueOf(cell.getContents());
            jxl.write.Number labelNF = new jxl.write.Number(col,row, value,wcfN);
            //Number文本框设置的是数字,如果文本内是字符类型,就不起作用    
            CellFormat cf = cell.getCellFormat();
            // This replaces the bordered '#' format given to the constructor with the source
            // cell's own format.
            labelNF.setCellFormat(cf);
            shResult.addCell(labelNF); 
    }
    
    /**
     * 拷贝复制内容，输入字符
     * @param shResult
     * @param cell
     * @param row
     * @param col
     * @throws WriteException
     */
    private static void copyStringCell(WritableSheet shResult,Cell cell,int row,int col) throws WriteException{
            // The label is placed at (col, row) although the method receives row before col.
            Label label = new Label(col, row, cell.getContents());   
            shResult.addCell(label);
            CellFormat cf = cell.getCellFormat();
            if(cf!=null){
            	label.setCellFormat(cell.getCellFormat());
            }
    }
    
    //把list中的每一个元素对应的数据填入到excel模板中合为一个excel文件
    public static void buildExcelOneToOne(InputStream ins,OutputStream os,List pdvs) {
	    // A null or empty list returns at once, before the template is read and without writing
	    // anything to os.
	    if (pdvs == null || pdvs.size() == 0) {
		return;
	    }
	    try {
		Workbook wb = Workbook.getWorkbook(ins);
		WritableWorkbook wwb = createWritableWorkbook(os, wb);
		for (int i = 0; i < pdvs.size(); i++) {
		    PaperDataVO pdv = (PaperDataVO) pdvs.get(i);
		    // Element i fills sheet i, so the template needs at least as many sheets as the list;
		    // otherwise getSheet fails and the error is rethrown wrapped.
		    bornOneSheet(wwb.getSheet(i), pdv);
		}
		wwb.write();
		wwb.close();
		wb.close();
	    } catch (Exception ex) {
		// Every failure, checked or not, leaves as a RuntimeException carrying the cause.
		throw new RuntimeException(ex);
	    }
	}
    
    private static WritableWorkbook createWritableWorkbook(OutputStream os,Workbook wb)throws Exception{
    	WritableWorkbook wwb = Workbook.createWorkbook(os);
		// 保证模板表格的文件以及格式的复制　
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// An in-memory writable copy of the template supplies its sheets as WritableSheet, the
		// type copyStyle reads from.
		WritableWorkbook swb = Workbook.createWorkbook(bos, wb);
		for (int i = 0; i < wb.getNumberOfSheets(); i++) {
			WritableSheet sheet = swb.getSheet(i);
		    // Each template sheet is recreated under the same name and index before its content is
		    // copied.
		    WritableSheet wSheet = wwb.createSheet(sheet.getName(), i);
		    copyStyle(sheet, wSheet);
		    bos.close();
		}
		// The workbook is returned unwritten; callers fill it and then call write and close.
		return wwb;
    }

    //把list中的每一个元素对应的数据填入到excel模板,模板sheet不足时复制第一个sheet
    public static void buildExcel(InputStream ins, OutputStream os, List pdvs) {
	if (pdvs == null || pdvs.size() == 0) {
	    return;
	}
	try {
	    Workbook wb = Workbook.getWorkbook(ins);
	    WritableWorkbook wwb = createWritableWorkbook(os, wb);
	    // The loop starts at 1 and sheet 0 is filled last, so every copy made below comes from the
	    // still unfilled template sheet 0 with its placeholders.
	    for (int i = 1; i < pdvs.size(); i++) {
		PaperDataVO pdv = (PaperDataVO) pdvs.get(i);
		// 用户拷贝表格
		int shNum = wwb.getNumberOfSheets();
		// 模板sheet数量不足时复制第一个sheet
		if (shNum <= i) {
		    // Since i rises by one, each appended copy lands at index i. Example: a one-sheet
		    // template with three elements copies sheet 0 to index 1 when i is 1 and to index 2
		    // when i is 2.
		    wwb.copySheet(0, pdv.getWorkbookName(), shNum);
		}
		// 根据表头以及数据创建表格
		bornOneSheet(wwb.getSheet(i), pdv);
	    }
	    bornOneSheet(wwb.getSheet(0), (PaperDataVO) pdvs.get(0));
	    wwb.write();
	    wwb.close();
	    wb.close();
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }
    
    // 把list中的每一个元素对应的数据填入到excel模板,filter中的下标不填充
    public static void buildExcel(InputStream ins, OutputStream os, List pdvs, int[] filter) {
	if (pdvs == null || pdvs.size() == 0) {
	    return;
	}
	try {
	    // flag says whether element i is filled; it is reset to true after each element.
	    boolean flag = true;
	    Workbook wb = Workbook.getWorkbook(ins);
	    WritableWorkbook wwb = createWritableWorkbook(os, wb);
	    for (int i = 0; i < pdvs.size(); i++) {
		// Element i is skipped when any filter entry equals i; a null filter throws and is
		// rethrown wrapped.
		for (int j : filter) {
		    if (i == j) {
			flag = false;
		    }
		}
		if (flag) {
		    PaperDataVO pdv = (PaperDataVO) pdvs.get(i);
		    bornOneSheet(wwb.getSheet(i), pdv);
		}
		flag = true;
	    }
	    // Sheet 0 is filled with element 0 here whether or not index 0 is in the filter.
	    bornOneSheet(wwb.getSheet(0), (PaperDataVO) pdvs.get(0));
	    wwb.write();
	    wwb.close();
	    wb.close();
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }
    
    // 从第filter个sheet开始依次填充list中的数据
    public static void buildExcel(InputStream ins, OutputStream os, List pdvs, int filter) {
	if (pdvs == null || pdvs.size() == 0) {
	    return;
	}
	try {
	    Workbook wb = Workbook.getWorkbook(ins);
	    WritableWorkbook wwb = createWritableWorkbook(os, wb);
	    for (int i = 0; i < pdvs.size(); i++) {
		PaperDataVO pdv = (PaperDataVO) pdvs.get(i);
		// Element i fills sheet i + filter. Example: filter 2 with two elements fills sheets 2 and
		// 3, while sheets 0 and 1 stay as copied from the template.
		bornOneSheet(wwb.getSheet(i + filter), pdv);
	    }
	    wwb.write();
	    wwb.close();
	    wb.close();
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }
    
    //根据pdv填充模板sheet
    public static void buildExcel(InputStream is,OutputStream os,PaperDataVO pdv) {
	try {
	    Workbook rwb = Workbook.getWorkbook(is);
	    WritableWorkbook wwb = createWritableWorkbook(os,rwb);
	    // Only sheet 0 is filled; every other template sheet is output as copied.
	    bornOneSheet(wwb.getSheet(0), pdv);
	    wwb.write();
	    wwb.close();
	    rwb.close();
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }
    
    //根据pdv填充模板sheet
	public static void buildExcel(InputStream is,OutputStream os,PaperDataVO pdv,int sheet) {
	    try {
		Workbook rwb = Workbook.getWorkbook(is);
		WritableWorkbook wwb = createWritableWorkbook(os,rwb);
		bornOneSheet(wwb.getSheet(sheet), pdv);
		wwb.write();
		wwb.close();
		rwb.close();
	    } catch (Exception ex) {
		throw new RuntimeException(ex);
	    }
    }
    
    private static void bornOneSheet(WritableSheet sh, PaperDataVO vo){
        // The sheet takes the VO's workbook name before any filling.
        sh.setName(vo.getWorkbookName());
        //获取模板表格中的占位数据
    	List phs = null;
		try {
			// The steps must run in this order: placeholders are found at template positions, row
			// insertion moves their recorded rows, and replacement writes at the moved rows.
			phs = ExcelBaseUtil.getPlaceHolderVOs(sh);
			//根据数据中的数组最大长度，在sheet中相应的占位数据下方进行插入行，插入的行数＝数组最大长度
			ExcelBaseUtil.insertPlaceHolderInfo(sh, vo.getMap(), phs);
			//根据数据填充模板中占位数据
			ExcelBaseUtil.replacePlaceHolderVOs(sh, vo.getMap(), phs);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
    }
    
    /**
     * 对应相同row范围的数据合并，该方法在插入行的时候需要调用 
     * @param sh sheet表格
     * @param num　根据此num获取该行合并的范围
     * @param newRow　获取在newRow行所做的合并
     * @throws WriteException 
     */
    private static void mergeRowRanges(WritableSheet sh,int num,int newRow) throws WriteException {
    	// Every merge whose top row is num is repeated on newRow over the same columns, as a
    	// single-row merge. Example: a merge over columns 2 to 4 starting on row 5, with newRow 6,
    	// merges columns 2 to 4 of row 6.
    	Range[] r = sh.getMergedCells();
    	int y1,y2;
    	for(int i=0;i<r.length;i++){ 
    		if(r[i].getTopLeft().getRow() == num){
    			y1 = r[i].getTopLeft().getColumn();
    			y2 = r[i].getBottomRight().getColumn();
    			sh.mergeCells(y1, newRow, y2, newRow);
    		}
		}
    }

    /**
     * 插入数组值的每一行的合并范围
     * @param sh sheet表格
     * @param map　是占位符和数据的映射关系
     * @param phs　是从当前行获取的所有的占位符数据
     * @throws RowsExceededException 
     * @throws WriteException 
     */
    private static void insertPlaceHolderInfo(WritableSheet sh, Map map, List phs) throws RowsExceededException, WriteException{
        // Maps each placeholder row, as a String, to the largest value count in that row; rows
        // whose counts are all 1 or less are left out. Example: a row with keys of 2 and 4 values
        // maps to 4.
        Map insertMap = new HashMap();
        PlaceHolderVO vo;
        Iterator iter = phs.iterator();
        while (iter.hasNext()) {
            vo = (PlaceHolderVO) iter.next();
            int length = getValueLength(vo, map);
            if (length > 1) {
                String key = vo.getRow() + "";
                if(insertMap.containsKey(key)){
                	// Counts are stored as Strings, so they are parsed back before comparing.
                	int insertRow = Integer.parseInt((String)insertMap.get(key));
                	if(length > insertRow){
                		insertMap.put(key, String.valueOf(length));
                	}
                }else{
                	insertMap.put(key, String.valueOf(length));
                }
            }
        }
        //根据插入的行数调整原有的占位数据所在的行
        resetPlaceHolderPos(phs, insertMap);
        //将map的行号和长度放到Array中，准备排序
        int[][] temp = new int[2][insertMap.keySet().size()];
        Iterator iter1 = insertMap.keySet().iterator();
        int i = 0;
        while(iter1.hasNext()){
        	int row = Integer.parseInt((String)iter1.next());
        	int value = Integer.parseInt((String)insertMap.get(String.valueOf(row)));
        	temp[0][i] = row;
        	temp[1][i] = value;
        	i++;
        }
        //排序temp[0]
        for(int j=0;j<temp[0].length-1;j++){
        	for(int k=j+1;k<temp[0].length;k++){
        		// Pairs are sorted by row ascending, moving each row and its count together.
        		if(temp[0][j] > temp[0][k]){
        			int tempRow = temp[0][j]; 
        			int tempValue = temp[1][j];
        			temp[0][j] = temp[0][k];
        			temp[1][j] = temp[1][k];
        			temp[0][k] = tempRow;
        			temp[1][k] = tempValue;
        		}
        	}
        }
        //按照排好的行号进行批量插入
        //从insertMap中获取占位数据的行，然后插入
        for(int k=temp[0].length-1;k>=0;k--){
        	// Rows are processed from the highest down, so inserting under one row never shifts a
        	// row still waiting to be processed.
        	int row = temp[0][k];
    		int value = temp[1][k];
    		// Each pass inserts directly under the placeholder row, pushing earlier inserted rows
    		// down. As many rows as values are inserted because the placeholder row itself is
    		// removed after replacement. Example: row 2 with 3 values gets new rows 3 to 5.
    		for(int j=0;j<value;j++){
	            sh.insertRow(row+1);
	            // Each new row receives the merges that start on the placeholder row.
	            mergeRowRanges(sh, row,row+1);
    		}
        }
    }
    
    /**
     * 插入行后，根据行号修改占位符的位置
     * 
     * @param phs：sheet中的占位符列表
     * @param map：插入行的信息，key是位置，value是行数
     */
    private static void resetPlaceHolderPos(List phs, Map map) {
        PlaceHolderVO vo;
        Iterator phIter = phs.iterator();
        //遍历phs中的所有
        while (phIter.hasNext()) {
            vo = (PlaceHolderVO) phIter.next();
            //只有行号大于插入位置的占位符才进行移动
            int movesize = 0;
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                int row = Integer.parseInt((String)iter.next());
                //需要向下移动的行的数目
                int value = Integer.parseInt((String) map.get(String.valueOf(row)));
                // Only insertions on rows strictly above move a placeholder; one on an insertion
                // row keeps its row. Example: insertions {2: 3, 7: 2} move row 7 to 10 and row 9
                // to 14, and leave row 2 at 2.
                if (vo.getRow() > row) {
                	movesize += value;
                }
            }
            //现在需要移动的行的绝对位置和相对位置
            vo.setRow(movesize + vo.getRow());
        }
    }

    private static void replacePlaceHolderVOs(WritableSheet sh, Map map, List phs) throws WriteException {
        int pos;
        PlaceHolderVO vo;
        List l = new ArrayList();
        Iterator iter = phs.iterator();
        while (iter.hasNext()) {
            vo = (PlaceHolderVO) iter.next();
            int valueLength = getValueLength(vo, map);
            //记录当前占位符所在的行，需要进行删除（数组值的长度大于1的情况进行替换后，行需要删除）
            if(valueLength > 1 && !l.contains(String.valueOf(vo.getRow()))){
            	l.add(String.valueOf(vo.getRow()));
            }
            // The cell is read at the placeholder's moved position, which still holds the template
            // text.
            WritableCell initcell = sh.getWritableCell(vo.getColumn(), vo.getRow());
            //单元格的初始化内容
        	String initcontent = initcell.getContents();
        	//根据valueLength对值进行替换
        	for(int i=0;i<valueLength;i++){
        		String content = initcontent;
        		StringBuffer sb = new StringBuffer();
        		// Each pass copies the text before the next ${, then cuts content so it starts at
        		// that ${ and looks for its closing }.
        		while((pos = content.indexOf(ExcelTempletConstant.PH_SINGLE)) != -1){
        			sb.append(content.substring(0,pos));
        			content = content.substring(pos);
        			pos = content.indexOf(ExcelTempletConstant.PH_TAIL);
        			// An unclosed ${ is kept as text.
        			if (pos == -1) {
        				break;
        			}
        			// The key is the text between ${ and the first } after it; a key missing from
        			// the map, or with too few values for index i, is replaced by nothing.
        			// Example: Total ${a} units with a = ["5"] gives Total 5 units.
        			String key = content.substring(content.indexOf(ExcelTempletConstant.PH_SINGLE) + ExcelTempletConstant.PH_SINGLE.length(), pos);
        			if (map.containsKey(key)) {
        				// Map values must be String arrays; any other type throws
        				// ClassCastException.
        				String[] values = (String[]) map.get(key);
        				if ( values.length > i ) {
        					sb.append(values[i]);
        				}
        			}
        			content = content.substring(pos+1);
        		}
        		sb.append(content);
        		content = sb.toString();
        		//判断content中的string是否全为数字
        		boolean isNumber = isNum(content);
        		if(isNumber){
        			//对数字的赋值
        			if(valueLength > 1){
        				// Multi-value results go i + 1 rows below the placeholder row, into the
        				// inserted rows, while a single value overwrites the placeholder cell
        				// itself. Example: a placeholder on row 4 with 2 values writes rows 5 and
        				// 6, and row 4 is removed afterwards.
        				addNumCell(content,sh,initcell,vo,i+1);
        			}else{
        				addNumCell(content,sh,initcell,vo,i);
        			}
        		}else{
        			//对字符的赋值
        			if(valueLength > 1){
        				addStringCell(content,sh,initcell,vo,i+1);
        			}else{
        				addStringCell(content,sh,initcell,vo,i);
        			}
        		}
        	}
		}
        //将占位符所在行删除
        if(!l.isEmpty()){
	        // Recorded rows are converted to ints and sorted from largest to smallest.
	        int[] rowArray = new int[l.size()];
	        for(int i=0;i<l.size();i++){
	        	Object item = l.get(i);
	        	int rowNo = Integer.parseInt(item.toString());
	        	rowArray[i] = rowNo;
	        }
	        //针对rowArray进行排序
	        for(int i=0;i<rowArray.length;i++){
	        	int temp = rowArray[i];
	        	for(int j=i;j<rowArray.length;j++){
	        		if(rowArray[j] > rowArray[i]){
		        		rowArray[i] = rowArray[j];
		        		rowArray[j] = temp;
		        		temp = rowArray[i];
	        		}
	        	}
	        }
	        //对行号数组进行从大至小的删除，这样不会存在行号的变化
	        for(int i=0;i<rowArray.length;i++){
	        	// Removing from the bottom up keeps the numbers of rows still to be removed valid.
	        	sh.removeRow(rowArray[i]);
	        }
        }
	}
    
    /**
     * 添加数字型的单元格
     * @param content 内容
     * @param sh　sheet对象
     * @param initcell　初始化的单元格
     * @param vo　占位符对象
     * @param i　占位符所在的行及其偏移量
     */
    private static void addNumCell(String content,WritableSheet sh,WritableCell initcell,PlaceHolderVO vo,int i){
		try {
			NumberFormat nf = new NumberFormat("#");
			WritableCellFormat  wcfN = new WritableCellFormat(nf);
			wcfN.setBorder(Border.ALL, BorderLineStyle.THIN);
			double value = Double.valueOf(content);
			// The cell goes in the placeholder's column, i rows below its recorded row.
			jxl.write.Number labelNF = new jxl.write.Number(vo.getColumn(),vo.getRow()+i, value,wcfN);   
			CellFormat cf = initcell.getCellFormat();
			// The template cell's format replaces the bordered '#' format given to the
			// constructor.
			labelNF.setCellFormat(cf);
			sh.addCell(labelNF);
		} catch (Exception ex) {
			// On failure, such as text Double.valueOf cannot parse, the error is printed and no
			// cell is written for this value.
			ex.printStackTrace();
		}
    }
    
    /**
     * 添加文本型的单元格
     * @param content 内容
     * @param sh　sheet对象
     * @param initcell　初始化的单元格
     * @param vo　占位符对象
     * @param i　占位符所在的行及其偏移量
     */
    private static void addStringCell(String content,WritableSheet sh,WritableCell initcell,PlaceHolderVO vo,int i){
		// A null value or the text null becomes an empty cell.
		if(content == null || content.equals("null")){
			content = "";
		}
		Label lb = new Label(vo.getColumn(), vo.getRow()+i, content);
		CellFormat cf = initcell.getCellFormat();
		try {
			if(cf != null){
				 // The template format is copied and given a thin border on all sides; with no
				 // template format the label is added unformatted.
				 WritableCellFormat cff = new WritableCellFormat(cf);   
				 cff.setBorder(Border.ALL, BorderLineStyle.THIN);     
			     lb.setCellFormat(cff);
			}
			sh.addCell(lb);
		} catch (WriteException ex) {
			ex.printStackTrace();
		}
    }

    //仅由数字和小数点组成，且小数点不超过一个（末尾小数点除外）；以0开头的多位整数或超过15位数字按文本处理
    private static boolean isNum(String content){
    	// Only digits and dots are accepted, so signs and exponents are treated as text; split
    	// drops trailing empty parts, so "1." counts as a number. Leading zeros and more than
    	// fifteen digits stay text, as a number cell would drop them or round the value.
    	if(content.matches("[\\d.]+") && !content.matches("0\\d.*") && content.replace(".", "").length() <= 15){
    		// Split on dots: 3.14 gives 2 parts and passes, 1.2.3 gives 3 and fails.
    		int s = content.split("\\.").length;
    		if(s > 2){
    			return false;
    		}else{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * 获取当前模板中的所有占位数据，包含关键字和位置
     * @param sh
     * @return List中的每一个值为PlaceHolderVO对象
     * @throws Exception
     */
    private static List getPlaceHolderVOs(WritableSheet sh) throws Exception {
	int j, i;
	WritableCell wc;
	PlaceHolderVO vo;
	List keys;
	List phs = new ArrayList();
	// The scan runs column by column, top to bottom, so the list is ordered by column first.
	for (j = 0; j < sh.getColumns(); j++) {
	    for (i = 0; i < sh.getRows(); i++) {
		wc = sh.getWritableCell(j, i);
		// 单元格是占位数据则进行处理
		if ((keys = getPlaceholderKeys(wc.getContents())).size() > 0) {
		    vo = new PlaceHolderVO();
		    vo.setColumn(j);
		    vo.setRow(i);
		    vo.setContent(wc.getContents());
		    vo.setKeys(keys);
		    phs.add(vo);
		}
	    }
	}
	return phs;
    }
    
    /**
     * 返回该模版解析出来的所有的PlaceHolder
     * @param content
     * @return list中的每一个值是PlaceHolder内的对象
     * @throws Exception
     */
    private static List getPlaceholderKeys(String content) throws Exception {
	List keys = new ArrayList();
	int posst;
	int posed;
	String key;
	// Each pass takes the text between ${ and the next }, then continues after the }. Example:
	// a${x}b${}c${y} yields [x, y], dropping the empty key, and $${z} yields [z].
	while ( (posst = content.indexOf( ExcelTempletConstant.PH_SINGLE)) != -1) {
	    // The end position is the first } after ${; an unclosed ${ ends the search.
	    posed = content.indexOf( ExcelTempletConstant.PH_TAIL, posst);
	    if (posed == -1) {
		break;
	    }
	    key = content.substring(posst + ExcelTempletConstant.PH_SINGLE.length(), posed);
	    content = content.substring( posed + ExcelTempletConstant.PH_TAIL.length());
	    // 去掉无意义的key
	    if (key.equals("")) {
		continue;
	    }
	    keys.add(key);
	}
	return keys;
    }

    /**
     * 获取占位数据的值的最大长度
     * @param vo ＝ 占位数据
     * @param map ＝ 注水对应的数据源
     * @return 占位数据的值的最大长度
     */
    private static int getValueLength(PlaceHolderVO vo, Map map) {
	// Starts at 1, so a placeholder whose keys are absent or map to empty arrays still fills one
	// cell. Example: key a with 3 values and key b absent give 3.
	int length = 1;
	Iterator iter = vo.getKeys().iterator();
	while (iter.hasNext()) {
	    String[] values;
	    String key = (String) iter.next();
	    if (map.get(key) != null) {
		values = (String[]) map.get(key);
		if (values.length > length) {
		    length = values.length;
		}
	    }
	}
	return length;
    }
}
