/*
 * Serves a web page listing the application's log files, downloads one file by a generated id, and
 * deletes all of them. getLogList and deleteLogs run only when checkPower accepts the userId and
 * pwd request parameters. After four failures in a row, checkPower turns checks off until a
 * background thread turns them back on. The page comes from the getJspModel template, filled with
 * table rows built by the service and with the stored credentials. downLog looks up ids issued by
 * the service's latest listing.
 */
package com.telmerix.framework.log.action;

import com.telmerix.framework.log.service.DownLogService;

import java.io.PrintWriter;
import java.text.MessageFormat;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.InterceptorRef;
import org.apache.struts2.convention.annotation.InterceptorRefs;
import org.brisarex.web.ServerStruts2Action;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestUtils;

@InterceptorRefs( {@InterceptorRef("crudStack")})
public class DownLogAction extends ServerStruts2Action {

  private static final long serialVersionUID = -1559023301316827800L;
  private DownLogService    downLogService;

  @Autowired
  public void setDownLogService(DownLogService downLogService) {
    this.downLogService = downLogService;
  }

  @Action("/getLogList")
  public void getLogList() {
    try {
      if (this.checkPower()) {
        String root = ServletActionContext.getServletContext().getRealPath("");
        // Cell pattern for the service: {0} becomes the file's generated key and {1} its name,
        // e.g. key k and name error.log give a link to downLog.action?id=k showing error.log.
        String row = "<td><a href=\"downLog.action?id={0}\">{1}</a></td>";

        String logList = this.downLogService.getLogList(root, row);

        PrintWriter pw = this.getResponse().getWriter();
        // Template slots: {0} takes the rows, and {1} and {2} go into the delete link's userId and
        // pwd parameters.
        String c = MessageFormat.format(this.getJspModel(), logList, se_name, se_pwd);
        pw.write(c);
        pw.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Action("/downLog")
  public void downLog() {
    try {
      String id = ServletRequestUtils.getStringParameter(this.getRequest(), "id");
      this.downLogService.downLog(id, this.getResponse());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Action("/deleteLogs")
  public void deleteLogs() {
    try {
      if (this.checkPower()) {
        String root = ServletActionContext.getServletContext().getRealPath("");
        this.downLogService.deleteLogs(root);
        // Renders the list again, now of an emptied directory; this calls checkPower a second time
        // with the same parameters, which matches again and resets errCount.
        this.getLogList();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Returns true only while checks are enabled and both parameters match. While locked it returns
  // false without reading parameters or counting. A missing parameter is null and never equals the
  // stored value, so it counts as a failure.
  private boolean checkPower() throws ServletRequestBindingException {
    boolean flag = false;
    if (checkFlag) {
      String userId = ServletRequestUtils.getStringParameter(this.getRequest(), "userId");
      String pwd = ServletRequestUtils.getStringParameter(this.getRequest(), "pwd");
      if (se_name.equals(userId) && se_pwd.equals(pwd)) {
        flag = true;
        errCount = 0;
      } else {
        errCount++;
        // 连续失败4次后锁定10分钟
        if (errCount >= 4) {
          // The fields are static, so the lock applies to every request. The thread sleeps
          // 6*10*10000 = 600000 ms, ten minutes, then clears errCount and re-enables checks.
          checkFlag = false;
          Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                Thread.sleep(6 * 10 * 10000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              errCount = 0;
              checkFlag = true;
            }

          });
          t.start();
        }
      }
    }

    return flag;
  }

  // Returns a MessageFormat pattern with slots {0}, {1} and {2}.
  private String getJspModel() {
    StringBuffer sb = new StringBuffer();
    sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\r\n");
    sb.append("<html>\r\n");
    sb.append("	<head>\r\n");
    sb.append("		<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\r\n");
    sb.append("		<title>下载日志文件</title>\r\n");
    sb.append("	</head>\r\n");
    sb.append("	<body>\r\n");
    sb.append("		<center>\r\n");
    sb.append("			<hr width=\"100%\" />\r\n");
    sb
        .append("			<table border=\"0\" cellspacing=\"8\" cellpadding=\"1\" width=\"90%\">\r\n");
    sb.append("				{0}\r\n");
    sb.append("			</table>\r\n");
    sb.append("			<hr width=\"100%\" />\r\n");
    sb
        .append("			<a href=\"deleteLogs.action?userId={1}&pwd={2}\">清除历史日志</a>\r\n");
    sb.append("		</center>\r\n");
    sb.append("	</body>\r\n");
    sb.append("</html>\r\n");
    return sb.toString();
  }

  // Static, so these are shared by all instances and requests of this action.
  private static String  se_name   = "admin";
  private static String  se_pwd    = "PASSWORD_PLACEHOLDER";
  private static boolean checkFlag = true;
  private static int     errCount  = 0;
}
