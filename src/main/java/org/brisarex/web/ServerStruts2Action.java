/*
 * A base class for Struts2 actions that gives subclasses the servlet request and response. Both
 * are read from ServletActionContext on each call, so they are only valid while an action runs on
 * that thread.
 */
package org.brisarex.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

import com.opensymphony.xwork2.ActionSupport;

/**
 * Struts2 Action基类
 */
public class ServerStruts2Action extends ActionSupport {

  private static final long serialVersionUID = 2153618716474123021L;

  public HttpServletRequest getRequest() {
    return ServletActionContext.getRequest();
  }

  public HttpServletResponse getResponse() {
    return ServletActionContext.getResponse();
  }

}
